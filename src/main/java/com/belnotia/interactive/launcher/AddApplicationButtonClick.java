package com.belnotia.interactive.launcher;

import android.view.View;

/**
 * Save returns 0, the value of Activity.RESULT_CANCELED, and Cancel returns 10000. Callers must
 * test these numbers.
 */
final class AddApplicationButtonClick implements View.OnClickListener {
	
	final AddApplication app;		//!< Scope object
	
	/*!\brief Creates the click listener with the scope object.
	 * 
	 * \param	_app		Scope object
	 */
	AddApplicationButtonClick(final AddApplication _app) {
		app = _app;
	}
	
	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.btnSave) {
			app.setResult(0);
			app.finish();
			
			// overridePendingTransition must follow finish() directly for the fade to apply to
			// this exit.
			app.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (view.getId() == R.id.btnCancel) {
			app.setResult(10000);
			app.finish();
			
			app.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
