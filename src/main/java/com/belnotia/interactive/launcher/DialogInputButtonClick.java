/*
 * Handles the input dialog's Cancel and OK buttons: Cancel finishes it with RESULT_CANCELED, while
 * OK calls confirmAnswer only when hasResult is set.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.view.View;

final class DialogInputButtonClick implements View.OnClickListener {
	
	final DialogInput1 dialog;		//!< Scope object
	
	/*!\brief Simply initializes variables.
	 * 
	 * \param	_dialog		Scope object
	 */
	DialogInputButtonClick(final DialogInput1 _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public final void onClick(final View button) {
		final int id = button.getId();
		
		if (id == R.id.mInputCancel) {
			LauncherShare.canShowDialog = true;
			
			dialog.setResult(Activity.RESULT_CANCELED);
			dialog.finish();
		} else if (id == R.id.mInputOk) {
			// The flag is reset even when hasResult is false and the dialog stays open.
			LauncherShare.canShowDialog = true;
			
			if (dialog.hasResult) {
				dialog.confirmAnswer();
			}
		}
	}
}
