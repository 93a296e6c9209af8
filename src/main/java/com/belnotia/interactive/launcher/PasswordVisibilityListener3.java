/*
 * Flips the shared passwordsShown flag on each click and sets the three password fields' input
 * type and the checkbox image to match.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;

/**
 * Toggles whether the three password fields show their text. passwordsShown is static, so the state
 * outlives this screen instance.
 */
final class PasswordVisibilityListener3 implements View.OnClickListener {

    final PasswordSetting activity;

    PasswordVisibilityListener3(PasswordSetting passwordSetting) {
        activity = passwordSetting;
    }

    @Override
    public final void onClick(View view) {
        // Hiding combines the text class with the password variation; showing uses the plain text
        // class, so the typed characters become readable.
        if (PasswordSetting.passwordsShown) {
            PasswordSetting.passwordsShown = false;
            activity.editOldPsswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.editNewPsswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.editConfirmPsswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Background resource 0 removes the checkbox image, while showing puts a theme bitmap
            // there instead.
            activity.imgCbBox
                    .setBackgroundResource(0);
        } else {
            PasswordSetting.passwordsShown = true;
            activity.editOldPsswd.setInputType(InputType.TYPE_CLASS_TEXT);
            activity.editNewPsswd.setInputType(InputType.TYPE_CLASS_TEXT);
            activity.editConfirmPsswd.setInputType(InputType.TYPE_CLASS_TEXT);
            activity.imgCbBox.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(13)));
        }
    }
}
