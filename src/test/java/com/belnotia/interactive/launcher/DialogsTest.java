/*
 * Opens the two dialog activities the way their callers do: the message dialog from MainSetUp's
 * restore button, and the birthday dialog from ManageChild's profile page. The app receives dialog
 * answers as activity results: 10000 for OK and 0 for exit. They are passed back by hand with
 * receiveResult so that the caller's reaction can be checked. The date tests type one character at
 * a time so the field's filters see each keystroke.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The message/confirm dialog and the birthday dialog, started as their callers start them. */
@RunWith(AppTestRunner.class)
public class DialogsTest {
    @Before
    public void setUp() {
        AppFixture.reset();
    }

    @Test
    public void confirmDialogReturns10000OnOkAnd0OnExit() {
        MainSetUp setup = Robolectric.buildActivity(MainSetUp.class).setup().get();
        setup.findViewById(R.id.mBtnRestore).performClick();
        // The restore button opens the confirm dialog with request code 971.
        DialogDisplayText dialog = GestureTest.next(setup, DialogDisplayText.class, 971);
        assertEquals(StringTable.getString(230), ((TextView) dialog.findViewById(R.id.mInputHead)).getText().toString());
        assertEquals(StringTable.getString(231), ((TextView) dialog.findViewById(R.id.mTvText)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mBtnExit).getVisibility());
        dialog.findViewById(R.id.mBtnExit).performClick();
        // Exit answers 0, and LauncherShare.canShowDialog is true again, so a later dialog may
        // open.
        assertEquals(0, shadowOf(dialog).getResultCode());
        assertTrue(LauncherShare.canShowDialog);

        setup.findViewById(R.id.mBtnRestore).performClick();
        dialog = GestureTest.next(setup, DialogDisplayText.class, 971);
        dialog.findViewById(R.id.mBtnOk).performClick();
        assertEquals(10000, shadowOf(dialog).getResultCode());
        // Passing OK back to MainSetUp makes it go on to the input dialog, with request code 972.
        shadowOf(setup).receiveResult(dialog.getIntent(), 10000, null);
        GestureTest.next(setup, DialogInput.class, 972);
    }

    @Test
    public void noticeShowsOnlyOk() {
        MainSetUp setup = Robolectric.buildActivity(MainSetUp.class).setup().get();
        // Mode 1 opens a notice with request code 121 whose exit button is hidden.
        LauncherShare.showDialogForMode(setup, 1);
        DialogDisplayText dialog = GestureTest.next(setup, DialogDisplayText.class, 121);
        assertEquals(View.GONE, dialog.findViewById(R.id.mBtnExit).getVisibility());
        dialog.findViewById(R.id.mBtnOk).performClick();
        assertEquals(10000, shadowOf(dialog).getResultCode());
        // The next dialog has both buttons again.
        setup.findViewById(R.id.mBtnRestore).performClick();
        dialog = GestureTest.next(setup, DialogDisplayText.class, 971);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mBtnExit).getVisibility());
    }

    /**
     * Sets up one child with a known birth date and opens ManageChild on page 1, the page with the
     * birthday field.
     */
    private static ManageChild childProfilePage() {
        AppFixture.addChild("Kid", 0, "");
        LauncherShare.settings.birthDate = "05/03/2015";
        // currentPage is static and must be set before the activity is built.
        ManageChild.currentPage = 1;
        return Robolectric.buildActivity(ManageChild.class).setup().get();
    }

    /** Types one digit at a time into the field, as the keyboard does. */
    private static void type(EditText field, String digits) {
        // Focus comes first so the appended text goes through the field's input handling.
        field.requestFocus();
        for (char digit : digits.toCharArray()) {
            field.getText().append(digit);
        }
    }

    @Test
    public void birthdayIsEditedFromTheKnownDateAndReturnedToManageChild() {
        ManageChild screen = childProfilePage();
        screen.birthText.performClick();
        DialogDateInput dialog = GestureTest.next(screen, DialogDateInput.class, 312);
        // The dialog opens with the day and year of the stored "05/03/2015".
        assertEquals("05", dialog.dayEdit.getText().toString());
        assertEquals("2015", dialog.yearEdit.getText().toString());
        dialog.dayEdit.setText("");
        // One typed day digit 7 comes back padded to "07". The month 03 is never touched, so it is
        // kept from the stored date.
        type(dialog.dayEdit, "7");
        dialog.yearEdit.setText("");
        type(dialog.yearEdit, "2016");
        assertTrue(dialog.okEnabled);
        dialog.okButton.performClick();
        assertEquals(10000, shadowOf(dialog).getResultCode());
        // resultDate is static; ManageChild reads it when it gets the result, and that copies it
        // to the settings.
        assertEquals("07/03/2016", DialogDateInput.resultDate);
        shadowOf(screen).receiveResult(dialog.getIntent(), 10000, null);
        assertEquals("07/03/2016", LauncherShare.settings.birthDate);
    }

    @Test
    public void impossibleDayOrMonthKeepsOkDisabled() {
        ManageChild screen = childProfilePage();
        screen.birthText.performClick();
        DialogDateInput dialog = GestureTest.next(screen, DialogDateInput.class, 312);
        dialog.dayEdit.setText("");
        dialog.monthEdit.setText("");
        dialog.yearEdit.setText("");
        type(dialog.yearEdit, "2016");
        // Typing 3 and then 2 ends with an empty day field.
        type(dialog.dayEdit, "32");
        assertEquals("", dialog.dayEdit.getText().toString());
        type(dialog.dayEdit, "3");
        // Months 13 and 00 both leave the field empty.
        type(dialog.monthEdit, "13");
        assertEquals("", dialog.monthEdit.getText().toString());
        type(dialog.monthEdit, "00");
        assertEquals("", dialog.monthEdit.getText().toString());
        // A pasted text that is not all digits is refused whole
        dialog.dayEdit.setText("");
        dialog.dayEdit.requestFocus();
        dialog.dayEdit.getText().append("1a");
        assertEquals("", dialog.dayEdit.getText().toString());
        assertFalse(dialog.okEnabled);
        dialog.okButton.performClick();
        // With OK disabled, its click does not close the dialog.
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.mBirthCancel).performClick();
        assertTrue(dialog.isFinishing());
        // Cancel closes the dialog and reports RESULT_CANCELED, so the caller keeps the old date.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }
}
