/*
 * Swaps button images on press and release for OK, Cancel and define-gesture, choosing by the
 * touched view's id but painting the view captured at construction. OK changes only while
 * okEnabled is set; otherwise it falls through to the later checks, which never match its id.
 * Returning false lets the click listener still receive the click.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class PasswordSetTouchListener2 implements View.OnTouchListener {

    final PasswordSet0 activity;
    /**
     * The view that is repainted, which may differ from the view passed to onTouch.
     */
    private final View view;

    PasswordSetTouchListener2(PasswordSet0 passwordSet, View targetView) {
        activity = passwordSet;
        view  = targetView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        int j = view.getId();
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            if (j == R.id.mBtnOk) {
                if (activity.okEnabled) {
                    this.view.setBackgroundDrawable(new BitmapDrawable(
                            LauncherShare.themeLoader.getBitmap(140)));
                    break;
                }
            }

            if (j == R.id.mBtnCancel) {
                this.view.setBackgroundDrawable(new BitmapDrawable(
                        LauncherShare.themeLoader.getBitmap(91)));
            }
            else if (j == R.id.mBtnDefineGest) {
                this.view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
                break;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        // Cancel is grouped with up, so an aborted press also restores the released image.
        case MotionEvent.ACTION_UP:
            if (j == R.id.mBtnOk)
            {
                if (activity.okEnabled) {
                    this.view.setBackgroundDrawable(new BitmapDrawable(
                            LauncherShare.themeLoader.getBitmap(139)));
                    break;
                }
            }

            if (j == R.id.mBtnCancel)
                this.view.setBackgroundDrawable(new BitmapDrawable(
                        LauncherShare.themeLoader.getBitmap(90)));
            else if (j == R.id.mBtnDefineGest) {
                this.view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                break;
            }
            break;
        default:
            break;
        }
        return false;
    }
}
