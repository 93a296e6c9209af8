/*
 * Handles taps on the Cancel and OK buttons of the ExitKDI screen. The route depends on the static
 * ExitKDI.launchedFromStart flag and, for OK, on ExitKDI.checkPassword: the handler either opens
 * LauncherStart or LauncherParent, or leaves the launcher.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

/**
 * A View.OnClickListener that handles ExitKDI Button actions
 */
final class ExitClickListener implements View.OnClickListener {
    final ExitKDI exit;
    /**
     * View that is disabled after a failed password check; it can differ from the clicked view
     * passed to onClick.
     */
    private final View view;

    /**
     * Store the instance of the enclosing ExitKDI and View instances
     *
     * @param exit The instance of the enclosing ExitKDI
     * @param view The View that is disabled when the password check fails
     */
    ExitClickListener(ExitKDI exit, View view) {
        this.exit = exit;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        Intent intent;

        if (id == R.id.mBtnCancel) {
            // Cancel goes back to where the exit screen came from: LauncherStart with its stage
            // reset to 0, or LauncherParent.
            if (ExitKDI.launchedFromStart) {
                LauncherStart.stage = 0;
                intent = new Intent(exit, LauncherStart.class);
                exit.startActivity(intent);
                exit.finish();
                // The fade is requested right after finish, so it replaces the default activity
                // transition.
                exit.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                intent = new Intent(exit, LauncherParent.class);
                exit.startActivity(intent);
                exit.finish();
                exit.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } else if (id == R.id.mBtnOk) {
            // OK needs a passing checkPassword. From the start flow it opens LauncherParent;
            // otherwise it leaves through LauncherShare.exitLauncher.
            if (ExitKDI.launchedFromStart) {
                if (ExitKDI.checkPassword(exit)) {
                    intent = new Intent(exit, LauncherParent.class);
                    exit.startActivity(intent);
                    exit.finish();
                    exit.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // A failed check disables the stored view and empties the password field, so
                    // the attempt has to be retyped.
                    this.view.setEnabled(false);
                    exit.passwordField.setText("");
                }
            } else if (ExitKDI.checkPassword(exit)) {
                LauncherShare.exitLauncher(exit, false, false);
            } else {
                this.view.setEnabled(false);
                exit.passwordField.setText("");
            }
        }
    }
}
