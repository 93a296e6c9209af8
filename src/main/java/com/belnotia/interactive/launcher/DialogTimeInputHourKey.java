/*
 * Key listener for the hour field that returns false for every key code, leaving each key event to
 * the field's own handling.
 */
package com.belnotia.interactive.launcher;

import android.view.KeyEvent;
import android.view.View;

final class DialogTimeInputHourKey implements View.OnKeyListener {
	
	final DialogTimeInput input;		//!< Scope object
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_input		Scope object
	 */
	DialogTimeInputHourKey(final DialogTimeInput _input) {
		input = _input;
	}
	
	@Override
	public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
		boolean ret = false;
		
		if ((keyCode < KeyEvent.KEYCODE_0) || (keyCode > KeyEvent.KEYCODE_9)) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (keyCode == KeyEvent.KEYCODE_BACK) ret = true;
			}
		}
		
		// Returning false keeps the key unconsumed, so digits, Back and Enter alike reach the
		// field.
		return ret;
	}
}
