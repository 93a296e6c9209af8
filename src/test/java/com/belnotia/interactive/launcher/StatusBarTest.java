/*
 * Checks that the status bar follows the system broadcasts for battery, clock and Wi-Fi, using
 * real activities under Robolectric. broadcast sends an intent and then idles the main looper, so
 * the receivers have updated the views before each assertion. Icon checks compare the background
 * bitmap with the theme loader's bitmap by identity. The USB test first waits for the child home
 * screen's background load by polling a loading view, then drives the USB button through a battery
 * broadcast and a system setting.
 */
package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The status bar every screen shows follows the battery, the clock and the Wi-Fi while it is visible. */
@RunWith(AppTestRunner.class)
public class StatusBarTest {

    @Before
    public void setUp() {
        AppFixture.reset();
    }

    private static void broadcast(Activity screen, Intent intent) {
        screen.sendBroadcast(intent);
        // sendBroadcast only queues delivery under Robolectric; idling the main looper runs the
        // receivers now, which every assertion after a broadcast depends on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent battery(int level, int status) {
        // Health is fixed at good, so calls differ only in level and status, plus any extras the
        // caller adds to the returned intent.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
    }

    @Test
    public void batteryAndClockFollowTheDevice() {
        // setup() drives create, start and resume, so the screen is visible and its status bar
        // receivers are registered before the first broadcast.
        ActivityController<CustomerService> controller = Robolectric.buildActivity(CustomerService.class).setup();
        CustomerService screen = controller.get();
        TextView level = (TextView) screen.findViewById(R.id.mStatusBatteryText);
        // A level of 57 while discharging must read "57 %", with a space before the sign, and use
        // theme bitmap 155.
        broadcast(screen, battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("57 %", level.getText().toString());
        // assertSame requires the very Bitmap instance the theme loader returns, not just equal
        // pixels.
        assertSame(LauncherShare.themeLoader.getBitmap(155),
                ((BitmapDrawable) screen.findViewById(R.id.mStatusBattery).getBackground()).getBitmap());
        // At 96 % while charging, the icon must switch to a different theme bitmap, 163.
        broadcast(screen, battery(96, BatteryManager.BATTERY_STATUS_CHARGING));
        assertSame(LauncherShare.themeLoader.getBitmap(163),
                ((BitmapDrawable) screen.findViewById(R.id.mStatusBattery).getBackground()).getBitmap());

        // The clock keeps the device's 12/24-hour choice on every minute tick.
        TextView clock = (TextView) screen.findViewById(R.id.mStatusTime);
        Settings.System.putString(screen.getContentResolver(), Settings.System.TIME_12_24, "24");
        broadcast(screen, new Intent(Intent.ACTION_TIME_TICK));
        // In 24-hour mode the text must be exactly two digits, a colon and two digits, such as
        // 09:05.
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d\\d:\\d\\d"));
        Settings.System.putString(screen.getContentResolver(), Settings.System.TIME_12_24, "12");
        broadcast(screen, new Intent(Intent.ACTION_TIME_TICK));
        // In 12-hour mode the hour may have one or two digits, and AM or PM follows after one or
        // more non-word characters, such as 9:05 PM.
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{1,2}:\\d\\d\\W+[AP]M"));

        // Once the screen is stopped its status bar no longer listens.
        controller.pause().stop();
        // The label stays at "96 %", the last value received while the screen was running, so the
        // 12 % broadcast was not handled after pause and stop.
        broadcast(screen, battery(12, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("96 %", level.getText().toString());
    }

    @Test
    public void wifiIconShowsWhenTheJoinedNetworkIsInRange() {
        // The scan results and connection info are put on the shadow WifiManager before the screen
        // is built, so they are in place when the screen reads them.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.BSSID = "00:11:22:33:44:00";
        home.level = -60;
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        // The joined SSID "Home" matches the one scan result, which is what puts the joined
        // network in range.
        shadowOf(joined).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(joined);
        // The start screen, as every run opens it, scans for networks
        LauncherStart screen = Robolectric.buildActivity(LauncherStart.class).setup().get();
        // A connected Wi-Fi NetworkInfo in CONNECTIVITY_ACTION is what makes the status bar
        // re-check Wi-Fi here.
        broadcast(screen, new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        View icon = screen.findViewById(R.id.mStatusWifi);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The visible icon must use theme bitmap 177, compared by identity.
        assertSame(LauncherShare.themeLoader.getBitmap(177), ((BitmapDrawable) icon.getBackground()).getBitmap());
    }

    /** The child's home screen adds the USB button: it opens the tablet's USB storage unless a setting blocks it. */
    @Test
    public void childHomeUsbButtonOpensUsbStorageUnlessBlocked() throws Exception {
        // Sets up a child named Kid and opens a session for it, the state in which the child home
        // screen is started below.
        AppFixture.addChild("Kid", 0, "");
        AppFixture.openSession("Kid", 60);
        // A plain Activity is passed to buildDefaultLayout before LauncherChild is built.
        AppScreen.buildDefaultLayout(Robolectric.buildActivity(Activity.class).setup().get());
        LauncherChild child = Robolectric.buildActivity(LauncherChild.class).setup().get();
        // The home screen loads on a background thread, which posts the result to the main looper.
        View loading = child.findViewById(R.id.mBG);
        // Polls at most 200 times, 50 ms apart (about 10 seconds), while the loading view is
        // visible, idling the looper each time so the posted result gets applied.
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View usb = child.findViewById(R.id.mStatusUsb);
        // A charging broadcast that reports USB as the power source must leave the USB button
        // enabled.
        broadcast(child, battery(50, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        assertTrue(usb.isEnabled());
        usb.performClick();
        // getNextStartedActivity consumes the intent, so the later null check sees only what the
        // second click started.
        assertEquals("com.zc.action.CEI.ControlUSB", shadowOf(child).getNextStartedActivity().getAction());
        // With CHOMP_StorageUSB set to 1, the same click must start no activity at all.
        Settings.System.putInt(child.getContentResolver(), "CHOMP_StorageUSB", 1);
        usb.performClick();
        assertNull(shadowOf(child).getNextStartedActivity());
    }
}
