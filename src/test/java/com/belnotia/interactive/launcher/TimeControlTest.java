/*
 * Checks TimeControl for the child Anna, opened from page 0 of ManageChild. setUp turns the
 * session-limit switch on with a touch; the tests then enter the session minutes through the input
 * dialog and press save. saved() reads back the first two ints of the child's TimeControl file,
 * the switch and the minutes. A limit too long for the day range must raise a warning first and be
 * written only once the warning is answered.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import java.io.RandomAccessFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

/** The child's play-time limits set on TimeControl and saved to its TimeControl file. */
@RunWith(AppTestRunner.class)
public class TimeControlTest {
    /**
     * Rebuilt in setUp for each test, with the session switch already turned on.
     */
    private TimeControl screen;

    @Before
    public void setUp() throws Exception {
        AppFixture.reset();
        // The folder named Anna under AppFixture.DATA holds the TimeControl file that saved()
        // reads.
        AppFixture.account("secret1", "Anna");
        ManageChild lists = AppFixture.childLists(0);
        lists.findViewById(R.id.mBtnExistTime).performClick();
        // AppFixture.next gives the TimeControl activity that the button click started.
        screen = AppFixture.next(lists, TimeControl.class);
        // The session-limit switch is dragged past its left end: on.
        screen.findViewById(R.id.vFingerAreaSC).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -5, 5, 0));
    }

    private void sessionLimit(String minutes) throws Exception {
        // Tapping the minutes label opens the input dialog; answer types the value into mInputEdit
        // and presses mInputOk.
        screen.findViewById(R.id.tvSML).performClick();
        AppFixture.answer(screen, R.id.mInputOk, R.id.mInputEdit, minutes);
    }

    /** The session switch and the session minutes from the child's TimeControl file. */
    private static int[] saved() throws Exception {
        RandomAccessFile file = new RandomAccessFile(AppFixture.DATA + "Anna/TimeControl", "r");
        // readInt reads 4-byte big-endian values, so the file must start with the switch flag and
        // then the minutes.
        int[] values = { file.readInt(), file.readInt() };
        file.close();
        return values;
    }

    @Test
    public void sessionLimitIsSaved() throws Exception {
        sessionLimit("45");
        screen.findViewById(R.id.btnSave).performClick();
        // {1, 45} means the switch is on with 45 minutes, and the shared timeLimitMinutes must
        // match right after saving.
        assertArrayEquals(new int[] { 1, 45 }, saved());
        assertEquals(45, LauncherShare.timeLimitMinutes);
        AppFixture.next(screen, ManageChild.class);
        // After saving, the screen must lead back to ManageChild, showing page 3.
        assertEquals(3, ManageChild.currentPage);
    }

    @Test
    public void tooShortTimeRangeIsWarnedBeforeSaving() throws Exception {
        // Two sessions of 720 minutes with a 120-minute break do not fit in 07:00-21:00.
        sessionLimit("720");
        screen.findViewById(R.id.btnSave).performClick();
        // Saving 720 minutes must start a warning dialog for result, with request code 200,
        // instead of writing the file.
        ShadowActivity.IntentForResult warning = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(200, warning.requestCode);
        assertEquals(StringTable.getString(185), DialogDisplayText.title);
        // Until the warning is answered, the file keeps its earlier {0, 120}: switch off and 120
        // minutes.
        assertArrayEquals(new int[] { 0, 120 }, saved());
        // Answering the warning with result code 10000 must write the edited values anyway.
        shadowOf(screen).receiveResult(warning.intent, 10000, null);
        assertArrayEquals(new int[] { 1, 720 }, saved());
    }
}
