/*
 * Full-screen time-over screen showing the child's name and photo frame, a tip, a clock, and
 * battery and Wi-Fi status, with parent, KDI and cancel buttons. onCreate builds the views from
 * themed bitmaps and reads an optional "index" extra. onStart registers a clock receiver that
 * onStop unregisters. Leaving by Home key-up or Back first makes the passed child current in
 * LauncherShare.profile when an index was given, then finishes with a fade. Volume and camera keys
 * are swallowed.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class TimeOver extends Activity
{

	private TextView timeText, batteryText;
	private Button   batteryButton, wifiButton;
	private BroadcastReceiver receiver = null;
	
	Button cancelButton = null,parentButton,kdiButton;
	/**
	 * Compared with 99 in onKeyUp and onBackPressed to decide whether a child profile is switched
	 * before the screen closes.
	 */
	int index=99;
	private Button   voiceButton,helpButton;
    
	/**
	 * The same listener instances serve the parent, KDI and cancel buttons; voice and help go
	 * through LauncherShare.bindHeaderButton instead.
	 */
	private View.OnClickListener clickListener = new TimeOverClickListener(this);
	private View.OnTouchListener touchListener = new TimeOverTouchListener(this);
	/**
	 * Background codes: -1 clears the background, values above 1000 are resource ids, and anything
	 * else is an index into LauncherShare.themeLoader.
	 */
	private Button setupButton(int id, int background)
	{
		// Makes the button visible, applies the background code, then hands the button to
		// LauncherShare.bindStatusButton.
		final Button b = (Button) findViewById(id);
		b.setVisibility(View.VISIBLE);
		if (background == -1)
			b.setBackgroundResource(0);
		else
		{
			// The check is strict, so 1000 itself is treated as a theme index.
			if (background > 1000)
				b.setBackgroundResource(background);
			else
				b.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(background)));
		}
		// The button is returned so callers can keep it in a field; onStart passes those fields to
		// the clock receiver.
		LauncherShare.bindStatusButton(TimeOver.this, b);
		return b;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeover);
		((TextView) findViewById(R.id.tvTip)).setText(StringTable.getString(276));
		parentButton = (Button)findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
		kdiButton = (Button)findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(131)));
		voiceButton = (Button)findViewById(R.id.mVoice);
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
		helpButton = (Button)findViewById(R.id.mHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
		
		
		
		 // Parent and KDI use the same listener instances as the cancel button set up below.
		 parentButton.setOnTouchListener(touchListener);
		 parentButton.setOnClickListener(clickListener);
		 kdiButton.setOnTouchListener(touchListener);
		 kdiButton.setOnClickListener(clickListener);
		 
		 
		 LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		 LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));
		    // Any exception while reading the extra leaves index at 99.
		    try
	        {
	            // 99 is the sentinel for "no index extra"; any other value is later used directly
	            // as a position in profile.childNames.
	            index  =  this.getIntent().getIntExtra("index",99);
	           
	        }
	        catch (Exception e)
	        {
	        }

		cancelButton = (Button)findViewById(R.id.btnCancel);
		cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86)));
		cancelButton.setOnTouchListener(touchListener);
		cancelButton.setOnClickListener(clickListener);

		// Child-specific views are filled only when LauncherShare.settings exists; otherwise the
		// photo, frame and name keep their layout defaults.
		if (LauncherShare.settings != null)
		{
			final View photo = findViewById(R.id.vChildPhoto);
			final View frame = findViewById(R.id.vChildPhotoFrame);
			// Gender 0 selects one frame bitmap, and any other value selects the other.
			if (LauncherShare.settings.gender == 0)
				frame.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(29)));
			else
				frame.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(31)));

			LauncherShare.applyBackground(photo);

			final TextView childName = (TextView) findViewById(R.id.tvChildName);
			final String name = LauncherShare.settings.name;
			// A non-empty name is shown; a null or empty name falls back to a localized default
			// string.
			if (name != null && (name == null || name.length() != 0))
				childName.setText(name);
			else
				childName.setText(StringTable.getString(67));
		}
		// Runs before LauncherShare.now and currentTime are read for the first clock text.
		LauncherShare.refreshCurrentTime();
		
		timeText = (TextView) findViewById(R.id.mStatusTime);
		timeText.setTextColor(0xffffffff);

		timeText.setTextSize(20f);
		// Formats LauncherShare.now with the device's time format, which follows the user's 12- or
		// 24-hour setting; if that throws, the preformatted LauncherShare.currentTime string is
		// shown instead.
		try
		{
			final java.text.DateFormat df = DateFormat.getTimeFormat(TimeOver.this);
			final String t = df.format((Long) LauncherShare.now.toMillis(true));
			timeText.setText(t);
		}
		catch (Exception e)
		{
			timeText.setText(LauncherShare.currentTime);
		}
		batteryText = (TextView) findViewById(R.id.mStatusBatteryText);
		// Battery gets a theme bitmap and Wi-Fi starts with no background; both are kept in fields
		// because onStart hands them to the receiver.
		batteryButton = setupButton(R.id.mStatusBattery, 163);
		wifiButton = setupButton(R.id.mStatusWifi, -1);

		final View vTime = findViewById(R.id.vTime);
		vTime.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(64)));
		View v = getWindow().getDecorView();
		LauncherShare.applyTypeface((ViewGroup)v, this);
	}
	
	 @Override
		protected void onStart()
		{
			EasyTracker.getInstance().activityStart(this);
			// Shows the time right away, then registers a receiver given the clock text and the
			// Wi-Fi and battery views; the receiver is kept so onStop can unregister it.
			LauncherShare.updateClockText(this, timeText);
			receiver = LauncherShare.registerClockReceiverSimple(this, timeText, wifiButton, batteryButton, batteryText);
			super.onStart();

		}
	 
	 @Override
		protected void onStop()
		{
			EasyTracker.getInstance().activityStop(this);
			// Null only if onStart never ran or the registration returned null.
			if (receiver != null)
				unregisterReceiver(receiver);
			super.onStop();
		}
	 
	 
	 @Override
		public boolean dispatchKeyEvent(KeyEvent event)
		{
			switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_CAMERA:
					// consumed without further handling
					return true;
				// Home is reported as unhandled without being passed to the superclass.
				case KeyEvent.KEYCODE_HOME:
					return false;
				default:
					return super.dispatchKeyEvent(event);
			}
		}
	 @Override
		public boolean onKeyUp(int keyCode, KeyEvent event)
		{
			if (keyCode == KeyEvent.KEYCODE_HOME)
			{
				// With index 2, for example, child 2 becomes currentChild and childNames[2] is
				// passed to loadOrSaveSettingsFile with true; currentChild is set before the
				// counter and settings calls run.
				if (index != 99)
	            {
					
	                LauncherShare.profile.currentChild  = index;
	                LauncherShare.loadOrSaveCounter(false);
	                LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[index]);
	                
	            }
				// finish comes first so the fade applies to this closing activity.
				finish();
				this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			return super.onKeyUp(keyCode, event);
		}
	 
	 @Override
		public void onBackPressed()
		{
			 // Same profile switch and exit as the Home path in onKeyUp; the superclass is not
			 // called, so the screen closes only through finish here.
			 if (index != 99)
	            {
					
	                LauncherShare.profile.currentChild  = index;
	                LauncherShare.loadOrSaveCounter(false);
	                LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[index]);
	                
	            }
			finish();
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}

	 @Override
		public void onAttachedToWindow()
		{
			super.onAttachedToWindow();
		}
	 
	 @Override
		public void onResume()
		{
			// These static DialogSetHelp fields are overwritten on every resume, so whichever
			// screen resumed last decides their values.
			DialogSetHelp.helpIndex = 28;
			DialogSetHelp.initialCode = 9;
			// Disable status bar
			Window window = getWindow();
			WindowManager.LayoutParams attrs = window.getAttributes();
			// The flags are OR-ed into the current attributes so flags set elsewhere are kept;
			// FLAG_FULLSCREEN hides the status bar.
			attrs.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			window.setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			super.onResume();
		}
}
