package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Toggles whether the three password fields show their text. accessFlag is static, so the state
 * outlives this screen instance.
 */
final class PasswordVisibilityListener3 implements View.OnClickListener {

    final PasswordSetting activity;

    PasswordVisibilityListener3(PasswordSetting passwordSetting) {
        activity = passwordSetting;
    }

    @Override
    public final void onClick(View view) {
        if (PasswordSetting.accessFlag) {
            PasswordSetting.accessFlag = false;
            // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 + 128), which masks the
            // text. 1 is plain text.
            activity.currentPasswordInput.setInputType(129);
            activity.newPasswordInput.setInputType(129);
            activity.confirmPasswordInput.setInputType(129);
            activity.checkBox
                    .setBackgroundResource(0);
        } else {
            PasswordSetting.accessFlag = true;
            activity.currentPasswordInput.setInputType(1);
            activity.newPasswordInput.setInputType(1);
            activity.confirmPasswordInput.setInputType(1);
            activity.checkBox.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(13)));
        }
    }
}
