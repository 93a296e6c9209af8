/*
 * Manages the child profiles of the launcher on one screen, with four pages: every child, one
 * child's profile, theme choice, and existing lists. A page is changed by calling setPage, which
 * hides the views of the old currentPage and stores the new number, and then setupPage, which
 * finds, shows and fills the new page's views. Data moves through the shared
 * LauncherShare.settings and LauncherShare.profile objects. Edits are made in dialog activities
 * started with startActivityForResult. onActivityResult copies their results into settings, saves
 * or deletes, and always finishes with updateOkButton. Page state is kept in static fields, so a
 * new instance resumes on the same page.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Listener classes built with this activity read and change its package-private fields, and call
 * setPage, setupPage, saveProfile and updatePreviews. Fields that are used across instances are
 * static, so their values last as long as the process and are not reset when the activity is
 * created again.
 */
public class ManageChild extends Activity
{
    /**
     * Index into LauncherShare.profile.childNames. saveProfile skips this index in its
     * duplicate-name check and renames this entry. The delete branch removes this entry. After a
     * child is added it becomes childCount - 1.
     */
    public static int selectedChildIndex = -1; // none is selected
    /**
     * When true, saveProfile opens the choice dialog (316) instead of saving in place, the parent
     * header button is not bound, delete is shown greyed, and back on the profile page asks for
     * dialog 119, whose confirmation sets this false again.
     */
    public static boolean setupMode = false;
    /**
     * Bit mask of edited fields: bit 1 is set when the name dialog returns and bit 2 when the
     * birth date dialog returns. Nothing in this class clears it.
     */
    public static int changedFields = 0;
    /**
     * Written by updateOkButton and by the page-1 branch of setupPage. The page-1 branch also
     * reads it to choose the first OK bitmap.
     */
    public static boolean okButtonEnabled = true;
    /**
     * Static, so the version check and the browser default in setupPage run only on the first
     * setupPage call in the process.
     */
    public static boolean firstLoad = true;
    /**
     * setPage reads the old value to decide which views to hide before it stores the new one.
     * Because the field is static, onCreate rebuilds whichever page was last shown.
     */
    public static int currentPage = 0; // 0 = show all children, 1 = profile, 2 = theme, 3 = existing lists
    
    private TextView statusTimeText;
    private ImageView addChildIcon0;
    ImageView addChildIcon1;
    private TextView childNameText;
    private TextView loadNameText;
    private TextView themeNameText;
    private TextView deleteNameText;
    private TextView inforTitleText;
    private TextView inforName0Text;
    TextView nameText;
    private TextView inforBirth0Text;
    TextView birthText;
    private TextView girlText;
    private TextView boyText;
    private TextView selGirl0Text;
    private TextView selBoy0Text;
    ImageView selGirl1Icon;
    ImageView selBoy1Icon;
    int selectedThemeIndex;
    private ImageView themeListView;
    ImageView previewIcon;
    private TextView previewText;
    private ImageView previewRect0;
    private ImageView previewRect1;
    private ImageView previewRect2;
    private ImageView previewRect3;
    private ImageView previewRect4;
    private ImageView previewRect5;
    private ImageView previewRect6;
    private ImageView previewRect7;
    private ImageView previewRect8;
    private ImageView previewRect9;
    private ImageView previewRect10;
    private ImageView previewRect11;
    private ImageView previewRect12;
    private ImageView previewRect13;
    private ImageView previewRect14;
    private Button passwordButton;
    private Button okButton;
    private Button cancelButton;
    private Button parentButton, kdiButton, voiceButton, helpButton;
    private Button batteryButton, wifiButton;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView addMenuBg;
    ListView themeList;
    private Button themeButton;
    private ImageView loadIcon;
    private ImageView themeIcon;
    private ImageView deleteIcon;
    /**
     * Eight slots, one for each child tile on page 0. setupPage fills the first childCount + 1
     * slots, or 8 when there are already 8 children. setPage hides the same number of slots.
     */
    ImageView mChildPhoto[] = new ImageView[8];
    ImageView mChildFrame[] = new ImageView[8];
    TextView mChildName[] = new TextView[8];
    ThemeAdapter themeAdapter;
    /**
     * Computed per screen size in the page-2 branch of setupPage and used to build the scroll bar
     * bitmaps.
     */
    private int canvasWidth, canvasHeight, scrollBarWidth, scrollBarHeight;
    /**
     * listHeight starts as the full height of the theme list. Once the thumb is sized, the thumb
     * height is subtracted from it. For example, 283 - 115 leaves 168, the distance the thumb can
     * travel.
     */
    int panelHeight, listHeight;
    ImageView scrollBgView, scrollIconView;
    private Button existTimeButton, existChildButton, existBlackButton, existIntentButton, existWhiteButton, existAppiButton;
    private TextView existTimeText, existChildText, existBlackText, existIntentText, existWhiteText, existAppiText;
    /**
     * One listener instance shared by every ImageView that findImageView returns.
     */
    private View.OnTouchListener touchListener = new ManageChildTouchListener(this);
    /**
     * visibleRows is how many theme rows fit without scrolling: 4 on the two 800-wide sizes and 5
     * on all others.
     */
    int visibleRows, iconGrabY;
    private TextView batteryText;
    /**
     * Registered in onStart and unregistered in onStop, so updates only arrive while the activity
     * is visible.
     */
    private BroadcastReceiver receiver = null;
    /**
     * Set when back leaves the theme page. The next page-1 setupPage then recomputes the OK state
     * and gender marks even while the fields are incomplete, and clears the flag.
     */
    boolean forceOkRefresh = false;
    /**
     * Read only on the back path from the profile page. When it is non-null it replaces
     * settings.avatarPath.
     */
    String savedText = null;
    /**
     * This class only ever sets it to true: on every setupPage, on a rejected duplicate name and
     * before the new-child dialog.
     */
    boolean pendingDialog = false;
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) 
    {
        // Volume and camera keys are consumed here, so the system never handles them. HOME returns
        // false without reaching super. All other keys take the normal route.
        switch (event.getKeyCode()) 
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return false;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the request and result pairs checked below do anything. Any other pair, such as
        // request 314 or a cancelled dialog, falls through to updateOkButton. The 119 branch binds
        // the parent button here because setupPage skipped it while setupMode was true, then it
        // returns to the page of all children.
        if ( (requestCode == 119) && (resultCode == 10000) ) // leave set-up mode
        {
            setupMode = false;
            LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
            setPage(0);
            setupPage();
        }
        else if ( (requestCode == 120) && (resultCode == 10000) )
            LauncherShare.exitLauncher(this, false, false);
        else if ( (requestCode == 121) && (resultCode == 10000) )
            LauncherShare.exitLauncher(this, true, false);
        else if ( (requestCode == 311) && (resultCode == 10000) ) // child name changed
        {
            // Stores the edited name on screen and in settings, then enables the password button,
            // which setupPage greys out while the name is empty.
            nameText.setText(DialogInput.resultText);
            LauncherShare.settings.name = DialogInput.resultText;
            changedFields |= 1;
            passwordButton.setEnabled(true);
            passwordButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
        }
        else if ( (requestCode == 312) && (resultCode == 10000) ) // birth date changed
        {
            // The dialog returns dd/MM/yyyy text. That text is stored unchanged, and it is shown
            // in the device's short date format. For example, "07/03/2015" appears as 3/7/2015 on
            // a US locale. If parsing fails, the raw text is shown.
            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            Date d;
            try { d = f.parse(DialogDateInput.resultDate);
                birthText.setText(df.format(d));
            } catch(Exception ex) { birthText.setText(DialogDateInput.resultDate); }
            LauncherShare.settings.birthDate = DialogDateInput.resultDate;
            changedFields |= 2;
        }
        else if ( (requestCode == 313) && (resultCode == 313) )
        {
            // This branch matches on result 313 rather than 10000. It copies the chosen avatar key
            // into settings and redraws the avatar view.
            LauncherShare.settings.avatarPath = LauncherShare.selectedAvatarKey;
            LauncherShare.applyBackground(addChildIcon0);
        }
        else if (requestCode == 314) { /* do nothing further */ }
        else if ( (requestCode == 315) && (resultCode == 10000) ) // delete confirmed
        {
            // selectedChildIndex must still point at the deleted child, and LauncherShare.settings
            // must still be that child, because its name picks the directory to clear. The count
            // drops before the array shrinks, and the save then writes both.
            LauncherShare.profile.childCount--;
            // After the list is saved and the old directory cleared, page 0 reloads the list from
            // storage in setupPage.
            LauncherShare.profile.childNames = LauncherShare.removeAt(LauncherShare.profile.childNames, selectedChildIndex);
            LauncherShare.loadOrSaveUserList(false);
            LauncherShare.clearDirectory(LauncherShare.settings.name);
            setPage(0);
            setupPage();
        }
        else if ( (requestCode == 316) && (resultCode == 10000) ) // new child
        {
            // For the first child ever, saveIconCopy runs while childCount is still 0. The new
            // name is then appended and selected. The user list is saved, and then the settings
            // file under the new name.
            if (LauncherShare.profile.childCount == 0) LauncherShare.saveIconCopy();
            LauncherShare.profile.childCount++;
            selectedChildIndex = (LauncherShare.profile.childCount-1); //new child
            LauncherShare.profile.childNames = LauncherShare.appendString(LauncherShare.profile.childNames, LauncherShare.settings.name);
            LauncherShare.loadOrSaveUserList(false);
            LauncherShare.loadOrSaveSettingsFile(false, LauncherShare.settings.name);
            MainSetUp.saveState();
            // The gesture mode is set and a default app layout is built for the new child before
            // either follow-up screen opens.
            SetGesture.mode = 1;
            AppScreen.buildDefaultLayout(this);
            
            // The defaultSetup extra of the returned intent picks the route. When true, default
            // filters are applied and LauncherParent opens. Otherwise InternetAccess opens in mode
            // 0. Either way this activity finishes, with a fade.
            if (data.getBooleanExtra("defaultSetup", false)) {
                LauncherShare.resources = this.getResources();
                LauncherShare.loadFilterMode(true, -1);
                LauncherShare.ensureListFiles();
                LauncherShare.initCategoryFile();
                LauncherShare.writeFilterConfig(2, null, null);
                
                // The custom list (file 3) and the category flags are read after the config has
                // been written once with nulls. They are then written back with the age-group
                // level.
                String[] custom = LauncherShare.loadListFile(3);
                String[] work = LauncherShare.readCategoryFlags();

                // The chained assignment stores the age group both in
                // ContentFilteringParameters.selectedIndex and in level, which
                // writeContentFilterParams then receives.
                int level = ContentFilteringParameters.selectedIndex = LauncherShare.getAgeGroup();
                ContentFilteringParameters.scrollBarOnLeft = false;
                LauncherShare.writeFilterConfig(2, custom, work);
                int newState = LauncherShare.loadFilterMode(false, 2);
                LauncherShare.writeContentFilterParams(false, level);
                if (newState == 2) LauncherShare.applyFilter(2);
                // applyFilter is always called with the state that loadFilterMode returned.
                LauncherShare.applyFilter(newState);

                // The layout is built again after the filter settings are written, before control
                // moves to LauncherParent.
                AppScreen.buildDefaultLayout(this);
                startActivity(new Intent(this, LauncherParent.class));
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
            }
            else {
                InternetAccess.mode = 0;
                startActivity(new Intent(this, InternetAccess.class));
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
            }
        }
        
        // Runs after every result, matched or not, so the name and birth texts are always redrawn
        // from settings. It uses nameText, birthText and okButton, which only a page-1 setupPage
        // call assigns.
        updateOkButton();
    }
    
    @Override
    public void onAttachedToWindow()
    {
       super.onAttachedToWindow();
    }
    
    @Override
    public void onBackPressed()
    {
        // Back always moves one level up: existing lists to all children, theme to profile, and
        // profile to existing lists (or a dialog). From all children it leaves the screen.
        if (currentPage == 3) // the existing-lists page goes back to the page of all children
        {
            setPage(0);
            setupPage();
        }
        else if (currentPage == 0) // a page of all kids
        {
            // With no children, back on page 0 opens a mode dialog instead of leaving.
            if ( (LauncherShare.profile.childCount <= 0) && (currentPage == 0) )
            {
                if (LauncherShare.profile.childCount == 1) LauncherShare.showDialogForMode(this, 1);
                else LauncherShare.showDialogForMode(this, 2);
            }
            else
            {
                // With at least one child, back returns to the parent screen with a fade.
                startActivity(new Intent(this, LauncherParent.class));
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
        else if ( (currentPage != 1) && (currentPage != 0) )
        {
            // Going back from the theme page sets forceOkRefresh, so the profile page redraws the
            // OK button and gender marks.
            if (currentPage == 2)
            {
                forceOkRefresh = true;
                setPage(1);
                setupPage();
            }
        }
        else // this is a profile page
        {
            currentPage = 1;
            
            // If no children are left, dialog 120 opens. Its confirmation makes onActivityResult
            // exit the launcher. canShowDialog is cleared before the launch, so repeated presses
            // do not stack dialogs.
            if (LauncherShare.profile.childCount <= 0)
            {
                DialogDisplayText.title = StringTable.getString(266);
                DialogDisplayText.messages = new String[] { StringTable.getString(267) };
                DialogDisplayText.cancelable = false;
                if (LauncherShare.canShowDialog)
                {
                    LauncherShare.canShowDialog = false;
                    startActivityForResult(new Intent(this, DialogDisplayText.class), 120);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if (!setupMode)
            {
                // Outside setup mode, back moves to the existing-lists page. The setupPage call at
                // the end of this branch draws it.
                setPage(3);

                // A non-null savedText is written back as the child's avatar before leaving.
                if (savedText != null) LauncherShare.settings.avatarPath = savedText;
                
                // When the edited child is the active one, its icon copy is refreshed.
                if (LauncherShare.profile.currentChild == selectedChildIndex) LauncherShare.saveIconCopy();
            }
            else // set-up mode needs a dialog first
            {
                // In setup mode, warning dialog 119 opens. Its confirmation leaves setup mode and
                // shows the page of all children.
                String[] warnings = new String[1];
                warnings[0] = StringTable.getString(76); // message
                DialogDisplayText.title = StringTable.getString(75); // title
                DialogDisplayText.messages = warnings;
                DialogDisplayText.cancelable = false;
                if (LauncherShare.canShowDialog)
                {
                    LauncherShare.canShowDialog = false;
                    startActivityForResult(new Intent(this, DialogDisplayText.class), 119);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            
            // Runs for every profile-page case. In the dialog cases currentPage is still 1, so the
            // profile page is simply redrawn.
            setupPage();
        }
   }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupPage, which looks up all its views with findViewById.
        setContentView(R.layout.managechild);
        
        // A result from an earlier dialog would otherwise still be present when this instance
        // starts.
        DialogInput.resultText = null;

        setupPage();

        LauncherShare.refreshCurrentTime();
        
        statusTimeText = (TextView)findViewById(R.id.mStatusTime);
        statusTimeText.setTextColor(Color.WHITE);
        statusTimeText.setTextSize(20);
        try
        {
            // The clock shows LauncherShare.now in the device's time format. If formatting throws,
            // it falls back to the precomputed currentTime text.
            java.text.DateFormat df = android.text.format.DateFormat.getTimeFormat(this);
            String myTime = df.format(LauncherShare.now.toMillis(true));
            statusTimeText.setText(myTime);
        }
        catch (Exception ex) { statusTimeText.setText(LauncherShare.currentTime); }
        batteryText = (TextView)findViewById(R.id.mStatusBatteryText);
        // The battery button gets theme bitmap 163 and the wifi button a blank background.
        // loadButton binds both as status buttons.
        batteryButton = loadButton(R.id.mStatusBattery, 163);
        wifiButton = loadButton(R.id.mStatusWifi, -1);
        
        // Applied last, across the whole decor view, so the fonts also reach the views that
        // setupPage has just made visible.
        LauncherShare.applyTypeface( (ViewGroup)getWindow().getDecorView(), this);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // HOME exits the launcher when there are no children. Otherwise it just finishes this
        // screen. Either way the key is consumed, and other keys go to super.
        boolean ret = true;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_HOME:
                if (LauncherShare.profile.childCount <= 0)
                    LauncherShare.exitLauncher(this, true, false);
                else
                {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
                }
                return true;
        }
        
        ret = super.onKeyUp(keyCode, event);
        return ret;
    }
    
    @Override
    protected void onStart()
    {
        // statusTimeText must already be found, which onCreate does. The receiver that is returned
        // is kept so onStop can unregister it.
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
        LauncherShare.updateClockText(this, statusTimeText); // do time first
        receiver = LauncherShare.registerClockReceiverSimple(this, statusTimeText, wifiButton, batteryButton, batteryText); // then wifi and battery
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
        // Unregisters the receiver that onStart registered, so it stops receiving updates while
        // the screen is not visible.
        if (receiver != null) unregisterReceiver(receiver);
        super.onStop();
    }
    
    /**
     * Redraws the name and birth date from LauncherShare.settings. OK is enabled only when both
     * trimmed texts are non-empty and gender is not -1.
     */
    final void updateOkButton()
    {
        nameText.setText(LauncherShare.settings.name);
        // Same conversion as the birth date result: the stored dd/MM/yyyy text is shown in the
        // locale's format, or raw if it cannot be parsed.
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        Date d;
        try { d = f.parse(LauncherShare.settings.birthDate);
            birthText.setText(df.format(d));
        } catch(Exception ex) { birthText.setText(LauncherShare.settings.birthDate); }
        
        // set OK button
        String name = nameText.getText().toString().trim();
        // The check uses the displayed texts, so an unparseable date still counts as present
        // because its raw text is shown.
        String date = birthText.getText().toString().trim();
        if ( (name == null) || (date == null) || (name.length() <= 0) || (date.length() <= 0) || (LauncherShare.settings.gender == -1) )
        {
            // Theme bitmap 138 goes with the disabled state and 139 with the enabled state, the
            // same pairing setupPage uses.
            okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
            okButtonEnabled = false;
        }
        else
        {
            okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
            okButtonEnabled = true;
        }
    }
    
    /**
     * Checks the name against every other child and then saves. For example, with names Ann and
     * Bob and index 1 selected, typing Ann matches at 0 and is refused with a toast. Typing Bob
     * matches only index 1 itself, so the save goes ahead. The comparison is exact and
     * case-sensitive.
     */
    void saveProfile()
    {
        int count = LauncherShare.profile.childCount;
        for (int i = 0; i < count; i++)
        {
            String name = LauncherShare.settings.name;
            String existing = LauncherShare.profile.childNames[i];
            if ( (name != null) && (existing != null) && (name.compareTo(existing) == 0) && (selectedChildIndex != i) )
            {
                // another child already has this name
                FakeToast.show(this, StringTable.getString(220), FakeToast.toastDuration);
                pendingDialog = true;
                return;
            }
        }
        // filterDir is set from the new name before branching, so the new-child flow and the
        // rename flow both see it.
        LauncherShare.filterDir = "/data/data/com.belnotia.interactive.launcher/" + LauncherShare.settings.name + "/";
        if (setupMode)
        {
            pendingDialog = true;
            // The new child is only added to the profile when dialog 316 returns to
            // onActivityResult.
            startActivityForResult(new Intent(this, DialogInputChoice.class), 316);
        }
        else
        {
            // The two directory strings differ only when the name was edited. An unchanged name
            // skips the move and saves directly.
            String oldName = LauncherShare.profile.childNames[selectedChildIndex];
            String oldDirectory = "/data/data/com.belnotia.interactive.launcher/" + oldName + "/";
            if ( (oldDirectory != null) && (LauncherShare.filterDir != null) && (oldDirectory.compareTo(LauncherShare.filterDir) != 0) )
            {
                // the child was renamed: rename the profile file, write the new name into it and move the directory
                new File(oldDirectory + oldName).renameTo(new File(oldDirectory + LauncherShare.settings.name));
                try
                {
                    // The first 64 bytes of the renamed file are overwritten with the name in the
                    // platform charset. Arrays.copyOf pads a short name with zero bytes and
                    // truncates a long one. For example, "Ann" becomes 3 bytes followed by 61
                    // zeros.
                    RandomAccessFile file = new RandomAccessFile(oldDirectory + LauncherShare.settings.name, "rw");
                    file.seek(0L);
                    byte[] nameBytes = Arrays.copyOf(LauncherShare.settings.name.getBytes(), 64);
                    file.write(nameBytes, 0, nameBytes.length);
                    file.close();
                }
                catch (Exception ex) { ex.printStackTrace(); }
                // Every entry of the old directory, including the profile file just renamed, is
                // moved by renameTo into the new one, which is created if missing.
                File newDirectory = new File(LauncherShare.filterDir);
                if (!newDirectory.exists()) newDirectory.mkdir();
                File oldDir = new File(oldDirectory);
                if (oldDir.exists())
                {
                    String[] files = oldDir.list();
                    for (int i = 0; i < files.length; i++)
                    {
                        new File(oldDirectory + files[i]).renameTo(new File(LauncherShare.filterDir + files[i]));
                    }
                }
                // This call runs before the array slot is overwritten, so it clears the directory
                // of the old name. The slot then takes the new name.
                LauncherShare.clearDirectory(LauncherShare.profile.childNames[selectedChildIndex]);
                LauncherShare.profile.childNames[selectedChildIndex] = LauncherShare.settings.name;
            }
            // The user list and the settings file are saved under the current name. The icon copy
            // is refreshed for the active child, and the existing-lists page is shown.
            LauncherShare.loadOrSaveUserList(false);
            LauncherShare.loadOrSaveSettingsFile(false, LauncherShare.settings.name);
            if (LauncherShare.profile.currentChild == selectedChildIndex) LauncherShare.saveIconCopy();
            setPage(3);
            setupPage();
        }
    }
    
    private ImageView findImageView(int id)
    {
        // Each view returned is made visible and given the shared touchListener, which replaces
        // any listener set before.
        ImageView retView = (ImageView)findViewById(id);
        retView.setVisibility(View.VISIBLE);
        retView.setOnTouchListener(touchListener);
        return retView;
    }
    
    private TextView findTextView(int id)
    {
        // Text views are only made visible here and get no listener.
        TextView retView = (TextView)findViewById(id);
        retView.setVisibility(View.VISIBLE);
        return retView;
    }
    
    /**
     * A resId of -1 clears the background. Values above 1000 are Android resource ids, and
     * anything else is an index into LauncherShare.themeLoader, such as 138. Generated resource ids are
     * far above 1000, which is what the threshold relies on.
     */
    private Button createClickableButton(int id, int resId)
    {
        Button retButton = (Button)findViewById(id);
        retButton.setVisibility(android.view.View.VISIBLE);
        // Gives the button a click listener and a touch listener that are both bound to this
        // button.
        attachTouchListeners(retButton);
        if (resId == -1) retButton.setBackgroundResource(0); // set to blank
        else
        {
            if (resId > 1000) retButton.setBackgroundResource(resId);
            else retButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(resId)));
        }
        return retButton;
    }
    
    /**
     * Uses the same background rule as createClickableButton, but the button is bound as a status
     * button instead of getting this activity's listeners.
     */
    private Button loadButton(int id, int resId)
    {
        Button retButton = (Button)findViewById(id);
        retButton.setVisibility(android.view.View.VISIBLE);
        if (resId == -1) retButton.setBackgroundResource(0); // set to blank
        else
        {
            if (resId > 1000) retButton.setBackgroundResource(resId);
            else retButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(resId)));
        }
        LauncherShare.bindStatusButton(this, retButton);
        return retButton;
    }
    
    private void attachTouchListeners(View view)
    {
        // Each listener receives the view it serves, so one listener class can handle many views.
        view.setOnClickListener(new ManageChildButtonClickListener(this, view));
        view.setOnTouchListener(new ManageChildTouchListener2(this, view));
    }

    /**
     * Only hides the views of the old page and stores the new number. It shows nothing, so
     * setupPage must be called next. The old page's views must have been found by an earlier
     * setupPage call for that page.
     */
    void setPage(int page)
    {
        // hide elements of current page
        if (currentPage == 0)
        {
            cancelButton.setVisibility(android.view.View.INVISIBLE);
            titleText.setVisibility(android.view.View.INVISIBLE);
            subtitleText.setVisibility(android.view.View.INVISIBLE);
            
            // Uses the same slot count as setupPage. For example, 3 children give 4 slots
            // including the add tile, and 8 children give 8.
            int end = 0;
            if (LauncherShare.profile.childCount < 8) end = LauncherShare.profile.childCount + 1;
            else end = LauncherShare.profile.childCount;
            for (int i = 0; i < end; i++)
            {
                mChildPhoto[i].setVisibility(android.view.View.INVISIBLE);
                mChildFrame[i].setVisibility(android.view.View.INVISIBLE);
                mChildName[i].setVisibility(android.view.View.INVISIBLE);
            }
        }
        else if (currentPage == 1)
        {
            addMenuBg.setVisibility(android.view.View.INVISIBLE);
            titleText.setVisibility(android.view.View.INVISIBLE);
            addChildIcon0.setVisibility(android.view.View.INVISIBLE);
            addChildIcon1.setVisibility(android.view.View.INVISIBLE);
            childNameText.setVisibility(android.view.View.INVISIBLE);
            loadIcon.setVisibility(android.view.View.INVISIBLE);
            themeIcon.setVisibility(android.view.View.INVISIBLE);
            deleteIcon.setVisibility(android.view.View.INVISIBLE);
            loadNameText.setVisibility(android.view.View.INVISIBLE);
            themeNameText.setVisibility(android.view.View.INVISIBLE);
            deleteNameText.setVisibility(android.view.View.INVISIBLE);
            inforTitleText.setVisibility(android.view.View.INVISIBLE);
            inforName0Text.setVisibility(android.view.View.INVISIBLE);
            nameText.setVisibility(android.view.View.INVISIBLE);
            inforBirth0Text.setVisibility(android.view.View.INVISIBLE);
            birthText.setVisibility(android.view.View.INVISIBLE);
            girlText.setVisibility(android.view.View.INVISIBLE);
            boyText.setVisibility(android.view.View.INVISIBLE);
            selGirl0Text.setVisibility(android.view.View.INVISIBLE);
            selGirl1Icon.setVisibility(android.view.View.INVISIBLE);
            selBoy0Text.setVisibility(android.view.View.INVISIBLE);
            selBoy1Icon.setVisibility(android.view.View.INVISIBLE);
            passwordButton.setVisibility(android.view.View.INVISIBLE);
            okButton.setVisibility(android.view.View.INVISIBLE);
            cancelButton.setVisibility(android.view.View.INVISIBLE);
        }
        else if (currentPage == 2)
        {
            titleText.setVisibility(android.view.View.INVISIBLE);
            subtitleText.setVisibility(android.view.View.INVISIBLE);
            addChildIcon0.setVisibility(android.view.View.INVISIBLE);
            addChildIcon1.setVisibility(android.view.View.INVISIBLE);
            okButton.setVisibility(android.view.View.INVISIBLE);
            cancelButton.setVisibility(android.view.View.INVISIBLE);
            themeListView.setVisibility(android.view.View.INVISIBLE);
            previewIcon.setVisibility(android.view.View.INVISIBLE);
            previewRect0.setVisibility(android.view.View.INVISIBLE);
            previewRect1.setVisibility(android.view.View.INVISIBLE);
            previewRect2.setVisibility(android.view.View.INVISIBLE);
            previewRect3.setVisibility(android.view.View.INVISIBLE);
            previewRect4.setVisibility(android.view.View.INVISIBLE);
            previewRect5.setVisibility(android.view.View.INVISIBLE);
            previewRect6.setVisibility(android.view.View.INVISIBLE);
            previewRect7.setVisibility(android.view.View.INVISIBLE);
            previewRect8.setVisibility(android.view.View.INVISIBLE);
            previewRect9.setVisibility(android.view.View.INVISIBLE);
            previewRect10.setVisibility(android.view.View.INVISIBLE);
            previewRect11.setVisibility(android.view.View.INVISIBLE);
            previewRect12.setVisibility(android.view.View.INVISIBLE);
            previewRect13.setVisibility(android.view.View.INVISIBLE);
            previewRect14.setVisibility(android.view.View.INVISIBLE);
            previewText.setVisibility(android.view.View.INVISIBLE);
            themeList.setVisibility(android.view.View.INVISIBLE);
            themeButton.setVisibility(android.view.View.INVISIBLE);
            scrollBgView.setVisibility(android.view.View.INVISIBLE);
            scrollIconView.setVisibility(android.view.View.INVISIBLE);
        }
        else if (currentPage == 3)
        {
            subtitleText.setVisibility(android.view.View.INVISIBLE);
            addChildIcon0.setVisibility(android.view.View.INVISIBLE);
            addChildIcon1.setVisibility(android.view.View.INVISIBLE);
            childNameText.setVisibility(android.view.View.INVISIBLE);
            cancelButton.setVisibility(android.view.View.INVISIBLE);
            existTimeButton.setVisibility(android.view.View.INVISIBLE);
            existChildButton.setVisibility(android.view.View.INVISIBLE);
            existBlackButton.setVisibility(android.view.View.INVISIBLE);
            existIntentButton.setVisibility(android.view.View.INVISIBLE);
            existWhiteButton.setVisibility(android.view.View.INVISIBLE);
            existAppiButton.setVisibility(android.view.View.INVISIBLE);
            existTimeText.setVisibility(android.view.View.INVISIBLE);
            existChildText.setVisibility(android.view.View.INVISIBLE);
            existBlackText.setVisibility(android.view.View.INVISIBLE);
            existIntentText.setVisibility(android.view.View.INVISIBLE);
            existWhiteText.setVisibility(android.view.View.INVISIBLE);
            existAppiText.setVisibility(android.view.View.INVISIBLE);
        }

        currentPage = page;
    }
    
    /**
     * When finds is true, the fifteen preview views are found again first; false reuses them, so
     * the first call must pass true. selectionPosition picks the theme file and goes to each
     * bitmap lookup.
     */
    void updatePreviews(boolean finds, int selectionPosition)
    {
        if (finds)
        {
            previewRect0 = findImageView(R.id.mIvPreviewRect0);
            previewRect1 = findImageView(R.id.mIvPreviewRect1);
            previewRect2 = findImageView(R.id.mIvPreviewRect2);
            previewRect3 = findImageView(R.id.mIvPreviewRect3);
            previewRect4 = findImageView(R.id.mIvPreviewRect4);
            previewRect5 = findImageView(R.id.mIvPreviewRect5);
            previewRect6 = findImageView(R.id.mIvPreviewRect6);
            previewRect7 = findImageView(R.id.mIvPreviewRect7);
            previewRect8 = findImageView(R.id.mIvPreviewRect8);
            previewRect9 = findImageView(R.id.mIvPreviewRect9);
            previewRect10 = findImageView(R.id.mIvPreviewRect10);
            previewRect11 = findImageView(R.id.mIvPreviewRect11);
            previewRect12 = findImageView(R.id.mIvPreviewRect12);
            previewRect13 = findImageView(R.id.mIvPreviewRect13);
            previewRect14 = findImageView(R.id.mIvPreviewRect14);
        }
        
        // Every preview rectangle reads a different bitmap index from the chosen theme's file.
        // selectionPosition must be a valid index of LauncherShare.themeNames.
        String path = "/data/data/com.belnotia.interactive.launcher/theme/" + LauncherShare.themeNames[selectionPosition];
        previewRect0.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(40, selectionPosition, path)));
        previewRect1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(37, selectionPosition, path)));
        previewRect2.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(38, selectionPosition, path)));
        previewRect3.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(33, selectionPosition, path)));
        previewRect4.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(41, selectionPosition, path)));
        previewRect5.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(28, selectionPosition, path)));
        previewRect6.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(2, selectionPosition, path)));
        previewRect7.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(6, selectionPosition, path)));
        previewRect8.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(10, selectionPosition, path)));
        previewRect9.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(24, selectionPosition, path)));
        previewRect10.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(14, selectionPosition, path)));
        previewRect11.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(18, selectionPosition, path)));
        previewRect12.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(22, selectionPosition, path)));
        previewRect13.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(43, selectionPosition, path)));
        previewRect14.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(31, selectionPosition, path)));
    }
    
    /**
     * Finds and shows the views of currentPage and fills them from LauncherShare.settings and
     * profiles. It also sets the help codes. Views are found again on every call, so it can run
     * any number of times.
     */
    final void setupPage()
    {
        // The header buttons are found and themed on every page. Only the parent button depends on
        // setupMode.
        pendingDialog = true;
        // Basic set-up stuff from all pages
        parentButton = (Button)findViewById(R.id.mParent);
        parentButton.setVisibility(android.view.View.VISIBLE);
        parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
        kdiButton = (Button)findViewById(R.id.mKDI);
        kdiButton.setVisibility(android.view.View.VISIBLE);
        kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
        voiceButton = (Button)findViewById(R.id.mVoice);
        voiceButton.setVisibility(android.view.View.VISIBLE);
        voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
        helpButton = (Button)findViewById(R.id.mHelp);
        helpButton.setVisibility(android.view.View.VISIBLE);
        helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));

        // The parent button is left unbound during setup mode. onActivityResult binds it after
        // dialog 119 ends setup mode.
        if (!setupMode) LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
        LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
        LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
        LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));
        // firstLoad is cleared before the two calls, so they run only once even if setupPage is
        // entered again.
        if (firstLoad)
        {
            firstLoad = false;
            LauncherShare.checkVersionUpdate(this);
            LauncherShare.setBrowserDefault(this);
        }
        
        // Page-specific set-up stuff is next...
        if (currentPage == 0)
        {
            // Page 0: a row of child tiles plus an add tile, positioned according to screen width.
            DialogSetHelp.helpIndex = 2;
            DialogSetHelp.initialCode = 25;

             // lay-out items
             int itemShift = 0;
             int itemMargin = 0;
             int btnWidth = 0;
             int xPositions[];
             // X positions of the eight slots. The values repeat after four, so slots 4 to 7 sit
             // below slots 0 to 3. Arrays.copyOf gives a fresh copy of the chosen table.
             int largePositions[] = {155, 355, 555, 755, 155, 355, 555, 755};
             int smallPositions[] = {130, 277, 430, 577, 130, 277, 430, 577};
             // Only the two 1024-wide sizes use the larger table and the wider tiles. Every other
             // size, including unknown ones, uses the smaller table.
             if ( (LauncherShare.screenSize.compareTo("1024*720") == 0) ||
                  (LauncherShare.screenSize.compareTo("1024*768") == 0) )
             {
                 xPositions = Arrays.copyOf(largePositions, largePositions.length);
                 itemShift = 25;
                 itemMargin = 64;
                 btnWidth = 115;
             }
             else
             {
                 xPositions = Arrays.copyOf(smallPositions, smallPositions.length);
                 itemShift = 20;
                 itemMargin = 50;
                 btnWidth = 90;
             }
           
             cancelButton = createClickableButton(R.id.mReback, 86);
             titleText = findTextView(R.id.mTvTitle);
             titleText.setText(StringTable.getString(42));
             subtitleText = findTextView(R.id.mTvData);
             subtitleText.setText(StringTable.getString(210));

             // The user list is reloaded before the slots are built, so childCount and childNames
             // reflect what is stored.
             LauncherShare.loadOrSaveUserList(true);
             int end = 0;
             if (LauncherShare.profile.childCount < 8) end = LauncherShare.profile.childCount + 1;
             else end = LauncherShare.profile.childCount;

             // Every slot first gets the add label (211). The second loop replaces it for real
             // children.
             for (int i = 0; i < end; i++)
             {
                 mChildPhoto[i] = findImageView(R.id.childPhoto0 + i);
                 mChildFrame[i] = findImageView(R.id.childFrame0 + i);
                 mChildName[i] = findTextView(R.id.childName0 + i);
                 mChildName[i].setText(StringTable.getString(211));
                 if (i == 0)
                     mChildFrame[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(39)));
                 else if (i == 1)
                     mChildFrame[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(40)));
                 else if (i == 2)
                     mChildFrame[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(43)));
                 else if (i == 3)
                     mChildFrame[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(38)));
                 else if (i == 4)
                     mChildFrame[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(43)));
                 else if (i == 5)
                     mChildFrame[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(38)));
                 else if (i == 6)
                     mChildFrame[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(41)));
                 else if (i == 7)
                     mChildFrame[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(42)));
                 // The last slot gets the narrow add-tile layout, shifted right. For example, 2
                 // children on a large screen give end = 3, so slot 2 sits at 555 + 25 = 580 with
                 // width 64. With 8 children slot 7 also lands here, but the loop below then
                 // rewrites its name, x and width.
                 if (i == (end - 1) )
                 {
                     mChildName[i].setText(StringTable.getString(211));
                     AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)mChildPhoto[i].getLayoutParams();
                     params.x = (xPositions[i] + itemShift);
                     params.width = itemMargin;
                     mChildPhoto[i].setLayoutParams(params);
                     if (i == 0)
                         mChildPhoto[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(58)));
                     else if (i == 1)
                         mChildPhoto[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(57)));
                     else if (i == 2)
                         mChildPhoto[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(56)));
                     else if (i == 3)
                         mChildPhoto[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(55)));
                     else if (i == 4)
                         mChildPhoto[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(55)));
                     else if (i == 5)
                         mChildPhoto[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(56)));
                     else if (i == 6)
                         mChildPhoto[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(57)));
                     else if (i == 7)
                         mChildPhoto[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(58)));
                 }
             }

            // show children, with downsampled images to lessen memory load
            LauncherShare.decodeOptions.inSampleSize = 2;
            // Each child's settings file is loaded in turn, so the tiles show stored names and
            // avatars.
            for (int i = 0; i < LauncherShare.profile.childCount; i++)
            {
                // Each name is read back from LauncherShare.settings after its load, so when the loop
                // ends that object holds whatever the last load left there.
                LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[i]);
                String shortName = LauncherShare.settings.name;

                // Child tiles sit at the base x position with the full button width, not the add
                // tile's shifted, narrower width.
                mChildName[i].setText(shortName);
                LauncherShare.applyBackground(mChildPhoto[i]);
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)mChildPhoto[i].getLayoutParams();
                params.x = xPositions[i];
                params.width = btnWidth;
                mChildPhoto[i].setLayoutParams(params);
            }
            // Decodes made through decodeOptions after this point are back to a sample size of 4.
            LauncherShare.decodeOptions.inSampleSize = 4;
        }
        else if (currentPage == 1)
        {
            // Page 1: the profile editor, filled from LauncherShare.settings.
            DialogSetHelp.helpIndex = 2;
            DialogSetHelp.initialCode = 25;

            addMenuBg = findImageView(R.id.mAddMenuBG);
            addMenuBg.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(22)));
            titleText = findTextView(R.id.mTvTitle);
            titleText.setText(StringTable.getString(42));
            addChildIcon0 = findImageView(R.id.mAddChildIcon0);
            addChildIcon0.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0)));
            addChildIcon1 = findImageView(R.id.mAddChildIcon1);
            childNameText = findTextView(R.id.tvChildName);
            childNameText.setText(LauncherShare.settings.name);
            // A gender of 0 gets bitmap 35. Any other value, including -1 for not set, gets 36.
            if(LauncherShare.settings.gender == 0)
                addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(35)));
            else
                addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(36)));

            loadIcon = findImageView(R.id.mAddLoad);
            loadIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(117)));
            themeIcon = findImageView(R.id.mAddTheme);
            themeIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(92)));
            deleteIcon = findImageView(R.id.mAddDelete);
            if (LauncherShare.profile.childCount <= 1) deleteIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(108)));
            attachTouchListeners(loadIcon);
            attachTouchListeners(themeIcon);
            attachTouchListeners(deleteIcon);
            loadNameText = findTextView(R.id.mTvLoadName);
            loadNameText.setText(StringTable.getString(72));
            themeNameText = findTextView(R.id.mTvThemeName);
            themeNameText.setText(StringTable.getString(73));
            deleteNameText = findTextView(R.id.mTvDeleteName);
            deleteNameText.setText(StringTable.getString(74));
            inforTitleText = findTextView(R.id.mTvInforTitle);
            inforTitleText.setText(StringTable.getString(66));
            inforName0Text = findTextView(R.id.mTvInforName0);
            inforName0Text.setText(StringTable.getString(67));
            nameText = findTextView(R.id.mTvInforName1);
            inforBirth0Text = findTextView(R.id.mTvInforBitrh0);
            inforBirth0Text.setText(StringTable.getString(68));
            birthText = findTextView(R.id.mTvInforBitrh1);
            girlText = findTextView(R.id.mTvInforGirl);
            girlText.setText(StringTable.getString(69));
            boyText = findTextView(R.id.mTvInforBoy);
            boyText.setText(StringTable.getString(70));
            // The name and birth texts get this activity's click and touch listeners, like the
            // icons.
            attachTouchListeners(nameText);
            attachTouchListeners(birthText);
            selGirl0Text = findTextView(R.id.mSelGirl0);
            selGirl0Text.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(15)));
            selBoy0Text = findTextView(R.id.mSelBoy0);
            selBoy0Text.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(15)));
            selGirl1Icon = findImageView(R.id.mSelGirl1);
            selBoy1Icon = findImageView(R.id.mSelBoy1);
            attachTouchListeners(selGirl1Icon);
            attachTouchListeners(selBoy1Icon);
            // The password button background is a resource id, so createClickableButton treats it
            // as a resource rather than a theme index.
            passwordButton = createClickableButton(R.id.mBtnPsswd, R.drawable.key_rectangle_purple_off);
            passwordButton.setText(StringTable.getString(71));
            // OK starts with the disabled bitmap and switches to 139 when the static
            // okButtonEnabled is already true.
            okButton = createClickableButton(R.id.mAddOk, 138);
            cancelButton = createClickableButton(R.id.mAddCancel, 90);
            if (okButtonEnabled) okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));

            // data set-up
            nameText.setText(LauncherShare.settings.name);
            // The birth date is converted for display the same way as in updateOkButton.
            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            Date d;
            try { d = f.parse(LauncherShare.settings.birthDate);
                birthText.setText(df.format(d));
            } catch(Exception ex) { birthText.setText(LauncherShare.settings.birthDate); }
            // end data set-up

            String name = nameText.getText().toString().trim();
            // Both texts are trimmed, so text made only of spaces counts as empty.
            String date = birthText.getText().toString().trim();
            
            // password button
            if ( (name == null) || (name.length() <= 0) )
            {
               // With an empty name the password button is disabled and greyed.
               passwordButton.setEnabled(false);
               passwordButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
            }
            else
            {
               passwordButton.setEnabled(true);
               passwordButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
            }

            // delete button
            if ( (setupMode) || (LauncherShare.profile.childCount <= 1) ) 
            {
               // Delete is greyed in setup mode or when at most one child exists.
               deleteNameText.setTextColor(0xffc0c0be);
               deleteIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(108)));
            }
            else 
            {
               deleteNameText.setTextColor(0xffbee51b);
               deleteIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(109)));
            }
            
            // Draws the child's avatar into addChildIcon0 over the bitmap set earlier.
            LauncherShare.applyBackground(addChildIcon0);
            
            // OK button and gender selection
            if ( ( (name != null) && (date != null) && (name.length() > 0) && (date.length() > 0) && (LauncherShare.settings.gender != -1) ) || (forceOkRefresh) )
            {
               // This block runs when the fields are complete, or once after leaving the theme
               // page. The inner check then picks the OK state. For example, coming back with an
               // empty name disables OK and still draws the gender mark. Without the force flag
               // and with incomplete fields, both marks are cleared and OK keeps its earlier
               // state.
               forceOkRefresh = false; // clear this!
               if ( (name == null) || (date == null) || (name.length() <= 0) || (date.length() <= 0) || (LauncherShare.settings.gender == -1) )
               {
                  okButtonEnabled = false;
                  okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
               }
               else
               {
                  okButtonEnabled = true;
                  okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
               }

               // A gender of 0 puts bitmap 12 on selBoy1Icon and clears selGirl1Icon. A gender of
               // 1 does the reverse.
               if (LauncherShare.settings.gender == 0)
               {
                  selGirl1Icon.setBackgroundResource(0);
                  selBoy1Icon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(12)));
               }
               else if (LauncherShare.settings.gender == 1)
               {
                  selGirl1Icon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(12)));
                  selBoy1Icon.setBackgroundResource(0);
               }
            }
            else
            {
               selGirl1Icon.setBackgroundResource(0);
               selBoy1Icon.setBackgroundResource(0);
            }
            
            // reset dialog input results
            DialogInput.resultText = null;
            // The serial results are cleared together with resultText, so the next dialog starts
            // empty.
            DialogInput.serial0 = null;
            DialogInput.serial1 = null;
            DialogInput.serial2 = null;
            
            LauncherShare.applyBackground(addChildIcon0);
        }
        else if (currentPage == 2)
        {
            // check screen size and adjust next
            if (LauncherShare.screenSize.compareTo("800*480") == 0)
            {
                // Page 2: sizes per screen. The canvas is 6 pixels taller than the list on the
                // 800-wide sizes and 8 pixels taller elsewhere.
                panelHeight = 143;
                listHeight = 283;
                canvasHeight = listHeight + 6;
                canvasWidth = 41;
                scrollBarWidth = 35;
                visibleRows = 4;
            }
            else if (LauncherShare.screenSize.compareTo("800*600") == 0)
            {
                panelHeight = 175;
                listHeight = 283;
                canvasHeight = listHeight + 6;
                canvasWidth = 41;
                scrollBarWidth = 35;
                visibleRows = 4;
            }
            else
            {
                panelHeight = 234;
                listHeight = 377;
                canvasHeight = listHeight + 8;
                canvasWidth = 53;
                scrollBarWidth = 45;
                visibleRows = 5;
            }
            // The thumb starts at the full list height and is shortened below when some themes
            // need scrolling.
            scrollBarHeight = listHeight;
            // The page opens on the child's stored theme, which picks the previews, the list
            // selection and the highlight.
            selectedThemeIndex = LauncherShare.settings.themeIndex; 

            DialogSetHelp.helpIndex = 3;
            DialogSetHelp.initialCode = 15;

            titleText = findTextView(R.id.mTvTitle);
            titleText.setText(StringTable.getString(42));
            subtitleText = findTextView(R.id.mTvTheme);
            subtitleText.setText(StringTable.getString(84));
            addChildIcon0 = findImageView(R.id.mAddChildIcon0);
            addChildIcon0.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0)));
            addChildIcon1 = findImageView(R.id.mAddChildIcon1);
            childNameText = findTextView(R.id.tvChildName);
            childNameText.setText(LauncherShare.settings.name);
            if(LauncherShare.settings.gender == 0)
                addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(35)));
            else if (LauncherShare.settings.gender == 1)
                addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(36)));
            LauncherShare.applyBackground(addChildIcon0);
            // On the theme page OK starts with the enabled bitmap.
            okButton = createClickableButton(R.id.mAddOk, 139);
            cancelButton = createClickableButton(R.id.mAddCancel, 90);
            themeListView = findImageView(R.id.mIvThemeList);
            themeListView.setBackgroundResource(R.drawable.frameblockoutlineblue);

            previewIcon = findImageView(R.id.mIvPreviewIcon);
            // Passing true finds the preview views first, which must happen before any call that
            // reuses them.
            updatePreviews(true, selectedThemeIndex);
            previewIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeBitmaps[selectedThemeIndex]));
            previewText = findTextView(R.id.mTvPreview);
            previewText.setText(StringTable.getString(85));

            themeList = (ListView)findViewById(R.id.mListView);
            themeList.setVisibility(View.VISIBLE);
            
            // A new adapter is created on each visit, with its selection and highlight set to the
            // stored theme. The item-click and scroll listeners get this activity.
            themeAdapter = new ThemeAdapter(this);
            themeAdapter.setSelectedTheme(selectedThemeIndex);
            themeAdapter.setHighlightedTheme(selectedThemeIndex);
            themeList.setAdapter(themeAdapter);
            themeList.setSelection(selectedThemeIndex);
            themeList.setItemsCanFocus(true);
            themeList.setOnItemClickListener(new ManageChildItemClickListener(this));
            themeList.setOnScrollListener(new ManageChildScrollListener(this));
            themeButton = createClickableButton(R.id.mBtnTheme, R.drawable.key_rectangle_purple_off);
            themeButton.setText(StringTable.getString(86));
            // The theme button is created with listeners and then removed from layout.
            themeButton.setVisibility(View.GONE);
          
            // scroll bar background
            scrollBgView = findImageView(R.id.mIvScrollBG);
            
            // Background bitmap 49 is cut into a top cap, a middle slice and a bottom cap starting
            // at remainderHeights. The caps keep their size and the middle is scaled to fill. For
            // example, on 1024*768 the canvas is 53x385: the top 27 rows go at 0, the bottom cap
            // goes at 358, and 361 source rows are fitted into rows 27 to 358. The source must be
            // at least remainderHeights + topHeight rows tall, or Bitmap.createBitmap throws.
            int sliceHeights, remainderHeights, topHeight;
            if ( (LauncherShare.screenSize.compareTo("1024*720") == 0) ||
                 (LauncherShare.screenSize.compareTo("1024*768") == 0) )
            {
                sliceHeights = 361;
                remainderHeights = 388;
                topHeight = 27;
            }
            else
            {
                sliceHeights = 280;
                remainderHeights = 305;
                topHeight = 20;
            }
            Bitmap src = LauncherShare.themeLoader.getBitmap(49);
            Bitmap dest = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Bitmap topSrc = Bitmap.createBitmap(src, 0, 0, canvasWidth, topHeight);
            Bitmap middleSrc = Bitmap.createBitmap(src, 0, topHeight, canvasWidth, sliceHeights);
            Bitmap bottomSrc = Bitmap.createBitmap(src, 0, remainderHeights, canvasWidth, topHeight);
            Canvas destCanvas = new Canvas(dest);
            destCanvas.drawBitmap(topSrc, 0, 0, null);
            destCanvas.drawBitmap(bottomSrc, 0, canvasHeight - topHeight, null);
            destCanvas.drawBitmap(middleSrc, new Rect(0, 0, canvasWidth, sliceHeights),
                                             new Rect(0, topHeight, canvasWidth, canvasHeight - topHeight), null);
            scrollBgView.setBackgroundDrawable(new BitmapDrawable(dest));
            
            scrollIconView = findImageView(R.id.mIvScrollIcon);
            if (themeAdapter != null)
            {
                int itemCount = themeAdapter.getCount(); // number of list elements
                // Only themes beyond visibleRows need scrolling. visibleRows is 4 on 800-wide
                // screens and 5 otherwise. When every theme fits, the scroll background and thumb
                // are hidden.
                itemCount = itemCount - visibleRows;
                if (itemCount > 0)
                {
                    // Row height used to size the thumb: 59 on 1024-wide screens and 56 elsewhere.
                    int itemHeight = 56;
                    if ( (LauncherShare.screenSize.compareTo("1024*720") == 0) ||
                         (LauncherShare.screenSize.compareTo("1024*768") == 0) ) itemHeight = 59;
                    android.widget.AbsoluteLayout.LayoutParams params = (android.widget.AbsoluteLayout.LayoutParams)scrollIconView.getLayoutParams();
                    // The thumb shrinks by one row height for each theme beyond visibleRows. On
                    // 800*480 with 7 themes there are 7 - 4 = 3 extra rows, so the thumb is 283 -
                    // 56*3 = 115. With 10 themes it would be 283 - 336 = -53, and the next line
                    // raises it to the scroll bar width of 35. That also keeps the thumb bitmap
                    // below from getting a height of zero or less, which Bitmap.createBitmap
                    // rejects.
                    params.height = listHeight - (itemHeight * itemCount);
                    if (params.height < scrollBarWidth) params.height = scrollBarWidth;
                    scrollBarHeight = params.height;
                    // For example, 283 - 115 = 168, the track length left for the thumb to move.
                    listHeight = listHeight - scrollBarHeight;
                    // The thumb is laid out at once with the new height instead of waiting for the
                    // next layout pass.
                    scrollIconView.layout(params.x, params.y, params.x + params.width, params.y + params.height);
                    
                    if ( (LauncherShare.screenSize.compareTo("1024*720") == 0) ||
                         (LauncherShare.screenSize.compareTo("1024*768") == 0) )
                    {
                        // The thumb is built from bitmap 75 with the same three-part scheme and
                        // smaller caps. For example, a 35x115 thumb on 800*480 gets 18-row caps at
                        // 0 and 97, with 150 source rows fitted into rows 18 to 97.
                        sliceHeights = 197;
                        remainderHeights = 220;
                        topHeight = 23;
                    }
                    else
                    {
                        sliceHeights = 150;
                        remainderHeights = 172;
                        topHeight = 18;
                    }
                    src = LauncherShare.themeLoader.getBitmap(75);
                    dest = Bitmap.createBitmap(scrollBarWidth, scrollBarHeight, Bitmap.Config.ARGB_8888);
                    topSrc = Bitmap.createBitmap(src, 0, 0, scrollBarWidth, topHeight);
                    middleSrc = Bitmap.createBitmap( src, 0, topHeight, scrollBarWidth, sliceHeights);
                    bottomSrc = Bitmap.createBitmap(src, 0, remainderHeights, scrollBarWidth, topHeight);
                    destCanvas = new Canvas(dest);
                    destCanvas.drawBitmap(topSrc, 0, 0, null);
                    destCanvas.drawBitmap(bottomSrc, 0, scrollBarHeight - topHeight, null);
                    destCanvas.drawBitmap(middleSrc, new Rect(0, 0, scrollBarWidth, sliceHeights),
                                                     new Rect(0, topHeight, scrollBarWidth, scrollBarHeight - topHeight), null);
                    scrollIconView.setBackgroundDrawable(new BitmapDrawable(dest));
                }
                else
                {
                    // When every theme fits, both scroll views are removed from layout.
                    scrollBgView.setVisibility(View.GONE);
                    scrollIconView.setVisibility(View.GONE);
                }
            }
            // The drag listener is attached even when the thumb is hidden.
            scrollIconView.setOnTouchListener(new ManageChildScrollBarTouchListener(this));
        }
        else if (currentPage == 3)
        {
            // Page 3: shortcuts to the existing lists of the current child. filterDir is set from
            // that child's name.
            DialogSetHelp.helpIndex = 29;
            DialogSetHelp.initialCode = 15;

            LauncherShare.filterDir = "/data/data/com.belnotia.interactive.launcher/" + LauncherShare.settings.name + "/";
            titleText = findTextView(R.id.mTvTitle);
            titleText.setText(StringTable.getString(42));
            subtitleText = findTextView(R.id.mTvData);
            String text = LauncherShare.settings.name + " " + StringTable.getString(213);
            subtitleText.setText(text);
            addChildIcon0 = findImageView(R.id.mAddChildIcon0);
            addChildIcon1 = findImageView(R.id.mAddChildIcon1);
            childNameText = findTextView(R.id.tvChildName);
            childNameText.setText(LauncherShare.settings.name);
            if (LauncherShare.settings.gender == 0)
                addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(35)));
            else
                addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(36)));
            cancelButton = createClickableButton(R.id.mReback, 86);
            LauncherShare.applyBackground(addChildIcon0);
            // Each list button gets its own theme bitmap. They all get this activity's click and
            // touch listeners.
            existTimeButton = createClickableButton(R.id.mBtnExistTime, 102);
            existChildButton = createClickableButton(R.id.mBtnExistChild, 94);
            existBlackButton = createClickableButton(R.id.mBtnExistBlack, 98);
            existIntentButton = createClickableButton(R.id.mBtnExistIntent, 100);
            existWhiteButton = createClickableButton(R.id.mBtnExistWhite, 104);
            existAppiButton = createClickableButton(R.id.mBtnExistAppi, 96);
            existTimeText = findTextView(R.id.mTvExistTime);
            existTimeText.setText(StringTable.getString(214));
            existChildText = findTextView(R.id.mTvExistChild);
            existChildText.setText(StringTable.getString(215));
            existBlackText = findTextView(R.id.mTvExistBlack);
            existBlackText.setText(StringTable.getString(217));
            existIntentText = findTextView(R.id.mTvExistIntent);
            existIntentText.setText(StringTable.getString(218));
            existWhiteText = findTextView(R.id.mTvExistWhite);
            existWhiteText.setText(StringTable.getString(216));
            existAppiText = findTextView(R.id.mTvExistAppi);
            existAppiText.setText(StringTable.getString(237));
        }
    }
    
   @Override
   public void onResume()
   {
      // Restores the help codes for pages 0 to 2. Page 3 keeps whatever codes were set last.
      if (currentPage ==0)
      {
         DialogSetHelp.helpIndex = 2;
         DialogSetHelp.initialCode = 25;
      }
      else if (currentPage ==1)
      {
         DialogSetHelp.helpIndex = 2;
         DialogSetHelp.initialCode = 25;
      }
      else if (currentPage ==2)
      {
         DialogSetHelp.helpIndex = 3;
         DialogSetHelp.initialCode = 15;
      }

      android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
      // Fullscreen and one more raw flag bit are added to the window's existing flags, not
      // replacing them.
      params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | 0x80000000;
      getWindow().setAttributes(params);

      // Lets the window extend outside the screen decorations before super.onResume runs.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    
      super.onResume();
   }}
