package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * <p>
 * Description: OnClickListener to process password check box's clicking
 * </p>
 */
final class PasswordToggleListener implements OnClickListener {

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
	PasswordToggleListener(LauncherStart start) {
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
		if ((start.checkBox != null) && (v.getId() == start.checkBox.getId())) {
			if (start.passwordShown) {
				v.setBackgroundResource(0);
				start.passwordShown = false;
				start.wordText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				v.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(13)));
				start.passwordShown = true;
				start.wordText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_NORMAL);
			}
		} else {
			if (start.newPasswordsShown) {
				v.setBackgroundResource(0);
				start.newPasswordsShown = false;
				start.wordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				start.confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				v.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(13)));
				start.newPasswordsShown = true;
				start.wordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_NORMAL);
				start.confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_NORMAL);
			}
		}
	}
}
