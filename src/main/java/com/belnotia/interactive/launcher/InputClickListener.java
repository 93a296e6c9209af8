package com.belnotia.interactive.launcher;

import android.view.View;

final class InputClickListener
  implements View.OnClickListener {

final DialogInput dialog;

  InputClickListener(DialogInput dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
  // Every click goes to the dialog's handleClick, which holds the button logic.
  dialog.handleClick(v);
}
}
