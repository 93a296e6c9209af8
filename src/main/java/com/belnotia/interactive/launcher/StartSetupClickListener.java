/*
 * Handles the start and exit buttons of the StartSetup screen. The start button takes one of three
 * paths, chosen by the activity's flags: finish setup and go to LauncherParent, go to ManageChild
 * in setup mode, or mark setup as started and go to TimeSettings. The exit button asks
 * LauncherShare for the mode-0 dialog. Each path that leaves the screen starts the next activity,
 * finishes this one and then sets a fade transition.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

final class StartSetupClickListener implements View.OnClickListener  {
	
  	  final StartSetup activity;
  	  
  	  StartSetupClickListener(StartSetup activity) {
  	      this.activity = activity;
  	  }

      public final void onClick(View view)
      {
          int clickId = view.getId();
          if (clickId == R.id.mBtnStartSetup)
          {
              // setupComplete is checked first, so it wins over openManageChild.
              if (this.activity.setupComplete)
              {
                  // This write happens only when Build.DISPLAY contains that exact string.
                  if (Build.DISPLAY.indexOf("UK 1.1.106") != -1)
                      Settings.System.putInt(this.activity.getContentResolver(), "CHOMP_ExitKurio", 1);
                  Settings.System.putInt(this.activity.getContentResolver(), "CHOMP_APKVersion", LauncherShare.localVersion);
                  Settings.System.putInt(this.activity.getContentResolver(), "CHOMP_StorageUSB", 0);
                  // The flags are reset before leaving, so a later StartSetup does not treat setup
                  // as already complete.
                  this.activity.setupComplete = false;
                  LauncherShare.firstRun = false;
                  LauncherStart.stage = 0;
                  Intent intent = new Intent(this.activity, LauncherParent.class);
                  this.activity.startActivity(intent);
                  this.activity.finish();
                  // overridePendingTransition comes after startActivity and finish so the fade
                  // applies to this switch.
                  this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
              }
              else if (this.activity.openManageChild)
              {
	            	  // The ManageChild statics are set before the intent so the new screen can
	            	  // read them when it starts.
	            	  ManageChild.currentPage = 1;
	            	  ManageChild.setupMode = true;
	            	  ManageChild.okButtonEnabled = false;
                      Intent intent = new Intent(this.activity, ManageChild.class);
                      this.activity.startActivity(intent);
                      this.activity.finish();
                      this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
              }
              else
              {
                  this.activity.setupStarted = true;
                  // The flag is cleared before launching, so a second tap while it is false
                  // launches nothing; setupStarted is still set either way.
                  if (LauncherShare.canShowDialog)
                  {
                      if (Build.DISPLAY.indexOf("UK 1.1.106") != -1)
                          Settings.System.putInt(this.activity.getContentResolver(), "CHOMP_ExitKurio", 0);
                      LauncherShare.canShowDialog = false;
                      Intent intent = new Intent(this.activity, TimeSettings.class);
                      this.activity.startActivity(intent);
                      this.activity.finish();
                      this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                  }
              }
          }
          else if (clickId == R.id.mBtnExit)
          {
        	  LauncherShare.showDialogForMode(activity, 0);
          }
      }
  
}
