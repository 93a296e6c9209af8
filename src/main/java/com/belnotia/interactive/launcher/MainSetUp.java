/*
 * Builds the setup screen, which shows two stored flags (kdiLoaded, which also drives
 * profile.startAtBoot, and USB access) and offers a device reset. onCreate reads the flags from
 * byte 1632 of the parent info file and draws their check images. The static saveState writes them
 * back at the same offset, so the two byte layouts must change together. Clicks and touches on the
 * buttons and the two flag images go to MainSetUpClickListener and MainSetUpTouchListener. A reset
 * passes through DialogInput requests 971, 972 or 973 and ends in resetDevice, which wipes profile
 * data, schedules LanguageSelect and exits the launcher.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MainSetUp extends Activity {
	private Button parentButton;
	private Button kdiButton;
	private Button voiceButton;
	private Button helpButton;
	private Button okButton;
	private Button cancelButton;
	private Button restoreButton;
	private Button systemSetButton;

	private Button batteryButton;
	private Button wifiButton;

	private TextView titleText;
	private TextView tipText;
	private TextView loadKdiText;
	private TextView usbStoryText;

	private ImageView backgroundImage;
	private ImageView loadKdiImage;
	private ImageView allowUsbImage;
	private ImageView loadKdiBackground;
	private ImageView allowUsbBackground;

	/**
	 * Static so that saveState, which has no instance, can write it. It starts as true until
	 * onCreate reads the file, and its value outlives this activity.
	 */
	static boolean kdiLoaded = true;

	private TextView timeText;
	private TextView batteryText;
	
	private boolean dirty = false;
	DialogDisplayText displayText = new DialogDisplayText();
	private BroadcastReceiver statusReceiver = null;

	/**
	 * Applies the same theme rule as the parent screen's status buttons: -1 clears the background,
	 * values above 1000 are resource ids, and anything else is a themeLoader bitmap index. Here
	 * the battery gets bitmap 163 and wifi gets none.
	 */
	private Button loadButton(int buttonId, int buttonTheme) {
		Button result = (Button) findViewById(buttonId);
		result.setVisibility(View.VISIBLE);

		if (buttonTheme == -1) {
			result.setBackgroundResource(0);
		} else if (buttonTheme > 1000)
			result.setBackgroundResource(buttonTheme);
		else
			result.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(buttonTheme)));

		LauncherShare.bindStatusButton(this, result);
		return result;
	}

	// Writes the four setup flags stored at offset 1632 of the parent info file
	public static void saveState() {
		// The layout must match the read in onCreate. writeBoolean writes one byte each, so bytes
		// 1632 to 1635 hold kdiLoaded, two bytes that are always false, then allowUsb. Mode "rw"
		// creates the file if it is missing. Failures are printed and otherwise ignored.
		RandomAccessFile datafile = null;
		try {
			datafile = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName, "rw");
			datafile.seek(1632);
			datafile.writeBoolean(kdiLoaded);
			datafile.writeBoolean(false);
			datafile.writeBoolean(false);
			datafile.writeBoolean(LauncherShare.profile.allowUsb);
			datafile.close();
			// startAtBoot follows kdiLoaded only after all four writes succeed. If any write
			// throws, it keeps its old value.
			LauncherShare.profile.startAtBoot = kdiLoaded;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LauncherShare.closeQuietly(datafile);
		}
	}

	/**
	 * Wipes the parent and child data and restarts setup. Child directories are cleared while
	 * profile.childNames and childCount are still intact, before setProfile replaces the profile
	 * with null values and a count of 0.
	 */
	private void resetDevice(Activity context) {
	
		Settings.System.putInt(getContentResolver(), "CHOMP_ExitKurio", 0);

		LauncherShare.readOrWriteFlag(true, false);
		// allowUsb is set before loadOrSaveSettings(true) runs, so that call sees the value true.
		LauncherShare.profile.allowUsb = true;
		LauncherShare.loadOrSaveSettings(true);

		// Only the first childCount names are visited, and null entries are skipped.
		for (int i = 0; i < LauncherShare.profile.childCount; ++i) {
			if (LauncherShare.profile.childNames[i] != null) {
				LauncherShare.clearDirectory(LauncherShare.profile.childNames[i]);
			}

		}

		// Deleting the info file also drops the flags stored at offset 1632. If the file does not
		// exist, nothing is deleted.
		File info = new File("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName);
		if (info.exists())
			info.delete();

		LauncherShare.resetSettings();
		LauncherShare.setProfile(null, null, null, null, 0);
		LauncherShare.firstRun = true;
		LauncherStart.stage = 3;

		// Relaunch the language selection one second after the launcher exits
		Intent intent = new Intent(this.getApplicationContext(), LanguageSelect.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this.getBaseContext(), 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// AlarmManager.RTC does not wake a sleeping device, so the launch may wait until the
		// device is awake.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

		// exitLauncher runs last so every reset step and the alarm are in place before the
		// launcher closes.
		LauncherShare.exitLauncher(context, true, true);
	}

	/**
	 * The buttons and both flag images share this listener pair, and each listener receives the
	 * view itself.
	 */
	private void attachTouchListeners(View button) {
		button.setOnClickListener(new MainSetUpClickListener(this, button));
		button.setOnTouchListener(new MainSetUpTouchListener(this, button));
	}

	/**
	 * Shows, wires and skins a button. Themes 139 and 90 become bitmaps, while R.drawable ids take
	 * the resource branch.
	 */
	private Button createClickableButton(int buttonId, int buttonTheme) {

		Button nav = (Button) findViewById(buttonId);
		nav.setVisibility(View.VISIBLE);
		attachTouchListeners(nav);
		if (buttonTheme == -1)
			nav.setBackgroundResource(0);
		else if (buttonTheme > 1000)
			nav.setBackgroundResource(buttonTheme);
		else
			nav.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(buttonTheme)));

		return nav;
	}

	/**
	 * Consumes the volume and camera keys, keeps Home from the views by returning false, and
	 * passes every other key on normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		case KeyEvent.KEYCODE_HOME:
			return false;
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reset is confirmed in steps. Result 10000 from request 971 opens DialogInput in mode
		// 70 as request 972, guarded by canShowDialog, which is cleared first so a second dialog
		// cannot open.
		if (requestCode == 971 && resultCode == 10000) {
			DialogInput.mode = 70;
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				startActivityForResult(new Intent(this, DialogInput.class), 972);
			}
		} else if (requestCode == 972 && resultCode == 10000) {
			String typedPassword = DialogInput.resultText;
			String parentPassword = LauncherShare.profile.password;
			// The typed text must match the stored password exactly, because compareTo returns 0
			// only for identical strings. If either value is null or they differ, string 63 is
			// shown as a toast and nothing is reset.
			if (typedPassword != null && parentPassword != null && typedPassword.compareTo(parentPassword) == 0)
				resetDevice(this);
			else
				FakeToast.show(this, StringTable.getString(63), FakeToast.toastDuration);
		} else if (requestCode == 973 && resultCode == 10000) {
			// Request 973 with result 10000 resets the device without a password check.
			resetDevice(this);
		}
	}

	@Override
	public void onAttachedToWindow() {

		super.onAttachedToWindow();
	}

	static private boolean ready = true;

	@Override
	public void onBackPressed() {
		// Back always returns to LauncherParent with a fade instead of only finishing.
		Intent intent = new Intent(this, LauncherParent.class);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static boolean restartPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsetup);

		// Cleared so that a stale value is not compared when request 972 returns.
		DialogInput.resultText = null;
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
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));

		titleText = (TextView) findViewById(R.id.mTvTitle);
		titleText.setText(StringTable.getString(42));
		tipText = (TextView) findViewById(R.id.mTvTip);
		tipText.setText(StringTable.getString(221));

		loadKdiText = (TextView) findViewById(R.id.loadkdi);
		loadKdiText.setText(StringTable.getString(222));

		usbStoryText = (TextView) findViewById(R.id.usbstory);
		usbStoryText.setText(StringTable.getString(226));

		okButton = createClickableButton(R.id.mBtnOk, 139);
		cancelButton = createClickableButton(R.id.mBtnCancel, 90);
		restoreButton = createClickableButton(R.id.mBtnRestore, R.drawable.key_rectangle_purple_off);
		restoreButton.setText(StringTable.getString(230));
		systemSetButton = createClickableButton(R.id.mBtnSystemSet, R.drawable.key_rectangle_purple_off);
		systemSetButton.setText(StringTable.getString(228));

		backgroundImage = (ImageView) findViewById(R.id.imageView1);
		backgroundImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(45)));

		loadKdiBackground = (ImageView) findViewById(R.id.mIvLoadKdiBG);
		allowUsbBackground = (ImageView) findViewById(R.id.mIvAllowUsbBG);

		loadKdiBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(15)));
		allowUsbBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(15)));

		loadKdiImage = (ImageView) findViewById(R.id.mIvLoadKdi);
		allowUsbImage = (ImageView) findViewById(R.id.mIvAllowUsb);

		// The flag images are made clickable so they take part in clicks like the buttons do.
		loadKdiImage.setClickable(true);
		allowUsbImage.setClickable(true);
		attachTouchListeners(loadKdiImage);
		attachTouchListeners(allowUsbImage);

		// Reads the flags written by saveState, skipping bytes two and three. On a missing or
		// short file the exception is printed, and kdiLoaded and profile.allowUsb keep their prior
		// values.
		RandomAccessFile datafile = null;
		try {
			// Mode rw creates an empty file when none exists, so the first readBoolean then fails
			// with an end-of-file error.
			datafile = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName, "rw");
			datafile.seek(1632);
			kdiLoaded = datafile.readBoolean();
			datafile.readBoolean();
			datafile.readBoolean();
			LauncherShare.profile.allowUsb = datafile.readBoolean();
			datafile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			LauncherShare.closeQuietly(datafile);
		}
		// Theme bitmap 13 is drawn over the bitmap-15 frame when a flag is true. When it is false
		// the image is cleared and only the frame shows.
		if (!kdiLoaded)
			loadKdiImage.setBackgroundResource(0);
		else
			loadKdiImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));

		if (!LauncherShare.profile.allowUsb)
			allowUsbImage.setBackgroundResource(0);
		else
			allowUsbImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));

		// Refreshes now and currentTime first. The clock is then formatted in the device's time
		// style, falling back to currentTime if formatting throws.
		LauncherShare.refreshCurrentTime();
		timeText = (TextView) this.findViewById(R.id.mStatusTime);
		timeText.setTextColor(0xFFFFFFFF);
		timeText.setTextSize(20);

		try {
			String strTime = DateFormat.getTimeFormat(this).format(Long.valueOf(LauncherShare.now.toMillis(true)));
			timeText.setText(strTime);

		} catch (Exception err) {
			timeText.setText(LauncherShare.currentTime);
		}

		batteryText = (TextView) this.findViewById(R.id.mStatusBatteryText);
		batteryButton = loadButton(R.id.mStatusBattery, 163);
		wifiButton = loadButton(R.id.mStatusWifi, -1);
		// Runs after all text and views are set so the typeface reaches each of them.
		LauncherShare.applyTypeface((ViewGroup) this.getWindow().getDecorView(), this);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {

		// Releasing Home finishes this screen with a fade, and the event still goes on to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME: {
			finish();
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
		}

		return super.onKeyUp(keyCode, msg);
	}

	@Override
	public void onResume() {
		// Sets this screen's help values on every resume, and LauncherParent restores 13 and 21
		// when it resumes. Unlike that screen, this one runs no update check and leaves
		// currentArea unchanged.
		DialogSetHelp.helpIndex = 14;
		DialogSetHelp.initialCode = 37;
		// 0x80000000 is a platform-specific flag
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Flags are ORed in so existing window flags stay set, and the attributes are written back
		// for the change to apply.
		params.flags = params.flags | 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

	@Override
	protected void onStart() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
		// The clock text is updated before the receiver is registered, and the returned receiver
		// is kept so onStop unregisters the same one.
		LauncherShare.updateClockText(this, timeText);
		statusReceiver = LauncherShare.registerClockReceiverSimple(this, timeText, wifiButton, batteryButton, batteryText);

		super.onStart();
	}

	@Override
	protected void onStop() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);

		// Skipped when no receiver was stored. Otherwise the registration from onStart is removed
		// each time the screen stops.
		if (statusReceiver != null)
			unregisterReceiver(statusReceiver);

		super.onStop();

	}

}
