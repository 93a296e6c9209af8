/*
 * Checks the parent's account screens by what they leave on disk: each change goes through the
 * input dialog the screen starts for a result, and AppFixture.restartApp then clears the shared
 * statics but keeps the files, so LauncherShare.profile holds what a new process loads. Before
 * each test, setUp makes an account with the password secret1. That account's hint question, Pet?,
 * is what the refused change must leave in place.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The account menu's e-mail change and the change of the parent password and its recovery
 * question and answer): what the screens store is what a new process loads. Wi-Fi is off, so no
 * registration is sent.
 */
@RunWith(AppTestRunner.class)
public class AccountMenuTest {

    @Before
    public void setUp() throws Exception {
        AppFixture.reset();
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ParentAccountTest.createAccount("secret1", "secret1");
        // Restarting after the account is made means each test starts from the loaded files, not
        // from the statics the creation left behind.
        AppFixture.restartApp();
    }

    @Test
    public void emailChangeIsStored() throws Exception {
        // setup() runs create, start and resume, so the buttons exist before the click.
        ManageAccount account = Robolectric.buildActivity(ManageAccount.class).setup().get();
        account.findViewById(R.id.mBtnEmail).performClick();
        AppFixture.answer(account, R.id.mInputOk, R.id.mInputEdit, "other@mail.org");
        AppFixture.restartApp();
        // The password is checked as well, so an e-mail change that wrote over other profile
        // fields would fail.
        assertEquals("other@mail.org", LauncherShare.profile.email);
        assertEquals("secret1", LauncherShare.profile.password);
    }

    @Test
    public void malformedEmailIsRefused() throws Exception {
        ManageAccount account = Robolectric.buildActivity(ManageAccount.class).setup().get();
        account.findViewById(R.id.mBtnEmail).performClick();
        Activity dialog = AppFixture.answer(account, R.id.mInputOk, R.id.mInputEdit, "other.mail@example");
        // A refused address keeps the dialog open, so answer hands ManageAccount the Cancel result
        // and nothing is stored.
        assertFalse(dialog.isFinishing());
        ParentAccountTest.assertToast(59);
    }

    /**
     * Each PasswordSetting field opens its own input dialog, so every value is checked when it is
     * entered. The dialog is returned so a caller can see whether it refused the text.
     */
    private static Activity fill(PasswordSetting setting, int field, String text) throws Exception {
        setting.findViewById(field).performClick();
        return AppFixture.answer(setting, R.id.mInputOk, R.id.mInputEdit, text);
    }

    @Test
    public void passwordQuestionAndAnswerChangeIsStored() throws Exception {
        PasswordSetting setting = Robolectric.buildActivity(PasswordSetting.class).setup().get();
        fill(setting, R.id.mEtCurrentPsswd, "secret1");
        fill(setting, R.id.mEtNewPsswd, "newpass2");
        fill(setting, R.id.mEtConfirmPsswd, "newpass2");
        fill(setting, R.id.mEtHintQuestion, "Town?");
        fill(setting, R.id.mEtHintAnswer, "Leeds");
        // OK is pressed only after all five values are accepted, and on success the screen moves
        // back to ManageAccount.
        setting.findViewById(R.id.mBtnOk).performClick();
        ParentAccountTest.assertStarted(ManageAccount.class);
        AppFixture.restartApp();
        assertEquals("newpass2", LauncherShare.profile.password);
        assertEquals("Town?", LauncherShare.profile.hintQuestion);
        assertEquals("Leeds", LauncherShare.profile.hintAnswer);
    }

    @Test
    public void wrongCurrentPasswordOrMismatchedConfirmationIsRefused() throws Exception {
        PasswordSetting setting = Robolectric.buildActivity(PasswordSetting.class).setup().get();
        // A wrong current password is refused on its own dialog, before any new password is typed.
        assertFalse(fill(setting, R.id.mEtCurrentPsswd, "secret2").isFinishing());
        ParentAccountTest.assertToast(63);
        fill(setting, R.id.mEtCurrentPsswd, "secret1");
        fill(setting, R.id.mEtNewPsswd, "newpass2");
        // The mismatch is caught on the confirmation dialog, using the new password entered just
        // before.
        assertFalse(fill(setting, R.id.mEtConfirmPsswd, "newpass3").isFinishing());
        ParentAccountTest.assertToast(63);
        AppFixture.restartApp();
        // Neither refusal reaches the file: the original password and question load back.
        assertEquals("secret1", LauncherShare.profile.password);
        assertEquals("Pet?", LauncherShare.profile.hintQuestion);
    }
}
