/*
 * Builds a password-change screen with five fields: current password, new password, confirmation,
 * hint question and hint answer. Their text comes from results delivered to onActivityResult, and
 * the OK button is enabled only once all five hold non-blank text. onCreate wires the themed
 * header, status bar and fields, and onStart and onStop register and release the status receiver
 * as a pair. validateAndSave is called statically with the activity and compares the entered
 * current password with LauncherShare.profile. It either rejects the input and clears the
 * offending fields, or writes the new password and hints into the profile.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class PasswordSetting extends Activity {

    private byte state;
    private Button btnCancel;
    /**
     * Static, so one value is shared by every instance and outlives a single activity being
     * finished and recreated.
     */
    static boolean passwordsShown = false;
    Button btnOk;
    TextView editAnswerHintQuestion;
    TextView editConfirmPsswd;
    TextView editNewPsswd;
    TextView editOldPsswd;
    TextView editQuestionHintQuestion;
    ImageView imgCbBox;
    private TextView lblStatusTime;
    private Button mBattery;
    private TextView mBatteryText;
    private Button mBtnWifi;
    private Button mHelp;
    private Button mKdi;
    /**
     * Assigned in onStart and released in onStop; it stays null until the first onStart, which the
     * null check in onStop relies on.
     */
    private BroadcastReceiver mMessageReceiver;
    private Button mParent;
    private ImageView mTvBG;
    private TextView mTvConfirm;
    private TextView mTvCurrentPsswd;
    private TextView mTvHintAnswer;
    private TextView mTvHintQuestion;
    private TextView mTvNewWord;
    private TextView mTvParent;
    private TextView mTvPsswdSet;
    private TextView mTvShowPsswd;
    private Button mVoice;
    private ImageView tvCbBoxBG;

    public PasswordSetting() {
        this.state = 0;
        this.mMessageReceiver = null;
    }

    /**
     * A value of -1 clears the background. Values above 1000 are taken as resource ids, which are
     * far larger than that, and smaller values as themeLoader bitmap indexes. Listeners come from
     * LauncherShare, unlike setupButtonWithOwnListeners.
     */
    private Button buttonSetup(int i, int n) {
        Button button = (Button) this.findViewById(i);
        button.setVisibility(Button.VISIBLE);
        if (n != -1) {
            if(n > 1000)
            {
               button.setBackgroundResource(n);
            }
            else{
            button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(n)));
            }
        } else{
            button.setBackgroundResource(0);
        }
        LauncherShare.bindStatusButton(this, button);
        return button;
    }

    /**
     * The edit fields are clickable TextViews whose clicks and touches go to this activity's own
     * listeners; their text is set from onActivityResult and loadValue.
     */
    private TextView setupEditField(int i) {
        TextView textView = (TextView) this.findViewById(i);
        textView.setVisibility(TextView.VISIBLE);
        textView.setClickable(true);
        this.attachListeners(textView);
        return textView;
    }

    private void attachListeners(View view) {
        view.setOnClickListener(new PasswordSettingClickListener(this));
        view.setOnTouchListener(new PasswordSettingTouchListener(this, view));
    }

    /**
     * Uses the same background rule as buttonSetup: -1 clears it, values above 1000 are resource
     * ids and smaller ones are themeLoader bitmap indexes. Listeners are attached before the
     * background is set, and nothing is bound through LauncherShare.
     */
    private Button setupButtonWithOwnListeners(int i, int n) {
        Button button = (Button) this.findViewById(i);
        button.setVisibility(Button.VISIBLE);
        this.attachListeners(button);
        if (n != -1) {
            if(n > 1000)
            {
                button.setBackgroundResource(n);
            }
            else{
          button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(n)));
            }
        } else{
            button.setBackgroundResource(0);
        }
        return button;
    }

    /**
     * Copies DialogInput.customValues slots 0 to 4 into the five fields in screen order; a null
     * slot leaves that field's current text untouched.
     */
    private void loadValue() {
        int i = 0;
        while (i <= 5) {
            if (i == 0 && DialogInput.customValues[i] != null) {
                this.editOldPsswd.setText(DialogInput.customValues[i]);
            } else if (i == 1 && DialogInput.customValues[i] != null) {
                this.editNewPsswd.setText(DialogInput.customValues[i]);
            } else if (i == 2 && DialogInput.customValues[i] != null) {
                this.editConfirmPsswd.setText(DialogInput.customValues[i]);
            } else if (i == 3 && DialogInput.customValues[i] != null) {
                this.editQuestionHintQuestion.setText(DialogInput.customValues[i]);
            } else if (i == 4 && DialogInput.customValues[i] != null) {
                this.editAnswerHintQuestion.setText(DialogInput.customValues[i]);
            }
            ++i;
        }
    }

    // Checks the entered passwords and, when they are valid, stores the new password and hints in the profile.
    static boolean validateAndSave(PasswordSetting setting) {
        boolean saved = false;
        String savedPassword = LauncherShare.profile.password;
        String currentPassword = setting.editOldPsswd.getText().toString();
        // First case: a password is stored and the entered one differs, for example stored "abc"
        // and entered "abd". OK is disabled with bitmap 138, only the current-password field is
        // cleared, and message 63 is shown.
        if (savedPassword != null && currentPassword != null && savedPassword.compareTo(currentPassword) != 0) {
            setting.btnOk.setEnabled(false);
            setting.btnOk.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
            setting.editOldPsswd.setText(null);
            FakeToast.show(setting, StringTable.getString(63), FakeToast.toastDuration);
        } else if (!setting.editNewPsswd.getText().toString().equals("")
                && !setting.editConfirmPsswd.getText().toString().equals("")
                && setting.editNewPsswd.getText().toString().compareTo(setting.editConfirmPsswd.getText().toString()) != 0) {
            setting.btnOk.setEnabled(false);
            setting.btnOk.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
            setting.editNewPsswd.setText(null);
            setting.editConfirmPsswd.setText(null);
            FakeToast.show(setting, StringTable.getString(63), FakeToast.toastDuration);
        } else {
            // Otherwise the trimmed confirm text becomes the profile password. The comparisons
            // above use untrimmed text, so "x1 " against "x1" falls into the reject branch. The
            // hints are stored trimmed as well, and this is the only branch that changes the
            // profile or returns true.
            setting.btnOk.setEnabled(true);
            setting.btnOk.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
            LauncherShare.profile.password = setting.editConfirmPsswd.getText().toString().trim();
            LauncherShare.profile.hintQuestion = setting.editQuestionHintQuestion.getText().toString().trim();
            LauncherShare.profile.hintAnswer = setting.editAnswerHintQuestion.getText().toString().trim();
            saved = true;
        }
        return saved;
    }

    /**
     * Home returns false without reaching super. Volume and camera keys fall through to return
     * true and are consumed, so they have no effect on this screen; every other key takes the
     * normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_HOME:
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
                break;
            default:
                return super.dispatchKeyEvent(keyEvent);
        }
        return true;
    }

    /**
     * Request codes 111 to 115 map to current, new, confirm, hint question and hint answer. Result
     * 10000 copies DialogInput.resultText into that single field, 9999 reloads all five through
     * loadValue, and any other pair changes no field.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode == 10000) {
            this.editOldPsswd.setText(DialogInput.resultText);
        } else if (requestCode == 111 && resultCode == 9999) {
            this.loadValue();
        } else if (requestCode == 112 && resultCode == 10000) {
            this.editNewPsswd.setText(DialogInput.resultText);
        } else if (requestCode == 112 && resultCode == 9999) {
            this.loadValue();
        } else if (requestCode == 113 && resultCode == 10000) {
            this.editConfirmPsswd.setText(DialogInput.resultText);
        } else if (requestCode == 113 && resultCode == 9999) {
            this.loadValue();
        } else if (requestCode == 114 && resultCode == 10000) {
            this.editQuestionHintQuestion.setText(DialogInput.resultText);
        } else if (requestCode == 114 && resultCode == 9999) {
            this.loadValue();
        } else if (requestCode == 115 && resultCode == 10000) {
            this.editAnswerHintQuestion.setText(DialogInput.resultText);
        } else if (requestCode == 115 && resultCode == 9999) {
            this.loadValue();
        }
        // Re-evaluated after every result. A hint answer of only spaces trims to length 0 and
        // keeps OK disabled with bitmap 138; five non-blank fields switch it to bitmap 139 and
        // enable it.
        if (this.editOldPsswd.getText().toString().trim().length() > 0
                && this.editNewPsswd.getText().toString().trim().length() > 0
                && this.editConfirmPsswd.getText().toString().trim().length() > 0
                && this.editQuestionHintQuestion.getText().toString().trim().length() > 0
                && this.editAnswerHintQuestion.getText().toString().trim().length() > 0) {
            this.btnOk.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
            this.btnOk.setEnabled(true);
        } else {
            this.btnOk.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
            this.btnOk.setEnabled(false);
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onBackPressed() {
        // Back does not just pop the stack: it starts ManageAccount explicitly, finishes this
        // activity and fades between the two.
        startActivity(new Intent(PasswordSetting.this, ManageAccount.class));
        PasswordSetting.this.finish();
        PasswordSetting.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise those lookups find no
        // views.
        this.setContentView(R.layout.changepassword);
        this.mParent = (Button) this.findViewById(R.id.mParent);
        this.mParent.setVisibility(Button.VISIBLE);
        this.mParent.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
        this.mKdi = (Button) this.findViewById(R.id.mKDI);
        this.mKdi.setVisibility(Button.VISIBLE);
        this.mKdi.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
        this.mVoice = (Button) this.findViewById(R.id.mVoice);
        this.mVoice.setVisibility(Button.VISIBLE);
        this.mVoice.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
        this.mHelp = (Button) this.findViewById(R.id.mHelp);
        this.mHelp.setVisibility(Button.VISIBLE);
        this.mHelp.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
        // These ids are looked up again and resolve to the same four buttons assigned above.
        LauncherShare.bindHeaderButton(this, this.findViewById(R.id.mParent));
        LauncherShare.bindHeaderButton(this, this.findViewById(R.id.mKDI));
        LauncherShare.bindHeaderButton(this, this.findViewById(R.id.mVoice));
        LauncherShare.bindHeaderButton(this, this.findViewById(R.id.mHelp));
        this.mTvBG = (ImageView) this.findViewById(R.id.mTvBG);
        this.mTvBG.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(26)));

        this.mTvParent = (TextView) this.findViewById(R.id.mTvParent);
        this.mTvParent.setText(StringTable.getString(42));
        this.mTvPsswdSet = (TextView) this.findViewById(R.id.mTvPsswdSet);
        this.mTvPsswdSet.setText(StringTable.getString(247));
        this.mTvCurrentPsswd = (TextView) this.findViewById(R.id.mTvCurrentPsswd);
        this.mTvCurrentPsswd.setText(StringTable.getString(248));
        this.mTvNewWord = (TextView) this.findViewById(R.id.mTvNewWord);
        this.mTvNewWord.setText(StringTable.getString(249));
        this.mTvConfirm = (TextView) this.findViewById(R.id.mTvConfirm);
        this.mTvConfirm.setText(StringTable.getString(250));
        this.mTvHintQuestion = (TextView) this.findViewById(R.id.mTvHintQuestion);
        this.mTvHintQuestion.setText(StringTable.getString(64));
        this.mTvHintAnswer = (TextView) this.findViewById(R.id.mTvHintAnswer);
        this.mTvHintAnswer.setText(StringTable.getString(65));
        this.mTvShowPsswd = (TextView) this.findViewById(R.id.mTvShowPsswd);
        this.mTvShowPsswd.setText(StringTable.getString(56));
        this.btnCancel = this.setupButtonWithOwnListeners(R.id.mBtnCancel, 90);
        // OK starts disabled with bitmap 138; only onActivityResult or validateAndSave enable it
        // later.
        this.btnOk = this.setupButtonWithOwnListeners(R.id.mBtnOk, 138);
        this.btnOk.setEnabled(false);
        this.editOldPsswd = this.setupEditField(R.id.mEtCurrentPsswd);
        this.editNewPsswd = this.setupEditField(R.id.mEtNewPsswd);
        this.editConfirmPsswd = this.setupEditField(R.id.mEtConfirmPsswd);
        this.editQuestionHintQuestion = this.setupEditField(R.id.mEtHintQuestion);
        this.editAnswerHintQuestion = this.setupEditField(R.id.mEtHintAnswer);
        // The hint fields start from the stored profile while the three password fields start
        // empty, so OK stays disabled until each password field receives a result.
        this.editQuestionHintQuestion.setText(LauncherShare.profile.hintQuestion);
        this.editAnswerHintQuestion.setText(LauncherShare.profile.hintAnswer);
        this.tvCbBoxBG = (ImageView) this.findViewById(R.id.mCbBoxBG);
        this.tvCbBoxBG.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(15)));
        this.imgCbBox = (ImageView) this.findViewById(R.id.mCbBox);
        this.imgCbBox.setClickable(true);
        // The checkbox image gets its click handling from PasswordVisibilityListener3 instead of
        // attachListeners, and it has no touch listener.
        this.imgCbBox.setOnClickListener(new PasswordVisibilityListener3(this));

        // Called before LauncherShare.now is read below for formatting.
        LauncherShare.refreshCurrentTime();
        this.lblStatusTime = (TextView) this.findViewById(R.id.mStatusTime);
        this.lblStatusTime.setTextColor(Color.WHITE);
        this.lblStatusTime.setTextSize(20f);
        try {
            java.text.DateFormat dateFormat = DateFormat.getTimeFormat(this);
            String strTime = dateFormat.format(LauncherShare.now.toMillis(true));
            this.lblStatusTime.setText(strTime);
        } catch (Exception e) {
            this.lblStatusTime.setText(LauncherShare.currentTime);
        }

        this.mBatteryText = (TextView) this.findViewById(R.id.mStatusBatteryText);
        // Battery uses theme bitmap 163 and Wifi starts with no background; both, together with
        // mBatteryText, are handed to the receiver registered in onStart.
        this.mBattery = this.buttonSetup(R.id.mStatusBattery, 163);
        this.mBtnWifi = this.buttonSetup(R.id.mStatusWifi, -1);

        // Only the three password fields mask their text; the hint fields keep their layout input
        // type.
        this.editOldPsswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.editNewPsswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.editConfirmPsswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Runs after every view above is set up and receives the whole window decor view.
        LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(), this);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing Home finishes the activity with the same fade used for back, but unlike back
        // it opens no other screen.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            PasswordSetting.this.finish();
            PasswordSetting.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onResume() {
        // These DialogSetHelp fields are static and shared, so this screen sets its own values
        // again on every resume.
        DialogSetHelp.helpIndex = 17;
        DialogSetHelp.initialCode = 15;
        // Full screen; the high bit lets the activity receive the home key
        android.view.WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(attrs);
        // All window flags are applied before super.onResume runs.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onResume();
    }

    @Override
    protected void onStart() {
        // This tracking start pairs with activityStop in onStop.
        EasyTracker.getInstance().activityStart(this);
        LauncherShare.updateClockText(this,this.lblStatusTime);
        // The clock text is written once immediately; the returned receiver is kept so that onStop
        // can unregister it.
        this.mMessageReceiver = LauncherShare.registerClockReceiverSimple(this, this.lblStatusTime, this.mBtnWifi, this.mBattery, this.mBatteryText);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EasyTracker.getInstance().activityStop(this);
        // The check skips unregistering when no receiver was stored, since unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (this.mMessageReceiver != null) {
            this.unregisterReceiver(this.mMessageReceiver);
        }
        super.onStop();
    }
}
