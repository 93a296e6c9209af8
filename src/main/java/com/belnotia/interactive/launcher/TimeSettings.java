/*
 * Date and time settings screen with localized labels, the current date and time, save, cancel and
 * adjust buttons, and the clock, battery and Wi-Fi status row. onCreate builds the static views.
 * Each onResume re-reads LauncherShare.now into the date and time values, sets currentArea to 3
 * and goes full screen. onStart and onStop register and unregister the clock receiver. Back opens
 * a LauncherShare dialog instead of closing, and onActivityResult turns result 10000 into a
 * launcher exit, an update, or a launcher restart.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class TimeSettings extends Activity
{
	private Button saveButton = null, cancelButton = null, adjustButton = null;
	private Button kdiButton = null;
	
	private TextView titleText, captionText, dateLabel, timeLabel, adjustLabel;
	private TextView dateValue, timeValue;
	
	private TextView timeText, batteryText;
	private Button   batteryButton, wifiButton;
	
	private BroadcastReceiver receiver = null;
	
	/**
	 * One click listener and one touch listener serve the save, cancel and adjust buttons.
	 */
	private View.OnClickListener clickListener = new TimeSettingsClickListener(this);
	private View.OnTouchListener touchListener = new TimeSettingsTouchListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timesettings);

		// localized strings
		titleText = setupTextView(R.id.tvTitle);
		titleText.setText(StringTable.getString(42));
		captionText = setupTextView(R.id.tvCaption);
		captionText.setText(StringTable.getString(234));
		dateLabel = setupTextView(R.id.tvDateLabel);
		// The date and time labels get a trailing space; the adjust label does not.
		dateLabel.setText(StringTable.getString(371) + " ");
		timeLabel = setupTextView(R.id.tvTimeLabel);
		timeLabel.setText(StringTable.getString(372) + " ");
		adjustLabel = setupTextView(R.id.tvAdjustLabel);
		adjustLabel.setText(StringTable.getString(370));
		
		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnTouchListener(touchListener);
		saveButton.setOnClickListener(clickListener);
		saveButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));

		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnTouchListener(touchListener);
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));

		adjustButton = (Button) findViewById(R.id.btnAdjust);
		adjustButton.setOnTouchListener(touchListener);
		adjustButton.setOnClickListener(clickListener);
		adjustButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(119)));
		// The adjust button reuses string 234, the same text as the caption.
		adjustButton.setText(StringTable.getString(234));

		// Runs before LauncherShare.now and currentTime are read for the first clock text.
		LauncherShare.refreshCurrentTime();
		
		timeText = (TextView) findViewById(R.id.mStatusTime);
		timeText.setTextColor(0xffffffff);

		timeText.setTextSize(20f);
		// Uses the device's 12- or 24-hour time format and falls back to the preformatted
		// currentTime string if formatting throws.
		try
		{
			final java.text.DateFormat df = DateFormat.getTimeFormat(TimeSettings.this);
			final String t = df.format((Long) LauncherShare.now.toMillis(true));
			timeText.setText(t);
		}
		catch (Exception e)
		{
			timeText.setText(LauncherShare.currentTime);
		}
		batteryText = (TextView) findViewById(R.id.mStatusBatteryText);
		// Both status buttons are kept in fields because onStart passes them to the clock
		// receiver.
		batteryButton = setupButton(R.id.mStatusBattery, 163);
		wifiButton = setupButton(R.id.mStatusWifi, -1);

		kdiButton = (Button) findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
		// Unlike on TimeOver, the KDI button here gets its behaviour from bindHeaderButton rather
		// than a local listener.
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
	}


	@Override
	protected void onStart()
	{
		EasyTracker.getInstance().activityStart(this);
		LauncherShare.updateClockText(this, timeText);
		// The receiver is kept so onStop can unregister it.
		receiver = LauncherShare.registerClockReceiverSimple(this, timeText, wifiButton, batteryButton, batteryText);
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		EasyTracker.getInstance().activityStop(this);
		if (receiver != null)
			unregisterReceiver(receiver);
		super.onStop();
	}

	/**
	 * Forces each looked-up view visible, so a view hidden in the layout is shown.
	 */
	private TextView setupTextView(int id)
	{
		TextView v = (TextView) findViewById(id);
		v.setVisibility(View.VISIBLE);
		return v;
	}

	/**
	 * Background codes: -1 clears the background, values above 1000 are resource ids, and anything
	 * else is an index into LauncherShare.themeLoader.
	 */
	private Button setupButton(int id, int background)
	{
		final Button b = (Button) findViewById(id);
		b.setVisibility(View.VISIBLE);
		if (background == -1)
			b.setBackgroundResource(0);
		else
		{
			// The check is strict, so 1000 itself is treated as a theme index.
			if (background > 1000)
				b.setBackgroundResource(background);
			else
				b.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(background)));
		}
		LauncherShare.bindStatusButton(TimeSettings.this, b);
		return b;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_CAMERA:
				// consumed without further handling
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
		// Only result code 10000 acts; any other result or request code does nothing.
		if (requestCode == 121 && resultCode == 10000)
		{
			LauncherShare.exitLauncher(this, true, true);
		}
		else if (requestCode == 433 && resultCode == 10000)
		{
			// currentArea is reset to 0 before leaving, whichever branch follows.
			LauncherShare.currentArea = 0;
			final WifiHelper wifiHelper = new WifiHelper(this);
			// With Wi-Fi on, the update dialog starts in settings mode: launchedFromSettings makes
			// its onCreate skip the app-list extra and makes finishUpdate(false) return to
			// LauncherStart at stage 4.
			if (wifiHelper.isWifiEnabled())
			{
				UpdateDialog.launchedFromSettings = true;
				UpdateDialog.updating = true;
				Intent i = new Intent(this, UpdateDialog.class);
				this.startActivity(i);
				this.finish();
				this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else
			{
				// Without Wi-Fi, LauncherStart is started directly at stage 4, the same stage
				// UpdateDialog uses when leaving a settings-launched update.
				LauncherStart.stage = 4;
				Intent i = new Intent(this, LauncherStart.class);
				this.startActivity(i);
				this.finish();
				this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back does not close this screen: it sets canShowDialog and asks LauncherShare for the
		// mode-0 dialog.
		LauncherShare.canShowDialog = true;
		LauncherShare.showDialogForMode(TimeSettings.this, 0);
	}

	@Override
	public void onResume()
	{
		// Set on every resume; onActivityResult resets it to 0 before navigating away.
		LauncherShare.currentArea = 3;
		
		dateValue = setupTextView(R.id.tvDateValue);
		// If formatting the date throws, the date value keeps its previous text, while the time
		// value below falls back to currentTime.
		try
		{
			final java.text.DateFormat df = DateFormat.getDateFormat(TimeSettings.this);
			final String t = df.format((Long) LauncherShare.now.toMillis(true));
			dateValue.setText(t);
		}
		catch (Exception e)
		{
		}

		timeValue = setupTextView(R.id.tvTimeValue);
		try
		{
			final java.text.DateFormat df = DateFormat.getTimeFormat(TimeSettings.this);
			final String t = df.format((Long) LauncherShare.now.toMillis(true));
			timeValue.setText(t);
		}
		catch (Exception e)
		{
			timeValue.setText(LauncherShare.currentTime);
		}

		// Disable status bar
		Window window = getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		// The typeface is reapplied on each resume, after the date and time texts are set.
		View v = getWindow().getDecorView();
		LauncherShare.applyTypeface((ViewGroup)v, this);
		super.onResume();
	}
}
