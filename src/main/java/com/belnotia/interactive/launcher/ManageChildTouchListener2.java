/*
 * Gives the ManageChild screen's buttons a pressed look. On touch down it swaps the target view's
 * background to a pressed image, and on up or cancel it swaps the background back. The image is
 * chosen by the id of the touched view. Some buttons also read static ManageChild state (setup
 * mode, whether OK is enabled, the current page) and the profile's child count, so their look
 * changes only when that state allows it.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the ManageChild buttons
 * 
 *
 */
final class ManageChildTouchListener2 implements View.OnTouchListener {

	/** view whose background is updated */
	private final View view;
	
	/** ManageChild activity */
	final ManageChild manageChild;
	
	/**
	 * Constructor, initializes instance variables
	 * @param manageChild ManageChild activity
	 * @param v view whose background is updated
	 */
	ManageChildTouchListener2(ManageChild manageChild, View v) {
		this.manageChild = manageChild;
		// The background is set on this stored view, while the button is identified from the view
		// passed to onTouch, so the two can be different views.
		view = v;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Every touch event on any of these buttons clears this shared flag, whatever the action
		// is.
		LauncherShare.prefillFromSettings = false;
		int id = v.getId();
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each button id pairs a pressed image here with a released image in the up/cancel
			// branch, so a new button needs an entry in both branches.
			if (id == R.id.mReback) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(87)));
			}
			else if (id == R.id.mAddLoad) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(118)));
			}
			else if (id == R.id.mAddTheme) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(93)));
			}
			else if (id == R.id.mAddDelete) {
				// The delete button looks pressed only outside setup mode and when the profile has
				// more than one child. Otherwise its background is left as it was.
				if (!ManageChild.setupMode && LauncherShare.profile.childCount > 1)
					view.setBackgroundDrawable(
							new BitmapDrawable(LauncherShare.themeLoader.getBitmap(110)));
			}
			else if (id == R.id.mBtnTheme) {
				// The theme and password buttons use drawable resources rather than bitmaps from
				// the theme loader.
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			else if (id == R.id.mAddOk) {
				// OK looks pressed only while ManageChild reports it as enabled, so a disabled OK
				// button keeps its look.
				if (ManageChild.okButtonEnabled)
					view.setBackgroundDrawable(
							new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140)));
			}
			else if (id == R.id.mAddCancel) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91)));
			}
			else if (id == R.id.mBtnExistTime) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(103)));
			}
			else if (id == R.id.mBtnExistChild) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(95)));
			}
			else if (id == R.id.mBtnExistBlack) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(99)));
			}
			else if (id == R.id.mBtnExistIntent) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(101)));
			}
			else if (id == R.id.mBtnExistWhite) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(105)));
			}
			else if (id == R.id.mBtnExistAppi) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(97)));
			}
			else if (id == R.id.mBtnPsswd) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			// Cancel restores the background as up does; other actions leave it unchanged.
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (id == R.id.mReback) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86)));
			}
			else if (id == R.id.mAddOk) {
				// On release, pages 0 and 1 restore the OK image only if OK is enabled, and page 2
				// restores it in every case. Any other page leaves the background untouched.
				if (ManageChild.currentPage == 1 || ManageChild.currentPage == 0) {
					if (ManageChild.okButtonEnabled)
						view.setBackgroundDrawable(
								new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
				}
				else if (ManageChild.currentPage == 2)
					view.setBackgroundDrawable(
							new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
			}
			else if (id == R.id.mAddCancel) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
			}
			else if (id == R.id.mAddLoad) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(117)));
			}
			else if (id == R.id.mAddTheme) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(92)));
			}
			else if (id == R.id.mAddDelete) {
				// This uses the same condition as on touch down, so a delete button that never
				// showed as pressed is not given the released image either.
				if (!ManageChild.setupMode && LauncherShare.profile.childCount > 1)
					view.setBackgroundDrawable(
							new BitmapDrawable(LauncherShare.themeLoader.getBitmap(109)));
			}
			else if (id == R.id.mBtnTheme) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			else if (id == R.id.mBtnExistTime) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(102)));
			}
			else if (id == R.id.mBtnExistChild) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(94)));
			}
			else if (id == R.id.mBtnExistBlack) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(98)));
			}
			else if (id == R.id.mBtnExistIntent) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(100)));
			}
			else if (id == R.id.mBtnExistWhite) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(104)));
			}
			else if (id == R.id.mBtnExistAppi) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(96)));
			}
			else if (id == R.id.mBtnPsswd) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			break;
		}
		
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after the background change.
		return false;
	}

}
