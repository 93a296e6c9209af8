/*
 * Clears the edit field's focus and opens DialogInput in mode 4 with the field's text, which is
 * passed through static fields set before startActivityForResult.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class DialogInputLaunchClick implements View.OnClickListener {
	
	final DialogInput1 dialog;
	
	DialogInputLaunchClick(final DialogInput1 scope) {
		dialog = scope;
	}
	
	@Override
	public final void onClick(View view) {
		if (dialog.editField != null) {
			dialog.editField.clearFocus();
			
			if (DialogInput1.finishedFlag) {
				// This is a one-shot guard: later clicks do nothing until finishedFlag is true
				// again.
				DialogInput1.finishedFlag = false;
				
				Intent intent = new Intent(dialog, DialogInput.class);
				DialogInput.mode = 4;
				DialogInput.resultText = dialog.editField.getText().toString();
				
				dialog.startActivityForResult(intent, 115);
			}
		}
	}
}
