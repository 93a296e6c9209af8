/*
 * Checks that screens read their texts from the string table by index. One test writes its own
 * two-section file over the start-up copy to show that setLanguage picks the section later lookups
 * read. Another deletes the copy so that lookups fall back to the bundled asset. Screens and
 * dialogs are built from the intents the app starts, and texts are read from their TextViews.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The string table: screens show the texts of zcResStrData.bin by number, setLanguage picks the
 * section later lookups read, and before the start-up has copied the file the asset is read.
 */
@RunWith(AppTestRunner.class)
public class StringTableTest {
    /**
     * The start-up copy under AppFixture.DATA, which the tests overwrite or delete.
     */
    private static final String COPY = AppFixture.DATA + "launcherRes/zcResStrData.bin";

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    @Test
    public void accountScreenAndEmailDialogShowTheTableTexts() {
        ManageAccount account = Robolectric.buildActivity(ManageAccount.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageAccount.class)).setup().get();
        assertEquals("Account", text(account, R.id.mTvData));
        assertEquals("Change e-mail", text(account, R.id.mBtnEmail));

        // Clicking the button starts DialogInput; building the dialog from that exact intent gives
        // it the same extras the app passed.
        account.findViewById(R.id.mBtnEmail).performClick();
        Intent started = shadowOf(account).getNextStartedActivity();
        DialogInput dialog = Robolectric.buildActivity(DialogInput.class, started).setup().get();
        assertEquals("Enter your e-mail address", text(dialog, R.id.mInputHead));

        // The rejected address does not close the dialog with a result; instead the error text
        // goes to FakeToast.
        dialog.inputField.setText("anna@nowhere");
        dialog.okButton.performClick();
        assertEquals("This e-mail address is not valid.", FakeToast.toastMessage);
        // The toast is shown by starting FakeToast as an activity, and the static toastMessage
        // read above holds its text.
        assertEquals(FakeToast.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setLanguageSelectsTheSectionLaterLookupsRead() throws Exception {
        // Each section has 26 lines, numbered 0 to 25, so index i of the second section reads
        // "second i", such as "second 23".
        StringBuilder data = new StringBuilder("[First]\n");
        for (int i = 0; i <= 25; i++) data.append("first ").append(i).append('\n');
        data.append("[Second]\n");
        for (int i = 0; i <= 25; i++) data.append("second ").append(i).append('\n');
        FileOutputStream out = new FileOutputStream(COPY);
        out.write(data.toString().getBytes("UTF-8"));
        out.close();

        // Setting language 1 must make later lookups read the second section; languageCount sees
        // two bracketed headers.
        StringTable.setLanguage(1);
        assertEquals(2, StringTable.languageCount());
        StartSetup setup = Robolectric.buildActivity(StartSetup.class).setup().get();
        // StartSetup must take texts 23 and 25 from the selected second section.
        assertEquals("second 23", text(setup, R.id.tvTitle));
        assertEquals("second 25", text(setup, R.id.mBtnStartSetup));

        StringTable.setLanguage(0);
        assertEquals("first 23", StringTable.getString(23));
        // A language the file does not hold reads the first section; an index past it is empty.
        StringTable.setLanguage(7);
        assertEquals("first 24", StringTable.getString(24));
        // Index 26 is one past the last line, 25, so the lookup returns an empty string rather
        // than failing.
        assertEquals("", StringTable.getString(26));
    }

    @Test
    public void theStartUpCopyHoldsEveryTextAndBeforeItTheAssetIsRead() {
        // Before the deletion, the copy must hold index 355, far beyond the 26 lines of the test
        // file.
        assertEquals("yubo.live", StringTable.getString(355));
        new File(COPY).delete();
        // After the copy is deleted, setLanguage(0) has to read the asset, which must hold exactly
        // one section.
        StringTable.setLanguage(0);
        assertEquals(1, StringTable.languageCount());
        assertEquals("Parental controls", StringTable.getString(42));
        assertEquals("Recommended list", StringTable.getString(151));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
