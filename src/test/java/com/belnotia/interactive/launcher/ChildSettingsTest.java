/*
 * Checks that a child's settings survive a save and a fresh app start, and that the start screen
 * accepts the child's text password. setUp fills the shared LauncherShare.settings, writes it to
 * the child's file, then writes a parent profile that names that one child before restarting the
 * app. Because of that restart, both tests read only what reached disk. The first test compares
 * every field to the values setUp wrote. The second types a wrong and then a right password into
 * the start screen's input dialog.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A child's settings file round trip (name, birthday, gender, avatar, password type, text
 * password and gesture), and the start screen checking the typed child password against the text
 * password slot.
 */
@RunWith(AppTestRunner.class)
public class ChildSettingsTest {

    @Before
    public void setUp() {
        // Start from an empty data folder so only the files written below exist.
        AppFixture.reset();
        ConfigState child = LauncherShare.settings;
        child.name = "Kid";
        child.avatarPath = AppFixture.DATA + "photo/avatar02.png";
        child.birthDate = "05/03/2015";
        child.gender = 1;
        child.passwordType = 1;
        child.passwordText = "abc1";
        child.gesturePassword = "012345";
        // Clear before adding so the list holds exactly the five points the first test counts.
        child.gesturePoints.clear();
        // Point i is (i, 2*i) and only point 0 is unvisited, so point 2 must come back as (2, 4),
        // and points 0 and 4 as unvisited and visited.
        for (int i = 0; i < 5; i++) {
            GesturePoint point = new GesturePoint();
            point.point.set(i, 2 * i);
            point.visited = i > 0;
            child.gesturePoints.add(point);
        }
        // The child file is saved under the name "Kid"; the profile saved next must list that same
        // name for the start screen to find it.
        LauncherShare.loadOrSaveSettingsFile(false, "Kid");
        LauncherShare.profile.childNames = new String[] { "Kid" };
        LauncherShare.profile.childCount = 1;
        LauncherShare.profile.password = "secret1";
        // The parent profile goes to disk with one child, so index 0 on the start screen is "Kid".
        LauncherShare.loadOrSaveSettings(false);
        // Restarting drops in-memory state, so the asserts below can only pass if the values were
        // read back from the files.
        AppFixture.restartApp();
    }

    @Test
    public void startScreenLoadsTheStoredChild() {
        ParentAccountTest.startScreen(0);
        ConfigState child = LauncherShare.settings;
        assertEquals(Arrays.asList("Kid", AppFixture.DATA + "photo/avatar02.png", "05/03/2015", "abc1", "012345"),
                Arrays.asList(child.name, child.avatarPath, child.birthDate, child.passwordText, child.gesturePassword));
        assertEquals(1, child.gender);
        assertEquals(1, child.passwordType);
        assertEquals(5, child.gesturePoints.size());
        assertEquals(4, child.gesturePoints.get(2).point.y);
        assertEquals(false, child.gesturePoints.get(0).visited);
        assertEquals(true, child.gesturePoints.get(4).visited);
    }

    @Test
    public void typedChildPasswordIsCheckedAgainstTheTextPassword() throws Exception {
        LauncherStart start = ParentAccountTest.startScreen(0);
        AppFixture.tap(start.findViewById(R.id.mSelect));
        // The avatar path is typed as a wrong password; the start screen must answer with toast
        // string 287 and open nothing else.
        AppFixture.answer(start, R.id.mInputOk, R.id.mInputEdit, AppFixture.DATA + "photo/avatar02.png");
        ParentAccountTest.assertToast(287);

        AppFixture.tap(start.findViewById(R.id.mSelect));
        AppFixture.answer(start, R.id.mInputOk, R.id.mInputEdit, "abc1");
        // The time rule decides between the two; the password was taken either way.
        String next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
        assertTrue(next, next.equals(LauncherChild.class.getName()) || next.equals(TimeOver.class.getName()));
    }
}
