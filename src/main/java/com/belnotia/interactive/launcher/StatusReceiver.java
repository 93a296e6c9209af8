/*
 * Refreshes the launcher's status bar from system broadcasts: the clock on each time tick, the
 * Wi-Fi signal icon, the battery icon and percentage, the USB icon, and the card and host buttons
 * on LauncherChild. State is shared through static LauncherShare fields (wifiIconShown,
 * usbIconShown, usbConnected, sdCardConnected, usbHostConnected). The sections run in a fixed
 * order because later icons read flags set by earlier ones to pick their x position. Icons sit in
 * an absolute layout at x slots 8, 51, 94, 137 and 195, chosen by how many icons are shown to
 * their left. Every section runs on every broadcast, so sections that do not match the action
 * still redraw from the stored flags.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.BatteryManager;
import android.view.View;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.TextView;

/**
 * <p>
 * Description: a BroadcastReceiver to process various status change
 * </p>
 */
final class StatusReceiver extends BroadcastReceiver {

	/**
	 * start to define the class implementation items
	 */
	private final Activity activity;
	/**
	 * When true the icon row starts one slot further right, and wide counts as one extra icon in
	 * every slot calculation below.
	 */
	private final boolean wide;
	private final TextView timeView;
	/**
	 * wifiView, batteryView and usbView may be null; each section that uses one checks it first.
	 */
	private final View wifiView;
	private final View batteryView;
	private final TextView batteryLevelView;
	private final View usbView;

	/**
	 * <p>
	 * Constructor for constructing an instance of the class
	 * </p>
	 * 
	 * @param activity
	 *            Activity, activity instance of the launcher
	 * @param timeView
	 *            TextView, time view
	 * @param wifiView
	 *            View, wifi status view
	 * @param wide
	 *            boolean, true to shift the status icons one slot to the right
	 * @param batteryView
	 *            View, battery status view
	 * @param batteryLevelView
	 *            TextView, battery level view
	 * @param usbView
	 *            View, USB status view
	 */
	StatusReceiver(Activity activity, TextView timeView, View wifiView,
			boolean wide, View batteryView, TextView batteryLevelView,
			View usbView) {
		this.activity = activity;
		this.timeView = timeView;
		this.wifiView = wifiView;
		this.wide = wide;
		this.batteryView = batteryView;
		this.batteryLevelView = batteryLevelView;
		this.usbView = usbView;
	}

	/**
	 * <p>
	 * Description: on receive interface
	 * </p>
	 * 
	 * @param context
	 *            Context, the runtime context of the component process this
	 *            intent
	 * @param intent
	 *            Intent, intent that need to handle
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (Intent.ACTION_TIME_TICK.equals(action)) {
			LauncherShare.updateClockText(activity, timeView);
		}

		// Created lazily here so both Wi-Fi blocks below can scan, whichever action arrived.
		if (LauncherShare.wifiHelper == null) {
			LauncherShare.wifiHelper = new WifiHelper(activity);
		}

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetworkInfo netInfo = ((NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO));
			if (netInfo.isConnected()) {
				// On a new connection, registration info is sent only when no save is pending and
				// this is not the first run.
				if (!LauncherShare.pendingSave && !LauncherShare.firstRun) {
					LauncherShare.sendInfoOnce(activity);
				}

				if (LauncherShare.wifiHelper != null) {
					LauncherShare.wifiHelper.startScan();
					String ssid = LauncherShare.wifiHelper.getSsid();
					LauncherShare.scanResults = LauncherShare.wifiHelper
							.getScanResults();
					if (LauncherShare.scanResults != null) {
						for (int i = 0; i < LauncherShare.scanResults.size(); i++) {
							// A scan result matches only when its SSID equals the connected SSID
							// exactly; a null SSID on either side matches nothing and leaves the
							// icon as it was.
							if (ssid != null
									&& (((ScanResult) LauncherShare.scanResults.get(i)).SSID != null)
									&& (ssid.compareTo(((ScanResult) LauncherShare.scanResults
											.get(i)).SSID) == 0)) {
								if (wifiView != null) {
									LauncherShare.wifiIconShown = true;
									wifiView.setVisibility(View.VISIBLE);
									if (wide) {
										LayoutParams params = (LayoutParams) wifiView
												.getLayoutParams();
										if (wide) {
											params.x = 51;
										} else {
											params.x = 8;
										}
										wifiView.setLayoutParams(params);
									}

									// Level is the signal strength in dBm, bucketed as below -110,
									// -110 to -91, -90 to -71, -70 to -51, and -50 to 0, each
									// bucket with its own theme bitmap; for example -75 picks 176.
									// A positive level matches no bucket and changes nothing.
									int level = ((ScanResult) LauncherShare.scanResults.get(i)).level;
									if (level < -110) {
										wifiView
												.setBackgroundDrawable(new BitmapDrawable(
														LauncherShare.themeLoader
																.getBitmap(174)));
									} else if (level < -90) {
										wifiView
												.setBackgroundDrawable(new BitmapDrawable(
														LauncherShare.themeLoader
																.getBitmap(175)));
									} else if (level < -70) {
										wifiView
												.setBackgroundDrawable(new BitmapDrawable(
														LauncherShare.themeLoader
																.getBitmap(176)));
									} else if (level < -50) {
										wifiView
												.setBackgroundDrawable(new BitmapDrawable(
														LauncherShare.themeLoader
																.getBitmap(177)));
									} else if (level <= 0) {
										wifiView
												.setBackgroundDrawable(new BitmapDrawable(
														LauncherShare.themeLoader
																.getBitmap(178)));
									}
								}
							}
						}
					}
				}
			} else {
				// wifiIconShown is cleared together with the icon, so the USB, card and host icons
				// computed below move one slot left.
				if (wifiView != null) {
					LauncherShare.wifiIconShown = false;
					wifiView.setVisibility(View.INVISIBLE);
					wifiView.setBackgroundDrawable(null);
				}
			}
		}

		// Runs on every broadcast, so the signal bitmap also refreshes on time ticks and battery
		// changes; unlike the connected branch above, it changes neither visibility nor position.
		if (LauncherShare.wifiHelper != null) {
			LauncherShare.wifiHelper.startScan();
			String ssid = LauncherShare.wifiHelper.getSsid();
			LauncherShare.scanResults = LauncherShare.wifiHelper
					.getScanResults();
			if (LauncherShare.scanResults != null) {
				for (int i = 0; i < LauncherShare.scanResults.size(); i++) {
					if (ssid != null
							&& (((ScanResult) LauncherShare.scanResults.get(i)).SSID != null)
							&& (ssid.compareTo(((ScanResult) LauncherShare.scanResults.get(i)).SSID) == 0)) {
						if (wifiView != null) {
							LauncherShare.wifiIconShown = true;
							int level = ((ScanResult) LauncherShare.scanResults.get(i)).level;
							if (level < -110) {
								wifiView
										.setBackgroundDrawable(new BitmapDrawable(
												LauncherShare.themeLoader
														.getBitmap(174)));
							} else if (level < -90) {
								wifiView
										.setBackgroundDrawable(new BitmapDrawable(
												LauncherShare.themeLoader
														.getBitmap(175)));
							} else if (level < -70) {
								wifiView
										.setBackgroundDrawable(new BitmapDrawable(
												LauncherShare.themeLoader
														.getBitmap(176)));
							} else if (level < -50) {
								wifiView
										.setBackgroundDrawable(new BitmapDrawable(
												LauncherShare.themeLoader
														.getBitmap(177)));
							} else if (level <= 0) {
								wifiView
										.setBackgroundDrawable(new BitmapDrawable(
												LauncherShare.themeLoader
														.getBitmap(178)));
							}
						}
					}
				}
			}
		}

		if ((batteryView != null)
				&& Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// A missing level extra reads as 0, which lands in the lowest bucket.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

			switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN)) {
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
				batteryView.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(164)));
				break;
			case BatteryManager.BATTERY_STATUS_CHARGING:
				// Charging uses bitmaps 158 to 163 in 20-point steps, with the top step starting
				// at 95; for example level 85 picks 162.
				if (level >= 95) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(163)));
				} else if (level >= 80) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(162)));
				} else if (level >= 60) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(161)));
				} else if (level >= 40) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(160)));
				} else if (level >= 20) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(159)));
				} else {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(158)));
				}
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				// The discharging and not-charging cases share the same bucket table, with 153 at
				// the top and 152 at the bottom.
				if (level >= 95) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(153)));
				} else if (level >= 80) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(157)));
				} else if (level >= 60) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(156)));
				} else if (level >= 40) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(155)));
				} else if (level >= 20) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(154)));
				} else {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(152)));
				}
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				if (level >= 95) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(153)));
				} else if (level >= 80) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(157)));
				} else if (level >= 60) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(156)));
				} else if (level >= 40) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(155)));
				} else if (level >= 20) {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(154)));
				} else {
					batteryView.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(152)));
				}
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				batteryView.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(163)));
				break;
			}

			// An unknown health is checked after the status, so it replaces whatever status icon
			// was chosen above with bitmap 151.
			switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
					BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
			case BatteryManager.BATTERY_HEALTH_UNKNOWN:
				batteryView.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(151)));
				break;
			}
			// Shows the level as, for example, "85 %".
			try {
				batteryLevelView.setText(String.valueOf(level) + " %");
			} catch (Exception e) {
				batteryLevelView.setText("");
			}
		}

		if (usbView != null) {
			// plugEnabled holds only for this broadcast, while usbConnected keeps the mass-storage
			// state across broadcasts.
			boolean plugEnabled = false;
			if (Intent.ACTION_UMS_CONNECTED.equals(action)) {
				plugEnabled = true;
				LauncherShare.usbConnected = true;
			} else if (Intent.ACTION_UMS_DISCONNECTED.equals(action)) {
				plugEnabled = false;
				LauncherShare.usbConnected = false;
			}

			// On a battery broadcast a USB power source also counts as plugged in, but it does not
			// change usbConnected.
			if (!plugEnabled && Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

				if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
					plugEnabled = true;
				}
			}

			usbView.setEnabled(plugEnabled | LauncherShare.usbConnected);

			// The icon is drawn only when the profile allows USB; otherwise it is cleared even
			// while connected.
			if (LauncherShare.profile.allowUsb) {
				if (plugEnabled || LauncherShare.usbConnected) {
					LauncherShare.usbIconShown = true;
					usbView
							.setBackgroundDrawable(new BitmapDrawable(
									LauncherShare.themeLoader.getBitmap(165)));
					LayoutParams params = (LayoutParams) usbView.getLayoutParams();
					// The USB x is 94 when both Wi-Fi is shown and wide is set, 8 when neither is,
					// and 51 when exactly one of them is.
					if (LauncherShare.wifiIconShown && wide) {
						params.x = 94;
					} else if (!LauncherShare.wifiIconShown && !wide) {
						params.x = 8;
					} else {
						params.x = 51;
					}
					usbView.setLayoutParams(params);
				} else {
					LauncherShare.usbIconShown = false;
					usbView.setBackgroundResource(0);
				}
			} else {
				LauncherShare.usbIconShown = false;
				usbView.setBackgroundResource(0);
			}
		}

		if (LauncherChild.cardButton != null) {
			// The card state changes only on this custom action: extra value 11 sets it and 1
			// clears it, and any other value leaves it unchanged.
			if ("chomp.com.cide.interactive".equals(action)) {
				int status = intent.getIntExtra("chomp_extern", 0);
				if (status == 11) {
					LauncherShare.sdCardConnected = true;
				} else if (status == 1) {
					LauncherShare.sdCardConnected = false;
				}
			}
			if (LauncherShare.sdCardConnected) {
				LauncherChild.cardButton
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(150)));

				// count is the number of slots taken to the left; for example Wi-Fi and USB shown
				// without wide gives 2, so x is 94, and then 75 after the USB shift below.
				int count = 0;
				if (LauncherShare.wifiIconShown) {
					count++;
				}
				if (LauncherShare.usbIconShown) {
					count++;
				}
				if (wide) {
					count++;
				}

				LayoutParams params = (LayoutParams) LauncherChild.cardButton
						.getLayoutParams();
				int x = 0;
				if (count == 3) {
					x = 137;
				} else if (count == 2) {
					x = 94;
				} else if (count == 1) {
					x = 51;
				} else {
					x = 8;
				}
				// Whenever the USB icon is shown, the button moves 19 pixels further left than its
				// slot.
				if (LauncherShare.usbIconShown) {
					x -= 19;
				}
				params.x = x;
				LauncherChild.cardButton.setLayoutParams(params);

			} else {
				LauncherChild.cardButton.setBackgroundDrawable(null);
			}
		}

		if (LauncherChild.hostButton != null) {
			if ("chomp.com.cide.interactive".equals(action)) {
				int status = intent.getIntExtra("chomp_extern", 0);
				// The host state uses extra value 12 to set it and 2 to clear it, and leaves it
				// unchanged on any other value.
				if (status == 12) {
					LauncherShare.usbHostConnected = true;
				} else if (status == 2) {
					LauncherShare.usbHostConnected = false;
				}
			}
			if (LauncherShare.usbHostConnected) {

				LauncherChild.hostButton
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(166)));

				// The card counts as a slot here, so up to four slots gives x 195; for example
				// wide plus the card alone gives 2, so x is 94.
				int count = 0;
				if (LauncherShare.wifiIconShown) {
					count++;
				}
				if (LauncherShare.usbIconShown) {
					count++;
				}
				if (LauncherShare.sdCardConnected) {
					count++;
				}
				if (wide) {
					count++;
				}

				LayoutParams params = (LayoutParams) LauncherChild.hostButton
						.getLayoutParams();
				int x = 0;
				if (count == 4) {
					x = 195;
				} else if (count == 3) {
					x = 137;
				} else if (count == 2) {
					x = 94;
				} else if (count == 1) {
					x = 51;
				} else {
					x = 8;
				}
				if (LauncherShare.usbIconShown) {
					x -= 19;
				}
				params.x = x;
				LauncherChild.hostButton.setLayoutParams(params);
			} else {
				// Clearing the drawable hides the host button while nothing is attached, though
				// the button keeps its last position.
				LauncherChild.hostButton.setBackgroundDrawable(null);
			}
		}
	}
}
