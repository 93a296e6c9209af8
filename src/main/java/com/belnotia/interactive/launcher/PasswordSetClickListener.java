/*
 * Handles clicks on the password-setup screen of Parentpasswordset, reading and changing its
 * public views and the shared LauncherShare.profile gesture data. Define opens the SetGesture
 * screen, back and cancel return to ManageAccount, OK saves and opens ManageAccount, and clear
 * wipes the stored gesture and disables its own button.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;

final class PasswordSetClickListener implements OnClickListener
{
	final Parentpasswordset activity;

	PasswordSetClickListener(Parentpasswordset activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		int viewId = v.getId();
		if(viewId == R.id.mBtnDefineGest)
		{
			activity.gestureView.setVisibility(View.VISIBLE);
			// canShowDialog is cleared before launching, so further clicks do not start SetGesture
			// again while it stays false; the result comes back under request code 1111.
			if(LauncherShare.canShowDialog)
			{
				LauncherShare.canShowDialog = false;
				SetGesture.mode = 0;
				Intent intent = new Intent(activity, SetGesture.class);
				activity.startActivityForResult(intent, 1111);
			}
		} else if (viewId == R.id.mReback) {
			Intent intent = new Intent(activity, ManageAccount.class);
			activity.startActivity(intent); //自动调用onPause()
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (viewId == R.id.mBtnCancel) {
			activity.startActivity(new Intent(activity, ManageAccount.class));
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (viewId == R.id.mBtnOk) {
			// With the text-only option shown, the saved gesture is dropped before saveGesture runs
			// and ManageAccount opens.
			if(activity.txOnlyImage.getVisibility() == View.VISIBLE)
			{
				LauncherShare.profile.gesture = "";
				LauncherShare.profile.gesturePoints.clear();
			}
			Parentpasswordset.saveGesture();
			activity.startActivity(new Intent(activity,ManageAccount.class));
		} else if (viewId == R.id.mBtnClearGesture) {
			activity.clearGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			activity.gestureView.setVisibility(View.GONE);
			LauncherShare.profile.gesture = "";
			// gestures is given the same list object that is cleared on the next line, not a copy.
			activity.gestures = LauncherShare.profile.gesturePoints;
			LauncherShare.profile.gesturePoints.clear();
			// The grey background set last replaces the off background set at the start of this
			// branch.
			activity.clearGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
			activity.clearGestureButton.setEnabled(false);
			activity.pwGraphBgImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(52)));
		}
	}
}
