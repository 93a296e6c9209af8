/*
 * Copies the trimmed month text into the shared static monthText on every change. When that text
 * becomes empty, it redraws OK with bitmap 135 and clears okEnabled. Non-empty month text never
 * enables OK here.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;

final class DateMonthWatcher
  implements TextWatcher {

final DialogDateInput dialog;

  DateMonthWatcher(DialogDateInput dialog) {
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
    // Other listeners read monthText to decide whether all three date parts are valid.
    DialogDateInput.monthText = dialog.monthEdit.getText().toString().trim();
    if (DialogDateInput.monthText != null) {
      if (DialogDateInput.monthText.length() == 0) {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(135)));
        dialog.okEnabled = false;
      }
    }
  }
}
