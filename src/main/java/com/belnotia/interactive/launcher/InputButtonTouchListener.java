/*
 * Gives the input dialog's Cancel and OK buttons a pressed face as a finger presses and lifts:
 * bitmap 89 and 88 for Cancel, 137 and 136 for OK. OK changes only while okEnabled is set, so a
 * disabled OK keeps its face.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class InputButtonTouchListener
  implements View.OnTouchListener {

private final Button button;
final DialogInput dialog;

  InputButtonTouchListener(DialogInput dialog, Button button) {
    this.dialog = dialog;
    this.button = button;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The id selects the case, while the stored button is redrawn, so they must match.
    int id = v.getId();
    switch (event.getAction()) {
    case android.view.MotionEvent.ACTION_DOWN:
      if (id == R.id.mInputCancel) {
        button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                                       .getBitmap(89)));
      } else {
        if (id == R.id.mInputOk) {
          if (dialog.okEnabled)
            button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                        .getBitmap(137)));
        }
      }
      break;
    // Cancel falls through to the release case, restoring the normal face.
    case android.view.MotionEvent.ACTION_CANCEL:
    case android.view.MotionEvent.ACTION_UP:
      if (id == R.id.mInputCancel) {
        button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                                       .getBitmap(88)));
      } else {
        if (id == R.id.mInputOk) {
          if (dialog.okEnabled)
            button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                        .getBitmap(136)));
        }
      }
      break;
    }
    // Returning false keeps the click listener working.
    return false;
  }
}
