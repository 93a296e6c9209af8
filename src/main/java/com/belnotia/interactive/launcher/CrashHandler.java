/*
 * Acts as the uncaught-exception handler. It logs the failure, resets two system settings to 0,
 * may schedule a relaunch of LanguageSelect two seconds later through AlarmManager, and then ends
 * the process with exit code 2.
 */
package com.belnotia.interactive.launcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

final class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler
{
    final ApplicationExtended application;
    
    CrashHandler(ApplicationExtended application)
    {
        super();
        this.application = application;
    }
    
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        com.google.analytics.tracking.android.n.b().a(throwable.getMessage(), throwable);

        Settings.System.putInt(application.getContentResolver(), "CHOMP_BlockIntent", 0);

        throwable.printStackTrace();
        Log.e(thread.getName(), String.valueOf(throwable.getMessage()));
        Settings.System.putInt(application.getContentResolver(), "CHOMP_ExitKurio", 0);
        // A relaunch is scheduled only while the application's restartCount is 0 or below; the
        // incremented count goes to the new activity as an extra under restartCountKey.
        if(application.restartCount <=0)
        {
	        Intent intent = new Intent(application.getApplicationContext(),LanguageSelect.class);
	        application.restartCount++;
			intent.putExtra(application.restartCountKey, application.restartCount);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // The alarm fires after the process is gone, because System.exit below ends it at
	        // once; RTC alarms do not wake a sleeping device.
	        PendingIntent pendingintent = PendingIntent.getActivity(application.getBaseContext(), 0, intent, 0);
	        ((AlarmManager)application.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, 2000 + System.currentTimeMillis(), pendingintent);
        }
        System.exit(2);
    }
}
