package com.belnotia.interactive.launcher;

import android.view.View;

/**
 * Closes the help dialog and allows LauncherShare to show a dialog again.
 */
final class DialogSetHelpCloseClick implements View.OnClickListener {
	
	final DialogSetHelp help;		//!< Scope object to reference the dialog
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_help		Scope object
	 */
	DialogSetHelpCloseClick(final DialogSetHelp _help) {
		help = _help;
	}
	
	@Override
	public final void onClick(final View button) {
		LauncherShare.canShowDialog = true;
		
		help.finish();
	}
}
