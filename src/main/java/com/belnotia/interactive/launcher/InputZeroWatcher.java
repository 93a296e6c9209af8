/*
 * Keeps the main input field from being left empty. When an edit removes all text, it writes "0"
 * back and selects it, so the next typed digit replaces the zero instead of following it.
 */
package com.belnotia.interactive.launcher;

import android.text.Editable;
import android.text.TextWatcher;

final class InputZeroWatcher
  implements TextWatcher {

final DialogInput dialog;

  InputZeroWatcher(DialogInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    if (editable.length() == 0) {
      dialog.inputField.setText("0");
      dialog.inputField.setSelection(0, 1);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
