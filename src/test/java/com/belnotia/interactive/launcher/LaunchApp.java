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
 * 800x480 landscape screen (robolectric.properties), prints the view tree and what audit finds,
 * optionally taps views at their drawn centres (-Dclick=idName,idName...; each screen a tap starts
 * is shown) and writes a PNG (-Dpng=path). Run: mvn -q test -Dtest=LaunchApp [-Dclick=button] [-Dpng=target/screen.png]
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
        activity = follow(activity);
        report(activity);
        String click = System.getProperty("click");
        for (String name : click == null || click.isEmpty() ? new String[0] : click.split(",")) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View v = id == 0 ? null : activity.findViewById(id);
            if (v == null) throw new AssertionError("no view with id " + name);
            AppFixture.tap(v);
            System.out.println("== after a tap on " + name);
            activity = follow(activity);
            report(activity);
        }
        String png = System.getProperty("png");
        if (png != null && !png.isEmpty()) screenshot(activity, png);
    }

    /** Writes the screen as drawn to a PNG file (drawing needs the test's native graphics mode). */
    static void screenshot(Activity activity, String png) throws java.io.IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("== screenshot " + png + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    /** As Android does, shows each screen that a finished or tapped one started. */
    private static Activity follow(Activity activity) throws Exception {
        for (Intent next; (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
            System.out.println("== started " + next.getComponent().getClassName());
        }
        return activity;
    }

    private static void report(Activity activity) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        System.out.print(audit(activity));
    }

    /**
     * What a finger and an eye find on the screen: each shown control (clickable, or with a touch
     * listener) that a touch at its drawn centre does not reach, the view that takes it instead,
     * each text drawn over another text, and each text cut off by its view.
     */
    static String audit(Activity activity) {
        View root = activity.getWindow().getDecorView();
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(root, views);
        StringBuilder out = new StringBuilder();
        java.util.Map<TextView, android.graphics.Rect> texts = new java.util.LinkedHashMap<>();
        for (View v : views) {
            android.graphics.Rect r = bounds(v);
            if ((v.isClickable() || touchListener(v)) && r.width() * r.height() < root.getWidth() * root.getHeight() * 8 / 10) {
                View hit = hit(root, r.centerX(), r.centerY());
                if (hit != v && !isAncestor(v, hit))
                    out.append("covered: ").append(name(v)).append(' ').append(r.toShortString()).append(" by ").append(name(hit)).append('\n');
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0 && ((TextView) v).getLayout() != null) {
                TextView tv = (TextView) v;
                android.text.Layout l = tv.getLayout();
                int room = tv.getHeight() - tv.getExtendedPaddingTop() - tv.getExtendedPaddingBottom();
                if (l.getHeight() > room + 2 || l.getEllipsisCount(l.getLineCount() - 1) > 0)
                    out.append("cut: ").append(name(tv)).append(" \"").append(tv.getText()).append("\" needs ").append(l.getHeight()).append(" of ").append(room).append('\n');
                texts.put(tv, textBounds(tv, r));
            }
        }
        java.util.List<TextView> list = new java.util.ArrayList<>(texts.keySet());
        for (int i = 0; i < list.size(); i++)
            for (int j = i + 1; j < list.size(); j++)
                if (android.graphics.Rect.intersects(texts.get(list.get(i)), texts.get(list.get(j))))
                    out.append("text over text: ").append(name(list.get(i))).append(" \"").append(list.get(i).getText()).append("\" and ")
                        .append(name(list.get(j))).append(" \"").append(list.get(j).getText()).append("\"\n");
        return out.toString();
    }

    private static void collect(View v, java.util.List<View> views) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return;
        views.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), views);
    }

    private static android.graphics.Rect bounds(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The view a touch at x, y goes to: the topmost shown child under it that takes touches, as ViewGroup dispatches. */
    private static View hit(View v, int x, int y) {
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (c.getVisibility() == View.VISIBLE && bounds(c).contains(x, y)) {
                    View h = hit(c, x, y);
                    if (h != null) return h;
                }
            }
        return v.isClickable() || v.isLongClickable() || touchListener(v) ? v : null;
    }

    private static boolean isAncestor(View ancestor, View v) {
        for (Object p = v == null ? null : v.getParent(); p instanceof View; p = ((View) p).getParent())
            if (p == ancestor) return true;
        return false;
    }

    private static boolean touchListener(View v) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object li = info.get(v);
            if (li == null) return false;
            java.lang.reflect.Field touch = li.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(li) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Where the text's lines are drawn, within the view's padding. */
    private static android.graphics.Rect textBounds(TextView tv, android.graphics.Rect r) {
        android.text.Layout l = tv.getLayout();
        int top = r.top + tv.getExtendedPaddingTop() + (l.getHeight() < tv.getHeight() - tv.getExtendedPaddingTop() - tv.getExtendedPaddingBottom()
                ? verticalOffset(tv) : 0);
        android.graphics.Rect text = new android.graphics.Rect();
        for (int i = 0; i < l.getLineCount(); i++) {
            int left = r.left + tv.getCompoundPaddingLeft() + (int) l.getLineLeft(i) - tv.getScrollX();
            text.union(left, top + l.getLineTop(i), left + (int) Math.ceil(l.getLineWidth(i)), top + l.getLineBottom(i));
        }
        text.intersect(r.left + tv.getCompoundPaddingLeft(), r.top + tv.getExtendedPaddingTop(),
                r.right - tv.getCompoundPaddingRight(), r.bottom - tv.getExtendedPaddingBottom());
        return text;
    }

    private static int verticalOffset(TextView tv) {
        try {
            java.lang.reflect.Method m = TextView.class.getDeclaredMethod("getVerticalOffset", boolean.class);
            m.setAccessible(true);
            return (Integer) m.invoke(tv, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String name(View v) {
        if (v == null) return "nothing";
        if (v.getId() == View.NO_ID) return v.getClass().getSimpleName();
        try { return "#" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return "#0x" + Integer.toHexString(v.getId()); }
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
