package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The bundled image packs as the start-up extracts and reads them: the table for the screen size,
 * the avatars in photo/, the theme thumbnails, and a screen that cuts its scroll bars from images
 * 49 and 75.
 */
@RunWith(AppTestRunner.class)
public class ImagePacksTest {

    @Test
    public void startUpReadsThePackTablesOfEachScreenSize() {
        // qualifiers, screenSize, width of image 49 (scroll track), width of theme image 30
        String[][] screens = {
            {"w800dp-h480dp", "800*480", "41", "800"},
            {"w800dp-h600dp", "800*600", "41", "800"},
            {"w1024dp-h768dp", "1024*768", "53", "1024"},
        };
        for (String[] screen : screens) {
            RuntimeEnvironment.setQualifiers("+" + screen[0]);
            AppFixture.reset();
            assertEquals(screen[1], LauncherShare.screenSize);
            assertEquals(Integer.parseInt(screen[2]), LauncherShare.themeLoader.getBitmap(49).getWidth());
            assertNotNull(LauncherShare.themeLoader.getBitmap(178));
            assertEquals(Integer.parseInt(screen[3]), LauncherShare.bitmapLoader.getBitmap(30, 0, null).getWidth());
            // Cuts the track from image 49 (and the thumb from 75 when the list is long).
            ManageApplication screenWithBars = Robolectric.buildActivity(ManageApplication.class).setup().get();
            assertNotNull(screenWithBars.findViewById(R.id.btnScrollBarBG).getBackground());
        }
        for (int i = 1; i <= 10; i++) {
            String avatar = String.format("%sphoto/avatar%02d.png", AppFixture.DATA, i);
            assertNotNull(avatar, BitmapFactory.decodeFile(avatar));
        }
        // Each bundled theme has its own thumbnail colour, so the chosen one shows.
        Bitmap first = LauncherShare.themeBitmaps[0], second = LauncherShare.themeBitmaps[1];
        assertNotEquals(first.getPixel(first.getWidth() / 2, 4), second.getPixel(second.getWidth() / 2, 4));
    }
}
