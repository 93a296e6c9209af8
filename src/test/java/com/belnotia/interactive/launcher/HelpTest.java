/*
 * Checks the help dialog that the header's help button opens. The calling screen sets what the
 * dialog shows, and the dialog reads the static DialogSetHelp.helpIndex when it is built. A second
 * tap opens nothing while the dialog is up, and the button works again after the dialog exits.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The header's help button opens the help text that the current screen chose. */
@RunWith(AppTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void helpButtonShowsTheScreensHelpOnceAtATime() {
        CustomerService screen = Robolectric.buildActivity(CustomerService.class).setup().get();
        screen.findViewById(R.id.mHelp).performClick();
        // The first tap starts DialogSetHelp; later taps are checked against this one.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(DialogSetHelp.class.getName(), intent.getComponent().getClassName());
        // While the dialog is up a second tap opens nothing.
        screen.findViewById(R.id.mHelp).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // visible() lays the dialog out, and the main-looper tasks due within the next 100 ms then
        // run before the scroll icon is checked.
        DialogSetHelp help = Robolectric.buildActivity(DialogSetHelp.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // CustomerService chooses help string 48 as the title and 262 as the text.
        assertEquals(StringTable.getString(48), text(help, R.id.HelpTitle));
        assertEquals(StringTable.getString(262), text(help, R.id.tvHelp));
        // A short text needs no scroll bar.
        assertEquals(View.GONE, help.findViewById(R.id.mIvScrollIcon).getVisibility());

        help.findViewById(R.id.mBtnExit).performClick();
        assertTrue(help.isFinishing());
        // After the exit button, the help button starts the dialog again.
        screen.findViewById(R.id.mHelp).performClick();
        assertEquals(DialogSetHelp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** An index outside the help table leaves the text empty. */
    @Test
    public void unknownHelpIndexShowsNoText() {
        // helpIndex is static and read while the dialog is built, so it must be set before
        // buildActivity.
        DialogSetHelp.helpIndex = 31;
        DialogSetHelp help = Robolectric.buildActivity(DialogSetHelp.class).setup().get();
        assertEquals("", text(help, R.id.tvHelp));
    }
}
