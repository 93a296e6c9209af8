/*
 * Runs the launcher's entry screen as one activity. R.layout.main holds the views of five stages,
 * kept in the static stage field: 0 shows the current child, 1 lists all children, 2 asks for the
 * parent password, 3 collects first-run parent details and 4 asks for a serial key. Screen changes
 * inside the activity go through hideStage and then initViews, which hide the old stage's views,
 * store the new stage, and then show and wire the new ones. Text is entered in separate dialog
 * activities. onActivityResult copies DialogInput.resultText into fields, sets bits in filledFlags
 * and chains further dialogs for password recovery. Shared state lives in LauncherShare static
 * fields, which onCreate fills through LanguageSelect.startUp while the profile is still null.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;

public class LauncherStart extends Activity {
	/**
	 * Survives activity recreation because it is static; onCreate keeps 2, 3 and 4 only under its
	 * listed conditions and resets any other value to 0.
	 */
	public static int stage = 0;
	/**
	 * Set when the first recovery entry dialog opens under request 301 and cleared when the second
	 * opens under 302; the 301 branch of onActivityResult proceeds only while it is true.
	 */
	public static boolean recovering = false;
	private AbsoluteLayout layout;
	private ImageView childArrow, parentArrow, helpArrow, voiceArrow, profileArrow, firstBackground, firstCheckBoxBackground, firstCheckBox, checkBoxBackground;
	ImageView checkBox;
	/**
	 * Static, so the arrows and their hint texts are shown at most once per process; updateArrows
	 * clears it after the first display.
	 */
	private static boolean firstArrowShow = true;
	private TextView helpArrowText, parentArrowText, childArrowText, voiceArrowText, profileArrowText, inforDataText, serialText, profileText, parentText, passwordText, showWordText,
		createText, firstEmailText, firstWordText, firstConfirmText, firstQuestionText, firstAnswerText;
	TextView wordText;
	private Button kdiButton, passwordModeButton, lostButton, cancelButton;
	private Button voiceButton, helpButton, parentButton, childButton, selectButton, selectIcon, exitButton;
	Button okButton;
	private Button statusWifiButton;
	private TextView statusTimeText;
	private TextView  statusBatteryText;
	private WifiHelper statusMonitor;
	private Button statusBatteryButton;
	TextView serialEdit, emailEdit, wordEdit, confirmEdit, questionEdit, answerEdit;
	
	/**
	 * Built with this activity during construction, before onCreate runs, and shared by the stage
	 * 2 check box and the stage 3 check box.
	 */
	private View.OnClickListener checkBoxListener = new PasswordToggleListener(this);
	/**
	 * One listener serves all five first-run entry fields.
	 */
	private View.OnClickListener fieldListener = new InputFieldClickListener(this);
	
	private ImageView middleIcon;
	private TextView selectNameText;
	private Button[] childIcons;
	private Button[] childButtons;
	private TextView[] childNameTexts;
	/**
	 * Holds this default only until onCreate replaces it with the profile's child count; the stage
	 * 1 setup and hideStage both loop this many times over the child arrays.
	 */
	private int childCount = 8;
	
	/**
	 * The background argument picks the source: -1 clears it, values above 1000 are drawable
	 * resource ids and anything else is a theme bitmap index. Unlike createClickableButton it
	 * attaches no click or touch listener and hands the button to LauncherShare.bindStatusButton;
	 * onCreate uses it for the battery and Wi-Fi status buttons.
	 */
	private Button setupButton(int resId, int background)
	{
		Button btn = (Button) findViewById(resId);
		btn.setVisibility(View.VISIBLE);
		if (background == -1)
			btn.setBackgroundResource(0);
		else
		if (background > 1000)
			btn.setBackgroundResource(background);
		else
			btn.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(background)));
		LauncherShare.bindStatusButton(this, btn);
		return btn;
	}
	
	/**
	 * Hidden images use INVISIBLE, so they keep their layout space; updateArrows uses this for the
	 * five arrows.
	 */
	private ImageView setupImage(int resId, int resImg, boolean show)
	{
		ImageView iv = (ImageView) findViewById(resId);
		iv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		iv.setImageResource(resImg);
		return iv;
	}
	
	/**
	 * Returns the MD5 of src as 32 lowercase hex digits, or "" when the digest cannot be obtained.
	 */
	private static String md5Hex(String src) {  
		MessageDigest md5;
		try {  
			md5 = MessageDigest.getInstance("MD5");  
		} catch (Exception e) {  
			e.printStackTrace();  
			return "";  
		}  
		// Each char is cast straight to a byte, keeping only its low 8 bits, rather than going
		// through a charset encoder.
		char[] src0 = src.toCharArray();
		byte[] b = new byte[src0.length];
		for(int i=0;i < b.length;i++)
			b[i] = (byte)src0[i];
		byte[] bs = md5.digest(b);  
		StringBuffer hexString = new StringBuffer();  
		for (int i=0;i < bs.length;i++) {  
			// Masking with 0xFF turns a negative byte into 0..255, and a single-digit result gets
			// a leading zero so every byte gives two digits; byte 0x0A becomes "0a", not "a".
			String hex = Integer.toHexString(0xFF & bs[i]);  
			if (hex.length() == 1) {  
				hexString.append('0');  
			}  
			hexString.append(hex);  
		}  
		return hexString.toString();  
	}  
	
	/**
	 * Sets the visibility of all five arrows and their texts on each call. They are visible only
	 * at stage 0 while firstArrowShow is set and invisible otherwise, so a call after returning to
	 * stage 0 hides arrows shown earlier.
	 */
	final void updateArrows()
	{
		setupImage(R.id.mIvChildArrow, R.drawable.zdarrow2, (stage == 0 && firstArrowShow));
		setupImage(R.id.mIvParentArrow, R.drawable.zdarrow1, (stage == 0 && firstArrowShow));
		setupImage(R.id.mIvHelpArrow, R.drawable.zdarrow4, (stage == 0 && firstArrowShow));
		setupImage(R.id.mIvVoiceArrow, R.drawable.zdarrow3, (stage == 0 && firstArrowShow));
		setupImage(R.id.mIvProfileArrow, R.drawable.zdarrow2, (stage == 0 && firstArrowShow));

		helpArrowText = setupTextView(R.id.mTvHelpArrowText, (stage == 0 && firstArrowShow) ? View.VISIBLE : View.INVISIBLE);
		parentArrowText = setupTextView(R.id.mTvParentArrowText, (stage == 0 && firstArrowShow) ? View.VISIBLE : View.INVISIBLE);
		childArrowText = setupTextView(R.id.mTvChildArrowText, (stage == 0 && firstArrowShow) ? View.VISIBLE : View.INVISIBLE);
		voiceArrowText = setupTextView(R.id.mTvVoiceArrowText, (stage == 0 && firstArrowShow) ? View.VISIBLE : View.INVISIBLE);
		profileArrowText = setupTextView(R.id.mTvProfileArrowText, (stage == 0 && firstArrowShow) ? View.VISIBLE : View.INVISIBLE);
		
		if (stage == 0 && firstArrowShow) {
			// The counter in this activity's private preferences rises by one for each displayed
			// set; onCreate stops calling this method once it exceeds 10.
			int arrowsDisplayed = getPreferences(Context.MODE_PRIVATE).getInt("nbe_arrows_displayed", 0);
			SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
			editor.putInt("nbe_arrows_displayed", arrowsDisplayed + 1);
			editor.commit();

			helpArrowText.setText(StringTable.getString(365));
			parentArrowText.setText(StringTable.getString(362));
			childArrowText.setText(StringTable.getString(363));
			voiceArrowText.setText(StringTable.getString(364));
			profileArrowText.setText(StringTable.getString(366));

			// Cleared after the texts are set, so later calls in the same process only hide the
			// arrows.
			firstArrowShow = false;
		}
	}
	
	/**
	 * Each branch tests a view that only its own stage creates, for null and for visibility, so a
	 * stage whose views were never built or are already hidden is skipped without touching null
	 * fields. stage becomes next in every case, but no new views are shown here, so callers follow
	 * with initViews.
	 */
	void hideStage(int next)
	{
		if (stage == 0 && middleIcon != null && middleIcon.getVisibility() == View.VISIBLE) {
			middleIcon.setVisibility(View.INVISIBLE);
			childButton.setVisibility(View.INVISIBLE);
			if (selectButton != null) { selectButton.setVisibility(View.INVISIBLE); }
			selectIcon.setVisibility(View.INVISIBLE);
			selectNameText.setVisibility(View.INVISIBLE);
		}
		else
		if (stage == 1 && profileText != null && profileText.getVisibility() == View.VISIBLE) {
			// Loops childCount times, so the arrays built at stage 1 must still match that count.
			for(int i=0;i < childCount;i++) {
				childButtons[i].setVisibility(View.INVISIBLE); childIcons[i].setVisibility(View.INVISIBLE); childNameTexts[i].setVisibility(View.INVISIBLE);
			}
			exitButton.setVisibility(View.INVISIBLE); profileText.setVisibility(View.INVISIBLE); childButton.setVisibility(View.INVISIBLE);
		}
		else
		if (stage == 2 && lostButton != null && lostButton.getVisibility() == View.VISIBLE) {
			if (parentText != null) {
				parentText.setVisibility(View.INVISIBLE); passwordText.setVisibility(View.INVISIBLE); showWordText.setVisibility(View.INVISIBLE);
				okButton.setVisibility(View.INVISIBLE); cancelButton.setVisibility(View.INVISIBLE); lostButton.setVisibility(View.INVISIBLE);
				wordText.setVisibility(View.INVISIBLE); checkBox.setVisibility(View.INVISIBLE); checkBoxBackground.setVisibility(View.INVISIBLE);
			}
			kdiButton.setVisibility(View.INVISIBLE);
			if (passwordModeButton != null) passwordModeButton.setVisibility(View.INVISIBLE);
		}
		else
		if (stage == 3 && answerEdit != null && answerEdit.getVisibility() == View.VISIBLE) {
			firstBackground.setVisibility(View.INVISIBLE);  kdiButton.setVisibility(View.INVISIBLE);
			parentText.setVisibility(View.INVISIBLE); createText.setVisibility(View.INVISIBLE); showWordText.setVisibility(View.INVISIBLE); 
			firstCheckBox.setVisibility(View.INVISIBLE); firstCheckBoxBackground.setVisibility(View.INVISIBLE);
			okButton.setVisibility(View.INVISIBLE); cancelButton.setVisibility(View.INVISIBLE);
			firstEmailText.setVisibility(View.INVISIBLE); firstWordText.setVisibility(View.INVISIBLE);
			firstConfirmText.setVisibility(View.INVISIBLE); firstQuestionText.setVisibility(View.INVISIBLE); firstAnswerText.setVisibility(View.INVISIBLE);
			emailEdit.setVisibility(View.INVISIBLE); wordEdit.setVisibility(View.INVISIBLE); confirmEdit.setVisibility(View.INVISIBLE);
			questionEdit.setVisibility(View.INVISIBLE); answerEdit.setVisibility(View.INVISIBLE);
		}
		else
		if (stage == 4 && serialText != null && serialText.getVisibility() == 0) {
			parentText.setVisibility(View.INVISIBLE); createText.setVisibility(View.INVISIBLE); 
			okButton.setVisibility(View.INVISIBLE); cancelButton.setVisibility(View.INVISIBLE);
			inforDataText.setVisibility(4); serialText.setVisibility(4); serialEdit.setVisibility(4);
		}
		stage = next;
	}
	
	/**
	 * Uses the same background choice as setupButton: -1 clears it, values above 1000 are resource
	 * ids and others are theme bitmap indices. Each call also attaches a new click listener and a
	 * touch listener bound to this activity and the button, which is how every stage's buttons
	 * receive their actions.
	 */
	private Button createClickableButton(int resId, int background)
	{
		Button button = (Button) findViewById(resId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new LauncherStartClickListener(this));
		button.setOnTouchListener(new LauncherStartTouchListener(this, button));
		if (background == -1)
			button.setBackgroundResource(0);
		else
		if (background > 1000)
			button.setBackgroundResource(background);
		else
			button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(background)));
		return button;
	}
	
	/**
	 * Builds the views of the current stage; the status bar and arrows are set up in onCreate. The
	 * voice, help and parent buttons are shown for all stages, with the KDI button in stages 2 to
	 * 4 or the child button in stages 0 and 1. DialogSetHelp.helpIndex and initialCode are set per
	 * stage.
	 */
	final void initViews() {
		layout = (AbsoluteLayout) this.findViewById(R.id.mLayout);
		layout.setOnTouchListener(new KeyboardHideTouchListener(this));

		// Cleared so a result left from an earlier dialog is not read as new input.
		DialogInput.resultText = null;
		voiceButton = createClickableButton(R.id.mVoice, 141);
		helpButton = createClickableButton(R.id.mHelp, 115);
		parentButton = createClickableButton(R.id.mParent, 127);
		if (stage != 0 && stage != 1)
			kdiButton = createClickableButton(R.id.mKDI, 61);
		else
			childButton = createClickableButton(R.id.mChild, 131);
		// Re-enabled here because the dialog-launching paths set it to false to block a second
		// dialog until a result comes back.
		LauncherShare.canShowDialog = true;

		if (stage == 0) {	//start
			DialogSetHelp.helpIndex = 21;
			DialogSetHelp.initialCode = 15;

			middleIcon = (ImageView) findViewById(R.id.mIconMiddle); middleIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(60))); middleIcon.setVisibility(View.VISIBLE);
			selectButton = createClickableButton(R.id.mSelect, 31);
			selectIcon = createClickableButton(R.id.mSelectIcon, -1);
			selectNameText = setupTextView(R.id.mSelectName, View.VISIBLE);
			
			// With no children the select icon shows theme bitmap 0 and a fixed string; a negative
			// count leaves the icon and name as they were.
			if (LauncherShare.profile.childCount == 0) {
				//empty icon
				selectIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0)));
				selectNameText.setText(StringTable.getString(67));
			}
			else
			if (LauncherShare.profile.childCount > 0) {
				Bitmap icon = null;
				// Loads the counter first, then the settings file of the child already named in
				// settings, or of profile.currentChild when no name is loaded; both branches then
				// read the avatar path from the loaded settings.
				LauncherShare.loadOrSaveCounter(true);
				if (LauncherShare.settings.name != null) {
					LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.settings.name);
					icon = LauncherShare.iconLoader.loadBitmap(LauncherShare.settings.avatarPath);
				}
				else {
					LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[LauncherShare.profile.currentChild]);
					icon = LauncherShare.iconLoader.loadBitmap(LauncherShare.settings.avatarPath);
				}
				// When the avatar cannot be loaded, settings keeps the bundled avatar01.png path
				// as its new avatar and that file is loaded instead.
				if (icon == null) {
					LauncherShare.settings.avatarPath = "/data/data/com.belnotia.interactive.launcher/photo/avatar01.png";
					icon = LauncherShare.iconLoader.loadBitmap(LauncherShare.settings.avatarPath);
				}
				selectIcon.setBackgroundDrawable(new BitmapDrawable(icon));
				String name = LauncherShare.settings.name;
				selectNameText.setText(name);

				// Gender 0 gets select background 29 and any other value gets 31, the same value
				// set above before the child was known.
				if (LauncherShare.settings.gender == 0) {
					selectButton = createClickableButton(R.id.mSelect, 29);
				}
				else {
					selectButton = createClickableButton(R.id.mSelect, 31);
				}
			}
		}
		else
		if (stage == 1) {	//child
			DialogSetHelp.helpIndex = 22;
			DialogSetHelp.initialCode = 10;

			exitButton = createClickableButton(R.id.mExit, 86);
			profileText = setupTextView(R.id.mTvProfile, View.VISIBLE);
			profileText.setText(StringTable.getString(269));
			
			// The arrays are sized to childCount. View ids are computed as a base id plus i, so
			// the layout must declare the icon, name and profile ids consecutively, and
			// profile.childNames must hold at least childCount names.
			childButtons = new Button[childCount];
			childIcons = new Button[childCount];
			childNameTexts = new TextView[childCount];

			// Icons are decoded at sample size 2 in this loop and set back to 4 afterwards. Each
			// iteration overwrites LauncherShare.settings with that child's file, so after the
			// loop settings holds the last child's data.
			LauncherShare.decodeOptions.inSampleSize = 2;
			for (int i = 0; i < childCount; i++) {
				LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[i]);
				String n = LauncherShare.settings.name;

				childIcons[i] = createClickableButton(R.id.mIconChild1 + i, -1);
				
				LauncherShare.applyBackground(childIcons[i]);
				childNameTexts[i] = setupTextView(R.id.mIconText1 + i, View.VISIBLE);
				childNameTexts[i].setText(n);

				if (LauncherShare.settings.gender == 0) {
					childButtons[i] = createClickableButton(R.id.mProfile0 + i, 30);
				}
				else {
					childButtons[i] = createClickableButton(R.id.mProfile0 + i, 32);
				}
			}
			LauncherShare.decodeOptions.inSampleSize = 4;
		}
		else
		if (stage == 2) {	//password
			DialogSetHelp.helpIndex = 25;
			DialogSetHelp.initialCode = 6;

			parentText = setupTextView(R.id.mTvParent, View.VISIBLE); parentText.setText(StringTable.getString(42));
			passwordText = setupTextView(R.id.mTvPassword, View.VISIBLE); passwordText.setText(StringTable.getString(52));
			showWordText = setupTextView(R.id.mTvShowWord, View.VISIBLE); showWordText.setText(StringTable.getString(56));
			showWordText.setOnClickListener(new PasswordVisibilityListener2(this));

			okButton = createClickableButton(R.id.mBtnOk, 138);
			cancelButton = createClickableButton(R.id.mBtnCancel, 90);
			lostButton = createClickableButton(R.id.mBtnLost, R.drawable.key_rectangle_purple_off); lostButton.setText(StringTable.getString(283));

			checkBoxBackground = (ImageView) findViewById(R.id.mCheckBoxBG); checkBoxBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(10))); checkBoxBackground.setVisibility(View.VISIBLE);
			checkBox = (ImageView) findViewById(R.id.mCheckBox); checkBox.setVisibility(View.VISIBLE); checkBox.setOnClickListener(checkBoxListener);
			// The field is emptied and unfocused every time this stage is built; request 200 in
			// onActivityResult later fills it and enables OK.
			wordText = (TextView) findViewById(R.id.mEtWord); wordText.setVisibility(View.VISIBLE); wordText.setBackgroundResource(R.drawable.frametextoutlineorange); wordText.setText(null); wordText.clearFocus(); wordText.setOnClickListener(new InputFieldClickListener2(this));

			// OK stays disabled until a password arrives.
			passwordOk = false;
			// Only a six-character gesture adds the password-mode button and switches help to
			// index 26 with initial code 10.
			if (LauncherShare.profile.gesture != null && LauncherShare.profile.gesture.length() == 6) {	//6 characters
				passwordModeButton = createClickableButton(R.id.mBtnPasswordMode, R.drawable.key_rectangle_purple_off); passwordModeButton.setText(StringTable.getString(285));
				DialogSetHelp.helpIndex = 26;
				DialogSetHelp.initialCode = 10;
			}
		}
		else
		if (stage == 3) {	//first-run
			// The five first-run values are cleared so refreshInputs cannot refill the fields from
			// an earlier attempt.
			for(int i=0;i < 5;i++)
				DialogInput.customValues[i] = null;
			DialogSetHelp.helpIndex = 1;
			DialogSetHelp.initialCode = 24;

			firstBackground = (ImageView) findViewById(R.id.mFirstBG); firstBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(26))); firstBackground.setVisibility(View.VISIBLE);
			
			parentText = setupTextView(R.id.mTvFirstParent, View.VISIBLE); parentText.setText(StringTable.getString(42));
			createText = setupTextView(R.id.mTvFirstCreate, View.VISIBLE); createText.setText(StringTable.getString(50));
			showWordText = setupTextView(R.id.mTvFirstShow, View.VISIBLE); showWordText.setText(StringTable.getString(56));

			okButton = createClickableButton(R.id.mBtnOk, 138);
			cancelButton = createClickableButton(R.id.mBtnCancel, 90);

			firstCheckBoxBackground = (ImageView) findViewById(R.id.mCbFirstBoxBG); firstCheckBoxBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(15))); firstCheckBoxBackground.setVisibility(View.VISIBLE);
			firstCheckBox = (ImageView) findViewById(R.id.mCbFirstBox); firstCheckBox.setVisibility(View.VISIBLE); firstCheckBox.setBackgroundResource(0); firstCheckBox.setOnClickListener(checkBoxListener);
			firstEmailText = setupTextView(R.id.mTvFirstEmail, View.VISIBLE); firstEmailText.setText(StringTable.getString(51));
			firstWordText = setupTextView(R.id.mTvFirstWord, View.VISIBLE); firstWordText.setText(StringTable.getString(52));
			firstConfirmText = setupTextView(R.id.mTvFirstConfirm, View.VISIBLE); firstConfirmText.setText(StringTable.getString(53));
			firstQuestionText = setupTextView(R.id.mTvFirstQuestion, View.VISIBLE); firstQuestionText.setText(StringTable.getString(54));
			firstAnswerText = setupTextView(R.id.mTvFirstAnswer, View.VISIBLE); firstAnswerText.setText(StringTable.getString(55));

			emailEdit = setupTextView(R.id.mEtFirstEmail, View.VISIBLE);
			wordEdit = setupTextView(R.id.mEtFirstWord, View.VISIBLE);
			confirmEdit = setupTextView(R.id.mEtFitstConfirm, View.VISIBLE);
			questionEdit = setupTextView(R.id.mEtFitstQuestion, View.VISIBLE);
			answerEdit = setupTextView(R.id.mEtFitstAnswer, View.VISIBLE);

			// Results for these fields return under requests 111 to 115, in the order email,
			// password, confirm, question, answer, as the onActivityResult branches map them.
			emailEdit.setOnClickListener(fieldListener);
			wordEdit.setOnClickListener(fieldListener);
			confirmEdit.setOnClickListener(fieldListener);
			questionEdit.setOnClickListener(fieldListener);
			answerEdit.setOnClickListener(fieldListener);
		}else if(stage == 4){
			DialogSetHelp.helpIndex = 0;
			DialogSetHelp.initialCode = 13;

			
			parentText = setupTextView(R.id.mTvFirstParent, View.VISIBLE); parentText.setText(StringTable.getString(42));
			createText = setupTextView(R.id.mTvFirstCreate, View.VISIBLE); createText.setText(StringTable.getString(43));
			okButton = createClickableButton(R.id.mBtnOk, 138);
			cancelButton = createClickableButton(R.id.mBtnCancel, 90);
			
			// At the serial stage, OK is enabled only by a key that passes the check under request
			// 109.
			passwordOk = false;
			inforDataText = setupTextView(R.id.mTvInforData0, View.VISIBLE); inforDataText.setText(StringTable.getString(44));
			serialText = setupTextView(R.id.mTvSerialText, 0); serialText.setText(StringTable.getString(46));
			serialEdit = (TextView) findViewById(R.id.mEtSerialEdit); serialEdit.setVisibility(0); serialEdit.setBackgroundResource(R.drawable.frametextoutlineorange); serialEdit.setText(null); serialEdit.clearFocus();
			serialEdit.setOnClickListener(new SecondInputFieldClickListener(this));
		}
	}
	
	private TextView setupTextView(int resId, int visibility)
	{
		TextView tv = (TextView) findViewById(resId);
		tv.setVisibility(visibility);
		return tv;
	}
	
	/**
	 * Wipes the current setup and restarts at the first-run stage through language selection. Each
	 * child directory is cleared while the profile still lists childNames. Only then are the
	 * parent info file deleted and the profile reset with zero children. CLEAR_TOP and finish drop
	 * this screen, and the static stage of 3 makes the next LauncherStart open on the first-run
	 * form, because onCreate keeps stage 3.
	 */
	private void restartSetup() {
		LauncherShare.readOrWriteFlag(true, false);
		LauncherShare.profile.resetting = true;
		LauncherShare.loadOrSaveSettings(true);
		for(int i=0;i < LauncherShare.profile.childCount;i++) {
			if (LauncherShare.profile.childNames[i] != null)
				LauncherShare.clearDirectory(LauncherShare.profile.childNames[i]);
		}
		File f = new File("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName);
		f.delete();
		LauncherShare.resetSettings();
		LauncherShare.setProfile(null, null, null, null, 0);

		LauncherShare.firstRun = true;
		stage = 3;
		
		Intent goIntent = new Intent(this, LanguageSelect.class);
		goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goIntent);
		LauncherStart.this.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Set when OK gets theme bitmap 139 and cleared when it gets 138; also reset in onCreate and
	 * whenever stage 2 or 4 is built.
	 */
	boolean passwordOk = false;
	/**
	 * One bit per first-run field: 0x01 email, 0x02 password, 0x04 confirm, 0x08 question, 0x10
	 * answer. The value 31 means all five are filled and enables OK.
	 */
	private byte filledFlags = 0;
	/**
	 * Counts wrong parent-password entries in a row; the third one opens the recovery dialog and
	 * resets the count to 0.
	 */
	int wrongPasswordCount = 0;
	/**
	 * Refills the first-run fields from DialogInput.customValues indices 0 to 4 and sets the bit
	 * of each non-null value. Bits of null entries are left as they were, and the email is shown
	 * lowercased.
	 */
	private void refreshInputs() {
		for(int i=0;i <= 5;i++) {
			if (i == 0 && DialogInput.customValues[i] != null) {
				emailEdit.setText(DialogInput.customValues[i].toLowerCase()); filledFlags |= 0x01;
			}
			else
			if (i == 1 && DialogInput.customValues[i] != null) {
				wordEdit.setText(DialogInput.customValues[i]); filledFlags |= 0x02;
			}
			else
			if (i == 2 && DialogInput.customValues[i] != null) {
				confirmEdit.setText(DialogInput.customValues[i]); filledFlags |= 0x04;
			}
			else
			if (i == 3 && DialogInput.customValues[i] != null) {
				questionEdit.setText(DialogInput.customValues[i]); filledFlags |= 0x08;
			}
			else
			if (i == 4 && DialogInput.customValues[i] != null) {
				answerEdit.setText(DialogInput.customValues[i]); filledFlags |= 0x10;
			}
		}
	}

	// stores the new parent password when both entries match, otherwise clears them
	void createParentPassword() {
		String word = wordEdit.getText().toString();
		String confirm = confirmEdit.getText().toString();
		String email = emailEdit.getText().toString();
		String question = questionEdit.getText().toString();
		String answer = answerEdit.getText().toString();
		// compareTo returning 0 means the two entries are identical, case included.
		if (word != null && confirm != null && word.compareTo(confirm) == 0) {
			// Saves the confirmed password with the other three answers and the existing child
			// count, then writes the flag and the settings.
			LauncherShare.setProfile(confirm, email, question, answer, LauncherShare.profile.childCount);
			LauncherShare.readOrWriteFlag(false, false);
			LauncherShare.loadOrSaveSettings(false);
			// An existing setup with children goes to the parent screen. A first run, or a profile
			// without children, goes to StartSetup with ManageChild reset to page 1, first load
			// and setup mode off.
			if (LauncherShare.profile.childCount > 0 && !LauncherShare.firstRun) {
				startActivity(new Intent(this, LauncherParent.class));
				LauncherStart.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else {
				ManageChild.currentPage = 1;
				ManageChild.firstLoad = true;
				ManageChild.setupMode = false;
				StartSetup.fromStart = true;
				startActivity(new Intent(this, StartSetup.class));
				LauncherStart.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		else {
			// On a mismatch only the two password entries and their bits 0x02 and 0x04 are
			// cleared. Email, question and answer stay, so OK comes back once both passwords are
			// entered again.
			DialogInput.customValues[1] = null;
			DialogInput.customValues[2] = null;
			wordEdit.setText(null);
			confirmEdit.setText(null);
			filledFlags &= ~0x06;
			passwordOk = false;
			okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
			FakeToast.show(this, StringTable.getString(63), FakeToast.toastDuration);
		}
	}

	void resetPasswordOk() {
		passwordOk = false;
	}

	// checks the entered parent password, with support and recovery codes
	void checkParentPassword() {
		String word = wordText.getText().toString();
		String password = LauncherShare.profile.password;
		// An exact, case-sensitive match with the stored profile password opens LauncherParent and
		// finishes this screen.
		if (word != null && password != null && word.compareTo(password) == 0) {
			if (new WifiHelper(this).isConnected()) {
				startActivity(new Intent(this, LauncherParent.class));
				LauncherStart.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else {
				startActivity(new Intent(this, LauncherParent.class));
				LauncherStart.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		else
		if (word.equals("vendorhelp")) {
			String title = StringTable.getString(230);
			String[] lines = {StringTable.getString(231)};
			new DialogDisplayText();
			DialogDisplayText.setContent(title, lines);
			startActivityForResult(new Intent(this, DialogDisplayText.class), 971);
		}
		else
		if (word.equals("vendorrecovery")) {
			wordText.setText(null);
			DialogInput1.mode = 1;
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				startActivityForResult(new Intent(this, DialogInput1.class), 171);
			}
		}
		else {
			// The first and second wrong entries show a toast. On the third the count resets to 0
			// and DialogInput1 opens in mode 1 under request 171. If canShowDialog is false,
			// nothing opens but the count is still reset.
			wrongPasswordCount++;
			if (wrongPasswordCount < 3) {
				wordText.setText(null);
				FakeToast.show(this, StringTable.getString(287), FakeToast.toastDuration);
			}
			else {
				wordText.setText(null);
				wrongPasswordCount = 0;
				DialogInput1.mode = 1;
				if (LauncherShare.canShowDialog) {
					LauncherShare.canShowDialog = false;
					startActivityForResult(new Intent(this, DialogInput1.class), 171);
				}
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_HOME:
				result = false;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP: case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_CAMERA:
				break;
			default:
				result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset first so each result allows a new dialog; branches that chain another dialog set
		// it to false again. 10000 is the result code every branch treats as accepted input.
		LauncherShare.canShowDialog = true;

		// Requests 111 to 115 belong to the first-run fields in order. With 10000 the text is
		// stored at customValues index 0 to 4, shown and its bit set; with 9999 all fields are
		// refilled from customValues.
		if (requestCode == 111 && resultCode == 10000) {
			DialogInput.customValues[0] = DialogInput.resultText;
			emailEdit.setText(DialogInput.resultText.toLowerCase()); filledFlags |= 0x01;
		}
		else
		if (requestCode == 111 && resultCode == 9999) {
			refreshInputs();
		}
		else
		if (requestCode == 112 && resultCode == 10000) {
			DialogInput.customValues[1] = DialogInput.resultText;
			wordEdit.setText(DialogInput.resultText); filledFlags |= 0x02;
		}
		else
		if (requestCode == 112 && resultCode == 9999) {
			refreshInputs();
		}
		else
		if (requestCode == 113 && resultCode == 10000) {
			DialogInput.customValues[2] = DialogInput.resultText;
			confirmEdit.setText(DialogInput.resultText); filledFlags |= 0x04;
		}
		else
		if (requestCode == 113 && resultCode == 9999) {
			refreshInputs();
		}
		else
		if (requestCode == 114 && resultCode == 10000) {
			DialogInput.customValues[3] = DialogInput.resultText;
			questionEdit.setText(DialogInput.resultText); filledFlags |= 0x08;
		}
		else
		if (requestCode == 114 && resultCode == 9999) {
			refreshInputs();
		}
		else
		if (requestCode == 115 && resultCode == 10000) {
			DialogInput.customValues[4] = DialogInput.resultText;
			answerEdit.setText(DialogInput.resultText); filledFlags |= 0x10;
		}
		else
		if (requestCode == 115 && resultCode == 9999) {
			refreshInputs();
		}
		else
		if (requestCode == 200 && resultCode == 10000) {
			// Request 200 fills the stage 2 password field and enables OK.
			wordText.setText(DialogInput.resultText);
			okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
			passwordOk = true;
		}
		else
		if (requestCode == 121 && resultCode == 10000) {
			// Request 121, once accepted, leaves the launcher through LauncherShare.exitLauncher.
			LauncherShare.exitLauncher(this, true, true);
		}
		else
		if (requestCode == 171 && resultCode == 10000) {
			DialogInput.mode = 8;
			DialogInput.resultText = null;
			if (LauncherShare.canShowDialog) {
				recovering = true;
				LauncherShare.canShowDialog = false;
				Intent goIntent1 = new Intent(this, DialogInput.class);
				startActivityForResult(goIntent1, 301);
			}
		}
		else
		if (requestCode == 300) {
			// Compares the entry with the selected child's settings.passwordText. A match with
			// time left opens LauncherChild and finishes this screen; a match with no time left
			// opens TimeOver with selectedIndex and keeps this screen. A wrong entry only clears
			// the text and shows a toast.
			if (resultCode == 10000) {
				if (DialogInput.resultText.equals(LauncherShare.settings.passwordText)) {
					launchingChild = false;
					LauncherShare.filterDir = "/data/data/com.belnotia.interactive.launcher/" + LauncherShare.settings.name + "/";
					LauncherShare.loadTimeControl();
					
					Intent goIntent;
					if (LauncherShare.checkTimeLimit()) {
						goIntent = new Intent(this, LauncherChild.class);
						launchingChild = true;
					}
					else{
						goIntent = new Intent(this, TimeOver.class);
						goIntent.putExtra("index", selectedIndex);
					}
					startActivity(goIntent);
					
					if (launchingChild) {
						LauncherStart.this.finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
				else {
					DialogInput.resultText = null;
					FakeToast.show(this, StringTable.getString(287), FakeToast.toastDuration);
				}
			}
			else {	//password check failed
				// Puts currentChild back to selectedIndex, saves the counter and reloads that
				// child's settings.
				LauncherShare.profile.currentChild = selectedIndex;
				LauncherShare.loadOrSaveCounter(false);
				LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[selectedIndex]);
			}
		}
		else
		if (requestCode == 301 && resultCode == 10000 && recovering) {
			String originalPassword = DialogInput.resultText;

			DialogInput.mode = 9;
			DialogInput.resultText = null;
			if (LauncherShare.canShowDialog) {
				recovering = false;
				LauncherShare.canShowDialog = false;
				Intent goIntent2 = new Intent(this, DialogInput.class);
				goIntent2.putExtra("newPassword", originalPassword);
				startActivityForResult(goIntent2, 302);
			}
		}
		else
		if ((requestCode == 302 && resultCode == 10000 && !recovering) || (requestCode == 301 && resultCode == 9999)) {
			// save parent password
			LauncherShare.profile.password = DialogInput.resultText;
			
			// Writes the password into the parent info file at byte offset 240 as exactly 16
			// bytes. Arrays.copyOf pads shorter encodings with zero bytes and cuts longer ones, so
			// "abc" becomes 3 bytes followed by 13 zeros. Errors are only printed, so
			// profile.password can change in memory while the file keeps its old bytes.
			RandomAccessFile _raf = null;
			try{
				_raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName, "rw");
				_raf.seek(240);
				byte b[] = Arrays.copyOf(LauncherShare.profile.password.getBytes(), 16);
				_raf.write(b, 0, b.length);
				_raf.close();
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (_raf != null) {
					try {
						_raf.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		else
		if (requestCode == 401) { 		
			// Takes the same launch path as request 300 but without a password comparison: an
			// accepted result is enough.
			if (resultCode == 10000) {
				launchingChild = false;
				LauncherShare.filterDir = "/data/data/com.belnotia.interactive.launcher/" + LauncherShare.settings.name + "/";
				LauncherShare.loadTimeControl();
				
				Intent goIntent1;
				if (LauncherShare.checkTimeLimit()) {
					goIntent1 = new Intent(this, LauncherChild.class);
					launchingChild = true;
				}
				else {
					goIntent1 = new Intent(this, TimeOver.class);		
					goIntent1.putExtra("index", selectedIndex);
				}
				startActivity(goIntent1);
				
				if (launchingChild) {
					LauncherStart.this.finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
			else {	//password check failed
				LauncherShare.profile.currentChild = selectedIndex;
				LauncherShare.loadOrSaveCounter(false);
				LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[selectedIndex]);
			}
		}
		else
		if (requestCode == 109 && resultCode == 10000) {
			LauncherShare.canShowDialog = true;
			String key = DialogInput.resultText;
			// Serial check: characters 0-3, 5-6, 8 and 11-13 are hashed, and the characters at 7
			// and 10 must equal the first two hex digits of that MD5, ignoring case. For a digest
			// starting "3f", position 7 must be '3' and position 10 'f' or 'F'. Positions 4 and 9
			// are not compared, and a key shorter than 14 characters makes substring throw.
			String s = md5Hex(key.substring(0, 4) + key.substring(5, 7) + key.substring(8, 9) + key.substring(11, 14));
			String s1 = key.substring(7, 8) + key.substring(10, 11);
			s = s.substring(0, 2);
			if (s.compareToIgnoreCase(s1) == 0) {
				okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
				passwordOk = true;
			}else{
				okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
				passwordOk = false;
				FakeToast.show(this, StringTable.getString(45), FakeToast.toastDuration);
			}
			// The key is stored and shown whether or not it passed.
			LauncherShare.serialKey = DialogInput.resultText;
			serialEdit.setText(DialogInput.resultText);
		}else if(requestCode == 971 && resultCode == 10000){
			
			// Request 971 comes from the "vendorhelp" text dialog; accepting it wipes the setup.
			restartSetup();
		}
		
		// Runs after every result, not only the first-run ones. filledFlags changes only through
		// the first-run fields, so at other stages it stays below 31.
		if ((filledFlags & 31) == 31) {
			// enable "create password"
			okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
			passwordOk = true;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started at boot in a new process, the start-up has not run yet.
		if (LauncherShare.profile == null)
			LanguageSelect.startUp(this);
		setContentView(R.layout.main);

		LauncherShare.loadTimeControl();

		DialogDisplayText.messages = null;
		// The child count comes from the stored profile here, so the loops in initViews and
		// hideStage use that count.
		childCount = LauncherShare.profile.childCount;
		passwordOk = false;
		MainSetUp.restartPending = false;
		// Stage 2 survives only when ExitKDI.launchedFromStart is set, and 3 and 4 always survive.
		// Stage 0, stage 1, or a stage 2 without that flag opens at stage 0.
		if (stage == 2 && ExitKDI.launchedFromStart)
			stage = 2;
		else if(stage == 3)
			stage = 3;
		else if(stage == 4)
			stage = 4;
		else
			stage = 0;
		
		// Reads the system setting "CHOMP_WiFi" with a default of 0. Values 12 or 2 set wifiMode
		// 0. Any other value, including a missing setting, sets 1, which enables Wi-Fi, starts a
		// scan and publishes the helper in LauncherShare.
		int wifiState = Settings.System.getInt(getContentResolver(), "CHOMP_WiFi", 0);
		if(wifiState == 12 || wifiState == 2){
			LauncherShare.profile.wifiMode = 0;
		}else{
			LauncherShare.profile.wifiMode = 1;
		}
		if (LauncherShare.profile.wifiMode == 1) {
            statusMonitor = new WifiHelper(this);
            statusMonitor.enableWifi();
            statusMonitor.refreshScanResults();
            
            LauncherShare.wifiHelper = statusMonitor;
		}

		int wasChildrenCount = LauncherShare.profile.childCount;
		// The views are built only after stage and Wi-Fi mode are settled.
		initViews();

		
		//status bar
		LauncherShare.refreshCurrentTime();
		statusTimeText = (TextView)findViewById(R.id.mStatusTime);
		statusTimeText.setTextColor(0xFFFFFFFF);
		statusTimeText.setTextSize(20);
		// Formats the current time with the device's time format; on any exception the prepared
		// LauncherShare.currentTime string is shown instead.
		try{
			String s = (String) DateFormat.getTimeFormat(this).format(LauncherShare.now.toMillis(true));
			statusTimeText.setText(s);
		}catch(Exception e){
			statusTimeText.setText(LauncherShare.currentTime);
		}
		
		statusBatteryText = (TextView) findViewById(R.id.mStatusBatteryText);
		statusBatteryButton = setupButton(R.id.mStatusBattery, 163);  
		statusWifiButton = setupButton(R.id.mStatusWifi, -1);
		
		// With a stored count of 10 the arrows are still shown and the count becomes 11. A later
		// onCreate that still has firstArrowShow set then skips the call.
		if (stage == 0 && firstArrowShow) {
			int arrowsDisplayed = getPreferences(Context.MODE_PRIVATE).getInt("nbe_arrows_displayed", 0);
			
			if (arrowsDisplayed <= 10) {
				updateArrows();	//show arrows and instructions
			}
		}

		LauncherShare.currentArea = 0;
		
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (stage == 0) {
				return result;
			}
			else
			if (stage == 1 || stage == 2) {
				hideStage(0); initViews(); updateArrows();
				return true;
			}			
			else
			if (stage == 3 || stage == 4) {
				if (LauncherShare.profile.childCount <= 0) {
					LauncherShare.exitLauncher(this, true, true);
				}
				else {
					hideStage(0); initViews(); updateArrows();
				}
				return true;
			}
		}
		result = super.onKeyUp(keyCode, event);
		return result;
	}
	
	@Override
	public void onBackPressed() {
		if (stage == 1 || stage == 2) {
			hideStage(0); initViews(); updateArrows();
		}
		else
		if (stage == 3 || stage == 4) {
			if (LauncherShare.profile.childCount <= 0)
				LauncherShare.showDialogForMode(this, 1);
			else {
				hideStage(0); initViews();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

    /**
     * Read when a child is launched: passed to TimeOver and used to restore currentChild when a
     * child password check fails.
     */
    int selectedIndex = 0;
    /**
     * Set only when LauncherChild is chosen, so only that path finishes this screen; the TimeOver
     * path leaves it on the stack.
     */
    boolean launchingChild = false;
    boolean newPasswordsShown = false, passwordShown = false;
    /**
     * Holds the receiver from registerClockReceiverSimple, registered in onStart and unregistered
     * in onStop.
     */
    private BroadcastReceiver statusReceiver = null;

	@Override
	public void onResume() {
		// Cleared on every resume. Android delivers onActivityResult before onResume, so a
		// returning dialog's text has already been used by then.
		DialogInput.resultText = null;
		WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
        attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN; 
        getWindow().setAttributes(attrs); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        
		super.onResume();
	}
	
    @Override 
    protected void onStart() {
      // Refreshes the clock text at once and registers a receiver that updates the clock, Wi-Fi
      // and battery views while the screen is visible. The status views must already exist, which
      // onCreate ensures.
      EasyTracker.getInstance().activityStart(this);
      
      //update status-bar
      LauncherShare.updateClockText(this, statusTimeText);
      statusReceiver = LauncherShare.registerClockReceiverSimple(this, statusTimeText, statusWifiButton, statusBatteryButton, statusBatteryText);
      super.onStart();
  }
   
    @Override 
    protected void onStop() {
      // Pairs with onStart: tracking stops and the receiver registered there is removed.
      EasyTracker.getInstance().activityStop(this);
      if (statusReceiver != null) {
          unregisterReceiver(statusReceiver); 
       }
      super.onStop();
  }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
		
}
