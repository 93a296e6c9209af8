/*
 * Drives the home-screen editor end to end: setUp makes an account with one child, installs one
 * app, ticks it on the child's app list and saves, and that opens AppScreen. The tests then change
 * the current tab's icon through DialogAddIcon, cancel a change, or measure where the views lie.
 * They check ScreenLayout.def through tabIcon, which reads the file back line by line, and they
 * check the static AppScreen.screenLayout and ManageChild.currentPage as well as the file.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import java.io.RandomAccessFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The child's home-screen layout edited on AppScreen and saved to ScreenLayout.def. */
@RunWith(AppTestRunner.class)
public class HomeLayoutTest {
    private AppScreen screen;

    @Before
    public void setUp() {
        // The fixture starts cleared, then gets an account with the child Anna and one installed
        // app, so row 0 of the child's app list is there to tick.
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
        AppFixture.installApp("org.example.paint", "Paint");
        ManageChild lists = AppFixture.childLists(0);
        // Opens child 0's app list, ticks the first row and saves; the screen that saving starts
        // is the AppScreen under test.
        AppFixture.tap(lists.findViewById(R.id.mBtnExistAppi));
        ManageApplication apps = AppFixture.next(lists, ManageApplication.class);
        ListView list = (ListView) apps.findViewById(R.id.lvApps);
        AppFixture.tap(list.getChildAt(0).findViewById(R.id.ivAppSelected));
        AppFixture.tap(apps.findViewById(R.id.btnSave));
        screen = AppFixture.next(apps, AppScreen.class);
    }

    /** The first line of ScreenLayout.def that belongs to the current tab's icon (row 0). */
    private static int tabIcon(int tab) throws Exception {
        RandomAccessFile file = new RandomAccessFile(AppFixture.DATA + "Anna/ScreenLayout.def", "r");
        String line = null;
        // Reads tab*2+1 lines and keeps the last, so each tab's icon sits on every second line:
        // tab 0 gives line one and tab 2 gives line five.
        for (int i = 0; i <= tab * 2; i++) line = ManageApplication.readLine(file);
        file.close();
        return Integer.parseInt(line);
    }

    @Test
    public void chosenTabIconIsSaved() throws Exception {
        int tab = screen.currentTab;
        AppFixture.tap(screen.findViewById(R.id.btnChangeTabIcon));
        // Changing the icon must start DialogAddIcon for a result with request code 666; the
        // dialog is then built by hand from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(666, started.requestCode);
        DialogAddIcon dialog = Robolectric.buildActivity(DialogAddIcon.class, started.intent).setup().get();
        GridView grid = (GridView) dialog.findViewById(R.id.mGridView);
        AppFixture.tap(grid.getChildAt(5));
        shadowOf(android.os.Looper.getMainLooper()).runToEndOfTasks(); // a grid runs its item click after the pressed state
        // OK sets the dialog's result code, which is handed back to the screen as if Android
        // delivered it; only after that does Save write the file.
        AppFixture.tap(dialog.findViewById(R.id.mIvOk));
        shadowOf(screen).receiveResult(started.intent, shadowOf(dialog).getResultCode(), null);
        AppFixture.tap(screen.findViewById(R.id.btnSave));

        // Row 0 of slotOffsets for the sixth grid cell is what the file must hold, and row 1 is
        // what the static screenLayout must keep for the tab.
        assertEquals(DialogAddIcon.slotOffsets[0][5], tabIcon(tab));
        assertEquals(DialogAddIcon.slotOffsets[1][5], AppScreen.screenLayout[1][tab]);
        // Saving leaves AppScreen for ManageChild, which must then stand on page 3.
        AppFixture.next(screen, ManageChild.class);
        assertEquals(3, ManageChild.currentPage);
    }

    @Test
    public void cancelKeepsTheSavedLayout() throws Exception {
        int tab = screen.currentTab;
        // The value is read before the dialog opens so the file after Cancel can be compared with
        // it.
        int saved = tabIcon(tab);
        AppFixture.tap(screen.findViewById(R.id.btnChangeTabIcon));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Delivers result code 5 with no data; whatever the screen takes from it must not reach
        // the file once Cancel is tapped.
        shadowOf(screen).receiveResult(started.intent, 5, null);
        AppFixture.tap(screen.findViewById(R.id.btnCancel));
        assertEquals(saved, tabIcon(tab));
    }

    /** The app list shows no allowed-app tick boxes and lies clear of the tab icons and slots. */
    @Test
    public void appListLiesClearOfTheSlots() {
        // Runs pending main-looper tasks so the list has laid out its rows before row 0 is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ListView list = (ListView) screen.findViewById(R.id.lvApps);
        View row = list.getChildAt(0);
        assertFalse(row.findViewById(R.id.ivAppSelectedBG).isShown());
        assertFalse(row.findViewById(R.id.ivAppSelected).isShown());
        Rect listRect = new Rect(), slot = new Rect();
        list.getGlobalVisibleRect(listRect);
        // Samples both ends of the slot icons and page buttons plus the first dock button;
        // Rect.intersects counts only shared area, so a view that only touches the list's edge
        // passes.
        for (View v : new View[] { screen.slotIconButtons[0], screen.slotIconButtons[6], screen.pageAppButtons[0], screen.pageAppButtons[5], screen.dockAppButtons[0] }) {
            v.getGlobalVisibleRect(slot);
            assertFalse(v + " under the list", Rect.intersects(listRect, slot));
        }
    }
}
