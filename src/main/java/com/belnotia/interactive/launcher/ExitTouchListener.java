/*
 * Drives press feedback and gesture-lock input on the ExitKDI screen. On ACTION_DOWN it swaps
 * button backgrounds to pressed theme bitmaps, resets the gesture path, or opens DialogInput for a
 * result. On UP or CANCEL it restores the released images; only on UP does it toggle between
 * typed-password and gesture mode or judge a finished gesture. On ACTION_MOVE it passes the finger
 * position to the gesture view. It works directly on ExitKDI's widgets and on the shared
 * gestureView state (points, pattern, crossings, touching), and returns false so the touched view
 * still handles the event itself.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

/**
 * A View.OnTouchListener that handles ExitKDI Button actions
 */
final class ExitTouchListener implements View.OnTouchListener {
    final ExitKDI exit;
    /**
     * Button whose background is changed; the touched view's id only picks the branch.
     */
    private final View view;

    /**
     * Store the instance of the enclosing ExitKDI and View instances
     *
     * @param exit The instance of the enclosing ExitKDI
     * @param view The Button this View.OnTouchListener is registered to
     */
    ExitTouchListener(ExitKDI exit, View view) {
        this.exit = exit;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        Intent intent;
        int id = view.getId();
        // getX and getY are relative to the touched view and are truncated to ints for ball
        // hit-testing.
        int touchX = (int)ev.getX();
        int touchY = (int)ev.getY();

        // Every branch ends in break, so DOWN, UP/CANCEL and MOVE never fall into one another.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (id == R.id.mBtnCancel) {
                    // Cancel uses theme bitmap 91 while pressed; release restores 90.
                    this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91)));
                    break;
                } else if (id == R.id.mBtnOk) {
                    this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140)));
                    break;
                } else if (id == R.id.mBtnPasswordMode) {
                    this.view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
                    break;
                } else if (id == R.id.gestureBallView) {
                    // A new touch discards the previous path: points are emptied, pattern is reset
                    // to "0" and crossings to 0, and then the touched ball is highlighted as the
                    // first point.
                    if (!(exit.gestureView.points == null)) {
                        exit.gestureView.points.clear();
                        exit.gestureView.pattern = "0";
                        exit.gestureView.crossings = 0;
                    }
                    ExitKDI.highlightTouchedBall(exit, touchX, touchY);
                    break;
                } else if (id == R.id.mEtpassword) {
                    // canShowDialog works as a gate, so repeated touches on the field open one
                    // DialogInput; it stays false until another handler sets it back to true.
                    if (LauncherShare.canShowDialog) {
                        LauncherShare.canShowDialog = false;
                        DialogInput.mode = 12;
                        intent = new Intent(exit, DialogInput.class);
                        // Request code 111 marks this launch when ExitKDI receives the activity
                        // result.
                        exit.startActivityForResult(intent, 111);
                        break;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // CANCEL shares this path, so a press dragged off a button still gets its released
                // image back.
                if (id == R.id.mBtnCancel) {
                    this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
                    break;
                } else if (id == R.id.mBtnOk) {
                    // OK's released image depends on the launch path: 139 from the start flow, 138
                    // otherwise.
                    if (ExitKDI.launchedFromStart) {
                        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
                        break;
                    } else {
                        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
                        break;
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled press only restores the released image; the branches below act.
                    if (id == R.id.mBtnPasswordMode)
                        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                    break;
                } else if (id == R.id.mBtnPasswordMode) {
                    // Releasing the mode button from the start flow leaves for LauncherStart at
                    // stage 2 instead of switching modes on this screen.
                    if (ExitKDI.launchedFromStart) {
                        LauncherStart.stage = 2;
                        intent = new Intent(exit, LauncherStart.class);
                        exit.startActivity(intent);
                        exit.finish();
                        exit.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    } else {
                        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                        // hasPasswordLock false means the typed-password layout is showing. This
                        // branch switches to gesture mode: it hides the field, the visibility
                        // checkbox and the tip, shows the info text, pointer and gesture view, and
                        // relabels the button with string 289.
                        if (!exit.hasPasswordLock) {
                            exit.hasPasswordLock = true;
                            exit.passwordField.setVisibility(View.INVISIBLE);
                            exit.passwordField.setEnabled(false);
                            exit.showPasswordText.setVisibility(View.INVISIBLE);
                            exit.showPasswordText.setEnabled(false);
                            exit.tipText.setVisibility(View.INVISIBLE);
                            exit.tipText.setEnabled(false);
                            exit.exitInfoText.setVisibility(View.VISIBLE);
                            exit.checkBoxView.setVisibility(View.INVISIBLE);
                            exit.checkBoxView.setEnabled(false);
                            exit.checkMarkImage.setVisibility(View.INVISIBLE);
                            exit.passwordModeButton.setText(StringTable.getString(289));
                            exit.pointerImage.setVisibility(View.VISIBLE);
                            exit.gestureView.setVisibility(View.VISIBLE);
                            exit.gestureView.setEnabled(true);
                            exit.gestureView.crossings = 0;
                            // Touch listeners are attached to the gesture view each time gesture
                            // mode is entered.
                            exit.bindTouchListeners(exit.gestureView);
                            break;
                        } else {
                            // Leaving gesture mode wipes any drawn path and disables OK with image
                            // 138, so a half-drawn gesture cannot be submitted.
                            exit.gestureView.points.clear();
                            exit.gestureView.invalidate();
                            exit.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
                            exit.okButton.setEnabled(false);
                            exit.gestureView.touching = false;
                            exit.hasPasswordLock = false;
                            // The typed layout comes back with an empty field and string 285 on
                            // the button.
                            exit.passwordField.setVisibility(View.VISIBLE);
                            exit.passwordField.setEnabled(true);
                            exit.passwordField.setText(null);
                            exit.showPasswordText.setVisibility(View.VISIBLE);
                            exit.showPasswordText.setEnabled(true);
                            exit.tipText.setVisibility(View.VISIBLE);
                            exit.tipText.setEnabled(true);
                            exit.exitInfoText.setVisibility(View.INVISIBLE);
                            exit.exitInfoText.setText(null);
                            exit.checkBoxView.setVisibility(View.VISIBLE);
                            exit.checkBoxView.setEnabled(true);
                            exit.checkMarkImage.setVisibility(View.VISIBLE);
                            exit.passwordModeButton.setText(StringTable.getString(285));
                            exit.pointerImage.setVisibility(View.INVISIBLE);
                            exit.gestureView.setVisibility(View.INVISIBLE);
                            exit.gestureView.setEnabled(false);
                            // Password visibility returns to hidden with an empty checkbox
                            // background, the same off state PasswordVisibilityListener sets.
                            ExitKDI.showPassword = false;
                            exit.checkBoxView.setBackgroundResource(0);
                            exit.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            break;
                        }
                    }
                } else if (id == R.id.gestureBallView) {
                    // A gesture is accepted with at least 5 points, crossings at 0 or below, and
                    // its last point marked visited. For example, 5 points ending on a visited
                    // point with crossings 0 enable OK with image 139 and copy the pattern into
                    // savedPassword.
                    if (exit.gestureView.points.size() >= 5 && exit.gestureView.crossings <= 0
                            && (exit.gestureView.points.size() <= 0 || ((GesturePoint)exit.gestureView.points.get(exit.gestureView.points.size() - 1)).visited)) {
                        exit.okButton.setEnabled(true);
                        exit.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
                        exit.savedPassword = exit.gestureView.pattern;
                        break;
                    } else {
                        // Any other finished gesture is discarded and OK is disabled, so the user
                        // starts over.
                        exit.gestureView.points.clear();
                        exit.gestureView.invalidate();
                        exit.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
                        exit.okButton.setEnabled(false);
                        exit.gestureView.touching = false;
                        break;
                    }
                } else {
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                if (id == R.id.gestureBallView) {
                    // Each move stores the finger position for drawing. Redraws from here stop
                    // once the path has more than 5 points; at 6 points the view is no longer
                    // invalidated on move.
                    exit.gestureView.touchX = touchX;
                    exit.gestureView.touchY = touchY;
                    if (exit.gestureView.points.size() > 5) {
                        break;
                    } else {
                        exit.gestureView.invalidate();
                        break;
                    }
                } else {
                    break;
                }
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // click delivery, still runs.
        return false;
    }
}
