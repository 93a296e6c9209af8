package com.belnotia.interactive.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the three AlarmScheduler actions. Each branch cancels its own alarm and unregisters the
 * receiver for that action, so each delivery is handled once per scheduling.
 */
public class LauncherShare$ControlReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Expects every delivered intent to carry an action. compareTo == 0 is an exact string
		// match.
		if (intent.getAction().compareTo(AlarmScheduler.fiveMinAction) == 0) {
			context.startService(new Intent(context, AlertBar.class));

			AlarmScheduler.cancelAlarm(context, AlarmScheduler.fiveMinAction);
			AlarmScheduler.unregisterAlarmReceiver(context, intent.getAction());
			// This close alarm later arrives as fiveMinCloseAction and stops the AlertBar service
			// started above.
			AlarmScheduler.scheduleCloseAlarm(context);
		} else if (intent.getAction().compareTo(AlarmScheduler.timeOverAction) == 0) {
			Intent timeOverIntent = new Intent(context, TimeOverDialog.class);
			// Needed because the activity is started from a receiver context rather than an
			// activity.
			timeOverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Set before startActivity so the dialog sees it when it is created.
			TimeOverDialog.state = 1;
			timeOverIntent.addFlags(0x01000000);
			AlarmScheduler.cancelAlarm(context, AlarmScheduler.timeOverAction);
			AlarmScheduler.unregisterAlarmReceiver(context, intent.getAction());
			context.startActivity(timeOverIntent);
		} else if (intent.getAction().compareTo(AlarmScheduler.fiveMinCloseAction) == 0) {
			context.stopService(new Intent(context, AlertBar.class));

			AlarmScheduler.cancelAlarm(context, AlarmScheduler.fiveMinCloseAction);
			AlarmScheduler.unregisterAlarmReceiver(context, intent.getAction());
		}
	}

}
