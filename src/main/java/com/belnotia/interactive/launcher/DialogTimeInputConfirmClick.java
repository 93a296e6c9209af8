package com.belnotia.interactive.launcher;

import android.view.View;

/**
 * The OK button shares handleClick with the editor-action path.
 */
final class DialogTimeInputConfirmClick implements View.OnClickListener {
	final DialogTimeInput input;		//!< Scope object
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_input		Scope object
	 */
	DialogTimeInputConfirmClick(final DialogTimeInput _input) {
		input = _input;
	}
	
	@Override
	public final void onClick(final View view) {
		input.handleClick(view);
	}
}
