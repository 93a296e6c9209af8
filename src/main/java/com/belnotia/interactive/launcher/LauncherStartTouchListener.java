/*
 * Swaps button backgrounds on press and release so each start-screen button shows a pressed and an
 * idle image. The touched view's id chooses the images, but the change is applied to the button
 * given at construction. Images come from LauncherShare.themeLoader by index, wrapped in a new
 * BitmapDrawable each time, while two ids use drawable resources instead. Returning false leaves
 * the event unconsumed, so the view's own handling and its click listener still run.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class LauncherStartTouchListener implements View.OnTouchListener {
	final LauncherStart activity;
	/**
	 * Only this button's background changes, whatever view reported the touch.
	 */
	private final Button button;

	LauncherStartTouchListener(LauncherStart launcherStart, Button button) {
		super();
		activity = launcherStart;
		this.button = button;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		int viewID = view.getId();
		// Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change the image, cancel as up does. On
		// move the last image set stays.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (viewID == R.id.mParent) {
				// Each pressed index differs from its release index below: mParent, for example,
				// uses 128 when pressed and 127 when released.
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(128)));
			} else if (viewID == R.id.mChild) {
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(132)));
			}
			else if (viewID == R.id.mVoice) {
				// mVoice and mHelp change image only while canShowDialog is true, so they keep
				// their current image while a dialog is pending.
				if (LauncherShare.canShowDialog) {
					button.setDrawingCacheEnabled(false);
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(142)));
				}
			} else if (viewID == R.id.mHelp) {
				if (LauncherShare.canShowDialog) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(116)));
				}
			} else if (viewID == R.id.mKDI) {
			} else if (viewID == R.id.mSelect) {
				// mSelect uses 33 when pressed, and every profile row shares 34.
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(33)));
			} else if (viewID == R.id.mExit) {
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(87)));
			} else if ((viewID == R.id.mProfile0) || (viewID == R.id.mProfile1) || (viewID == R.id.mProfile2) || (viewID == R.id.mProfile3)
					|| (viewID == R.id.mProfile4) || (viewID == R.id.mProfile5) || (viewID == R.id.mProfile6) || (viewID == R.id.mProfile7)) {
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(34)));
			} else if (viewID == R.id.mBtnOk) {
				// The OK button changes only once passwordOk is true.
				if (activity.passwordOk) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140)));
				}
			}
			else if (viewID == R.id.mBtnCancel) {
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91)));
			} else if (viewID == R.id.mBtnLost) {
				// mBtnLost and mBtnPasswordMode use the on/off drawable resources rather than
				// theme bitmaps.
				button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			} else if (viewID == R.id.mBtnPasswordMode) {
				button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (viewID == R.id.mParent) {
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
			} else if (viewID == R.id.mChild) {
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(131)));
			}
			else if (viewID == R.id.mVoice) {
				if (LauncherShare.canShowDialog) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
				}
			} else if (viewID == R.id.mHelp) {
				if (LauncherShare.canShowDialog) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
				}
			} else if (viewID == R.id.mKDI) {

			} else if (viewID == R.id.mSelect) {
				// Release images for mSelect and the profile rows depend on settings.gender: 0
				// gives 29 for select or 30 for a profile, and any other value gives 31 or 32.
				if (LauncherShare.settings.gender == 0) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(29)));
				} else {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(31)));
				}
			} else if (viewID == R.id.mExit) {
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86)));
			} else if ((viewID == R.id.mProfile0) || (viewID == R.id.mProfile1) || (viewID == R.id.mProfile2) || (viewID == R.id.mProfile3)
					|| (viewID == R.id.mProfile4) || (viewID == R.id.mProfile5) || (viewID == R.id.mProfile6) || (viewID == R.id.mProfile7)) {
				if (LauncherShare.settings.gender == 0) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(30)));
				} else {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(32)));
				}
			} else if (viewID == R.id.mBtnOk) {
				// On release, OK uses index 139 in every stage, and only when passwordOk is true.
				if (activity.passwordOk) {
					if (LauncherStart.stage == 3) { // confirm
						button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
					} else if (LauncherStart.stage == 4) { // confirm old password
						button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
					} else { // register
						button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
					}
				}
			}
			else if (viewID == R.id.mBtnCancel) {
				button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
			} else if (viewID == R.id.mBtnLost) {
				// mBtnLost gets its off image on release only while canShowDialog is true,
				// although on press it switches regardless.
				if (LauncherShare.canShowDialog) {
					button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				}
			} else if (viewID == R.id.mBtnPasswordMode) {
				button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			break;
		}
		return false;
	}
}
