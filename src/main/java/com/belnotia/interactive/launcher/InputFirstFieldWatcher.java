/*
 * Copies the trimmed first serial part into the shared static serial0 on every change. While that
 * part is shorter than four characters, it redraws OK with bitmap 135 and clears okEnabled. It
 * never enables OK; InputCharFilter does that.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;

final class InputFirstFieldWatcher
  implements TextWatcher {

final DialogInput dialog;

  InputFirstFieldWatcher(DialogInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void afterTextChanged(Editable editable) {

  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // The static is shared with InputCharFilter, which checks the part lengths together.
    DialogInput.serial0 = dialog.inputField.getText().toString().trim();
    if (DialogInput.serial0 != null) {
      if (DialogInput.serial0.length() < 4) {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(135)));
        dialog.okEnabled = false;
      }
    }
  }
}
