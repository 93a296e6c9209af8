/*
 * Customer-service menu screen. onCreate skins the same four header buttons and status bar as the
 * launcher's other screens. It then builds a back button and four text buttons (contact, website,
 * features, credits) labelled from StringTable, each with its own CustomerServiceClickListener and
 * CustomerServiceTouchListener. onStart registers the clock, wifi and battery receiver and onStop
 * unregisters it, paired with EasyTracker calls. Back leaves for ManageAccount.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class CustomerService extends Activity {

	/* Defined Com instance variables */
	private Button parentButton;
	private Button brandButton;
	private Button voiceButton;
	private Button helpButton;
	private Button rebackButton;
	private Button contactButton;
	private Button visitWebButton;
	private Button suggestFeatureButton;
	private Button creditsButton;
	private TextView titleText;
	private TextView customerServiceText;
	private TextView wifiNeedText;

	private TextView statusTime;
	private TextView batteryText;
	private Button batteryButton;
	private Button wifiButton;

	private BroadcastReceiver statusReceiver = null;
	
	/**
	 * Background rule: -1 clears the background, values above 1000 are taken as drawable resource
	 * ids, and anything else is an index into LauncherShare.themeLoader.
	 */
	private Button setupButton(int viewIdx, int bkgResourceIdx) {
        Button btn = (Button) findViewById(viewIdx);
        btn.setVisibility(View.VISIBLE);

        if (bkgResourceIdx == -1) {
            btn.setBackgroundResource(0);
        } else if (bkgResourceIdx > 1000) {
            btn.setBackgroundResource(bkgResourceIdx);
        } else {
            btn.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(bkgResourceIdx)));
        }
        // bindStatusButton runs after the background is chosen; the battery icon uses theme bitmap
        // 163 and the wifi icon uses -1, which clears the background.
        LauncherShare.bindStatusButton(this, btn);
        return btn;
    }

	/**
	 * Finds a TextView by id, makes it visible and returns it for the caller to fill.
	 */
	private TextView setupTextView(int viewIdx) {
		TextView tv = ((TextView) findViewById(viewIdx));
		tv.setVisibility(View.VISIBLE);
		return tv;
	}

	/**
	 * Uses the same background rule as setupButton, but attaches this screen's click listener and
	 * a touch listener holding the button instead of the status binding. R.drawable ids are
	 * generated values well above 1000, so they take the resource branch, while 86 (the back
	 * button) is read from themeLoader.
	 */
	private Button setupClickButton(int viewIdx, int bkgResourceIdx) {
		Button btn = (Button) findViewById(viewIdx);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new CustomerServiceClickListener(this));
		btn.setOnTouchListener(new CustomerServiceTouchListener(this, btn));
		
		if (bkgResourceIdx == -1) {
            btn.setBackgroundResource(0);
        } else if (bkgResourceIdx > 1000) {
            btn.setBackgroundResource(bkgResourceIdx);
        } else {
            btn.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(bkgResourceIdx)));
        }
		
		return btn;
	}

	/**
	 * Volume and camera keys are consumed with no action, home returns false without reaching
	 * super, and every other key takes normal dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyevent = event.getKeyCode();
		boolean bRet = true;
		switch (keyevent) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			break;
		case KeyEvent.KEYCODE_HOME:
			bRet = false;
			break;
		case KeyEvent.KEYCODE_CAMERA:
			break;
		default:
			bRet = super.dispatchKeyEvent(event);
			break;
		}
		return bRet;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Back opens ManageAccount and finishes this screen with a fade.
	 */
	public void onBackPressed() {
		Intent i = new Intent(this, ManageAccount.class);
		startActivity(i);
		finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_service);

		// bind MY-PARENT button
		parentButton = ((Button) findViewById(R.id.mParent));
		parentButton.setVisibility(View.VISIBLE);
		parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
				.getBitmap(127)));

		// bind brand button
		brandButton = ((Button) findViewById(R.id.mKDI));
		brandButton.setVisibility(View.VISIBLE);
		brandButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
				.getBitmap(61)));

		// bind VOICE button
		voiceButton = ((Button) findViewById(R.id.mVoice));
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
				.getBitmap(141)));

		// bind HELP button
		helpButton = ((Button) findViewById(R.id.mHelp));
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
				.getBitmap(115)));

		// attach click and touch handling to the top icons
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));

		titleText = (TextView)findViewById(R.id.mTvTitle);
		titleText.setText(StringTable.getString(42));
		
		// reback button
		rebackButton = setupClickButton(R.id.mReback, 86);

		// contact customer service
		contactButton = setupClickButton(R.id.mBtnContact,
				R.drawable.key_rectangle_purple_off);
		contactButton.setText(StringTable.getString(258));

		// visit website
		visitWebButton = setupClickButton(R.id.mBtnVisitWeb,
				R.drawable.key_rectangle_purple_off);
		visitWebButton.setText(StringTable.getString(259));

		// suggest new features
		suggestFeatureButton = setupClickButton(R.id.mBtnSugFea,
				R.drawable.key_rectangle_purple_off);
		suggestFeatureButton.setText(StringTable.getString(260));

		// credits
		creditsButton = setupClickButton(R.id.mBtnCredits,
				R.drawable.key_rectangle_purple_off);
		creditsButton.setText(StringTable.getString(261));

		//wifi need
		wifiNeedText = setupTextView(R.id.mTVWifiNeed);
		wifiNeedText.setText(StringTable.getString(257));
		
		//Customer Service
		customerServiceText = setupTextView(R.id.mTVCustomerSer);
		customerServiceText.setText(StringTable.getString(244));
		
		// brand image
		View brandView = findViewById(R.id.vKDI);
		brandView.setVisibility(View.VISIBLE);
		brandView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(143)));

		// status bar time, battery and wifi
		LauncherShare.refreshCurrentTime();
		statusTime = (TextView) findViewById(R.id.mStatusTime);
		statusTime.setTextColor(Color.WHITE);
		statusTime.setTextSize(20);
		// The time text uses the device's time format; any exception falls back to
		// LauncherShare.currentTime.
		try {
			java.text.DateFormat ft = DateFormat
					.getTimeFormat(this);
			String timeString = ft.format(LauncherShare.now.toMillis(true));
			statusTime.setText(timeString);
		} catch (Exception e) {
			statusTime.setText(LauncherShare.currentTime);
		}

		batteryText = (TextView) findViewById(R.id.mStatusBatteryText);
		batteryButton = setupButton(R.id.mStatusBattery, 163);
		wifiButton = setupButton(R.id.mStatusWifi, -1);
		
		// Applied last, after every text on the screen has been set.
		LauncherShare.applyTypeface((ViewGroup)this.getWindow().getDecorView(), this);

	}

	/**
	 * Closes the activity when the home key is released.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A home key release finishes with a fade and still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// the user wants exit current activity
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} 
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		// Writes this screen's help state into DialogSetHelp's static fields before
		// super.onResume, with index and initial code both 19.
		DialogSetHelp.helpIndex = 19;
        DialogSetHelp.initialCode = 19;
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Same window flags as the other screens: full screen, an extra high-bit flag, and a
        // layout allowed past the screen bounds.
        lp.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance().activityStart(this);
        LauncherShare.updateClockText(this, statusTime);
        // Stored in statusReceiver so onStop can unregister it.
        statusReceiver = LauncherShare.registerClockReceiverSimple(this,
                statusTime, wifiButton, batteryButton, batteryText);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		// Unregisters only when onStart stored a receiver.
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
		super.onStop();
	}
}
