/*
 * Puts LauncherStart through its stages by setting the static stage before building it, and
 * answers each input dialog it opens with AppFixture.answer. createAccount fills the five account
 * fields and presses OK; ProvidersAndBootTest reuses it as well. AppFixture.restartApp then checks
 * what a freshly loaded LauncherShare holds, which is how storage is tested. Toasts show up as a
 * started FakeToast activity plus its last message, and expected texts come from StringTable ids
 * rather than literal strings.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Creating the parent account (behind the serial-key check), login (three wrong tries, lost
 * password) and the parent file round trip: what the account screen stores is what a
 * new process loads.
 */
@RunWith(AppTestRunner.class)
public class ParentAccountTest {

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    static LauncherStart startScreen(int stage) {
        // stage is static and read when the screen is built, so it must be set before build.
        LauncherStart.stage = stage;
        return Robolectric.buildActivity(LauncherStart.class).setup().get();
    }

    static void assertStarted(Class<? extends Activity> screen) {
        // peek leaves the intent queued, so repeated checks keep seeing the same first intent;
        // wrongSerialKeyIsRefused clears the queue for that reason.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    static void assertToast(int text) {
        // A toast counts only if FakeToast is the next activity in the queue, so an earlier
        // unconsumed start would fail this check.
        assertStarted(FakeToast.class);
        assertEquals(StringTable.getString(text), FakeToast.toastMessage);
    }

    /** Stage 3 as the wizard reaches it once the serial key was taken: fills the five fields, OK. */
    static LauncherStart createAccount(String password, String confirm) throws Exception {
        LauncherStart start = startScreen(3);
        // The email is typed in mixed case, and a later test reads it back lowercased.
        Object[][] fields = { { start.emailEdit, "Parent@Mail.org" }, { start.wordEdit, password },
                { start.confirmEdit, confirm }, { start.questionEdit, "Pet?" }, { start.answerEdit, "Rex" } };
        for (Object[] field : fields) {
            ((android.view.View) field[0]).performClick();
            AppFixture.answer(start, R.id.mInputOk, R.id.mInputEdit, field[1]);
        }
        // OK submits all five fields. With mismatched passwords it gives toast 63 instead of
        // storing anything.
        start.findViewById(R.id.mBtnOk).performClick();
        return start;
    }

    @Test
    public void wrongSerialKeyIsRefused() throws Exception {
        LauncherStart start = startScreen(4);
        start.serialEdit.performClick();
        // These three four-letter groups are rejected at once with toast 45.
        AppFixture.answer(start, R.id.mInputOk, R.id.mSerialEdit0, "ABCD", R.id.mSerialEdit1, "EFGH",
                R.id.mSerialEdit2, "IJKL");
        assertToast(45);
        // The queue is emptied so that the check below sees only what the OK click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start.findViewById(R.id.mBtnOk).performClick();
        // OK after a rejected key leaves the wizard at stage 4 and starts nothing.
        assertEquals(4, LauncherStart.stage);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void accountIsStoredAndLoadedByANewProcess() throws Exception {
        createAccount("secret1", "secret1");
        // A valid account moves on to StartSetup.
        assertStarted(StartSetup.class);

        AppFixture.restartApp();
        assertEquals(false, LauncherShare.firstRun);
        assertEquals("secret1", LauncherShare.profile.password);
        assertEquals("parent@mail.org", LauncherShare.profile.email);
        assertEquals("Pet?", LauncherShare.profile.hintQuestion);
        assertEquals("Rex", LauncherShare.profile.hintAnswer);

        // Login: the start screen's parent button asks for the password; the stored one opens the menu.
        LauncherStart start = startScreen(0);
        start.findViewById(R.id.mParent).performClick();
        // The parent button switches the screen to stage 2, the password prompt.
        assertEquals(2, LauncherStart.stage);
        start.wordText.performClick();
        AppFixture.answer(start, R.id.mInputOk, R.id.mInputEdit, "secret1");
        start.findViewById(R.id.mBtnOk).performClick();
        assertStarted(LauncherParent.class);
    }

    @Test
    public void mismatchedConfirmationIsRefused() throws Exception {
        LauncherStart start = createAccount("secret1", "secret2");
        assertToast(63);
        // Both password fields are emptied: answering another field again doesn't let OK store ""
        start.questionEdit.performClick();
        AppFixture.answer(start, R.id.mInputOk, R.id.mInputEdit, "Pet?");
        start.findViewById(R.id.mBtnOk).performClick();
        AppFixture.restartApp();
        // firstRun is still true after a restart, so neither attempt stored an account.
        assertEquals(true, LauncherShare.firstRun);
    }

    @Test
    public void passwordWithOtherCharactersIsRefusedByItsDialog() throws Exception {
        LauncherStart start = startScreen(3);
        start.wordEdit.performClick();
        // answer returns the dialog. "no spaces!" contains a space and "!", so the dialog stays
        // open with toast 61.
        Activity dialog = AppFixture.answer(start, R.id.mInputOk, R.id.mInputEdit, "no spaces!");
        assertEquals(false, dialog.isFinishing());
        assertToast(61);
    }

    /** Two wrong tries give toast 287, the third asks the stored recovery question. */
    @Test
    public void threeWrongTriesAskTheStoredQuestionWhoseAnswerSetsANewPassword() throws Exception {
        createAccount("secret1", "secret1");
        AppFixture.restartApp();
        LauncherStart start = startScreen(0);
        start.findViewById(R.id.mParent).performClick();
        // The first two wrong passwords each give toast 287; the third starts the recovery dialog
        // for a result instead.
        for (int i = 0; i < 3; i++) {
            start.wordText.performClick();
            AppFixture.answer(start, R.id.mInputOk, R.id.mInputEdit, "wrong" + i);
            start.findViewById(R.id.mBtnOk).performClick();
            if (i < 2) assertToast(287);
        }
        ShadowActivity.IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
        DialogInput1 recovery = Robolectric.buildActivity(DialogInput1.class, asked.intent).setup().get();
        // The prompt is string 293, a space, and the question stored at creation.
        assertEquals(StringTable.getString(293) + " Pet?",
                ((TextView) recovery.findViewById(R.id.mInputQuestion)).getText().toString());
        // "Cat" is wrong, so it gives toast 294 and the dialog stays open; "Rex" matches the
        // stored answer.
        for (String answer : new String[] { "Cat", "Rex" }) {
            recovery.findViewById(R.id.mInputEdit).performClick();
            AppFixture.answer(recovery, R.id.mInputOk, R.id.mInputEdit, answer);
            recovery.findViewById(R.id.mInputOk).performClick();
            if (answer.equals("Cat")) assertToast(294);
        }
        // Robolectric does not route a result between separately built activities, so result code
        // 10000 is handed to start by hand.
        assertEquals(10000, shadowOf(recovery).getResultCode());
        shadowOf(start).receiveResult(asked.intent, 10000, null);

        // After the accepted answer, start asks for a new password through its own input dialog,
        // which then opens a DialogInput to confirm it.
        AppFixture.answer(start, R.id.mInputOk, R.id.mInputEdit, "newpass1");
        Intent confirm = shadowOf(start).getNextStartedActivityForResult().intent;
        DialogInput confirmDialog = Robolectric.buildActivity(DialogInput.class, confirm).setup().get();
        for (String typed : new String[] { "newpass2", "newpass1" }) {
            ((TextView) confirmDialog.findViewById(R.id.mInputEdit)).setText(null);
            AppFixture.type(confirmDialog.findViewById(R.id.mInputEdit), typed);
            confirmDialog.findViewById(R.id.mInputOk).performClick();
            if (typed.equals("newpass2")) assertToast(63);
            // Only the matching confirmation finishes the dialog; the mismatch gives toast 63 and
            // keeps it open.
            assertEquals(typed.equals("newpass1"), confirmDialog.isFinishing());
        }
        shadowOf(start).receiveResult(confirm, shadowOf(confirmDialog).getResultCode(), null);
        AppFixture.restartApp();
        // After the confirmation result and a restart, the stored password is the new one.
        assertEquals("newpass1", LauncherShare.profile.password);
    }
}
