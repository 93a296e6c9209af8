/*
 * An Android screen where a child's web content filter level is chosen from six marks laid out in
 * two columns of three, and a scroll-bar cursor is placed at the left or right end of its track.
 * onCreate reads the side and the selected level from a two-byte file under the filter directory.
 * If that file is missing, it takes the level from the age group and calls the static loadSettings
 * to write it. Taps and drags are handled by ContentFilteringClickListener and
 * ContentFilteringTouchListener, which get this activity. openNextScreen leaves for InternetAccess
 * or ManageChild depending on ManageChild.setupMode. The status receiver is registered in onStart
 * and unregistered in onStop.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ContentFilteringParameters extends Activity {
	/**
	 * Index of the chosen level: 0 to 2 are the left column top to bottom, 3 to 5 the right
	 * column. It is static so the static loadSettings can persist it without an instance.
	 */
	public static int selectedIndex = 0;
	/**
	 * True when the first byte of the saved file is nonzero; decides which end of the track the
	 * cursor sits at.
	 */
	public static boolean scrollBarOnLeft = false;
	/**
	 * Filled by loadSettings from LauncherShare.readCategoryFlags.
	 */
	public static String[] filterList = null;

	private TextView timeView;
	private TextView batteryTextView;
	private Button wifiButton;
	private Button batteryButton;
	private Button parentButton;
	private Button kdiButton;
	private Button voiceButton;
	private Button helpButton;

	private View childPhotoFrame;
	private Button saveButton = null;
	private Button cancelButton = null;
	private Button blockedUrlsButton = null;
	Button customFilterButton = null;
	View scrollBarCursor = null;
	Button fingerArea = null;
	private AbsoluteLayout rootLayout = null;
	private String dataPath = null;
	/**
	 * One mark per level, indexed like selectedIndex and given view ids 100 to 105 in onCreate.
	 */
	View[] selectionMarks = new View[6];
	View selectedMark = null;
	boolean backPressed = false;
	private boolean wideScreen = false;

	/**
	 * Defaults for the smaller layout; onCreate replaces them with 13 and 210 when wideScreen is
	 * set.
	 */
	int markOffset = 9;
	int spacing = 125;
	/**
	 * True only when selectedIndex is 5; picks the custom filter button's background.
	 */
	boolean strictMode = false;

	/**
	 * Kept so onStop unregisters the same receiver that onStart registered; the null check covers
	 * a stop with nothing registered.
	 */
	private BroadcastReceiver statusReceiver = null;
	/**
	 * Home returns false without reaching super, volume and camera keys are consumed so they do
	 * nothing on this screen, and every other key goes to the normal dispatch.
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
	 * Built at field initialisation with this activity; onCreate attaches it to the save, cancel
	 * (outside setup mode), blocked URLs and custom filter buttons.
	 */
	private View.OnClickListener clickListener = new ContentFilteringClickListener(this);

	/**
	 * Attached to the root layout, the finger area and the same buttons as the click listener.
	 */
	private View.OnTouchListener touchListener = new ContentFilteringTouchListener(this);

	/**
	 * resID -1 clears the background, values above 1000 are used as Android resource ids, and
	 * anything else is a theme bitmap index, e.g. 163 gives themeLoader.getBitmap(163). The view
	 * is then bound as a status button. The id must exist in the current layout or the cast result
	 * is null.
	 */
	private Button setupButton(final int id, final int resID) {
		final Button b = (Button) findViewById(id);
		b.setVisibility(View.VISIBLE);
		if(resID==-1){
			b.setBackgroundResource(0);
		}else if(resID>1000)
			b.setBackgroundResource(resID);
		else
			b.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(resID)));
		LauncherShare.bindStatusButton(this, b);
		return b;
	}

	/**
	 * Persists the current side and level first, then loads list file 3 as the categories and
	 * writes them with the category flags into the filter config. Only when loadFilterMode returns
	 * 2 is the filter applied.
	 */
	static void loadSettings() {

		LauncherShare.writeContentFilterParams(scrollBarOnLeft, selectedIndex);
		String[] categories = LauncherShare
				.loadListFile(3);

		filterList = LauncherShare.readCategoryFlags();
		LauncherShare.writeFilterConfig(2, categories, filterList);
		int filterMode = LauncherShare.loadFilterMode(true, -1);
		if (filterMode == 2) {
			filterList = filterList;
			LauncherShare.applyFilter(filterMode);
		}
	}

	/**
	 * Both paths go to InternetAccess in setup mode and otherwise to ManageChild, then finish with
	 * a fade. Only the back-button path to ManageChild also sets LauncherStart.stage to 2.
	 */
	final void openNextScreen() {
		// Reset first so the ManageChild paths leave the mode at 0; only the InternetAccess paths
		// set it to 1.
		InternetAccess.mode = 0;
		if (backPressed) {
			if (ManageChild.setupMode) {
				InternetAccess.mode = 1;
				final Intent intent2 = new Intent(
						ContentFilteringParameters.this, InternetAccess.class);
				startActivity(intent2);
			} else {
				ManageChild.setupMode = false;
				LauncherStart.stage = 2;
				final Intent intent = new Intent(
						ContentFilteringParameters.this, ManageChild.class);
				startActivity(intent);
			}
			ContentFilteringParameters.this.finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

		} else {
			if (ManageChild.setupMode) {
				InternetAccess.mode = 1;
				final Intent intent2 = new Intent(
						ContentFilteringParameters.this, InternetAccess.class);
				startActivity(intent2);
			} else {
				final Intent intent = new Intent(
						ContentFilteringParameters.this, ManageChild.class);
				startActivity(intent);
			}
			ContentFilteringParameters.this.finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Only request 121 returning 10000 is handled. It removes the current child by lowering the
	 * count, saving the user list and clearing the directory named after settings.name. Any other
	 * result leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 121) {
			if (resultCode == 10000) {
				ManageChild.setupMode = false;
				LauncherShare.profile.childCount -= 1;
				LauncherShare.loadOrSaveUserList(false);
				LauncherShare.clearDirectory(LauncherShare.settings.name);
				// With no children left the launcher is exited; otherwise ManageChild is reopened
				// at its first page.
				if (LauncherShare.profile.childCount <= 0){
					LauncherShare.exitLauncher(this, false, false);
				}else {
					ManageChild.currentPage=0;
					final Intent intent = new Intent(
							ContentFilteringParameters.this, ManageChild.class);
					startActivity(intent);
				}
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);

			} 
		}

	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {
		// Set before openNextScreen so it takes the back-button path.
		backPressed = true;
		openNextScreen();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contentfilteringparameters);

		// The file name is appended directly, so the directory string has to end with a separator,
		// as the fallback does.
		dataPath = LauncherShare.filterDir;
		if (dataPath == null)
			dataPath = "/data/data/com.belnotia.interactive.launcher/";


		// Only an exact "1024*768" counts as wide; "1024*720" keeps the smaller spacing but shares
		// the larger save-button position below.
		if (LauncherShare.screenSize.compareTo("1024*768") == 0) {
			wideScreen = true;

		} else
			wideScreen = false;
		if (wideScreen) {
			markOffset = 13;

			spacing = 210;
		}
		parentButton = (Button) findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		parentButton.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(127)));

		kdiButton = (Button) findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(61)));

		voiceButton = (Button) findViewById(R.id.mVoice);
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(141)));

		helpButton = (Button) findViewById(R.id.mHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(115)));

        // top bar buttons; the parent button is bound only outside the child-locked mode
		if(!ManageChild.setupMode ){
			LauncherShare.bindHeaderButton(this,findViewById(R.id.mParent));
		}
		LauncherShare.bindHeaderButton(this,findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));
		LauncherShare.refreshCurrentTime();
		timeView = (TextView) findViewById(R.id.mStatusTime);
		timeView.setTextColor(0xFFFFFFFF);
		timeView.setTextSize(20);
		// Uses the device's 12 or 24 hour format; any exception falls back to the preformatted
		// LauncherShare.currentTime.
		try{
			java.text.DateFormat fmt = DateFormat.getTimeFormat(this);
			String str =fmt.format(LauncherShare.now.toMillis(true));
			timeView.setText(str);
		}catch(Exception e1){
			timeView.setText(LauncherShare.currentTime);
		}

		batteryTextView = (TextView) findViewById(R.id.mStatusBatteryText);
		batteryButton = setupButton(R.id.mStatusBattery, 163);
		wifiButton = setupButton(R.id.mStatusWifi, -1);

		// Reset before reading so a short file keeps defaults. If the first byte cannot be read,
		// both stay false and 0; if only the second fails, the level stays 0.
		selectedIndex = 0;
		scrollBarOnLeft = false;
		// saved settings: scroll bar side, then the selected age group
		try {
			RandomAccessFile file = new RandomAccessFile(dataPath
					+ "ContentFilteringParameters", "r");

			try {
				scrollBarOnLeft = file.readByte() == 0 ? false : true;
				// Read as a signed byte and used as is to position the selected mark below.
				selectedIndex = file.readByte();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				LauncherShare.closeQuietly(file);
			}
		} catch (FileNotFoundException e) {
			scrollBarOnLeft = false;
			selectedIndex = LauncherShare.getAgeGroup();
			loadSettings();
			e.printStackTrace();
		}
		rootLayout = (AbsoluteLayout) findViewById(R.id.albg);
		rootLayout.setOnTouchListener(touchListener);

		if (LauncherShare.settings != null) {
			View vChildPhoto = findViewById(R.id.vChildPhoto);
			childPhotoFrame = findViewById(R.id.vChildPhotoFrame);
			if (LauncherShare.settings.gender == 0) {
				childPhotoFrame
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader
										.getBitmap(35)));
			} else {
				childPhotoFrame
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader
										.getBitmap(36)));
			}

			LauncherShare.applyBackground(vChildPhoto);

			TextView tvChildName = (TextView) findViewById(R.id.tvChildName);
			String cName = LauncherShare.settings.name;
			if (cName == null || cName.length() == 0) {
				tvChildName.setText(StringTable.getString(67));
			} else{
				tvChildName.setText(cName);
			}
				
		}
		final BitmapDrawable d = new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(11));
		selectedMark = findViewById(R.id.vSelected);
		selectedMark
				.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(14)));
		final AbsoluteLayout.LayoutParams selParams = (AbsoluteLayout.LayoutParams) selectedMark
				.getLayoutParams();
		// Left column marks start at selectedMark's position moved up and left by markOffset,
		// stepping 100 down at size 63 when wide, else 73 at size 49. Example on the smaller
		// layout: i = 2 gives y = selParams.y - 9 + 146.
		for (int i = 0; i < 3; i++) {
			selectionMarks[i] = new View(this);
			selectionMarks[i].setId(100 + i);
			rootLayout.addView(selectionMarks[i]);
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) selectionMarks[i]
					.getLayoutParams();
			if (wideScreen) {
				lp.x = selParams.x - markOffset;
				lp.y = selParams.y - markOffset + i * 100;
				lp.height = 63;
				lp.width = 63;
			} else {
				lp.x = selParams.x - markOffset;
				lp.y = selParams.y - markOffset + i * 73;
				lp.height = 49;
				lp.width = 49;
			}
			selectionMarks[i].setBackgroundDrawable(d);
			selectionMarks[i].setEnabled(false);
		}
		// Same rows as the left column, shifted right by 340 when wide or 260 otherwise.
		for (int i = 3; i < 6; i++) {
			selectionMarks[i] = new View(this);
			selectionMarks[i].setId(100 + i);
			rootLayout.addView(selectionMarks[i]);
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) selectionMarks[i]
					.getLayoutParams();
			if (wideScreen) {
				lp.x = selParams.x - markOffset + 340;

				lp.y = selParams.y - markOffset + (i - 3) * 100;
				lp.height = 63;
				lp.width = 63;
			} else {
				lp.x = selParams.x - markOffset + 260;

				lp.y = selParams.y - markOffset + (i - 3) * 73;
				lp.height = 49;
				lp.width = 49;
			}
			selectionMarks[i].setBackgroundDrawable(d);
			selectionMarks[i].setEnabled(false);
		}
		// selectedMark moves by the same column and row steps but without markOffset, so it sits
		// inside the mark it covers. Example on the smaller layout: index 4 gives x + 260 and y +
		// 73.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) selectedMark
				.getLayoutParams();
		if (wideScreen) {
			if (selectedIndex < 3) {
				lp.y += selectedIndex * 100;
			} else {
				lp.x += 340;
				lp.y += (selectedIndex - 3) * 100;
			}
		} else {
			if (selectedIndex < 3) {
				lp.y += selectedIndex * 73;
			} else {
				lp.x += 260;
				lp.y += (selectedIndex - 3) * 73;
			}
		}

		strictMode = (5 == selectedIndex);
		TextView header = (TextView) findViewById(R.id.tvTitle);
		header.setText(StringTable.getString(42));
		TextView keyF = (TextView) findViewById(R.id.tvCaption);
		keyF.setText(StringTable.getString(107));
		TextView select = (TextView) findViewById(R.id.tvSelect);
		select.setText(StringTable.getString(108));
		TextView any = (TextView) findViewById(R.id.tvAge0_7);
		any.setText(StringTable.getString(109));

		any = (TextView) findViewById(R.id.tvAge10_11);
		any.setText(StringTable.getString(111));
		any = (TextView) findViewById(R.id.tvAge8_9);
		any.setText(StringTable.getString(110));
		any = (TextView) findViewById(R.id.tvAge12Normal);
		any.setText(StringTable.getString(112));
		any = (TextView) findViewById(R.id.tvAge12Strict);
		any.setText(StringTable.getString(113));
		any = (TextView) findViewById(R.id.tvCustom);
		any.setText(StringTable.getString(114));
		any = (TextView) findViewById(R.id.tvKFON);
		any.setText(StringTable.getString(115) + ":     " + StringTable.getString(116));
		any = (TextView) findViewById(R.id.tvKFOFF);
		any.setText(StringTable.getString(117));
		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnTouchListener(touchListener);
		saveButton.setOnClickListener(clickListener);
		saveButton.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(139)));
		cancelButton = (Button) findViewById(R.id.btnCancel);
		// Save button height: in setup mode cancel is hidden and save goes to 322 or 210;
		// otherwise cancel is shown and save goes to 299 or 169. Both 1024 sizes take the larger
		// value.
		int y;
		if (ManageChild.setupMode) {
			if (LauncherShare.screenSize.compareTo("1024*720") == 0
					|| LauncherShare.screenSize.compareTo("1024*768") == 0) {
				y = 322;
			} else {
				y = 210;
			}
			cancelButton.setVisibility(View.INVISIBLE);

		} else {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnTouchListener(touchListener);
			cancelButton.setOnClickListener(clickListener);
			if (LauncherShare.screenSize.compareTo("1024*720") == 0
					|| LauncherShare.screenSize.compareTo("1024*768") == 0) {
				y = 299;
			} else {
				y = 169;
			}
		}

		final AbsoluteLayout.LayoutParams lp2 = (AbsoluteLayout.LayoutParams) saveButton
				.getLayoutParams();

		lp2.y = y;
		saveButton.setLayoutParams(lp2);
		blockedUrlsButton = (Button) findViewById(R.id.btnDefineBlockedURLs);
		blockedUrlsButton.setText(StringTable.getString(118));
		blockedUrlsButton.setOnTouchListener(touchListener);
		blockedUrlsButton.setOnClickListener(clickListener);
		customFilterButton = (Button) findViewById(R.id.btnDefineCustomFilter);
		customFilterButton.setText(StringTable.getString(119));
		customFilterButton.setOnTouchListener(touchListener);
		customFilterButton.setOnClickListener(clickListener);
		final View fBg = findViewById(R.id.btnScrollBarBG);
		fBg.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
				.getBitmap(20)));
		scrollBarCursor = findViewById(R.id.btnScrollBarCursor);
		scrollBarCursor.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(18)));

		fingerArea = (Button) findViewById(R.id.vFingerArea);
		fingerArea.setOnTouchListener(touchListener);
		AbsoluteLayout.LayoutParams lp3 = (AbsoluteLayout.LayoutParams) scrollBarCursor
				.getLayoutParams();
		final AbsoluteLayout.LayoutParams lp0 = (AbsoluteLayout.LayoutParams) fBg
				.getLayoutParams();
		// The cursor sits 1 pixel inside the chosen end of its track. Example: a 100 wide track
		// and a 40 wide cursor give an offset of 59 on the right.
		if (scrollBarOnLeft) {
			lp3.x = lp0.x + 1;
		} else {
			int off = lp0.width - lp3.width - 1;
			lp3.x = lp0.x + off;
		}

		// Example: a finger area 80 wide over a 40 wide cursor starts 20 to the cursor's left.
		final AbsoluteLayout.LayoutParams lp4 = (AbsoluteLayout.LayoutParams) fingerArea
				.getLayoutParams();
		// center the finger area horizontally on the scroll bar cursor
		lp4.x = lp3.x - (lp4.width - lp3.width) / 2;

		findViewById(R.id.vbg).setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(26)));

		blockedUrlsButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);

		// The custom filter button gets the purple background only in strict mode, and grey for
		// the other five levels.
		if (strictMode) {
			customFilterButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		} else {
			customFilterButton
					.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
		}

		saveButton
				.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(139)));

		cancelButton.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(90)));
		// The marks were added to the layout after selectedMark, so it is brought forward to draw
		// over them. The finger area is brought forward last to sit above everything for touches.
		selectedMark.bringToFront();
		fingerArea.bringToFront();
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(),ContentFilteringParameters.this);
	}

	/**
	 * Home in setup mode with exactly one child removes that child, saves the list, resets the
	 * ManageChild page and exits the launcher. Otherwise the screen just finishes. The key is then
	 * passed on to super in both cases.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			if (LauncherShare.profile.childCount == 1 && ManageChild.setupMode) {
				LauncherShare.profile.childCount -= 1;
				LauncherShare.loadOrSaveUserList(false);
						ManageChild.currentPage=0;
				LauncherShare.exitLauncher(this, true, false);
						
			} else {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		// Points the help dialog at this screen's entry before the screen shows.
		DialogSetHelp.helpIndex=6;
		DialogSetHelp.initialCode=33;
		WindowManager.LayoutParams params = getWindow()
		.getAttributes();
// ORs the fullscreen flag and a raw high bit into the current window attributes and applies them
// again before super.onResume.
params.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

	@Override
	protected void onStart(){
		// Relies on onCreate having set the time, wifi and battery views, which Android calls
		// before onStart.
		EasyTracker.getInstance().activityStart(this);

		LauncherShare.updateClockText(this, timeView);
		statusReceiver = LauncherShare.registerClockReceiverSimple(this, timeView,
				wifiButton, batteryButton,batteryTextView);
		super.onStart();
	}

	@Override
	protected  void onStop(){
		EasyTracker.getInstance().activityStop(this);
		if (statusReceiver != null)
  		  	{
  		  		unregisterReceiver(statusReceiver);
  		  	}
		super.onStop();
	}
}
