/*
 * A full-screen system-settings menu screen: it fills header, menu and status-strip buttons with
 * theme bitmaps and string-table labels, and keeps a clock, Wi-Fi and battery strip live. onCreate
 * must run first, since it looks up every view and fills the fields that the later lifecycle
 * methods use. onStart registers a status receiver through LauncherShare, and onStop unregisters
 * it, so statusReceiver links those two calls. The Back key returns to MainSetUp. Releasing Home
 * finishes the screen.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class SystemSet extends Activity {

	private BroadcastReceiver statusReceiver = null;
	private Button parentButton, kdiButton, voiceButton, helpButton;
	private Button rebackButton, dataTimeButton,displayButton,accountsButton,appButton,anrSetButton;
	private Button statusBatteryButton, statusWifiButton;
	private TextView statusTimeView, batteryTextView;

	// -1 clears the background, values above 1000 are drawable resources, others are theme images
	private Button initStatusButton(int id, int resourceId) {
		// The id must exist in the layout set by setContentView, or findViewById returns null and
		// the next line throws.
		Button statusButton = (Button) findViewById(id);
		statusButton.setVisibility(View.VISIBLE);
		if (resourceId == -1) {
			statusButton.setBackgroundResource(0);
		} else if (resourceId > 1000) {
			statusButton.setBackgroundResource(resourceId);
		} else {
			statusButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(resourceId)));
		}
		LauncherShare.bindStatusButton(this, statusButton);

		return statusButton;
	}
	/**
	 * Uses the same background rule as initStatusButton, but wires each button to its own new
	 * click and touch listener instead of the status binding.
	 */
	private Button initMenuButton(int id, int resourceId) {
		Button menuButton = (Button) findViewById(id);
		menuButton.setVisibility(View.VISIBLE);
		
		menuButton.setOnClickListener(new SystemSetClickListener(this));
	    menuButton.setOnTouchListener(new SystemSetTouchListener(this,menuButton));
		if (resourceId == -1) {
			menuButton.setBackgroundResource(0);
		} else if (resourceId > 1000) {
			menuButton.setBackgroundResource(resourceId);
		} else {
			menuButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(resourceId)));
		}

		return menuButton;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();

		// Volume and camera keys are consumed so they do nothing here, Home returns false without
		// reaching super, and every other key gets the default dispatch.
		switch (keyCode) {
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
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {
		// Rather than only finishing, Back starts MainSetUp explicitly and then finishes this
		// screen; the fade override follows both calls so it applies to this switch.
		Intent intent = new Intent(this, MainSetUp.class);
		startActivity(intent);
		this.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.systemset);

		parentButton = (Button)findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		// Header buttons skip initMenuButton and get no listeners here; their behaviour comes from
		// bindHeaderButton below.
		parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
		
		kdiButton = (Button)findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
		
		voiceButton = (Button)findViewById(R.id.mVoice);
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
		
		helpButton = (Button)findViewById(R.id.mHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
		
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));
	
		// Only the reback button gets no text label, unlike the five system buttons.
		rebackButton = initMenuButton(R.id.mReback,
				86);
		dataTimeButton = initMenuButton(R.id.sysBtnDataTime,119);
		displayButton = initMenuButton(R.id.sysBtnDisplay,121);
		accountsButton = initMenuButton(R.id.sysBtnAccounts,125);
		appButton =initMenuButton(R.id.sysBtnApp,123);
		// A generated drawable id is far above 1000, so it takes the resource branch instead of
		// the theme-bitmap one.
		anrSetButton = initMenuButton(R.id.sysBtnAnrSet,R.drawable.key_rectangle_purple_off);
		
		TextView mTvTitle = (TextView)findViewById(R.id.mTvTitle);
		TextView mTvData = (TextView)findViewById(R.id.mTvData);
		mTvTitle.setText(StringTable.getString(42));
		mTvData.setText(StringTable.getString(228));
		dataTimeButton.setText(StringTable
				.getString(234));
		displayButton.setText(StringTable
				.getString(235));		
		accountsButton.setText(StringTable
				.getString(236));
		appButton.setText(StringTable
				.getString(237));
		anrSetButton.setText(StringTable
				.getString(238));

		// Runs before the formatting below, which reads LauncherShare.now.
		LauncherShare.refreshCurrentTime();

		statusTimeView = (TextView) findViewById(R.id.mStatusTime);
		statusTimeView.setTextColor(Color.WHITE);
		statusTimeView.setTextSize(20f);
		// Formats with the device's 12- or 24-hour time format; if that throws, the precomputed
		// LauncherShare.currentTime string is shown instead.
		try {
			CharSequence strDate = DateFormat
					.getTimeFormat(this).format(
							Long.valueOf(LauncherShare.now.toMillis(true)));

			statusTimeView.setText(strDate);
		} catch (Exception ex) {
			statusTimeView.setText(LauncherShare.currentTime);
		}
		batteryTextView = (TextView) findViewById(R.id.mStatusBatteryText);
		statusBatteryButton = initStatusButton(R.id.mStatusBattery,
				163);
		statusWifiButton = initStatusButton(R.id.mStatusWifi, -1);

		// Runs last, so every text view labelled above gets the typeface.
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(),
				this);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// There is only one case, so no break is needed; after finishing, the event still goes
			// to super.
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {

		// These are static fields, so whichever screen resumed last decides the values the help
		// dialog sees.
		DialogSetHelp.helpIndex = 15;
		DialogSetHelp.initialCode = 20;

		WindowManager.LayoutParams attrs = getWindow().getAttributes();

		// OR-ing keeps the window's existing flags while adding full-screen mode.
		attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;

		getWindow().setAttributes(attrs);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		super.onResume();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance().activityStart(this);
		LauncherShare.updateClockText(this, statusTimeView);
		// A fresh receiver is registered on each start, and the one stored here is the one onStop
		// removes.
		statusReceiver = LauncherShare.registerClockReceiverSimple(this,
				statusTimeView, statusWifiButton, statusBatteryButton,
				batteryTextView);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		// Guards against the helper returning null, so unregisterReceiver is never given null.
		if (statusReceiver != null)
			unregisterReceiver(statusReceiver);

		super.onStop();
	}
}
