/*
 * Routes clicks on the icons of the activity it is built with. mParent leaves for LauncherParent
 * or LauncherStart, mVoice opens DialogWifiSetting, mHelp opens DialogSetHelp, and mKDI does
 * nothing.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class MainClickListener implements View.OnClickListener
{
	/**
	 * Constructeur avec 'MainClickListener'
	 */
	MainClickListener(Activity activity)
	{
		super();
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view)
	{
		final int id = view.getId();
		if (id == R.id.mParent)
		{
			// There is no navigation while ExitKDI.launchedFromStart or ManageChild.setupMode is
			// set.
			if (ExitKDI.launchedFromStart || ManageChild.setupMode) return;
			// ButtonTouchListener sets debugFlag on any touch of a LauncherParent button. Once it
			// is set, this goes straight back to LauncherParent; otherwise LauncherStart is reset
			// to stage 0 and shown.
			if (LauncherShare.debugFlag)
			{
				Intent s = new Intent(this.activity, LauncherParent.class);
				this.activity.startActivity(s);
				this.activity.finish();
				// The fade override applies to the start and finish that were just issued.
				this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else
			{
				LauncherStart.stage = 0;
				Intent s = new Intent(this.activity, LauncherStart.class);
				this.activity.startActivity(s);
				this.activity.finish();
				this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		else if (id == R.id.mKDI)
		{
			// nothing to do
		}
		else if (id == R.id.mVoice)
		{
			Intent mIntentVoice = new Intent(this.activity, DialogWifiSetting.class);
			this.activity.startActivity(mIntentVoice);
		}
		else if (id == R.id.mHelp)
		{
			if (LauncherShare.canShowDialog)
			{
				// The flag is cleared before the dialog starts, so repeated taps open only one
				// help dialog.
				LauncherShare.canShowDialog = false;
				Intent intentHelp = new Intent(this.activity, DialogSetHelp.class);
				this.activity.startActivity(intentHelp);
			}
		}
	}
	
	//=================================================================================
	// private fields
	//=================================================================================
	private final Activity activity;
}
