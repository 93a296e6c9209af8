/*
 * Checks the Wi-Fi dialog opened from the start screen's header. The setup puts five scan results
 * on the shadow WifiManager: three open networks, one WPA2 and one WEP. It then opens the dialog
 * through the header button and delivers a scan-results broadcast. The tests pick rows and press
 * connect, answer the key prompt by passing DialogInput's result back by hand, and simulate a
 * wrong key with a supplicant error broadcast. They check the saved configurations, the toast text
 * and the Wi-Fi settings.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Wi-Fi dialog opened from the start screen's header. */
@RunWith(AppTestRunner.class)
public class WifiDialogTest {
    private WifiManager wifi;
    private DialogWifiSetting dialog;

    @Before
    public void openDialogWithScanResults() {
        AppFixture.reset();
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<>();
        // The capabilities string decides whether a network is open or needs a key.
        String[][] networks = {{"Home", "[ESS]"}, {"Office", "[WPA2-PSK-CCMP][ESS]"}, {"Cafe", "[ESS]"},
            {"Library", "[WEP][ESS]"}, {"Garden", "[ESS]"}};
        for (int i = 0; i < networks.length; i++) {
            ScanResult result = new ScanResult();
            result.SSID = networks[i][0];
            result.BSSID = "00:11:22:33:44:0" + i;
            result.capabilities = networks[i][1];
            // Index i gives BSSID ending 0i and level -40 - 20i: -40, -60, -80, -100 and -120.
            result.level = -40 - 20 * i;
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);

        LauncherStart start = Robolectric.buildActivity(LauncherStart.class).setup().get();
        start.findViewById(R.id.mVoice).performClick();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(DialogWifiSetting.class.getName(), opened.getComponent().getClassName());
        dialog = Robolectric.buildActivity(DialogWifiSetting.class, opened).setup().get();
        DialogWifiSetting.lastScanTime = -1;
        dialog.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling the looper delivers the scan broadcast so the list is filled before any test
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connectTo(int row) {
        ListView list = dialog.findViewById(R.id.mListView);
        // Selects the row with a null view, passing the row number as both position and id.
        list.performItemClick(null, row, row);
        AppFixture.tap(dialog.findViewById(R.id.mBtnConnect));
    }

    private WifiConfiguration saved(String ssid) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            // WifiConfiguration keeps SSIDs in double quotes, so the comparison adds them.
            if (config.SSID.equals("\"" + ssid + "\"")) return config;
        }
        return null;
    }

    @Test
    public void listsNetworksConnectsOpenOneAsksKeyOfSecuredOneAndDropsItOnWrongKey() {
        ListView list = dialog.findViewById(R.id.mListView);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Office", ((WifiListAdapter) list.getAdapter()).ssids.get(1));

        // Row 0, Home, is open: connecting saves its configuration without asking and records its
        // BSSID as connectingBssid.
        connectTo(0);
        assertNotNull(saved("Home"));
        assertEquals("00:11:22:33:44:00", WifiListAdapter.connectingBssid);

        // Row 1, Office, is WPA2: DialogInput.mode is set to 66 and the key prompt is started for
        // result.
        connectTo(1);
        assertEquals(66, DialogInput.mode);
        Intent ask = shadowOf(dialog).getNextStartedActivityForResult().intent;
        DialogInput input = Robolectric.buildActivity(DialogInput.class, ask).setup().get();
        ((EditText) input.findViewById(R.id.mInputEdit)).setText("secret key");
        input.findViewById(R.id.mInputOk).performClick();
        assertTrue(input.isFinishing());
        ShadowActivity shadowInput = shadowOf(input);
        // The input dialog was built as a separate activity, so its result code and intent are fed
        // back to the Wi-Fi dialog by hand.
        shadowOf(dialog).receiveResult(ask, shadowInput.getResultCode(), shadowInput.getResultIntent());
        WifiConfiguration office = saved("Office");
        assertNotNull(office);
        // A WPA2-PSK network must be saved with WPA_PSK key management.
        assertTrue(office.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        // An authentication error must remove the Office configuration and show string 36 through
        // FakeToast.
        dialog.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(saved("Office"));
        assertEquals(StringTable.getString(36), FakeToast.toastMessage);
    }

    @Test
    public void okNeedsANetworkOrStayOffline() {
        // With no network chosen and Wi-Fi still on, OK must leave the dialog open.
        AppFixture.tap(dialog.findViewById(R.id.mBtnOk));
        assertFalse(dialog.isFinishing());

        // Tapping the Wi-Fi checkbox must write CHOMP_WiFi as 2 and switch Wi-Fi off, after which
        // OK closes the dialog.
        AppFixture.tap(dialog.findViewById(R.id.mCbBoxWifi));
        assertEquals(2, Settings.System.getInt(dialog.getContentResolver(), "CHOMP_WiFi", 0));
        assertFalse(wifi.isWifiEnabled());
        AppFixture.tap(dialog.findViewById(R.id.mBtnOk));
        assertTrue(dialog.isFinishing());
    }
}
