/*
 * Covers the parent menu's navigation, the exit, MainSetUp's options and factory reset, and the
 * system settings screen, each built from an account for child Anna. started takes the next intent
 * a screen started and reduces it to the short class name or, for component-less intents such as
 * Android settings, to the action. Several tests check effects outside the activities:
 * Settings.System values read with a default of -1 so that "unset" can be told apart, bytes of the
 * parentInfor file under AppFixture.DATA, the browser filter file, and the alarm the reset
 * schedules.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Parent menu, launcher set-up and factory reset, system settings, exit. */
@RunWith(AppTestRunner.class)
public class ParentMenuTest {
    @Before
    public void setUp() {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
        // filterDir points at Anna's folder under DATA, and the factory reset test expects that
        // folder to be deleted.
        LauncherShare.filterDir = AppFixture.DATA + "Anna/";
    }

    private static String started(android.app.Activity screen) {
        // getNextStartedActivity removes each intent, so consecutive calls return the buttons'
        // intents in click order.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    @Test
    public void parentMenuButtonsOpenTheirScreens() {
        LauncherParent parent = Robolectric.buildActivity(LauncherParent.class).setup().get();
        parent.findViewById(R.id.mBtnChild).performClick();
        assertEquals(".ManageChild", started(parent));
        // From the menu, ManageChild opens on page 0; the setup wizard opens it on page 1.
        assertEquals(0, ManageChild.currentPage);
        parent.findViewById(R.id.mBtnSetup).performClick();
        assertEquals(".MainSetUp", started(parent));
        parent.findViewById(R.id.mBtnMarket).performClick();
        assertEquals(".Market", started(parent));
        parent.findViewById(R.id.mBtnAccount).performClick();
        assertEquals(".ManageAccount", started(parent));
        parent.findViewById(R.id.mReback).performClick();
        assertEquals(".LauncherStart", started(parent));
        // The back button returns to LauncherStart at stage 0.
        assertEquals(0, LauncherStart.stage);
    }

    @Test
    public void exitAsksThenLeavesWithUnrestrictedFilter() throws Exception {
        LauncherParent parent = Robolectric.buildActivity(LauncherParent.class).setup().get();
        parent.findViewById(R.id.mBtnExitKDI).performClick();
        // Worded for every caller: the parent has children here
        assertEquals("Leave the launcher", DialogDisplayText.title);
        assertEquals("Press OK to leave the launcher.", DialogDisplayText.messages[0]);
        // The dialog's mBtnExit dismisses it and leaves the parent open.
        AppFixture.answer(parent, R.id.mBtnExit);
        assertFalse(parent.isFinishing());

        parent.findViewById(R.id.mBtnExitKDI).performClick();
        AppFixture.answer(parent, R.id.mBtnOk);
        assertTrue(parent.isFinishing());
        assertTrue(LauncherShare.debugFlag);
        // Leaving writes 0 to this system setting.
        assertEquals(0, Settings.System.getInt(parent.getContentResolver(), "CHOMP_ExitKurio", -1));
        String filter = new String(Files.readAllBytes(new File(AppFixture.BROWSER + "filter").toPath()));
        // After leaving, the browser filter file contains "*mode blacklist".
        assertTrue(filter.contains("*mode blacklist"));
        // Leaving keeps the parent account file.
        assertTrue(new File(AppFixture.DATA + "parentInfor").exists());
    }

    @Test
    public void setupOkStoresStartAtBootAndUsbChoices() throws Exception {
        MainSetUp setup = Robolectric.buildActivity(MainSetUp.class).setup().get();
        // kdiLoaded is read before the click toggles it, so the expectations use !boot. For
        // example, if boot is false, the byte at offset 1632 reads true and StartLauncher reads 1.
        boolean boot = MainSetUp.kdiLoaded;
        setup.findViewById(R.id.mIvLoadKdi).performClick();
        setup.findViewById(R.id.mIvAllowUsb).performClick();
        setup.findViewById(R.id.mBtnOk).performClick();
        assertEquals(".LauncherParent", started(setup));
        RandomAccessFile file = new RandomAccessFile(AppFixture.DATA + "parentInfor", "r");
        // readBoolean reads one byte at the given offset and treats any nonzero value as true.
        file.seek(1632);
        assertEquals(!boot, file.readBoolean());
        file.seek(1635);
        // allowUsb is compared with the profile after the click rather than with a fixed value, so
        // the check holds whatever it started as.
        assertEquals(LauncherShare.profile.allowUsb, file.readBoolean());
        file.close();
        assertEquals(boot ? 0 : 1, Settings.System.getInt(setup.getContentResolver(), "StartLauncher", -1));
        // This setting is written inverted: 0 when USB is allowed and 1 when it is not.
        assertEquals(LauncherShare.profile.allowUsb ? 0 : 1, Settings.System.getInt(setup.getContentResolver(), "CHOMP_StorageUSB", -1));
        // The static flag outlives the test, so it is left set to true for whatever runs next.
        MainSetUp.kdiLoaded = true;
    }

    @Test
    public void factoryResetNeedsParentPasswordThenWipesAndRestarts() throws Exception {
        MainSetUp setup = Robolectric.buildActivity(MainSetUp.class).setup().get();
        setup.findViewById(R.id.mBtnRestore).performClick();
        // The first answer confirms the reset dialog. A wrong password then gives toast 63 and the
        // account file stays.
        AppFixture.answer(setup, R.id.mBtnOk);
        AppFixture.answer(setup, R.id.mInputOk, R.id.mInputEdit, "wrong99");
        assertEquals(StringTable.getString(63), FakeToast.toastMessage);
        assertTrue(new File(AppFixture.DATA + "parentInfor").exists());

        // canShowDialog is set to true before the second attempt so that the restore dialog comes
        // up again.
        LauncherShare.canShowDialog = true;
        setup.findViewById(R.id.mBtnRestore).performClick();
        AppFixture.answer(setup, R.id.mBtnOk);
        AppFixture.answer(setup, R.id.mInputOk, R.id.mInputEdit, "secret1");
        // The right password deletes both the parent file and the child's folder, and sets
        // firstRun.
        assertFalse(new File(AppFixture.DATA + "parentInfor").exists());
        assertFalse(new File(AppFixture.DATA + "Anna").exists());
        assertTrue(LauncherShare.firstRun);
        assertTrue(setup.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The wipe schedules an alarm whose pending intent starts LanguageSelect.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(LanguageSelect.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void systemSettingsButtonsOpenAndroidSettings() {
        // Each button starts an Android settings action with no component, so started returns the
        // action string.
        SystemSet system = Robolectric.buildActivity(SystemSet.class).setup().get();
        system.findViewById(R.id.sysBtnDataTime).performClick();
        assertEquals("android.settings.DATE_SETTINGS", started(system));
        system.findViewById(R.id.sysBtnDisplay).performClick();
        assertEquals("android.settings.DISPLAY_SETTINGS", started(system));
        system.findViewById(R.id.sysBtnAccounts).performClick();
        assertEquals("android.settings.SYNC_SETTINGS", started(system));
        system.findViewById(R.id.sysBtnApp).performClick();
        assertEquals("android.settings.APPLICATION_SETTINGS", started(system));
        system.findViewById(R.id.sysBtnAnrSet).performClick();
        assertEquals("android.settings.SETTINGS", started(system));
    }
}
