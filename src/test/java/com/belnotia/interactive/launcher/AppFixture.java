package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared test fixture: the folders Android makes for the installed app, emptied, and the program's
 * shared state as a new process after the start-up on those fresh files has it.
 */
final class AppFixture {
    static final String DATA = "/data/data/com.belnotia.interactive.launcher/";
    static final String BROWSER = "/data/data/com.belnotia.interactive.sb/files/";
    static final String[] FOLDERS = { DATA, BROWSER, "/sdcard/", "/mnt/sdcard/" };

    /** Wipes and recreates the folders, then runs the start-up (first run) on fresh statics. */
    static void reset() {
        for (String folder : FOLDERS) {
            wipe(new File(folder));
            new File(folder).mkdirs();
        }
        if (LauncherShare.themeLoader != null) LauncherShare.themeLoader.clearCache();
        if (LauncherShare.bitmapLoader != null) LauncherShare.bitmapLoader.clearCache();
        if (LauncherShare.iconLoader != null) LauncherShare.iconLoader.clearCache();
        LauncherShare.settings = null;
        LauncherShare.profile = null;
        LauncherShare.firstRun = true;
        LauncherShare.canShowDialog = true;
        LauncherShare.filterDir = null;
        LauncherStart.stage = 0;
        StartSetup.inSetup = StartSetup.fromStart = StartSetup.fromManageScreen = StartSetup.fromLauncher = false;
        StringTable.setLanguage(0);
        LanguageSelect.startUp(Robolectric.buildActivity(Activity.class).create().get());
    }

    private static void wipe(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                wipe(f);
                f.delete();
            }
        }
    }

    /** Starts LanguageSelect as the launcher icon does (the manifest's MAIN/LAUNCHER intent). */
    static LanguageSelect startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LanguageSelect.class, intent).setup().get();
    }
}
