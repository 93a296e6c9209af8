package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;

/**
 * A View.OnTouchListener that closes the fake Toast popup dialog when touched
 */
final class FakeToastTouchListener implements View.OnTouchListener {
    final FakeToast toast;

    /**
     * Store the instance of the enclosing FakeToast
     *
     * @param toast The instance of the enclosing FakeToast
     */
    FakeToastTouchListener(FakeToast toast) {
        this.toast = toast;
    }

    /**
     * Any touch closes the toast with a fade. Returning false leaves the event unconsumed.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        toast.finish();
        toast.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return false;
    }
}
