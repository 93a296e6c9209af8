/*
 * Checks that importing onto Anna's white list copies entries from the preset list or from Ben's
 * file, and that the current child and filter folder stay Anna's. setUp opens InternetAccess in
 * mode 1, the mode the white-list editor reports; importFrom then walks the import screen, feeds
 * its result back and saves.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Importing a child's allowed-sites list (InternetAccess, request 998) from the preset list or another child. */
@RunWith(AppTestRunner.class)
public class ImportNetFilterfileTest {
    private InternetAccess access;

    @Before
    public void setUp() {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna", "Ben");
        LauncherShare.loadOrSaveSettingsFile(true, "Anna");
        // Points the filter folder at Anna so the saved list lands in Anna/WhiteList, the file
        // importFrom reads back.
        LauncherShare.filterDir = AppFixture.DATA + "Anna/";
        InternetAccess.mode = 1;
        access = Robolectric.buildActivity(InternetAccess.class).setup().get();
    }

    /** Opens the import screen from the white list, picks round `round` and confirms; returns Anna's saved list. */
    private String importFrom(int round) throws Exception {
        // The import screen is built from the intent InternetAccess started, and its result code
        // is handed back by hand.
        AppFixture.tap(access.findViewById(R.id.mBtnImportWhiteList));
        Intent intent = shadowOf(access).getNextStartedActivityForResult().intent;
        ImportNetFilterfile importer = Robolectric.buildActivity(ImportNetFilterfile.class, intent).setup().get();
        // With two children the rows are the preset list (string 151), the other child Ben, and a
        // hidden third row.
        assertEquals(StringTable.getString(151), ((TextView) importer.findViewById(R.id.mTvRount1)).getText().toString());
        assertEquals("Ben", ((TextView) importer.findViewById(R.id.mTvRount2)).getText().toString());
        assertEquals(View.INVISIBLE, importer.findViewById(R.id.mIvRount3).getVisibility());
        // The round argument is a view id such as R.id.mIvRount1, not an index.
        AppFixture.tap(importer.findViewById(round));
        AppFixture.tap(importer.findViewById(R.id.mBtnOk));
        shadowOf(access).receiveResult(intent, shadowOf(importer).getResultCode(), null);
        // After the import the current child and filter folder must still be Anna's, so the save
        // below still writes under Anna/.
        assertEquals("Anna", LauncherShare.settings.name);
        assertEquals(AppFixture.DATA + "Anna/", LauncherShare.filterDir);
        AppFixture.tap(access.findViewById(R.id.mBtnNewOk));
        return new String(Files.readAllBytes(new File(AppFixture.DATA + "Anna/WhiteList").toPath()));
    }

    @Test
    public void presetListFillsWhiteListFromStrings296To325() throws Exception {
        String list = importFrom(R.id.mIvRount1);
        for (int i = 296; i <= 325; i++) {
            // Each of the 30 strings must appear as a ticked #1# entry ending in a newline.
            assertTrue(list.contains("#1#" + StringTable.getString(i) + "\n"));
        }
    }

    @Test
    public void otherChildsListIsImported() throws Exception {
        // Ben's file is written before the import so that one known entry can be looked for in
        // Anna's list.
        Files.write(new File(AppFixture.DATA + "Ben/WhiteList").toPath(), "#1#ben.example\n".getBytes());
        assertTrue(importFrom(R.id.mIvRount2).contains("#1#ben.example\n"));
    }
}
