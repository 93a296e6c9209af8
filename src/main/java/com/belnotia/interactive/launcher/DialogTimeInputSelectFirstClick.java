package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Selects AM. The isAm flag and the two button backgrounds are kept exclusive, so only one is
 * highlighted.
 */
final class DialogTimeInputSelectFirstClick implements View.OnClickListener {
	
	final DialogTimeInput input;		//!< Scope object
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_input		Scope object
	 */
	DialogTimeInputSelectFirstClick(final DialogTimeInput _input) {
		input = _input;
	}
	
	@Override
	public final void onClick(final View button) {
		input.isAm = true;
		
		input.amButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(13)));
		input.pmButton.setBackgroundResource(0);
	}
}
