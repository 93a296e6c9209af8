/*
 * Sends a click on the dialog's cancel button to TimeOverDialog.returnToLauncher; other ids are
 * ignored.
 */
package com.belnotia.interactive.launcher;

import android.view.View;

final class TimeOverDialogClickListener  implements View.OnClickListener {
	
	final TimeOverDialog dialog;
	  
	TimeOverDialogClickListener(TimeOverDialog dialog) {
	        this.dialog = dialog;
	  }

  public final void onClick(View view)
  {
      switch (view.getId())
      {
          case R.id.btnCancel:
          this.dialog.returnToLauncher();
          break;
      }
  }
  
}
