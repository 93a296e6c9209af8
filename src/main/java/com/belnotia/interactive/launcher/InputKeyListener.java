/*
 * Guards a numeric input field on every key event. An empty or zero value is replaced by a
 * selected "0", so the next digit overwrites it. Once the value is above 720, digit keys are
 * swallowed. The check uses the value before the key, so 72 plus "5" gives 725, but at 721 a
 * further digit is dropped.
 */
package com.belnotia.interactive.launcher;

import android.view.KeyEvent;
import android.view.View;

final class InputKeyListener
  implements View.OnKeyListener {

final DialogInput dialog;

  InputKeyListener(DialogInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    boolean flag = true;
    if (dialog.inputField.getText().toString().length() == 0) {
      dialog.inputField.setText("0");
      dialog.inputField.setSelection(0, 1);
      return false;
    }
    int index = Integer.parseInt(dialog.inputField.getText().toString());
    if (index == 0) {
      dialog.inputField.setText("0");
      dialog.inputField.setSelection(0, 1);
      return false;
    }
    // Swallow digit keys (KEYCODE_0..KEYCODE_9) once the value exceeds 720
    if (index > 720 && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
      return flag;
    } else {
      flag = false;
    }
    return flag;
  }
}
