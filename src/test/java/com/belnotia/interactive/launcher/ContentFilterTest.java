/*
 * Checks the filter screen ContentFilteringParameters, reached from the child lists of an account
 * named "Anna". A level is chosen by touching its selection mark, and saving writes the filter
 * files under the child's folder. A custom filter can be defined only at level 5, and its sites
 * are written to a file named after the filter. setUp must save the child's file first, because
 * the lists screen opens that child.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The filter level and keyword switch chosen on ContentFilteringParameters, written to the filter config. */
@RunWith(AppTestRunner.class)
public class ContentFilterTest {
    /**
     * The filter screen that setUp builds fresh for each test; pick and the tests send their
     * touches to it.
     */
    private ContentFilteringParameters screen;

    @Before
    public void setUp() {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
        LauncherShare.settings.birthDate = "05/03/2015"; // the birth date every saved profile has
        LauncherShare.loadOrSaveSettingsFile(false, "Anna");
        ManageChild lists = AppFixture.childLists(0);
        lists.findViewById(R.id.mBtnExistBlack).performClick();
        screen = AppFixture.next(lists, ContentFilteringParameters.class);
    }

    /** A finger put down on the mark of the given level. */
    private void pick(int level) {
        // Reads the mark's absolute position; the touch goes 5 px right of and below its top-left
        // corner, so it lands inside the mark.
        AbsoluteLayout.LayoutParams mark = (AbsoluteLayout.LayoutParams) screen.selectionMarks[level].getLayoutParams();
        screen.findViewById(R.id.albg).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, mark.x + 5, mark.y + 5, 0));
    }

    @Test
    public void chosenLevelIsWrittenToTheFilterConfig() throws Exception {
        pick(2);
        View finger = screen.findViewById(R.id.vFingerArea);
        // This touch is at x = -5, to the left of the finger area's origin.
        finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -5, 5, 0));
        AppFixture.tap(screen.findViewById(R.id.btnSave));

        // With level 2 picked and the finger-area touch, the saved level file holds exactly the
        // bytes 1 and 2.
        assertArrayEquals(new byte[] { 1, 2 },
                Files.readAllBytes(new File(AppFixture.DATA + "Anna/ContentFilteringParameters").toPath()));
        String config = new String(Files.readAllBytes(new File(AppFixture.DATA + "Anna/InternetFilter").toPath()));
        assertTrue(config, config.contains("*keyword all\n"));
        // The same choices add a keyword line and category 2002 to the text config.
        assertTrue(config, config.contains("*category\n2002\n"));
        // Saving also returns to ManageChild; next fails if another screen was started.
        AppFixture.next(screen, ManageChild.class);
    }

    @Test
    public void customFilterIsDefinedOnlyAtTheCustomLevel() {
        pick(1);
        AppFixture.tap(screen.findViewById(R.id.btnDefineCustomFilter));
        // At level 1 the define button starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        pick(5);
        AppFixture.tap(screen.findViewById(R.id.btnDefineCustomFilter));
        AppFixture.next(screen, InternetAccess.class);
        // At level 5 it opens InternetAccess with the static mode set to 2.
        assertEquals(2, InternetAccess.mode);
        // The screen the list returns to shows the custom level
        org.robolectric.Robolectric.buildActivity(ContentFilteringParameters.class).setup();
        // selectedIndex is static, so a freshly built filter screen still holds 5.
        assertEquals(5, ContentFilteringParameters.selectedIndex);
    }

    @Test
    public void customFilterSitesAreSavedInTheFiltersFile() throws Exception {
        pick(5);
        AppFixture.tap(screen.findViewById(R.id.btnDefineCustomFilter));
        InternetAccess filters = AppFixture.next(screen, InternetAccess.class);
        filters.findViewById(R.id.mBtnNewAdd).performClick();
        AppFixture.answer(filters, R.id.mInputOk, R.id.mInputEdit, "games");
        // The first row after the categories is the new filter; its edit icon opens its site list.
        int row = filters.netFilterAdapter.getCount() - 1;
        // getView with no view to reuse builds the row; its tag is the CheckItemHolder, whose edit
        // icon switches the list to that filter's sites.
        AppFixture.touch(((CheckItemHolder) filters.netFilterAdapter.getView(row, null, filters.filterListView).getTag()).editIcon);
        assertTrue(filters.isBookmarkMode);
        filters.findViewById(R.id.mBtnNewAdd).performClick();
        AppFixture.answer(filters, R.id.mInputOk, R.id.mInputEdit, "games.example.org");
        AppFixture.tap(filters.findViewById(R.id.mBtnNewOk));
        // The site file is named after the filter and holds one host per line, ending with a
        // newline.
        assertEquals("games.example.org\n", new String(Files.readAllBytes(new File(AppFixture.DATA + "Anna/games").toPath())));
        // OK saves the sites and leaves bookmark mode.
        assertFalse(filters.isBookmarkMode);
    }
}
