/*
 * Caps the main input field's length by mode: 64 for mode 66, 50 for mode 0, 16 for modes 1, 2, 5,
 * 8, 9 and 14, 128 for modes 3, 4, 10 and 11, and 150 otherwise. beforeTextChanged saves the text
 * before each edit. If afterTextChanged finds the new text too long, it puts the saved text back
 * with the cursor at the end; within the limit, empty text disables OK.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;

final class InputLengthWatcher
  implements TextWatcher {

/**
 * Holds the text from just before the current edit, so an edit that goes too long can be undone.
 */
String lastText;
final DialogInput dialog;

  InputLengthWatcher(DialogInput dialog) {
    this.dialog = dialog;
    lastText = "";
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    int length;
    String text = dialog.inputField.getText().toString();
    // Maximum text length depends on the dialog type
    if (66 == DialogInput.mode) {
      length = 64;
    } else if (DialogInput.mode == 0) {
      length = 50;
    } else if (DialogInput.mode == 1
        || DialogInput.mode == 2 || DialogInput.mode == 5
        || DialogInput.mode == 8
        || DialogInput.mode == 9
        || DialogInput.mode == 14) {
      length = 16;
    } else if (DialogInput.mode == 3
        || DialogInput.mode == 4
        || DialogInput.mode == 10
        || DialogInput.mode == 11) {
      length = 128;
    } else {
      length = 150;
    }

    if (text.length() > length) {
      // Restoring the text fires this watcher again, and that pass takes the within-limit branch
      // when the saved text fits.
      dialog.inputField.setText(lastText);
      dialog.inputField.setSelection(dialog.inputField.getText().length());
    } else {
      if (!LauncherShare.isNonEmpty(text)) {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(135)));
        dialog.okEnabled = false;
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
    lastText = s.toString();
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
