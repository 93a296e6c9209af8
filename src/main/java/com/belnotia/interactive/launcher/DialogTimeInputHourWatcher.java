/*
 * Checks the hour field after each edit and sets okEnabled and the OK button's bitmap from the
 * result. The upper bound follows the device's 24-hour setting. A rejected edit is undone either
 * by restoring the text captured before the change or by clearing the field. Every branch except
 * the last needs a non-empty minute field.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;

final class DialogTimeInputHourWatcher implements TextWatcher {
	
	final DialogTimeInput input;		//!< Scope object
	
	/**
	 * This turns false once a valid two-digit hour has been entered; only after that does a valid
	 * hour move focus to the minute field.
	 */
	boolean firstEdit;		//!< User interface fix
	String lastText;		//!< Cache the latest input string
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_input		Scope object
	 */
	DialogTimeInputHourWatcher(final DialogTimeInput _input) {
		input = _input;
		
		lastText = "";
		
		firstEdit = true;
	}
	
	@Override
	public final void afterTextChanged(Editable el) {
		// A single digit is checked only against the upper bound of 24 or 13, so "9" passes in
		// either format.
		if ((el.length() > 0) && (el.length() < 2) && (input.minuteInput.getText().length() > 0)){
			try {
				int hour = Integer.parseInt(input.hourInput.getText().toString());
				
				final boolean LIMIT_24 = DateFormat.is24HourFormat(input);
				
				final int upperBound = (LIMIT_24)? 24: 13;
				
				input.okEnabled = hour < upperBound;
				
				if (input.okEnabled) {
					input.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
				} else {
					input.hourInput.setText("");
					input.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(135)));
				}
			} catch (NumberFormatException e) {
				// beforeTextChanged saved the text from before this edit, so a non-number puts
				// that text back; setText then runs this watcher again on the restored text.
				input.hourInput.setText(lastText);
			}
		} else if ((el.length() == 2) && (input.minuteInput.getText().length() > 0)) {
			final int hour = Integer.parseInt(input.hourInput.getText().toString());
			
			final boolean LIMIT_24 = DateFormat.is24HourFormat(input);
			
			final int upperBound = (LIMIT_24)? 24: 13;
			// Two digits must lie in 0..23 or in 1..12, so in 12-hour format both "00" and "13"
			// are cleared.
			final int lowerBound = (LIMIT_24)? 0: 1;
			
			if ((hour < upperBound) && (hour >= lowerBound)) {
				input.okEnabled = true;
			} else {
				input.okEnabled = false;
			}
			
			if (input.okEnabled) {
				if (! firstEdit) {
					input.minuteInput.requestFocus();	//This is required only on the 2nd or further tries
					input.minuteInput.selectAll();		//!< Select the current text
				}
				
				firstEdit = false;
				
				input.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
			} else {
				input.hourInput.setText("");
				
				input.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(135)));
			}
		} else if ((el.length() > 2) && (input.minuteInput.getText().length() > 0)) {
			input.hourInput.setText(lastText);
			
			input.hourInput.setSelection(input.hourInput.getText().length());
		} else {
			// Reached with an empty hour or an empty minute field.
			input.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(135)));
			
			input.okEnabled = false;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		lastText = text.toString();
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {}

}
