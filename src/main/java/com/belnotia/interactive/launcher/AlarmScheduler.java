package com.belnotia.interactive.launcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;

/**
 * <p>
 * Description: helper class to schedule various alarm
 * </p>
 */
public final class AlarmScheduler {

	/**
	 * start to define the class implementation items
	 */
	private static BroadcastReceiver fiveMinReceiver = null;
	private static BroadcastReceiver timeOverReceiver = null;
	private static BroadcastReceiver closeReceiver = null;

	public static String timeOverAction = "Child.TimeOver";
	public static String fiveMinAction = "Child.5mn";
	public static String fiveMinCloseAction = "Child.5mnClose";

	/**
	 * <p>
	 * Description: schedule launcher close
	 * </p>
	 * 
	 * @param context
	 *            Context, the runtime context of the component process this
	 *            class
	 */
	public static void scheduleCloseAlarm(Context context) {
		if (closeReceiver == null) {
			closeReceiver = new LauncherShare.ControlReceiver();
			IntentFilter fiveMnCloseFilter = new IntentFilter(fiveMinCloseAction);
			context.registerReceiver(closeReceiver, fiveMnCloseFilter);
		}

		AlarmManager mgr = getAlarmManager(context);

		Intent fiveMnAlarmIntent = new Intent();
		fiveMnAlarmIntent.setAction(fiveMinCloseAction);
		PendingIntent fiveMnPendingIntent = PendingIntent.getBroadcast(context,
				0, fiveMnAlarmIntent, 0);

		Time currentTime = new Time();
		currentTime.setToNow();
		long closeTime = currentTime.toMillis(true) + 10 * 1000;
		mgr.set(AlarmManager.RTC, closeTime, fiveMnPendingIntent);
	}

	/**
	 * <p>
	 * Description: cancel alarm
	 * </p>
	 * 
	 * @param context
	 *            Context, the runtime context of the component process this
	 *            class
	 * @param action
	 *            String, action of alarm
	 */
	public static void cancelAlarm(Context context, String action) {
		Intent alarmIntent = new Intent();
		alarmIntent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				alarmIntent, 0);

		AlarmManager mgr = getAlarmManager(context);
		mgr.cancel(pendingIntent);
	}

	/**
	 * <p>
	 * Description: schedule alarms
	 * </p>
	 * 
	 * @param context
	 *            Context, the runtime context of the component process this
	 *            class
	 */
	public static void scheduleAlarms(Context context) {
		if (timeOverReceiver == null) {
			timeOverReceiver = new LauncherShare.ControlReceiver();
			IntentFilter timeOverFilter = new IntentFilter(timeOverAction);
			context.registerReceiver(timeOverReceiver, timeOverFilter);
		}

		if (fiveMinReceiver == null) {
			fiveMinReceiver = new LauncherShare.ControlReceiver();
			IntentFilter fiveMnFilter = new IntentFilter(fiveMinAction);
			context.registerReceiver(fiveMinReceiver, fiveMnFilter);
		}

		Intent timeOverIntent = new Intent();
		timeOverIntent.setAction(timeOverAction);
		PendingIntent timeOverPendingIntent = PendingIntent.getBroadcast(
				context, 0, timeOverIntent, 0);

		Intent fiveMnAlarmIntent = new Intent();
		fiveMnAlarmIntent.setAction(fiveMinAction);
		PendingIntent fiveMnPendingIntent = PendingIntent.getBroadcast(context,
				0, fiveMnAlarmIntent, 0);

		AlarmManager mgr = getAlarmManager(context);

		Long sessionEnd = null;
		Long dayEndMs = null;
		Long fiveMnMs = null;

		Time currentTime = new Time();

		if (LauncherShare.timeRangeEnabled) {
			Time timeEnd = new Time();
			timeEnd.setToNow();
			timeEnd.hour = Integer.parseInt(LauncherShare.rangeEnd.substring(0,
					2));
			timeEnd.minute = Integer.parseInt(LauncherShare.rangeEnd
					.substring(3));
			timeEnd.second = 0;
			dayEndMs = timeEnd.toMillis(true);
		}

		if (LauncherShare.timeControlEnabled) {
			sessionEnd = LauncherShare.sessionStart.getTimeInMillis()
					+ LauncherShare.timeLimitMinutes * 60 * 1000;
		}

		if (LauncherShare.timeControlEnabled && !LauncherShare.timeRangeEnabled) {
			mgr.set(AlarmManager.RTC, sessionEnd,
					timeOverPendingIntent);
			currentTime.setToNow();
			if (sessionEnd - currentTime.toMillis(true) >= (5 * 60 * 1000)) {
				fiveMnMs = sessionEnd - 5 * 1000 * 60;
			} else {
				fiveMnMs = null;
			}
		} else if (!LauncherShare.timeControlEnabled
				&& LauncherShare.timeRangeEnabled) {
			mgr.set(AlarmManager.RTC, dayEndMs,
					timeOverPendingIntent);
			currentTime.setToNow();

			Time timeEnd = new Time();
			timeEnd.setToNow();
			timeEnd.hour = Integer.parseInt(LauncherShare.rangeEnd.substring(0,
					2));
			timeEnd.minute = Integer
					.parseInt(LauncherShare.rangeEnd.substring(3)) - 5;
			timeEnd.second = 0;

			if (dayEndMs.longValue() - currentTime.toMillis(true) >= (5 * 60 * 1000)) {
				fiveMnMs = dayEndMs.longValue() - 5 * 1000 * 60;
			} else {
				fiveMnMs = null;
			}
		} else {
			Long dayEnd = dayEndMs;
			if (sessionEnd.longValue() <= dayEnd.longValue()) {
				dayEnd = sessionEnd;
			}
			currentTime.setToNow();
			if (dayEnd.longValue() - currentTime.toMillis(true) >= (5 * 60 * 1000)) {
				fiveMnMs = dayEnd.longValue() - 5 * 1000 * 60;
			} else {
				fiveMnMs = null;
			}
			mgr.set(AlarmManager.RTC, dayEnd.longValue(),
					timeOverPendingIntent);
		}

		if (fiveMnMs != null) {
			mgr.set(AlarmManager.RTC,
					fiveMnMs.longValue(), fiveMnPendingIntent);
		}
	}

	/**
	 * <p>
	 * Description: unregister alarm receiver
	 * </p>
	 * 
	 * @param context
	 *            Context, the runtime context of the component process this
	 *            class
	 * @param action
	 *            String, action to process
	 */
	public static void unregisterAlarmReceiver(Context context, String action) {
		if (action.equals(fiveMinAction) && fiveMinReceiver != null) {
			context.unregisterReceiver(fiveMinReceiver);
			fiveMinReceiver = null;
		} else if (action.equals(timeOverAction) && timeOverReceiver != null) {
			context.unregisterReceiver(timeOverReceiver);
			timeOverReceiver = null;
		} else if (action.equals(fiveMinCloseAction) && closeReceiver != null) {
			context.unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

	/**
	 * <p>
	 * Description: get alarm manager
	 * </p>
	 * 
	 * @param context
	 *            Context, the runtime context of the component process this
	 *            class
	 * @return AlarmManager, alarm manager instance
	 */
	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
