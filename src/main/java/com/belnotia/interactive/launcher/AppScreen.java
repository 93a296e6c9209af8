/*
 * Lets the user edit a launcher layout of seven tabs, each with ten page slots, plus a six-slot
 * dock. The data lives in the static arrays screenLayout, pageApps and dockApps, which outlive any
 * one instance and are shared with other code. onCreate sizes everything from
 * LauncherShare.screenSize and fills the arrays through loadScreenLayout. It then builds the tab,
 * page and dock buttons by hand in an AbsoluteLayout and lists every app whose version flag is
 * nonzero. Every slot lookup goes through findAppEntry, which reads ManageApplication.appAdapter,
 * so that adapter must be filled before any load or assignment. saveScreenLayout writes the arrays
 * back in the order loadScreenLayout reads them.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AppScreen extends Activity {
	/**
	 * Editor list adapter built in onCreate with mode 1; it holds the same AppInfo objects as
	 * ManageApplication.appAdapter, but only those with a nonzero version.
	 */
	AppListAdapter appAdapter = null;
	private TextView batteryText;
	private Button batteryButton;
	private Button wifiButton;
	ListView appList = null;
	Button saveButton = null;
	Button cancelButton = null;
	Button deleteLayoutButton = null;
	Button changeIconButton = null;
	Button scrollCursorButton = null;
	Button scrollBackgroundButton = null;
	Button barCursorButton = null;
	Button spareButton = null;
	/**
	 * Index of the tab whose page is shown. onCreate fills the page buttons from
	 * pageApps[currentTab], onActivityResult writes that tab's icon, and resetToDefaults forces it
	 * back to 3.
	 */
	int currentTab = 3;
	int iconGrabY = 0;
	int cursorGrabY = 0;
	int[] spareCoords = new int[2];
	/**
	 * True only for "1024*768"; "1024*720" counts as large for some sizes in onCreate but not for
	 * this flag.
	 */
	boolean isLargeScreen = false;
	/**
	 * Number of list rows that fit without scrolling (7, or 10 on the large screen); onCreate
	 * subtracts it from the item count to decide whether the scroll bar appears.
	 */
	int visibleSlotCount = 7;
	AppInfo selectedEntry = null;

	/**
	 * Tab icon indices, two rows with one entry per tab slot.
	 */
	static public int [][] screenLayout = {{0, 4, 8, 24, 12, 16, 20}, {1, 5, 9, 25, 13, 17, 21}};
	
	/**
	 * One button per tab, created in onCreate with ids 100+i; tab 3 gets its own larger geometry
	 * and icon.
	 */
	Button[] slotIconButtons = new Button[7];
	/**
	 * Page slot buttons, ids 200+i, laid out as two rows of five and showing pageApps[currentTab].
	 */
	Button[] pageAppButtons = new Button[10];
	/**
	 * Dock slot buttons, ids 300+i, in one row.
	 */
	Button[] dockAppButtons = new Button[6];
	ImageView appIconCursor = null;
	View selectionView = null;
	
	/**
	 * Transparent hit areas (ids 1000+i, 2000+i and 3000+i). Each is added to the layout before
	 * its icon button, so the icon draws above it; each is 40 px taller than the icon and wider on
	 * most layouts.
	 */
	private Button[] slotOverlayButtons = new Button[7];
	private Button[] pageOverlayButtons = new Button[10];
	private Button[] dockOverlayButtons = new Button[6];
	/**
	 * Indexed [tab][slot]. A null entry is an empty slot, and each non-null entry is an object
	 * taken from ManageApplication.appAdapter. Because the array is static, onCreate and
	 * resetToDefaults clear it before refilling it.
	 */
	static AppInfo[][] pageApps = new AppInfo[7][10];
	/**
	 * Six dock entries with the same null and ownership rules as pageApps.
	 */
	static AppInfo[] dockApps = new AppInfo[6];

	private int barHeight;
	private int barWidth;
	int contentHeight;
	/**
	 * Starts as the full track height; when the list overflows, onCreate reduces it to the
	 * cursor's free travel (track minus cursor height).
	 */
	int scrollTrackHeight;
	/**
	 * Height of the scroll cursor; it equals the track height until onCreate shrinks it for a long
	 * list.
	 */
	int scrollBarHeight;
	/** Lowest y of the scroll cursor: contentHeight plus its free travel, set when onCreate sizes the cursor. */
	int maxScrollY;
	private TextView statusTimeView;
	/** * Batery Status monitoring */
	private BroadcastReceiver statusReceiver = null;
	private Button parentButton;
	private Button kdiButton;
	private Button voiceButton;
	private Button helpButton;
	private int scrollBarWidth;
	/**
	 * 360 by default, 600 for "1024*768" and 416 for "800*480", as set in onCreate.
	 */
	int screenHeight = 360;

	/**
	 * Both listeners receive this activity, and touchListener is attached to almost every view
	 * onCreate builds.
	 */
	private View.OnClickListener clickListener = new AppScreenClickListener(this);
	View.OnTouchListener touchListener = new ScreenTouchListener(this);

	/**
	 * Checked first by closeScreen; when true the screen just finishes, without opening another
	 * activity.
	 */
	static public boolean finishOnReturn = false;

	/**
	 * Finds the view, shows it and picks its background from the resource argument: -1 clears it,
	 * values above 1000 are taken as resource ids, and anything else is a theme bitmap index. For
	 * example, 163 for the battery loads a theme bitmap, and -1 for wifi leaves the background
	 * empty. The button is then bound through bindStatusButton.
	 */
	private Button styleButton(int id, int resource) {
		Button button = (Button) findViewById(id);
		button.setVisibility(View.VISIBLE);
		if (resource == -1) {
			button.setBackgroundResource(0);
		} else if (resource > 1000) {
			button.setBackgroundResource(resource);
		} else {
			button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(resource)));
		}
		LauncherShare.bindStatusButton(this, button);
		return button;
	}

	/**
	 * Builds the list of installed apps, assigns the default layout and writes App.def if it is empty.
	 */
	public static void buildDefaultLayout(Activity activity) {
		int counter = 0;
		List<String> defaultList = new ArrayList<>();
		// The defaults become a list so each installed package can be checked against them.
		for (int i = 0; i < ManageApplication.defaultApps.length; i++) {
			defaultList.add(ManageApplication.defaultApps[i]);
		}
		// Replaces the shared adapter, because assignDefaultApps below resolves every slot through
		// findAppEntry, which reads this adapter.
		ManageApplication.appAdapter = new AppListAdapter(activity);
		List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo info = installedPackages.get(i);
			AppInfo item = new AppInfo();
			item.icon = info.applicationInfo.loadIcon(activity.getPackageManager());
			item.name = info.applicationInfo.loadLabel(activity.getPackageManager()).toString();
			// version is used as a flag: 1 when the package is in the defaults list, 0 otherwise.
			// Only entries with a nonzero flag can fill a slot or appear in the editor list.
			item.version = 0;
			item.packageName = info.applicationInfo.packageName;
			// apkPath takes the application's className, and saveScreenLayout writes it as the
			// second line of each slot.
			item.apkPath = info.applicationInfo.className;
			for (int k = 0; k < defaultList.size(); k++) {
				if (item.packageName.compareTo(defaultList.get(k)) == 0) {
					item.version = 1;
					break;
				}
			}
			ManageApplication.appAdapter.items.add(item);
		}
		// Slots are assigned before saving so ScreenLayout.def records the default layout.
		assignDefaultApps(activity.getPackageManager());
		saveScreenLayout();
		try {
			// Mode "rw" creates App.def if it does not exist.
			RandomAccessFile raf = new RandomAccessFile(LauncherShare.filterDir + "App.def", "rw");
			try {
				// The file is only written when it is empty, so an existing App.def is left as it
				// is.
				if (raf.length() <= 0) {
					raf.setLength(0);
					// writeChars writes each char as two bytes. The file starts with one newline,
					// then holds one package name per line for every flagged entry.
					raf.writeChars("\n");
					for (; counter < ManageApplication.appAdapter.items.size(); counter++) {
						AppInfo item = (AppInfo) ManageApplication.appAdapter.items.get(counter);
						if (item.version != 0) {
							raf.writeChars(item.packageName);
							raf.writeChar('\n');
						}
					}
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				LauncherShare.closeQuietly(raf);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The shared adapter is dropped at the end, so any later findAppEntry call needs it
		// rebuilt first.
		ManageApplication.appAdapter = null;
	}

	/**
	 * Leaves the screen, going on to setup or child management depending on the current state.
	 */
	static void closeScreen(AppScreen screen) {
		// Checks run in order: finishOnReturn wins, then area 1 decides between StartSetup and
		// child management page 3. Outside area 1, setup mode is cleared and page 0 opens;
		// otherwise page 3 opens. Every branch finishes this screen with a fade.
		if (finishOnReturn) {
			screen.finish();
			screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (LauncherShare.currentArea == 1) {
			if (ManageChild.setupMode) {
				StartSetup.fromLauncher = true;
				screen.startActivity(new Intent(screen, StartSetup.class));
				screen.finish();
				screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				ManageChild.currentPage = 3;
				screen.startActivity(new Intent(screen, ManageChild.class));
				screen.finish();
				screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		} else if (ManageChild.setupMode) {
			StartSetup.fromLauncher = true;
			ManageChild.currentPage = 0;
			ManageChild.setupMode = false;
			screen.startActivity(new Intent(screen, ManageChild.class));
			screen.finish();
			screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			ManageChild.currentPage = 3;
			screen.startActivity(new Intent(screen, ManageChild.class));
			screen.finish();
			screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Restores the default app assignment and lays out the tab, page and dock buttons again.
	 */
	public final void resetToDefaults() {
		// Every page slot is cleared first because assignDefaultApps sets only some slots, and the
		// rest would keep their old apps; the dock needs no clearing since all six entries are
		// reassigned.
		for(int i=0; i<7; i++) {
	    	for(int j=0; j<10; j++) {
	    		pageApps[i][j] = null;
	    	}
		}
		assignDefaultApps(getPackageManager());
		// Edits the existing layout params in place with the same geometry as onCreate. For
		// example, tab 2 on "800*600" lands at x = 432 + 2*40 = 512, y = 175.
		for (int i = 0; i < 7; i++) {
			AbsoluteLayout.LayoutParams apLayout1 = (AbsoluteLayout.LayoutParams) slotIconButtons[i].getLayoutParams();
	    	if (isLargeScreen) {
	    		apLayout1.x = 550+i*50;
	    		apLayout1.y = 210;
	    		apLayout1.width = 50;
	    		apLayout1.height = 50;
	    	} else {
	    		if (LauncherShare.screenSize.compareTo("800*600") == 0) {
		    		apLayout1.x = 432+i*40;
		    		apLayout1.y = 175;
		    		apLayout1.width = 30;
		    		apLayout1.height = 30;
			    } else {
		    		apLayout1.x = 432+i*40;
		    		apLayout1.y = 145;
		    		apLayout1.width = 30;
		    		apLayout1.height = 30;
			    }
	    	}
			slotIconButtons[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(screenLayout[0][i], LauncherShare.settings.themeIndex, null)));
			slotIconButtons[i].setOnTouchListener(touchListener);
		}

    	// Tab 3 is enlarged and shifted after the loop; on the large screen it becomes 60x60 at
    	// (695, 205) instead of 50x50 at (700, 210).
    	AbsoluteLayout.LayoutParams apLayout1 = (AbsoluteLayout.LayoutParams) slotIconButtons[3].getLayoutParams();
    	if (isLargeScreen) {
    		apLayout1.x = 695;
    		apLayout1.y = 205;
    		apLayout1.width = 60;
    		apLayout1.height = 60;
	    } else {
	    	if (LauncherShare.screenSize.compareTo("800*600") == 0) {
	    		apLayout1.x = 542;
	    		apLayout1.y = 165;
	    		apLayout1.width = 50;
	    		apLayout1.height = 50;
		    } else {
	    		apLayout1.x = 542;
	    		apLayout1.y = 135;
	    		apLayout1.width = 50;
	    		apLayout1.height = 50;
		    }
	    }
    	// Tab 3 uses the fixed bitmap index 25 rather than its screenLayout row 0 entry.
    	slotIconButtons[3].setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(25, LauncherShare.settings.themeIndex, null)));

		// Slots 0–4 form the top row and 5–9 the bottom row. For example, slot 7 on a small screen
		// that is not "800*600" sits at x = 435 + 2*55 = 545, y = 289.
		for (int i = 0; i <= 9; i++) {
			AbsoluteLayout.LayoutParams apLayout3 = (AbsoluteLayout.LayoutParams) pageAppButtons[i].getLayoutParams();
	    	if (isLargeScreen) {
		        if (i < 5) {
					apLayout3.x = 550+i*70;
					apLayout3.y = 310;
		        } else {
					apLayout3.x = 550+(i-5)*70;
					apLayout3.y = 430;
		        }
	    		apLayout3.width = 50;
	    		apLayout3.height = 50;
	    	} else {
	    		if (LauncherShare.screenSize.compareTo("800*600") == 0) {
	    	        if (i < 5) {
	    				apLayout3.x = 435+i*55;
	    				apLayout3.y = 254;
	    	        } else {
	    				apLayout3.x = 435+(i-5)*55;
	    				apLayout3.y = 321;
	    	        }
	    			apLayout3.width = 44;
	    			apLayout3.height = 44;
		    	} else {
	    	        if (i < 5) {
	    				apLayout3.x = 435+i*55;
	    				apLayout3.y = 222;
	    	        } else {
	    				apLayout3.x = 435+(i-5)*55;
	    				apLayout3.y = 289;
	    	        }
	    			apLayout3.width = 44;
	    			apLayout3.height = 44;
		    	}
	    	}
			// Set on every pass so the page shown after a reset is always tab 3.
			currentTab = 3;
			BitmapDrawable bd = getEntryIcon(pageApps[currentTab][i]);
			if (bd!=null) {
				Bitmap bm = bd.getBitmap();
				// The button draws from an ARGB_8888 copy of the icon bitmap rather than from the
				// entry's own drawable.
				Bitmap copy = bm.copy(Bitmap.Config.ARGB_8888, false);
				pageAppButtons[i].setBackgroundDrawable(new BitmapDrawable(Bitmap.createBitmap(copy)));
			} else {
				// An empty slot shows a flat light grey.
				pageAppButtons[i].setBackgroundColor(0xFFF3F3F3);
			}
		}

		// Dock slots are 47 px apart on the smaller layouts; for example, slot 5 is at x = 435 +
		// 235 = 670.
		for (int i = 0; i < 6; i++) {
			AbsoluteLayout.LayoutParams apLayout3 = (AbsoluteLayout.LayoutParams) dockAppButtons[i].getLayoutParams();
	    	if (isLargeScreen) {
	    		apLayout3.x = 550+i*60;
	    		apLayout3.y = 540;
	    		apLayout3.width = 50;
	    		apLayout3.height = 50;
	    	} else {
	    		if (LauncherShare.screenSize.compareTo("800*600") == 0) {
		    		apLayout3.x = 435+i*47;
		    		apLayout3.y = 409;
		    		apLayout3.width = 32;
		    		apLayout3.height = 32;
	    		} else {
		    		apLayout3.x = 435+i*47;
		    		apLayout3.y = 375;
		    		apLayout3.width = 32;
		    		apLayout3.height = 32;
		    	}
	    	}
			BitmapDrawable bd = getEntryIcon(dockApps[i]);
			if (bd!=null) {
				Bitmap bm = bd.getBitmap();
				Bitmap copy = bm.copy(Bitmap.Config.ARGB_8888, false);
				dockAppButtons[i].setBackgroundDrawable(new BitmapDrawable(Bitmap.createBitmap(copy)));
			} else {
				dockAppButtons[i].setBackgroundColor(0xFFF3F3F3);
			}
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appscreen);
		
		// The static page array may still hold an earlier instance's layout; loadScreenLayout only
		// fills the slots listed in the file.
		for(int i=0; i<7; i++) {
	    	for(int j=0; j<10; j++) {
	    		pageApps[i][j] = null;
	    	}
		}
    	isLargeScreen = LauncherShare.screenSize.compareTo("1024*768") == 0;
    	if (isLargeScreen) {
    		visibleSlotCount = 10;
    		screenHeight = 600;
    	} else if (LauncherShare.screenSize.compareTo("800*480") == 0) {
    		screenHeight = 416;
    	}
    	

	    ((TextView)this.findViewById(R.id.tvTitle)).setText(StringTable.getString(42));
	    ((TextView)this.findViewById(R.id.tvAppCaption)).setText(StringTable.getString(194));
	    
		// barHeight adds 8 (large) or 6 px to the track height; for example, a 275 px track gives
		// a 281 px bar background.
		if (isLargeScreen) {
			scrollTrackHeight = 392;
			contentHeight = 204;
			barHeight = scrollTrackHeight+8;
			barWidth = 53;
			scrollBarWidth = 45;
			scrollBarHeight = scrollTrackHeight;
	    } else {
	    	if (LauncherShare.screenSize.compareTo("800*600") == 0) {
				scrollTrackHeight = 275;
				contentHeight = 168;
				barHeight = scrollTrackHeight+6;
				barWidth = 41;	    		
				scrollBarWidth = 35;
				scrollBarHeight = scrollTrackHeight;
	    	} else {
				scrollTrackHeight = 275;
				contentHeight = 138;
				barHeight = scrollTrackHeight+6;
				barWidth = 41;	    		
				scrollBarWidth = 35;
				scrollBarHeight = scrollTrackHeight;
	    	}
	    }
		
		parentButton = (Button)this.findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));

		kdiButton = (Button)this.findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
		
		voiceButton = (Button)this.findViewById(R.id.mVoice);
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));

		helpButton = (Button)this.findViewById(R.id.mHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));

		// In setup mode the parent button is shown but gets no header binding.
		if (!ManageChild.setupMode)	LauncherShare.bindHeaderButton(this, (android.view.View)this.findViewById(R.id.mParent));
		LauncherShare.bindHeaderButton(this, (android.view.View)this.findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, (android.view.View)this.findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, (android.view.View)this.findViewById(R.id.mHelp));
		
		saveButton = (Button)findViewById(R.id.btnSave);
		saveButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));

		cancelButton = (Button)findViewById(R.id.btnCancel);
		cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
		int SaveY,barBackHeight,barScrollHeight,barBottomTop;

		// In setup mode Cancel is hidden and Save moves lower, to y = 322 on the 1024-wide sizes
		// or 210 otherwise; outside setup mode Save sits at 299 or 169.
		if(ManageChild.setupMode){
			cancelButton.setVisibility(View.INVISIBLE);
			if((LauncherShare.screenSize.compareTo("1024*720")==0)||(LauncherShare.screenSize.compareTo("1024*768")==0))
				SaveY = 322;
			else SaveY = 210; 
		}else{
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnTouchListener(touchListener);
			cancelButton.setOnClickListener(clickListener);
			if((LauncherShare.screenSize.compareTo("1024*720")==0)||(LauncherShare.screenSize.compareTo("1024*768")==0))
				SaveY = 299;
			else SaveY = 169;
		}
		AbsoluteLayout.LayoutParams apLayout = (AbsoluteLayout.LayoutParams) saveButton.getLayoutParams();
		apLayout.y = SaveY;
		saveButton.setLayoutParams(apLayout);

		scrollCursorButton = (Button)findViewById(R.id.btnScrollBarCursor);
		scrollBackgroundButton = (Button)findViewById(R.id.btnScrollBarBG);
		barCursorButton = (Button)findViewById(R.id.btnBarCursor);

		// Source rows for slicing the bar image: a top cap, a middle band and a bottom cap
		// starting at barBottomTop.
		if((LauncherShare.screenSize.compareTo("1024*720")==0)||(LauncherShare.screenSize.compareTo("1024*768")==0)){
			barBackHeight = 27;
			barScrollHeight = 361;
			barBottomTop = 388;
		}else{
			barBackHeight = 20;
			barScrollHeight = 280;
			barBottomTop = 305;
		}
		Bitmap barIn = LauncherShare.themeLoader.getBitmap(49);
		
		// The bar background is drawn in three parts: both caps are copied unscaled and the middle
		// band is stretched between them. For example, on the smaller sizes the 280 px band is
		// squeezed into 281 - 2*20 = 241 px. Bitmap.createBitmap throws IllegalArgumentException
		// if the theme image is narrower than barWidth or shorter than barBottomTop +
		// barBackHeight.
		Bitmap barOut = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
		Bitmap barBackTop = Bitmap.createBitmap(barIn, 0, 0, barWidth, barBackHeight);
		Bitmap barBackScroll = Bitmap.createBitmap(barIn, 0, barBackHeight, barWidth, barScrollHeight);
		Bitmap barBackBottom = Bitmap.createBitmap(barIn, 0, barBottomTop, barWidth, barBackHeight);

		Canvas barCan = new Canvas(barOut);
		barCan.drawBitmap(barBackTop, 0, 0, null);
		barCan.drawBitmap(barBackBottom, 0, barHeight-barBackHeight, null);
		Rect dest = new Rect(0, barBackHeight, barWidth, barHeight-barBackHeight);
		barCan.drawBitmap(barBackScroll, new Rect(0, 0, barWidth, barScrollHeight), dest, null);

		scrollBackgroundButton.setBackgroundDrawable(new BitmapDrawable(barOut));

		deleteLayoutButton = (Button)findViewById(R.id.btnScreenLayoutDelete);
		deleteLayoutButton.setText(StringTable.getString(195));
		changeIconButton = (Button)findViewById(R.id.btnChangeTabIcon);
		changeIconButton.setText(StringTable.getString(196));
		
		saveButton.setOnTouchListener(touchListener);
		cancelButton.setOnTouchListener(touchListener);
		scrollCursorButton.setOnTouchListener(touchListener);
		barCursorButton.setOnTouchListener(touchListener);
		deleteLayoutButton.setOnTouchListener(touchListener);
		changeIconButton.setOnTouchListener(touchListener);
		
		saveButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		deleteLayoutButton.setOnClickListener(clickListener);
		changeIconButton.setOnClickListener(clickListener);
		
		android.view.View v, v2, v3, v4;
		// The profile block is skipped when settings is null; gender 0 picks one frame bitmap and
		// any other value picks the other.
		if (LauncherShare.settings != null) {
			v = findViewById(R.id.vChildPhoto);
			v2 = findViewById(R.id.vChildPhotoFrame);
			if (LauncherShare.settings.gender == 0) 
				v2.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(35)));
			else 
				v2.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(36)));
			v3 = v;
			LauncherShare.applyBackground(v3);
			v4 = this.findViewById(R.id.tvChildName);
			TextView tv = (TextView) v4;
			String name = LauncherShare.settings.name;
			// A null or empty child name is replaced by a fixed string from the table.
			if ((name == null) || (name != null && name.length() == 0)) {
				tv.setText(StringTable.getString(67));
			} else {
				tv.setText(name);
			}
		}

	    // The arrays are loaded before the buttons are built, because each button's icon is read
	    // from pageApps or dockApps.
	    loadScreenLayout(this.getPackageManager());
	    
	    appIconCursor = (ImageView) findViewById(R.id.ivAppIconCursor);
	    appIconCursor.setOnTouchListener(touchListener);
	    
	    selectionView = findViewById(R.id.vLayoutSelected);
		AbsoluteLayout al = (AbsoluteLayout) this.findViewById(R.id.al);
		al.setOnTouchListener(touchListener);
		// For each tab the overlay is added first and the icon second, so the icon stays on top.
		// For example, on "800*600" tab 0's icon is 30x30 at (432, 175) and its overlay is 40x70
		// at (427, 155).
		for (int i = 0; i < 7; i++) {
			slotOverlayButtons[i] = new Button(this);
			slotOverlayButtons[i].setId(1000 + i);
			al.addView(slotOverlayButtons[i]);
			AbsoluteLayout.LayoutParams apLayout2 = (AbsoluteLayout.LayoutParams) slotOverlayButtons[i].getLayoutParams();
			
			slotIconButtons[i] = new Button(this);
			slotIconButtons[i].setId(100 + i);
			al.addView(slotIconButtons[i]);
			AbsoluteLayout.LayoutParams apLayout1 = (AbsoluteLayout.LayoutParams) slotIconButtons[i].getLayoutParams();

	    	if (isLargeScreen) {
	    		apLayout1.x = 550+i*50;
	    		apLayout1.y = 210;
	    		apLayout1.width = 50;
	    		apLayout1.height = 50;
	    		
	    		apLayout2.x = apLayout1.x;
	    		apLayout2.y = apLayout1.y -20;
	    		apLayout2.width = apLayout1.width;
	    		apLayout2.height = apLayout1.height +40;
	    	} else {
	    		if (LauncherShare.screenSize.compareTo("800*600") == 0) {
		    		apLayout1.x = 432+i*40;
		    		apLayout1.y = 175;
		    		apLayout1.width = 30;
		    		apLayout1.height = 30;
		    		
		    		apLayout2.x = apLayout1.x-5;
		    		apLayout2.y = apLayout1.y -20;
		    		apLayout2.width = apLayout1.width+10;
		    		apLayout2.height = apLayout1.height +40;
			    } else {
		    		apLayout1.x = 432+i*40;
		    		apLayout1.y = 145;
		    		apLayout1.width = 30;
		    		apLayout1.height = 30;
		    		
		    		apLayout2.x = apLayout1.x-5;
		    		apLayout2.y = apLayout1.y -20;
		    		apLayout2.width = apLayout1.width+10;
		    		apLayout2.height = apLayout1.height +40;
			    }
	    		
	    	}
			slotIconButtons[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(screenLayout[0][i], LauncherShare.settings.themeIndex, null)));
			slotIconButtons[i].setOnTouchListener(touchListener);

			slotOverlayButtons[i].setBackgroundDrawable(null);
			slotOverlayButtons[i].setOnTouchListener(touchListener);
		}
		
    	AbsoluteLayout.LayoutParams apLayout1 = (AbsoluteLayout.LayoutParams) slotIconButtons[3].getLayoutParams();
    	if (isLargeScreen) {
    		apLayout1.x = 695;
    		apLayout1.y = 205;
    		apLayout1.width = 60;
    		apLayout1.height = 60;
	    } else {
	    	if (LauncherShare.screenSize.compareTo("800*600") == 0) {
	    		apLayout1.x = 542;
	    		apLayout1.y = 165;
	    		apLayout1.width = 50;
	    		apLayout1.height = 50;
		    } else {	    
	    		apLayout1.x = 542;
	    		apLayout1.y = 135;
	    		apLayout1.width = 50;
	    		apLayout1.height = 50;
		    }
	    }

    	// Tab 3 is resized and given bitmap 25 after the loop, the same way resetToDefaults does
    	// it.
    	slotIconButtons[3].setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(25, LauncherShare.settings.themeIndex, null)));
		
		for (int i = 0; i <= 9; i++) {
			pageOverlayButtons[i] = new Button(this);
			pageOverlayButtons[i].setId(2000 + i);
			al.addView(pageOverlayButtons[i]);
			AbsoluteLayout.LayoutParams apLayout2 = (AbsoluteLayout.LayoutParams) pageOverlayButtons[i].getLayoutParams();

			pageAppButtons[i] = new Button(this);
			pageAppButtons[i].setId(200 + i);
			al.addView(pageAppButtons[i]);
			AbsoluteLayout.LayoutParams apLayout3 = (AbsoluteLayout.LayoutParams) pageAppButtons[i].getLayoutParams();

	    	if (isLargeScreen) {
		        if (i < 5) {
					apLayout3.x = 550+i*70;
					apLayout3.y = 310;
		        } else {
					apLayout3.x = 550+(i-5)*70;
					apLayout3.y = 430;
		        }    		
	    		apLayout3.width = 50;
	    		apLayout3.height = 50;

	    		// On the large screen the page hit area extends 10 px to each side, instead of the
	    		// 5 px used on other sizes.
	    		apLayout2.x = apLayout3.x - 10;
	    		apLayout2.y = apLayout3.y - 20;
	    		apLayout2.width = apLayout3.width + 20;
	    		apLayout2.height = apLayout3.height + 40;
	    	} else {
	    		if (LauncherShare.screenSize.compareTo("800*600") == 0) {
	    	        if (i < 5) {
	    				apLayout3.x = 435+i*55;
	    				apLayout3.y = 254;
	    	        } else {
	    				apLayout3.x = 435+(i-5)*55;
	    				apLayout3.y = 321;
	    	        }   		
	    			apLayout3.width = 44;
	    			apLayout3.height = 44;

	    			apLayout2.x = apLayout3.x - 5;
	    			apLayout2.y = apLayout3.y - 20;
	    			apLayout2.width = apLayout3.width + 10;
	    			apLayout2.height = apLayout3.height + 40;
	    			
		    	} else {
	    	        if (i < 5) {
	    				apLayout3.x = 435+i*55;
	    				apLayout3.y = 222;
	    	        } else {
	    				apLayout3.x = 435+(i-5)*55;
	    				apLayout3.y = 289;
	    	        }   		
	    			apLayout3.width = 44;
	    			apLayout3.height = 44;
		    		apLayout2.x = apLayout3.x - 5;
		    		apLayout2.y = apLayout3.y - 20;
		    		apLayout2.width = apLayout3.width + 10;
		    		apLayout2.height = apLayout3.height + 40;
		    	}

	    	}
			// Focusable in touch mode so a slot can take focus when touched, not just through
			// keys.
			pageAppButtons[i].setFocusable(true); 
			pageAppButtons[i].setFocusableInTouchMode(true); 
			
			// currentTab still has its initial value of 3 here, so the first page shown is tab 3.
			BitmapDrawable bd = getEntryIcon(pageApps[currentTab][i]);

			if (bd!=null) {
				Bitmap bm = bd.getBitmap();
				Bitmap copy = bm.copy(Bitmap.Config.ARGB_8888, false);
				pageAppButtons[i].setBackgroundDrawable(new BitmapDrawable(Bitmap.createBitmap(copy)));
			} else {
				pageAppButtons[i].setBackgroundColor(0xFFF3F3F3);
			}
			pageAppButtons[i].setOnTouchListener(touchListener);
			
			pageOverlayButtons[i].setBackgroundDrawable(null);
			pageOverlayButtons[i].setOnTouchListener(touchListener);		
		}

		for (int i = 0; i < 6; i++) {
			dockOverlayButtons[i] = new Button(this);
			dockOverlayButtons[i].setId(3000 + i);
			al.addView(dockOverlayButtons[i]);
			AbsoluteLayout.LayoutParams apLayout2 = (AbsoluteLayout.LayoutParams) dockOverlayButtons[i].getLayoutParams();

			dockAppButtons[i] = new Button(this);
			dockAppButtons[i].setId(300 + i);
			al.addView(dockAppButtons[i]);
			AbsoluteLayout.LayoutParams apLayout3 = (AbsoluteLayout.LayoutParams) dockAppButtons[i].getLayoutParams();

	    	if (isLargeScreen) {
	    		apLayout3.x = 550+i*60;
	    		apLayout3.y = 540;
	    		apLayout3.width = 50;
	    		apLayout3.height = 50;
	    		
	    		apLayout2.x = apLayout3.x-5;
	    		apLayout2.y = apLayout3.y-20;
	    		apLayout2.width = apLayout3.width+10;
	    		apLayout2.height = apLayout3.height + 40;
	    	} else {
	    		if (LauncherShare.screenSize.compareTo("800*600") == 0) {
		    		apLayout3.x = 435+i*47;
		    		apLayout3.y = 409;
		    		apLayout3.width = 32;
		    		apLayout3.height = 32;
		    		
		    		// Dock hit areas on the smaller sizes extend 7 px to each side and 20 px above
		    		// and below the 32 px icon.
		    		apLayout2.x = apLayout3.x-7;
		    		apLayout2.y = apLayout3.y-20;
		    		apLayout2.width = apLayout3.width+14;
		    		apLayout2.height = apLayout3.height + 40;
	    		} else {
		    		apLayout3.x = 435+i*47;
		    		apLayout3.y = 375;
		    		apLayout3.width = 32;
		    		apLayout3.height = 32;
		    		
		    		apLayout2.x = apLayout3.x-7;
		    		apLayout2.y = apLayout3.y-20;
		    		apLayout2.width = apLayout3.width+14;
		    		apLayout2.height = apLayout3.height + 40;
		    	}
	    	}

			dockAppButtons[i].setFocusable(true); 
			dockAppButtons[i].setFocusableInTouchMode(true); 
			
			BitmapDrawable bd = getEntryIcon(dockApps[i]);
			if (bd!=null) {
				Bitmap bm = bd.getBitmap();
				Bitmap copy = bm.copy(Bitmap.Config.ARGB_8888, false);
				dockAppButtons[i].setBackgroundDrawable(new BitmapDrawable(Bitmap.createBitmap(copy)));
			} else {
				dockAppButtons[i].setBackgroundColor(0xFFF3F3F3);
			}
			dockAppButtons[i].setOnTouchListener(touchListener);
			
			dockOverlayButtons[i].setBackgroundDrawable(null);
			dockOverlayButtons[i].setOnTouchListener(touchListener);
		}
		
	    appAdapter = new AppListAdapter(this);
	    appAdapter.mode = 1;
    	AppInfo item = new AppInfo();
	    // Only flagged entries are copied; the AppInfo created before the loop is replaced on the
	    // first pass and never used.
	    for (int i = 0; i < ManageApplication.appAdapter.items.size(); i ++) {
	        item = (AppInfo) ManageApplication.appAdapter.items.get(i);
	        if (item.version!=0) appAdapter.items.add(item);
	    }

    	// scr counts rows beyond those visible, and each extra row takes 40 px off the cursor,
    	// down to scrollBarWidth. For example, 12 items on a small screen give scr = 5 and a
    	// cursor of 275 - 200 = 75 px. The free travel is then 200 px and maxScrollY =
    	// contentHeight + 200. With 20 items, 275 - 520 is negative, so the cursor is set to 35
    	// px.
    	int scr = appAdapter.getCount()-visibleSlotCount;
	    if (scr>0) {
	    	AbsoluteLayout.LayoutParams apLayout2 = (AbsoluteLayout.LayoutParams) scrollCursorButton.getLayoutParams();
	    	apLayout2.height = scrollTrackHeight - scr*40;
	    	if (apLayout2.height<scrollBarWidth) apLayout2.height=scrollBarWidth;
			scrollBarHeight = apLayout2.height;
			scrollTrackHeight = scrollTrackHeight - apLayout2.height;
			maxScrollY = contentHeight + scrollTrackHeight;
	    	// layout() places the cursor at its new size right away rather than waiting for a
	    	// layout pass.
	    	scrollCursorButton.layout(apLayout2.x, apLayout2.y, apLayout2.x+apLayout2.width, apLayout2.y + apLayout2.height);

	    	// The cursor image is sliced from theme bitmap 75 the same way as the bar, with
	    	// smaller caps and a middle band starting at barBackHeight2.
	    	int scrollSliceHeight2, barBottomTop2, barBackHeight2;
	    	if((LauncherShare.screenSize.compareTo("1024*720")==0)||(LauncherShare.screenSize.compareTo("1024*768")==0)){
				barBackHeight2 = 23;
				scrollSliceHeight2 = 197;
				barBottomTop2 = 220;
			}else{
				barBackHeight2 = 18;
				scrollSliceHeight2 = 150;
				barBottomTop2 = 172;
			}

	    	//set background img
			Bitmap iScrollBackImageIn = LauncherShare.themeLoader.getBitmap(75);
			Bitmap iScrollBackImageOut = Bitmap.createBitmap(scrollBarWidth, scrollBarHeight, Bitmap.Config.ARGB_8888);
			Bitmap iScrollBackgroundTop = Bitmap.createBitmap(iScrollBackImageIn, 0, 0, scrollBarWidth, barBackHeight2);
			Bitmap iScrollBackgroundScroll = Bitmap.createBitmap(iScrollBackImageIn, 0, barBackHeight2, scrollBarWidth, scrollSliceHeight2);
			Bitmap iScrollBackgroundBottom = Bitmap.createBitmap(iScrollBackImageIn, 0, barBottomTop2, scrollBarWidth,barBackHeight2);
			
			Canvas iScCanvas = new Canvas(iScrollBackImageOut);
			iScCanvas.drawBitmap(iScrollBackgroundTop, 0, 0, null);
			iScCanvas.drawBitmap(iScrollBackgroundBottom, 0, scrollBarHeight-barBackHeight2, null);
			dest = new Rect(0, barBackHeight2,scrollBarWidth, scrollBarHeight-barBackHeight2);
			iScCanvas.drawBitmap(iScrollBackgroundScroll, new Rect(0, 0, scrollBarWidth, scrollSliceHeight2), dest, null);
			
			scrollCursorButton.setBackgroundDrawable(new BitmapDrawable(iScrollBackImageOut));
			
	    	AbsoluteLayout.LayoutParams barCursorLayout = (AbsoluteLayout.LayoutParams) barCursorButton.getLayoutParams();
			// The touch target is at least 80 px tall and centred on a short cursor. For a 75 px
			// cursor it starts (80 - 75)/2 = 2 px above the cursor (integer division) and is 80 px
			// tall.
			if (scrollBarHeight<80) {
				barCursorLayout.y = apLayout2.y - (80 - scrollBarHeight)/2;
				barCursorLayout.height = 80;
			} else {
				barCursorLayout.y = apLayout2.y;	
				barCursorLayout.height= apLayout2.height;
			}			
			barCursorButton.layout(barCursorLayout.x, barCursorLayout.y, barCursorLayout.x+barCursorLayout.width, barCursorLayout.y+barCursorLayout.height);
			barCursorButton.setBackgroundDrawable(null);
	    } else {
	    	// When every item fits, the bar, the cursor and its touch target are all removed from
	    	// layout.
	    	scrollBackgroundButton.setVisibility(View.GONE);
			scrollCursorButton.setVisibility(View.GONE);
			barCursorButton.setVisibility(View.GONE);
	    }	    

	    appList = (ListView) findViewById(R.id.lvApps);
	    appList.setAdapter(appAdapter);
	    appList.setOnTouchListener(touchListener);
	    appList.setOnItemClickListener(new EmptyItemClickListener(this));
	    appList.setOnItemLongClickListener(new AppItemLongClickListener2(this));
	    appList.setOnScrollListener(new ScreenScrollListener(this));

	    LauncherShare.refreshCurrentTime();
	    statusTimeView = (TextView) findViewById(R.id.mStatusTime);
	    statusTimeView.setTextColor(Color.WHITE);
	    statusTimeView.setTextSize(20);
	    // The clock text uses the device's time format; if formatting throws, the preformatted
	    // LauncherShare.currentTime is shown instead.
	    try {
			String dateFormat = android.text.format.DateFormat.getTimeFormat(this).format(Long.valueOf(LauncherShare.now.toMillis(true)));
			statusTimeView.setText(dateFormat);			
		} catch (Exception e) {
			statusTimeView.setText(LauncherShare.currentTime);
		}

		batteryText = (TextView)findViewById(R.id.mStatusBatteryText);
	    batteryButton = styleButton(R.id.mStatusBattery, 163);
		wifiButton = styleButton(R.id.mStatusWifi, -1);

		View vLayoutSelected = findViewById(R.id.vLayoutSelected);
		vLayoutSelected.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(47))); 
		
		deleteLayoutButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		changeIconButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		
		LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(), this);
		
	    // bringToFront makes the bar cursor the parent's last child, so it draws above and gets
	    // touches before the scroll views it overlaps.
	    barCursorButton.bringToFront();
	}

    /**
     * Reads ManageApplication.dataDir + "ScreenLayout.def". The file holds fourteen icon lines
     * (row 0 then row 1 for each tab), then package and path line pairs: six for the dock, then
     * ten for each tab from 0 to 6. Counter 36, for example, fills pageApps[3][0], and pairs after
     * the 76th are ignored. Reading stops at the first null package line. Slots that match no
     * flagged adapter entry become null. A non-numeric icon line throws NumberFormatException,
     * which neither catch handles.
     */
    public static void loadScreenLayout(PackageManager pm) {
		try {
			int counter = 0;
			RandomAccessFile raf = new RandomAccessFile(ManageApplication.dataDir + "ScreenLayout.def", "r");
			try {
				String id;
				for (int i = 0; i < 7; i ++) {
					if ((id = ManageApplication.readLine(raf))==null) break;
					// If the file ends partway through the icon lines, the tabs not yet read keep
					// their current screenLayout values.
					screenLayout[0][i] = Integer.valueOf(id).intValue();
					if ((id = ManageApplication.readLine(raf))==null) break;
					screenLayout[1][i] = Integer.valueOf(id).intValue();
				}

				// One AppInfo is reused as the lookup key. Slots receive the adapter entry that
				// findAppEntry returns, never this key, so overwriting the key's fields on each
				// pass does not change any slot.
				AppInfo item = new AppInfo();
				item.packageName = ManageApplication.readLine(raf);
	    		item.apkPath = ManageApplication.readLine(raf);
				id = item.packageName;

				while (id!=null) {
					if (counter<6) {
						dockApps[counter] = findAppEntry(item);
					} else if (counter<16) {
						pageApps[0][counter-6] =  findAppEntry(item);
					} else if (counter<26) {
						pageApps[1][counter-16] =  findAppEntry(item);
					} else if (counter<36) {
						pageApps[2][counter-26] =  findAppEntry(item);
					} else if (counter<46) {
						pageApps[3][counter-36] =  findAppEntry(item);
					} else if (counter<56) {
						pageApps[4][counter-46] =  findAppEntry(item);
					} else if (counter<66) {
						pageApps[5][counter-56] =  findAppEntry(item);
					} else if (counter<76) {
						pageApps[6][counter-66] =  findAppEntry(item);
					}

					item.packageName = ManageApplication.readLine(raf);
		    		item.apkPath = ManageApplication.readLine(raf);
					id = item.packageName;
					counter++;
				}
				
				// The finally block still runs closeQuietly after this explicit close.
				raf.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				LauncherShare.closeQuietly(raf);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();

			assignDefaultApps(pm);
			saveScreenLayout();
		}
    }
    
    /**
     * Scans ManageApplication.appAdapter in order and returns the first flagged entry with an
     * equal package name, or null. It returns that adapter-owned object, never the key itself. A
     * null key gives null, but a key with a null packageName throws NullPointerException in
     * compareTo.
     */
    private static AppInfo findAppEntry(AppInfo ai) {
    	AppInfo item;
    	if (ai==null) return null;
    	
    	for (int i = 0; i < ManageApplication.appAdapter.items.size(); i ++) {
	        item = (AppInfo) ManageApplication.appAdapter.items.get(i);
    		if (item.version!=0 && item.packageName.compareTo(ai.packageName)==0) return item;
    	}
    	return null;
    }
    
    /**
     * Truncates LauncherShare.filterDir + "ScreenLayout.def" and writes 14 icon lines, 6 dock
     * pairs and 70 page pairs (166 lines), each char as two bytes. Empty slots still write two
     * empty lines so later slots keep their positions, and a null apkPath writes an empty line.
     * Every exception is caught and printed, so callers are not told when a write fails.
     */
    public static void saveScreenLayout() {
		try {
			RandomAccessFile raf = new RandomAccessFile(LauncherShare.filterDir + "ScreenLayout.def", "rw");
			try {
				raf.setLength(0);
				for (int i = 0; i < 7; i ++) {
					raf.writeChars(String.valueOf(screenLayout[0][i]));
					raf.writeChar('\n');
					raf.writeChars(String.valueOf(screenLayout[1][i]));
					raf.writeChar('\n');
				}
				for (int i = 0; i < 6; i ++) {
					if (dockApps[i]!=null) {
						raf.writeChars(dockApps[i].packageName);
						raf.writeChar('\n');
						if (dockApps[i].apkPath!=null) raf.writeChars(dockApps[i].apkPath);
						raf.writeChar('\n');
					} else {
						raf.writeChar('\n');
						raf.writeChar('\n');
					}
				}
				for (int j=0; j<7; j++) {
					for (int i = 0; i < 10; i ++) {
						if (pageApps[j][i]!=null) {
							raf.writeChars(pageApps[j][i].packageName);
							raf.writeChar('\n');
							if (pageApps[j][i].apkPath!=null) raf.writeChars(pageApps[j][i].apkPath);
							raf.writeChar('\n');
						} else {
							raf.writeChar('\n');
							raf.writeChar('\n');
						}
					}
				}
			} catch (Exception ioe) {
				ioe.printStackTrace();
			} finally {
				LauncherShare.closeQuietly(raf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * The icon is looked up again through findAppEntry, so an entry missing from the adapter or
	 * unflagged shows no icon; the cast assumes the stored icon is a BitmapDrawable.
	 */
	static BitmapDrawable getEntryIcon(AppInfo ai) {
    	AppInfo item;
		item = findAppEntry(ai);
		if (item != null) {
			return (BitmapDrawable)item.icon;
		}
		return null;
    }
    
	/**
	 * Fills the dock and tabs 2, 3 and 4 from fixed indices into ManageApplication.defaultApps.
	 * The result depends on whether the store package named below is installed and whether
	 * Build.DISPLAY contains "NL". Slots a branch does not set keep their previous contents, so
	 * callers that want a clean layout clear pageApps first, as resetToDefaults does.
	 */
	private static void assignDefaultApps(PackageManager pm) {
		List<PackageInfo> apps; 
	    apps = pm.getInstalledPackages(0); 
	    boolean appstoreOn = false;
	    for (int i=0; i<apps.size();i++) {
	    	PackageInfo pi = (PackageInfo) apps.get(i);
	    	if (pi.applicationInfo.packageName.compareTo("com.belugabloo.store")==0) {
	    		appstoreOn = true;
	    		break;
	    	}
	    }

	    // One key object is reused for every lookup; only its packageName changes.
	    AppInfo item = new AppInfo();
		item.packageName = ManageApplication.defaultApps[8];
		dockApps[0] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[6];
		dockApps[1] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[0];
		dockApps[2] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[1];
		dockApps[3] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[4];
		dockApps[4] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[2];
		dockApps[5] = findAppEntry(item);

		item.packageName = ManageApplication.defaultApps[7];
		pageApps[3][0] = findAppEntry(item);

		item.packageName = ManageApplication.defaultApps[9];
		pageApps[3][1] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[10];
		pageApps[3][2] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[11];
		pageApps[3][3] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[12];
		pageApps[3][4] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[13];
		pageApps[3][5] = findAppEntry(item);
		if (Build.DISPLAY.indexOf("NL")!=-1) {
			item.packageName = ManageApplication.defaultApps[15];
			// In the "NL" branch with the store, index 15 takes slot 7 and index 33 takes slot 6;
			// without the store, index 15 takes slot 6. Tab 2 is not touched in this branch.
			if (appstoreOn) {
				pageApps[3][7] = findAppEntry(item);

				item.packageName = ManageApplication.defaultApps[33];
				pageApps[3][6] = findAppEntry(item);
			} else {
				pageApps[3][6] = findAppEntry(item);
			}
		} else {
			item.packageName = ManageApplication.defaultApps[14];
			// With the store, index 14 goes to slot 9 and the key switches to index 33 for slot 6.
			// Without it, index 14 itself lands in slot 6.
			if (appstoreOn) {
				pageApps[3][9] = findAppEntry(item);

				item.packageName = ManageApplication.defaultApps[33];
			} 
			pageApps[3][6] = findAppEntry(item);
			
			item.packageName = ManageApplication.defaultApps[15];
			pageApps[3][7] = findAppEntry(item);
			item.packageName = ManageApplication.defaultApps[27];
			pageApps[3][8] = findAppEntry(item);

			item.packageName = ManageApplication.defaultApps[26];
			pageApps[2][0] = findAppEntry(item);
			item.packageName = ManageApplication.defaultApps[28];
			pageApps[2][4] = findAppEntry(item);
			item.packageName = ManageApplication.defaultApps[29];
			pageApps[2][2] = findAppEntry(item);
			item.packageName = ManageApplication.defaultApps[30];
			pageApps[2][3] = findAppEntry(item);
			item.packageName = ManageApplication.defaultApps[31];
			pageApps[2][1] = findAppEntry(item);
			item.packageName = ManageApplication.defaultApps[32];
			// Tab 3 slot 9 ends up holding either index 14 (store installed) or index 32 (no
			// store); with the store, index 32 goes to tab 2 slot 5 instead.
			if (appstoreOn) {
				pageApps[2][5] = findAppEntry(item);				
			} else {
				pageApps[3][9] = findAppEntry(item);
			}
		}
		
		item.packageName = ManageApplication.defaultApps[16];
		pageApps[4][0] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[17];
		pageApps[4][1] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[18];
		pageApps[4][2] = findAppEntry(item);

    	// getPackageInfo throws NameNotFoundException when index 19 is not installed, and index 34
    	// is used in its place.
    	try {
			pm.getPackageInfo(ManageApplication.defaultApps[19], PackageManager.GET_META_DATA);
			item.packageName = ManageApplication.defaultApps[19];
		} catch (android.content.pm.PackageManager.NameNotFoundException e1) {
			item.packageName = ManageApplication.defaultApps[34];
		}

		pageApps[4][3] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[20];
		pageApps[4][4] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[21];
		pageApps[4][5] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[22];
		pageApps[4][6] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[23];
		pageApps[4][7] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[24];
		pageApps[4][8] = findAppEntry(item);
		item.packageName = ManageApplication.defaultApps[25];
		pageApps[4][9] = findAppEntry(item);
	}
	
    /**
     * Home returns false without reaching the default dispatch, volume and camera keys are
     * consumed with no effect, and every other key goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
          case KeyEvent.KEYCODE_HOME:
        	  return false;
          case KeyEvent.KEYCODE_VOLUME_UP:
          case KeyEvent.KEYCODE_VOLUME_DOWN:
          case KeyEvent.KEYCODE_CAMERA:
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * On Home key-up the screen finishes with a fade, and the event still goes on to the
     * superclass.
     */
    @Override 
    public boolean onKeyUp(int keyCode, KeyEvent event) { 
        if (keyCode == KeyEvent.KEYCODE_HOME) { 
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } 
    	return super.onKeyUp(keyCode, event);
    } 

    @Override
    public void onResume() {
    	// Help context values are set on every resume, before super.onResume, for the help dialog
    	// to read.
    	DialogSetHelp.helpIndex = 12;
    	DialogSetHelp.initialCode = 40;
    	WindowManager.LayoutParams p = getWindow().getAttributes();
    	// ORs two flags into the current window attributes and writes them back;
    	// FLAG_LAYOUT_NO_LIMITS then lets the window extend past the screen edges.
    	p.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    	getWindow().setAttributes(p);
       	getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
       	 super.onResume();
    }
    
    /**
     * Back only finishes with a fade, without calling super or going through closeScreen.
     */
    @Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

    @Override
    public void onAttachedToWindow() {
       super.onAttachedToWindow();
    }

	/**
	 * Opens DialogAddIcon in mode 6 to pick the current tab's icon; onActivityResult takes request
	 * 666.
	 */
	final void updateLayout() {
		// The picker reads its mode from the static field, so the field has to be set before the
		// activity starts.
		LauncherShare.canShowDialog = false;
		DialogAddIcon.mode = 6;
		startActivityForResult(new Intent(this, DialogAddIcon.class), 666);
	}

    /**
     * resultCode is taken as an index into DialogAddIcon.slotOffsets, and a negative code leaves
     * the layout unchanged. An accepted pick updates both rows for the current tab and resets the
     * picker mode to 0. The button then shows the row 1 index, while onCreate and resetToDefaults
     * draw from row 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
         if (666 == requestCode) {
        	 if (resultCode >= 0) {
        		 DialogAddIcon.mode = 0;
	             screenLayout[0][currentTab] = DialogAddIcon.slotOffsets[0][resultCode];
	        	 screenLayout[1][currentTab] = DialogAddIcon.slotOffsets[1][resultCode];
	        	 
         		slotIconButtons[currentTab].setBackgroundDrawable(new BitmapDrawable(LauncherShare.bitmapLoader.getBitmap(screenLayout[1][currentTab], LauncherShare.settings.themeIndex, null)));
	     	}
         }
    }

    @Override
    protected void onStart() {
      // The clock text is refreshed and a receiver is registered to keep the time, wifi and
      // battery views current. The receiver is kept so onStop can unregister it; onCreate has
      // already created those views by this point.
      EasyTracker.getInstance().activityStart(this);
      LauncherShare.updateClockText(this, statusTimeView);
      statusReceiver = LauncherShare.registerClockReceiverSimple(this, statusTimeView, wifiButton, batteryButton, batteryText);
      super.onStart();
    }

    @Override
    protected void onStop() {
      EasyTracker.getInstance().activityStop(this);
    	// Unregistered only if registration returned a receiver; the field is left holding it
    	// afterward.
    	if (statusReceiver != null) unregisterReceiver(statusReceiver);
      super.onStop();
    }
    
}
