package com.belnotia.interactive.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>
 * Description: OnTouchListener for hiding keyboard
 * </p>
 */
final class KeyboardHideTouchListener implements OnTouchListener {

	/**
	 * start to define the class implementation items
	 */
	final LauncherStart start;

	/**
	 * <p>
	 * Constructor for constructing an instance of the class
	 * </p>
	 * 
	 * @param start
	 *            LauncherStart, the level two activity instance of the launcher
	 */
	KeyboardHideTouchListener(LauncherStart start) {
		this.start = start;
	}

	/**
	 * <p>
	 * Description: on touch interface to handle touch event
	 * </p>
	 * 
	 * @param v
	 *            View, view instance to be handled
	 * @param event
	 *            MotionEvent, motion event instance to be handled
	 * @return boolean, false to indicate that event is not handled
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (start.wordText != null) {
				InputMethodManager imm = (InputMethodManager) start
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(start.wordText.getWindowToken(), 0);
			}
		}
		return false;
	}
}
