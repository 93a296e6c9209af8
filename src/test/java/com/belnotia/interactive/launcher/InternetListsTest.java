/*
 * Exercises the white-list editor: setUp and the long-list test open it through openWhiteList, add
 * types a site into the input dialog, and read returns a whole file as text. Entries are saved as
 * #1# lines when ticked and #0# lines when not. In these tests applyFilters(false) writes ticked
 * sites to the browser's wl file without the marker, and a filter file holding the white-list mode
 * line. Other tests cover dragging the scroll thumb and same sites in another case.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A child's white list edited on InternetAccess, saved to WhiteList and exported to the
 * safe browser's folder when the child's home screen starts (LauncherChildLoadThread runs
 * InternetAccess.applyFilters(false)).
 */
@RunWith(AppTestRunner.class)
public class InternetListsTest {
    private InternetAccess screen;

    @Before
    public void setUp() throws Exception {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
        openWhiteList();
    }

    private void openWhiteList() throws Exception {
        ManageChild lists = AppFixture.childLists(0);
        // Opens the internet screen for child 0; the choice then has to be confirmed with OK
        // before mode becomes 1.
        lists.findViewById(R.id.mBtnExistIntent).performClick();
        screen = AppFixture.next(lists, InternetAccess.class);
        // "White list only", then OK: the white-list editor.
        AppFixture.tap(screen.findViewById(R.id.mIvNetSel2));
        AppFixture.tap(screen.findViewById(R.id.mBtnOk));
        assertEquals(1, InternetAccess.mode);
    }

    private void add(String site) throws Exception {
        AppFixture.tap(screen.findViewById(R.id.mBtnNewAdd));
        // Fills the dialog's text field with the site and confirms it.
        AppFixture.answer(screen, R.id.mInputOk, R.id.mInputEdit, site);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void whiteListEntryIsExportedToTheBrowser() throws Exception {
        add("example.org");
        AppFixture.tap(screen.findViewById(R.id.mBtnNewOk));
        assertEquals("#1#example.org\n", read(AppFixture.DATA + "Anna/WhiteList"));
        // Ends on ManageChild, then runs the same export the child's home screen runs at start.
        AppFixture.next(screen, ManageChild.class);

        InternetAccess.applyFilters(false);
        // Only the bare site reaches wl; the #1# marker is dropped.
        assertEquals("example.org\n", read(AppFixture.BROWSER + "wl"));
        assertTrue(read(AppFixture.BROWSER + "filter").contains("*mode whitelist\n"));
    }

    /** The thumb of a list far longer than its track scrolls the list when dragged. */
    @Test
    public void thumbDraggedDownALongListScrollsIt() throws Exception {
        StringBuilder sites = new StringBuilder();
        // 600 rows make the list far longer than its track, so a 100 px drag moves it by hundreds
        // of rows.
        for (int i = 0; i < 600; i++) sites.append("#1#site").append(i).append(".org\n");
        Files.write(new File(AppFixture.DATA + "Anna/WhiteList").toPath(), sites.toString().getBytes());
        // Reopens the editor so that it loads the file just written.
        openWhiteList();
        android.view.View thumb = screen.findViewById(R.id.mIvScrollIcon);
        // A down at y 0 then a move to y 100 drags the thumb 100 px; idling the looper lets any
        // posted work run before the position is read.
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // 100 px of the 206 px track (247 less the thumb) is 100/206 of the 596 rows below the first four
        assertEquals(289, screen.filterListView.getFirstVisiblePosition());
    }

    @Test
    public void sameSiteInOtherCaseIsNotAddedTwice() throws Exception {
        add("example.org");
        add("Example.ORG");
        // The second site differs only in case and is not added, so the list keeps one entry.
        assertEquals(1, screen.listAdapter.getCount());
    }

    @Test
    public void uncheckedEntryIsNotExported() throws Exception {
        add("example.org");
        AppFixture.tap(screen.findViewById(R.id.mBtnDeselectAll));
        AppFixture.tap(screen.findViewById(R.id.mBtnNewOk));
        // Deselect all clears the tick, which is saved as #0#, and the export then writes an empty
        // wl.
        assertEquals("#0#example.org\n", read(AppFixture.DATA + "Anna/WhiteList"));
        InternetAccess.applyFilters(false);
        assertEquals("", read(AppFixture.BROWSER + "wl"));
    }
}
