/*
 * Runs the app download and install flow in a dialog-style activity. onCreate acquires a dim wake
 * lock and takes the app list from the "appToDownload" extra unless launchedFromSettings is set.
 * It also derives a country code from Build.DISPLAY, finds the progress views and starts
 * AppDownloadTask. finishUpdate(true) registers a package-added receiver, opens the installer for
 * each collected APK path and shows a continue button. finishUpdate(false), also used by Back,
 * leaves to LauncherStart or LauncherParent, and onDestroy releases the lock and receiver.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class UpdateDialog extends Activity
{

	/**
	 * Static so callers can set it before starting this activity; it decides whether the app-list
	 * extra is read and where finishUpdate(false) goes.
	 */
	public static boolean launchedFromSettings = false;
	/**
	 * Cleared at the start of finishUpdate on both paths.
	 */
	public static boolean updating = false;

	ProgressBar searchProgress = null;
	ProgressBar progressBar = null;
	TextView statusText = null;
	TextView currentProgressText = null;
	TextView progressSeparator = null;
	TextView totalProgressText = null;
	PackageAddedReceiver packageReceiver = null;

	File downloadFile = null;

	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Replaced by the extra's string list when not launched from settings; getStringArrayListExtra
	 * yields null if that extra is absent.
	 */
	ArrayList appsToDownload = new ArrayList();

	/**
	 * finishUpdate casts these entries to String and treats each as a file path.
	 */
	ArrayList apkPaths = new ArrayList();

	/**
	 * Stays "default" when Build.DISPLAY contains none of the checked codes.
	 */
	String locale = "default";

	int step = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updatedialog);

		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		// Acquired here and released in onDestroy, keeping the screen on, dimmed, for the life of
		// the activity.
		wakeLock.acquire();

		if (!launchedFromSettings)
			appsToDownload = this.getIntent().getStringArrayListExtra("appToDownload");

		// Retrieve country code
		final String buildDisplay = android.os.Build.DISPLAY;
		// Checks run in order and the first match wins, so a DISPLAY string containing both "US"
		// and "FR" gives "us".
		if (buildDisplay.indexOf("NL") != -1)
			locale = "nl";
		else if (buildDisplay.indexOf("US") != -1)
			locale = "us";
		else if (buildDisplay.indexOf("UK") != -1)
			locale = "gb";
		else if (buildDisplay.indexOf("FR") != -1)
			locale = "fr";
		else if (buildDisplay.indexOf("NL") != -1)
			locale = "nl";
		else if (buildDisplay.indexOf("SV") != -1)
			locale = "sv";
		else if (buildDisplay.indexOf("FI") != -1)
			locale = "fi";

		else if (buildDisplay.indexOf("NB") != -1) // norwegian
		{
			locale = "nb";
		}
		else if (buildDisplay.indexOf("ES") != -1) // spanish
		{
			locale = "es";
		}
		else if (buildDisplay.indexOf("DA") != -1) // danish
		{
			locale = "da";
		}
		else if (buildDisplay.indexOf("CH") != -1) // Switzerland
		{
			locale = "ch";
		}
		else if (buildDisplay.indexOf("DE") != -1) // German
		{
			locale = "de";
		}

		searchProgress = (ProgressBar) findViewById(R.id.mProgressBarSearching);
		progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		statusText = (TextView) findViewById(R.id.mStatus);
		currentProgressText = (TextView) findViewById(R.id.mTvCurrentProgress);
		progressSeparator = (TextView) findViewById(R.id.mTvProgressBarSeparator);
		totalProgressText = (TextView) findViewById(R.id.mTvTotalProgress);
		// Touches outside the dialog do not close it.
		this.setFinishOnTouchOutside(false);

		View v = getWindow().getDecorView();
		LauncherShare.applyTypeface((ViewGroup)v, this);
		// The download task is started last, after every progress view has been looked up.
		new AppDownloadTask(this).execute();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
			// Only Home is intercepted; unlike the other screens, volume and camera keys go on to
			// the superclass.
			case KeyEvent.KEYCODE_HOME:
				return false;
			default:
				return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		 // Back ends the flow through the same navigation path as a non-download finish.
		 finishUpdate(false);
	}

	@Override
	protected void onDestroy()
	{
       wakeLock.release();
		// packageReceiver is non-null only after finishUpdate(true) has registered it.
		if (packageReceiver != null)
			unregisterReceiver(packageReceiver);

		super.onDestroy();
	}

	final void finishUpdate(boolean fromDownloadTask)
	{
		UpdateDialog.updating = false;
		if (fromDownloadTask)
		{
			// register PackageAddReceiver
			final IntentFilter pifilter = new IntentFilter();
			pifilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs this scheme to
			// match them; it is registered before the installers start.
			pifilter.addDataScheme("package");
			packageReceiver = new PackageAddedReceiver(UpdateDialog.this);
			registerReceiver(packageReceiver, pifilter);

			for (String path : (ArrayList<String>) apkPaths)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A file URI with the APK MIME type is what the system package installer handles;
				// one installer activity is started per path.
				intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
				startActivity(intent);
			}

			final ImageView continueButton = (ImageView) this.findViewById(R.id.mButtonOk);
			continueButton.setVisibility(View.VISIBLE);
			continueButton.setBackgroundResource(R.drawable.main_screen_right_arrow_white);

			continueButton.setOnClickListener(new ContinueClickListener(this));
		}
		else
		{
			// Settings-launched updates return to LauncherStart at stage 4; otherwise
			// LauncherParent is opened.
			if (launchedFromSettings)
			{
				LauncherStart.stage = 4;
				Intent i = new Intent(UpdateDialog.this, LauncherStart.class);
				startActivity(i);
				UpdateDialog.this.finish();
				UpdateDialog.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else
			{
				Intent i = new Intent(UpdateDialog.this, LauncherParent.class);
				startActivity(i);
				UpdateDialog.this.finish();
				UpdateDialog.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}

	}

	@Override
	public void onResume()
	{
		// Disable status bar
		final Window window = getWindow();
		final WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(attrs);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

}
