/*
 * Gives the text display dialog's Exit and OK buttons a pressed face. Pressing draws bitmap 89 for
 * Exit or 137 for OK, and releasing or cancelling restores 88 or 136. Unlike the date and input
 * dialogs, OK changes face whatever its enabled state.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class DisplayTextButtonTouchListener
  implements View.OnTouchListener {

private final Button button;
final DialogDisplayText dialog;

  DisplayTextButtonTouchListener(DialogDisplayText dialog, Button button) {
    this.dialog = dialog;
    this.button = button;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // The view id picks the bitmap pair, but the stored button is the one redrawn, so both must
    // refer to the same button.
    int id = v.getId();
    int action = event.getAction();
    switch (action) {
      case android.view.MotionEvent.ACTION_DOWN:
        if (id == R.id.mBtnExit) {
          button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                       .getBitmap(89)));
        } else if (id == R.id.mBtnOk) {
          button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                                         .getBitmap(137)));
        }
        break;
      // A cancelled gesture shares the release branch, so an interrupted press does not leave the
      // button looking pressed.
      case android.view.MotionEvent.ACTION_CANCEL:
      case android.view.MotionEvent.ACTION_UP:
        if (id == R.id.mBtnExit) {
          button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(88)));
        } else if (id == R.id.mBtnOk) {
          button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(136)));
        }
        break;
    }
    // The touch is not consumed, so the click listener still handles the tap.
    return false;
  }
}
