package com.belnotia.interactive.launcher;

/**
 * A Runnable implementation to dismiss the fake Toast popup dialog
 */
final class FakeToastDismissTask implements Runnable {
    final FakeToast toast;

    /**
     * Store the instance of the enclosing FakeToast
     *
     * @param toast The instance of the enclosing FakeToast
     */
    FakeToastDismissTask(FakeToast toast) {
        this.toast = toast;
    }

    /**
     * Closes the toast with a fade, then removes any other pending run of dismissTask from the
     * handler.
     */
    @Override
    public final void run() {
        toast.finish();
        toast.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        toast.handler.removeCallbacks(toast.dismissTask);
    }
}
