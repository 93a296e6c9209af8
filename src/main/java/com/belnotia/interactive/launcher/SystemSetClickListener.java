/*
 * Routes clicks on the SystemSet screen. The back button returns to MainSetUp and finishes this
 * screen. Each other button opens a system settings screen by its action string without finishing,
 * so leaving that screen returns here.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class SystemSetClickListener implements View.OnClickListener  {
	
	final SystemSet activity;
    
	SystemSetClickListener(SystemSet activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = null;
        int clickId = view.getId();
        if (clickId == R.id.mReback)
        {
            // Only this branch finishes the activity and sets a fade.
            intent = new Intent(this.activity, MainSetUp.class);
            this.activity.startActivity(intent);
            this.activity.finish();
            this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        else if (clickId == R.id.sysBtnDataTime)
        {
            // The settings_name extra tags the request with a short key for the chosen screen;
            // only the general settings intent omits it.
            intent = new Intent("android.settings.DATE_SETTINGS");
            intent.putExtra("settings_name", "dTime");
            this.activity.startActivity(intent);
        }
        else if (clickId == R.id.sysBtnDisplay)
        {
            intent = new Intent("android.settings.DISPLAY_SETTINGS");
            intent.putExtra("settings_name", "display");
            this.activity.startActivity(intent);
        }
        else if (clickId == R.id.sysBtnAccounts)
        {
            intent = new Intent("android.settings.SYNC_SETTINGS");
            intent.putExtra("settings_name", "accounts");
            this.activity.startActivity(intent);
        }
        else if (clickId == R.id.sysBtnApp)
        {
            intent = new Intent("android.settings.APPLICATION_SETTINGS");
            intent.putExtra("settings_name", "app");
            this.activity.startActivity(intent);
        }
        else if (clickId == R.id.sysBtnAnrSet)
        {
        	// SetGesture.mode is reset to 0 before general settings open.
        	SetGesture.mode = 0 ;
            intent = new Intent("android.settings.SETTINGS");
            this.activity.startActivity(intent);
        }
    }

}
