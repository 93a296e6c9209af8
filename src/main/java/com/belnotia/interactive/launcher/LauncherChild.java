/*
 * Runs the child-mode home screen: onCreate shows a spinning loading image and the status bar,
 * then starts LauncherChildLoadThread, and the setup methods here build the screen from the
 * installed app catalog and the saved layout files. loadInstalledApps fills appCatalog, loadLayout
 * matches the records of ScreenLayout.def against it to fill six dock slots and seventy page
 * slots, and setupPager turns the page slots into a nine-page ViewPager whose outer pages copy the
 * inner edge pages. Apps started from the dock are checked against the time limit, remembered for
 * killRecentProcesses and timed for analytics on return. Adding or removing an app through a
 * sub-activity updates the slots and rewrites ScreenLayout.def.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LauncherChild extends Activity
{
    /**
     * Static so code outside this activity can reach the card and host status buttons; onDestroy
     * sets both back to null.
     */
    public static Button cardButton;
    public static Button hostButton;
    Button arrowLeftButton;
    Button arrowRightButton;
    Animation animation;
    ImageView bg0;
    ImageView bg1;
    ImageView bg2;
    ImageView background;
    private Button batteryButton;
    private TextView batteryText;
    Handler handler;
    /**
     * Seven groups of four theme bitmap indices, one group per page button; loadLayout fills the
     * first two values of each group and arrangeSlots derives the rest.
     */
    int[] layoutSlots;
    /**
     * Seven page buttons; button i stands for pager page i + 1, so the wrap-around pages 0 and 8
     * have no button.
     */
    Button[] upButtons;
    ItemGridAdapter pageAdapter;
    ViewPager pager;
    /**
     * Slot targeted by the add or remove sub-activity: values of 10000 and above mean dock slot
     * pendingSlot - 10000, lower values index pageApps.
     */
    int pendingSlot;
    /**
     * Seventy page slots, ten per page over seven real pages; null marks an empty slot.
     */
    AppInfo[] pageApps;
    PackageManager packageManager;
    private TextView timeText;
    private GoogleAnalytics analytics;
    private Tracker tracker;
    private Button usbButton,volumeUpButton,volumeDownButton, wifiButton, homeButton;
    Button kdiButton;
    private AppPagerAdapter pageChangeListener;
    private LayoutInflater inflater;
    /**
     * Icon entries fed to ItemGridAdapter; setupPager appends 90 on every call, so the list must
     * be cleared before a rebuild.
     */
    private List pages, gridViews;
    int pageCount, currentPage, startPage;
    /**
     * Package names started from the dock; killRecentProcesses kills and removes the ones it finds
     * running.
     */
    ArrayList recentProcesses;
    /**
     * Package and start time of the last dock launch; onResume reports the elapsed time and resets
     * both, and onStop skips its session timing while lastPackage is non-empty.
     */
    String lastPackage;
    long launchTime;
    private long startTime;
    ImageView loadingImage,selIcon,middleIcon;
    TextView loadingProfileText,selName;
    Button selectButton;
    ImageView loadingStatusBg,pagerImage;
    public AppListAdapter appCatalog;
    Button downButtons[], helpButton, voiceButton;
    Message message;
    /**
     * showAllApps is 1 when App.def starts with "*" or is missing and 0 otherwise; ready becomes 1
     * through setReady.
     */
    int ready,showAllApps;
    View.OnLongClickListener longClickListener;
    private BroadcastReceiver receiver;
    /**
     * Six dock slots shown on downButtons; null marks an empty slot.
     */
    AppInfo dockApps[];
    
    /**
     * Only sets defaults; views are looked up later, after onCreate has set the content layout.
     * The pager holds nine pages and starts on index 4, the middle one.
     */
    public LauncherChild()
    {
        upButtons = new Button[7];
        downButtons = new Button[6];
        pages = new ArrayList();
        pageCount = 9;
        startPage = 4;
        currentPage = 4;
        appCatalog = null;
        showAllApps = 1;
        layoutSlots = new int[28];
        pageApps = new AppInfo[70];
        dockApps = new AppInfo[6];
        recentProcesses = new ArrayList();
        lastPackage = "";
        launchTime = 0L;
        startTime = 0L;
        handler = new LauncherChildHandler(this);
        message = new Message();
        ready = 0;
        longClickListener = new ChildLongClickListener(this);
        receiver = null;
    }

    /**
     * A drawableIndex of -1 clears the background, values above 1000 are taken as resource ids,
     * and anything else is an index into the theme bitmaps. Listeners come from
     * LauncherShare.bindStatusButton, not from this class.
     */
    private Button setupButton(int layoutId, int drawableIndex) {
        Button button;
        button = (Button)findViewById(layoutId);
        button.setVisibility(View.VISIBLE);
        if(drawableIndex == -1)
            button.setBackgroundResource(0);
        else
        if(drawableIndex > 1000)
            button.setBackgroundResource(drawableIndex);
        else
        	button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(drawableIndex)));
        LauncherShare.bindStatusButton(this, button);
        return button;
    }

    /**
     * Like setupButton but with a ready drawable; a null drawable leaves the button with no
     * background, which is how empty dock slots appear. Click and touch listeners come from
     * bindClickListeners.
     */
    private Button setupButtonDrawable(int rid, Drawable drawable)
    {
        Button button = (Button)findViewById(rid);
        button.setVisibility(View.VISIBLE);
        button.setBackgroundDrawable(drawable);
        bindClickListeners(button);
        return button;
    }

    /**
     * Returns the catalog entry whose package name equals that of theApp, found by linear scan, so
     * the caller gets the catalog object with its label and icon rather than theApp; null input or
     * no match gives null. appCatalog is read without a check, so loadInstalledApps must have run
     * first.
     */
    private AppInfo findApp(AppInfo theApp)
    {
        if(theApp != null)
        {
            int i = 0;
            do
            {
                if(i >= appCatalog.items.size())
                    break;
                AppInfo temp = (AppInfo)appCatalog.items.get(i);
                if(temp.packageName.compareTo(theApp.packageName) == 0)
                    return temp;
                i++;
            } while(true);
        }
        return null;
    }

    /**
     * Each call attaches a new click listener and a new touch listener that is told which view it
     * belongs to.
     */
    private void bindClickListeners(View view)
    {
        view.setOnClickListener(new ChildClickListener(this));
        view.setOnTouchListener(new ChildTouchListener(this,view));
    }

    /**
     * Moves the pager without animation and redraws the seven page buttons: button i counts as
     * current when i equals page - 1 and then takes the bitmap at layoutSlots[i * 4 + 2],
     * otherwise the one at layoutSlots[i * 4]. For page 3 button 2 is highlighted; for pages 0 and
     * 8 no button matches, so none is.
     */
    final void showPage(int page)
    {
        currentPage = page;
        pager.setCurrentItem(page, false);
        int selected = page - 1;
        for(int i = 0; i < 7; i++)
            if(selected == i)
                upButtons[i].setBackgroundDrawable(new BitmapDrawable(loadBitmap(layoutSlots[i * 4 + 2])));
            else
                upButtons[i].setBackgroundDrawable(new BitmapDrawable(loadBitmap(layoutSlots[i * 4])));
    }

    /**
     * Theme bitmap lookup with the current theme index, used for the page button images.
     */
    static Bitmap loadBitmap(int resourceId) {
        return LauncherShare.bitmapLoader.getBitmap(resourceId, LauncherShare.settings.themeIndex, null);
    }

    /**
     * Same background rule as setupButton (-1 clears, above 1000 a resource id, else a bitmap
     * index), but the bitmap comes from bitmapLoader with the current theme index and no listeners
     * are bound.
     */
    final ImageView setupImageView(int id, int drawableIndex)
    {
        ImageView imageView = (ImageView)findViewById(id);
        if(drawableIndex == -1)
            imageView.setBackgroundResource(0);
        else
        if(drawableIndex > 1000)
            imageView.setBackgroundResource(drawableIndex);
        else
            imageView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(drawableIndex, LauncherShare.settings.themeIndex, null)));
        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    /**
     * Button form of setupImageView that also binds the click and touch listeners.
     */
    final Button setupIconButton(int rid, int drawableId)
    {
        Button button = (Button)findViewById(rid);
        button.setVisibility(View.VISIBLE);
        if(drawableId == -1)
            button.setBackgroundResource(0);
        else
        if(drawableId > 1000)
            button.setBackgroundResource(drawableId);
        else
            button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(drawableId, LauncherShare.settings.themeIndex, null)));
        bindClickListeners(button);
        return button;
    }

    /**
     * Empty slots and slots without a package name do nothing. When checkTimeLimit fails, the
     * TimeOver activity is opened instead of the app.
     */
    final void launchDockApp(int slot)
    {
        if(dockApps[slot] != null && dockApps[slot].packageName != null)
        {
            if(LauncherShare.checkTimeLimit())
            {
                Intent launchIntent = packageManager.getLaunchIntentForPackage(dockApps[slot].packageName);
                // The package is recorded for killRecentProcesses even when it has no launch
                // intent; the contains check keeps duplicates out of the list.
                if(!recentProcesses.contains(dockApps[slot].packageName))
                    recentProcesses.add(dockApps[slot].packageName);
                if(launchIntent != null)
                {
                    // lastPackage and launchTime feed the playtime timing sent in onResume once
                    // the user comes back.
                    lastPackage = dockApps[slot].packageName;
                    launchTime = System.currentTimeMillis();
                    // setFlags replaces whatever flags the intent had before NEW_TASK is added, so
                    // the app starts in a new task with activities above its target cleared.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LauncherShare.currentArea = 2;
                    startActivity(launchIntent);
                    // Sets this system setting to 1 while the app runs; onResume writes 0 again.
                    Settings.System.putInt(getContentResolver(), "isloginkurio", 1);
                }
            } else
            {
                Intent intent = new Intent(this, TimeOver.class);
                LauncherShare.currentArea = 2;
                startActivity(intent);
            }
        }
    }

    /**
     * For each group whose first value is a known base (0, 4, 8, 12, 16, 20 or 24), rewrites the
     * group as base + 2, base + 3, base, base + 1; a group with any other first value keeps what
     * loadLayout read. For example a group read as 4 becomes 6, 7, 4, 5, so its button starts on
     * 7, shows 6 when not current and 4 when current. None of the base + 2 values is itself a
     * base, so a second call changes nothing.
     */
    final void arrangeSlots()
    {
        for(int i = 0; i < 7; i++)
            if(layoutSlots[i * 4] == 0)
            {
                layoutSlots[i * 4 + 0] = 2;
                layoutSlots[i * 4 + 1] = 3;
                layoutSlots[i * 4 + 2] = 0;
                layoutSlots[i * 4 + 3] = 1;
            } else
            if(layoutSlots[i * 4] == 4)
            {
                layoutSlots[i * 4 + 0] = 6;
                layoutSlots[i * 4 + 1] = 7;
                layoutSlots[i * 4 + 2] = 4;
                layoutSlots[i * 4 + 3] = 5;
            } else
            if(layoutSlots[i * 4] == 8)
            {
                layoutSlots[i * 4 + 0] = 10;
                layoutSlots[i * 4 + 1] = 11;
                layoutSlots[i * 4 + 2] = 8;
                layoutSlots[i * 4 + 3] = 9;
            } else
            if(layoutSlots[i * 4] == 24)
            {
                layoutSlots[i * 4 + 0] = 26;
                layoutSlots[i * 4 + 1] = 27;
                layoutSlots[i * 4 + 2] = 24;
                layoutSlots[i * 4 + 3] = 25;
            } else
            if(layoutSlots[i * 4] == 12)
            {
                layoutSlots[i * 4 + 0] = 14;
                layoutSlots[i * 4 + 1] = 15;
                layoutSlots[i * 4 + 2] = 12;
                layoutSlots[i * 4 + 3] = 13;
            } else
            if(layoutSlots[i * 4] == 16)
            {
                layoutSlots[i * 4 + 0] = 18;
                layoutSlots[i * 4 + 1] = 19;
                layoutSlots[i * 4 + 2] = 16;
                layoutSlots[i * 4 + 3] = 17;
            } else
            if(layoutSlots[i * 4] == 20)
            {
                layoutSlots[i * 4 + 0] = 22;
                layoutSlots[i * 4 + 1] = 23;
                layoutSlots[i * 4 + 2] = 20;
                layoutSlots[i * 4 + 3] = 21;
            }

    }

    /**
     * Rewrites ScreenLayout.def in place: the 14 lines of page-button numbers stay, and everything
     * after them is replaced by 76 two-line records, 6 dock slots then 70 page slots, in the order
     * loadLayout reads them back. Each record holds the package name and apkPath, each ended by
     * char 10; an empty slot or a null apkPath gives an empty line. writeChars stores every
     * character as two bytes, high byte first.
     */
    private void saveLayout()
    {
        try
        {
            RandomAccessFile raf = new RandomAccessFile(LauncherShare.filterDir + "ScreenLayout.def", "rw");
            try
            {
                // Keep the 14 header lines, rewrite the app slots after them
                for(int i = 0; i < 14; i++)
                    ManageApplication.readLine(raf);

                // Truncating at the current position drops all old slot records, so a list with
                // fewer filled slots leaves no stale lines behind.
                raf.setLength(raf.getFilePointer());
                for(int tempSlot = 0; tempSlot < 6; tempSlot++)
                    if(dockApps[tempSlot] != null)
                    {
                        raf.writeChars(dockApps[tempSlot].packageName);
                        raf.writeChar(10);
                        if(dockApps[tempSlot].apkPath != null)
                            raf.writeChars(dockApps[tempSlot].apkPath);
                        raf.writeChar(10);
                    } else
                    {
                        raf.writeChar(10);
                        raf.writeChar(10);
                    }

                for(int tempSlot = 0; tempSlot < 70; tempSlot++)
                    if(pageApps[tempSlot] != null)
                    {
                        raf.writeChars(pageApps[tempSlot].packageName);
                        raf.writeChar(10);
                        if(pageApps[tempSlot].apkPath != null)
                            raf.writeChars(pageApps[tempSlot].apkPath);
                        raf.writeChar(10);
                    } else
                    {
                        raf.writeChar(10);
                        raf.writeChar(10);
                    }

                raf.close();
            }
            catch(Exception ex)
            {
                // On a write error the file is closed holding the header and whatever records were
                // written before the failure.
                ex.printStackTrace();
                try { raf.close(); } catch(Exception closeEx) { }
                return;
            }
        }
        catch(Exception ex)
        {
            // Reached when the file can't be opened, for example when filterDir does not exist;
            // nothing is written then.
            ex.printStackTrace();
        }
        return;
    }

    /**
     * Fills the main screen views from the theme and the loaded layout, so layoutSlots and
     * dockApps must already hold their loaded values when this runs.
     */
    final void setupMainScreen()
    {
        bg0 = (ImageView)findViewById(R.id.mBG0);
        bg0.setVisibility(View.VISIBLE);
        String customBackground = LauncherShare.settings.themeName;
        // A non-empty theme name takes theme bitmap 30 for the base background; otherwise the
        // shared bitmap at ThemeState.backgroundIndex is used.
        if(customBackground != null && customBackground.length() > 0)
        {
            Bitmap bitmap = LauncherShare.bitmapLoader.getBitmap(30, LauncherShare.settings.themeIndex, null);
            bg0.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else
        {
            bg0.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeBitmaps[ThemeState.backgroundIndex]));
        }
        bg1 = setupImageView(R.id.mBG1, 40);
        bg2 = setupImageView(R.id.mBG2, 37);
        pagerImage = setupImageView(R.id.mIvPager, 28);
        arrowLeftButton = setupIconButton(R.id.mBtnArrowL, 33);
        arrowRightButton = setupIconButton(R.id.mBtnArrowR, 41);
        kdiButton = setupIconButton(R.id.mKDI, 35);
        voiceButton = setupIconButton(R.id.mVoice, 43);
        helpButton = setupIconButton(R.id.mHelp, 31);
        // Page buttons start with the second value of each group, which is base + 3 after
        // arrangeSlots; showPage later switches them between the first and third values.
        upButtons[0] = setupIconButton(R.id.mBtnUp0, layoutSlots[1]);
        upButtons[1] = setupIconButton(R.id.mBtnUp1, layoutSlots[5]);
        upButtons[2] = setupIconButton(R.id.mBtnUp2, layoutSlots[9]);
        upButtons[3] = setupIconButton(R.id.mBtnUp3, layoutSlots[13]);
        upButtons[4] = setupIconButton(R.id.mBtnUp4, layoutSlots[17]);
        upButtons[5] = setupIconButton(R.id.mBtnUp5, layoutSlots[21]);
        upButtons[6] = setupIconButton(R.id.mBtnUp6, layoutSlots[25]);
        // Empty dock slots pass a null drawable and so show no background.
        downButtons[0] = setupButtonDrawable(R.id.mBtnDown0, dockApps[0] != null ? dockApps[0].icon : null);
        downButtons[1] = setupButtonDrawable(R.id.mBtnDown1, dockApps[1] != null ? dockApps[1].icon : null);
        downButtons[2] = setupButtonDrawable(R.id.mBtnDown2, dockApps[2] != null ? dockApps[2].icon : null);
        downButtons[3] = setupButtonDrawable(R.id.mBtnDown3, dockApps[3] != null ? dockApps[3].icon : null);
        downButtons[4] = setupButtonDrawable(R.id.mBtnDown4, dockApps[4] != null ? dockApps[4].icon : null);
        downButtons[5] = setupButtonDrawable(R.id.mBtnDown5, dockApps[5] != null ? dockApps[5].icon : null);
        // All six dock buttons share the one long-click listener created in the constructor.
        downButtons[0].setOnLongClickListener(longClickListener);
        downButtons[1].setOnLongClickListener(longClickListener);
        downButtons[2].setOnLongClickListener(longClickListener);
        downButtons[3].setOnLongClickListener(longClickListener);
        downButtons[4].setOnLongClickListener(longClickListener);
        downButtons[5].setOnLongClickListener(longClickListener);
        selIcon = (ImageView)findViewById(R.id.mSelIcon);
        selIcon.setVisibility(View.VISIBLE);
        selName = (TextView)findViewById(R.id.mSelName);
        selName.setVisibility(View.VISIBLE);
        selectButton = setupIconButton(R.id.mSelect, 38);
        String profileName = LauncherShare.settings.name;
        // A null or empty profile name falls back to string 211 of StringTable.
        if(profileName != null && profileName.length() != 0)
            selName.setText(profileName);
        else
            selName.setText(StringTable.getString(211));
        LauncherShare.applyBackground(selIcon);
    }

    /**
     * Builds a new appCatalog, replacing any earlier one, from each installed package not named in
     * ManageApplication.systemPackages, in the order the package manager returns them.
     */
    final void loadInstalledApps()
    {
        appCatalog = new AppListAdapter(this);
        List<PackageInfo> installedPackages = getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < installedPackages.size(); i++)
        {
            PackageInfo info = installedPackages.get(i);
            boolean visible = true;
            // Packages listed in systemPackages are left out by exact name match.
            for(int k = 0; k < ManageApplication.systemPackages.length; k++)
            {
                if(info.applicationInfo.packageName.compareTo(ManageApplication.systemPackages[k]) == 0)
                {
                    visible = false;
                    break;
                }
            }
            if(visible)
            {
                AppInfo appInfo = new AppInfo();
                appInfo.name = info.applicationInfo.loadLabel(getPackageManager()).toString();
                appInfo.packageName = info.applicationInfo.packageName;
                // apkPath takes the application's className value; saveLayout writes it back as
                // the second line of each slot record.
                appInfo.apkPath = info.applicationInfo.className;
                try
                {
                    // Load the high density (240 dpi) icon from the package context
                    appInfo.icon = getApplicationContext().createPackageContext(info.applicationInfo.packageName, 2)
                            .getResources().getDrawableForDensity(info.applicationInfo.icon, 240);
                }
                catch(Exception ex)
                {
                    // Any failure with the package context or the density lookup falls back to the
                    // package manager's default icon.
                    appInfo.icon = info.applicationInfo.loadIcon(getPackageManager());
                }
                appCatalog.items.add(appInfo);
            }
        }
    }

    /**
     * Reads App.def for the show-all flag, then ScreenLayout.def for the page-button numbers and
     * the app slots, matching each saved package name against appCatalog through findApp.
     */
    final void loadLayout()
    {
        try
        {
            RandomAccessFile raf = new RandomAccessFile(LauncherShare.filterDir + "App.def", "r");
            try
            {
                // Only a first line equal to "*" sets showAllApps to 1; any other line, or null,
                // gives 0.
                if("*".equals(ManageApplication.readLine(raf)))
                    showAllApps = 1;
                else
                    showAllApps = 0;
                raf.close();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
                try { raf.close(); } catch(IOException closeEx) { }
            }
        }
        catch(FileNotFoundException ex)
        {
            // A missing App.def means all apps are shown.
            showAllApps = 1;
        }
        try
        {
            RandomAccessFile raf = new RandomAccessFile(LauncherShare.filterDir + "ScreenLayout.def", "r");
            try
            {
                // Reads up to 7 pairs, the first two values of each layoutSlots group; if a line
                // comes back null the loop stops and the unread groups keep their earlier values.
                for(int i = 0; i < 7; i++)
                {
                    String first = ManageApplication.readLine(raf);
                    if(first == null)
                        break;
                    layoutSlots[i * 4 + 0] = Integer.valueOf(first);
                    String second = ManageApplication.readLine(raf);
                    if(second == null)
                        break;
                    layoutSlots[i * 4 + 1] = Integer.valueOf(second);
                }
                // Runs even after the pair loop stopped early.
                arrangeSlots();
                // entry is only a lookup key and is reused for every record; what gets stored is
                // the catalog object findApp returns, or null when the package isn't in the
                // catalog.
                AppInfo entry = new AppInfo();
                entry.packageName = ManageApplication.readLine(raf);
                entry.apkPath = ManageApplication.readLine(raf);
                // Slots 0-5 belong to the dock, the following ones to the pages
                int slot = 0;
                while(entry.packageName != null)
                {
                    // Records 0-5 fill dockApps and records 6-75 fill pageApps[0] to pageApps[69],
                    // so record 16 lands in pageApps[10]; records from 76 on are read but not
                    // stored.
                    if(slot < 6)
                        dockApps[slot] = findApp(entry);
                    else if(slot < 16)
                        pageApps[slot - 6] = findApp(entry);
                    else if(slot < 26)
                        pageApps[slot - 6] = findApp(entry);
                    else if(slot < 36)
                        pageApps[slot - 6] = findApp(entry);
                    else if(slot < 46)
                        pageApps[slot - 6] = findApp(entry);
                    else if(slot < 56)
                        pageApps[slot - 6] = findApp(entry);
                    else if(slot < 66)
                        pageApps[slot - 6] = findApp(entry);
                    else if(slot < 76)
                        pageApps[slot - 6] = findApp(entry);
                    entry.packageName = ManageApplication.readLine(raf);
                    entry.apkPath = ManageApplication.readLine(raf);
                    slot++;
                }
                raf.close();
                return;
            }
            catch(IOException ex)
            {
                // On a read error the slots filled so far are kept.
                ex.printStackTrace();
                try { raf.close(); } catch(IOException closeEx) { }
            }
        }
        catch(FileNotFoundException ex)
        {
            // Without ScreenLayout.def all slots stay empty and layoutSlots keeps its zeros, since
            // arrangeSlots is not reached.
            ex.printStackTrace();
        }
    }

    final void setReady()
    {
        ready = 1;
    }

    /**
     * Kills background processes of apps started from the dock: each running process whose name is
     * in recentProcesses is removed from the list and passed to killBackgroundProcesses. Matching
     * is by process name, so a recorded package is only found while a process with exactly that
     * name runs; otherwise it stays in the list.
     */
    public final void killRecentProcesses()
    {
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        java.util.List procList = activityManager.getRunningAppProcesses();
        java.util.Iterator procIterator = procList.iterator();
        do
        {
            if(!procIterator.hasNext())
                break;
            android.app.ActivityManager.RunningAppProcessInfo procInfo = (android.app.ActivityManager.RunningAppProcessInfo)procIterator.next();
            // An exception for one process is ignored so the remaining processes are still
            // checked.
            try
            {
                if(recentProcesses.contains(procInfo.processName))
                {
                    recentProcesses.remove(procInfo.processName);
                    activityManager.killBackgroundProcesses(procInfo.processName);
                }
            }
            catch(Exception ex) { }
        } while(true);
    }

    /**
     * Appends 90 icon entries, ten per page for nine pages, then creates the adapters, binds the
     * ViewPager and inflates one grid view per page.
     */
    public final void setupPager()
    {
        int pageAppIndex = 0;
        for(pageAppIndex = 0; pageAppIndex < 90; pageAppIndex++)
        {
            IconEntry iconEntry = new IconEntry();
            // The first and last page repeat the edge pages so paging wraps around
            int i;
            // Entries 0-9 copy pageApps[60-69], entries 80-89 copy pageApps[0-9], and entries
            // 10-79 map to pageApps[index - 10]; for example entry 25 shows pageApps[15], the
            // sixth icon of the first real page after the wrap page.
            if(pageAppIndex < 10)
                i = pageAppIndex + 60;
            else
            if(pageAppIndex >= 80)
                i = pageAppIndex - 80;
            else
                i = pageAppIndex - 10;
            // Empty slots still get an entry with null fields, so every page keeps ten positions.
            if(pageApps[i] == null)
            {
                iconEntry.icon = null;
                iconEntry.activeIcon = null;
                iconEntry.label = null;
            } else
            {
                iconEntry.icon = pageApps[i].icon;
                // Filled slots also get theme bitmap 29 as their active icon.
                iconEntry.activeIcon = new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(29, LauncherShare.settings.themeIndex, null));
                iconEntry.label = pageApps[i].name;
            }
            pages.add(iconEntry);
        }

        pageAdapter = new ItemGridAdapter(this, pages);
        // Page count is the adapter's count divided by ten icons per page.
        pageCount = pageAdapter.getCount() / 10;
        pageChangeListener = new AppPagerAdapter(this);
        pager = (ViewPager)findViewById(R.id.viewpagerLayout);
        pager.setAdapter(pageChangeListener);
        gridViews = new ArrayList();
        inflater = getLayoutInflater();
        // Grid views are inflated once per page with no parent.
        for(int j = 0; j < pageCount; j++)
        	gridViews.add(inflater.inflate(R.layout.gridlayout, null));

        pager.setOnPageChangeListener(new ChildPageChangeListener(this));
    }

    /**
     * Leaves child mode: clears the static reference set in onCreate, cancels the three
     * time-control alarms and their receivers, stops the AlertBar service, kills apps started from
     * the dock, clears DialogDisplayText.current, then opens LauncherStart and finishes with a
     * fade.
     */
    public final void returnToStart()
    {
        TimeOverDialog.launcherChild = null;

		AlarmScheduler.cancelAlarm(getApplicationContext(), AlarmScheduler.fiveMinAction);
		AlarmScheduler.cancelAlarm(getApplicationContext(), AlarmScheduler.timeOverAction);
		AlarmScheduler.cancelAlarm(getApplicationContext(), AlarmScheduler.fiveMinCloseAction);
        
		// Any exception here is ignored, but it skips the remaining calls of this block, including
		// the service stop.
		try{
        	AlarmScheduler.unregisterAlarmReceiver(getApplicationContext(), AlarmScheduler.fiveMinAction);
			AlarmScheduler.unregisterAlarmReceiver(getApplicationContext(), AlarmScheduler.timeOverAction);
			AlarmScheduler.unregisterAlarmReceiver(getApplicationContext(), AlarmScheduler.fiveMinCloseAction);
			stopService(new Intent(getApplicationContext(), AlertBar.class));
        }
        catch(Exception ex) { }
        killRecentProcesses();
        DialogDisplayText.current = null;
        startActivity(new Intent(this, LauncherStart.class));
        finish();
        // Called after startActivity and finish so the fade applies to the transition they start.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Volume keys change the volume directly with the system volume UI shown; the camera key is
     * consumed with no action; the home key returns false without reaching super; every other key
     * goes through normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent keyevent)
    {
    	boolean flag = true;
    	switch(keyevent.getKeyCode())
    	{
    	default:
    		return super.dispatchKeyEvent(keyevent);
    	case KeyEvent.KEYCODE_VOLUME_UP:
    		AudioManager audiomanager1 = (AudioManager)getSystemService(AUDIO_SERVICE);
    		audiomanager1.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
    		return flag;
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		AudioManager audiomanager = (AudioManager)getSystemService(AUDIO_SERVICE);
    		audiomanager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
    		return flag;
    	case KeyEvent.KEYCODE_CAMERA:
    		return flag;
    	case KeyEvent.KEYCODE_HOME: 
    		break;
    	}
    	return false;
    }

    /**
     * Handles the two sub-activity results for pendingSlot: request 10000 with result 0 places
     * AddApplication.currentEntry, and request 1000 with result 1000 empties the slot. For a dock
     * slot, e.g. pendingSlot 10002, only dockApps[2] and its button change; a page slot rebuilds
     * the whole pager. Both paths save the layout and clear currentEntry.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(10000 == requestCode && 0 == resultCode)
        {
            // Nothing changes when no entry was picked.
            if(AddApplication.currentEntry != null)
            {
                if(pendingSlot >= 10000)
                {
                    dockApps[pendingSlot - 10000] = AddApplication.currentEntry;
                    downButtons[pendingSlot - 10000].setBackgroundDrawable(dockApps[pendingSlot - 10000].icon);
                } else
                {
                    pageApps[pendingSlot] = AddApplication.currentEntry;
                    // pages is cleared first because setupPager appends; the new pager then
                    // returns to the middle page.
                    pages.clear();
                    setupPager();
                    pager.setCurrentItem(startPage, false);
                }
                saveLayout();
                AddApplication.currentEntry = null;
            }
        } else
        if(1000 == requestCode && 1000 == resultCode)
        {
            if(pendingSlot >= 10000)
            {
                dockApps[pendingSlot - 10000] = null;
                downButtons[pendingSlot - 10000].setBackgroundDrawable(null);
            } else
            {
                pageApps[pendingSlot] = null;
                pages.clear();
                setupPager();
                pager.setCurrentItem(startPage, false);
            }
            saveLayout();
            AddApplication.currentEntry = null;
        }
    }

    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    /**
     * Back always leaves child mode through returnToStart.
     */
    public void onBackPressed()
    {
    	returnToStart();
    }

    /**
     * Shows the loading screen and status bar, then starts LauncherChildLoadThread for the rest of
     * the setup.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainchild);
        
        Settings.System.putInt(getContentResolver(), "CHOMP_BlockIntent" , 1);
        // Registers this instance in the static field that returnToStart clears.
        TimeOverDialog.launcherChild = this;
        loadingImage = (ImageView)findViewById(R.id.mIvLoading);
        loadingImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(144)));
        loadingImage.setVisibility(View.VISIBLE);

        middleIcon = (ImageView)findViewById(R.id.mIconMiddle);
        middleIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(60)));
        middleIcon.setVisibility(View.VISIBLE);

        loadingProfileText = (TextView)findViewById(R.id.mTvLoadingProfile);
        loadingProfileText.setText(StringTable.getString(295));
        loadingProfileText.setVisibility(View.VISIBLE);

        background = (ImageView)findViewById(R.id.mBG);
        background.setVisibility(View.VISIBLE);
        loadingStatusBg = (ImageView)findViewById(R.id.mLoadingStatusBG);
        loadingStatusBg.setVisibility(View.VISIBLE);
        packageManager = getPackageManager();
        DialogInput.resultText = null;
        LauncherShare.refreshCurrentTime();
        timeText = (TextView)findViewById(R.id.mStatusTime);
        // -1 as an ARGB int is opaque white.
        timeText.setTextColor(-1);
        timeText.setTextSize(20f);
        try
        {
            // Formats the shared current time in the device's 12 or 24 hour style; on any failure
            // the preformatted LauncherShare.currentTime is shown.
            String time = DateFormat.getTimeFormat(this).format(Long.valueOf(LauncherShare.now.toMillis(true)));
            timeText.setText(time);
        }
        catch(Exception ex)
        {
            timeText.setText(LauncherShare.currentTime);
        }

        batteryText = (TextView)findViewById(R.id.mStatusBatteryText);
        volumeUpButton = setupButton(R.id.mStatusVAdd, 167);
        volumeDownButton = setupButton(R.id.mStatusVDec, 168);
        
        // Following setupButton's rule, -1 starts the usb, wifi, card and host buttons with no
        // background.
        usbButton = setupButton(R.id.mStatusUsb, -1);
        homeButton = setupButton(R.id.mStatusHome, 146); 
        batteryButton = setupButton(R.id.mStatusBattery, 163);
        wifiButton = setupButton(R.id.mStatusWifi, -1);
        cardButton = setupButton(R.id.mStatusCard, -1);
        hostButton = setupButton(R.id.mStatusHost, -1);
        // Each connection flag is true only when its system setting holds exactly 1; a missing
        // setting reads as 0.
        if(1 == Settings.System.getInt(getContentResolver(), "CHOMP_USBCONNECT", 0))
        {
            LauncherShare.usbConnected = true;
        } else
        {
            LauncherShare.usbConnected = false;
        }
        if(1 == Settings.System.getInt(getContentResolver(), "CHOMP_EXTSDCONNECT", 0))
        {
            LauncherShare.sdCardConnected = true;
        } else
        {
            LauncherShare.sdCardConnected = false;
        }
        if(1 == Settings.System.getInt(getContentResolver(), "CHOMP_HOSTCONNECT", 0))
        {
            LauncherShare.usbHostConnected = true;
        } else
        {
            LauncherShare.usbHostConnected = false;
        }
        // The spinner is set on the UI thread; the load thread only loads.
        LinearInterpolator interpolator = new LinearInterpolator();
        animation = new RotateAnimation(0.0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(1000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(interpolator);
        loadingImage.setAnimation(animation);
        animation.startNow();
        (new LauncherChildLoadThread(this)).start();
        // Kills the background processes of the browser and email packages on each create; a
        // failure on one is ignored and doesn't stop the other.
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        try
        {
            am.killBackgroundProcesses("com.android.browser");
        }
        catch(Exception ex) { }
        try
        {
            am.killBackgroundProcesses("com.android.email");
        }
        catch(Exception ex) { }
        // Tracker used by onResume and onStop for their timing events.
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.getTracker("UA-00000000-1");
        // Applies the shared typeface to every view under the decor view, after all views above
        // have been set up.
        LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(),this);
    }

    protected void onDestroy()
    {
        // Without this the static button fields would keep pointing at views of the destroyed
        // activity.
        hostButton = null;
        cardButton = null;
        super.onDestroy();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    
    public void onPause()
    {
        super.onPause();
    }

    public void onResume()
    {
        // Cleared on every resume; launchDockApp sets it to 1 just after an app starts.
        Settings.System.putInt(getContentResolver(), "isloginkurio" , 0);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Adds fullscreen and another raw window flag to the current attributes, then lets the
        // window lay out without limits.
        attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // launchTime is non-zero only after launchDockApp started an app, so the playtime timing
        // goes out once per dock launch, on the first resume after it.
        if(launchTime != 0L)
        {
            // The first code found in Build.DISPLAY, checked in this order, sets the country: a
            // string holding "UK" gives "gb", one holding both "US" and "DE" gives "us", and one
            // with none of the codes leaves it empty.
            String buildDisplay = Build.DISPLAY;
            String country = "";
            if(buildDisplay.indexOf("NL") != -1)
                country = "nl";
            else
            if(buildDisplay.indexOf("US") != -1)
                country = "us";
            else
            if(buildDisplay.indexOf("UK") != -1)
                country = "gb";
            else
            if(buildDisplay.indexOf("FR") != -1)
                country = "fr";
            else
            if(buildDisplay.indexOf("NL") != -1)
                country = "nl";
            else
            if(buildDisplay.indexOf("SV") != -1)
                country = "sv";
            else
            if(buildDisplay.indexOf("FI") != -1)
                country = "fi";
            else
            if(buildDisplay.indexOf("NB") != -1)
                country = "nb";
            else
            if(buildDisplay.indexOf("ES") != -1)
                country = "es";
            else
            if(buildDisplay.indexOf("DA") != -1)
                country = "da";
            else
            if(buildDisplay.indexOf("CH") != -1)
                country = "ch";
            else
            if(buildDisplay.indexOf("DE") != -1)
                country = "de";
            // Gender is "F" only when settings.gender is 1, "M" otherwise.
            String gender = "M";
            if(LauncherShare.settings.gender == 1)
                gender = "F";

            // The value is the milliseconds since launch, the name is country-gender-age such as
            // "de-F-8", and the label is the launched package.
            tracker.sendTiming("playtime", System.currentTimeMillis() - launchTime, country + "-" + gender + "-" + LauncherShare.getAgeYears(), lastPackage);
            launchTime = 0L;
            lastPackage = "";
        }
        super.onResume();
    }

    /**
     * Starts the session clock that onStop reads, starts activity tracking, shows the time and
     * registers the status receiver that onStop unregisters. Alarms are scheduled only when time
     * control or a time range is enabled.
     */
    protected void onStart()
    {
        startTime = System.currentTimeMillis();
        EasyTracker.getInstance().activityStart(this);
        LauncherShare.updateClockText(this, timeText);
        receiver = LauncherShare.registerClockReceiver(this, timeText, usbButton, wifiButton, batteryButton, batteryText, true);
        if(LauncherShare.timeControlEnabled || LauncherShare.timeRangeEnabled)
        {
			AlarmScheduler.scheduleAlarms(getApplicationContext());
        }
        super.onStart();
    }

    /**
     * Stops activity tracking, sends the session timing when no dock launch is pending and
     * unregisters the status receiver.
     */
    protected void onStop()
    {
        EasyTracker.getInstance().activityStop(this);

        String country = "";
        String buildDisplay = Build.DISPLAY;

        if(buildDisplay.indexOf("NL") != -1)
            country = "nl";
        else
        if(buildDisplay.indexOf("US") != -1)
            country = "us";
        else
        if(buildDisplay.indexOf("UK") != -1)
            country = "gb";
        else
        if(buildDisplay.indexOf("FR") != -1)
            country = "fr";
        else
        if(buildDisplay.indexOf("NL") != -1)
            country = "nl";
        else
        if(buildDisplay.indexOf("SV") != -1)
            country = "sv";
        else
        if(buildDisplay.indexOf("FI") != -1)
            country = "fi";
        else
        if(buildDisplay.indexOf("NB") != -1)
            country = "nb";
        else
        if(buildDisplay.indexOf("ES") != -1)
            country = "es";
        else
        if(buildDisplay.indexOf("DA") != -1)
            country = "da";
        else
        if(buildDisplay.indexOf("CH") != -1)
            country = "ch";
        else
        if(buildDisplay.indexOf("DE") != -1)
            country = "de";
        String gender = "M";
        if(LauncherShare.settings.gender == 1)
            gender = "F";
        // lastPackage stays set from launchDockApp until the next onResume, so a stop caused by
        // starting an app from the dock sends no session timing.
        if(lastPackage.equals(""))
        {
        	String datePattern ="dd/MM/yyyy";
        	SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
        	Calendar mCal = Calendar.getInstance();

            // The value is the milliseconds since onStart, the name is the country alone and the
            // label joins gender, age and today's date in dd/MM/yyyy form.
            tracker.sendTiming("session", System.currentTimeMillis() - startTime, country, gender + "-" + LauncherShare.getAgeYears() + "-" + dateFormat.format(new Date(mCal.getTimeInMillis())));
        }
        // Nulling the field keeps a later onStop from unregistering the same receiver again.
        if(receiver != null)
        {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onStop();
    }
}
