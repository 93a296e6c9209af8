/*
 * Modal time-over prompt with a localized title and tip over themed backgrounds and a single
 * cancel button. onCreate writes 1 to the system setting "isCustomDialog". returnToLauncher is
 * called from Back and Home key-up and always finishes the dialog. When the static state is
 * non-zero, it first restarts LauncherStart at stage 0, writes 0 back to that setting, and
 * finishes the stored launcherChild.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class TimeOverDialog extends Activity
{
	
	/**
	 * Non-zero makes returnToLauncher also reset to the launcher; 0 makes it only close this
	 * dialog.
	 */
	public static int state=0;
	
	/**
	 * Static reference to a LauncherChild activity; returnToLauncher kills its recent processes,
	 * finishes it, then clears the reference.
	 */
	public static LauncherChild launcherChild;
	Button cancelButton = null;
	private View.OnClickListener clickListener = new TimeOverDialogClickListener(this);
	private View.OnTouchListener touchListener = new TimeOverDialogTouchListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeoverdialog);

		// Writing to Settings.System needs the WRITE_SETTINGS permission; in this class the value
		// is reset to 0 only in returnToLauncher, and only when state is non-zero.
		Settings.System.putInt(getContentResolver(), "isCustomDialog", 1);
		
		((TextView) findViewById(R.id.tvTip)).setText(StringTable.getString(275));
		((TextView) findViewById(R.id.tvTitle)).setText(StringTable.getString(274));
		
		cancelButton = (Button)findViewById(R.id.btnCancel);
		cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setOnTouchListener(touchListener);
		
		findViewById(R.id.vbg).setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(28)));
		findViewById(R.id.vto1).setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(147)));
		findViewById(R.id.vto2).setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(147)));
		
		View v = getWindow().getDecorView();
		LauncherShare.applyTypeface((ViewGroup)v, this);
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
	
	public final void returnToLauncher()
	{
		if (state != 0)
		{
			// Stage is set before startActivity so LauncherStart sees 0 when it starts.
			LauncherStart.stage = 0;
			Intent i = new Intent(TimeOverDialog.this,LauncherStart.class);
			// If LauncherStart is already in the task, the activities above it are cleared instead
			// of a new copy being stacked on top.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			Settings.System.putInt(getContentResolver(), "isCustomDialog", 0);
			
			if (launcherChild != null)
			{
				launcherChild.killRecentProcesses();
				launcherChild.finish();
			}
			// Cleared even when already null, so a later call never touches a finished activity.
			launcherChild = null;
		}
		// The dialog closes in both cases, so with state 0 this simply dismisses it.
		finish();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			returnToLauncher();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onBackPressed()
	{
		returnToLauncher();
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	
	@Override
	public void onResume()
	{
		// Disable status bar
		Window window = getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}
}
