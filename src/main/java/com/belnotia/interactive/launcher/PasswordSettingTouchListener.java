/*
 * Shows pressed and released images for Cancel and OK on the password screen, choosing by the
 * touched view's id. It returns false so the click itself is left to the click listener.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class PasswordSettingTouchListener implements View.OnTouchListener {
    final PasswordSetting activity;
    /**
     * Cancel's image target; the id checked in onTouch comes from the touched view instead.
     */
    private final View view;

    PasswordSettingTouchListener(PasswordSetting passwordSetting, View view) {
        activity = passwordSetting;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = view.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (i == R.id.mBtnCancel) {
                    this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                            .getBitmap(91)));
                } else if (i == R.id.mBtnOk) {
                    // OK is repainted through activity.btnOk, and Cancel through the view given
                    // at construction.
                    activity.btnOk.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                            .getBitmap(140)));
                }
                break;
            // An aborted press is handled like a release, so the button never stays in its pressed
            // image.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (i == R.id.mBtnCancel)
                    this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                            .getBitmap(90)));
                else if (i == R.id.mBtnOk) {
                    activity.btnOk.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                            .getBitmap(139)));
                }
                break;
            default:
                break;
        }
        // false leaves the event unconsumed, so the click listener on the same view still fires.
        return false;
    }
}
