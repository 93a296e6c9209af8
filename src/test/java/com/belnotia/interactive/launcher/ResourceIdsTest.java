package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The code takes view ids apart as numbers: LanguageClickListener/LanguageTouchListener use
 * id - 2131230982 (mLanguage00) as the language index, ChildLongClickListener uses
 * id - 2131231080 (mBtnDown0) as the dock slot, and LauncherStart and ManageChild step through
 * runs of ids with R.id.x + i. res/values/public.xml pins them; these tests read the names back
 * from the packaged resources.
 */
@RunWith(AppTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void pinnedIdsKeepTheirNumbers() {
        assertEquals(2131230982, R.id.mLanguage00);
        assertEquals(2131231080, R.id.mBtnDown0);
        assertRun("mLanguage%02d", 2131230982, 0, 20);
        assertRun("mBtnDown%d", 2131231080, 0, 6);
    }

    @Test
    public void steppedRunsAreConsecutive() {
        assertRun("mProfile%d", R.id.mProfile0, 0, 8);
        assertRun("mIconChild%d", R.id.mIconChild1, 1, 8);
        assertRun("mIconText%d", R.id.mIconText1, 1, 8);
        assertRun("mChild%d", R.id.mChild1, 1, 8);
        assertRun("childPhoto%d", R.id.childPhoto0, 0, 8);
        assertRun("childFrame%d", R.id.childFrame0, 0, 8);
        assertRun("childName%d", R.id.childName0, 0, 8);
    }

    /** The ids first, first + 1, ... are named format(from), format(from + 1), ... */
    private static void assertRun(String format, int first, int from, int count) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (int i = 0; i < count; i++) {
            assertEquals(String.format(format, from + i), res.getResourceEntryName(first + i));
        }
    }
}
