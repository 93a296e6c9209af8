package com.belnotia.interactive.launcher;

/**
 * Polled runnable that sizes the help scroll bar once the text has been laid out.
 */
final class DialogSetHelpLayoutRunner implements Runnable {

	final DialogSetHelp help;		//!< Scope object to reference the dialog 
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_help		Scope object
	 */
	DialogSetHelpLayoutRunner(final DialogSetHelp _help) {
		help = _help;
	}
	
	@Override
	public final void run() {
		if (help.helpText.getLineCount() > 0) {	//Text layout has not yet completed if this is not true
			help.updateScrollBar();
			
			// Cancels any pending repost after a successful update. While lineCount is still 0,
			// nothing happens.
			help.handler.removeCallbacks(help.delayedTask);
		}
	}
}
