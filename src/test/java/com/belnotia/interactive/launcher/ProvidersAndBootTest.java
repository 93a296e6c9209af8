/*
 * Calls the app's two content providers through ContentResolver.call and sends BOOT_COMPLETED to
 * check when the launcher starts on its own. Providers are addressed by name appended to the app's
 * package authority. The password provider is checked both with LauncherShare.profile cleared and
 * after a restart, and each provider must return null for a method it does not answer. The boot
 * test compares the result before and after MainSetUp's start-at-boot option is turned on.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The two providers other apps call (the parent password, the current child's age), and
 * the boot start, which MainSetUp's "start at boot" flag turns on.
 */
@RunWith(AppTestRunner.class)
public class ProvidersAndBootTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppFixture.reset();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    private Bundle call(String provider, String method) {
        // There is no argument and no extras; only the method name selects the answer.
        return app.getContentResolver().call(Uri.parse("content://com.belnotia.interactive.launcher." + provider),
                method, null, null);
    }

    @Test
    public void passwordProviderAnswersTheStoredPassword() throws Exception {
        ParentAccountTest.createAccount("secret1", "secret1");
        // With profile cleared, the provider still has to return the password, so it cannot depend
        // on the profile in memory.
        LauncherShare.profile = null;
        assertEquals("secret1", call("PasswordContentProvider", "getPassword").getString("password"));
        AppFixture.restartApp();
        assertEquals("secret1", call("PasswordContentProvider", "getPassword").getString("password"));
        // The password provider returns no bundle for getAge.
        assertNull(call("PasswordContentProvider", "getAge"));
    }

    @Test
    public void ageProviderAnswersTheCurrentChildsAge() {
        // With no birth date set after the reset, getAge returns null.
        assertNull(call("AgeContentProvider", "getAge"));
        LauncherShare.settings.birthDate = "01/01/2015";
        // refreshCurrentTime updates LauncherShare.now, and the expected age is its year minus the
        // birth year 2015.
        LauncherShare.refreshCurrentTime();
        assertEquals(LauncherShare.now.year - 2015, call("AgeContentProvider", "getAge").getInt("age"));
        assertNull(call("AgeContentProvider", "getName"));
    }

    private Intent boot() {
        // The queue is emptied so that only what the boot broadcast starts is seen; idling the
        // main looper runs the receiver first.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).peekNextStartedActivity();
    }

    @Test
    public void bootStartsTheLauncherOnlyWhenSetUpSaysSo() throws Exception {
        ParentAccountTest.createAccount("secret1", "secret1");
        AppFixture.restartApp();
        // An account alone does not start the launcher at boot.
        assertNull(boot());

        MainSetUp setup = Robolectric.buildActivity(MainSetUp.class).setup().get();
        // One click on mIvLoadKdi followed by OK turns on start at boot; the boot then starts
        // LauncherStart and sets StartAndroid to 1.
        setup.findViewById(R.id.mIvLoadKdi).performClick();
        setup.findViewById(R.id.mBtnOk).performClick();
        assertEquals(LauncherStart.class.getName(), boot().getComponent().getClassName());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "StartAndroid", 0));
    }
}
