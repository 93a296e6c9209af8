/*
 * Gives DialogWifiSetting's OK, Exit, Connect and Refresh buttons pressed and released images. It
 * checks the same hasActiveSsid and connectEnabled flags as WifiSettingClickListener and returns
 * false so clicks still reach that listener.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * A View.OnTouchListener that handles DialogWifiSetting Button actions
 */
final class WifiSettingTouchListener implements View.OnTouchListener {
    final DialogWifiSetting setting;
    /**
     * View whose background changes; the touched view's id only picks the images.
     */
    private final Button button;

    /**
     * Store the instance of the enclosing DialogWifiSetting and Button instances
     *
     * @param setting The instance of the enclosing DialogWifiSetting
     * @param button  The Button this View.OnTouchListener is registered to
     */
    WifiSettingTouchListener(DialogWifiSetting setting, Button button) {
        this.setting = setting;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        int id = view.getId();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (id == R.id.mBtnOk) {
                    // OK shows pressed feedback only while hasActiveSsid is true, so a disabled OK
                    // keeps its image 135.
                    if (setting.hasActiveSsid) {
                        button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(137)));
                        break;
                    } else {
                        break;
                    }
                } else if (id == R.id.mBtnExit) {
                    button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(89)));
                    break;
                } else if (id == R.id.mBtnConnect) {
                    // Connect reacts only while connectEnabled, so a greyed Connect keeps its grey
                    // background.
                    if (setting.connectEnabled) {
                        button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
                        break;
                    } else {
                        break;
                    }
                } else if (id == R.id.mIvRefresh) {
                    // Refresh uses bitmap 63 pressed and 62 released; Exit uses 89 and 88, and OK
                    // uses 137 and 136.
                    button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(63)));
                    break;
                } else {
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
            // CANCEL shares the release path, so an aborted press restores the released image.
            case MotionEvent.ACTION_UP:
                if (id == R.id.mBtnOk) {
                    if (setting.hasActiveSsid) {
                        // Released OK returns to 136, the same image the click listener uses for
                        // an active OK.
                        button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(136)));
                        break;
                    } else {
                        break;
                    }
                } else if (id == R.id.mBtnExit) {
                    button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(88)));
                    break;
                } else if (id == R.id.mBtnConnect) {
                    if (setting.connectEnabled) {
                        button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                        break;
                    } else {
                        break;
                    }
                } else if (id == R.id.mIvRefresh) {
                    button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(62)));
                    break;
                } else {
                    break;
                }
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still runs.
        return false;
    }
}
