/*
 * Swaps theme bitmaps on the choice dialog's OK and Cancel buttons as they are pressed and
 * released. It writes to the view given at construction, not to the touched one.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class DialogInputChoiceTouch implements View.OnTouchListener {

	final DialogInputChoice choice;		//!< Scope object for controlling the mode of operation
	private final View view;	//!< The view to be changed
	
	DialogInputChoiceTouch(final DialogInputChoice scope, final View button) {
		choice = scope;
		view = button;
	}
	
	@Override
	public final boolean onTouch(final View button, final MotionEvent event) {
		final int id = button.getId();	//Cache the ID for performance
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (id == R.id.mInputOk) {
					view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(137)));
				} else if (id == R.id.mInputCancel) {
					view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
				}
				break;
			// A cancelled gesture restores the same bitmaps as a release, so a touch taken over by
			// a parent does not leave the button looking pressed.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (id == R.id.mInputOk) {
					view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
				} else if (id == R.id.mInputCancel) {
					view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
				}
				break;
		}
		
		// False lets the click listener still receive the tap.
		return false;
	}

}
