package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Decides per dialog type whether OK is enabled. Typed text is altered only in type 201.
 */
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
    // A null result keeps the typed text, and an empty string drops it.
    String earch = null;
    
  // Deletions (end == 0) never change the OK state here.
  if (end > 0) {
    // Types 1 and 2 enable OK only when isAllowedInput accepts the new characters; otherwise the
    // state is left as it was.
    if (DialogInput.dialogType == 1 || DialogInput.dialogType == 2) {
      if ((source != null) && (LauncherShare.isAlphanumeric16(source.toString()))) {
        dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                      .getBitmap(136)));
        dialog.okEnabled = true;
      }
    } else if (DialogInput.dialogType == 201) {
      // A non-alphanumeric character clears the whole field and is itself dropped.
      if (!Character.isLetterOrDigit(source.charAt(0))) {
        editText.setText(null);
        earch = new String("");
      } else {
        // The parts are read before the new character is inserted, so their lengths lag one
        // keystroke behind.
        DialogInput.firstPart = dialog.inputEdit.getText().toString().trim();
        DialogInput.secondPart = dialog.secondEdit.getText().toString().trim();
        DialogInput.thirdPart = dialog.thirdEdit.getText().toString().trim();

        if (DialogInput.firstPart != null && DialogInput.secondPart != null
            && DialogInput.thirdPart != null) {
          // Jump to the next field when the cursor reaches the end of a three-character part
          if (editText == dialog.inputEdit && dialog.inputEdit.getSelectionStart() == 3
              && dialog.inputEdit.getSelectionEnd() == 3
              && DialogInput.firstPart.length() == 3) {
            dialog.secondEdit.requestFocus();
          } else if (editText == dialog.secondEdit
                     && dialog.secondEdit.getSelectionStart() == 3
                     && dialog.secondEdit.getSelectionEnd() == 3
                     && DialogInput.secondPart.length() == 3) {
            dialog.thirdEdit.requestFocus();
          }

          // The accepted length patterns are 4-4-3, 3-4-4 and 4-3-4, counted before the current
          // character.
          if ((DialogInput.firstPart.length() == 4 && DialogInput.secondPart.length() == 4 && DialogInput.thirdPart
              .length() == 3)
              || (DialogInput.firstPart.length() == 3
                  && DialogInput.secondPart.length() == 4 && DialogInput.thirdPart.length() == 4)
              || (DialogInput.firstPart.length() == 4
                  && DialogInput.secondPart.length() == 3 && DialogInput.thirdPart.length() == 4)) {
            dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                          .getBitmap(136)));
            dialog.okEnabled = true;
          }
        }
      }
    } else if (DialogInput.dialogType == 5) {
      // Type 5 enables OK on any insertion.
      dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                    .getBitmap(136)));
      dialog.okEnabled = true;
    } else if (DialogInput.dialogType == 66) {
      // Type 66 measures the text before this insertion, so a 64-character text plus one more
      // character still enables OK.
      DialogInput.inputText = dialog.inputEdit.getText().toString().trim();
      if (DialogInput.inputText.length() <= 64) {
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
  return earch;
}
}
