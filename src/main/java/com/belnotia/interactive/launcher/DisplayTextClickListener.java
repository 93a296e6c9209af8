/*
 * Closes the text display dialog from either button, and both set LauncherShare.canShowDialog
 * first. Exit finishes with RESULT_CANCELED. OK returns 1000 when the static action is
 * "DialogDeleteApp" and 10000 otherwise, and writes 0 to a named system setting before finishing.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

final class DisplayTextClickListener
  implements View.OnClickListener {

final DialogDisplayText dialog;

  DisplayTextClickListener(DialogDisplayText dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    int id = v.getId();
    if (id == R.id.mBtnExit) {
      LauncherShare.canShowDialog = true;
      dialog.setResult(Activity.RESULT_CANCELED);
      dialog.finish();
    } else if (id == R.id.mBtnOk) {
      LauncherShare.canShowDialog = true;
      if (DialogDisplayText.action != null
          && "DialogDeleteApp".equals(DialogDisplayText.action)) {
        dialog.setResult(1000);
      } else {
        dialog.setResult(10000);
      }
      // Writing through Settings.System uses the dialog's content resolver and happens for both OK
      // results.
      Settings.System.putInt(dialog.getContentResolver(), "isloginkurio", 0);
      dialog.finish();
    }
  }
}
