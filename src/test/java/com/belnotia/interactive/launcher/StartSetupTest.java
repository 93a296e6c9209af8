/*
 * Walks the first-run wizard from StartSetup through TimeSettings and the Wi-Fi dialog, optionally
 * through UpdateDialog, to LauncherStart at serial-key stage 4. AppFixture.next builds the screen
 * an activity started next. Dialog results are handed back with receiveResult because Robolectric
 * does not deliver them between activities it built separately. The Wi-Fi state decides the path:
 * offline goes straight to the serial key, while Wi-Fi on passes through UpdateDialog against a
 * server the test starts itself. The last two tests cover quitting and the two StartSetup entry
 * flags.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The first-run wizard around StartSetup: date and time, Wi-Fi, update step, quit and completion. */
@RunWith(AppTestRunner.class)
public class StartSetupTest {
    @Before
    public void setUp() {
        AppFixture.reset();
    }

    @Test
    public void startRunsDateAndOfflineWifiUpToSerialKeyStage() throws Exception {
        StartSetup setup = Robolectric.buildActivity(StartSetup.class).setup().get();
        // Built without fromStart or fromManageScreen, StartSetup runs in setup mode.
        assertTrue(StartSetup.inSetup);
        setup.findViewById(R.id.mBtnStartSetup).performClick();
        TimeSettings time = AppFixture.next(setup, TimeSettings.class);
        time.findViewById(R.id.btnAdjust).performClick();
        // Adjust opens the system date settings.
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(time).getNextStartedActivity().getAction());

        time.findViewById(R.id.btnSave).performClick();
        // The Wi-Fi step: OK is refused until a network is connected or "stay offline" is chosen.
        DialogWifiSetting wifi = (DialogWifiSetting) AppFixture.answer(time, R.id.mBtnOk);
        assertFalse(wifi.isFinishing());
        // Checking "stay offline" lets OK finish with result code 10000.
        wifi.findViewById(R.id.mCbBoxWifi).performClick();
        wifi.findViewById(R.id.mBtnOk).performClick();
        assertEquals(10000, shadowOf(wifi).getResultCode());
        // Handing that result to the time screen moves the wizard on.
        shadowOf(time).receiveResult(new android.content.Intent(time, DialogWifiSetting.class), 10000, null);

        LauncherStart serialStage = AppFixture.next(time, LauncherStart.class);
        assertEquals(4, LauncherStart.stage);
        assertEquals(View.VISIBLE, serialStage.findViewById(R.id.mTvSerialText).getVisibility());
    }

    @Test
    public void withWifiOnTheUpdateStepGetsOnlyANewerLauncherThenSerialKey() throws Throwable {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        TimeSettings time = Robolectric.buildActivity(TimeSettings.class).setup().get();
        time.findViewById(R.id.btnSave).performClick();
        // The Wi-Fi dialog's intent is dropped, and its result is given directly instead.
        shadowOf(time).getNextStartedActivity();
        shadowOf(time).receiveResult(new android.content.Intent(time, DialogWifiSetting.class), 10000, null);
        // With Wi-Fi on, the wizard sets this static flag; the finally block clears it.
        assertTrue(UpdateDialog.launchedFromSettings);

        // The rule is driven by hand because only this part of the test needs a server; after() in
        // finally stops it even when an assertion fails.
        VendorServerRule server = new VendorServerRule();
        server.before();
        try {
            VendorServerRule.write(new File(server.apks, "com.belnotia.interactive.launcher-2.apk"), "launcher version 2");
            VendorServerRule.write(new File(server.apks, "com.example.game-6.apk"), "game version 6");
            UpdateDialog update = AppFixture.next(time, UpdateDialog.class);
            VendorServerRule.waitFor(() -> !UpdateDialog.updating);
            // Of the two server files only one path is kept, the launcher update; the game APK is
            // not part of this step.
            assertEquals(1, update.apkPaths.size());
            // The kept APK is handed to an ACTION_VIEW intent to install it.
            assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());
            update.findViewById(R.id.mButtonOk).performClick();
            AppFixture.next(update, LauncherStart.class);
            // OK after the update continues to the serial-key stage.
            assertEquals(4, LauncherStart.stage);
        } finally {
            server.after();
            UpdateDialog.launchedFromSettings = false;
        }
    }

    @Test
    public void exitAsksAndQuitRemovesWhatSetupCreated() throws Exception {
        StartSetup setup = Robolectric.buildActivity(StartSetup.class).setup().get();
        AppFixture.tap(setup.findViewById(R.id.mBtnExit));
        DialogDisplayText dialog = (DialogDisplayText) AppFixture.answer(setup, R.id.mBtnOk);
        // OK on the exit prompt opens a DialogDisplayText showing string 27.
        assertEquals(StringTable.getString(27), ((android.widget.TextView) dialog.findViewById(R.id.mTvText)).getText().toString());
        assertTrue(setup.isFinishing());
        // Quitting removes the parent file and leaves firstRun set.
        assertFalse(new File(AppFixture.DATA + "parentInfor").exists());
        assertTrue(LauncherShare.firstRun);
    }

    @Test
    public void accountCreatedOpensChildProfileAndAppsCompleteSetup() {
        StartSetup.fromStart = true;
        StartSetup setup = Robolectric.buildActivity(StartSetup.class).setup().get();
        setup.findViewById(R.id.mBtnStartSetup).performClick();
        // With fromStart, the button opens ManageChild on page 1 in setup mode.
        assertEquals(ManageChild.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ManageChild.currentPage);
        assertTrue(ManageChild.setupMode);
        // setupMode is static, so it is cleared before the next part.
        ManageChild.setupMode = false;

        StartSetup.fromManageScreen = true;
        setup = Robolectric.buildActivity(StartSetup.class).setup().get();
        // With fromManageScreen, StartSetup is not in setup mode, and its button completes the
        // setup: it opens LauncherParent, clears firstRun, writes localVersion to the APK version
        // setting, and writes 0 to the USB storage setting.
        assertFalse(StartSetup.inSetup);
        setup.findViewById(R.id.mBtnStartSetup).performClick();
        assertEquals(LauncherParent.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LauncherShare.firstRun);
        assertEquals(LauncherShare.localVersion,
                Settings.System.getInt(setup.getContentResolver(), "CHOMP_APKVersion", -1));
        assertEquals(0, Settings.System.getInt(setup.getContentResolver(), "CHOMP_StorageUSB", -1));
    }
}
