/*
 * Swaps the Exit and OK button backgrounds between pressed and released theme bitmaps as they are
 * touched. It returns false so click handling stays with FilterfileClickListener.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * A View.OnTouchListener that handles ImportNetFilterfile Button actions
 */
final class FilterfileTouchListener implements View.OnTouchListener {
    final ImportNetFilterfile filterfile;
    /**
     * Button whose background is changed; the touched view's id only chooses which images apply.
     */
    private final Button button;

    /**
     * Store the instance of the enclosing ImportNetFilterfile and Button instances
     *
     * @param filterfile The instance of the enclosing ImportNetFilterfile
     * @param button     The Button this View.OnTouchListener is registered to
     */
    FilterfileTouchListener(ImportNetFilterfile filterfile, Button button) {
        this.filterfile = filterfile;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        int id = view.getId();

        // Each case ends in break, so there is no fall-through between press and release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (id == R.id.mBtnExit) {
                    // Exit uses bitmap 89 pressed and 88 released; OK uses 137 and 136.
                    this.button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(89)));
                    break;
                } else if (id == R.id.mBtnOk) {
                    this.button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(137)));
                    break;
                } else {
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is grouped with UP, so a press dragged off the button still gets its released
            // image back.
            case MotionEvent.ACTION_UP:
                if (id == R.id.mBtnExit) {
                    this.button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
                    break;
                } else if (id == R.id.mBtnOk) {
                    this.button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
                    break;
                } else {
                    break;
                }
            default:
                break;
        }
        // Not consuming the event lets the button's click still fire.
        return false;
    }
}
