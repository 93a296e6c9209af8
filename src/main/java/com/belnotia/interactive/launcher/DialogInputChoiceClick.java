package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Click handling for the setup choice screen. The two setup rows act as radio buttons, and enabled
 * records whether the first one is chosen.
 */
final class DialogInputChoiceClick implements View.OnClickListener {

	final DialogInputChoice choice;		//!< Scope object for controlling mode of operation
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	scope		Scope object
	 */
	DialogInputChoiceClick(final DialogInputChoice scope) {
		choice = scope;
	}
	
	@Override
	public final void onClick(final View button) {
		final int id = button.getId();	//Cache the ID for performance
		
		// The caller gets result code 10000 with the boolean extra "defaultSetup", which is true
		// when the first option was picked.
		if (id == R.id.mInputOk) {
			final Intent result = new Intent();	//Create the result intent object
			
			result.putExtra("defaultSetup", choice.enabled);		//Add the extra parameter
			
			choice.setResult(10000, result);	//Set this activity's result
			choice.finish();													//Finish this activity and return to the previous one
		} else if (id == R.id.mInputCancel) {
			choice.setResult(Activity.RESULT_CANCELED);
			choice.finish();
		} else if ((id == R.id.mIvDefaultSetup) || (id == R.id.mIvSetupSel0)) {
			choice.setupSel0Button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(14)));
			choice.setupSel1Button.setBackgroundResource(0);
			choice.enabled = true;
		} else if ((id == R.id.mIvAdvancedSetup) || (id == R.id.mIvSetupSel1)) {
			choice.setupSel1Button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(14)));
			choice.setupSel0Button.setBackgroundResource(0);
			choice.enabled = false;
		}
	}
}
