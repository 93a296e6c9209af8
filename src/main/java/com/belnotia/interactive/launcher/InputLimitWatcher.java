package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Limits the third field to four characters by restoring the pre-edit text, and disables OK while
 * it has fewer than four.
 */
final class InputLimitWatcher
  implements TextWatcher {

String lastText;
final DialogInput dialog;

  InputLimitWatcher(DialogInput dialog) {
    this.dialog = dialog;
    lastText = "";
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    if (editable.length() > 4) {
      // The restore re-triggers this watcher with at most four characters, so it does not loop.
      dialog.thirdEdit.setText(lastText);
      dialog.thirdEdit.setSelection(dialog.thirdEdit.getText().length());
    } else {
      DialogInput.thirdPart = dialog.thirdEdit.getText().toString().trim();
      if (DialogInput.thirdPart != null) {
        if (DialogInput.thirdPart.length() < 4) {
          dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                        .getBitmap(135)));
          dialog.okEnabled = false;
        }
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
    // Saved before each edit for the restore above.
    lastText = s.toString();
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
