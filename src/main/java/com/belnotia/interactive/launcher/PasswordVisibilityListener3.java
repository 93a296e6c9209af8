package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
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
        if (PasswordSetting.passwordsShown) {
            PasswordSetting.passwordsShown = false;
            // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 + 128), which masks the
            // text. 1 is plain text.
            activity.editOldPsswd.setInputType(129);
            activity.editNewPsswd.setInputType(129);
            activity.editConfirmPsswd.setInputType(129);
            activity.imgCbBox
                    .setBackgroundResource(0);
        } else {
            PasswordSetting.passwordsShown = true;
            activity.editOldPsswd.setInputType(1);
            activity.editNewPsswd.setInputType(1);
            activity.editConfirmPsswd.setInputType(1);
            activity.imgCbBox.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(13)));
        }
    }
}
