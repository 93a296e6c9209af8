/*
 * Checks each insertion into the date dialog's day, month and year fields while
 * DialogDateInput.mode is 6, and drops non-digits and out-of-range values. For the focused field,
 * it builds the text as it would be after the edit and stores it in the shared static dayText,
 * monthText or yearText. A range check over all three statics then decides whether OK is redrawn
 * with bitmap 136 and okEnabled is set. A filled day or month also moves focus: with dateOrder 0,
 * focus goes from day to month to year; with any other value, from month to day to year.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

final class DateInputFilter
  implements InputFilter {

/**
 * The field this filter is attached to; the day branch compares it with dayEdit before moving
 * focus after two digits.
 */
private final EditText editText;
final DialogDateInput dialog;

  DateInputFilter(DialogDateInput dialog, EditText editText) {
    this.dialog = dialog;
    this.editText = editText;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end,
                             Spanned dest, int dstart, int dend) {
    // A null result accepts the insertion as typed, while "" drops the new characters.
    String result = null;
    // An end of 0 means nothing is being inserted, as in a deletion, so the edit passes unchecked.
    if (end > 0) {
      if (DialogDateInput.mode == 6) {
        // Every new character must be a digit, and the text must stay short enough to parse as an
        // int.
        if (!isNumber(source, start, end, dest)) {
          result = "";
        } else {
          // Which field has focus, not which field owns this filter, chooses the value that gets
          // checked.
          if (dialog.dayEdit.isFocused()) {
            String date = dialog.dayEdit.getText().toString();
            DialogDateInput.dayText = date;
            // The candidate is the current text with the new characters put in place. For example,
            // "3" then "2" gives 32, which is above 31 and is rejected.
            DialogDateInput.dayText = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // This parse cannot fail: isNumber has made sure the inserted text is all digits and
            // at most nine characters, and the insertion is never empty here.
            dialog.parsedValue = Integer.parseInt(DialogDateInput.dayText);
            // Zero fails as well as anything above 31, so "00" and "0" are both rejected for the
            // day.
            if (dialog.parsedValue <= 0 || dialog.parsedValue > 31) {
              // On failure, OK is disabled and the day field is emptied before returning.
              DialogDateInput.dayText = DialogDateInput.dayText.substring(0,
                                  DialogDateInput.dayText.length() - 1);
              dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                            .getBitmap(135)));
              dialog.okEnabled = false;
              dialog.dayEdit.setText(null);
              return result;
            } else {
              // Move on to the next field once two digits are entered
              if (editText == dialog.dayEdit
                  && DialogDateInput.dayText.length() == 2) {
                // For example, typing "2" after "1" gives "12", and focus moves to month when
                // dateOrder is 0, or to year otherwise.
                if (dialog.dateOrder == 0) {
                  dialog.monthEdit.requestFocus();
                } else {
                  dialog.yearEdit.requestFocus();
                }
              }
            }
          } else if (dialog.monthEdit.isFocused()) {
            String date = dialog.monthEdit.getText().toString();
            DialogDateInput.monthText = date;
            DialogDateInput.monthText = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            dialog.parsedValue = Integer.parseInt(DialogDateInput.monthText);
            // Any month above 12 fails, but 0 fails only once two characters are present. So a
            // leading "0" is allowed while typing: "0" passes, "07" passes as 7, and "00" and "13"
            // are rejected.
            if (DialogDateInput.monthText.length() >= 2 && dialog.parsedValue <= 0
                || dialog.parsedValue > 12) {
              DialogDateInput.monthText = DialogDateInput.monthText.substring(0,
                                  DialogDateInput.monthText.length() - 1);
              dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                            .getBitmap(135)));
              dialog.okEnabled = false;
              dialog.monthEdit.setText(null);
              return result;
            } else {
              // Two digits finish the month, and focus moves to year when dateOrder is 0,
              // otherwise back to day.
              if (DialogDateInput.monthText.length() == 2) {
                if (dialog.dateOrder == 0) {
                  dialog.yearEdit.requestFocus();
                } else {
                  dialog.dayEdit.requestFocus();
                }
              }
            }
          } else if (dialog.yearEdit.isFocused()) {
            String date = dialog.yearEdit.getText().toString();
            DialogDateInput.yearText = date;
            DialogDateInput.yearText = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            dialog.parsedValue = Integer.parseInt(DialogDateInput.yearText);
            // The year is only range-checked at five or more characters, so a four-digit year
            // passes this test. A four-digit year below 1900 is still kept out of the OK check
            // below, which needs 1900 through maxYear.
            if ((DialogDateInput.yearText.length() >= 5)
                && (dialog.parsedValue < 1900 || dialog.parsedValue > dialog.maxYear)) {
              DialogDateInput.yearText = DialogDateInput.yearText.substring(0,
                                  DialogDateInput.yearText.length() - 1);
              dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                            .getBitmap(135)));
              dialog.okEnabled = false;
              // By this point yearText has already lost its last character, so the check uses the
              // shortened year. For example, typing a fifth digit after "1985" makes "19851",
              // which is cut back to "1985", passes, and keeps OK enabled while the fifth digit is
              // dropped.
              if ((DialogDateInput.dayText != null)
                  && (DialogDateInput.dayText.length() > 0)
                  && (Integer.valueOf(DialogDateInput.dayText).intValue() > 0)
                  && (Integer.valueOf(DialogDateInput.dayText).intValue() < 32)
                  && (DialogDateInput.monthText != null)
                  && (DialogDateInput.monthText.length() > 0)
                  && (Integer.valueOf(DialogDateInput.monthText).intValue() > 0)
                  && (Integer.valueOf(DialogDateInput.monthText).intValue() < 13)
                  && (DialogDateInput.yearText != null)
                  && (DialogDateInput.yearText.length() > 0)
                  && (Integer.valueOf(DialogDateInput.yearText).intValue() > 1899)
                  && (Integer.valueOf(DialogDateInput.yearText).intValue() < dialog.maxYear + 1)) {
                dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                              .getBitmap(136)));
                dialog.okEnabled = true;
              }
              result = "";
              return result;
            }
          }

          // Enable the OK button once day, month and year are all in range
          if ((DialogDateInput.dayText != null) && (DialogDateInput.dayText.length() > 0)
              && (Integer.valueOf(DialogDateInput.dayText).intValue() > 0)
              && (Integer.valueOf(DialogDateInput.dayText).intValue() < 32)
              && (DialogDateInput.monthText != null) && (DialogDateInput.monthText.length() > 0)
              && (Integer.valueOf(DialogDateInput.monthText).intValue() > 0)
              && (Integer.valueOf(DialogDateInput.monthText).intValue() < 13)
              && (DialogDateInput.yearText != null) && (DialogDateInput.yearText.length() > 0)
              && (Integer.valueOf(DialogDateInput.yearText).intValue() > 1899)
              && (Integer.valueOf(DialogDateInput.yearText).intValue() < dialog.maxYear + 1)) {
            dialog.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                                          .getBitmap(136)));
            dialog.okEnabled = true;
          }
        }
      }
    }
    // Reaching here with result still null accepts the insertion.
    return result;
  }

  /**
   * Returns true only when every inserted character is a digit and the existing text plus the
   * inserted characters is at most nine long. The count ignores the span being replaced, so it can
   * only overstate the length. For example, with "12345678" in the field, a ninth digit is allowed
   * and a tenth is rejected.
   */
  private static boolean isNumber(CharSequence source, int start, int end, Spanned dest) {
    // Nine digits always fit in an int.
    if (dest.length() + end - start > 9) {
      return false;
    }
    for (int i = start; i < end; i++) {
      if (!Character.isDigit(source.charAt(i))) {
        return false;
      }
    }
    return true;
  }
}
