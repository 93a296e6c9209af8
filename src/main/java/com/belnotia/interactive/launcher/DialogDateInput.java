package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Edits the child's birth date in three fields. The date listeners check the digits and enable
 * OK; OK writes the date to resultDate as "dd/MM/yyyy" with result code 10000, Cancel returns
 * without a date.
 */
public class DialogDateInput extends Activity
{
	/** 6 is the birth date, the only type whose digits DateInputFilter checks. */
	public static int mode = -1;
	static String dayText;
	static String monthText;
	static String yearText;
	/** The date confirmed with OK, "dd/MM/yyyy". */
	public static String resultDate;

	EditText dayEdit;
	EditText monthEdit;
	EditText yearEdit;
	Button okButton;
	private Button cancelButton;
	boolean okEnabled = false;
	/** Scratch value of DateInputFilter. */
	int parsedValue;
	/** 0 when the locale writes the day before the month; otherwise the month field comes first. */
	int dateOrder = 0;
	int maxYear;

	private Button createButton(int id, int iconId)
	{
		Button result = (Button)findViewById(id);
		result.setOnClickListener(new DateInputClickListener(this));
		result.setOnTouchListener(new DateButtonTouchListener(this, result));
		result.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(iconId)));
		return result;
	}

	final void handleClick(View v)
	{
		int id = v.getId();
		if (id == R.id.mBirthCancel)
		{
			LauncherShare.canShowDialog = true;
			hideKeyboard();
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (id == R.id.mBirthOk)
		{
			if (!okEnabled)
				return;
			LauncherShare.canShowDialog = true;
			hideKeyboard();
			resultDate = String.format("%02d/%02d/%04d", Integer.parseInt(dayText),
					Integer.parseInt(monthText), Integer.parseInt(yearText));
			setResult(10000);
			finish();
		}
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed()
	{
		handleClick(cancelButton);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogdateinput);
		maxYear = Calendar.getInstance().get(Calendar.YEAR);

		AbsoluteLayout layout = (AbsoluteLayout)findViewById(R.id.mLayout);
		layout.setBackgroundColor(0x80000000);
		layout.setOnTouchListener(new DateInputHideKeyboardListener(this));
		ImageView backgroundImage = (ImageView)findViewById(R.id.mInputBG);
		backgroundImage.setBackgroundResource(R.drawable.frameblockoutlineblue);
		TextView headText = (TextView)findViewById(R.id.mInputHead);
		headText.setText(StringTable.getString(68));

		okButton = createButton(R.id.mBirthOk, 135);
		cancelButton = createButton(R.id.mBirthCancel, 88);
		dayEdit = (EditText)findViewById(R.id.mBirthDay);
		monthEdit = (EditText)findViewById(R.id.mBirthMonth);
		yearEdit = (EditText)findViewById(R.id.mBirthYear);
		// In month-first locales the day and month fields swap places.
		if (DateFormat.getDateFormatOrder(this)[0] == 'M')
		{
			dateOrder = 1;
			AbsoluteLayout.LayoutParams dayParams = (AbsoluteLayout.LayoutParams)dayEdit.getLayoutParams();
			AbsoluteLayout.LayoutParams monthParams = (AbsoluteLayout.LayoutParams)monthEdit.getLayoutParams();
			int x = dayParams.x;
			dayParams.x = monthParams.x;
			monthParams.x = x;
		}

		// An edit started from a known birthday starts from it. The year watcher, added before the
		// year is filled in, then decides whether OK is enabled.
		dayText = "";
		monthText = "";
		yearText = "";
		dayEdit.addTextChangedListener(new DateDayWatcher(this));
		monthEdit.addTextChangedListener(new DateMonthWatcher(this));
		yearEdit.addTextChangedListener(new DateYearWatcher(this));
		if (LauncherShare.prefillFromSettings)
		{
			LauncherShare.prefillFromSettings = false;
			String[] date = LauncherShare.settings.birthDate == null ? new String[0]
					: LauncherShare.settings.birthDate.split("/");
			if (date.length == 3)
			{
				dayEdit.setText(date[0]);
				monthEdit.setText(date[1]);
				yearEdit.setText(date[2]);
			}
		}
		dayEdit.setFilters(new InputFilter[] { new DateInputFilter(this, dayEdit) });
		monthEdit.setFilters(new InputFilter[] { new DateInputFilter(this, monthEdit) });
		yearEdit.setFilters(new InputFilter[] { new DateInputFilter(this, yearEdit) });
		(dateOrder == 0 ? dayEdit : monthEdit).requestFocus();
		LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(), this);
	}
}
