/*
 * Opens the text-entry dialog for the activity's word field, seeded with the field's current text,
 * but only when no other dialog is pending.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class InputFieldClickListener2 implements View.OnClickListener {
	final LauncherStart activity;

	InputFieldClickListener2(LauncherStart launcherStart) {
		super();
		activity = launcherStart;
	}

	@Override
	public final void onClick(View v) {
		// A null field or a pending dialog makes the click do nothing.
		if (activity.wordText != null && LauncherShare.canShowDialog) {
			LauncherShare.canShowDialog = false;
			activity.wordText.clearFocus();

			Intent intent = new Intent(activity, DialogInput.class);
			DialogInput.mode = 1;
			DialogInput.resultText = activity.wordText.getText().toString();
			activity.startActivityForResult(intent, 200);
		}
	}
}
