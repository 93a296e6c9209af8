/*
 * Runs a test app in a second JVM to check what CrashHandler does on an uncaught exception,
 * because the handler ends its process. The parent builds a java command line, runs JUnit on
 * CrashingApp, and reads the exit status and the captured output. The child sets both settings to
 * 1, then throws on a new thread. A shutdown hook then prints the settings and the scheduled
 * relaunch intent. The parent asserts on that printed line.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Crash recovery: an uncaught exception in a thread of the app (ApplicationExtended installs
 * CrashHandler) writes the two settings, schedules one relaunch of LanguageSelect and ends the
 * process with status 2. It ends the JVM, so it runs in a child JVM (CrashingApp).
 */
@RunWith(AppTestRunner.class)
public class CrashRecoveryTest {
    @Test
    public void uncaughtExceptionSchedulesRelaunchAndExitsWithStatus2() throws Exception {
        List<String> command = new ArrayList<>();
        // Uses the java binary of the JVM running this test, so the child runs on the same
        // runtime.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        // Surefire's test class path is preferred because it lists the test dependencies; plain
        // java.class.path is the fallback.
        command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        // These two properties are passed on only when set, so the child's Robolectric finds the
        // same jars and local repository.
        for (String property : new String[] { "robolectric.usePreinstrumentedJars", "maven.repo.local" }) {
            if (System.getProperty(property) != null) command.add("-D" + property + "=" + System.getProperty(property));
        }
        // JUnitCore's main runs the named test class, here CrashingApp.
        command.add(JUnitCore.class.getName());
        command.add(CrashingApp.class.getName());
        File output = File.createTempFile("crash", ".txt");
        // stderr is merged into the temp file, so the assert messages below show everything the
        // child printed, stack traces included.
        Process child = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
        int status = child.waitFor();
        String printed = new String(Files.readAllBytes(output.toPath()));
        output.delete();
        // An exit status other than 2 means the handler did not end the process as expected.
        assertEquals(printed, 2, status);
        // Both settings are printed as 0, after the child set them to 1, and exactly one relaunch
        // of LanguageSelect was scheduled.
        assertTrue(printed, printed.contains("after crash: BlockIntent=0 ExitKurio=0 relaunch="
                + LanguageSelect.class.getName() + " restartCount=1"));
    }

    /** Run in the child JVM only: a thread throws, and a shutdown hook prints what the handler left. */
    @RunWith(AppTestRunner.class)
    public static class CrashingApp {
        @Test
        public void crash() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            ContentResolver settings = app.getContentResolver();
            // Both settings start at 1, so a 0 in the printed line shows that the handler wrote
            // them.
            Settings.System.putInt(settings, "CHOMP_BlockIntent", 1);
            Settings.System.putInt(settings, "CHOMP_ExitKurio", 1);
            // The hook runs while the process ends, after the handler has finished. It reads the
            // intent saved in the next scheduled alarm's PendingIntent.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                Intent relaunch = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                        .getNextScheduledAlarm().operation).getSavedIntent();
                System.out.println("after crash: BlockIntent=" + Settings.System.getInt(settings, "CHOMP_BlockIntent", -1)
                        + " ExitKurio=" + Settings.System.getInt(settings, "CHOMP_ExitKurio", -1)
                        + " relaunch=" + relaunch.getComponent().getClassName()
                        + " restartCount=" + relaunch.getIntExtra(ApplicationExtended.restartCountKey, 0));
            }));
            // The exception is thrown on its own thread, so the app's uncaught-exception handler
            // gets it instead of JUnit.
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            thread.start();
            // join keeps this test alive until the handler has ended the process.
            thread.join();
        }
    }
}
