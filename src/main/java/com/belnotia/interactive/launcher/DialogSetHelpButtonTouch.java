package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Any view with this listener shows bitmap 85 while pressed and bitmap 84 after release. Returning
 * false lets the click still fire.
 */
final class DialogSetHelpButtonTouch implements View.OnTouchListener {
	
	final DialogSetHelp help;		//!< Scope object to reference the dialog
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_help		Scope object
	 */
	DialogSetHelpButtonTouch(final DialogSetHelp _help) {
		help = _help;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(84)));
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(85)));
		}
		
		return false;
	}

}
