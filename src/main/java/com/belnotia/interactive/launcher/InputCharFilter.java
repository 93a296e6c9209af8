/*
 * Runs before each insertion into an input dialog field and, based on the static DialogInput.mode,
 * decides whether OK becomes enabled with bitmap 136 and okEnabled true. It never disables OK; the
 * watchers do that. Only mode 201 can reject characters, and in that mode it also reads the three
 * serial parts into shared statics and moves focus between parts. Modes 1 and 2 need
 * isAlphanumeric16 on the inserted text, and mode 66 needs the trimmed field to be at most 64
 * characters. Mode 5 and any unlisted mode enable OK on every insertion.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

final class InputCharFilter
  implements InputFilter {

private final EditText editText;
final DialogInput dialog;

  InputCharFilter(DialogInput dialog, EditText editText) {
    this.dialog = dialog;
    this.editText = editText;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // A null result keeps the insertion as typed.
    String result = null;
    
  if (end > 0) {
    if (DialogInput.mode == 1 || DialogInput.mode == 2) {
      if ((source != null) && (LauncherShare.isAlphanumeric16(source.toString()))) {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(136)));
        dialog.okEnabled = true;
      }
    } else if (DialogInput.mode == 201) {
      // Only the first inserted character is examined, and a rejection also clears the whole
      // field.
      if (!Character.isLetterOrDigit(source.charAt(0))) {
        editText.setText(null);
        result = "";
      } else {
        // A filter runs before the edit is applied, so these are the part texts before this
        // keystroke.
        DialogInput.serial0 = dialog.inputField.getText().toString().trim();
        DialogInput.serial1 = dialog.serialEdit1.getText().toString().trim();
        DialogInput.serial2 = dialog.serialEdit2.getText().toString().trim();

        if (DialogInput.serial0 != null && DialogInput.serial1 != null
            && DialogInput.serial2 != null) {
          // Jump to the next field when the cursor reaches the end of a three-character part
          if (editText == dialog.inputField && dialog.inputField.getSelectionStart() == 3
              && dialog.inputField.getSelectionEnd() == 3
              && DialogInput.serial0.length() == 3) {
            dialog.serialEdit1.requestFocus();
          } else if (editText == dialog.serialEdit1
                     && dialog.serialEdit1.getSelectionStart() == 3
                     && dialog.serialEdit1.getSelectionEnd() == 3
                     && DialogInput.serial1.length() == 3) {
            dialog.serialEdit2.requestFocus();
          }

          // These lengths are from before this keystroke. For example, parts of 4, 4 and 3
          // characters enable OK as the next character is typed.
          if ((DialogInput.serial0.length() == 4 && DialogInput.serial1.length() == 4 && DialogInput.serial2
              .length() == 3)
              || (DialogInput.serial0.length() == 3
                  && DialogInput.serial1.length() == 4 && DialogInput.serial2.length() == 4)
              || (DialogInput.serial0.length() == 4
                  && DialogInput.serial1.length() == 3 && DialogInput.serial2.length() == 4)) {
            dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                          .getBitmap(136)));
            dialog.okEnabled = true;
          }
        }
      }
    } else if (DialogInput.mode == 5) {
      dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                    .getBitmap(136)));
      dialog.okEnabled = true;
    } else if (DialogInput.mode == 66) {
      DialogInput.resultText = dialog.inputField.getText().toString().trim();
      if (DialogInput.resultText.length() <= 64) {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(136)));
        dialog.okEnabled = true;
      }
    } else {
      dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                    .getBitmap(136)));
      dialog.okEnabled = true;
    }
  }
  return result;
}
}
