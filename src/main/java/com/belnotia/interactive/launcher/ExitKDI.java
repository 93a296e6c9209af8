/*
 * Lock screen that must be passed to leave the launcher. It asks either for a typed password or,
 * when the profile's stored gesture is exactly six characters long, for a gesture drawn on a
 * GestureView. onCreate builds the header buttons, status bar, text fields and OK and Cancel
 * buttons, then switches the screen into gesture mode when such a gesture exists. Clicks and
 * touches on most views go to ExitClickListener and ExitTouchListener. checkPassword and
 * highlightTouchedBall are static helpers that take this activity and act on its fields. Static
 * state shared with other classes (launchedFromStart, showPassword, SetGesture.mode, DialogSetHelp
 * and DialogInput fields) steers navigation, input masking and drawing. onStart registers a status
 * receiver that onStop unregisters.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class ExitKDI extends Activity {

	/**
	 * Decides where Back leads, and in gesture mode which help text and codes onCreate sets.
	 */
	public static boolean launchedFromStart = false;

	private Button parentButton, kdiButton, voiceButton, helpButton, batteryButton, wifiButton;

	private TextView batteryText, timeText;

	private TextView titleText;

	Button okButton, passwordModeButton;

	private Button cancelButton;

	ImageView pointerImage;

	TextView passwordField, showPasswordText, exitInfoText, tipText;
	ImageView checkBoxView, checkMarkImage;
	String savedPassword;
	/**
	 * Set only in onCreate, and only when the stored gesture has exactly six characters.
	 * checkPassword uses it to pick between the gesture check and the text check.
	 */
	boolean hasPasswordLock = false;
	GestureView gestureView;

	/** Whether the password is shown as plain text. */
	static boolean showPassword = false;

	private PackageManager packageManager;
	/**
	 * Worked out in onCreate from the same "1024*768" match that DrawChildGesture uses. It selects
	 * which ball grid highlightTouchedBall tests.
	 */
	boolean isLargeScreen = false;

	/**
	 * Kept so that onStop can unregister the receiver that onStart registered.
	 */
	private BroadcastReceiver statusReceiver = null;

	/**
	 * The background code has three forms. A value of -1 clears the background. A value above 1000
	 * is taken as an Android resource id, since generated ids are far larger. Anything else is an
	 * index into the theme loader's bitmaps. For example, 163 gives a theme bitmap and -1 gives
	 * none.
	 */
	private Button setupStatusButton(int buttonId, int backgroundResource) {
		Button button = (Button) findViewById(buttonId);

		button.setVisibility(View.VISIBLE);
		if (backgroundResource == -1) {
			button.setBackgroundResource(0);
		} else if (backgroundResource > 1000) {
			button.setBackgroundResource(backgroundResource);
		} else {
			button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(backgroundResource)));
		}
		LauncherShare.bindStatusButton(this, button);
		return button;
	}

	/**
	 * Every view passed here gets both a click listener and a touch listener, each built with this
	 * activity and the view.
	 */
	final void bindTouchListeners(View view) {
		view.setOnClickListener(new ExitClickListener(this, view));
		view.setOnTouchListener(new ExitTouchListener(this, view));
	}

	/**
	 * Marks the gesture view as touched when the point lies on one of the nine balls.
	 */
	static void highlightTouchedBall(ExitKDI activity, int x, int y) {
		// Clearing the points first means any touch, on a ball or not, drops the pattern drawn so
		// far.
		activity.gestureView.points.clear();
		if (activity.isLargeScreen) {
			// The large-screen grid has ball boxes whose left edges are at x 70, 195 and 320 and
			// whose top edges are at y 65, 166 and 272. Each box is hitSize wide and tall with its
			// edges included. A touch outside all nine boxes changes nothing else.
			if (x >= 70 && x <= GestureView.hitSize + 70 && y >= 65 && y <= GestureView.hitSize + 65) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 195 && x <= GestureView.hitSize + 195 && y >= 65 && y <= GestureView.hitSize + 65) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 320 && x <= GestureView.hitSize + 320 && y >= 65 && y <= GestureView.hitSize + 65) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 70 && x <= GestureView.hitSize + 70 && y >= 166 && y <= GestureView.hitSize + 166) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 195 && x <= GestureView.hitSize + 195 && y >= 166 && y <= GestureView.hitSize + 166) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 320 && x <= GestureView.hitSize + 320 && y >= 166 && y <= GestureView.hitSize + 166) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 70 && x <= GestureView.hitSize + 70 && y >= 272 && y <= GestureView.hitSize + 272) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 195 && x <= GestureView.hitSize + 195 && y >= 272 && y <= GestureView.hitSize + 272) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 320 && x <= GestureView.hitSize + 320 && y >= 272 && y <= GestureView.hitSize + 272) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			}
		} else {
			// The small-screen branch first forces hitSize to 35 and then tests boxes at x 58, 155
			// and 252 and y 53, 132 and 215. For example, (170, 140) falls within 155..190 and
			// 132..167, so it hits the middle ball.
			GestureView.hitSize = 35;
			if (x >= 58 && x <= GestureView.hitSize + 58 && y >= 53 && y <= GestureView.hitSize + 53) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 155 && x <= GestureView.hitSize + 155 && y >= 53 && y <= GestureView.hitSize + 53) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 252 && x <= GestureView.hitSize + 252 && y >= 53 && y <= GestureView.hitSize + 53) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 58 && x <= GestureView.hitSize + 58 && y >= 132 && y <= GestureView.hitSize + 132) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 155 && x <= GestureView.hitSize + 155 && y >= 132 && y <= GestureView.hitSize + 132) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 252 && x <= GestureView.hitSize + 252 && y >= 132 && y <= GestureView.hitSize + 132) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 58 && x <= GestureView.hitSize + 58 && y >= 215 && y <= GestureView.hitSize + 215) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 155 && x <= GestureView.hitSize + 155 && y >= 215 && y <= GestureView.hitSize + 215) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			} else if (x >= 252 && x <= GestureView.hitSize + 252 && y >= 215 && y <= GestureView.hitSize + 215) {
				activity.gestureView.touchX = x;
				activity.gestureView.touchY = y;
				activity.gestureView.touching = true;
				activity.gestureView.invalidate();
			}
		}
	}

	/**
	 * The visibility is applied before the listeners are bound, so views made invisible still get
	 * listeners.
	 */
	private TextView setupTextView(int id, int visibility) {
		TextView textView = (TextView) findViewById(id);
		textView.setVisibility(visibility);
		bindTouchListeners(textView);
		return textView;
	}

	/**
	 * Same background rules as setupStatusButton, but it binds this activity's click and touch
	 * listeners instead of the shared status-button binding.
	 */
	private Button setupButton(int id, int backgroundResource) {
		Button button = (Button) findViewById(id);
		button.setVisibility(View.VISIBLE);
		bindTouchListeners(button);
		if (backgroundResource == -1) {
			button.setBackgroundResource(0);
		} else if (backgroundResource > 1000) {
			button.setBackgroundResource(backgroundResource);
		} else {
			button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(backgroundResource)));
		}
		return button;
	}

	/**
	 * Checks the typed password, or the drawn gesture when a gesture lock is set,
	 * against the stored one and shows an error when they differ.
	 */
	static boolean checkPassword(ExitKDI activity) {
		// The text path compares the profile password with the field's text using an exact,
		// case-sensitive compareTo.
		if (!activity.hasPasswordLock) {
			String password = LauncherShare.profile.password;
			String input = activity.passwordField.getText().toString();
			if (password != null && input != null && password.compareTo(input) != 0) {
				FakeToast.show(activity, StringTable.getString(63), FakeToast.toastDuration);
				return false;
			}
		} else {
			String gesture = LauncherShare.profile.gesture;
			// The gesture path compares against savedPassword, which onCreate seeds from the
			// stored gesture.
			String drawn = activity.savedPassword;
			if (gesture != null && drawn != null && gesture.compareTo(drawn) != 0) {
				FakeToast.show(activity, StringTable.getString(63), FakeToast.toastDuration);
				activity.gestureView.points.clear();
				activity.gestureView.invalidate();
				// On a gesture mismatch the view is cleared and OK goes back to the disabled look
				// and state that onCreate gives it. The user then has to draw again.
				activity.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
				activity.okButton.setEnabled(false);
				activity.gestureView.touching = false;
				return false;
			}
		}
		return true;
	}

	/**
	 * Intercepts Home, Camera, VolumeUp, and VolumeDown keys.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		// Volume and camera keys return true, which consumes them before default handling. HOME
		// returns false without passing to super. All other keys go through the normal dispatch.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		case KeyEvent.KEYCODE_HOME:
			// Block the HOME key
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 111 is handled, and resultCode and the Intent are ignored. The text is
		// read from the static DialogInput.resultText, which onCreate resets to null.
		if (requestCode == 111) {
			passwordField.setText(DialogInput.resultText);
			if (!showPassword) {
				passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			// Any result from the dialog switches OK to its enabled bitmap and state.
			okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
			okButton.setEnabled(true);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {
		// Returning to the start screen also resets LauncherStart.stage to 0 before that screen is
		// started.
		if (launchedFromStart) {
			LauncherStart.stage = 0;
			startActivity(new Intent(this, LauncherStart.class));
			// overridePendingTransition comes after startActivity and finish so the fade applies
			// to this switch.
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			startActivity(new Intent(this, LauncherParent.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_service);

		// The shared GestureView sizes are set again here, because other views may have changed
		// these static fields since.
		isLargeScreen = LauncherShare.screenSize.compareTo("1024*768") == 0;
		if (isLargeScreen) {
			GestureView.hitSize = 45;
			GestureView.hitHalf = 23;
		} else {
			GestureView.hitSize = 35;
			GestureView.hitHalf = 17;
		}
		packageManager = getPackageManager();

		// Clearing the static dialog result keeps text from an earlier input dialog out of this
		// screen.
		DialogInput.resultText = null;
		// Mode 0 makes DrawChildGesture draw the profile gesture rather than the settings one.
		SetGesture.mode = 0;
		DialogSetHelp.initialCode = 25;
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

		LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));

		titleText = (TextView) findViewById(R.id.mTvTitle);
		titleText.setText(StringTable.getString(42));

		// OK starts disabled. It becomes enabled after a dialog result in onActivityResult, and
		// checkPassword disables it again on a wrong gesture.
		okButton = setupButton(R.id.mBtnOk, 138);
		okButton.setEnabled(false);
		cancelButton = setupButton(R.id.mBtnCancel, 90);

		passwordModeButton = setupButton(R.id.mBtnPasswordMode, R.drawable.key_rectangle_purple_off);
		passwordModeButton.setText(StringTable.getString(285));
		passwordField = setupTextView(R.id.mEtpassword, View.VISIBLE);
		passwordField.setText(null);

		showPasswordText = (TextView) setupTextView(R.id.mCbShow, View.VISIBLE);
		showPasswordText.setText(StringTable.getString(56));

		exitInfoText = setupTextView(R.id.mExitInfo, View.INVISIBLE);
		exitInfoText.setText(StringTable.getString(288));
		tipText = (TextView) setupTextView(R.id.mTvTip, View.VISIBLE);
		tipText.setText(StringTable.getString(52));

		checkBoxView = (ImageView) findViewById(R.id.mCbox);
		checkBoxView.setVisibility(View.VISIBLE);
		checkBoxView.setOnClickListener(new PasswordVisibilityListener(this));

		checkMarkImage = (ImageView) findViewById(R.id.mCheckBox);
		checkMarkImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(10)));
		checkMarkImage.setVisibility(View.VISIBLE);

		pointerImage = (ImageView) findViewById(R.id.mImageView);
		pointerImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(50)));
		pointerImage.setVisibility(View.INVISIBLE);
		pointerImage.setEnabled(false);

		gestureView = (GestureView) findViewById(R.id.gestureBallView);
		gestureView.setVisibility(View.INVISIBLE);
		gestureView.setEnabled(false);

		savedPassword = LauncherShare.profile.gesture;
		passwordModeButton.setVisibility(View.INVISIBLE);
		passwordModeButton.setEnabled(false);

		// Gesture mode needs a stored gesture of exactly six characters. It hides the text-entry
		// views and shows the mode button, pointer image and gesture view, which also get the
		// activity's listeners.
		if (LauncherShare.profile.gesture != null && (LauncherShare.profile.gesture.length() == 6)) {
			DialogSetHelp.initialCode = 25;
			hasPasswordLock = true;
			// hide stuff
			passwordField.setVisibility(View.INVISIBLE);
			passwordField.setEnabled(false);
			showPasswordText.setVisibility(View.INVISIBLE);
			showPasswordText.setEnabled(false);
			tipText.setVisibility(View.INVISIBLE);
			tipText.setEnabled(false);
			exitInfoText.setVisibility(View.VISIBLE);

			checkBoxView.setVisibility(View.INVISIBLE);
			checkBoxView.setEnabled(false);
			passwordModeButton.setText(StringTable.getString(289));
			passwordModeButton.setVisibility(View.VISIBLE);
			passwordModeButton.setEnabled(true);

			pointerImage.setVisibility(View.VISIBLE);

			gestureView.setVisibility(View.VISIBLE);
			gestureView.setEnabled(true);
			gestureView.crossings = 0;

			bindTouchListeners(gestureView);

			checkMarkImage.setVisibility(View.INVISIBLE);
			// When reached from the start screen, the help index and code are set here, and
			// onResume sets the same values again.
			if (launchedFromStart) {
				exitInfoText.setText(StringTable.getString(288));
				DialogSetHelp.helpIndex = 27;
				DialogSetHelp.initialCode = 9;
			}
		}

		LauncherShare.refreshCurrentTime();
		timeText = (TextView) findViewById(R.id.mStatusTime);
		timeText.setTextColor(Color.WHITE);
		timeText.setTextSize(20);
		try {
			// The time uses the device's locale time format. If that throws for any reason, the
			// precomputed LauncherShare.currentTime string is shown instead.
			String timeFormat = DateFormat.getTimeFormat(this).format(LauncherShare.now.toMillis(true));
			timeText.setText(timeFormat);
		} catch (Exception e) {
			timeText.setText(LauncherShare.currentTime);
		}

		// battery and wifi status
		batteryText = (TextView) findViewById(R.id.mStatusBatteryText);
		// The battery button uses theme bitmap 163, while the Wi-Fi button starts with no
		// background.
		batteryButton = setupStatusButton(R.id.mStatusBattery, 163);
		wifiButton = setupStatusButton(R.id.mStatusWifi, -1);

		// The password is masked by default. onActivityResult may unmask it later according to
		// showPassword.
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// The typeface is applied last so that it reaches every view set up above.
		LauncherShare.applyTypeface((ViewGroup) this.getWindow().getDecorView(), this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing HOME closes this screen with the same fade used by Back.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		// onResume always follows onCreate, so these values replace the initialCode of 25 set
		// there on every resume.
		DialogSetHelp.helpIndex = 27;
		DialogSetHelp.initialCode = 9;

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// The flags are merged into the existing window attributes before super.onResume runs, and
		// the no-limits layout flag is added on top.
		params.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.getWindow().setAttributes(params);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance().activityStart(this);
		LauncherShare.updateClockText(this, timeText);
		// The receiver is given the time, Wi-Fi and battery views to update, and it is stored for
		// onStop.
		this.statusReceiver = LauncherShare.registerClockReceiverSimple(this, timeText, wifiButton, batteryButton, batteryText);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		// Unregistering only when non-null covers the case where registration returned nothing.
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
		super.onStop();
	}
}
