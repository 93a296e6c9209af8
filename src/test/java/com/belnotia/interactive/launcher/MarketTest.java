/*
 * Drives the market screen with Robolectric, using stores that installStore registers in the
 * shadow package manager and APK files that VendorServerRule serves. openMarket reaches Market the
 * way a user does: it clicks the parent screen's market button and builds Market from the intent
 * that click started. The first test covers each of the three buttons in turn: the first starts a
 * store package, the second lists stores in a picker, and the third opens a web view whose
 * download listener saves an APK and starts its installer. The second test checks where the second
 * button goes when no store accepts market links.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The market screen's three buttons and an APK download from the downloads page. */
@RunWith(AppTestRunner.class)
public class MarketTest {
    /**
     * The rule must be a public field for JUnit to apply it around each test; its apks folder is
     * where the download test puts the file it later expects to be installed.
     */
    @Rule
    public VendorServerRule server = new VendorServerRule();
    /**
     * The shadow of this application's package manager is where installStore registers the fake
     * stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppFixture.reset();
        // Every test here starts from the parent screen, so an account is set up for child "Anna"
        // with password "secret1". It comes after the reset so that the reset does not undo it.
        AppFixture.account("secret1", "Anna");
    }

    /** A store app: launchable, and (when marketLinks) an activity for market:// links. */
    private void installStore(String pkg, String label, boolean marketLinks) throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent returns the activity's info, and nonLocalizedLabel is the text
        // the store picker later shows for it, "Example Store" in the first test.
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        // Every store gets a MAIN/LAUNCHER filter, so each one is launchable whether or not it
        // handles market links.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // Only stores built with marketLinks get a VIEW filter for the market scheme; the picker
        // lists only these.
        if (marketLinks) {
            IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
            market.addCategory(Intent.CATEGORY_DEFAULT);
            market.addDataScheme("market");
            packages.addIntentFilterForActivity(main, market);
        }
    }

    private Market openMarket() {
        LauncherParent parent = Robolectric.buildActivity(LauncherParent.class).setup().get();
        parent.findViewById(R.id.mBtnMarket).performClick();
        // The parent must start Market itself; that intent is then reused to build Market, so
        // whatever it carries reaches the screen under test.
        Intent started = shadowOf(parent).getNextStartedActivity();
        assertEquals(Market.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Market.class, started).setup().get();
    }

    @Test
    public void marketButtonsOpenStoresAndDownloadsPage() throws Exception {
        // This store has no market-link filter, yet the first button must start its package, and
        // it must stay out of the picker.
        installStore("com.slideme.sam.manager", "SlideMe", false);
        installStore("com.example.store", "Example Store", true);
        // The name gives package and version, and the contents are what the installer's file must
        // hold at the end.
        VendorServerRule.write(new File(server.apks, "com.example.game-6.apk"), "game version 6");
        Market market = openMarket();

        market.findViewById(R.id.btnKurioMarket).performClick();
        assertEquals("com.slideme.sam.manager", shadowOf(market).getNextStartedActivity().getComponent().getPackageName());

        market.findViewById(R.id.btnOtherMarket).performClick();
        Intent picker = shadowOf(market).getNextStartedActivity();
        ActivityPickerActivity stores = Robolectric.buildActivity(ActivityPickerActivity.class, picker).setup().get();
        ListView list = stores.getListView();
        // The picker holds one entry because only Example Store declared the market filter.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Example Store", list.getAdapter().getItem(0).toString());
        // Clicking the single row must start that store's package.
        shadowOf(list).performItemClick(0);
        assertEquals("com.example.store", shadowOf(stores).getNextStartedActivity().getComponent().getPackageName());

        market.findViewById(R.id.btnDownloadMarket).performClick();
        Intent page = shadowOf(market).getNextStartedActivity();
        CustomWebView browser = Robolectric.buildActivity(CustomWebView.class, page).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.content);
        // The URL ending "&url=downloads" shows that the web view was sent to the downloads page.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&url=downloads"));
        // A download link on the page: the APK is saved and its installer started
        shadowOf(web).getDownloadListener().onDownloadStart(
                "http://updates.example:8080/UpdateCenter/servlet/UpdateCenterDownload?LANG=gb&NAME=com.example.game",
                "Mozilla/5.0", null, "application/vnd.android.package-archive", 14);
        // The download finishes off the main thread, so the test polls until the browser has
        // started an activity before taking that intent.
        VendorServerRule.waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null);
        Intent installer = shadowOf(browser).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data URI points at the saved file. Its text must equal the server's
        // com.example.game-6.apk, which shows that the NAME parameter com.example.game chose that
        // file.
        assertEquals("game version 6", new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath()), "UTF-8"));
    }

    /** With no other store that opens market links, "other markets" opens the downloads page. */
    @Test
    public void otherMarketsWithoutStoresOpenDownloadsPage() throws Exception {
        // No store is installed here, so nothing handles market links.
        Market market = openMarket();
        market.findViewById(R.id.btnOtherMarket).performClick();
        assertEquals(CustomWebView.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
    }
}
