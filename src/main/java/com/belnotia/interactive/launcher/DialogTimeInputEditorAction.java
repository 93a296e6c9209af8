package com.belnotia.interactive.launcher;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * An editor action submits through handleClick, the same path as the OK button, but only when
 * neither time field is blank.
 */
final class DialogTimeInputEditorAction implements TextView.OnEditorActionListener {
	
	final DialogTimeInput input;		//!< Scope object
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_input		Scope object
	 */
	DialogTimeInputEditorAction(final DialogTimeInput _input) {
		input = _input;
	}
	
	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if ((input.hourInput.getText().toString().trim().length() != 0) && (input.minuteInput.getText().toString().trim().length() != 0)) {
			input.handleClick(input.findViewById(R.id.mInputOk));
		}
		
		// Always returns false, so the editor's default action handling also runs.
		return false;
	}
}
