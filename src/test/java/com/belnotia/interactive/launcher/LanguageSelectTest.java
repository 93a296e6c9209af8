/*
 * Covers the launcher's entry flow: a first run extracts resources, shows the language picker and
 * goes on to StartSetup once a language is confirmed, while a language missing from the table, a
 * cancel or a timeout never reach StartSetup. Once an account exists, start-up goes straight to
 * LauncherStart, and its static stage decides what it shows: stage 0 a child's name, stage 1 the
 * child tiles, stage 4 a quit question on back. Many checks read static fields of LauncherShare,
 * StringTable and DialogDisplayText rather than the screen.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Start-up and language choice, and the start screen a later run reaches. */
@RunWith(AppTestRunner.class)
public class LanguageSelectTest {

    @Test
    public void firstRunPicksLanguageAndReachesStartSetup() throws Exception {
        // A fresh install must leave startApp with all three loaders set, the 800*480 screen size,
        // and the resource packs and first avatar on disk.
        AppFixture.freshInstall();
        LanguageSelect select = AppFixture.startApp();
        assertNotNull(LauncherShare.themeLoader);
        assertNotNull(LauncherShare.bitmapLoader);
        assertNotNull(LauncherShare.iconLoader);
        assertEquals("800*480", LauncherShare.screenSize);
        assertTrue(new File(AppFixture.DATA + "launcherRes/zcLauncherRes.bin").length() > 0);
        assertTrue(new File(AppFixture.DATA + "launcherRes/zcResStrData.bin").length() > 0);
        assertTrue(new File(AppFixture.DATA + "photo/avatar01.png").length() > 0);
        // parentInfor already exists at 2288 bytes before any language is chosen.
        assertEquals(2288, new File(AppFixture.DATA + "parentInfor").length());

        Button english = (Button) select.findViewById(R.id.mLanguage00);
        assertEquals("English", english.getText().toString());
        english.performClick();
        // Picking English opens a confirmation; OK on it, then an idle, starts StartSetup and
        // finishes the picker with its layout hidden.
        AppFixture.answer(select, R.id.mBtnOk);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(StartSetup.class.getName(), next.getComponent().getClassName());
        assertTrue(select.isFinishing());
        assertEquals(View.INVISIBLE, select.languageLayout.getVisibility());
    }

    @Test
    public void languageMissingFromTableOrCancelledStaysOnPicker() throws Exception {
        AppFixture.reset();
        LanguageSelect select = AppFixture.startApp();
        // mLanguage01 is the language missing from the table, so the click must start nothing.
        select.findViewById(R.id.mLanguage01).performClick();
        assertNull(shadowOf(select).getNextStartedActivityForResult());

        select.findViewById(R.id.mLanguage00).performClick();
        // Exit on the confirmation starts one DialogDisplayText and nothing more, keeps the picker
        // open on language 0 and leaves dialogs allowed.
        AppFixture.answer(select, R.id.mBtnExit);
        assertEquals(DialogDisplayText.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());
        assertEquals(0, StringTable.currentLanguage);
        assertTrue(LauncherShare.canShowDialog);
    }

    @Test
    public void noConfirmationWithinTimeoutLeavesLauncher() {
        AppFixture.reset();
        LanguageSelect select = AppFixture.startApp();
        // Idling for exactly TIMEOUT_MILLIS must be enough for the picker to finish on its own,
        // and no parentInfor is left behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LanguageSelect.TIMEOUT_MILLIS));
        assertTrue(select.isFinishing());
        assertFalse(new File(AppFixture.DATA + "parentInfor").exists());
    }

    @Test
    public void laterRunOpensStartScreenWithLastChild() {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna", "Ben");
        // newProcess before startApp makes this a later launch: it goes straight to LauncherStart
        // with firstRun false.
        AppFixture.newProcess();
        LanguageSelect select = AppFixture.startApp();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(LauncherStart.class.getName(), next.getComponent().getClassName());
        assertFalse(LauncherShare.firstRun);

        LauncherStart start = Robolectric.buildActivity(LauncherStart.class, next).setup().get();
        assertEquals(0, LauncherStart.stage);
        // Stage 0 names Ben, the second of the two children the account was made with.
        assertEquals("Ben", ((TextView) start.findViewById(R.id.mSelectName)).getText().toString());
        AppFixture.tap(start.findViewById(R.id.mChild));
        // The child button moves to stage 1 with a tile for each child, and Exit returns to stage
        // 0.
        assertEquals(1, LauncherStart.stage);
        assertEquals("Anna", ((TextView) start.findViewById(R.id.mIconText1)).getText().toString());
        assertEquals("Ben", ((TextView) start.findViewById(R.id.mIconText2)).getText().toString());
        AppFixture.tap(start.findViewById(R.id.mExit));
        assertEquals(0, LauncherStart.stage);
        AppFixture.tap(start.findViewById(R.id.mChild));
        // The child taps its picture: the touch must reach the tile mProfile0 the click handler compares.
        AppFixture.tap(start.findViewById(R.id.mIconChild1));
        // The tile mIconChild1 stands for child index 0, whose settings are then loaded.
        assertEquals(0, LauncherShare.profile.currentChild);
        assertEquals("Anna", LauncherShare.settings.name);
    }

    @Test
    public void startScreenWithoutChildSaysSoAndSetupStageBackAsksToQuit() {
        AppFixture.reset();
        LauncherStart start = Robolectric.buildActivity(LauncherStart.class).setup().get();
        // Without an account, stage 0 shows string 67 in place of a name.
        assertEquals(StringTable.getString(67), ((TextView) start.findViewById(R.id.mSelectName)).getText().toString());
        // stage is static, so setting it before building a second activity starts that activity at
        // stage 4.
        LauncherStart.stage = 4;
        LauncherStart serialStage = Robolectric.buildActivity(LauncherStart.class).setup().get();
        serialStage.onBackPressed();
        // Back at stage 4 starts a dialog for request 121 and sets its title to string 266.
        assertEquals(121, shadowOf(serialStage).getNextStartedActivityForResult().requestCode);
        assertEquals(StringTable.getString(266), DialogDisplayText.title);
    }

    @Test
    public void bootStartsStartScreenInNewProcess() {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
        AppFixture.newProcess();
        // Building LauncherStart directly in a new process must still load the theme loader and
        // show the saved child.
        LauncherStart start = Robolectric.buildActivity(LauncherStart.class).setup().get();
        assertNotNull(LauncherShare.themeLoader);
        assertEquals("Anna", ((TextView) start.findViewById(R.id.mSelectName)).getText().toString());
    }
}
