/*
 * Builds child profiles on ManageChild's profile page. fillProfile taps a tile and enters a name
 * through an input dialog and a birthday through DialogDateInput, then picks a gender and presses
 * OK. A new name is followed by a DialogInputChoice for the setup, and the saved child is checked
 * after restartApp. The other tests check these paths: the theme preview after a cancelled choice,
 * the refusal of a name already in use, and the photo browser's folder navigation.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** A child profile made on the child manager's profile page. */
@RunWith(AppTestRunner.class)
public class ChildProfileTest {
    @Before
    public void setUp() {
        AppFixture.reset();
    }

    /** Name, birthday and gender entered through their dialogs and icons, then OK. */
    private static ManageChild fillProfile(int tile, String name) throws Exception {
        ManageChild screen = AppFixture.childLists(tile);
        // A tile with no child opens ManageChild on page 1, the profile page.
        assertEquals(1, ManageChild.currentPage);
        screen.findViewById(R.id.mTvInforName1).performClick();
        AppFixture.answer(screen, R.id.mInputOk, R.id.mInputEdit, name);
        screen.findViewById(R.id.mTvInforBitrh1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Activity date = Robolectric.buildActivity(DialogDateInput.class, started.intent).setup().get();
        // The birthday is typed into its three fields with AppFixture.type, which focuses each one
        // first. It is not done with answer because the fields and the OK id differ. Only the
        // result code is handed back, with no data.
        AppFixture.type(date.findViewById(R.id.mBirthDay), "05");
        AppFixture.type(date.findViewById(R.id.mBirthMonth), "03");
        AppFixture.type(date.findViewById(R.id.mBirthYear), "2015");
        date.findViewById(R.id.mBirthOk).performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(date).getResultCode(), null);
        // The tapped gender is ticked and the other one cleared
        screen.findViewById(R.id.mSelBoy1).performClick();
        assertNotNull(screen.selBoy1Icon.getBackground());
        screen.findViewById(R.id.mSelGirl1).performClick();
        assertNotNull(screen.selGirl1Icon.getBackground());
        assertNull(screen.selBoy1Icon.getBackground());
        // What OK starts depends on the name: a setup choice for a new child, a toast for a name
        // already in use.
        screen.findViewById(R.id.mAddOk).performClick();
        return screen;
    }

    @Test
    public void newChildIsSavedWithTheDefaultSetUp() throws Exception {
        // The account has no children, so tile 0 is empty and Anna is new.
        AppFixture.account("secret1");
        ManageChild screen = fillProfile(0, "Anna");
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Activity choice = Robolectric.buildActivity(DialogInputChoice.class, started.intent).setup().get();
        choice.findViewById(R.id.mIvDefaultSetup).performClick();
        choice.findViewById(R.id.mInputOk).performClick();
        // The choice's result intent is handed back with its code, and the screen then moves on to
        // LauncherParent.
        shadowOf(screen).receiveResult(started.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        assertEquals(LauncherParent.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        AppFixture.restartApp();
        assertEquals(1, LauncherShare.profile.childCount);
        assertEquals("Anna", LauncherShare.profile.childNames[0]);
        // The child's settings file is loaded by name, since restartApp loads only the profile.
        LauncherShare.loadOrSaveSettingsFile(true, "Anna");
        // Day 05, month 03 and year 2015 are stored as 05/03/2015.
        assertEquals("05/03/2015", LauncherShare.settings.birthDate);
        // The girl icon, tapped last, is stored as gender 1.
        assertEquals(1, LauncherShare.settings.gender);
        // A non-empty App.def shows the default setup wrote the child's allowed apps.
        assertTrue(new File(AppFixture.DATA + "Anna/App.def").length() > 0);
    }

    /** A theme highlighted and cancelled: the theme page opened again previews the saved theme. */
    @Test
    public void reopenedThemePagePreviewsTheSavedTheme() throws Exception {
        AppFixture.account("secret1", "Anna");
        ManageChild screen = AppFixture.childLists(0);
        screen.findViewById(R.id.mBtnExistChild).performClick();
        screen.findViewById(R.id.mAddTheme).performClick();
        // other is 1 when the saved index is 0 and 0 otherwise, so it is always a different theme.
        int saved = LauncherShare.settings.themeIndex, other = saved == 0 ? 1 : 0;
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.mListView);
        // Clicking the other theme only highlights it, and Cancel discards the choice.
        list.performItemClick(null, other, other);
        screen.findViewById(R.id.mAddCancel).performClick();
        // As when the cache's soft references have been collected
        LauncherShare.bitmapLoader.clearCache();
        screen.findViewById(R.id.mAddTheme).performClick();

        String themes = AppFixture.DATA + "theme/";
        // The preview's pixel at (4, 4) is compared with each theme bitmap loaded fresh at size 40
        // from the extracted theme folder. It must match the saved theme and differ from the other
        // one, which holds only while the two themes differ at that pixel.
        int shown = ((android.graphics.drawable.BitmapDrawable) screen.findViewById(R.id.mIvPreviewRect0).getBackground()).getBitmap().getPixel(4, 4);
        assertEquals(LauncherShare.loadThemeBitmap(40, themes + LauncherShare.themeNames[saved]).getPixel(4, 4), shown);
        assertNotEquals(LauncherShare.loadThemeBitmap(40, themes + LauncherShare.themeNames[other]).getPixel(4, 4), shown);
    }

    @Test
    public void secondChildWithTheSameNameIsRefused() throws Exception {
        AppFixture.account("secret1", "Anna");
        ManageChild screen = fillProfile(1, "Anna");
        // The name already belongs to Anna on tile 0, so OK starts FakeToast with string 220.
        assertEquals(FakeToast.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StringTable.getString(220), FakeToast.toastMessage);
        // No second child is added.
        assertEquals(1, LauncherShare.profile.childCount);
    }

    @Test
    public void photoBrowserUpArrowGoesBackToTheParentFolder() throws Exception {
        AppFixture.account("secret1", "Anna");
        // The folder is made where the photo browser looks: on mounted external storage, or under
        // /sdcard otherwise.
        String root = android.os.Environment.getExternalStorageState().equals("mounted")
                ? android.os.Environment.getExternalStorageDirectory().getPath() : "/sdcard";
        new File(root, "pics").mkdirs();
        new File(root, "pics/cat.png").createNewFile();
        ManageChild screen = AppFixture.childLists(0);
        screen.findViewById(R.id.mBtnExistChild).performClick();
        screen.findViewById(R.id.mAddLoad).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        DialogAddIcon photos = Robolectric.buildActivity(DialogAddIcon.class, started.intent).setup().get();
        // mIvAdd opens the browser on a listing that includes pics; its position is looked up, not
        // assumed.
        photos.findViewById(R.id.mIvAdd).performClick();
        int pics = names(photos).indexOf("pics");
        photos.gridView.performItemClick(null, pics, pics);
        // Inside pics the only entry is cat.png.
        assertEquals(java.util.Arrays.asList("cat.png"), names(photos));
        photos.findViewById(R.id.mIvArrowUp).performClick();
        // The up arrow lists the parent folder again, which contains pics.
        assertTrue(names(photos).contains("pics"));
    }

    private static java.util.List<String> names(DialogAddIcon dialog) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // The browser's items are NetFilterConfig objects, and only their names are compared.
        for (Object item : dialog.items) names.add(((NetFilterConfig) item).name);
        return names;
    }
}
