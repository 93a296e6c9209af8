/*
 * On the first touch of a gesture, asks InputMethodManager to hide the soft keyboard for the
 * window holding the day field. The event is never consumed, so other handlers still see the
 * touch.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DateInputHideKeyboardListener
  implements View.OnTouchListener {

final DialogDateInput dialog;

  DateInputHideKeyboardListener(DialogDateInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // The day field supplies the window token, so nothing is hidden until that field exists.
      if (dialog.dayEdit != null) {
        ((InputMethodManager) dialog.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(dialog.dayEdit.getWindowToken(), 0);
      }
    }
    return false;
  }
}
