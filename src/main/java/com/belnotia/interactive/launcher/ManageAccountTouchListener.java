/*
 * Switches the account screen's button backgrounds between pressed and idle images on touch,
 * always on the single view given at construction. Each button's pressed theme index is one above
 * its idle one: mReback uses 87 and 86, and mBtnEmail uses 126 and 125. Returning false lets the
 * view still handle the event and run its click listener.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ManageAccountTouchListener implements View.OnTouchListener {
	final ManageAccount activity;
	private final View view;

	ManageAccountTouchListener(ManageAccount manageAccount,
			View imageviewPassword) {
		activity = manageAccount;
		view = imageviewPassword;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		int viewID = v.getId();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (viewID == R.id.mReback) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(87)));
			} else if (viewID == R.id.mBtnEmail) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(126)));
			} else if (viewID == R.id.mBtnPassword) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(120)));
			} else if (viewID == R.id.mBtnService) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(122)));
			} else if (viewID == R.id.mBtnGesture) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(124)));
			}
		
			// Moves are not handled; ACTION_CANCEL is treated as ACTION_UP below.
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (viewID == R.id.mReback) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(86)));
			} else if (viewID == R.id.mBtnEmail) {
				// The email idle image is restored only while canShowDialog is true. The touch
				// listener runs before the view's own handling that performs the click on release,
				// so on a normal tap the flag is still true here. It is false only when a dialog
				// was already pending.
				if (LauncherShare.canShowDialog) {
					view.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(125)));
				}
			} else if (viewID == R.id.mBtnPassword) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(119)));
			} else if (viewID == R.id.mBtnService) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(121)));
			} else if (viewID == R.id.mBtnGesture) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(123)));
			}
			break;

		}
		return false;
	}
}
