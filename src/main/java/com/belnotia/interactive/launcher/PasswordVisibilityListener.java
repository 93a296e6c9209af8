package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;

/**
 * A View.OnClickListener that toggles the visibility of the user's password when the password visibility box is selected
 */
final class PasswordVisibilityListener implements View.OnClickListener {
    final ExitKDI exit;

    /**
     * Store the instance of the enclosing ExitKDI
     *
     * @param exit The instance of the enclosing ExitKDI
     */
    PasswordVisibilityListener(ExitKDI exit) {
        this.exit = exit;
    }

    /**
     * Toggles the static showPassword. Input type 129 masks characters and 1 shows plain text. The
     * checkbox background marks the shown state.
     */
    @Override
    public final void onClick(View view) {
        if (ExitKDI.showPassword) {
            ExitKDI.showPassword = false;
            exit.checkBoxView.setBackgroundResource(0);
            exit.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            ExitKDI.showPassword = true;
            exit.checkBoxView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));
            exit.passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
}
