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

    /** A fresh install: the folders wiped and recreated, statics as a new process has them. */
    static void freshInstall() {
        for (String folder : FOLDERS) {
            wipe(new File(folder));
            new File(folder).mkdirs();
        }
        newProcess();
    }

    /** The program's shared statics as a new process has them, before the start-up runs. */
    static void newProcess() {
        if (LauncherShare.themeLoader != null) LauncherShare.themeLoader.clearCache();
        if (LauncherShare.bitmapLoader != null) LauncherShare.bitmapLoader.clearCache();
        if (LauncherShare.iconLoader != null) LauncherShare.iconLoader.clearCache();
        LauncherShare.themeLoader = null;
        LauncherShare.bitmapLoader = null;
        LauncherShare.iconLoader = null;
        LauncherShare.settings = null;
        LauncherShare.profile = null;
        LauncherShare.firstRun = true;
        LauncherShare.canShowDialog = true;
        LauncherShare.filterDir = null;
        LauncherShare.pendingSave = false;
        LauncherShare.serialKey = null;
        LauncherShare.wifiHelper = null;
        LauncherStart.stage = 0;
        DialogInput.mode = -1;
        ManageChild.setupMode = false;
        StartSetup.inSetup = StartSetup.fromStart = StartSetup.fromManageScreen = StartSetup.fromLauncher = false;
        StringTable.setLanguage(0);
    }

    /** A fresh install after the start-up has run on it (first run, resources extracted). */
    static void reset() {
        freshInstall();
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

    /**
     * Answers the dialog the screen last started for a result: builds it from that intent, types
     * each text, key by key, into the view with the id before it, clicks the view okId and hands
     * the dialog's result back to the screen. Returns the dialog.
     */
    static Activity answer(Activity screen, int okId, Object... idThenText) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<Activity> dialogClass = (Class<Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(dialogClass, started.intent).setup().get();
        for (int i = 0; i < idThenText.length; i += 2) {
            android.widget.TextView field = (android.widget.TextView) dialog.findViewById((Integer) idThenText[i]);
            field.setText(null);
            for (char c : ((String) idThenText[i + 1]).toCharArray()) {
                field.append(String.valueOf(c));
            }
        }
        dialog.findViewById(okId).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(dialog);
        // A dialog that refused the text stays open; the screen then gets what its Cancel gives.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(started.intent,
                dialog.isFinishing() ? shadow.getResultCode() : Activity.RESULT_CANCELED, shadow.getResultIntent());
        return dialog;
    }

    /** Restarts the process as far as the program's state goes: fresh statics, same files. */
    static LanguageSelect restartApp() {
        LauncherShare.settings = null;
        LauncherShare.profile = null;
        LauncherShare.firstRun = true;
        LauncherShare.canShowDialog = true;
        LauncherStart.stage = 0;
        return startApp();
    }

    /**
     * Stores a child as the parent's only child (its file and the user list), as the child
     * screens leave it; it stays the current child in memory.
     */
    static void addChild(String name, int passwordType, String textPassword) {
        LauncherShare.settings.name = name;
        LauncherShare.settings.passwordType = passwordType;
        LauncherShare.settings.passwordText = textPassword;
        LauncherShare.loadOrSaveSettingsFile(false, name);
        LauncherShare.profile.childNames = new String[] { name };
        LauncherShare.profile.childCount = 1;
        LauncherShare.loadOrSaveSettings(false);
    }

    /** A set-up parent account (a later run) with the given password and children, saved as the program saves them. */
    static void account(String password, String... children) {
        LauncherShare.setProfile(password, "parent@example.com", "Pet?", "Rex", children.length);
        LauncherShare.profile.childNames = children;
        LauncherShare.loadOrSaveSettings(false);
        for (String child : children) {
            LauncherShare.settings.name = child;
            LauncherShare.loadOrSaveSettingsFile(false, child);
        }
        LauncherShare.firstRun = false;
    }

    /**
     * Opens a new play session for the child through checkTimeLimit, which stores it in the
     * child's TimeControl file: no time range, limitMinutes of play from now (0: none left).
     */
    static void openSession(String child, int limitMinutes) {
        LauncherShare.filterDir = DATA + child + "/";
        LauncherShare.loadTimeControl();
        LauncherShare.timeRangeEnabled = false;
        LauncherShare.timeControlEnabled = true;
        LauncherShare.timeLimitMinutes = limitMinutes;
        LauncherShare.breakMinutes = 1;
        LauncherShare.maxSessions = 9;
        LauncherShare.sessionCount = 0;
        LauncherShare.sessionStart = java.util.Calendar.getInstance();
        LauncherShare.sessionStart.add(java.util.Calendar.DATE, -1);
        LauncherShare.checkTimeLimit();
    }

    /** A finger press and release on the view, as the screens' touch listeners get them. */
    static void touch(android.view.View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * A finger's tap as the device gives it: a press and release dispatched through the window at
     * the view's drawn centre, so whatever is drawn over it there takes the touch instead.
     */
    static void tap(android.view.View view) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0)
            throw new AssertionError("not shown: " + view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Types the text key by key into the focused field, as the program's input filters expect. */
    static void type(android.view.View field, String text) {
        field.requestFocus();
        for (char c : text.toCharArray()) ((android.widget.TextView) field).append(String.valueOf(c));
    }

    /** Builds and shows the screen that screen started last with startActivity. */
    static <T extends Activity> T next(Activity screen, Class<T> expected) {
        Intent intent = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The parent's child manager (ManageChild, as the parent menu opens it) with child `index` tapped: its page of lists. */
    static ManageChild childLists(int index) {
        ManageChild.currentPage = 0;
        ManageChild screen = Robolectric.buildActivity(ManageChild.class).setup().get();
        touch(screen.findViewById(R.id.childPhoto0 + index));
        return screen;
    }

    /** Installs an app with the given package name and label on the device. */
    static void installApp(String packageName, String label) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
