/*
 * Dispatches clicks on the DialogWifiSetting buttons by view id. OK and Exit close the dialog,
 * reporting a result only during StartSetup. Connect hands off to
 * DialogWifiSetting.connectSelectedNetwork. The WiFi checkbox switches between offline mode and
 * active scanning. Forget removes the saved configuration of the selected network. The flags
 * hasActiveSsid, connectEnabled, offlineFlag and receiverRegistered are kept in step with the OK
 * and Connect images, which WifiSettingTouchListener also reads.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

/**
 * A View.OnClickListener that handles DialogWifiSetting Button actions
 */
final class WifiSettingClickListener implements View.OnClickListener {
    final DialogWifiSetting setting;
    /**
     * Used only to clear its own background when offline mode is switched off.
     */
    private final Button button;

    /**
     * Store the instance of the enclosing DialogWifiSetting and Button instances
     *
     * @param setting The instance of the enclosing DialogWifiSetting
     * @param button  The Button this View.OnClickListener is registered to
     */
    WifiSettingClickListener(DialogWifiSetting setting, Button button) {
        this.setting = setting;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        if (id == R.id.mBtnOk) {
            // OK does nothing until hasActiveSsid is set, which switching to offline mode also
            // does.
            if (setting.hasActiveSsid) {
                setting.spinnerView.clearAnimation();
                LauncherShare.canShowDialog = true;
                // Result 10000 is reported only during setup; outside setup the dialog just
                // closes.
                if (StartSetup.inSetup) {
                    setting.setResult(10000);
                }
                setting.finish();
            }
        } else if (id == R.id.mBtnExit) {
            setting.spinnerView.clearAnimation();
            LauncherShare.canShowDialog = true;
            // During setup, Exit reports RESULT_CANCELED to the caller.
            if (StartSetup.inSetup) {
                setting.setResult(Activity.RESULT_CANCELED);
            }
            setting.finish();
        } else if (id == R.id.mBtnConnect) {
            // Connect is ignored while greyed. Before connecting it clears the active network,
            // shows OK with disabled image 135, and unregisters the scan receiver only if
            // receiverRegistered says it is registered, since unregistering an unregistered
            // receiver throws.
            if (setting.connectEnabled) {
                setting.hasActiveSsid = false;
                setting.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(135)));
                LauncherShare.canShowDialog = true;
                if (setting.receiverRegistered) {
                    setting.unregisterReceiver(setting.scanReceiver);
                    setting.receiverRegistered = false;
                }
                DialogWifiSetting.connectSelectedNetwork(setting);
            }
        } else if (id == R.id.mCbBoxWifi) {
            // offlineFlag true means WiFi was turned off from this screen, so this tap turns it
            // back on. CHOMP_WiFi becomes 1, both BSSID marks are cleared, wifiConfigured 1 is
            // saved to the profile, Connect is greyed, and scanning starts with the spinner and
            // text 31 showing.
            if (setting.offlineFlag) {
                Settings.System.putInt(setting.getContentResolver(), "CHOMP_WiFi", 1);
                WifiListAdapter.checkedBssid = null;
                WifiListAdapter.selectedBssid = null;
                setting.adapter.notifyDataSetChanged();
                setting.offlineFlag = false;
                button.setBackgroundResource(0);
                setting.hasActiveSsid = false;
                setting.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(135)));
                LauncherShare.profile.wifiConfigured = 1;
                LauncherShare.loadOrSaveParentInfo(false, -1);
                setting.connectEnabled = false;
                setting.connectButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
                setting.spinnerView.startAnimation(setting.spinnerAnimation);
                setting.tvLooking.setText(StringTable.getString(31));
                setting.tvLooking.setVisibility(View.VISIBLE);
                setting.spinnerView.setVisibility(View.VISIBLE);
                setting.wifiHelper.enableWifi();
                setting.wifiHelper.startScan();
                // The receiver is created once and reused on later toggles.
                if (setting.scanReceiver == null) {
                    setting.scanReceiver = new DialogWifiSetting.WiFiScanReceiver(setting);
                }
                // The receiver listens for scan results, supplicant state changes and connectivity
                // changes; receiverRegistered tells later branches to unregister it.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                setting.registerReceiver(setting.scanReceiver, intentFilter);
                setting.receiverRegistered = true;
            } else {
                // Turning WiFi off sets CHOMP_WiFi to 2 and makes OK usable (hasActiveSsid true,
                // image 136) even without a network. It greys Connect, saves wifiConfigured 0,
                // clears the connecting and selected marks, and hides the spinner.
                Settings.System.putInt(setting.getContentResolver(), "CHOMP_WiFi", 2);
                setting.cbBoxWifi.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(13)));
                setting.offlineFlag = true;
                setting.hasActiveSsid = true;
                setting.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(136)));
                setting.connectEnabled = false;
                setting.connectButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
                LauncherShare.profile.wifiConfigured = 0;
                LauncherShare.loadOrSaveParentInfo(false, -1);
                WifiListAdapter.connectingBssid = null;
                WifiListAdapter.selectedBssid = null;
                setting.wifiHelper.disableWifi();
                setting.spinnerView.clearAnimation();
                setting.tvLooking.setVisibility(View.INVISIBLE);
                setting.spinnerView.setVisibility(View.INVISIBLE);
                // The list is cleared and a new adapter attached only when entries exist.
                if (setting.wifiList != null && setting.wifiList.size() > 0) {
                    setting.wifiList.clear();
                    setting.adapter = new WifiListAdapter(setting);
                    setting.wifiListView.setAdapter(setting.adapter);
                    setting.adapter.notifyDataSetChanged();
                }
                if (setting.receiverRegistered) {
                    setting.unregisterReceiver(setting.scanReceiver);
                    setting.receiverRegistered = false;
                }
            }
        } else if (id == R.id.mBtnWifiSettings) {
            // Opens the system WiFi picker; NEW_TASK lets it start in its own task.
            setting.startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (id == R.id.mBtnForget) {
            // Forget needs a current connection. findSavedConfig gets the quoted SSID, because
            // saved configurations hold SSIDs in double quotes, while the comparison below uses
            // setting.ssid unquoted.
            if (setting.wifiHelper.getSsid() != null) {
                String ssid = setting.ssid;
                String quoted_ssid = WifiHelper.quote(ssid);
                WifiConfiguration wifiConfig = DialogWifiSetting.findSavedConfig(setting, quoted_ssid);
                if (wifiConfig != null) {
                    // If the forgotten network is the one currently connected, OK is disabled with
                    // image 135 until another network is active.
                    if (setting.wifiHelper.getSsid().equals(ssid)) {
                        setting.hasActiveSsid = false;
                        setting.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(135)));
                    }
                    setting.connectEnabled = true;
                    setting.connectButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                    // The network is removed and the configuration saved through wifiHelper.
                    // checkedBssid is then cleared and the list redrawn, and Connect is re-enabled
                    // for this network.
                    setting.wifiHelper.removeNetwork(wifiConfig.networkId);
                    setting.wifiHelper.saveConfiguration();
                    WifiListAdapter.checkedBssid = null;
                    setting.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
