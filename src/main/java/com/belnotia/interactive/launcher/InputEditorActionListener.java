/*
 * Treats the keyboard's action key in the main input field as a tap on OK, passing the OK view to
 * handleClick. It does this only when the trimmed text is non-empty and okEnabled is set.
 * Returning false keeps the keyboard's own handling.
 */
package com.belnotia.interactive.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

final class InputEditorActionListener
  implements TextView.OnEditorActionListener {

final DialogInput dialog;

  InputEditorActionListener(DialogInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
  if (dialog.inputField.getText().toString().trim().length() == 0) {
    return false;
  }
  if (dialog.okEnabled) {
    View buttonOk = dialog.findViewById(R.id.mInputOk);
    dialog.handleClick(buttonOk);
  }
  return false;
}
}
