/*
 * Follows the child's side from the start screen's Select. setUp installs a clock app under the
 * first default dock package, with a MAIN/LAUNCHER activity so it can be launched. It then adds
 * child Kid with a 60-minute play session and builds the default home layout. select taps Select
 * and returns the started intent: LauncherChild while time is left, TimeOver when none is. home
 * builds LauncherChild from that intent, waits for its load thread and runs the main looper so the
 * pager is filled. The alarm test sends the scheduler's broadcast actions itself instead of
 * waiting for the alarms.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The child's home screen and time over, from the start screen's Select. */
@RunWith(AppTestRunner.class)
public class ChildHomeTest {
    private static final String CLOCK = ManageApplication.defaultApps[8]; // the first dock app

    @Before
    public void setUp() throws Exception {
        AppFixture.reset();
        // The alarm receivers are registered once per process; this test is a new process.
        for (String name : new String[] { "fiveMinReceiver", "timeOverReceiver", "closeReceiver" }) {
            // getDeclaredField with setAccessible reaches the static receiver fields whatever
            // their access. Setting them to null makes the scheduler register its receivers again
            // with this test's application, which receives the broadcasts sent in the alarm test.
            Field field = AlarmScheduler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo clock = new PackageInfo();
        clock.packageName = CLOCK;
        clock.applicationInfo = new android.content.pm.ApplicationInfo();
        clock.applicationInfo.packageName = CLOCK;
        shadowOf(packages).installPackage(clock);
        ComponentName main = new ComponentName(CLOCK, CLOCK + ".Main");
        shadowOf(packages).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // With this filter the package manager can resolve a launch intent for the clock, which
        // the dock click in the first test starts.
        shadowOf(packages).addIntentFilterForActivity(main, launcher);

        // Kid has password type 0 and an empty text password, and is the only child.
        AppFixture.addChild("Kid", 0, "");
        // The session gives 60 minutes from now, so Select leads to the home screen, not to
        // TimeOver.
        AppFixture.openSession("Kid", 60);
        // The new child's default home screen, as ManageChild makes it.
        AppScreen.buildDefaultLayout(Robolectric.buildActivity(android.app.Activity.class).setup().get());
    }

    /** Select on the start screen, then the screen it opened. */
    private static Intent select() {
        LauncherStart start = ParentAccountTest.startScreen(0);
        GestureTest.clearStarted();
        // tap dispatches at the button's drawn centre through the window, so a view drawn over
        // Select would take the touch and the test would fail.
        AppFixture.tap(start.findViewById(R.id.mSelect));
        // Started activities are read from the application's shadow, not from the start screen's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static LauncherChild home() throws InterruptedException {
        Intent intent = select();
        assertEquals(LauncherChild.class.getName(), intent.getComponent().getClassName());
        LauncherChild child = Robolectric.buildActivity(LauncherChild.class, intent).setup().get();
        // The apps are loaded on a background thread, which posts the result to the main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LauncherChildLoadThread) thread.join();
        }
        // Running the looper delivers the result the load thread posted, and only then does the
        // pager get its adapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child.pager.getAdapter() != null);
        GestureTest.clearStarted();
        return child;
    }

    @Test
    public void layoutAppsOpenWhileTimeIsLeftAndBackReturnsToStart() throws Exception {
        LauncherChild child = home();
        // The default layout puts the clock in dock slot 0.
        assertEquals(CLOCK, child.dockApps[0].packageName);
        assertEquals(9, child.pager.getAdapter().getCount());
        // A short click launches the clock and records its package in recentProcesses.
        child.findViewById(R.id.mBtnDown0).performClick();
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CLOCK, launched.getComponent().getPackageName());
        assertTrue(child.recentProcesses.contains(CLOCK));

        // Back leaves the child's home for LauncherStart and finishes it.
        child.onBackPressed();
        ParentAccountTest.assertStarted(LauncherStart.class);
        assertTrue(child.isFinishing());
    }

    @Test
    public void longPressRemovesADockAppAfterConfirmAndTheNextDialogSaysOk() throws Exception {
        LauncherChild child = home();
        // A long press on an occupied slot asks for confirmation. OK returns 1000, which the test
        // hands back to the screen as the dialog's result, and that clears the slot.
        child.findViewById(R.id.mBtnDown0).performLongClick();
        DialogDisplayText dialog = GestureTest.next(child, DialogDisplayText.class, 1000);
        dialog.findViewById(R.id.mBtnOk).performClick();
        assertEquals(1000, shadowOf(dialog).getResultCode());
        shadowOf(child).receiveResult(dialog.getIntent(), 1000, null);
        assertNull(child.dockApps[0]);
        // ScreenLayout.def no longer names the app, so the next start leaves the slot empty.
        child.loadLayout();
        assertNull(child.dockApps[0]);

        // A later dialog, for mode 2, must still end with its own OK code, 10000, so the earlier
        // removal leaves dialogs working.
        LauncherShare.showDialogForMode(child, 2);
        dialog = GestureTest.next(child, DialogDisplayText.class, 121);
        dialog.findViewById(R.id.mBtnOk).performClick();
        assertEquals(10000, shadowOf(dialog).getResultCode());
    }

    @Test
    public void lockedAppListRefusesChanges() throws Exception {
        RandomAccessFile appList = new RandomAccessFile(AppFixture.DATA + "Kid/App.def", "rw");
        // setLength(0) empties the file first, so only the * line remains and none of the old list
        // follows it.
        appList.setLength(0);
        appList.writeChars("*\n");
        appList.close();
        LauncherChild child = home();
        child.findViewById(R.id.mBtnDown0).performLongClick();
        // With that list, the long press shows toast 369 and opens no confirmation.
        ParentAccountTest.assertToast(369);
    }

    @Test
    public void noTimeLeftOpensTimeOver() {
        // Opening the session again with 0 minutes replaces the 60-minute one, so Select starts
        // TimeOver instead of the home screen.
        AppFixture.openSession("Kid", 0);
        Intent intent = select();
        assertEquals(TimeOver.class.getName(), intent.getComponent().getClassName());
        TimeOver over = Robolectric.buildActivity(TimeOver.class, intent).setup().get();
        assertEquals(StringTable.getString(276), ((TextView) over.findViewById(R.id.tvTip)).getText().toString());
        over.findViewById(R.id.btnCancel).performClick();
        // Cancel on TimeOver just finishes it.
        assertTrue(over.isFinishing());
    }

    @Test
    public void alarmsWarnThenEndThePlayAndOkReturnsToStart() throws Exception {
        LauncherChild child = home();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Starting home schedules two alarms; the test then sends their actions itself rather than
        // waiting.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Five minutes before the end, the warning bar.
        app.sendBroadcast(new Intent(AlarmScheduler.fiveMinAction));
        // The broadcast is handled on the main looper, so it runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlertBar.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());

        // The end of play starts TimeOverDialog; its Cancel must take the child back to
        // LauncherStart and finish the home screen.
        app.sendBroadcast(new Intent(AlarmScheduler.timeOverAction));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TimeOverDialog.class.getName(), intent.getComponent().getClassName());
        TimeOverDialog dialog = Robolectric.buildActivity(TimeOverDialog.class, intent).setup().get();
        dialog.findViewById(R.id.btnCancel).performClick();
        ParentAccountTest.assertStarted(LauncherStart.class);
        assertTrue(child.isFinishing());
    }
}
