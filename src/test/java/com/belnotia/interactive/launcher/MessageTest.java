/*
 * Checks which news text the parent screen shows after fetching message files, with the ROM
 * version forced by rewriting the static Build.DISPLAY. setUp stores message 2 both as the local
 * copy in external storage and on the server. Each test then puts a message 3 on the server, and
 * shownMessage builds the parent screen and waits until the text view turns visible. A
 * communication that ends far in the future is shown with its tags removed, while an expired one
 * leads to string 208.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The news message on the parent screen, from the stand-in. */
@RunWith(AppTestRunner.class)
public class MessageTest {
    @Rule
    public VendorServerRule server = new VendorServerRule();
    /**
     * Build.DISPLAY is captured when the test is constructed so that tearDown can put it back; the
     * static field would otherwise carry "KURIO UK 1.1.106" into later tests.
     */
    private final String display = Build.DISPLAY;

    @Before
    public void setUp() throws Exception {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
        // This version is what the message's versionMin and versionMax bounds are compared
        // against.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "KURIO UK 1.1.106");
        // The message read last time
        String old = "<message id=\"2\"><rom_update versionMin=\"1.0.000\" versionMax=\"1.1.106\">"
                + "<text>Old news</text></rom_update></message>";
        // The message folder under external storage holds message.xml, the copy read last time.
        File folder = new File(Environment.getExternalStorageDirectory(), "message");
        folder.mkdirs();
        VendorServerRule.write(new File(folder, "message.xml"), old);
        VendorServerRule.write(new File(server.messages, "2.xml"), old);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
    }

    private String shownMessage() throws Exception {
        LauncherParent parent = Robolectric.buildActivity(LauncherParent.class).setup().get();
        TextView text = (TextView) parent.findViewById(R.id.mListData);
        // The message is fetched in the background, so the text is read only once the view has
        // become visible.
        VendorServerRule.waitFor(() -> text.getVisibility() == View.VISIBLE);
        return text.getText().toString();
    }

    /** ROM 1.1.106 is above 1.1.99 (numbers, not text), so the news part is shown. */
    @Test
    public void showsNewerMessage() throws Exception {
        // The text is escaped markup, so the screen must show "New games" with the tags removed.
        VendorServerRule.write(new File(server.messages, "3.xml"), "<message id=\"3\">"
                + "<rom_update versionMin=\"1.0.000\" versionMax=\"1.1.99\"><text>Update your ROM</text></rom_update>"
                + "<communication end_date=\"31/12/2099\"><text>New &lt;b&gt;games&lt;/b&gt;</text></communication></message>");

        assertEquals("New games", shownMessage());
    }

    @Test
    public void expiredMessageIsNotShown() throws Exception {
        // The end date of 2000 has passed, so the communication part must not be shown.
        VendorServerRule.write(new File(server.messages, "3.xml"), "<message id=\"3\">"
                + "<rom_update versionMin=\"1.0.000\" versionMax=\"1.1.99\"><text>Update your ROM</text></rom_update>"
                + "<communication end_date=\"31/12/2000\"><text>Old games</text></communication></message>");

        assertEquals(StringTable.getString(208), shownMessage());
    }
}
