package com.belnotia.interactive.launcher;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J15 -> J18: a child's white list edited on InternetAccess, saved to WhiteList and exported to the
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
        ManageChild lists = AppFixture.childLists(0);
        lists.findViewById(R.id.mBtnExistIntent).performClick();
        screen = AppFixture.next(lists, InternetAccess.class);
        // "White list only", then OK: the white-list editor.
        AppFixture.tap(screen.findViewById(R.id.mIvNetSel2));
        AppFixture.tap(screen.findViewById(R.id.mBtnOk));
        assertEquals(1, InternetAccess.mode);
    }

    private void add(String site) throws Exception {
        AppFixture.tap(screen.findViewById(R.id.mBtnNewAdd));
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
        AppFixture.next(screen, ManageChild.class);

        InternetAccess.applyFilters(false);
        assertEquals("example.org\n", read(AppFixture.BROWSER + "wl"));
        assertTrue(read(AppFixture.BROWSER + "filter").contains("*mode whitelist\n"));
    }

    @Test
    public void sameSiteInOtherCaseIsNotAddedTwice() throws Exception {
        add("example.org");
        add("Example.ORG");
        assertEquals(1, screen.listAdapter.getCount());
    }

    @Test
    public void uncheckedEntryIsNotExported() throws Exception {
        add("example.org");
        AppFixture.tap(screen.findViewById(R.id.mBtnDeselectAll));
        AppFixture.tap(screen.findViewById(R.id.mBtnNewOk));
        assertEquals("#0#example.org\n", read(AppFixture.DATA + "Anna/WhiteList"));
        InternetAccess.applyFilters(false);
        assertEquals("", read(AppFixture.BROWSER + "wl"));
    }
}
