/*
 * Closes the TimeOver screen with a fade when any of its three buttons is clicked. Unless the
 * activity's index is 99, it first makes that index the profile's current child. It then calls
 * LauncherShare's counter routine and its settings-file routine, the latter with that child's
 * name.
 */
package com.belnotia.interactive.launcher;

import android.view.View;

final class TimeOverClickListener  implements View.OnClickListener {
	
	final TimeOver activity;
	  
	TimeOverClickListener(TimeOver activity) {
	        this.activity = activity;
	  }
	
  public final void onClick(View view)
  {
      switch (view.getId())
      {
          case R.id.mParent:
          case R.id.mKDI:
          case R.id.btnCancel:
          // index also selects from childNames, so it must be in range for that array.
          if (this.activity.index != 99)
          {
              LauncherShare.profile.currentChild = this.activity.index;
              LauncherShare.loadOrSaveCounter(false);
              LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[this.activity.index]);
          }
          this.activity.finish();
          this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
          break;
      }
  }
  
}
