/*
 * Handles clicks on the TimeControl screen. Most fields open an input dialog activity for a
 * result, each with its own request code. Before that, the current value and a mode go into the
 * dialog's static fields, and LauncherShare.canShowDialog is cleared so a second tap cannot open
 * another dialog. Save checks that the start-to-stop window fits the sessions and breaks before
 * saving, cancel leaves without saving, and both end through openNextScreen with backPressed set
 * accordingly.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class TimeControlClickListener implements View.OnClickListener  {
 
	final TimeControl control;
	  
	TimeControlClickListener(TimeControl control) {
	      this.control = control;
	  }
	
  public final void onClick(View view)
  {
      switch (view.getId())
      {
          case R.id.vMSD_DropDown:
          case R.id.tvMSD:
      	  // The statics are set even when the dialog is not shown because canShowDialog is false.
      	  DialogInput1.mode = 10;
      	  DialogInput1.selectedIndex = this.control.msdValue;
      	  if (LauncherShare.canShowDialog)
          {
              LauncherShare.canShowDialog = false;
              Intent dcpIntent = new Intent(this.control, DialogInput1.class);
              this.control.startActivityForResult(dcpIntent, 104);
          }
          break;
          case R.id.btnSave:
          // Times must be "HH:MM": the hour is the first two characters and the minute is
          // everything after the third, so any other format makes parseInt throw.
          int hour = Integer.parseInt(this.control.startTime.substring(0, 2));
          int minute = Integer.parseInt(this.control.startTime.substring(3));
          int startMinutes = hour * 60 + minute;
          hour = Integer.parseInt(this.control.stopTime.substring(0, 2));
          minute = Integer.parseInt(this.control.stopTime.substring(3));
          int stopMinutes = hour * 60 + minute;
          // Example: start "08:00" and stop "10:30" give 480 and 630, so interval is 150. A stop
          // earlier than the start makes interval negative.
          int interval = stopMinutes - startMinutes;
          // Minimum time needed for all sessions plus the breaks between them
          stopMinutes = this.control.msdValue * this.control.sessionMinutes + (this.control.msdValue - 1) * this.control.globalMinutes;
          // backPressed false marks the save path; the cancel branch sets it true.
          this.control.backPressed = false;
          // Example: msdValue 3, sessionMinutes 30 and globalMinutes 15 need 3*30 + 2*15 = 120
          // minutes, so an interval of 150 saves. The warning dialog appears only when both
          // scEnabled and gcEnabled are true; otherwise the settings save whatever the interval.
          if (interval < stopMinutes && this.control.scEnabled && this.control.gcEnabled)
          {
        	  DialogDisplayText.title = StringTable.getString(185);
        	  DialogDisplayText.messages = new String[1];
              DialogDisplayText.messages[0] = StringTable.getString(186);
              DialogDisplayText.cancelable = false;
              if (LauncherShare.canShowDialog)
              {
                  LauncherShare.canShowDialog = false;
                  Intent dcpIntent = new Intent(this.control, DialogDisplayText.class);
                  this.control.startActivityForResult(dcpIntent, 200);
              }
          }
          else
          {
              this.control.saveSettings();
              this.control.openNextScreen();
          }
          break;
          case R.id.btnCancel:
          this.control.backPressed = true;
          this.control.openNextScreen();
          break;
          case R.id.tvSML:
      	  DialogInput.mode = 100;
      	  // The dialog is seeded with the text currently shown.
      	  DialogInput.resultText = this.control.sessionTextView.getText().toString();
      	  if (LauncherShare.canShowDialog)
          {
              LauncherShare.canShowDialog = false;
              Intent dcpIntent = new Intent(this.control, DialogInput.class);
              this.control.startActivityForResult(dcpIntent, 100);
          }
      	  break;
          case R.id.tvRBS:
          DialogInput.mode = 101;
          DialogInput.resultText = this.control.globalTextView.getText().toString();
          if (LauncherShare.canShowDialog)
          {
              LauncherShare.canShowDialog = false;
              Intent intent1 = new Intent(this.control, DialogInput.class);
              this.control.startActivityForResult(intent1, 101);
          }
          break;
          case R.id.tvStartTime:
          // Time dialogs receive the request code through a static as well as through
          // startActivityForResult.
          DialogTimeInput.requestCode = 102;
          DialogTimeInput.timeValue = this.control.startTime;
          if (LauncherShare.canShowDialog)
          {
              LauncherShare.canShowDialog = false;
              Intent dcpIntent = new Intent(this.control, DialogTimeInput.class);
              this.control.startActivityForResult(dcpIntent, 102);
          }
          break;
          case R.id.tvStopTime:
          DialogTimeInput.requestCode = 103;
          DialogTimeInput.timeValue = this.control.stopTime;
          if (LauncherShare.canShowDialog)
          {
              LauncherShare.canShowDialog = false;
              Intent dcpIntent = new Intent(this.control, DialogTimeInput.class);
              this.control.startActivityForResult(dcpIntent, 103);
          }
          break;
      }
  }
  
}
