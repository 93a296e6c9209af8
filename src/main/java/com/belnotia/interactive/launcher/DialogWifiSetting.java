/*
 * Shows a full-screen Wi-Fi picker: it scans for networks, lists the results through
 * WifiListAdapter, connects to open, WPA or WEP networks, and once Wi-Fi reports CONNECTED it
 * saves the chosen SSID and password into the launcher profile. The nested WiFiScanReceiver does
 * the updating. It is registered in onResume and after each connect attempt, and unregistered in
 * onPause; it refreshes the list, the Connect and OK buttons, and the scroll thumb. The list state
 * is shared through static fields on WifiListAdapter (selectedBssid, connectingBssid,
 * checkedBssid, scanState) and the static retry and scan-time counters here. layoutWifiList uses
 * up baseHeight, so the size fields must be reset before each call.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class DialogWifiSetting extends Activity {
	/**
	 * Only ever 0 in this class, so the view setup in onCreate always runs.
	 */
	private int stateFlag = 0;
	ListView wifiListView;

	WifiHelper wifiHelper;

	Animation spinnerAnimation;
	WifiListAdapter adapter;
	Button connectButton;
	boolean connectEnabled = false;
	String ssid;
	String password = "";
	String securityType = null;

	int networkId;

	/**
	 * Raw ScanResult objects from the last handled scan. It stays null until the receiver fills
	 * it, which makes connectSelectedNetwork start a new scan instead of connecting.
	 */
	List wifiList = null;
	/**
	 * Configured networks read together with wifiList. Like wifiList, it is null until the first
	 * handled scan broadcast.
	 */
	List wifiConfigList = null;
	ImageView spinnerView;

	private ImageView wifiIcon, wifiListBg;

	private AbsoluteLayout layout;

	ImageView scrollBg, scrollIcon;
	Button okButton;

	private Button exitButton, forgetButton, wifiSettingsButton, bgButton, cbBoxWifiBg;

	private TextView tvWifiTheseIs, tvStayOffline;

	TextView tvLooking;

	Button cbBoxWifi, barCursor = null;

	/**
	 * Set once the receiver finds the current BSSID in the scan results; nothing in this class
	 * clears it.
	 */
	boolean hasActiveSsid = false;
	private boolean unusedFlag = false;
	/**
	 * Width of the scroll bar background.
	 */
	int panelWidth;
	/**
	 * baseHeight starts as the thumb's full track height and is reduced by layoutWifiList to the
	 * travel left after the thumb. panelHeight is the scroll background height, which is
	 * baseHeight plus a 6 or 8 pixel margin.
	 */
	int baseHeight, iconGrabY, panelHeight;
	/**
	 * Current height of the scroll thumb.
	 */
	int currentHeight;
	/**
	 * Thumb width and also its minimum height. rowOffset is how many rows fit without scrolling.
	 */
	int itemWidth;
	int rowOffset, cursorGrabY, listBaseHeight;
	/**
	 * Counts connection failures in a cycle of 0 to 3; see advanceRetry.
	 */
	static int scanRetries = 0;
	/**
	 * -1 means no scan-results broadcast has been handled yet. The receiver handles at most one
	 * per 10 seconds; onCreate clears it, so each new dialog handles its first broadcast.
	 */
	static long lastScanTime = -1;

	boolean offlineFlag = false;

	/**
	 * Guards registerReceiver and unregisterReceiver so that neither runs twice. Unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	boolean receiverRegistered = false;

	/**
	 * Connects to the network chosen in the list. A secured network that is
	 * not saved yet asks for its password first.
	 */
	static void connectSelectedNetwork(DialogWifiSetting setting) {
		// When either list is still null, the else branch only logs and rescans. A later scan
		// broadcast fills the lists, and the user's next press then connects.
		if (setting.wifiConfigList != null && setting.wifiConfigList.size() >= 0
				&& setting.wifiList != null && setting.wifiList.size() >= 0) {
			String securityType = setting.securityType;
			// A type string containing "WPA" (which also covers "WPA2") or "WEP", and not "Open",
			// counts as secured. For example "[WPA2-PSK-CCMP]" takes this branch, while "" or null
			// goes to connect(ssid, null) as an open network.
			if (securityType != null
					&& (securityType == null || securityType.length() != 0)
					&& (securityType.contains("WPA")
							|| securityType.contains("WPA2") || securityType
								.contains("WEP"))
					&& !securityType.contains("Open")) {
				// Mode handed to DialogInput before it is started.
				DialogInput.mode = 66;
				WifiConfiguration savedConfig = null;
				List<WifiConfiguration> networks = setting.wifiHelper.getSavedNetworks();
				for (WifiConfiguration config : networks) {
					// Saved SSIDs are stored in quotes, so the plain ssid is quoted before
					// comparing.
					if (config.SSID.equals(WifiHelper.quote(setting.ssid))) {
						savedConfig = config;
						break;
					}
				}

				if (savedConfig == null) {
					// canShowDialog keeps a second password dialog from opening while one is
					// already up. The answer comes back in onActivityResult with request code 947.
					if (LauncherShare.canShowDialog) {
						LauncherShare.canShowDialog = false;
						setting.startActivityForResult(new Intent(setting,
								DialogInput.class), 947);
					}
					return;
				}

				// scanState 0 and connectingBssid mark the selected row as connecting until the
				// receiver sets scanState to 2.
				WifiListAdapter.scanState = 0;
				WifiListAdapter.connectingBssid = WifiListAdapter.selectedBssid;
				setting.adapter.notifyDataSetChanged();
				// If the saved id is invalid, a failure toast is shown. Otherwise the saved network is
				// enabled, saved and reconnected.
				setting.networkId = savedConfig.networkId;
				if (setting.networkId < 0) {
					setting.wifiHelper.removeNetwork(setting.networkId);
					setting.wifiHelper.saveConfiguration();
					FakeToast.show(setting, StringTable.getString(36), FakeToast.toastDuration);
				} else {
					setting.wifiHelper.enableNetwork(setting.networkId);
					setting.wifiHelper.saveConfiguration();
					setting.wifiHelper.reconnect();
				}

				// Registers the same receiver and actions as onResume, so the outcome of this
				// attempt is reported even if the dialog has not been resumed since the last
				// pause.
				if (setting.scanReceiver == null) {
					setting.scanReceiver = new WiFiScanReceiver(setting);
				}

				if (!setting.receiverRegistered) {
					IntentFilter filter = new IntentFilter();
					filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
					filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
					filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

					setting.registerReceiver(setting.scanReceiver, filter);
					setting.receiverRegistered = true;
				}
				return;
			}

			setting.connect(setting.ssid, null);
		} else {
			Log.e("LauncherTest", "======mWifiConfigStr : " + setting.wifiConfigList);
			Log.e("LauncherTest", "--------mWifiListStr : " + setting.wifiList);
			setting.wifiHelper.startScan();
		}
	}

	/**
	 * Passes ssid to findConfigBySsid unchanged, so it must already be in the quoted form the
	 * saved configurations use.
	 */
	static WifiConfiguration findSavedConfig(DialogWifiSetting setting, String ssid) {
		return setting.findConfigBySsid(ssid);
	}

	/**
	 * Volume and camera keys are consumed here, and HOME returns false so that onKeyUp can handle
	 * it.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		case KeyEvent.KEYCODE_HOME:
			return false;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Adds config as a network and starts connecting to it; the result is the new network id, or
	 * -1. Any saved entry with the same quoted SSID is removed first, so that addNetwork does not
	 * leave two entries for one network. connect turns a -1 result into scanState 2.
	 */
	private int connectNetwork(WifiConfiguration config) {
		WifiConfiguration foundConfig = findConfigBySsid(config.SSID);

		wifiHelper.disconnect();

		if (foundConfig != null) {
			wifiHelper.removeNetwork(foundConfig.networkId);
			wifiHelper.saveConfiguration();
		}

		networkId = wifiHelper.addNetwork(config);
		if (networkId >= 0) {
			// A successful add starts a new retry cycle for the supplicant failure count.
			scanRetries = 0;
			List<WifiConfiguration> networks = wifiHelper.getSavedNetworks();

			// The saved list is searched by SSID to find the entry that was just added. That entry
			// is then enabled and reconnected.
			for (WifiConfiguration result : networks) {
				if (result.SSID == null || !result.SSID.equals(config.SSID)) {
					continue;
				}

				wifiHelper.disconnect();

				wifiHelper.enableNetwork(result.networkId);
				wifiHelper.reconnect();
				break;
			}
		} else {
			wifiHelper.removeNetwork(config.networkId);
			wifiHelper.saveConfiguration();
			FakeToast.show(this, StringTable.getString(36), FakeToast.toastDuration);
			return -1;
		}
		return networkId;
	}

	/**
	 * Builds a base configuration with every allowed set cleared, the quoted SSID and the selected
	 * BSSID. Callers add the security-specific fields.
	 */
	private static WifiConfiguration buildConfiguration(WifiNetworkEntry entry) {
		WifiConfiguration config = new WifiConfiguration();

		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = WifiHelper.quote(entry.getSsid());
		config.hiddenSSID = false;
		config.BSSID = WifiListAdapter.selectedBssid;
		return config;
	}

	/**
	 * Compares exactly, with no quoting. A saved entry with a null SSID would throw here.
	 */
	private WifiConfiguration findConfigBySsid(String ssid) {
		List<WifiConfiguration> configList = wifiHelper.getSavedNetworks();
		for (WifiConfiguration config : configList) {
			if (config.SSID.equals(ssid)) {
				return config;
			}
		}

		return null;
	}

	/**
	 * Shows a button and wires the shared click and touch listeners to it. The background depends
	 * on bgImageId: -1 removes it, a value above 1000 is treated as an Android resource id (those
	 * are large, such as R.drawable ids), and any other value is an index into the theme loader.
	 * For example, 0x87 (135) loads theme bitmap 135.
	 */
	private Button createButton(int btnId, int bgImageId) {
		Button btn = (Button) findViewById(btnId);
		btn.setVisibility(View.VISIBLE);

		btn.setOnClickListener(new WifiSettingClickListener(this, btn));
		btn.setOnTouchListener(new WifiSettingTouchListener(this, btn));

		if (bgImageId == -1) {
			btn.setBackgroundResource(0);
		} else if (bgImageId > 1000) {
			btn.setBackgroundResource(bgImageId);
		} else {
			btn.setBackgroundDrawable(new BitmapDrawable(
					LauncherShare.themeLoader.getBitmap(bgImageId)));
		}

		return btn;
	}

	private ImageView findImageView(int id) {
		ImageView iv = (ImageView) findViewById(id);
		iv.setVisibility(View.VISIBLE);

		return iv;
	}

	private TextView findTextView(int id) {
		TextView tv = (TextView) findViewById(id);
		tv.setVisibility(View.VISIBLE);

		return tv;
	}

	/**
	 * Cycles the counter 0, 1, 2, 3, then back to 0 on the fourth call. The receiver acts when the
	 * count reaches exactly 3, so it reacts once every four failures.
	 */
	public static void advanceRetry() {
		scanRetries++;
		if (scanRetries > 3) {
			scanRetries = 0;
		}
	}

	/**
	 * Picks the security type from securityType, builds a WifiConfiguration for it, and hands it
	 * to connectNetwork. The row is marked as connecting first. A failed add marks it finished
	 * with scanState 2, and the receiver is registered afterwards so it can report the outcome.
	 */
	private void connect(String ssid, String password) {
		WifiListAdapter.scanState = 0;
		WifiListAdapter.connectingBssid = WifiListAdapter.selectedBssid;
		adapter.notifyDataSetChanged();
		String securityType = this.securityType;
		int networkIDresult;
		WifiSecurityType type = WifiSecurityType.NETWORK_INVALID;
		if (securityType != null
				&& (securityType == null || securityType.length() != 0)
				&& (securityType.contains("WPA")
						|| securityType.contains("WPA2") || securityType
							.contains("WEP"))
				&& !securityType.contains("Open")) {
			// The WPA check comes first, so a string naming both WPA and WEP is treated as WPA.
			if (securityType.contains("WPA")) {
				type = WifiSecurityType.NETWORK_WPA;
			} else if (securityType.contains("WEP")) {
				type = WifiSecurityType.NETWORK_WEP;
			}
		} else {

			type = WifiSecurityType.NETWORK_NOPASS;
		}
		WifiNetworkEntry result = new WifiNetworkEntry(this, ssid, password,
				type);

		// An empty SSID or an invalid type never reaches the Wi-Fi service and is reported as -1.
		if (result.getSsid() == null || result.getSsid().length() == 0) {
			networkIDresult = -1;

		} else if (result.getSecurityType() == WifiSecurityType.NETWORK_INVALID) {
			networkIDresult = -1;
		} else if (result.getCapabilities() == null
				|| result.getCapabilities().length() == 0
				|| result.getSecurityType() == null
				|| result.getSecurityType() == WifiSecurityType.NETWORK_NOPASS) {
			WifiConfiguration config = buildConfiguration(result);
			config.wepKeys[0] = "";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
			networkIDresult = connectNetwork(config);

		} else if (result.getSecurityType() == WifiSecurityType.NETWORK_WPA) {
			WifiConfiguration config = buildConfiguration(result);
			String key = result.getCapabilities();
			// Exactly 64 hex digits are passed as a raw PSK. Any other text is quoted so that it
			// is treated as a passphrase; for example, "secret123" becomes "\"secret123\"".
			if (key.matches("[0-9A-Fa-f]{64}")) {
				config.preSharedKey = key;
			} else {
				config.preSharedKey = WifiHelper.quote(key);
			}

			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			networkIDresult = connectNetwork(config);
		} else {
			WifiConfiguration config = buildConfiguration(result);

			String key = result.getCapabilities();
			boolean ishex = false;
			if (key != null) {
				int length = key.length();
				// WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
				if ((length == 10 || length == 26 || length == 58) && key != null) {
					ishex = true;
					for (int k = key.length() - 1; k >= 0; k--) {
						char c = key.charAt(k);
						if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') 
								|| (c >= 'a' && c <= 'f'))) {
							ishex = false;							
							break;
						}
					}
				}
			}
			if (ishex) {
				// Hex passwords that are 5/13/29 characters should not be quoted.
				// Otherwise, we assume that the password is a string that should
				// be quoted.
				config.wepKeys[0] = key;
			} else {
				config.wepKeys[0] = WifiHelper.quote(key);
			}

			config.status = WifiConfiguration.Status.ENABLED;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
			networkIDresult = connectNetwork(config);

		}

		// Only a rejected add ends the connecting state here. A successful add waits for the
		// supplicant or connectivity broadcasts.
		if (networkIDresult == -1) {
			WifiListAdapter.scanState = 2;
			adapter.notifyDataSetChanged();
		}

		if (scanReceiver == null) {
			scanReceiver = new WiFiScanReceiver(this);
		}

		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			registerReceiver(scanReceiver, filter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 获取输入的password
		if (requestCode == 947 && resultCode == 10000) {
			password = DialogInput.resultText;

			String pw = "\"" + DialogInput.resultText + "\"";
			connect(ssid, pw);
			
		}if (requestCode == 121 && resultCode == 10000) {
			LauncherShare.exitLauncher(this, true, true);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {

		// Stops the spinner and allows dialogs again before closing. In setup mode the caller
		// receives RESULT_CANCELED.
		spinnerView.clearAnimation();

		LauncherShare.canShowDialog = true;

		if (StartSetup.inSetup) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogwifisetting);

		// Sets the size table for the three layouts. For example, 800*480 gives baseHeight 219 and
		// panelHeight 225, while the default gives 264 and 272. The receiver repeats this table
		// before each layoutWifiList call.
		if (LauncherShare.screenSize.compareTo("800*480") == 0) {
			baseHeight = 219;
			listBaseHeight = 153;
			panelHeight = baseHeight + 6;

			panelWidth = 41;
			itemWidth = 35;
			rowOffset = 4;
		} else if (LauncherShare.screenSize.compareTo("800*600") == 0) {
			baseHeight = 219;
			listBaseHeight = 197;
			panelHeight = baseHeight + 6;

			panelWidth = 41;
			itemWidth = 35;
			rowOffset = 4;
		} else {
			baseHeight = 264;
			listBaseHeight = 264;
			panelHeight = baseHeight + 8;

			panelWidth = 53;
			itemWidth = 45;
			rowOffset = 5;
		}

		currentHeight = baseHeight;

		if (stateFlag == 0) {
			layout = (AbsoluteLayout) findViewById(R.id.mLayout);
			layout.setBackgroundColor(0x80000000);

			bgButton = (Button) findViewById(R.id.mBG);
			bgButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare
					.loadIconBitmap(28)));

			wifiListView = (ListView) findViewById(R.id.mListView);
			wifiListView.setVisibility(View.VISIBLE);
			wifiListView.setItemsCanFocus(true);
			wifiListView.setOnItemClickListener(new WifiItemClickListener(this));
			wifiListView.setOnScrollListener(new WifiListScrollListener(this));

			// Values below 1000, such as 0x87 and 0x58, are theme bitmap indices, as in
			// createButton.
			okButton = createButton(R.id.mBtnOk, 0x87);
			exitButton = createButton(R.id.mBtnExit, 0x58);
			tvWifiTheseIs = findTextView(R.id.mTvWifiTheseIs);
			tvWifiTheseIs.setText(StringTable.getString(28));

			wifiIcon = findImageView(R.id.mWifiIcon);
			wifiIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare
					.loadIconBitmap(66)));

			wifiListBg = findImageView(R.id.mWifiList);
			wifiListBg.setBackgroundResource(R.drawable.frameblockoutlineblue);

			connectButton = createButton(R.id.mBtnConnect,
					R.drawable.key_rectangle_purple_grey);
			connectButton.setText(StringTable.getString(30));

			tvStayOffline = findTextView(R.id.mTvStayOffline);
			tvStayOffline.setText(StringTable.getString(29));

			cbBoxWifi = createButton(R.id.mCbBoxWifi, -1);
			cbBoxWifiBg = createButton(R.id.mCbBoxWifiBG, 0x0a);

			tvLooking = findTextView(R.id.mTvLooking);
			tvLooking.setGravity(Gravity.CENTER_HORIZONTAL);
			tvLooking.setText(StringTable.getString(31));

			spinnerView = findImageView(R.id.mIvSpinner);
			spinnerView.setBackgroundDrawable(new BitmapDrawable(LauncherShare
					.loadIconBitmap(144)));

			forgetButton = createButton(R.id.mBtnForget,
					R.drawable.key_rectangle_purple_off);
			forgetButton.setText(StringTable.getString(33));

			wifiSettingsButton = createButton(R.id.mBtnWifiSettings,
					R.drawable.key_rectangle_purple_off);
			wifiSettingsButton.setText(StringTable.getString(32));

			scrollBg = findImageView(R.id.mIvScrollBG);

			//set progressbar size
			int topHeight, middleHeight, bottomHeight, bottomTop;
			// Crops the top cap, middle and bottom cap from theme bitmap 49 for the scroll
			// background.
			if (LauncherShare.screenSize.compareTo("1024*720") == 0 || LauncherShare.screenSize.compareTo("1024*768") == 0) {
				topHeight = 27;
				middleHeight = 361;
				bottomHeight = topHeight;
				bottomTop = 388;
			} else {
				topHeight = 20;
				middleHeight = 280;
				bottomHeight = topHeight;
				bottomTop = 305;
			}

			Bitmap refBitmap = LauncherShare.loadIconBitmap(49);
			Bitmap outBitmap = Bitmap.createBitmap(panelWidth, panelHeight, Bitmap.Config.ARGB_8888);
			Bitmap topBitmap = Bitmap.createBitmap(refBitmap, 0, 0, panelWidth,
					topHeight);
			Bitmap poolBitmap = Bitmap.createBitmap(refBitmap, 0, topHeight,
					panelWidth, middleHeight);
			Bitmap bottomBitmap = Bitmap.createBitmap(refBitmap, 0,
					bottomTop, panelWidth, bottomHeight);

			// Draws the caps at their own height and stretches the middle into the gap. On 800*480
			// the top 20 rows land at 0, the bottom 20 at 205, and 280 source rows are squeezed
			// into rows 20 to 205.
			Canvas canvas = new Canvas(outBitmap);
			canvas.drawBitmap(topBitmap, 0, 0, null);
			canvas.drawBitmap(bottomBitmap, 0, panelHeight - bottomHeight, null);
			Rect dstRect = new Rect(0, topHeight, panelWidth, panelHeight
					- bottomHeight);
			Rect srcRect = new Rect(0, 0, panelWidth, middleHeight);

			canvas.drawBitmap(poolBitmap, srcRect, dstRect, null);
			scrollBg.setBackgroundDrawable(new BitmapDrawable(outBitmap));

			scrollIcon = findImageView(R.id.mIvScrollIcon);
			barCursor = (Button) findViewById(R.id.btnBarCursor);

			// Runs before the adapter exists, so it returns at once. The real thumb layout happens
			// after the first scan.
			layoutWifiList();

			scrollIcon.setOnTouchListener(touchListener);
			barCursor.setOnTouchListener(touchListener);
			barCursor.bringToFront();

			LinearInterpolator interpolator = new LinearInterpolator();
			// One full turn per second around the view's centre, repeated until clearAnimation is
			// called.
			spinnerAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			spinnerAnimation.setDuration(1000);
			spinnerAnimation.setRepeatCount(Animation.INFINITE);
			spinnerAnimation.setInterpolator(interpolator);
			spinnerView.setAnimation(spinnerAnimation);
			wifiHelper = new WifiHelper(this);
			// 将wifi基本属性装入信息列表
			adapter = new WifiListAdapter(this);
			wifiListView.setAdapter(adapter);
			// 不选中任何列表项
			WifiListAdapter.selectedBssid = null;
			// During setup, CHOMP_WiFi is set to 1 and Wi-Fi is switched on. Otherwise a stored 12
			// or 2 keeps the dialog offline: Wi-Fi is switched off, the spinner is hidden and the
			// checkbox shows image 13. Any other value switches Wi-Fi on and starts the spinner.
			if (StartSetup.inSetup) {
				Settings.System.putInt(getContentResolver(),
						"CHOMP_WiFi", 1);
				spinnerView.startAnimation(spinnerAnimation);
				wifiHelper.enableWifi();
			} else {
				int stat = Settings.System.getInt(getContentResolver(),
						"CHOMP_WiFi",
						0);
				if (stat == 12
						|| stat == 2) {
					cbBoxWifi.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.loadIconBitmap(13)));
					wifiHelper.disableWifi();
					spinnerView.clearAnimation();
					spinnerView.setVisibility(View.INVISIBLE);
					tvLooking.setVisibility(View.INVISIBLE);
					offlineFlag = true;
				} else {
					cbBoxWifi.setBackgroundDrawable(null);
					spinnerView.startAnimation(spinnerAnimation);

					wifiHelper.enableWifi();
					offlineFlag = false;

				}
			}
			// Shares this helper with the rest of the launcher through LauncherShare.
			LauncherShare.wifiHelper = wifiHelper;
		}

		// Clears the last password result and the scan throttle, so that a new dialog neither
		// reuses old text nor skips its first scan broadcast.
		DialogInput.resultText = null;
		lastScanTime = -1;

		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(),
				DialogWifiSetting.this);
	}

	/**
	 * OnTouch listener
	 */
	private View.OnTouchListener touchListener = new DialogWifiSettingScrollTouch(
			this);

	/**
	 * Show and update the container and progressbar
	 */
	final void layoutWifiList() {

		// Sizes the scroll thumb from the row count and shows it only when there are more rows
		// than fit. The thumb is 50 pixels shorter for each extra row and never shorter than
		// itemWidth. For example, on 800*480 with 6 rows there are 2 extra, so 219 - 100 = 119.
		// With 10 rows, 219 - 300 is below 35, so the thumb is 35.
		if (adapter == null)
			return;
		int count = adapter.getCount();
		int offset = count - rowOffset;
		if (offset > 0) {
			scrollBg.setVisibility(View.VISIBLE);
			scrollIcon.setVisibility(View.VISIBLE);
			barCursor.setVisibility(View.VISIBLE);
			int topHeight, middleHeight, bottomHeight, bottomTop;
			AbsoluteLayout.LayoutParams ivParams = (AbsoluteLayout.LayoutParams) scrollIcon
					.getLayoutParams();
			ivParams.height = baseHeight - offset * 50;
			if (ivParams.height < itemWidth)
				ivParams.height = itemWidth;

			currentHeight = ivParams.height;
			// baseHeight now holds the travel left for the thumb; 219 with a 119 thumb leaves 100.
			// A second call without resetting it would shrink the thumb further.
			baseHeight -= ivParams.height;
			scrollIcon.layout(ivParams.x, ivParams.y,
					ivParams.x + ivParams.width, ivParams.y + ivParams.height);

			//set progressbar size
			if (LauncherShare.screenSize.compareTo("1024*720") == 0 || LauncherShare.screenSize.compareTo("1024*768") == 0) {
				topHeight = 23;
				middleHeight = 197;
				bottomHeight = topHeight;
				bottomTop = 220;
			} else {
				topHeight = 18;
				middleHeight = 150;
				bottomHeight = topHeight;
				bottomTop = 172;
			}
			// The thumb is a three-part stretch of theme bitmap 75, using the same cap method as
			// the background in onCreate.
			Bitmap refBitmap = LauncherShare.loadIconBitmap(75);

			Bitmap outBitmap = Bitmap.createBitmap(itemWidth,
					currentHeight, Bitmap.Config.ARGB_8888);
			Bitmap topBitmap = Bitmap.createBitmap(refBitmap, 0, 0,
					itemWidth, topHeight);
			Bitmap poolBitmap = Bitmap.createBitmap(refBitmap, 0, topHeight,
					itemWidth, middleHeight);
			
			Bitmap bottomBitmap = Bitmap.createBitmap(refBitmap, 0,
					bottomTop, itemWidth, bottomHeight);
			
			Canvas canvas = new Canvas(outBitmap);
			canvas.drawBitmap(topBitmap, 0, 0, null);
			canvas.drawBitmap(bottomBitmap, 0, currentHeight - bottomHeight,
					null);
			Rect dstRect = new Rect(0, topHeight, itemWidth, currentHeight
					- bottomHeight);
			Rect srcRect = new Rect(0, 0, itemWidth, middleHeight);
			canvas.drawBitmap(poolBitmap, srcRect, dstRect, null);

			
			scrollIcon.setBackgroundDrawable(new BitmapDrawable(outBitmap));



			
			AbsoluteLayout.LayoutParams barParams = (AbsoluteLayout.LayoutParams) barCursor
					.getLayoutParams();
			// The touch target is kept at least 80 pixels tall and centred on the thumb. A 35
			// pixel thumb gives (80 - 35) / 2 = 22, so the target starts 22 pixels higher.
			if (currentHeight < 80) {
				int offset80 = (80 - currentHeight) / 2;
				barParams.y = ivParams.y - offset80;
				barParams.height = 80;
			} else {
				barParams.y = ivParams.y;
				barParams.height = ivParams.height;
			}
			barCursor.layout(barParams.x, barParams.y, barParams.x
					+ barParams.width, barParams.y + barParams.height);

			barCursor.setBackgroundDrawable(null);
		} else {
			scrollBg.setVisibility(View.GONE);
			scrollIcon.setVisibility(View.GONE);
			barCursor.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// HOME stops the spinner. In setup it leaves the launcher; otherwise it only closes this
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			spinnerView.clearAnimation();
			if (StartSetup.inSetup) {
				LauncherShare.exitLauncher(this, true, true);
			} else {
				finish();
			}

		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause() {
		// Releases the Wi-Fi lock and stops broadcasts from reaching a paused dialog. onResume
		// takes the lock again and registers the receiver again.
		wifiHelper.releaseWifiLock();

		if (receiverRegistered) {
			unregisterReceiver(scanReceiver);
			receiverRegistered = false;
		}

		super.onPause();
	}

	BroadcastReceiver scanReceiver;

	@Override
	public void onResume() {
		Window win = getWindow();
		// ORs the raw 0x80000000 flag and fullscreen into the existing window flags, then applies
		// them.
		win.getAttributes().flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		win.setAttributes(win.getAttributes());
		win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		// The lock must be created before it is acquired. The scan is then started so that a fresh
		// SCAN_RESULTS broadcast follows.
		wifiHelper.createWifiLock();
		wifiHelper.acquireWifiLock();
		wifiHelper.startScan();

		if (scanReceiver == null) {
			scanReceiver = new WiFiScanReceiver(this);
		}

		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			// 监控扫描到的wifi网络发生变化 (SCAN_RESULTS_AVAILABLE_ACTION)广播
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			registerReceiver(scanReceiver, filter);
			receiverRegistered = true;
		}

		super.onResume();
	}

public static class WiFiScanReceiver extends BroadcastReceiver {
	final DialogWifiSetting setting;

	public WiFiScanReceiver(DialogWifiSetting setting) {
		super();

		this.setting = setting;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Read once so that the 10 second throttle measures from the time the broadcast arrived.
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

					// A scan row whose BSSID equals the current connection becomes the checked
					// row. This ends the connecting state and gives the OK button theme image
					// 0x88.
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
				
					// If the selected BSSID is not in the new results, the selection is dropped
					// and Connect is greyed out.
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

					if (!flag) {
						WifiListAdapter.selectedBssid = null;
						setting.connectEnabled = false;
						setting.connectButton
								.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
					}

					// Connect is enabled only when a row is selected and it is not the connected
					// one. Each pass of the loop makes the same check, so the last pass decides
					// the result.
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

					// Resets the size table before laying out again, because the previous
					// layoutWifiList call used up baseHeight.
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
					// An empty scan hides the list and the spinner, and shows string 34 in the
					// Looking text instead.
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

			// Both an error and an INACTIVE state count as one failure. On the third one, the
			// connecting and checked marks are cleared.
			if (supError || state == SupplicantState.INACTIVE) {
				DialogWifiSetting.advanceRetry();
				if (DialogWifiSetting.scanRetries == 3) {
					WifiListAdapter.connectingBssid = null;
					WifiListAdapter.checkedBssid = null;
					WifiListAdapter.scanState = 2;
					setting.adapter.notifyDataSetChanged();
				}
				
				// Error code 1 is WifiManager.ERROR_AUTHENTICATING. The network saved for this
				// attempt is removed, so a later attempt does not reuse the rejected key.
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
			 				
			// Only entries whose type name is "WIFI" are handled. The other network types are
			// skipped.
			NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();
			for (NetworkInfo info : netInfos) {
				
				if (info.getTypeName().contentEquals("WIFI")) {					
					
					NetworkInfo.State state = info.getState();
					
					String ssid = setting.wifiHelper.getSsid();
					
					if(state == NetworkInfo.State.CONNECTED){
						
						
						// Once connected, the configuration is saved, and the list and buttons are
						// refreshed as for a scan. This only happens when scan results have
						// already been loaded.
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

							if (!flag) {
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
						if (setting.ssid != null) {
							// The profile takes the SSID and the unquoted password only when the
							// user chose a network in this dialog. loadOrSaveParentInfo(false, 0)
							// then writes it.
							LauncherShare.profile.wifiSsid = setting.ssid;
							LauncherShare.profile.wifiPassword = setting.password;
							LauncherShare.profile.wifiConfigured =  1;
							LauncherShare.loadOrSaveParentInfo(false, 0);
						}
					}
					
					}if(state == NetworkInfo.State.DISCONNECTED){
						Log.d("WiFiScanReceiver", "Got state: " + state.toString() + " for ssid: "
								+ ssid);
						// Each DISCONNECTED report moves the shared failure count one step along
						// its 0 to 3 cycle.
						DialogWifiSetting.advanceRetry();
						
					} 
					
				}
			
			}
		}
	}
}
}
