/*
 * Lets a parent choose which installed apps a child may use, and lays out the launcher's default
 * home screens. onCreate sizes the list and a hand-drawn scroll bar for the detected screen size,
 * then reads the saved selection from App.def (or falls back to defaultApps). loadApps then fills
 * the shared static appAdapter with every installed package not in systemPackages and marks the
 * selected ones. The static screenGrid and dockApps arrays hold a home layout: setDefaultLayout
 * fills them through findAppEntry, which needs appAdapter loaded first, and saveLayout writes them
 * with AppScreen.screenLayout to ScreenLayout.def. Pressing back leaves through launchNextScreen,
 * which picks the next activity from child count, setup mode, the back flag and whether the
 * selection changed.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManageApplication extends Activity {
	/**
	 * Assigned in onCreate before loadApps runs, because loadApps calls setAdapter on it.
	 */
	ListView appListView = null;
	Button saveButton = null;
	Button cancelButton = null;
	private Button screenLayoutButton = null;
	private Button resetAppButton = null;
	Button scrollBarCursorButton = null;
	Button scrollBarBgButton = null;
	Button lockButton = null;
	/**
	 * Set to 1 when the first line of App.def is exactly "*", otherwise 0; onCreate uses it to
	 * pick the lock button's theme bitmap.
	 */
	int selectAllFlag = 0;
	
	int iconGrabY = 0;
	int cursorGrabY = 0;
	/**
	 * Set only by onBackPressed; when true, launchNextScreen never opens AppScreen, even if the
	 * selection changed.
	 */
	boolean backPressed = false;
	
	/**
	 * Static and replaced on every loadApps call, so findAppEntry and setDefaultLayout always see
	 * the list from the most recent load.
	 */
	public static AppListAdapter appAdapter = null;
	/**
	 * First index runs 0 to 6 and second 0 to 9; saveLayout writes the slots in that order, and a
	 * null slot means an empty position.
	 */
	static AppInfo[][] screenGrid = new AppInfo[7][10];
	/**
	 * Six dock slots, written by saveLayout before the grid.
	 */
	static AppInfo[] dockApps = new AppInfo[6];
	
	Button barCursorButton = null;
	/**
	 * Starts at 490; onCreate changes it to 574 on a 1024*768 screen and to 396 on an 800*480
	 * screen.
	 */
	private int listMaxHeight=490;
	private boolean isLargeScreen=false;
	/**
	 * Rows that fit without scrolling: 6 by default, 9 on 1024*768. onCreate subtracts it from the
	 * adapter count to decide whether a scroll bar is needed.
	 */
	int visibleRows=6;
	
	/**
	 * One listener instance of each kind is shared by all the buttons below; both receive this
	 * activity so they can reach its fields.
	 */
	private View.OnClickListener clickListener             =new ManageApplicationClickListener(this);
	private View.OnTouchListener touchListener             =new ManageApplicationScrollTouchListener(this);
	
	private Button parentButton, kdiButton, voiceButton, helpButton;
	
	private TextView statusTimeText, batteryText;
	private Button wifiButton, batteryButton;
	private BroadcastReceiver statusReceiver = null;
	
	/**
	 * bitmapWidth and bitmapHeight size the scroll bar background image; scrollBarWidth is also
	 * the minimum cursor height.
	 */
	private int bitmapWidth, bitmapHeight, scrollBarWidth;
	/**
	 * listHeight starts as the scroll track height; once the cursor is sized it holds the track
	 * height minus the cursor height, which is the distance the cursor can travel.
	 */
	int listHeight, cellHeight, scrollBarHeight;
	
	/**
	 * Static copy of LauncherShare.filterDir with a fixed fallback path; App.def is read from
	 * here, while saveLayout uses filterDir directly.
	 */
	public static String dataDir = null;
	
	/**
	 * setDefaultLayout addresses these entries by fixed index (up to 34), so inserting or
	 * reordering entries moves icons to other slots. The whole array is also the selection used
	 * when App.def is missing.
	 */
	public static String[] defaultApps =
		{
			"com.android.music","com.android.gallery3d","com.android.calculator2","com.android.agenda","com.android.camera","com.android.wifi",
			"com.belnotia.interactive.sb","com.android.calendar","com.android.deskclock","com.android.aldiko","com.toongoggles.b", "tipitap.coloring.starter",
			"com.alligatorapps.boys","com.alligatorapps.girls","com.meegenius.reader", "air.com.kqinfo.SpottheDifferences",
			"com.rovio.angrybirds.pg13","com.halfbrick.fruitninjahd", "com.zeptolab.ctr.paid.nabi", "com.realarcade.DOJ", "com.twodboy.worldofgoofull", "com.disney.WMW_Kurio",
			"air.com.kqinfo.CookiesPuzzlek", "air.com.kqinfo.WorldCupSoccer", "air.com.kqinfo.GuesstheInstrument", "air.MagicDesigner", "com.mrNussBaum.firefly", "com.mrNussBaum.boxing",
			"com.mrNussBaum.conquerTheStates", "com.mrNussBaum.ladyLunch", "com.mrNussBaum.speedMath", "com.mrNussBaum.warpretzels","com.mrNussBaum.trimathlon", "com.belugabloo.store", "com.lima.doodlejump" 			
		};
	
	/**
	 * A package is left out of the app list only on an exact name match with an entry here.
	 */
	public static String[] systemPackages =
		{
			
			"com.android.providers.subscribedfeeds","com.android.quicksearchbox","android","com.android.inputmethod.latin","com.android.certinstaller",
			"com.android.providers.calendar","com.android.providers.contacts", "com.android.providers.drm", "com.android.providers.telephony","com.android.providers.downloads",
			"com.android.providers.downloads.ui", "com.google.android.syncadapters.calendar", "com.google.android.syncadapters.contacts",
			"com.google.android.gsf", "com.android.protips", "com.android.launcher", "com.belnotia.interactive.launcher", "com.android.wallpaper.livepicker",
			"com.android.providers.media", "com.google.android.location", "com.android.defcontainer", "com.android.packageinstaller", "com.android.settings",
			"com.android.providers.settings", "com.android.systemui","android.tts","com.android.term","com.android.providers.userdictionary" ,
			"com.android.providers.applications","com.android.server.vpn", "com.android.provision","com.android.inputmethod.pinyin","com.wd.AndroidDaemon",
			"com.android.bluetooth","com.android.browser","com.android.development","com.android.exchange","com.android.htmlviewer",
			"com.android.keychain","com.android.phone","jp.co.omronsoft.openwnn","com.svox.pico","com.android.speechrecorder","com.android.vpndialogs",
			"com.android.backupconfirm","com.android.sharedstoragebackup", "com.android.smspush", "com.adobe.flashplayer", "com.android.musicfx",
			"com.android.wallpaper"
		};
	
	/**
	 * resId -1 clears the background, a value above 1000 is used as an Android resource id, and
	 * anything else is a theme bitmap index. For example, 163 loads theme bitmap 163 and -1 leaves
	 * the button bare. The button is then bound as a status button.
	 */
	private Button setupButton(int btnId, int resId )
	{
		Button button = (Button) findViewById(btnId);
		button.setVisibility(View.VISIBLE);
		
		if(resId == -1)
		{
			button.setBackgroundResource(0);
		}
		else if(resId > 1000) // Loading directly from Resources - not from theme
		{
			button.setBackgroundResource(resId);
		}
		else 
		{
			button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(resId)));
		}
		LauncherShare.bindStatusButton(this, button);
		return button;
	}	
	
	/**
	 * Linear search of appAdapter that matches only entries with version != 0, meaning selected
	 * apps, and returns the first match. An unselected or missing app yields null, so its layout
	 * slot stays empty; null input also returns null.
	 */
	private static AppInfo findAppEntry(AppInfo appInfo)	
	{
		if (appInfo != null)
		{
			for (int i = 0; i < appAdapter.items.size(); i++) 
			{
				AppInfo appEntry = (AppInfo) appAdapter.items.get(i);
				if (appEntry.version != 0)
					if (appEntry.packageName.compareTo(appInfo.packageName) == 0)
						return appEntry;
			}
		}
		return null;
	}	
	
	/**
	 * Reads two-byte chars with readChar until '\n', matching the writeChars/writeChar format used
	 * by saveLayout. Any exception, including end of file, returns null, so a last line with no
	 * trailing newline comes back as null instead of its text.
	 */
	public static String readLine(RandomAccessFile file) 
	{
        char c;
        String retval = "";

        try {
                c = file.readChar();

                while ('\n' != c) {
                        retval += c;
                        c = file.readChar();
                }

        } catch (Exception e) {
                retval = null;
        }
        return retval;
	}	
	
	/**
	 * Writes 14 lines of screenLayout values (for each i from 0 to 6, [0][i] and then [1][i]),
	 * then the 6 dock slots, then the 70 grid slots. Each slot is two lines: packageName and then
	 * apkPath, or two empty lines. That makes 14 + 12 + 140 = 166 lines, so a reader can locate
	 * every slot by counting lines.
	 */
	public static void saveLayout()
	{
		int i, j;
			try {				
				RandomAccessFile raf = new RandomAccessFile(LauncherShare.filterDir + "ScreenLayout.def", "rw");	
				try {
					// Truncates the file so that lines left over from an older, longer file are
					// not read after the new data.
					raf.setLength(0);
				
					for (i = 0; i < 7; i++)
					{
						raf.writeChars(String.valueOf(AppScreen.screenLayout[0][i]));
						raf.writeChar('\n');
						raf.writeChars(String.valueOf(AppScreen.screenLayout[1][i]));
						raf.writeChar('\n');
					}

					for (i = 0; i < 6; i++)
					{
						if (dockApps[i] != null)
						{
							raf.writeChars(dockApps[i].packageName);
							raf.writeChar('\n');
							// The newline is written even when apkPath is null, so every slot
							// keeps exactly two lines.
							if (dockApps[i].apkPath != null)
								raf.writeChars(dockApps[i].apkPath);
							raf.writeChar('\n');
						}
						else
						{
							raf.writeChar('\n');
							raf.writeChar('\n');
						}
					}
					
					for (i = 0; i < 7; i++)
					{
						for (j = 0; j < 10; j++)
						{
							if (screenGrid[i][j] != null)
							{
								raf.writeChars(screenGrid[i][j].packageName);
								raf.writeChar('\n');
								if (screenGrid[i][j].apkPath != null)
									raf.writeChars(screenGrid[i][j].apkPath);
								raf.writeChar('\n');
							}
							else
							{
								raf.writeChar('\n');
								raf.writeChar('\n');
							}
						}
					}
					
					raf.close();
				} catch (Exception e) {						
					e.printStackTrace();
				} finally {
					raf.close();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}	
	}	
	
	// Places the default apps on the dock and the app screens
	static void setDefaultLayout(PackageManager packageManager)
	{
		// Only decides whether the store package (defaultApps[33]) is installed; storeInstalled
		// shifts several slots below.
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);
		boolean storeInstalled = false;
		for (int i = 0; i < packs.size(); i++)
		{
			if (packs.get(i).applicationInfo.packageName.compareTo("com.belugabloo.store") == 0)
			{
				storeInstalled = true;
				break;
			}
		}
		
		// A single AppInfo serves as the lookup key, and only its packageName is read by
		// findAppEntry. The slots receive the entries from appAdapter, never this object.
		AppInfo appInfo = new AppInfo();
		appInfo.packageName = defaultApps[8];
		// The dock gets defaultApps indices 8, 6, 0, 1, 4 and 2, in slot order 0 to 5.
		dockApps[0] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[6];
		dockApps[1] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[0];
		dockApps[2] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[1];
		dockApps[3] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[4];
		dockApps[4] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[2];
		dockApps[5] = findAppEntry(appInfo);
		
		appInfo.packageName = defaultApps[7];
		screenGrid[3][0] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[9];
		screenGrid[3][1] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[10];
		screenGrid[3][2] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[11];
		screenGrid[3][3] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[12];
		screenGrid[3][4] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[13];
		screenGrid[3][5] = findAppEntry(appInfo);
		
		// When Build.DISPLAY contains "NL", row 3 gets a shorter set and row 2 is left untouched.
		if (Build.DISPLAY.indexOf("NL") != -1)
		{
			appInfo.packageName = defaultApps[15];
			// With the store installed, index 15 goes to [3][7] and the store to [3][6]; without
			// it, index 15 takes [3][6].
			if (storeInstalled)
			{
				screenGrid[3][7] = findAppEntry(appInfo);
				appInfo.packageName = defaultApps[33];
				screenGrid[3][6] = findAppEntry(appInfo);
			}
			else
			{
				screenGrid[3][6] = findAppEntry(appInfo);
			}
		}
		else
		{
			appInfo.packageName = defaultApps[14];
			// With the store installed, index 14 moves to [3][9] and the store takes [3][6];
			// otherwise index 14 takes [3][6].
			if (storeInstalled)
			{
				screenGrid[3][9] = findAppEntry(appInfo);
				appInfo.packageName = defaultApps[33];
			}
			screenGrid[3][6] = findAppEntry(appInfo);
			appInfo.packageName = defaultApps[15];
			screenGrid[3][7] = findAppEntry(appInfo);
			appInfo.packageName = defaultApps[27];
			screenGrid[3][8] = findAppEntry(appInfo);
			appInfo.packageName = defaultApps[26];
			screenGrid[2][0] = findAppEntry(appInfo);
			appInfo.packageName = defaultApps[28];
			screenGrid[2][4] = findAppEntry(appInfo);
			appInfo.packageName = defaultApps[29];
			screenGrid[2][2] = findAppEntry(appInfo);
			appInfo.packageName = defaultApps[30];
			screenGrid[2][3] = findAppEntry(appInfo);
			appInfo.packageName = defaultApps[31];
			screenGrid[2][1] = findAppEntry(appInfo);
			appInfo.packageName = defaultApps[32];
			// [3][9] is already taken by index 14 when the store is installed, so index 32 goes to
			// [2][5] in that case.
			if (storeInstalled)
				screenGrid[2][5] = findAppEntry(appInfo);
			else
				screenGrid[3][9] = findAppEntry(appInfo);
		}
		
		appInfo.packageName = defaultApps[16];
		screenGrid[4][0] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[17];
		screenGrid[4][1] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[18];
		screenGrid[4][2] = findAppEntry(appInfo);
		// Probes whether package index 19 is installed: if so it fills [4][3], otherwise index 34
		// does. findAppEntry still returns null if the chosen app is not selected.
		try {
			packageManager.getPackageInfo(defaultApps[19], PackageManager.GET_META_DATA);
			appInfo.packageName = defaultApps[19];
		} catch (PackageManager.NameNotFoundException e) {
			appInfo.packageName = defaultApps[34];
		}
		screenGrid[4][3] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[20];
		screenGrid[4][4] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[21];
		screenGrid[4][5] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[22];
		screenGrid[4][6] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[23];
		screenGrid[4][7] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[24];
		screenGrid[4][8] = findAppEntry(appInfo);
		appInfo.packageName = defaultApps[25];
		screenGrid[4][9] = findAppEntry(appInfo);
	}
	
	/**
	 * Every branch starts one activity, finishes this one and fades. Single child in setup mode:
	 * back or no change goes to StartSetup, and a changed selection goes to AppScreen. Outside
	 * setup mode with any child count: a changed selection without back goes to AppScreen,
	 * otherwise ManageChild page 3. Several children in setup mode: back or no change returns to
	 * ManageChild page 0 and clears setupMode; a change goes to AppScreen.
	 */
	final void launchNextScreen()
	{
		if(LauncherShare.profile.childCount == 1){
			if(ManageChild.setupMode){
               if(backPressed){
            	   StartSetup.fromManageScreen = true;
            	   startActivity(new Intent(this,StartSetup.class));
            	   finish();
            	   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   
               }else{
            	   if(!appAdapter.selectionChanged){
            		   StartSetup.fromManageScreen = true;
                	   startActivity(new Intent(this,StartSetup.class));
                	   finish();
                	   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   
            	   }else{
            		   
                	    // Static flag set before AppScreen starts so the new activity can read it.
                	    AppScreen.finishOnReturn = false;
                   		startActivity(new Intent(this,AppScreen.class));
                   		finish();
                   		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            	   }
            	   
               }   
            }else{
               //app icon selection changed?
               if((appAdapter.selectionChanged) && (!backPressed) ){

            	    AppScreen.finishOnReturn = false;
               		startActivity(new Intent(this,AppScreen.class));
               		finish();
               		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
               }else{
                   // Static page index read by ManageChild when it starts.
                   ManageChild.currentPage = 3;  
                   startActivity(new Intent(this,ManageChild.class));
                   finish();
                   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
               }
               
            } 	
        }
		else {
			// In setup mode with more than one child, finishing here ends setup: setupMode is
			// cleared and ManageChild opens at page 0.
			if(ManageChild.setupMode){
				if(backPressed){
					StartSetup.fromManageScreen = true;
					ManageChild.currentPage = 0;
					ManageChild.setupMode = false;
					startActivity(new Intent(this, ManageChild.class));
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					if(!appAdapter.selectionChanged){
						   StartSetup.fromManageScreen = true;
						   ManageChild.currentPage = 0;
						   ManageChild.setupMode = false;
		            	   startActivity(new Intent(this,ManageChild.class));
		            	   finish();
		            	   overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   
					}else{
						   AppScreen.finishOnReturn = false;
				           startActivity(new Intent(this, AppScreen.class));
				           finish();
				           overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}			
				}
			}else{
                //app icon selection changed?
                if((appAdapter.selectionChanged) && (!backPressed) ){

               	    AppScreen.finishOnReturn = false;
               		startActivity(new Intent(this,AppScreen.class));
               		finish();
               		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else{
                    ManageChild.currentPage = 3;  
                    startActivity(new Intent(this,ManageChild.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                
             } 
		}
	}
	
	/**
	 * Builds a fresh adapter from the installed packages. list holds the selected package names; a
	 * listed package gets version 1 and any other gets 0, which later controls findAppEntry. For
	 * example, if list contains "com.android.music" and it is installed and not in systemPackages,
	 * its entry has version 1.
	 */
	protected final void loadApps(List list)
	{
		appAdapter = new AppListAdapter(this);
		String packageName;
		
		List packs = getPackageManager().getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++)
		{
			boolean selected = false;
			PackageInfo p = (PackageInfo) packs.get(i);

			selected = true;
			for (int k = 0; k < systemPackages.length; k++)
			{
				if (p.applicationInfo.packageName.compareTo(systemPackages[k]) == 0)
				{
					selected = false;
					break;
				}
			}
			
			if (selected)
			{
				AppInfo appEntry = new AppInfo();			
				try {
					// Loads the icon at density 240 from the package's own resources; if creating
					// the context or the drawable throws, the default loadIcon result is used
					// instead.
					Context context = getApplicationContext().createPackageContext(p.applicationInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
					appEntry.icon = context.getResources().getDrawableForDensity(p.applicationInfo.icon, 240);
				} catch(Exception e) {
					appEntry.icon = p.applicationInfo.loadIcon(getPackageManager());
				}

				appEntry.name = p.applicationInfo.loadLabel(getPackageManager()).toString();				
				appEntry.version = 0;
				packageName = p.applicationInfo.packageName;
				for (int k = 0; k < list.size(); k++)
				{
					if (packageName.compareTo((String) list.get(k)) == 0)
					{
						appEntry.version = 1;
						break;
					}
				}
				appEntry.packageName = p.applicationInfo.packageName;
				// Stores the application class name, which saveLayout writes as the slot's second
				// line, or an empty line when null.
				appEntry.apkPath = p.applicationInfo.className;
				appAdapter.items.add(appEntry);
			}
		}
		
		// Sorting happens before setAdapter, so the list shows the sorted order.
		Collections.sort(appAdapter.items, AppListAdapter.comparator);
		appListView.setAdapter(appAdapter);
	}	
		
	/**
	 * Volume and camera keys return true without reaching super, so they are consumed. Home
	 * returns false, and every other key takes the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = true;

		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_CAMERA:
     			break;
     		case KeyEvent.KEYCODE_HOME:	
     			b = false;
     			break;
     		default:
     			b = super.dispatchKeyEvent(event);
		}
		
		return b;
	}

	/**
	 * Acts only on request 121 with result 10000, which removes the current child: the count
	 * drops, the user list is saved, and the directory named after settings.name is cleared. With
	 * no children left the launcher exits; otherwise ManageChild opens at page 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 121)
		{
			if (resultCode == 10000)
			{	
				ManageChild.setupMode = false;
				LauncherShare.profile.childCount--;
				
				LauncherShare.loadOrSaveUserList(false);
				LauncherShare.clearDirectory(LauncherShare.settings.name);
				
				if (LauncherShare.profile.childCount <= 0)
					LauncherShare.exitLauncher(this, false, false);
				else
				{
					ManageChild.currentPage = 0;
					startActivity(new Intent(this, ManageChild.class));
			        finish();
			        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * super is not called; the activity closes through the finish call in launchNextScreen.
	 */
	@Override
	public void onBackPressed(){
		backPressed = true;
		launchNextScreen();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageapplication);
		
		// Screen sizes are compared as exact strings, e.g. "1024*768" gives 9 visible rows and a
		// 574 maximum height.
		isLargeScreen=LauncherShare.screenSize.compareTo("1024*768") == 0;
		if(isLargeScreen){
				visibleRows=9;
				listMaxHeight=574;
		}else{
			if(LauncherShare.screenSize.compareTo("800*480") == 0){
				listMaxHeight=396;
			}
		}

		TextView tv = (TextView)findViewById(R.id.tvTitle);
		tv.setText(StringTable.getString(42));
		tv = (TextView)findViewById(R.id.tvAppCaption);
		tv.setText(StringTable.getString(188));
		
		// The background image is a few pixels taller than the track: listHeight 372 gives 380 on
		// 1024*768, and 251 gives 257 on other sizes.
		if (isLargeScreen)//if screen is 1024*768
		{
			listHeight = 372;
			cellHeight = 204;

			bitmapHeight = listHeight + 8;
			bitmapWidth = 53;
			scrollBarWidth = 45;
		}
		else
		{
			if (LauncherShare.screenSize.compareTo("800*600") == 0)//if screen is 800*600
			{
				listHeight = 277;
				cellHeight = 203;

				bitmapHeight = listHeight + 6;
				bitmapWidth = 41;
				scrollBarWidth = 35;
			}
			else
			{
				listHeight = 251;
				cellHeight = 142;
				
				bitmapHeight = listHeight + 6;
				bitmapWidth = 41;
				scrollBarWidth = 35;
			}
		}
		scrollBarHeight = listHeight;
		
		dataDir = LauncherShare.filterDir;
		if (dataDir == null)
		{
			dataDir = "/data/data/com.belnotia.interactive.launcher/";
		}
		
		parentButton = (Button) findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
		kdiButton = (Button) findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
		voiceButton = (Button) findViewById(R.id.mVoice);
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
		helpButton = (Button) findViewById(R.id.mHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
		
		// In setup mode the parent button is shown but gets no header binding here.
		if(!ManageChild.setupMode) LauncherShare.bindHeaderButton(this, (Button) findViewById(R.id.mParent));
		LauncherShare.bindHeaderButton(this, (Button) findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, (Button) findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, (Button) findViewById(R.id.mHelp));
		
		saveButton = (Button)findViewById(R.id.btnSave);  
	    
		saveButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
		
		cancelButton = (Button)findViewById(R.id.btnCancel); 
		cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
		screenLayoutButton = (Button) findViewById(R.id.btnScreenLayout);
		resetAppButton = (Button) findViewById(R.id.btnResetApp);
		
		scrollBarCursorButton = (Button) findViewById(R.id.btnScrollBarCursor);
		scrollBarBgButton = (Button) findViewById(R.id.btnScrollBarBG);
		barCursorButton = (Button) findViewById(R.id.btnBarCursor);
		
		// The scroll bar background is cut from theme bitmap 49 into a top slice, a middle slice
		// starting at t1 and a bottom slice starting at t2, with the middle stretched to fit. For
		// example, with t1 20, middle 280 and bitmapHeight 257, the caps fill rows 0–20 and
		// 237–257 and the middle is squeezed into 217 rows.
		int middleBarHeight = 0;
		int t1 = 0, t2 = 0;
		if (LauncherShare.screenSize.compareTo("1024*720") != 0 && LauncherShare.screenSize.compareTo("1024*768") != 0)
		{
			t1 = 20;
			middleBarHeight = 280;
			t2 = t1 + middleBarHeight + 5;
		}
		else
		{
			t1 = 27;
			middleBarHeight = 361;
			t2 = t1 + middleBarHeight;
		}
		
		Bitmap uiBitmap = LauncherShare.themeLoader.getBitmap(49);
		Bitmap mapDrawable = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Bitmap topBar = Bitmap.createBitmap(uiBitmap, 0, 0, bitmapWidth, t1);			
		Bitmap middleBar = Bitmap.createBitmap(uiBitmap, 0, t1, bitmapWidth, middleBarHeight);
		Bitmap bottomBar = Bitmap.createBitmap(uiBitmap, 0, t2, bitmapWidth, t1);
		Canvas targetCanvas = new Canvas(mapDrawable);
		targetCanvas.drawBitmap(topBar, 0, 0, null);
		targetCanvas.drawBitmap(bottomBar, 0, bitmapHeight - t1, null);
		Rect destRect = new Rect(0, t1, bitmapWidth, bitmapHeight - t1);
		Rect srcRect = new Rect(0, 0, bitmapWidth, middleBarHeight);
		targetCanvas.drawBitmap(middleBar, srcRect, destRect, null); 		
		
		scrollBarBgButton.setBackgroundDrawable(new BitmapDrawable(mapDrawable));
		
		lockButton = (Button) findViewById(R.id.btnLock); 
		
		selectAllFlag = 0;
		
		saveButton.setOnTouchListener(touchListener);
		saveButton.setOnClickListener(clickListener);
		int buttonPartYPos = 0;
		// In setup mode cancel is hidden and save sits at y 210 (322 on 1024 screens); otherwise
		// cancel is shown and save sits at 130 (253).
		if(ManageChild.setupMode){
			
			if (LauncherShare.screenSize.compareTo("1024*720") != 0 && LauncherShare.screenSize.compareTo("1024*768") != 0)
				buttonPartYPos = 210;
			else
				buttonPartYPos = 322;
			cancelButton.setVisibility(View.INVISIBLE);
			
		}else{
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnTouchListener(touchListener);
			cancelButton.setOnClickListener(clickListener);
			
			if (LauncherShare.screenSize.compareTo("1024*720") != 0 && LauncherShare.screenSize.compareTo("1024*768") != 0)
				buttonPartYPos = 130;
			else
				buttonPartYPos = 253;
		}
		
		AbsoluteLayout.LayoutParams saveLayout = (AbsoluteLayout.LayoutParams) saveButton.getLayoutParams();
		saveLayout.y = buttonPartYPos;
		saveButton.setLayoutParams(saveLayout);
		lockButton .setOnClickListener(clickListener);
		
		screenLayoutButton.setOnTouchListener(touchListener);
		screenLayoutButton.setOnClickListener(clickListener);
		screenLayoutButton.setText(StringTable.getString(192));
		
		resetAppButton.setOnTouchListener(touchListener);
		resetAppButton.setOnClickListener(clickListener);
		resetAppButton.setText(StringTable.getString(191));
		
		scrollBarCursorButton.setOnTouchListener(touchListener);
		barCursorButton.setOnTouchListener(touchListener);
		
		Button btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
		btnSelectAll.setText(StringTable.getString(189));
		btnSelectAll.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		btnSelectAll.setOnTouchListener(touchListener);
		btnSelectAll.setOnClickListener(clickListener);
		
		Button btnDeselectAll = (Button) findViewById(R.id.btnDeselectAll);
		btnDeselectAll.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		btnDeselectAll.setOnTouchListener(touchListener);
		btnDeselectAll.setOnClickListener(clickListener);
		btnDeselectAll.setText(StringTable.getString(190));
		
		if (LauncherShare.settings != null)
		{
			View vPhoto = findViewById(R.id.vChildPhoto);
			View vPhotoFrame = findViewById(R.id.vChildPhotoFrame);
			// Gender 0 selects frame bitmap 35 and any other value selects 36; an empty or null
			// name shows string 67.
			if (LauncherShare.settings.gender == 0)
				vPhotoFrame.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(35)));
			else
				vPhotoFrame.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(36)));
			
			LauncherShare.applyBackground(vPhoto);
		
			TextView tvChildName = (TextView)findViewById(R.id.tvChildName);
			String childName = LauncherShare.settings.name;
			if (childName != null)
			{
				if (childName == null || childName.length() == 0)
					childName = StringTable.getString(67);
			}
			else
				childName = StringTable.getString(67);
			tvChildName.setText(childName);
		}	
		
		// Reads App.def: a first line of "*" sets selectAllFlag, and each later non-empty line is
		// a selected package name. If the file is missing, every defaultApps entry is selected. An
		// IOException keeps the names read so far.
		List filterList = new ArrayList();
		
		RandomAccessFile fp;
		try {
			fp = new RandomAccessFile(dataDir + "App.def", "r");
			try {				
				String s = readLine(fp);
				if (s != null && s.compareTo("*") == 0)
					selectAllFlag = 1;
				else
					selectAllFlag = 0;
				s = readLine(fp);
				while (s != null)
				{
					if (s.length() != 0)
						filterList.add(s);
					s = readLine(fp);
				}
				fp.close();
			} catch (IOException e) {						
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			for (int i = 0; i < defaultApps.length; i++)
				filterList.add(defaultApps[i]);
			e.printStackTrace();
		}			

		appListView = (ListView)findViewById(R.id.lvApps);  		
		loadApps(filterList);
		
		int itemCount;
		// Each list row beyond visibleRows shrinks the cursor by 40 px, down to a minimum of
		// scrollBarWidth. Example on an 800*480 screen: listHeight 251 with 10 apps gives 4 extra
		// rows, so the cursor is 251 − 160 = 91 and the travel is 160. With 20 apps the result is
		// negative, so the cursor clamps to 35 and the travel is 216.
		itemCount = appAdapter.getCount() - visibleRows;
		if (itemCount > 0)
		{
			AbsoluteLayout.LayoutParams scrollBarParam = (AbsoluteLayout.LayoutParams)scrollBarCursorButton.getLayoutParams();
			scrollBarParam.height = listHeight - itemCount * 40;
			if (scrollBarParam.height < scrollBarWidth)
				scrollBarParam.height = scrollBarWidth;
			scrollBarHeight = scrollBarParam.height;
			listHeight -= scrollBarParam.height;
			scrollBarCursorButton.layout(scrollBarParam.x, scrollBarParam.y, scrollBarParam.x + scrollBarParam.width, scrollBarParam.y + scrollBarParam.height);
			
			int topBarHeight, bottomBarPos, cursorMiddleHeight;
			
			if (LauncherShare.screenSize.compareTo("1024*720") != 0 && LauncherShare.screenSize.compareTo("1024*768") != 0)
			{
				topBarHeight = 18;
				cursorMiddleHeight = 150;
				bottomBarPos = topBarHeight + cursorMiddleHeight + 4;
			}
			else
			{
				topBarHeight = 23;
				cursorMiddleHeight = 197;
				bottomBarPos = topBarHeight + cursorMiddleHeight;
			}
			
			// The cursor image is built from theme bitmap 75 with the same top, stretched middle
			// and bottom slicing as the background.
			uiBitmap = LauncherShare.themeLoader.getBitmap(75);
			mapDrawable = Bitmap.createBitmap(scrollBarWidth, scrollBarHeight, Bitmap.Config.ARGB_8888);
			topBar = Bitmap.createBitmap(uiBitmap, 0, 0, scrollBarWidth, topBarHeight);			
			middleBar = Bitmap.createBitmap(uiBitmap, 0, topBarHeight, scrollBarWidth, cursorMiddleHeight);
			bottomBar = Bitmap.createBitmap(uiBitmap, 0, bottomBarPos, scrollBarWidth, topBarHeight);
			targetCanvas = new Canvas(mapDrawable);
			targetCanvas.drawBitmap(topBar, 0, 0, null);
			targetCanvas.drawBitmap(bottomBar, 0, scrollBarHeight - topBarHeight, null);
			destRect = new Rect(0, topBarHeight, scrollBarWidth, scrollBarHeight - topBarHeight);
			srcRect = new Rect(0, 0, scrollBarWidth, cursorMiddleHeight);
			targetCanvas.drawBitmap(middleBar, srcRect, destRect, null);
			
			scrollBarCursorButton.setBackgroundDrawable(new BitmapDrawable(mapDrawable));
			
			// barCursorButton is an invisible touch target at least 80 px tall, centred on a
			// shorter cursor. For example, with a cursor of 35, y moves up by (80 − 35) / 2 = 22.
			AbsoluteLayout.LayoutParams barCursorParam = (AbsoluteLayout.LayoutParams)barCursorButton.getLayoutParams();
			if (scrollBarHeight < 80)
			{
				barCursorParam.y = scrollBarParam.y - (80 - scrollBarHeight) / 2;
				barCursorParam.height = 80;
			}
			else
			{
				barCursorParam.y = scrollBarParam.y;
				barCursorParam.height = scrollBarParam.height;
			}
			barCursorButton.layout(barCursorParam.x, barCursorParam.y, barCursorParam.x + barCursorParam.width, barCursorParam.y + barCursorParam.height);
			barCursorButton.setBackgroundDrawable(null);
		}
		else
		{
			// All rows fit, so the whole scroll bar is hidden.
			scrollBarBgButton.setVisibility(View.GONE);
			scrollBarCursorButton.setVisibility(View.GONE);
			barCursorButton.setVisibility(View.GONE);
		}
		
		appListView.setOnItemClickListener(new ManageApplicationItemClickListener(this));
		appListView.setOnScrollListener(new ManageApplicationScrollListener(this));

		LauncherShare.refreshCurrentTime();
		statusTimeText = (TextView) findViewById(R.id.mStatusTime);
		statusTimeText.setTextColor(Color.WHITE);
		statusTimeText.setTextSize(20);

		try {
			// Uses the system time format; if formatting throws, the preformatted
			// LauncherShare.currentTime is shown instead.
			String s = DateFormat.getTimeFormat(this).format(LauncherShare.now.toMillis(true));
			statusTimeText.setText(s);
		} catch(Exception e){
			statusTimeText.setText(LauncherShare.currentTime);
		}

		// Status breakdown
		batteryText = (TextView) findViewById(R.id.mStatusBatteryText);
		// 163 is a theme bitmap index; -1 leaves the wifi button without a background until the
		// status receiver updates it.
		batteryButton = setupButton(R.id.mStatusBattery, 163);
		wifiButton = setupButton(R.id.mStatusWifi, -1);
		
		screenLayoutButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		resetAppButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		// The lock button's bitmap reflects whether App.def started with "*".
		if (selectAllFlag != 0)
			lockButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(134))); 
		else
			lockButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(133)));
		    
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
		// Keeps the invisible touch target above the visible cursor so it receives the drags.
		barCursorButton.bringToFront();
	}
	
	/**
	 * The receiver is registered on every start and unregistered in onStop, so the two calls stay
	 * paired.
	 */
	@Override
	protected void onStart() {
		EasyTracker.getInstance().activityStart(this);
		LauncherShare.updateClockText(this, statusTimeText);
		statusReceiver=LauncherShare.registerClockReceiverSimple(this, statusTimeText, wifiButton, batteryButton, batteryText);
		
		super.onStart();
		
	}
	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		if(statusReceiver!=null)unregisterReceiver(statusReceiver);     //////////UNREGISTER BROADCAST RECEIVER
		super.onStop();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// Leaving setup with only one child drops that child, saves the user list and exits
			// the launcher; in every other case only this screen closes.
			if (LauncherShare.profile.childCount == 1 && ManageChild.setupMode)
			{
				LauncherShare.profile.childCount--;
				LauncherShare.loadOrSaveUserList(false);
				ManageChild.currentPage = 0;
				LauncherShare.exitLauncher(this, true, false);
			}
			else
			{
				this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			break;
		default:
			b = super.onKeyUp(keyCode, event);
		}
		
		return b;		
	}

	@Override
	public void onResume() {
		// Static values read by DialogSetHelp, set on each resume so help opens for this screen.
		DialogSetHelp.helpIndex = 11;
		DialogSetHelp.initialCode = 22;
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The fullscreen and no-limits flags are reapplied on every resume, before super.onResume.
		lp.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN | 0x80000000);
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}
}
