/*
 * Handles the mStatus icons. Volume up and down adjust the current stream with the system volume
 * panel shown. The USB icon opens a USB control activity when a system setting reads 0, and home
 * calls returnToStart on the LauncherChild.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;

final class StatusClickListener implements View.OnClickListener
{
	StatusClickListener(Activity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		final int id = view.getId();
		if (id == R.id.mStatusVAdd)
		{
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			// FLAG_ALLOW_RINGER_MODES lets repeated steps reach silent or vibrate.
			audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
		}
		else if (id == R.id.mStatusVDec)
		{
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
		}
		else if (id == R.id.mStatusUsb)
		{
			// The setting defaults to 0 when absent, so the activity opens in that case too.
			if (Settings.System.getInt(activity.getContentResolver(), "CHOMP_StorageUSB", 0) == 0)
			{
				Intent intent = new Intent();
				intent.setAction("com.zc.action.CEI.ControlUSB");
				activity.startActivity(intent);
			}
		}
		else if (id == R.id.mStatusHome) ((LauncherChild) activity).returnToStart();
	}
	
	private final Activity activity;
}
