package com.belnotia.interactive.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import java.io.RandomAccessFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** J13: the child's home-screen layout edited on AppScreen and saved to ScreenLayout.def. */
@RunWith(AppTestRunner.class)
public class HomeLayoutTest {
    private AppScreen screen;

    @Before
    public void setUp() {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
        AppFixture.installApp("org.example.paint", "Paint");
        ManageChild lists = AppFixture.childLists(0);
        lists.findViewById(R.id.mBtnExistAppi).performClick();
        ManageApplication apps = AppFixture.next(lists, ManageApplication.class);
        ListView list = (ListView) apps.findViewById(R.id.lvApps);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivAppSelected).performClick();
        apps.findViewById(R.id.btnSave).performClick();
        screen = AppFixture.next(apps, AppScreen.class);
    }

    /** The first line of ScreenLayout.def that belongs to the current tab's icon (row 0). */
    private static int tabIcon(int tab) throws Exception {
        RandomAccessFile file = new RandomAccessFile(AppFixture.DATA + "Anna/ScreenLayout.def", "r");
        String line = null;
        for (int i = 0; i <= tab * 2; i++) line = ManageApplication.readLine(file);
        file.close();
        return Integer.parseInt(line);
    }

    @Test
    public void chosenTabIconIsSaved() throws Exception {
        int tab = screen.currentTab;
        screen.findViewById(R.id.btnChangeTabIcon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(666, started.requestCode);
        DialogAddIcon dialog = Robolectric.buildActivity(DialogAddIcon.class, started.intent).setup().get();
        GridView grid = (GridView) dialog.findViewById(R.id.mGridView);
        grid.performItemClick(null, 5, grid.getAdapter().getItemId(5));
        dialog.findViewById(R.id.mIvOk).performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(dialog).getResultCode(), null);
        screen.findViewById(R.id.btnSave).performClick();

        assertEquals(DialogAddIcon.slotOffsets[0][5], tabIcon(tab));
        assertEquals(DialogAddIcon.slotOffsets[1][5], AppScreen.screenLayout[1][tab]);
        AppFixture.next(screen, ManageChild.class);
        assertEquals(3, ManageChild.currentPage);
    }

    @Test
    public void cancelKeepsTheSavedLayout() throws Exception {
        int tab = screen.currentTab;
        int saved = tabIcon(tab);
        screen.findViewById(R.id.btnChangeTabIcon).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(started.intent, 5, null);
        screen.findViewById(R.id.btnCancel).performClick();
        assertEquals(saved, tabIcon(tab));
    }
}
