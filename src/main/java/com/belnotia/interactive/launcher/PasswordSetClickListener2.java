/*
 * Handles clicks on the password setup screen by view id. The three type icons set passwordType to
 * 0, 1 or 2, mark only themselves as selected and enable just the matching input. The word field
 * and define-gesture button open DialogInput or SetGesture for a result behind the
 * LauncherShare.canShowDialog gate. OK writes the settings that the chosen type keeps, saves them
 * and opens ManageChild, while Cancel leaves through openManageChild.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class PasswordSetClickListener2 implements View.OnClickListener {

    final PasswordSet0 activity;

    PasswordSetClickListener2(PasswordSet0 passwordSet) {
        activity = passwordSet;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        Intent intent;
        if (id == R.id.mBtnOk) {
            // OK does nothing at all while okEnabled is false, even though the click arrives.
            if (activity.okEnabled) {
                // Type 0 empties both credentials, type 1 stores the trimmed text and drops the
                // gesture, and type 2 empties only the text, keeping whatever gesture settings
                // already hold. Any other value changes neither.
                if (activity.passwordType == 0) {
                    LauncherShare.settings.passwordText = "";
                    LauncherShare.settings.gesturePassword = "";
                    LauncherShare.settings.gesturePoints.clear();
                }
                if (activity.passwordType == 1) {
                    LauncherShare.settings.passwordText = activity.setPwWordView.getText().toString().trim();
                    LauncherShare.settings.gesturePassword = "";
                    LauncherShare.settings.gesturePoints.clear();
                }
                if (activity.passwordType == 2) {
                    LauncherShare.settings.passwordText = "";
                }
                // The mode is written after the credentials it describes, so savePasswordSettings runs on
                // settings that are already consistent.
                LauncherShare.settings.passwordType = activity.passwordType;
                PasswordSet0.savePasswordSettings();
                // ManageChild.currentPage is static, so it is set before startActivity to be in
                // place when the new screen starts.
                ManageChild.currentPage = 1;
                intent = new Intent(activity, ManageChild.class);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } else if (id == R.id.mBtnCancel) {
            // Cancel puts back the text and gesture values held in savedPassword and savedGesturePassword,
            // undoing edits made on this screen.
            LauncherShare.settings.passwordText = activity.savedPassword;
            LauncherShare.settings.gesturePassword = activity.savedGesturePassword;
            activity.openManageChild();
        } else if (id == R.id.mBtnDefineGest) {
            // mode is set to 1 even when the launch below is skipped.
            SetGesture.mode = 1;
            // The gate is cleared before the launch so repeated taps cannot start a second
            // SetGesture; confirm or back on that screen sets it true again.
            if (LauncherShare.canShowDialog) {
                LauncherShare.canShowDialog = false;
                intent = new Intent(activity, SetGesture.class);
                activity.startActivityForResult(intent, 1111);
            }
        } else if (id == R.id.mTvSetPwWord) {
            // The mode and current text are handed over through static fields of DialogInput and
            // are set even when the gate blocks the launch.
            DialogInput.mode = 14;
            DialogInput.resultText = activity.setPwWordView.getText()
                    .toString();
            if (LauncherShare.canShowDialog) {
                LauncherShare.canShowDialog = false;
                intent = new Intent(activity, DialogInput.class);
                activity.startActivityForResult(intent, 811);
            }
        } else if (id == R.id.mIvSetPwNoWord) {
            // Each type icon draws the same theme bitmap on itself and clears the other two, so
            // after any of these clicks exactly one icon shows as selected.
            activity.setPwNoWordIcon.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(13)));
            activity.setPwGestureOrIcon
                    .setBackgroundResource(0);
            activity.setPwTextIcon
                    .setBackgroundResource(0);
            activity.passwordType = 0;
            activity.setPwWordView.setEnabled(false);
            activity.defineGestureButton.setEnabled(false);
            activity.defineGestureButton
                    .setBackgroundResource(R.drawable.key_rectangle_purple_grey);
            activity.refreshButtons();
            activity.gestureBallView.setVisibility(View.INVISIBLE);
            // The three type icons and define-gesture all set mode 1, so a later SetGesture launch
            // stores its result into settings.
            SetGesture.mode = 1;
        } else if (id == R.id.mIvSetPwText) {
            SetGesture.mode = 1;
            // Selecting text refills the field from the stored settings text, replacing whatever
            // it showed.
            activity.setPwWordView.setText(LauncherShare.settings.passwordText);
            activity.setPwTextIcon.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(13)));
            activity.setPwGestureOrIcon
                    .setBackgroundResource(0);
            activity.setPwNoWordIcon
                    .setBackgroundResource(0);
            activity.passwordType = 1;
            activity.refreshButtons();
            activity.setPwWordView.setEnabled(true);
            activity.defineGestureButton.setEnabled(false);
            activity.defineGestureButton
                    .setBackgroundResource(R.drawable.key_rectangle_purple_grey);
            activity.gestureBallView.setVisibility(View.INVISIBLE);
        } else if (id == R.id.mIvSetPwGestureOr) {
            SetGesture.mode = 1;
            activity.setPwGestureOrIcon.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(13)));
            activity.setPwNoWordIcon
                    .setBackgroundResource(0);
            activity.setPwTextIcon
                    .setBackgroundResource(0);
            // The OK view is disabled directly, separately from okEnabled, before refreshButtons
            // runs.
            activity.okButton.setEnabled(false);
            activity.passwordType = 2;
            activity.refreshButtons();
            activity.setPwWordView.setEnabled(false);
            activity.defineGestureButton.setEnabled(true);
            activity.defineGestureButton
                    .setBackgroundResource(R.drawable.key_rectangle_purple_off);
            // The ball view is visible only for the gesture type and hidden by the other two;
            // invalidate makes it redraw.
            activity.gestureBallView.setVisibility(View.VISIBLE);
            activity.gestureBallView.invalidate();
        }
    }
}
