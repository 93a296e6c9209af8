package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;

/**
 * Toggles the password field between masked and plain text. passwordShown true means the text is
 * visible, and the check box background shows that state.
 */
final class PasswordVisibilityListener2 implements View.OnClickListener {
	final LauncherStart activity;

	PasswordVisibilityListener2(LauncherStart activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.passwordShown) {
			// move to hide password
			activity.passwordShown = false;
			activity.checkBox.setBackgroundResource(0);
			activity.wordText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			activity.passwordShown = true;
			activity.checkBox.setBackgroundDrawable(new BitmapDrawable(
					LauncherShare.themeLoader.getBitmap(13)));
			activity.wordText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_NORMAL);
		}
	}
}
