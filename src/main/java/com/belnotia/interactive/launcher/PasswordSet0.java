/*
 * Lets a parent choose how a child's profile is locked: no password (type 0), a text password
 * (type 1) or a gesture password (type 2). Outside setup mode, onCreate reads the stored type,
 * text, gesture string and five gesture points from a per-child file into LauncherShare.settings.
 * It then snapshots the text and gesture values and shows the option matching the stored type.
 * Listeners and the results of the text dialog (811) and gesture dialog (1111) change the shared
 * settings, after which refreshButtons decides whether OK can be pressed. savePasswordSettings
 * writes the fields back at the offsets onCreate reads them from, while Back restores the snapshot
 * and returns to ManageChild.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.io.RandomAccessFile;
import java.util.Arrays;

public class PasswordSet0 extends Activity {
	/**
	 * Holds -1 until onCreate copies the stored type; refreshButtons acts only on 0, 1 and 2, so
	 * any other value leaves the OK button untouched.
	 */
	int passwordType = -1;
	boolean okEnabled = true;
	private int initState = 0;

	private TextView titleView;
	private Button parentButton;
	private Button kdiButton;
	private Button voiceButton;
	private Button helpButton;
	Button okButton;
	private Button cancelButton;
	private TextView childNameView;
	private ImageView addChildIcon0, addChildIcon1;
	private ImageView pwGraphBgView, pwTextBgView;
	TextView setPwWordView;
	private TextView setTitleView;
	private TextView setWordView;
	private TextView setPwNoWordView;
	private TextView setPwTextView;
	private TextView setPwGestureOrView;
	Button defineGestureButton;
	ImageView setPwNoWordIcon;
	ImageView setPwTextIcon;
	ImageView setPwGestureOrIcon;
	private ImageView setPwNoWordBgIcon;
	private ImageView setPwTextBgIcon;
	private ImageView setPwGestureOrBgIcon;
	DrawChildGesture gestureBallView;
	/**
	 * Values captured in onCreate right after loading, so onBackPressed can undo edits to the text
	 * and gesture passwords.
	 */
	String savedPassword, savedGesturePassword;
	/**
	 * Scratch object; a fresh instance is created for each of the five points before it is added
	 * to the settings list.
	 */
	private GesturePoint childSlot;
	private TextView statusTimeView;
	private TextView statusBatteryTextView;
	private Button statusBatteryButton;
	private Button statusWifiButton;

	/*
	 * find button, make it visible and set its background according to code
	 * (-1: none, above 1000: resource id, else theme bitmap index), then bind
	 * its touch handling
	 */
	private Button findStyledButton(final int id, final int code)
		{
		final Button obj = (Button) findViewById(id);
		obj.setVisibility(View.VISIBLE);
		if (code == -1)
			obj.setBackgroundResource(0);
		else if (code > 1000)
			obj.setBackgroundResource(code);
		else
			obj.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(code)));
		// Unlike findTouchButton, the button is wired through LauncherShare.bindStatusButton
		// instead of this activity's click and touch listeners.
		LauncherShare.bindStatusButton(this, obj);
		return obj;
		}

	/*
	 * make view visiable
	 */
	private TextView findTextView(final int id) {
		final TextView obj = (TextView) findViewById(id);
		obj.setVisibility(View.VISIBLE);
		return obj;
	}

	/**
	 * 新的clickAndTouch
	 * 
	 * @param view
	 */
	private void bindTouchListeners(final View view) {
		// Each view gets its own listener pair; the touch listener is also given the view it
		// serves.
		view.setOnClickListener(new PasswordSetClickListener2(this));
		view.setOnTouchListener(new PasswordSetTouchListener2(this, view));
	}

	/*
	 * find button, make it visible, bind touch listeners and set its
	 * background: -1 means no background, above 1000 it is a resource id,
	 * else it is a theme bitmap index
	 */
	private Button findTouchButton(final int id, final int code) {
		final Button obj = (Button) findViewById(id);
		obj.setVisibility(View.VISIBLE);
		bindTouchListeners(obj);
		if (code == -1)
			obj.setBackgroundResource(0);
		else if (code > 1000)
			obj.setBackgroundResource(code);
		else
			obj.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(code)));
		return obj;
	}

	private ImageView findImageView(final int id) {
		final ImageView obj = (ImageView) findViewById(id);
		obj.setVisibility(View.VISIBLE);
		return obj;
	}

	/*
	 * write password type, text password, gesture password and gesture points
	 * back to the child's settings file
	 */
	static void savePasswordSettings() {
		// Any exception ends the write quietly, and the caller gets no result either way.
		try {
			// The folder and the file are both named after the child; mode "rw" creates the file
			// if it does not exist.
			final RandomAccessFile randomfile = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.settings.name
					+ "/" + LauncherShare.settings.name, "rw");
			// First block: a 4-byte type at 334, followed by 16 text bytes ending at 354, matching
			// the reads in onCreate.
			randomfile.seek(334);
			randomfile.writeInt(LauncherShare.settings.passwordType);
			if (LauncherShare.settings.passwordText != null) {
				// copyOf pads with zero bytes or cuts to 16; for example "abc" becomes 3 bytes
				// plus 13 zeros, and the trim in onCreate removes that padding again. A null text
				// skips this write and keeps the earlier bytes.
				final byte[] raBuf16 = Arrays.copyOf(LauncherShare.settings.passwordText.getBytes(), 16);
				randomfile.write(raBuf16, 0, raBuf16.length);
			}
			// Second block at 938: 6 gesture bytes, then 5 points of 4 + 4 + 1 = 9 bytes each, 45
			// bytes in all.
			randomfile.seek(938);
			if (LauncherShare.settings.gesturePassword != null) {
				final byte[] raBuf = Arrays.copyOf(LauncherShare.settings.gesturePassword.getBytes(), 6);
				randomfile.write(raBuf, 0, raBuf.length);
			}
			// A non-empty list is read at indexes 0 to 4, so it must hold at least five points.
			if (LauncherShare.settings.gesturePoints.size() > 0) {
				for (int i = 0; i < 5; i++) {
					randomfile.writeInt(((GesturePoint) LauncherShare.settings.gesturePoints.get(i)).point.x);
					randomfile.writeInt(((GesturePoint) LauncherShare.settings.gesturePoints.get(i)).point.y);
					randomfile.writeBoolean(((GesturePoint) LauncherShare.settings.gesturePoints.get(i)).visited);
				}
			}
			else {
				// no gesture points: clear the 5 slots (2 ints and a boolean each)
				final byte[] empty = new byte[45];
				Arrays.fill(empty, (byte) 0);
				randomfile.write(empty, 0, 45);
			}
			randomfile.close();
		}
		catch (final Exception e) {
		}
	}

	//----------------------- refresh buttons based on password type ------------------- 
	final void refreshButtons(){
		// Sets the OK button's enabled state and theme image, and the image of pwGraphBgView, from
		// the selected password type.
		String password;
		if (this.passwordType == 0) {
			okEnabled = true;
			okButton.setEnabled(okEnabled);
			this.pwGraphBgView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(52)));
			this.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
		} else if (1 == this.passwordType) {
			// Uses the text on screen, not the settings value, so OK follows what the parent
			// currently sees.
			password = setPwWordView.getText().toString();
			this.pwGraphBgView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(52)));
			if (password != null && password.length() > 0) {
				okEnabled = true;
				okButton.setEnabled(okEnabled);
				this.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
			} 
			else {
				okEnabled = false;
				okButton.setEnabled(okEnabled);
				this.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
			}
		} else if (2 == this.passwordType) {

			final String str = LauncherShare.settings.gesturePassword;
			// A gesture string needs at least five characters; with four, OK stays disabled and
			// shows the other image.
			if ((str != null) && (str.length() >= 5)) {
				this.okButton.setEnabled(true);
				okEnabled = true;
				this.pwGraphBgView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(51)));
				this.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));

			}
			else {
				this.okButton.setEnabled(false);
				okEnabled = true;
				this.pwGraphBgView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(52)));
				this.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
			} 
		}

	}

	//---------------------------------------------
	// back to manage child activity 
	final void openManageChild() {
		// finish() runs after startActivity, so this screen does not stay behind ManageChild; the
		// fade is applied to that switch.
		final Intent intent = new Intent(this, ManageChild.class);
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		boolean handle = true;

		// Home returns false as unhandled, volume and camera keys return true without reaching
		// super and are swallowed, and every other key takes the default path.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			handle = false;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			break;

		default:
			handle = super.dispatchKeyEvent(event);
			break;
		}
		return handle;
	}

	//-----------------------------------------
	// results of the dialogs: requestCode = 811 is input text, 1111 is gesture setting
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		// Only result code 10000 is taken; the text comes from the static DialogInput.resultText,
		// is stored, shown, and then OK is re-evaluated.
		if (requestCode == 811 && resultCode == 10000) {
			LauncherShare.settings.passwordText = DialogInput.resultText;
			this.setPwWordView.setText(LauncherShare.settings.passwordText);
			refreshButtons();
		} 
		else if (requestCode == 1111){
			// A gesture result only redraws the gesture view and re-checks OK against
			// settings.gesturePassword; other result codes change nothing.
			if (resultCode == 10000){
				gestureBallView.invalidate();
				refreshButtons();
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {
		// Only the text and gesture values are restored; passwordType keeps whatever it was set to
		// on this screen.
		LauncherShare.settings.passwordText = savedPassword;
		LauncherShare.settings.gesturePassword = savedGesturePassword;
		openManageChild();
	}

	@SuppressWarnings("resource")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwordset0);
		
		// In setup mode the settings already in memory are kept and nothing is read from the file.
		if (!ManageChild.setupMode){
			// Cleared first, so the five points loaded or defaulted below replace the old list
			// instead of adding to it.
			LauncherShare.settings.gesturePoints.clear();
			try {
				final RandomAccessFile randomfile = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/"+LauncherShare.settings.name+"/"+LauncherShare.settings.name,"rw");
				randomfile.seek(334);
				LauncherShare.settings.passwordType = randomfile.readInt();
				final byte[] raBuf16 = new byte[16];
				randomfile.read(raBuf16, 0, raBuf16.length);
				// trim drops the zero padding that savePasswordSettings adds to reach 16 bytes.
				LauncherShare.settings.passwordText = new String(raBuf16).trim();
				randomfile.seek(938);
				final byte[] raBuf = new byte[6];
				randomfile.read(raBuf, 0, raBuf.length);
				LauncherShare.settings.gesturePassword = new String(raBuf).trim();
				for (int i = 0; i < 5; i++) {
					this.childSlot = new GesturePoint();
					this.childSlot.point.x = randomfile.readInt();
					this.childSlot.point.y = randomfile.readInt();
					this.childSlot.visited = randomfile.readBoolean();
					LauncherShare.settings.gesturePoints.add(this.childSlot);
				}
				randomfile.close();
			}
			catch (final Exception e) {
				// Any read failure, such as a missing file or readInt reaching the end of a file
				// shorter than 989 bytes, falls back to no password, empty strings and five zeroed
				// points.
				LauncherShare.settings.passwordType = 0;
				LauncherShare.settings.passwordText = "";
				LauncherShare.settings.gesturePassword = "" ;
				for (int i = 0; i < 5; i++) {
					childSlot = new GesturePoint();
					childSlot.point.x = 0;
					childSlot.point.y = 0;
					childSlot.visited = false;
					LauncherShare.settings.gesturePoints.add(childSlot);
				}
			}
		}
		
		// Snapshot taken after loading, so Back returns to the stored values and not to older ones
		// in memory.
		this.savedPassword = LauncherShare.settings.passwordText;
		this.savedGesturePassword = LauncherShare.settings.gesturePassword;
		// Clears any text left over from an earlier dialog, so a stale result is not taken for
		// this screen.
		DialogInput.resultText = null;
		SetGesture.mode = 1;

		parentButton = (Button) findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
		kdiButton = (Button) findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
		voiceButton = (Button) findViewById(R.id.mVoice);
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
		helpButton = (Button) findViewById(R.id.mHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
		// The parent header button is wired only outside setup mode; the other three header
		// buttons are always wired.
		if (!ManageChild.setupMode){
			LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
		}
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));
		

		if (this.initState == 0) {
			this.titleView = findTextView(R.id.mTvTitle);
			this.titleView.setText(StringTable.getString(42));

			this.addChildIcon0 = findImageView(R.id.mAddChildIcon0);
			this.addChildIcon0.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0)));
			this.addChildIcon1 = findImageView(R.id.mAddChildIcon1);

			this.childNameView = findTextView(R.id.tvChildName);
			this.childNameView.setText(LauncherShare.settings.name);

			if (LauncherShare.settings.gender == 0)
				this.addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(35)));
			else
				this.addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(36)));

			LauncherShare.applyBackground(this.addChildIcon0);
			// Both buttons use this activity's click and touch listeners; the numbers are theme
			// bitmap indexes because they are at most 1000.
			this.okButton = findTouchButton(R.id.mBtnOk, 139);
			this.cancelButton = findTouchButton(R.id.mBtnCancel, 90);

			this.pwTextBgView = findImageView(R.id.mIvPwTextBG);
			this.pwTextBgView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(23)));
			this.pwGraphBgView = findImageView(R.id.mIvPwGraphBG);

			this.setTitleView = findTextView(R.id.mTvSetTitle);
			this.setTitleView.setText(StringTable.getString(88));
			setWordView = findTextView(R.id.mTvSetWord);
			setWordView.setText(StringTable.getString(89));
			this.setPwWordView = findTextView(R.id.mTvSetPwWord);
			this.setPwNoWordView = findTextView(R.id.mTvSetPwNoWord);
			this.setPwNoWordView.setText(StringTable.getString(90));
			this.setPwTextView = findTextView(R.id.mTvSetPwText);
			this.setPwTextView.setText(StringTable.getString(91));
			this.setPwGestureOrView = findTextView(R.id.mTvSetPwGestureor);
			this.setPwGestureOrView.setText(StringTable.getString(92));
			bindTouchListeners(this.setPwWordView);

			// A drawable resource id is larger than 1000, so findTouchButton treats it as a
			// resource and not as a theme bitmap index.
			defineGestureButton = findTouchButton(R.id.mBtnDefineGest, R.drawable.key_rectangle_purple_off);
			defineGestureButton.setText(StringTable.getString(93));

			this.setPwNoWordBgIcon = findImageView(R.id.mIvSetPwNoWordBG);
			setPwTextBgIcon = findImageView(R.id.mIvSetPwTextBG);
			setPwGestureOrBgIcon = findImageView(R.id.mIvSetPwGestureOrBG);
			this.setPwNoWordBgIcon
					.setBackgroundDrawable(new BitmapDrawable(
							LauncherShare.themeLoader.getBitmap(15)));
			setPwTextBgIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(15)));
			setPwGestureOrBgIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(15)));

			this.setPwNoWordIcon = findImageView(R.id.mIvSetPwNoWord);
			this.setPwTextIcon = findImageView(R.id.mIvSetPwText);
			this.setPwGestureOrIcon = findImageView(R.id.mIvSetPwGestureOr);
			
			bindTouchListeners(this.setPwNoWordIcon);
			bindTouchListeners(this.setPwTextIcon);
			bindTouchListeners(this.setPwGestureOrIcon);

			gestureBallView = new DrawChildGesture(this);
			gestureBallView = (DrawChildGesture) findViewById(R.id.gestureBallView);
			// Hidden by default; only the type 2 branch below makes it visible.
			gestureBallView.setVisibility(View.INVISIBLE);

			this.setPwWordView.setText(null);

			// Each branch gives the chosen option theme bitmap 13, clears the other two option
			// icons, and enables only the input that type uses.
			this.passwordType = LauncherShare.settings.passwordType;
			if (LauncherShare.settings.passwordType == 0) {
				this.setPwNoWordIcon
						.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));
				this.setPwTextIcon.setBackgroundResource(0);
				this.setPwGestureOrIcon.setBackgroundResource(0);
				this.pwGraphBgView
						.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(52)));
				// For type 0 this always enables OK; afterwards the text field and the gesture
				// button are greyed out.
				refreshButtons();
				this.setPwWordView.setEnabled(false);
				this.setPwWordView.setText(null);
				defineGestureButton.setEnabled(false);
				defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
			}
			else if (LauncherShare.settings.passwordType == 1) {
				savedPassword = LauncherShare.settings.passwordText;
				setPwTextIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));
				this.setPwGestureOrIcon.setBackgroundResource(0);
				this.setPwNoWordIcon.setBackgroundResource(0);
				this.pwGraphBgView
						.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(52)));
				this.setPwWordView.setEnabled(true);
				defineGestureButton.setEnabled(false);
				defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
				gestureBallView.setVisibility(View.INVISIBLE);
				// The stored text is shown before refreshButtons, so OK starts enabled only if a
				// non-empty text password was loaded.
				this.setPwWordView.setText(LauncherShare.settings.passwordText);
				refreshButtons();
			}
			else if (LauncherShare.settings.passwordType == 2) {
				savedGesturePassword = LauncherShare.settings.gesturePassword;
				this.setPwGestureOrIcon.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));
				this.setPwNoWordIcon.setBackgroundResource(0);
				this.setPwTextIcon.setBackgroundResource(0);

				this.pwGraphBgView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(51)));
				// OK depends on the stored gesture string reaching five characters; the gesture
				// view is then shown and redrawn.
				refreshButtons();
				this.setPwWordView.setEnabled(false);
				defineGestureButton.setEnabled(true);
				defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				gestureBallView.setVisibility(View.VISIBLE);
				this.setPwWordView.setText(null);
				gestureBallView.invalidate();
			}
		}

		// The current time is refreshed before it is formatted.
		LauncherShare.refreshCurrentTime();
		this.statusTimeView = (TextView) findViewById(R.id.mStatusTime);
		this.statusTimeView.setTextColor(Color.WHITE);
		this.statusTimeView.setTextSize(20);
		try {
			// Formats the time in the device's 12- or 24-hour style; if that fails, the prebuilt
			// LauncherShare.currentTime text is shown.
			final String text = (String) DateFormat.getTimeFormat(this).format(LauncherShare.now.toMillis(true));
			this.statusTimeView.setText(text);
		}
		catch (final Exception ex) {
			this.statusTimeView.setText(LauncherShare.currentTime);
		}
		this.statusBatteryTextView = (TextView) findViewById(R.id.mStatusBatteryText);
		// The battery button gets theme bitmap 163, and -1 leaves the wifi button with no
		// background.
		this.statusBatteryButton = findStyledButton(R.id.mStatusBattery, 163);
		this.statusWifiButton = findStyledButton(R.id.mStatusWifi, -1);

		// Runs last, over the whole window tree, so every view set up above receives the shared
		// typeface.
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);

	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Home on key-up closes this screen with a fade; the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		// Sets static help values on DialogSetHelp each time the screen comes to the front.
		DialogSetHelp.helpIndex = 4;
		DialogSetHelp.initialCode = 17;
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// The window is made full screen and allowed to extend past screen limits before
		// super.onResume.
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		attrs.flags |= 0x80000000;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

	private BroadcastReceiver statusReceiver = null;

	@Override
	protected void onStart() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
		LauncherShare.updateClockText(this, statusTimeView);
		// The receiver registered here updates the clock, wifi and battery views while the screen
		// is started; onStop unregisters it.
		statusReceiver = LauncherShare.registerClockReceiverSimple(this, statusTimeView, statusWifiButton, statusBatteryButton, statusBatteryTextView);
		super.onStart();
	}

	@Override
	protected void onStop() {
		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
		// The null check covers the case where registerClockReceiverSimple returned no receiver.
		if (statusReceiver != null)
			this.unregisterReceiver(statusReceiver);
		super.onStop();
	}

}
