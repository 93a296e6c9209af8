/*
 * Lets the user edit a time as separate hour and minute fields. On OK it writes the time back to
 * the static timeValue in 24-hour "HH:mm" form, with result code 10000. The caller sets the static
 * requestCode and timeValue before starting it. A requestCode of 102 or 103 picks the title and
 * enables OK from the start. The layout follows the device's 24-hour setting; in 12-hour mode, AM
 * and PM tick buttons appear. isAm and okEnabled are shared with the listener classes attached in
 * onCreate. handleClick acts on the OK and Cancel buttons, and Back is treated as Cancel.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogTimeInput extends Activity
{
	/**
	 * Any value other than 102 or 103 leaves the title null and OK disabled at creation.
	 */
	public static int requestCode = -1;
	private AbsoluteLayout layout;
	private ImageView backgroundImage;
	Button okButton;
	private Button cancelButton;
	private TextView headText;
	public static boolean resultSet = false;
	private String titleString;
	EditText hourInput = null;
	EditText minuteInput = null;
	
	/**
	 * Input and output of the dialog. On entry the first two characters must be digits, and the
	 * minutes start at index 3. It is overwritten only when OK succeeds.
	 */
	public static String timeValue;
	
	Button amButton = null;
	private Button amBackground = null;
	Button pmButton = null;
	private Button pmBackground = null;
	private TextView amText = null;
	private TextView pmText = null;
	
	/**
	 * Gives both OK and Cancel the same confirm listener and their own touch listener. The icon
	 * rule is the same: -1 means no background, above 1000 is a resource id, and otherwise it is a
	 * theme bitmap index.
	 */
	private Button createButton(int id, int iconId) {
		Button result = (Button)findViewById(id);
		result.setVisibility(View.VISIBLE);
		result.setOnClickListener(new DialogTimeInputConfirmClick(this));
		result.setOnTouchListener(new DialogTimeInputButtonTouch(this, result));
		if (iconId == -1)// no icon
			result.setBackgroundResource(0);
		else if (iconId > 1000)
			result.setBackgroundResource(iconId);
		else
			result.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(iconId)));
		
		return result;
	}
	private EditText findEditText(int id)
	{
		EditText result;
		result = (EditText)findViewById(id);
		result.setVisibility(View.VISIBLE);
		return result;
	}

	private TextView.OnEditorActionListener editorActionListener = new DialogTimeInputEditorAction(this);
	/**
	 * Cancel hides the soft keyboard and finishes with RESULT_CANCELED. OK does nothing while
	 * okEnabled is false.
	 */
	void handleClick(View v)
	{
		int id = v.getId();
		if (id == R.id.mInputCancel)
		{			
			LauncherShare.canShowDialog = true;
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);

			setResult(RESULT_CANCELED);
			finish();
		}
		else if (id == R.id.mInputOk)
		{
			if (!okEnabled)
			{
				return;
			}
			
			LauncherShare.canShowDialog = true;
			// Both fields must hold digits at this point, since parseInt throws on empty or
			// non-numeric text.
			int hour = Integer.parseInt(hourInput.getText().toString());
			int minute = Integer.parseInt(minuteInput.getText().toString());
			if (!android.text.format.DateFormat.is24HourFormat(this))
			{
				// Hour 0 is not valid in 12-hour format
				if (hour == 0)
				{
					// Disables OK, clears the hour and puts back icon 135, the icon OK shows at
					// creation when it is not enabled.
					okEnabled = false;
					hourInput.setText("");
					okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(135)));
				}
			}
			
			if (okEnabled)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
				// Returns the custom code 10000 rather than RESULT_OK.
				setResult(10000);
				if (!android.text.format.DateFormat.is24HourFormat(this))
				{
					// Converts 12-hour input to 24-hour form. 12 AM becomes 0, PM hours 1 to 11
					// gain 12 (7 PM becomes 19), and 12 PM stays 12.
					if (isAm)
					{
						if (hour == 12)
						{
							hour = 0;
						}
					}
					else
					{
						if (hour != 12)
						{
							hour += 12;
						}
					}
				}
				
				// Pads both parts to two digits, so hour 9 and minute 5 give "09:05". The minute
				// value is not range-checked here.
				timeValue = String.format("%02d:%02d", hour, minute);
				Log.d("Dialogtime",timeValue);
				finish();
			}
		}
	}
	/**
	 * Shared with the listeners: okEnabled gates the OK action, and isAm records the chosen half
	 * of the day in 12-hour mode.
	 */
	boolean okEnabled = false;
	boolean isAm = true;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_CAMERA:
			return true;
			
		case KeyEvent.KEYCODE_HOME:
			return false;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back runs the same path as Cancel, including the canShowDialog reset and the
		// RESULT_CANCELED result.
		handleClick(findViewById(R.id.mInputCancel));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The 12-hour layout also holds the AM and PM views looked up further down.
		if (android.text.format.DateFormat.is24HourFormat(this))
			setContentView(R.layout.dialogtimeinput);
		else
			setContentView(R.layout.dialogtimeinputampm);
		
		if (requestCode == 102)
		{
			titleString = StringTable.getString(169);
			okEnabled = true;
		}
		else if (requestCode == 103)
		{
			titleString = StringTable.getString(170);
			okEnabled = true;
		}
		
		layout = (AbsoluteLayout)findViewById(R.id.mLayout);
		layout.setBackgroundColor(0x80000000);
		backgroundImage = (ImageView)findViewById(R.id.mInputBG);
		backgroundImage.setBackgroundResource(R.drawable.frameblockoutlineblue);
		backgroundImage.setVisibility(View.VISIBLE);
		headText = (TextView)findViewById(R.id.mInputHead);
		headText.setVisibility(View.VISIBLE);
		headText.setText(titleString);
		
		okButton = createButton(R.id.mInputOk, 135);  
		cancelButton = createButton(R.id.mInputCancel, 88);
		
		// When OK starts enabled, it switches from icon 135 to 136.
		if (okEnabled)
		{
			okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
		}
		
		TextView textHour = (TextView)findViewById(R.id.tvHour);
		textHour.setVisibility(View.VISIBLE);
		textHour.setText(StringTable.getString(182));
		
		TextView textMinutes = (TextView)findViewById(R.id.tvMinutes);
		textMinutes.setVisibility(View.VISIBLE);
		textMinutes.setText(StringTable.getString(183));
		
		hourInput = findEditText(R.id.etHour);
		minuteInput = findEditText(R.id.etMinutes);
		hourInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		minuteInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		hourInput.setOnEditorActionListener(editorActionListener);
		hourInput.addTextChangedListener(new DialogTimeInputHourWatcher(this));
		hourInput.setOnKeyListener(new DialogTimeInputHourKey(this));
		minuteInput.addTextChangedListener(new DialogTimeInputMinuteWatcher(this));
		minuteInput.setOnKeyListener(new DialogTimeInputMinuteKey(this));
		
		// Reads the hour from the first two characters and converts it for 12-hour display. 13 to
		// 23 become PM minus 12 (18 becomes 6 PM), 12 stays 12 PM, 0 becomes 12 AM, and 1 to 11
		// are AM.
		int value = Integer.parseInt(timeValue.substring(0, 2));
		if (!android.text.format.DateFormat.is24HourFormat(this))
		{
			if (value > 12)
			{
				isAm = false;
				value -= 12;
			}
			else if (value == 12)
			{
				isAm = false;
			}
			else
			{
				isAm = true;
				if (value == 0)
				{
					value = 12;
				}
			}
		}

		if (!android.text.format.DateFormat.is24HourFormat(this))
		{
			amButton = (Button)findViewById(R.id.mCbBoxAm);
			amText = (TextView)findViewById(R.id.mTvAm);
			amBackground = (Button)findViewById(R.id.mCbBoxAmBG);
			pmButton = (Button)findViewById(R.id.mCbBoxPm);
			pmText = (TextView)findViewById(R.id.mTvPm);
			pmBackground = (Button)findViewById(R.id.mCbBoxPmBG);
			// Only the selected half gets the tick bitmap; the other button's background is
			// cleared.
			Bitmap tick = LauncherShare.loadIconBitmap(13);
			
			if (isAm)
			{

				amButton.setBackgroundDrawable(new BitmapDrawable(tick));
				pmButton.setBackgroundResource(0);
			}
			else
			{
				amButton.setBackgroundResource(0);
				pmButton.setBackgroundDrawable(new BitmapDrawable(tick));
			}
			
			amButton.setVisibility(View.VISIBLE);
			amButton.setOnClickListener(new DialogTimeInputSelectFirstClick(this));
			amText.setVisibility(View.VISIBLE);
			amText.setText("Am");
			amBackground.setVisibility(View.VISIBLE);
			amBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(10)));
	
			pmButton.setVisibility(View.VISIBLE);
			pmButton.setOnClickListener(new DialogTimeInputSelectSecondClick(this));
			pmText.setVisibility(View.VISIBLE);
			pmText.setText("Pm");
			pmBackground.setVisibility(View.VISIBLE);
			pmBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(10)));
		}
		
		// Selecting the hour text lets typing replace it at once. The minutes are everything after
		// the colon, so "18:45" shows "45".
		hourInput.setText(String.valueOf(value));
		hourInput.selectAll();
		minuteInput.setText(timeValue.substring(3));
		LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(), this);
	}
	
	@Override
	public void onResume()
	{
		// Applies the same fullscreen window flags as the help dialog before super.onResume.
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(layoutParams);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

}
