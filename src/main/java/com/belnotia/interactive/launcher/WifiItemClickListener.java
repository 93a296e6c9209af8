/*
 * Records the tapped scan result as the network chosen in DialogWifiSetting, then enables or greys
 * the Connect button.
 */
package com.belnotia.interactive.launcher;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

/**
 * An OnItemClickListener for the SSID list
 */
final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final DialogWifiSetting setting;

    /**
     * Store the instance of the enclosing DialogWifiSetting
     *
     * @param setting The instance of the enclosing DialogWifiSetting
     */
    WifiItemClickListener(DialogWifiSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // While offline mode is on, list taps are ignored.
        if (setting.offlineFlag) return;
        setting.ssid = ((ScanResult) setting.wifiList.get(position)).SSID;
        setting.securityType = ((ScanResult) setting.wifiList.get(position)).capabilities;
        // selectedBssid is static on WifiListAdapter; notifyDataSetChanged redraws the rows so the
        // new selection shows.
        WifiListAdapter.selectedBssid = ((ScanResult) setting.wifiList.get(position)).BSSID;
        setting.adapter.notifyDataSetChanged();
        // Tapping the network whose BSSID equals checkedBssid disables Connect. Any other row, or
        // no checked network, enables it with the purple-off image.
        if (WifiListAdapter.checkedBssid != null && WifiListAdapter.checkedBssid.equals(((ScanResult) setting.wifiList.get(position)).BSSID)) {
            setting.connectEnabled = false;
            setting.connectButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
        } else {
            setting.connectEnabled = true;
            setting.connectButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
        }
    }
}
