/*
 * Gives the input dialog's Cancel and OK buttons a pressed look by swapping theme bitmaps on touch
 * down and restoring them on release or cancel. OK changes only while hasResult is set.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class DialogInputButtonTouch implements View.OnTouchListener {
	
	final DialogInput1 dialog;		//!< Scope object
	/**
	 * This is the button whose background is changed, which need not be the touched view; the
	 * touched view's ID only picks the bitmap.
	 */
	private final Button button;		//!< Permanent
	
	/*!\brief Simply initializes with the button and scope object.
	 * 
	 * \param	_dialog		Scope object
	 * \param	_button		Permanent
	 */
	DialogInputButtonTouch(final DialogInput1 _dialog, final Button _button) {
		dialog = _dialog;
		button = _button;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		final int id = view.getId();
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (id == R.id.mInputCancel) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(89)));
				} else if ((id == R.id.mInputOk) && (dialog.hasResult)) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(137)));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (id == R.id.mInputCancel) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
				} else if ((id == R.id.mInputOk) && (dialog.hasResult)) {
					button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
				}
				break;
		}
		
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}
}
