/*
 * Checks the minute field after each edit and sets the shared okEnabled and the OK bitmap. The
 * hour watcher writes the same flag, so whichever field was edited last decides whether OK is
 * enabled.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;

final class DialogTimeInputMinuteWatcher implements TextWatcher {
	
	final DialogTimeInput input;		//!< Scope object
	String lastText;		//!< Cache the latest input string
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_input		Scope object
	 */
	DialogTimeInputMinuteWatcher(final DialogTimeInput _input) {
		input = _input;
		
		lastText = "";
	}
	
	@Override
	public final void afterTextChanged(Editable el) {
		if ((el.length() > 2) && (input.hourInput.getText().length() > 0)) {
			// A third character is undone by restoring the text captured in beforeTextChanged,
			// with the cursor moved to the end.
			input.minuteInput.setText(lastText);
			
			input.minuteInput.setSelection(input.minuteInput.getText().length());
		} else if ((el.length() > 0) && (input.hourInput.getText().length() > 0)) {
			try {
				final int minute = Integer.parseInt(input.minuteInput.getText().toString());
				
				// One or two digits must be under 60: "75" clears the field and disables OK, and a
				// non-number restores the earlier text.
				input.okEnabled = minute < 60;
				
				if (input.okEnabled) {
					input.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
				} else {
					input.minuteInput.setText("");
					input.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(135)));
				}
			} catch (NumberFormatException e) {
				input.minuteInput.setText(lastText);
			}
		} else {
			// Reached when the minute or the hour field is empty.
			input.okEnabled = false;
			
			input.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(135)));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		lastText = text.toString();
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {}

}
