/*
 * Gives the time dialog's Cancel and OK buttons a pressed look by swapping theme bitmaps on touch
 * down and back again on release or cancel. OK changes only while okEnabled is set, and the hour
 * and minute watchers set that flag, so a disabled OK keeps its bitmap.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class DialogTimeInputButtonTouch implements View.OnTouchListener {

	final DialogTimeInput input;		//!< Scope object
	/**
	 * This button receives the bitmap changes; the touched view's ID only chooses which bitmaps.
	 */
	private final Button button;	//!< Permanent
	
	/*!\brief Simple initializes with the scope object and the permanent.
	 * 
	 * \param	_input		Scope object
	 * \param	_button		Permanent
	 */
	DialogTimeInputButtonTouch(final DialogTimeInput _input, final Button _button) {
		input = _input;
		button = _button;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		final int id = view.getId();
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (id == R.id.mInputCancel) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(89)));
				} else if (id == R.id.mInputOk) {
					if (input.okEnabled) {
						button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(137)));
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (id == R.id.mInputCancel) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
				} else if (id == R.id.mInputOk) {
					if (input.okEnabled) {
						button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
					}
				}
				break;
		}
		
		// Not consuming the touch lets the click listener run.
		return false;
	}
}
