/*
 * Covers gesture passwords drawn on SetGesture, and the text, gesture or no password a child can
 * pick on PasswordSet0. A gesture is defined by drawing it, confirming, drawing it again and
 * confirming. A matching second drawing finishes with 10000, which the caller gets through
 * receiveResult. The stored string is "0" followed by the drawn cells: 1, 2, 3, 6, 9 gives
 * "012369". The static helpers draw, press, next and clearStarted are also used by DialogsTest and
 * other tests.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import java.io.RandomAccessFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The parent's and the child's gesture password, drawn on SetGesture, and
 * the child's password type chosen on PasswordSet0.
 */
@RunWith(AppTestRunner.class)
public class GestureTest {
    @Before
    public void setUp() {
        AppFixture.reset();
    }

    /** Presses, moves and releases over the cells (1-9) on a gesture view, one frame per cell. */
    static void draw(View view, int... cells) {
        // Each cell is followed by a draw, so the view paints one frame per cell as it would on
        // screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 340, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < cells.length; i++) {
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, cells[i]);
            view.draw(canvas);
        }
        // The finger is lifted on the last cell; without ACTION_UP the path is not finished.
        touch(view, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    private static void touch(View view, int action, int cell) {
        // Cell centres of the 800x480 grid: columns from 58, 155, 252 and rows from 53, 132, 215.
        int x = 58 + 97 * ((cell - 1) % 3) + 17;
        int y = new int[] { 53, 132, 215 }[(cell - 1) / 3] + 17;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void clearStarted() {
        // Empties the application's queue of started intents, so a later check sees only what the
        // next action starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * A down and an up at (1, 1), inside the view, act as one tap.
     */
    static void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Builds the screen that from started last for a result, from the intent it used. */
    static <T extends Activity> T next(Activity from, Class<T> type, int requestCode) {
        // Pops the last startActivityForResult, then checks its class and request code before
        // building the screen from its intent.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Picks the gesture option, opens SetGesture (request code 1111), and makes the first drawing.
     * Confirming must show toast string 97. The returned screen then waits for the second drawing.
     */
    private static SetGesture defineParentGesture(Parentpasswordset screen, int... cells) {
        AppFixture.tap(screen.findViewById(R.id.mImgGestureBig));
        AppFixture.tap(screen.findViewById(R.id.mBtnDefineGest));
        SetGesture setGesture = next(screen, SetGesture.class, 1111);
        draw(setGesture.gestureView, cells);
        press(setGesture.confirmButton);
        assertEquals(StringTable.getString(97), FakeToast.toastMessage);
        return setGesture;
    }

    @Test
    public void parentGestureDrawnTwiceIsSavedAndOpensExitKdi() throws Exception {
        Parentpasswordset screen = Robolectric.buildActivity(Parentpasswordset.class).setup().get();
        SetGesture setGesture = defineParentGesture(screen, 1, 2, 3, 6, 9);
        draw(setGesture.gestureView, 1, 2, 3, 6, 9);
        press(setGesture.confirmButton);
        assertTrue(setGesture.isFinishing());
        // A second drawing that matches the first finishes the screen with result 10000.
        assertEquals(10000, shadowOf(setGesture).getResultCode());
        shadowOf(screen).receiveResult(setGesture.getIntent(), 10000, null);
        // The result passed back to the caller enables its OK button; OK writes the parent file.
        assertTrue(screen.okButton.isEnabled());
        screen.okButton.performClick();

        RandomAccessFile file = new RandomAccessFile(AppFixture.DATA + LauncherShare.parentInfoFileName, "r");
        byte[] key = new byte[6];
        // The gesture string is stored as six bytes at offset 1536 of the parent info file.
        file.seek(1536);
        file.readFully(key);
        file.close();
        assertEquals("012369", new String(key));

        // Opened again, the gesture choice reloads the stored gesture
        press(Robolectric.buildActivity(Parentpasswordset.class).setup().get().findViewById(R.id.mImgGestureBig));
        // Reopening the screen and picking the gesture loads the stored gesture, with one point
        // per drawn cell.
        assertEquals("012369", LauncherShare.profile.gesture);
        assertEquals(5, LauncherShare.profile.gesturePoints.size());

        // A new start reads the gesture back; the login screen then asks for it.
        LauncherShare.profile.gesture = null;
        LauncherShare.loadOrSaveSettings(true);
        // This flag makes ExitKDI act as the login screen it is on a start, which leads to
        // LauncherParent.
        ExitKDI.launchedFromStart = true;
        ExitKDI exit = Robolectric.buildActivity(ExitKDI.class).setup().get();
        draw(exit.gestureView, 1, 2, 3, 6, 9);
        assertTrue(exit.okButton.isEnabled());
        clearStarted();
        exit.okButton.performClick();
        ParentAccountTest.assertStarted(LauncherParent.class);
    }

    /** The diagonals cross on the centre cell that the path already holds: still a valid gesture. */
    @Test
    public void gestureWhoseDiagonalsMeetOnItsCentreCellIsAccepted() {
        Parentpasswordset screen = Robolectric.buildActivity(Parentpasswordset.class).setup().get();
        SetGesture setGesture = defineParentGesture(screen, 1, 5, 9, 3, 7);
        draw(setGesture.gestureView, 1, 5, 9, 3, 7);
        press(setGesture.confirmButton);
        assertEquals(10000, shadowOf(setGesture).getResultCode());
        // Cells 1, 5, 9, 3, 7 are stored as "015937", with each cell kept once.
        assertEquals("015937", LauncherShare.profile.gesture);
    }

    /** Switching the gesture off and confirming drops the gesture and keeps the text password. */
    @Test
    public void gestureSwitchedOffIsDroppedAndTheTextPasswordStays() {
        AppFixture.account("secret1", "Anna");
        Parentpasswordset screen = Robolectric.buildActivity(Parentpasswordset.class).setup().get();
        SetGesture setGesture = defineParentGesture(screen, 1, 2, 3, 6, 9);
        draw(setGesture.gestureView, 1, 2, 3, 6, 9);
        press(setGesture.confirmButton);
        // The first definition goes straight to the shared profile.
        assertEquals("012369", LauncherShare.profile.gesture);

        AppFixture.tap(screen.findViewById(R.id.mBtnDefineGest));
        SetGesture off = next(screen, SetGesture.class, 1111);
        // The toggle switches the gesture off; two confirm presses come before the screen is
        // checked as finishing.
        press(off.toggleButton);
        press(off.confirmButton);
        press(off.confirmButton);
        assertTrue(off.isFinishing());
        // The gesture becomes empty while the text password from the account stays.
        assertEquals("", LauncherShare.profile.gesture);
        assertEquals("secret1", LauncherShare.profile.password);
    }

    @Test
    public void differingSecondDrawingIsRefused() {
        Parentpasswordset screen = Robolectric.buildActivity(Parentpasswordset.class).setup().get();
        SetGesture setGesture = defineParentGesture(screen, 1, 2, 3, 6, 9);
        draw(setGesture.gestureView, 1, 4, 7, 8, 9);
        clearStarted();
        press(setGesture.confirmButton);
        // A different second drawing keeps the screen open, shows toast string 63, and stores
        // nothing.
        assertFalse(setGesture.isFinishing());
        ParentAccountTest.assertToast(63);
        assertFalse("012369".equals(LauncherShare.profile.gesture));
    }

    @Test
    public void childGestureDefinedOnPasswordSet0PassesOnlyItsOwnPath() {
        AppFixture.addChild("Anna", 0, "");
        // PasswordSet0 edits the child of the open session, so one must be open.
        AppFixture.openSession("Anna", 60);
        PasswordSet0 screen = Robolectric.buildActivity(PasswordSet0.class).setup().get();
        screen.findViewById(R.id.mIvSetPwGestureOr).performClick();
        screen.findViewById(R.id.mBtnDefineGest).performClick();
        SetGesture setGesture = next(screen, SetGesture.class, 1111);
        draw(setGesture.gestureView, 1, 2, 3, 6, 9);
        press(setGesture.confirmButton);
        assertEquals(10000, shadowOf(setGesture).getResultCode());
        shadowOf(screen).receiveResult(setGesture.getIntent(), 10000, null);
        screen.okButton.performClick();

        // The child file now asks for the gesture at login.
        LauncherShare.loadOrSaveSettingsFile(true, "Anna");
        // Password type 2 is the gesture, as read back from the child's file.
        assertEquals(2, LauncherShare.settings.passwordType);
        LauncherStart start = Robolectric.buildActivity(LauncherStart.class).setup().get();
        AppFixture.tap(start.findViewById(R.id.mSelect));
        // The start screen asks for the child's gesture with request code 401.
        SetGesture check = next(start, SetGesture.class, 401);
        draw(check.gestureView, 1, 4, 7, 8, 9);
        clearStarted();
        press(check.confirmButton);
        assertFalse(check.isFinishing());
        ParentAccountTest.assertToast(63);

        draw(check.gestureView, 1, 2, 3, 6, 9);
        press(check.confirmButton);
        assertEquals(10000, shadowOf(check).getResultCode());
        clearStarted();
        shadowOf(start).receiveResult(check.getIntent(), 10000, null);
        // Once the right gesture comes back as 10000, the start screen opens the child's home
        // screen.
        ParentAccountTest.assertStarted(LauncherChild.class);
    }

    @Test
    public void childTextPasswordIsStoredAndNoneClearsIt() throws Exception {
        AppFixture.addChild("Anna", 0, "");
        PasswordSet0 screen = Robolectric.buildActivity(PasswordSet0.class).setup().get();
        screen.findViewById(R.id.mIvSetPwText).performClick();
        // The text option leaves OK disabled until a password has been typed.
        assertFalse(screen.okEnabled);
        screen.findViewById(R.id.mTvSetPwWord).performClick();
        AppFixture.answer(screen, R.id.mInputOk, R.id.mInputEdit, "abc1");
        clearStarted();
        screen.okButton.performClick();
        ParentAccountTest.assertStarted(ManageChild.class);
        LauncherShare.loadOrSaveSettingsFile(true, "Anna");
        // Password type 1 with the typed text is written to the child's file; OK then returns to
        // ManageChild.
        assertEquals(1, LauncherShare.settings.passwordType);
        assertEquals("abc1", LauncherShare.settings.passwordText);

        screen = Robolectric.buildActivity(PasswordSet0.class).setup().get();
        screen.findViewById(R.id.mIvSetPwNoWord).performClick();
        screen.okButton.performClick();
        LauncherShare.loadOrSaveSettingsFile(true, "Anna");
        // The no-password option stores type 0 and empties the text password.
        assertEquals(0, LauncherShare.settings.passwordType);
        assertEquals("", LauncherShare.settings.passwordText);
    }
}
