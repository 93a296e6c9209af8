package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The time-limit rule of checkTimeLimit: the allowed range [start, end) of the day, and with
 * time control a session of timeLimitMinutes, then breakMinutes blocked, a new session after the
 * break while the day's count stays within maxSessions. A new session is stored in the child's
 * TimeControl file, which loadTimeControl reads back.
 */
@RunWith(AppTestRunner.class)
public class TimeLimitTest {

    @Before
    public void setUp() {
        AppFixture.reset();
        LauncherShare.filterDir = AppFixture.DATA + "Kid/";
        new File(LauncherShare.filterDir).mkdirs();
        LauncherShare.loadTimeControl();
    }

    /** The session began on an earlier day (a run just after midnight): the count starts again. */
    private boolean newDay;

    /** Time control on, range off; the session began the given minutes ago. */
    private boolean checkSession(int startedMinutesAgo, int sessionsSoFar) {
        LauncherShare.timeRangeEnabled = false;
        LauncherShare.timeControlEnabled = true;
        LauncherShare.timeLimitMinutes = 2;
        LauncherShare.breakMinutes = 2;
        LauncherShare.maxSessions = 2;
        LauncherShare.sessionCount = sessionsSoFar;
        Calendar start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.MINUTE, -startedMinutesAgo);
        LauncherShare.sessionStart = start;
        newDay = start.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return LauncherShare.checkTimeLimit();
    }

    @Test
    public void rangeAllowsFromItsStartUpToButNotIncludingItsEnd() {
        LauncherShare.timeControlEnabled = false;
        LauncherShare.timeRangeEnabled = true;
        LauncherShare.refreshCurrentTime();
        LauncherShare.rangeStart = LauncherShare.currentTime;
        LauncherShare.rangeEnd = "24:00";
        assertTrue(LauncherShare.checkTimeLimit());
        LauncherShare.rangeStart = "00:00";
        LauncherShare.rangeEnd = LauncherShare.currentTime;
        assertFalse(LauncherShare.checkTimeLimit());
        // A range that wraps past midnight allows no time at all.
        LauncherShare.rangeStart = "24:00";
        LauncherShare.rangeEnd = "00:00";
        assertFalse(LauncherShare.checkTimeLimit());
        LauncherShare.timeRangeEnabled = false;
        assertTrue(LauncherShare.checkTimeLimit());
    }

    @Test
    public void sessionLastsItsLimitThenTheBreakIsBlocked() {
        assertTrue(checkSession(1, 1));
        assertFalse(checkSession(2, 1));
        assertFalse(checkSession(4, 1));
    }

    @Test
    public void afterTheBreakANewSessionOpensAndIsStored() {
        assertTrue(checkSession(5, 1));
        int count = newDay ? 1 : 2;
        assertEquals(count, LauncherShare.sessionCount);
        LauncherShare.sessionCount = 0;
        LauncherShare.timeControlEnabled = false;
        LauncherShare.loadTimeControl();
        assertTrue(LauncherShare.timeControlEnabled);
        assertEquals(count, LauncherShare.sessionCount);
        assertEquals(2, LauncherShare.breakMinutes);
    }

    @Test
    public void noSessionBeyondTheDaysMaximum() {
        // Refused on the session's day, where the count is at the maximum.
        assertEquals(newDay, checkSession(5, 2));
        assertEquals(newDay, new File(LauncherShare.filterDir + "TimeControl").exists());
    }

    @Test
    public void aNewDayStartsTheCountAgain() {
        assertTrue(checkSession(24 * 60 + 1, 2));
        assertEquals(1, LauncherShare.sessionCount);
    }

    @Test
    public void aChildWithoutTimeControlFileGetsTheDefaults() {
        assertFalse(LauncherShare.timeControlEnabled);
        assertTrue(LauncherShare.timeRangeEnabled);
        assertEquals("07:00", LauncherShare.rangeStart);
        assertEquals("21:00", LauncherShare.rangeEnd);
    }
}
