/*
 * Shows the parent account settings screen, with the saved e-mail, four action buttons, themed
 * header buttons and a status bar for time, battery and Wi-Fi. A new e-mail comes back through
 * onActivityResult with request code 111 and is read from the static DialogInput.resultText. That
 * value is validated, stored in LauncherShare.profile and written to a fixed 256-byte slot of the
 * parent info file. onStart registers the status receiver and keeps it in statusReceiver so onStop
 * can unregister it. Back goes explicitly to LauncherParent.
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

import java.io.RandomAccessFile;
import java.util.Arrays;

public class ManageAccount extends Activity {
	/**
	 * Bit value 1 is set once an accepted e-mail has been stored.
	 */
	private byte updateFlags=0;
	private TextView timeText,emailText,batteryText;
	private Button parentButton,kdiButton,voiceButton,helpButton,batteryButton,wifiButton,serviceButton,emailButton,passwordButton,rebackButton,gestureButton;
	private BroadcastReceiver statusReceiver=null;

	/**
	 * A backid of -1 clears the background, a value above 1000 is used as a drawable resource id,
	 * and anything else is a theme bitmap index. The button is then bound as a status button, so
	 * 163 gives a themed battery icon and -1 gives a bare Wi-Fi button.
	 */
	private Button setupButton(int resId,int backid) {
		Button btn = (Button) findViewById(resId);
		btn.setVisibility(View.VISIBLE);
		if (backid == -1) {
			btn.setBackgroundResource(0);
		} else if (backid > 1000) {
			btn.setBackgroundResource(backid);
		} else {
			BitmapDrawable bm = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(backid));
			btn.setBackgroundDrawable(bm);
		}
		LauncherShare.bindStatusButton(this, btn);
		return btn;
	}

	/**
	 * Every backid other than -1 is looked up in the theme loader, so both non-negative branches
	 * give a bitmap background.
	 */
	private Button setupClickableButton(int resId, int backid) {
		Button btn = (Button) findViewById(resId);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new ManageAccountClickListener(this));
		btn.setOnTouchListener(new ManageAccountTouchListener(this, btn));

		if (backid == -1) {
			btn.setBackgroundResource(0);
		} else if (backid > 1000) {
			btn.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(backid)));
		} else {
			BitmapDrawable bm = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(backid));
			btn.setBackgroundDrawable(bm);
		}

		return btn;
	}

@Override
public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bRet=false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			bRet=false;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_CAMERA:
			bRet=true;
			break;
		default:
			bRet=super.dispatchKeyEvent(event);
			break;
		}
		return bRet;
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The result is taken from DialogInput.resultText rather than from the Intent, and resultCode
	// is not checked.
	if(requestCode==111){
		{
			String userInput=DialogInput.resultText.toLowerCase();
			if((userInput.indexOf("@")==-1||(userInput.indexOf(".")==-1)||((userInput.lastIndexOf(".")<userInput.indexOf("@"))||((userInput.substring(userInput.lastIndexOf(".")).length())>6)))?true:!LauncherShare.isValidEmail(userInput)){
				FakeToast.show(this, StringTable.getString(59),FakeToast.toastDuration);
				// Clearing the field keeps the rejected text from being picked up on a later
				// result.
				DialogInput.resultText=null;
			}else{
				// The comparison and the stored value use the original casing, even though
				// validation used the lowercased copy. The pending flag is cleared and the info is
				// sent only when the address actually changed and Wi-Fi is on.
				if(!LauncherShare.profile.email.equals(DialogInput.resultText)){
					LauncherShare.pendingSave=false;
					LauncherShare.readOrWriteFlag(false, false);
					if(new WifiHelper(this).isWifiEnabled()){
						LauncherShare.sendInfoOnce(this);
					}
				}
				LauncherShare.profile.email=DialogInput.resultText;
				RandomAccessFile raf = null;
				try {
					// the e-mail is stored in the 256 bytes following the password
					raf = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/"+LauncherShare.parentInfoFileName, "rw");
					raf.seek(256);
					byte[]emailBytes=LauncherShare.profile.email.getBytes();
					emailBytes=Arrays.copyOf(emailBytes, 256);
					raf.write(emailBytes, 0, emailBytes.length);
					raf.close();
				} catch (Exception e) {
					// Write failures are only printed, and the in-memory e-mail and the label
					// below are still updated.
					e.printStackTrace();
				} finally {
					if (raf != null) {
						try {
							// Closing a RandomAccessFile that is already closed has no effect, so
							// the second close on the success path is harmless.
							raf.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				String textString=StringTable.getString(241)+" "+LauncherShare.profile.email;
				emailText.setText(textString);
				updateFlags|=1;
			}
		}
}
}

@Override
public void onAttachedToWindow() {
	super.onAttachedToWindow();
}

@Override
public void onBackPressed() {
	startActivity(new Intent(this, LauncherParent.class));
	finish();
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.manageaccount);
		// Clears any result left over from an earlier dialog before this screen can receive one.
		DialogInput.resultText=null;
		parentButton = (Button) findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		BitmapDrawable bm = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127));
		parentButton.setBackgroundDrawable(bm);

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

		LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));
		rebackButton=setupClickableButton(R.id.mReback, 86);

		emailButton = setupClickableButton(R.id.mBtnEmail, 125);
		passwordButton = setupClickableButton(R.id.mBtnPassword, 119);
		serviceButton = setupClickableButton(R.id.mBtnService, 121);
		gestureButton = setupClickableButton(R.id.mBtnGesture, 123);
		TextView tv=(TextView) findViewById(R.id.mTvCurrentEmail);
		tv.setVisibility(View.VISIBLE);
		emailText=tv;
		String textString=StringTable.getString(241)+" "+LauncherShare.profile.email;
		emailText.setText(textString);
		tv=(TextView) findViewById(R.id.mTvTitle);
		tv.setText(StringTable.getString(42));
		tv=(TextView) findViewById(R.id.mTvData);
		tv.setText(StringTable.getString(240));
		emailButton.setText(StringTable.getString(242));
		passwordButton.setText(StringTable.getString(243));
		serviceButton.setText(StringTable.getString(244));
		gestureButton.setText(StringTable.getString(245));

		// The current time is refreshed before now is read. If formatting throws, the precomputed
		// currentTime string is shown instead.
		LauncherShare.refreshCurrentTime();
		timeText = (TextView) findViewById(R.id.mStatusTime);
		timeText.setTextColor(Color.WHITE);
		timeText.setTextSize(20);
		try {
			String timeStamp = DateFormat.getTimeFormat(this).format(Long.valueOf(LauncherShare.now.toMillis(true)));
			timeText.setText(timeStamp);
		} catch (Exception e) {
			timeText.setText(LauncherShare.currentTime);
		}

		batteryText = (TextView) findViewById(R.id.mStatusBatteryText);
		batteryButton = setupButton(R.id.mStatusBattery, 163);
		wifiButton = setupButton(R.id.mStatusWifi, -1);

		// Runs after every view is created so the typeface reaches all children of the decor view.
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// Home finishes this screen with a fade, and the key still reaches super.onKeyUp.
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
		return super.onKeyUp(keyCode, event);
}

@Override
public void onResume() {
	// Selects this screen's help page on each resume.
	DialogSetHelp.helpIndex=16;
	DialogSetHelp.initialCode=18;
	android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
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
	// Registered on each start. The non-null check in onStop means a null return is never
	// unregistered.
	statusReceiver=LauncherShare.registerClockReceiverSimple(this, timeText, wifiButton, batteryButton, batteryText);
	super.onStart();
}

@Override
protected void onStop() {
	com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	if(statusReceiver!=null){
		unregisterReceiver(statusReceiver);
	}
	super.onStop();
}
}
