/*
 * Recomputes the OK state whenever the year field changes. onTextChanged disables OK while the
 * year has fewer than four characters. afterTextChanged then re-reads day, month and year into the
 * shared statics. It enables OK with bitmap 136 only when all three are non-empty, day and month
 * have at most two characters, and the year has exactly four; otherwise it disables OK with bitmap
 * 135. Value ranges are not checked here.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;

final class DateYearWatcher
  implements TextWatcher {

final DialogDateInput dialog;

  DateYearWatcher(DialogDateInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    // All three statics are refreshed, so the filter and the other watchers see the current
    // fields.
    DialogDateInput.dayText = dialog.dayEdit.getText().toString().trim();
    DialogDateInput.monthText = dialog.monthEdit.getText().toString().trim();
    DialogDateInput.yearText = dialog.yearEdit.getText().toString().trim();
    if (LauncherShare.isNonEmpty(DialogDateInput.dayText) && LauncherShare.isNonEmpty(DialogDateInput.monthText)
        && LauncherShare.isNonEmpty(DialogDateInput.yearText)) {
      // For example, "7", "12" and "1990" enable OK, while a day of "123" or a year of "199"
      // disables it.
      if (DialogDateInput.dayText.length() < 3 && DialogDateInput.monthText.length() < 3
          && DialogDateInput.yearText.length() == 4) {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                    .getBitmap(136)));
        dialog.okEnabled = true;
      } else {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(135)));
        dialog.okEnabled = false;
      }
    } else {
      dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                    .getBitmap(135)));
      dialog.okEnabled = false;
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // TextWatcher calls onTextChanged before afterTextChanged, so for each edit the
    // afterTextChanged decision is the one that stands.
    DialogDateInput.yearText = dialog.yearEdit.getText().toString().trim();
    if (DialogDateInput.yearText != null) {
      if (DialogDateInput.yearText.length() < 4) {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(135)));
        dialog.okEnabled = false;
      }
    }
  }
}
