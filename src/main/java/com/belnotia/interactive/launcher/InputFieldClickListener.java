package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * <p>
 * Description: OnClickListener to process input field clicking
 * </p>
 */
final class InputFieldClickListener implements OnClickListener {

	/**
	 * start to define the class implementation items
	 */
	final LauncherStart start;

	/**
	 * <p>
	 * Constructor for constructing an instance of the class
	 * </p>
	 * 
	 * @param start
	 *            LauncherStart, the level two activity instance of the launcher
	 */
	InputFieldClickListener(LauncherStart start) {
		this.start = start;
	}

	/**
	 * <p>
	 * Description: on click interface to handle clicking event
	 * </p>
	 * 
	 * @param v
	 *            View, the view instance to be handled
	 */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(start, DialogInput.class);
		switch (v.getId()) {
		case R.id.mEtFirstEmail:
			DialogInput.mode = 0;
			DialogInput.resultText = start.emailEdit.getText().toString();
			LauncherShare.profile.email = start.emailEdit.getText().toString();

			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				start.startActivityForResult(intent, 111);
			}
			break;
		case R.id.mEtFirstWord:
			DialogInput.mode = 1;
			DialogInput.resultText = start.wordEdit.getText().toString();
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				start.startActivityForResult(intent, 112);
			}
			break;
		case R.id.mEtFitstConfirm:
			DialogInput.mode = 2;
			DialogInput.resultText = start.confirmEdit.getText().toString();
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				start.startActivityForResult(intent, 113);
			}
			break;
		case R.id.mEtFitstQuestion:
			DialogInput.mode = 3;
			DialogInput.resultText = start.questionEdit.getText().toString();
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				start.startActivityForResult(intent, 114);
			}
			break;
		case R.id.mEtFitstAnswer:
			DialogInput.mode = 4;
			DialogInput.resultText = start.answerEdit.getText().toString();
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				start.startActivityForResult(intent, 115);
			}
			break;
		}
	}
}
