package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * The set-up wizard's hub. The screen that opens it sets one of the from* flags, which decide
 * what the start button does next (StartSetupClickListener): after the parent account
 * (fromStart) it opens the first child's profile, after the child's apps (fromManageScreen,
 * fromLauncher) it completes the set-up, and otherwise it begins with the date and time. Exit
 * offers to quit the set-up (request 121).
 */
public class StartSetup extends Activity
{
	static boolean inSetup = false;
	static boolean fromStart = false;
	static boolean fromManageScreen = false;
	static boolean fromLauncher = false;

	boolean setupComplete = false;
	boolean openManageChild = false;
	boolean setupStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startsetup);
		openManageChild = fromStart;
		setupComplete = fromManageScreen || fromLauncher;
		fromStart = fromManageScreen = fromLauncher = false;
		inSetup = !setupComplete;

		((TextView) findViewById(R.id.tvTitle)).setText(StringTable.getString(23));
		((TextView) findViewById(R.id.tvCaption)).setText(StringTable.getString(24));
		StartSetupClickListener clickListener = new StartSetupClickListener(this);
		Button startButton = (Button) findViewById(R.id.mBtnStartSetup);
		startButton.setText(StringTable.getString(25));
		startButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		startButton.setOnClickListener(clickListener);
		startButton.setOnTouchListener(new StartSetupTouchListener(this, startButton));
		Button exitButton = (Button) findViewById(R.id.mBtnExit);
		exitButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
		exitButton.setOnClickListener(clickListener);
		exitButton.setOnTouchListener(new StartSetupTouchListener(this, exitButton));
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

	@Override
	public void onBackPressed()
	{
		LauncherShare.canShowDialog = true;
		LauncherShare.showDialogForMode(this, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Quitting the set-up removes what it has created so far.
		if (requestCode == 121 && resultCode == 10000)
			LauncherShare.exitLauncher(this, true, true);
	}
}
