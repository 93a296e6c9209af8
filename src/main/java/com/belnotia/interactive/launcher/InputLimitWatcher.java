/*
 * Limits the third serial part to four characters. An edit that makes it longer is undone by
 * putting back the text saved in beforeTextChanged, with the cursor at the end. Otherwise the
 * trimmed part goes into serial2, and OK is disabled with bitmap 135 while the part is shorter
 * than four. For example, pasting "12345" brings back the previous text.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;

final class InputLimitWatcher
  implements TextWatcher {

/**
 * Holds the part's text from just before the current edit, which is what gets restored.
 */
String lastText;
final DialogInput dialog;

  InputLimitWatcher(DialogInput dialog) {
    this.dialog = dialog;
    lastText = "";
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    if (editable.length() > 4) {
      dialog.serialEdit2.setText(lastText);
      dialog.serialEdit2.setSelection(dialog.serialEdit2.getText().length());
    } else {
      DialogInput.serial2 = dialog.serialEdit2.getText().toString().trim();
      if (DialogInput.serial2 != null) {
        if (DialogInput.serial2.length() < 4) {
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
    lastText = s.toString();
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
