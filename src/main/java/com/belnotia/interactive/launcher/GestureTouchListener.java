/*
 * Drives the gesture-setting screen from one touch listener shared by the pattern view and the
 * confirm, back, clear and toggle buttons, told apart by comparing the event's view with the
 * fields of activity. Strokes on the pattern view are checked on release and copied into the first
 * or second entry according to firstPass. Releasing confirm then branches on the static
 * SetGesture.mode, on firstPass and, in modes 0 and 3, on whether a profile gesture exists. It
 * either waits for a second entry, compares both with gesturesMatch, or writes the gesture to
 * settings or profile and finishes the screen.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    /**
     * All pattern and entry state is kept on this screen object; the listener holds none of its
     * own.
     */
    final SetGesture activity;

    GestureTouchListener(SetGesture setGesture) {
        activity = setGesture;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Coordinates are relative to the touched view and truncated to whole pixels; they are
        // used only for the pattern view.
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only the plain action code is compared, so pointer-down and pointer-up actions of a
        // second finger fall to default and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any press, on any of these views, first discards the pattern being drawn and
                // resets pattern to "0".
                if (activity.gestureView.points != null) {
                    activity.gestureView.points.clear();
                    activity.gestureView.pattern = "0";
                    activity.gestureView.crossings = 0;
                }
                // highlightTouchedBall receives the starting point of a touch on the pattern view.
                if (view == activity.gestureView)
                    SetGesture.highlightTouchedBall(activity, x, y);
                else if (view == activity.confirmButton)
                    activity.confirmButton.setBackgroundDrawable(new BitmapDrawable(
                            LauncherShare.themeLoader.getBitmap(137)));
                else if (view == activity.backButton)
                    activity.backButton.setBackgroundDrawable(new BitmapDrawable(
                            LauncherShare.themeLoader.getBitmap(89)));
                else if (view == activity.clearButton) {
                    // Beyond the shared reset, clear also drops touching and forces a redraw so
                    // the cleared pattern disappears at once.
                    activity.gestureView.pattern = "0";
                    activity.gestureView.crossings = 0;
                    if (activity.gestureView.points != null)
                        activity.gestureView.points.clear();
                    activity.gestureView.touching = false;
                    activity.gestureView.invalidate();
                } else if (view == activity.toggleButton) {
                    // Switching modeFlag off locks the pattern view and enables confirm without any
                    // pattern drawn; confirm then clears the profile gesture and its points.
                    if (activity.modeFlag) {
                        activity.modeFlag = false;
                        activity.toggleButton
                                .setText(null);
                        activity.clearButton
                                .setBackgroundResource(R.drawable.key_rectangle_purple_grey);
                        activity.clearButton.setEnabled(false);
                        // firstGestureKey is emptied to "" here, unlike the "0" that pattern
                        // resets use elsewhere.
                        activity.firstGestureKey = "";
                        activity.confirmButton.setEnabled(true);
                        activity.confirmButton
                                .setBackgroundDrawable(new BitmapDrawable(
                                        LauncherShare.themeLoader.getBitmap(136)));
                        activity.gestureView.pattern = "0";
                        activity.gestureView.crossings = 0;
                        // Unlike the press reset above, points is cleared here without a null
                        // check, so points must already exist when toggling off.
                        activity.gestureView.points.clear();
                        activity.gestureView.touching = false;
                        activity.gestureView.invalidate();
                        // Disabling comes after the reset and redraw, leaving an empty, locked
                        // pattern view.
                        activity.gestureView.setEnabled(false);
                    } else {
                        // Turning the flag back on re-enables drawing, but confirm stays disabled
                        // until a stroke passes the release checks.
                        activity.modeFlag = true;
                        activity.gestureView.setEnabled(true);
                        activity.toggleButton.setText(null);
                        activity.confirmButton.setEnabled(false);
                        activity.confirmButton
                                .setBackgroundDrawable(new BitmapDrawable(
                                        LauncherShare.themeLoader.getBitmap(135)));
                    }
                }
                // Down events on any other view do nothing beyond the shared reset at the top.
                break;
            case MotionEvent.ACTION_UP:
                if (view == activity.gestureView) {
                    // a gesture needs at least five points, none pending, and must end on a visited point
                    if ((activity.gestureView.points.size() < 5)
                            || (activity.gestureView.crossings > 0)
                            || ((activity.gestureView.points.size() > 0)
                            && (!((GesturePoint) activity.gestureView.points
                            .get(-1 + activity.gestureView.points
                                    .size())).visited))) {
                        // A rejected stroke lands here, for example 4 points, or 6 points with
                        // crossings 1, or 5 points whose last point has visited false. Its points
                        // are dropped, but pattern and crossings keep their values until the next
                        // press resets them.
                        activity.gestureView.points.clear();
                        activity.gestureView.invalidate();
                        // Only in mode 0 is clear disabled after a rejected stroke; other modes
                        // keep clear as it was.
                        if (SetGesture.mode == 0) {
                            activity.clearButton
                                    .setBackgroundResource(R.drawable.key_rectangle_purple_grey);
                            activity.clearButton.setEnabled(false);
                        }
                        activity.confirmButton.setBackgroundDrawable(new BitmapDrawable(
                                LauncherShare.themeLoader.getBitmap(135)));
                        // Confirm is turned off, so a failed stroke leaves nothing confirmable
                        // even if an earlier entry is stored.
                        activity.confirmButton.setEnabled(false);
                        activity.gestureView.touching = false;
                    } else {
                        // Modes 1 and 2 leave clear untouched after an accepted stroke.
                        if ((SetGesture.mode == 0)
                                || (SetGesture.mode == 3)) {
                            activity.clearButton.setEnabled(true);
                            activity.clearButton
                                    .setBackgroundResource(R.drawable.key_rectangle_purple_off);
                        }
                        // The entry slot is chosen by firstPass, and a new stroke overwrites that
                        // slot, so redrawing before confirm replaces the earlier attempt.
                        if (activity.firstPass) {
                            activity.firstPoints.clear();
                            activity.firstGestureKey = activity.gestureView.pattern;
                            int k = 0;
                            // Points are copied one by one into the entry list, so later clearing
                            // gestureView.points leaves the entry intact; the GesturePoint objects
                            // themselves are shared.
                            while (k < activity.gestureView.points.size()) {
                                activity.firstPoints
                                        .add((GesturePoint) activity.gestureView.points
                                                .get(k));
                                k++;
                            }
                        } else {
                            // The second slot is refilled the same way, replacing any earlier
                            // second attempt.
                            activity.secondPoints.clear();
                            activity.secondGestureKey = activity.gestureView.pattern;
                            int m = 0;
                            while (m < activity.gestureView.points.size()) {
                                activity.secondPoints
                                        .add((GesturePoint) activity.gestureView.points
                                                .get(m));
                                m++;
                            }
                            // firstPass is already false on this path; setting it again keeps the
                            // next confirm on the comparison branch.
                            activity.firstPass = false;
                        }
                        activity.confirmButton.setEnabled(true);
                        activity.confirmButton.setBackgroundDrawable(new BitmapDrawable(
                                LauncherShare.themeLoader.getBitmap(136)));
                    }
                    // Releasing on the pattern view stops here, so none of the button checks below
                    // run.
                    break;
                }
                // Confirm's outcome depends on SetGesture.mode, firstPass and, in modes 0 and 3,
                // whether a six-character profile gesture exists. For example, mode 0 with no
                // gesture set and firstPass true only advances to the second entry, while the same
                // mode with firstPass false compares both entries.
                if (view == activity.confirmButton) {
                    activity.confirmButton.setBackgroundDrawable(new BitmapDrawable(
                            LauncherShare.themeLoader.getBitmap(136)));
                    // Every confirm release sets canShowDialog back to true; the password setup
                    // screen clears it before starting this screen.
                    LauncherShare.canShowDialog = true;
                    // modes 1 and 2 work on the settings gesture, modes 0 and 3 on the profile gesture
                    if ((SetGesture.mode != 0)
                            && (SetGesture.mode != 3)) {
                        if ((SetGesture.mode != 1)
                                && (SetGesture.mode != 2)) {
                            // Any mode outside 0 to 3 only changes the image and sets
                            // canShowDialog.
                            break;
                        }
                        // With two entries, firstPass is reset for the next round and gesturesMatch
                        // decides acceptance. On true the screen closes with result 10000.
                        if (!activity.firstPass) {
                            // firstPass is reset before comparing, so after a failed match the
                            // next accepted stroke fills the first entry again.
                            activity.firstPass = true;
                            if (SetGesture.gesturesMatch(activity)) {
                                // Modes 1 and 2 both close with result 10000 on a match, but
                                // neither copies the entry into settings on this path.
                                activity.setResult(10000);
                                activity.finish();
                                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            }
                            // When gesturesMatch returns false, only mode 1 shows message 63 and
                            // clears the pattern. Mode 2 leaves the screen as it is.
                            if (SetGesture.mode == 1) {
                                FakeToast.show(activity, StringTable.getString(63),
                                        FakeToast.toastDuration);
                                activity.confirmButton.setEnabled(false);
                                activity.confirmButton
                                        .setBackgroundDrawable(new BitmapDrawable(
                                                LauncherShare.themeLoader.getBitmap(135)));
                                activity.gestureView.pattern = "0";
                                activity.gestureView.crossings = 0;
                                if (activity.gestureView.points != null)
                                    activity.gestureView.points.clear();
                                activity.gestureView.touching = false;
                                activity.gestureView.invalidate();
                            }
                            break;
                        }
                        // Mode 2 checks the first entry against the stored
                        // settings.gesturePassword instead of asking for a second drawing; a match
                        // clears all entry state and closes with result 10000.
                        if (SetGesture.mode == 2) {
                            if (LauncherShare.settings.gesturePassword
                                    .equals(activity.firstGestureKey)) {
                                activity.gestureView.points.clear();
                                activity.firstGestureKey = "0";
                                activity.secondGestureKey = "0";
                                activity.firstPoints.clear();
                                activity.secondPoints.clear();
                                activity.gestureView.invalidate();
                                activity.gestureView.touching = false;
                                activity.gestureView.pattern = "0";
                                activity.gestureView.crossings = 0;
                                activity.firstPass = true;
                                // mode is static, so setting it back to 0 here carries over to the
                                // next SetGesture screen.
                                SetGesture.mode = 0;
                                activity.setResult(10000);
                                activity.finish();
                                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            }
                            // A mismatch in mode 2 shows message 63 and resets the pattern, but
                            // firstPass stays true, so the next stroke is checked the same way.
                            FakeToast
                                    .show(activity,
                                            StringTable.getString(63),
                                            FakeToast.toastDuration);
                            activity.confirmButton.setEnabled(false);
                            activity.confirmButton
                                    .setBackgroundDrawable(new BitmapDrawable(
                                            LauncherShare.themeLoader.getBitmap(135)));
                            activity.gestureView.pattern = "0";
                            activity.gestureView.crossings = 0;
                            if (activity.gestureView.points != null)
                                activity.gestureView.points.clear();
                            activity.gestureView.touching = false;
                            activity.gestureView.invalidate();
                            break;
                        }
                        // Mode 1 reaches here on the first confirm: the single entry becomes the
                        // settings gesture, firstPoints is copied into settings.gesturePoints, and
                        // the screen closes with result 10000.
                        activity.firstPass = false;
                        LauncherShare.settings.gesturePassword = activity.firstGestureKey;
                        LauncherShare.settings.gesturePoints.clear();
                        int n = 0;
                        while (n < activity.firstPoints.size()) {
                            LauncherShare.settings.gesturePoints
                                    .add((GesturePoint) activity.firstPoints
                                            .get(n));
                            n++;
                        }
                        activity.setResult(10000);
                        activity.finish();
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    }
                    // A non-null profile gesture of length 6 counts as already set; any other
                    // value, including null or empty, takes the setup path further down.
                    if ((LauncherShare.profile.gesture != null)
                            && (LauncherShare.profile.gesture.length() == 6)) {
                        if (!activity.firstPass) {
                            activity.firstPass = true;
                            if (SetGesture.gesturesMatch(activity)) {
                                // On a match only profile.gesture is replaced;
                                // profile.gesturePoints keeps its current contents on this path.
                                LauncherShare.profile.gesture = activity.firstGestureKey;
                                activity.setResult(10000);
                                activity.finish();
                                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            }
                            // With modeFlag off, a mismatch changes nothing visible; only
                            // firstPass has been reset.
                            if (activity.modeFlag) {
                                FakeToast
                                        .show(activity,
                                                StringTable.getString(63),
                                                FakeToast.toastDuration);
                                activity.confirmButton.setEnabled(false);
                                activity.confirmButton
                                        .setBackgroundDrawable(new BitmapDrawable(
                                                LauncherShare.themeLoader.getBitmap(135)));
                                activity.gestureView.pattern = "0";
                                activity.gestureView.crossings = 0;
                                if (activity.gestureView.points != null)
                                    activity.gestureView.points.clear();
                                activity.gestureView.touching = false;
                                activity.gestureView.invalidate();
                            }
                            break;
                        }
                        // With a single entry, message 97 is shown while modeFlag is set.
                        // Otherwise the profile gesture is cleared and Parentpasswordset.saveGesture runs before
                        // closing without a result.
                        if (activity.modeFlag) {
                            FakeToast
                                    .show(activity,
                                            StringTable.getString(97),
                                            FakeToast.toastDuration);
                            // Confirm stays off until the next accepted stroke, which fills the
                            // second entry because firstPass turns false below.
                            activity.confirmButton.setEnabled(false);
                            activity.confirmButton
                                    .setBackgroundDrawable(new BitmapDrawable(
                                            LauncherShare.themeLoader.getBitmap(135)));
                        } else {
                            LauncherShare.profile.gesture = "";
                            LauncherShare.profile.gesturePoints.clear();
                            Parentpasswordset.saveGesture();
                            activity.finish();
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        // Both branches above fall through to this reset, so the pattern view is
                        // cleared and firstPass set to false even after finish has been called.
                        activity.firstPass = false;
                        activity.gestureView.pattern = "0";
                        activity.gestureView.crossings = 0;
                        activity.gestureView.points.clear();
                        activity.gestureView.touching = false;
                        activity.gestureView.invalidate();
                        break;
                    }
                    // With no profile gesture set, a second confirm compares the two entries; a
                    // match stores both the key and a copy of firstPoints as the profile gesture.
                    if (!activity.firstPass) {
                        activity.firstPass = true;
                        if (SetGesture.gesturesMatch(activity)) {
                            LauncherShare.profile.gesture = activity.firstGestureKey;
                            // The profile's point list is cleared first so the copy replaces
                            // rather than appends.
                            LauncherShare.profile.gesturePoints.clear();
                            int i = 0;
                            while (i < activity.firstPoints.size()) {
                                LauncherShare.profile.gesturePoints
                                        .add((GesturePoint) activity.firstPoints
                                                .get(i));
                                i++;
                            }
                            activity.setResult(10000);
                            activity.finish();
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        }
                        // As in the branch above, a mismatch with modeFlag off leaves the screen
                        // unchanged apart from firstPass.
                        if (activity.modeFlag) {
                            FakeToast
                                    .show(activity,
                                            StringTable.getString(63),
                                            FakeToast.toastDuration);
                            activity.confirmButton.setEnabled(false);
                            activity.confirmButton
                                    .setBackgroundDrawable(new BitmapDrawable(
                                            LauncherShare.themeLoader.getBitmap(135)));
                            activity.gestureView.pattern = "0";
                            activity.gestureView.crossings = 0;
                            if (activity.gestureView.points != null)
                                activity.gestureView.points.clear();
                            activity.gestureView.touching = false;
                            activity.gestureView.invalidate();
                        }
                        break;
                    }
                    // Here a first confirm only advances to the second entry: firstPass becomes
                    // false, so the next accepted stroke fills secondPoints.
                    activity.firstPass = false;
                    if (activity.modeFlag) {
                        FakeToast
                                .show(activity,
                                        StringTable.getString(97),
                                        FakeToast.toastDuration);
                        activity.confirmButton.setEnabled(false);
                        activity.confirmButton
                                .setBackgroundDrawable(new BitmapDrawable(
                                        LauncherShare.themeLoader.getBitmap(135)));
                        activity.gestureView.pattern = "0";
                        activity.gestureView.crossings = 0;
                        if (activity.gestureView.points != null)
                            activity.gestureView.points.clear();
                        activity.gestureView.touching = false;
                        activity.gestureView.invalidate();
                    }
                    break;
                }
                // Back closes without calling setResult and sets canShowDialog just as confirm
                // does.
                if (view == activity.backButton) {
                    activity.backButton.setBackgroundDrawable(new BitmapDrawable(
                            LauncherShare.themeLoader.getBitmap(88)));
                    LauncherShare.canShowDialog = true;
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press only restores the released images; it does not act.
                if (view == activity.confirmButton)
                    activity.confirmButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
                else if (view == activity.backButton)
                    activity.backButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
                break;
            case MotionEvent.ACTION_MOVE:
                if (view == activity.gestureView) {
                    // The latest position is stored on every move, whether or not a redraw
                    // follows.
                    activity.gestureView.touchX = x;
                    activity.gestureView.touchY = y;
                    // A redraw is requested only while at most 5 points are recorded; from 6 on,
                    // moves only update the stored position.
                    if (activity.gestureView.points.size() <= 5)
                        activity.gestureView.invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving move and up events
        // after a press.
        return true;
    }
}
