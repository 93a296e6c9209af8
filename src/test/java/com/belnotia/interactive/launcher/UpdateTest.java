/*
 * Checks the update check and the update install against the local server that VendorServerRule
 * runs, which serves APK files named package-version.apk from a temporary folder. Installed
 * versions are registered in the shadow PackageManager. Starting LauncherParent makes
 * UpdateChecker add an overlay, and its install button starts UpdateDialog with the packages to
 * fetch. The dialog saves each download as download/appN.apk on external storage and starts one
 * installer per file. Its OK button must remove the update files and return to LauncherParent. The
 * other two tests start UpdateDialog directly, after setting its static fields by hand.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The update check on the parent screen and the update install, against the stand-in. */
@RunWith(AppTestRunner.class)
public class UpdateTest {
    /**
     * The rule starts the server before each test and stops it afterward; its apks folder is where
     * tests put the files to be served.
     */
    @Rule
    public VendorServerRule server = new VendorServerRule();
    /**
     * Activities started through this application are recorded by its shadow and read with
     * getNextStartedActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppFixture.reset();
        AppFixture.account("secret1", "Anna");
    }

    /**
     * Registers the package with the shadow PackageManager at the given versionCode, which the
     * update check compares against the server's file names.
     */
    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The overlay UpdateChecker adds to the window manager, once its background check is done. */
    private View updateOverlay() throws Exception {
        // The overlay is a window, not an activity, so it is found by scanning the window
        // manager's views for one containing the install button.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // A one-element array lets the lambda store the view it finds, since a lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        // Polls at most 200 times, 50 ms apart, idling the looper each time, until the overlay has
        // been added.
        VendorServerRule.waitFor(() -> {
            for (View v : windows.getViews()) {
                if (v.findViewById(R.id.mBtnInstallNow) != null) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void updateCheckListsNewerAppsAndInstallDownloadsThem() throws Exception {
        install("com.example.game", 5);
        install("com.example.current", 4);
        VendorServerRule.write(new File(server.apks, "com.example.game-6.apk"), "game version 6");
        VendorServerRule.write(new File(server.apks, "com.example.current-4.apk"), "current");
        // This launcher is installed as version 1; the shop is left out when it isn't installed
        VendorServerRule.write(new File(server.apks, "com.belnotia.interactive.launcher-2.apk"), "launcher version 2");
        VendorServerRule.write(new File(server.apks, "com.mobihand.appshopcide-3.apk"), "shop");

        Robolectric.buildActivity(LauncherParent.class).setup();
        View overlay = updateOverlay();
        // Drains whatever was started during setup, so the next intent read is the one the click
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        overlay.findViewById(R.id.mBtnInstallNow).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateDialog.class.getName(), started.getComponent().getClassName());
        // The launcher (1 installed, 2 served) and game (5 to 6) must be listed, in that order;
        // current (4 and 4) and the shop that is not installed must not be.
        assertEquals(Arrays.asList("com.belnotia.interactive.launcher", "com.example.game"),
                started.getStringArrayListExtra("appToDownload"));

        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, started).setup().get();
        // The downloads run in the background; the OK button becoming visible marks that they are
        // done.
        VendorServerRule.waitFor(() -> dialog.findViewById(R.id.mButtonOk).getVisibility() == View.VISIBLE);
        String[] contents = { "launcher version 2", "game version 6" };
        // One installer per APK; getNextStartedActivity gives the latest first
        for (int i = contents.length - 1; i >= 0; i--) {
            File apk = new File(Environment.getExternalStorageDirectory(), "download/app" + i + ".apk");
            assertEquals(contents[i], new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
            Intent installer = shadowOf(dialog).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals(Uri.fromFile(apk), installer.getData());
            // Each installer is an ACTION_VIEW intent with the file's Uri and the package-archive
            // MIME type.
            assertEquals("application/vnd.android.package-archive", installer.getType());
        }

        AppFixture.tap(dialog.findViewById(R.id.mButtonOk));
        assertEquals(LauncherParent.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // The folder held nothing but update files, so the whole download folder must be gone.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download").exists());
    }

    /** Continue removes the update's files and leaves the user's own downloads. */
    @Test
    public void continueKeepsOtherFilesInTheDownloadFolder() throws Exception {
        // The user's file is already in the download folder before the dialog starts.
        File photo = new File(Environment.getExternalStorageDirectory(), "download/photo.jpg");
        photo.getParentFile().mkdirs();
        VendorServerRule.write(photo, "photo");
        VendorServerRule.write(new File(server.apks, "com.example.game-6.apk"), "game version 6");
        // These static fields are set by hand because the dialog is started directly here, not by
        // way of the update check.
        UpdateDialog.launchedFromSettings = false;
        UpdateDialog.updating = true;
        Intent intent = new Intent(app, UpdateDialog.class)
                .putStringArrayListExtra("appToDownload", new java.util.ArrayList<>(Arrays.asList("com.example.game")));
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, intent).setup().get();
        VendorServerRule.waitFor(() -> dialog.findViewById(R.id.mButtonOk).getVisibility() == View.VISIBLE);
        File apk = new File(Environment.getExternalStorageDirectory(), "download/app0.apk");
        // The only package to fetch is saved as app0.apk.
        assertTrue(apk.exists());

        AppFixture.tap(dialog.findViewById(R.id.mButtonOk));
        assertFalse(apk.exists());
        // The photo keeps the folder in place, so only the update's own file was deleted.
        assertTrue(photo.exists());
    }

    /** An app the server answers with another Content-Type (here its 404 text) is not installed. */
    @Test
    public void downloadWithWrongContentTypeIsSkipped() throws Exception {
        // The server has no file for com.example.gone, so its answer has another Content-Type, and
        // the dialog must finish without installing anything.
        UpdateDialog.launchedFromSettings = false;
        UpdateDialog.updating = true;
        Intent intent = new Intent(app, UpdateDialog.class)
                .putStringArrayListExtra("appToDownload", new java.util.ArrayList<>(Arrays.asList("com.example.gone")));
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, intent).setup().get();
        // The assertTrue below fails if the wait ran out before the dialog started finishing.
        VendorServerRule.waitFor(() -> dialog.isFinishing());

        assertTrue(dialog.isFinishing());
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(LauncherParent.class.getName(), next.getComponent().getClassName());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/app0.apk").exists());
    }
}
