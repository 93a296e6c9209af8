/*
 * Opens the text-entry dialog in mode 201 for the serial field, seeded with its current text, but
 * only when no dialog is pending.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class SecondInputFieldClickListener implements View.OnClickListener {
	final LauncherStart activity;

	SecondInputFieldClickListener(LauncherStart launcherStart) {
		super();
		activity = launcherStart;
	}

	@Override
	public final void onClick(View v) {
		if (activity.serialEdit != null && LauncherShare.canShowDialog) {
			LauncherShare.canShowDialog = false;
			activity.serialEdit.clearFocus();

			Intent intent = new Intent(activity, DialogInput.class);
			DialogInput.mode = 201;
			DialogInput.resultText = activity.serialEdit.getText().toString();
			// Request code 109 keeps this result apart from the word field's 200.
			activity.startActivityForResult(intent, 109);
		}
	}
}
