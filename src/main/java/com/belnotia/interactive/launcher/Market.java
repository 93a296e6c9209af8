/*
 * Shows the market choice screen, with a back button and three market buttons that share
 * MarketClickListener and MarketTouchListener, plus the same header and status bar pattern. The
 * parent header button gets its own back listeners. openDownloadsPage builds a redirect address
 * from a ROM region code, taken from Build.DISPLAY, and the default locale, then opens it in
 * CustomWebView. onResume sets the help page selectors and LauncherShare.currentArea each time the
 * screen comes to the front. onStart registers the status receiver, and onStop unregisters it.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class Market extends Activity {
	private TextView timeText, batteryText, titleText, captionText;
	private Button kdiButton, voiceButton, helpButton, batteryButton, wifiButton,
			kurioMarketButton, otherMarketButton, downloadMarketButton,
			rebackButton;
	Button parentButton;
	private BroadcastReceiver statusReceiver = null;

	/**
	 * A backid of -1 clears the background, a value above 1000 is treated as a drawable resource
	 * id, and smaller values are theme bitmap indices.
	 */
	private Button setupClickableButton(int resId, int backid) {
		Button btn = (Button) findViewById(resId);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new MarketClickListener(this));
		btn.setOnTouchListener(new MarketTouchListener(this, btn));

		if (backid == -1) {
			btn.setBackgroundResource(0);
		} else if (backid > 1000) {
			btn.setBackgroundResource(backid);
		} else {
			BitmapDrawable bm = new BitmapDrawable(
					LauncherShare.themeLoader.getBitmap(backid));
			btn.setBackgroundDrawable(bm);
		}

		return btn;
	}

	// Opens the downloads page in the built-in web view, picking the ROM
	// region from the build display id.
	void openDownloadsPage() {
		Intent intent = new Intent(this, CustomWebView.class);
		// Locale.toString gives forms such as "fr_FR", which are passed unchanged as the langue
		// parameter.
		String language = Locale.getDefault().toString();
		String rom = "default";
		String display = Build.DISPLAY;
		// The first code found as a substring wins, in this order. A display id containing "US"
		// maps to en_US, and one containing both "NL" and "DE" maps to nl because NL is tested
		// first. No match leaves "default".
		if (display.indexOf("NL") != -1) {
			rom = "nl";
		} else if (display.indexOf("US") != -1) {
			rom = "en_US";
		} else if (display.indexOf("UK") != -1) {
			rom = "en_GB";
		} else if (display.indexOf("FR") != -1) {
			rom = "fr";
		} else if (display.indexOf("NL") != -1) {
			rom = "nl";
		} else if (display.indexOf("SV") != -1) {
			rom = "sv";
		} else if (display.indexOf("FI") != -1) {
			rom = "fi";
		} else if (display.indexOf("NB") != -1) {
			rom = "nb";
		} else if (display.indexOf("ES") != -1) {
			rom = "es";
		} else if (display.indexOf("DA") != -1) {
			rom = "da";
		} else if (display.indexOf("CH") != -1) {
			rom = "ch";
		} else if (display.indexOf("DE") != -1) {
			rom = "de";
		}
		// CustomWebView reads the page address from the "url" extra. The query carries rom, langue
		// and url=downloads.
		intent.putExtra("url",
				"http://www.launcher-vendor.example/redirect.php?rom=" + rom
						+ "&langue=" + language + "&url=downloads");
		startActivity(intent);
	}

	/**
	 * Uses the same background rules as setupClickableButton, but binds a status button instead of
	 * attaching click listeners.
	 */
	private Button setupButton(int resId, int backid) {
		Button btn = (Button) findViewById(resId);
		btn.setVisibility(View.VISIBLE);
		if (backid == -1) {
			btn.setBackgroundResource(0);
		} else if (backid > 1000) {
			btn.setBackgroundResource(backid);
		} else {
			BitmapDrawable bm = new BitmapDrawable(
					LauncherShare.themeLoader.getBitmap(backid));
			btn.setBackgroundDrawable(bm);
		}
		LauncherShare.bindStatusButton(this, btn);
		return btn;
	}

	@Override
	public void onBackPressed() {
		// Back always restarts LauncherParent instead of returning to whatever screen came before.
		startActivity(new Intent(this, LauncherParent.class));
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market);

		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText(StringTable.getString(376));
		captionText = (TextView) findViewById(R.id.tvCaption);
		captionText.setText(StringTable.getString(380));

		parentButton = (Button) findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		BitmapDrawable bm = new BitmapDrawable(
				LauncherShare.themeLoader.getBitmap(127));
		parentButton.setBackgroundDrawable(bm);

		// The parent button gets dedicated back listeners instead of bindHeaderButton, unlike the
		// other header buttons.
		parentButton.setOnClickListener(new MarketBackClickListener(this));
		parentButton.setOnTouchListener(new MarketButtonTouchListener(this));

		kdiButton = (Button) findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		bm = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61));
		kdiButton.setBackgroundDrawable(bm);
		voiceButton = (Button) findViewById(R.id.mVoice);
		voiceButton.setVisibility(View.VISIBLE);
		bm = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141));
		voiceButton.setBackgroundDrawable(bm);
		helpButton = (Button) findViewById(R.id.mHelp);
		helpButton.setVisibility(View.VISIBLE);
		bm = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115));
		helpButton.setBackgroundDrawable(bm);

		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));

		rebackButton = setupClickableButton(R.id.mReback, 86);
		// R.drawable ids are large positive values, so these three buttons take the
		// setBackgroundResource branch and not the theme loader.
		kurioMarketButton = setupClickableButton(R.id.btnKurioMarket,
				R.drawable.key_rectangle_purple_off);
		kurioMarketButton.setText(StringTable.getString(377));
		otherMarketButton = setupClickableButton(R.id.btnOtherMarket,
				R.drawable.key_rectangle_purple_off);
		otherMarketButton.setText(StringTable.getString(378));
		downloadMarketButton = setupClickableButton(
				R.id.btnDownloadMarket, R.drawable.key_rectangle_purple_off);
		downloadMarketButton.setText(StringTable.getString(379));

		// The clock is refreshed before now is formatted. On any exception, the cached currentTime
		// text is shown instead.
		LauncherShare.refreshCurrentTime();
		timeText = (TextView) findViewById(R.id.mStatusTime);
		timeText.setTextColor(Color.WHITE);
		timeText.setTextSize(20);
		try {
			String timeStamp = DateFormat.getTimeFormat(this)
					.format(Long.valueOf(LauncherShare.now.toMillis(true)));
			timeText.setText(timeStamp);
		} catch (Exception e) {
			timeText.setText(LauncherShare.currentTime);
		}

		batteryText = (TextView) findViewById(R.id.mStatusBatteryText);
		// 163 is a theme bitmap index, and -1 leaves the Wi-Fi button without a background for the
		// receiver to update.
		batteryButton = setupButton(R.id.mStatusBattery, 163);
		wifiButton = setupButton(R.id.mStatusWifi, -1);

		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(),
				this);
	}

	@Override
	public void onResume() {
		// Help page selectors and currentArea are reset on every resume while this screen
		// is in front.
		DialogSetHelp.helpIndex = 30;
		DialogSetHelp.initialCode = 21;
		// currentArea is shared state in LauncherShare, and this screen sets it to 4 on every
		// resume.
		LauncherShare.currentArea = 4;
		android.view.WindowManager.LayoutParams attrs = getWindow()
				.getAttributes();
		// FLAG_FULLSCREEN together with the high (0x80000000) window flag
		attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

	@Override
	protected void onStart() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
		LauncherShare.updateClockText(this, timeText);
		// Kept in a field so onStop can unregister the same receiver. The clock text is also set
		// first so the time is current before the first broadcast arrives.
		statusReceiver = LauncherShare.registerClockReceiverSimple(this,
				timeText, wifiButton, batteryButton, batteryText);
		super.onStart();
	}

	@Override
	protected void onStop() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		// Only a receiver actually returned at start is unregistered, and analytics tracking stops
		// together with it.
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
		super.onStop();
	}

}
