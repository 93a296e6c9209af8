package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: "starts the program" under Robolectric, which does the host's part: it creates the
 * folders Android makes for the installed app (its data folder, the safe browser's files folder,
 * external storage), finds the manifest's MAIN/LAUNCHER activity, starts it at the device's
 * 800x480 landscape screen (robolectric.properties), prints the view tree, optionally clicks a
 * view (-Dclick=idName) and writes a PNG (-Dpng=path). Run: mvn -q test -Dtest=LaunchApp [-Dclick=button] [-Dpng=target/screen.png]
 * (its name matches none of surefire's default test patterns, so plain `mvn test` skips it)
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        for (String folder : new String[] { "/data/data/com.belnotia.interactive.launcher/",
                "/data/data/com.belnotia.interactive.sb/files/", "/sdcard/", "/mnt/sdcard/" }) {
            new java.io.File(folder).mkdirs();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        System.out.println("== launched " + cls.getName() + " \"" + activity.getTitle() + "\"");
        // As Android does, show the screen a finished one started (LanguageSelect on a later run).
        for (Intent next; activity.isFinishing() && (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
            System.out.println("== started " + next.getComponent().getClassName());
        }
        View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        dump(root, "");
        String click = System.getProperty("click");
        if (click != null && !click.isEmpty()) {
            int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
            View v = id == 0 ? null : activity.findViewById(id);
            if (v == null) throw new AssertionError("no view with id " + click);
            v.performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            System.out.println("== after click on " + click);
            dump(root, "");
        }
        String png = System.getProperty("png");
        if (png != null && !png.isEmpty()) {
            View decor = activity.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("== screenshot " + png + " " + bmp.getWidth() + "x" + bmp.getHeight());
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { line.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (RuntimeException e) { line.append(" #0x").append(Integer.toHexString(v.getId())); }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
