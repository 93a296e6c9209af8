/*
 * Covers the parent choosing which apps child Anna may use, and the child's side seeing that
 * choice. ManageApplication lists the installed apps, and a tick plus Save writes App.def in
 * Anna's folder. AddApplication reads that file to fill the choice for an empty dock slot on
 * LauncherChild. The file is read back with ManageApplication.readLine, the reader the program
 * itself uses. Each saved file checked here starts with a line holding one space.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The apps the parent allows, saved to App.def and offered on the child's home screen. */
@RunWith(AppTestRunner.class)
public class AllowedAppsTest {
    @Before
    public void setUp() {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
        // Paint is the app the list can offer and the child's screen must show.
        AppFixture.installApp("org.example.paint", "Paint");
    }

    static List<String> appDef() throws Exception {
        List<String> lines = new ArrayList<>();
        RandomAccessFile file = new RandomAccessFile(AppFixture.DATA + "Anna/App.def", "r");
        // Lines are collected until readLine returns null at the end of the file.
        for (String s = ManageApplication.readLine(file); s != null; s = ManageApplication.readLine(file)) lines.add(s);
        file.close();
        return lines;
    }

    private static ManageApplication openApps() {
        ManageChild lists = AppFixture.childLists(0);
        lists.findViewById(R.id.mBtnExistAppi).performClick();
        // next fails unless the button started ManageApplication, so a wrong screen is caught
        // here.
        return AppFixture.next(lists, ManageApplication.class);
    }

    @Test
    public void allowedAppIsOfferedOnTheChildScreen() throws Exception {
        ManageApplication apps = openApps();
        ListView list = (ListView) apps.findViewById(R.id.lvApps);
        assertEquals("Paint", ((AppInfo) list.getAdapter().getItem(0)).name);
        // The tick view lives in the row the adapter builds, so row 0 is made through the adapter
        // and its ivAppSelected is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivAppSelected).performClick();
        apps.findViewById(R.id.btnSave).performClick();
        assertEquals(Arrays.asList(" ", "org.example.paint"), appDef());
        AppFixture.next(apps, AppScreen.class);

        // The child's home screen: a long press on an empty dock slot offers the allowed apps.
        LauncherChild home = Robolectric.buildActivity(LauncherChild.class, new Intent(apps, LauncherChild.class)).setup().get();
        // The pager gets its adapter only after the background load posts its result, so the loop
        // waits up to 200 × 50 ms, about 10 s. It runs the main looper on each pass so that posted
        // work executes.
        for (int i = 0; i < 200 && (home.pager == null || home.pager.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.findViewById(R.id.mBtnDown0).performLongClick();
        AddApplication add = AppFixture.next(home, AddApplication.class);
        // The choice holds exactly one app, the ticked Paint.
        assertEquals(1, add.appAdapter.getCount());
        assertEquals("org.example.paint", ((AppInfo) add.appAdapter.getItem(0)).packageName);
    }

    /** An allowed app uninstalled since is left out of the dock choice; the apps after it stay. */
    @Test
    public void uninstalledAppIsLeftOutOfTheDockChoice() throws Exception {
        RandomAccessFile file = new RandomAccessFile(AppFixture.DATA + "Anna/App.def", "rw");
        // writeChars writes two bytes per character, starting at the file's beginning.
        // org.example.gone is never installed, while Paint is.
        file.writeChars(" \norg.example.gone\norg.example.paint\n");
        file.close();
        // AddApplication is built directly, not from the home screen, so filterDir is pointed by
        // hand at Anna's folder, where it reads App.def.
        LauncherShare.filterDir = AppFixture.DATA + "Anna/";
        AddApplication add = Robolectric.buildActivity(AddApplication.class).setup().get();
        assertEquals(1, add.appAdapter.getCount());
        assertEquals("org.example.paint", ((AppInfo) add.appAdapter.getItem(0)).packageName);
    }

    @Test
    public void unchangedSelectionGoesBackToTheChildsLists() throws Exception {
        // Nothing is ticked, so Save writes only the space line.
        openApps().findViewById(R.id.btnSave).performClick();
        assertEquals(Arrays.asList(" "), appDef());
        // ManageChild.currentPage 3 is the page the test name calls the child's lists.
        assertEquals(3, ManageChild.currentPage);
    }
}
