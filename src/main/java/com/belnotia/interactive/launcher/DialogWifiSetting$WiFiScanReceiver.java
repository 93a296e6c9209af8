package com.belnotia.interactive.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;

/**
 * Receives scan results, supplicant state and connectivity changes for one dialog, and updates its
 * list, buttons and saved Wi-Fi details.
 */
public class DialogWifiSetting$WiFiScanReceiver extends BroadcastReceiver {
	final DialogWifiSetting setting;

	public DialogWifiSetting$WiFiScanReceiver(DialogWifiSetting setting) {
		super();

		this.setting = setting;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		long currentTime = System.currentTimeMillis();
		String action = intent.getAction();
		
		if (action
        .equals(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))) {
	
			setting.wifiList = setting.wifiHelper.getScanResults();
			for (int idx = 0; idx < setting.wifiList.size(); ++idx) {
				if (setting.wifiHelper.getSsid() != null
						&& setting.wifiHelper.getBssid() != null
						&& setting.wifiList != null
						&& setting.wifiHelper.getBssid().compareTo(
								((ScanResult) setting.wifiList.get(idx)).BSSID) == 0) {						
					
					//check connected 
					WifiListAdapter.checkedBssid = ((ScanResult) setting.wifiList
							.get(idx)).BSSID;
					WifiListAdapter.connectingBssid = null;
					WifiListAdapter.scanState = 2;
					setting.adapter.notifyDataSetChanged();

					setting.hasActiveSsid = true;					
					setting.okButton.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.loadIconBitmap(0x88)));
					break;
				}
			}
			
			return;
						
		}
		
		// 代表扫描的结果发生变化，会发生在搜索的过程中扫描出一个新的AP，也有可能直到动作结束还是没有新的结果
		if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			// 处理消息
			if (DialogWifiSetting.lastScanTime == -1
					|| currentTime - DialogWifiSetting.lastScanTime > 10 * 1000) {
				DialogWifiSetting.lastScanTime = currentTime;
				// 重新获得扫描的结果
				setting.wifiHelper.refreshScanResults();

				setting.wifiList = setting.wifiHelper.getScanResults();
				setting.wifiConfigList = setting.wifiHelper
						.getConfiguredNetworks();

				if (setting.wifiList != null && setting.wifiList.size() > 0) {
					setting.spinnerView.clearAnimation();
					setting.tvLooking.setVisibility(View.INVISIBLE);
					setting.spinnerView.setVisibility(View.INVISIBLE);
					setting.wifiListView.setVisibility(View.VISIBLE);

					// Marks the row whose BSSID is the current connection as connected and
					// switches the OK button image.
					for (int idx = 0; idx < setting.wifiList.size(); ++idx) {
						if (setting.wifiHelper.getSsid() != null
								&& setting.wifiHelper.getBssid() != null
								&& setting.wifiList != null
								&& setting.wifiHelper.getBssid().compareTo(
										((ScanResult) setting.wifiList.get(idx)).BSSID) == 0) {						
							
							//check connected 
							WifiListAdapter.checkedBssid = ((ScanResult) setting.wifiList
									.get(idx)).BSSID;
							WifiListAdapter.connectingBssid = null;
							WifiListAdapter.scanState = 2;
							setting.adapter.notifyDataSetChanged();

							setting.hasActiveSsid = true;					
							setting.okButton.setBackgroundDrawable(new BitmapDrawable(
									LauncherShare.loadIconBitmap(0x88)));
							break;
						}
					}
				
					// If the selected access point has left the scan, the selection is dropped and
					// Connect is disabled.
					boolean flag = false;
					for (int idx = 0; idx < setting.wifiList.size(); ++idx) {
						if (WifiListAdapter.selectedBssid != null) {
							if (((ScanResult) setting.wifiList.get(idx)).BSSID
									.equals(WifiListAdapter.selectedBssid)) {
								flag = true;
								break;
							}
						}
					}

					if (flag == false) {
						WifiListAdapter.selectedBssid = null;
						setting.connectEnabled = false;
						setting.connectButton
								.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
					}

					// The body does not use idx, so every pass gives the same result. Connect is
					// enabled only when a row is selected and it is not the connected one.
					for (int idx = 0; idx < setting.wifiList.size(); ++idx) {

						if (WifiListAdapter.checkedBssid != null
								&& WifiListAdapter.selectedBssid != null
								&& WifiListAdapter.checkedBssid
										.equals(WifiListAdapter.selectedBssid)) {

							setting.connectEnabled = false;
							setting.connectButton
									.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
						} else if (WifiListAdapter.selectedBssid != null) {

							setting.connectEnabled = true;

							setting.connectButton
									.setBackgroundResource(R.drawable.key_rectangle_purple_off);
						}

					}

					setting.adapter.updateResults(setting.wifiList);
					setting.adapter.notifyDataSetChanged();

					// The metrics are reset because layoutWifiList subtracts the thumb height from
					// baseHeight. The table must match onCreate.
					if (LauncherShare.screenSize.compareTo("800*480") == 0) {
						setting.baseHeight = 219;
						setting.listBaseHeight = 153;
						setting.panelHeight = setting.baseHeight + 6;

						setting.panelWidth = 41;
						setting.itemWidth = 35;
						setting.rowOffset = 4;
					} else if (LauncherShare.screenSize.compareTo("800*600") == 0) {
						setting.baseHeight = 219;
						setting.listBaseHeight = 197;
						setting.panelHeight = setting.baseHeight + 6;

						setting.panelWidth = 41;
						setting.itemWidth = 35;
						setting.rowOffset = 4;
					} else {
						setting.baseHeight = 264;
						setting.listBaseHeight = 264;
						setting.panelHeight = setting.baseHeight + 8;

						setting.panelWidth = 53;
						setting.itemWidth = 45;
						setting.rowOffset = 5;
					}

					setting.currentHeight = setting.baseHeight;
					setting.layoutWifiList();

				} else {
					// An empty scan shows string 34 in place of the list.
					setting.spinnerView.clearAnimation();
					setting.spinnerView.setVisibility(View.INVISIBLE);
					setting.tvLooking.setVisibility(View.VISIBLE);
					setting.tvLooking.setText(StringTable.getString(34));
					setting.wifiListView.setVisibility(View.INVISIBLE);
				}
			}
		} 
		// 代表WifiManage的supplicant处于状态改变
		else if (intent.getAction()
			.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			SupplicantState state = (SupplicantState) intent
					.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

			// 是否有错误
			boolean supError = intent
					.hasExtra(WifiManager.EXTRA_SUPPLICANT_ERROR);
			int supErrCode = intent.getIntExtra(
					WifiManager.EXTRA_SUPPLICANT_ERROR, 0);

			if (supError || state == SupplicantState.INACTIVE) {
				DialogWifiSetting.advanceRetry();
				// advanceRetry wraps after 3, so the connecting marks are cleared on every third
				// failure.
				if (DialogWifiSetting.scanRetries == 3) {
					WifiListAdapter.connectingBssid = null;
					WifiListAdapter.checkedBssid = null;
					WifiListAdapter.scanState = 2;
					setting.adapter.notifyDataSetChanged();
				}
				
				// Code 1 is WifiManager.ERROR_AUTHENTICATING. The network added last is removed so
				// it is not retried with the wrong key.
				if (supErrCode == 1) {
					FakeToast.show(setting, StringTable
							.getString(36), FakeToast.toastDuration);

					WifiListAdapter.connectingBssid = null;
					WifiListAdapter.checkedBssid = null;
					WifiListAdapter.scanState = 2;

					setting.wifiHelper.removeNetwork(setting.networkId);
					setting.wifiHelper.saveConfiguration();
					setting.adapter.notifyDataSetChanged();
				}
			}
			intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

		}
		else if (intent.getAction()
				.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			
			ConnectivityManager connectivityManager = (ConnectivityManager) setting
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			 				
			NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();
			for (NetworkInfo info : netInfos) {
				
				// Only the WIFI entry is acted on. On CONNECTED, rows are refreshed from the
				// cached scan list without a new scan.
				if (info.getTypeName().contentEquals("WIFI")) {					
					
					NetworkInfo.State state = info.getState();
					
					String ssid = setting.wifiHelper.getSsid();
					
					if(state == NetworkInfo.State.CONNECTED){
						
						
						setting.wifiHelper.saveConfiguration();

						if (setting.wifiList != null) {
							setting.spinnerView.clearAnimation();
							setting.tvLooking.setVisibility(View.INVISIBLE);
							setting.spinnerView.setVisibility(View.INVISIBLE);
							setting.wifiListView.setVisibility(View.VISIBLE);

							for (int idx = 0; idx < setting.wifiList.size(); ++idx) {
								if (setting.wifiHelper.getSsid() != null
										&& setting.wifiHelper.getBssid() != null
										&& setting.wifiList != null
										&& setting.wifiHelper.getBssid().compareTo(
												((ScanResult) setting.wifiList.get(idx)).BSSID) == 0) {
									//check connected 
									WifiListAdapter.checkedBssid = ((ScanResult) setting.wifiList
											.get(idx)).BSSID;
									WifiListAdapter.connectingBssid = null;
									WifiListAdapter.scanState = 2;
									setting.adapter.notifyDataSetChanged();

									setting.hasActiveSsid = true;					
									setting.okButton.setBackgroundDrawable(new BitmapDrawable(
											LauncherShare.loadIconBitmap(0x88)));
									break;
								}
							}
						
							boolean flag = false;
							for (int idx = 0; idx < setting.wifiList.size(); ++idx) {
								if (WifiListAdapter.selectedBssid != null) {
									if (((ScanResult) setting.wifiList.get(idx)).BSSID
											.equals(WifiListAdapter.selectedBssid)) {
										flag = true;
										break;
									}
								}
							}

							if (flag == false) {
								WifiListAdapter.selectedBssid = null;
								setting.connectEnabled = false;
								setting.connectButton
										.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
							}

							for (int idx = 0; idx < setting.wifiList.size(); ++idx) {

								if (WifiListAdapter.checkedBssid != null
										&& WifiListAdapter.selectedBssid != null
										&& WifiListAdapter.checkedBssid
												.equals(WifiListAdapter.selectedBssid)) {

									setting.connectEnabled = false;
									setting.connectButton
											.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
								} else if (WifiListAdapter.selectedBssid != null) {

									setting.connectEnabled = true;

									setting.connectButton
											.setBackgroundResource(R.drawable.key_rectangle_purple_off);
								}

							}

							setting.adapter.updateResults(setting.wifiList);
							setting.adapter.notifyDataSetChanged();

						

						// 获得设置密码的wifi名
						LauncherShare.profile.question = setting.ssid;
						LauncherShare.profile.answer = setting.password;
						LauncherShare.profile.pendingSetting =  1;
						LauncherShare.loadOrSaveParentInfo(false, 0);
					}
					
					}if(state == NetworkInfo.State.DISCONNECTED){
						// A disconnect also advances the retry count shared with supplicant
						// failures.
						Log.d("WiFiScanReceiver", "Got state: " + state.toString() + " for ssid: "
								+ ssid);
						DialogWifiSetting.advanceRetry();
						
					} 
					
				}
			
			}
		}
	}
}
