/*
 * Gives the main setup buttons pressed and released backgrounds on touch, drawing on the single
 * view passed at construction for every button id. Theme bitmaps 91/90 and 140/139 serve cancel
 * and OK, while restore and system set use the purple on/off drawables.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class MainSetUpTouchListener implements View.OnTouchListener {
	final MainSetUp activity;
	private final View view;

	MainSetUpTouchListener(MainSetUp mainSetUp, View imageview1) {
		activity = mainSetUp;
		view = imageview1;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		int viewID = v.getId();
		// ACTION_CANCEL is handled like ACTION_UP, so an aborted press does not leave the pressed
		// image; moves change nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (viewID == R.id.mBtnCancel) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(91)));
			} else if (viewID == R.id.mBtnOk) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(140)));
			} else if (viewID == R.id.mBtnRestore) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			} else if (viewID == R.id.mBtnSystemSet) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (viewID == R.id.mBtnCancel) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(90)));
			} else if (viewID == R.id.mBtnRestore) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			} else if (viewID == R.id.mBtnSystemSet) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			} else if (viewID == R.id.mBtnOk) {
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(139)));
			}

			break;
		}
		// Returning false leaves the event to the view, so its click listener still fires.
		return false;
	}
}
