/*
 * On the first touch of a gesture, asks InputMethodManager to hide the soft keyboard for the
 * window holding the main input field. The event is never consumed.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InputHideKeyboardListener
  implements View.OnTouchListener {

final DialogInput dialog;

  InputHideKeyboardListener(DialogInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
  if (event.getAction() == MotionEvent.ACTION_DOWN) {
    // The input field supplies the window token, so nothing happens before it exists.
    if (dialog.inputField != null) {
      ((InputMethodManager) dialog.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(dialog.inputField.getWindowToken(), 0);
    }
  }
  return false;
}
}
