/*
 * Installs a CrashHandler as the default uncaught-exception handler before the application starts,
 * and holds a static restart counter with its key name.
 */
package com.belnotia.interactive.launcher;

import android.app.Application;

public class ApplicationExtended extends Application {
    public static String restartCountKey = "restartCount";
    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        super.onCreate();
    }
    public static int restartCount = 0;
}
