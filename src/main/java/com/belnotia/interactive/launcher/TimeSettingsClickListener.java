/*
 * Handles the three TimeSettings buttons. Cancel re-enables LauncherShare.canShowDialog and asks
 * for the mode-0 dialog, adjust opens the system date settings, and save starts DialogWifiSetting
 * for a result.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class TimeSettingsClickListener  implements View.OnClickListener {
	
	final TimeSettings settings;
	  
	TimeSettingsClickListener(TimeSettings settings) {
	        this.settings = settings;
	  }
	
  public final void onClick(View view)
  {
      switch (view.getId())
      {
          case R.id.btnCancel:
              LauncherShare.canShowDialog = true;
              LauncherShare.showDialogForMode(this.settings, 0);
              break;
          case R.id.btnAdjust:
              Intent intent = new Intent("android.settings.DATE_SETTINGS");
              // Started without finishing, so leaving the date settings returns here.
              this.settings.startActivity(intent);
              break;
          case R.id.btnSave:
              Intent dcpIntent = new Intent(this.settings, DialogWifiSetting.class);
              // Request code 433 identifies this result when it comes back to the activity.
              this.settings.startActivityForResult(dcpIntent, 433);
              break;
      }
  }
  
}
