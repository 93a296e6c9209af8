/*
 * Forwards every click to the dialog's handleClick, so one method decides what each button does.
 */
package com.belnotia.interactive.launcher;

import android.view.View;

final class DateInputClickListener
  implements View.OnClickListener {

final DialogDateInput dialog;

  DateInputClickListener(DialogDateInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.handleClick(v);
  }
}
