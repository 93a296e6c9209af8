package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Input dialog whose layout, title and validation are all chosen by the static mode, which must be
 * set before launch. The entered value goes back through the static resultText (and serial0..2 for
 * mode 201), not through intent extras.
 */
public class DialogInput extends Activity
{
	public static int mode = -1;
	public static boolean useAltIme = false; // use the alternate IME
	/**
	 * Indexed by mode; only modes 0 to 4 write here, so the array must keep at least five slots.
	 */
	public static String[] customValues = new String[5];
	private Button cancelButton; // cancel
	Button okButton; // ok
	private ImageView background; // background image
	private TextView headText; // header: text or resource string
	private AbsoluteLayout rootLayout; // layout reference
	EditText inputField; // top edit field
	private EditText unusedEdit0 = null;
	private EditText unusedEdit1 = null;
	/**
	 * Left null after a website entry is rejected, so a reader can tell there is no accepted
	 * value.
	 */
	public static String resultText; // return value
	private String title; // title string - set or changed in onCreate()
	boolean okEnabled = false; // establish whether the ok button is enabled or not.
	// Data for serial number input (mode = 201)
	EditText serialEdit1, serialEdit2; // 2nd and 3rd edit fields
	public static String serial0, serial1, serial2;
	View serialLine0, serialLine1;
	private TextView.OnEditorActionListener editorActionListener = new InputEditorActionListener(this);
	TextWatcher textWatcher = new InputLengthWatcher(this);

	/**
	 * Image code -1 clears the background, codes above 1000 are taken as drawable resource ids,
	 * and anything else is an index into the theme bitmaps.
	 */
	private Button createButton(int imageResource, int buttonImage)
	{
		Button b = (Button) this.findViewById(imageResource); // get the button object
		b.setVisibility(View.VISIBLE); // turn on visibility
		b.setOnClickListener(new InputClickListener(this)); // set up the single click listener
		b.setOnTouchListener(new InputButtonTouchListener(this, b)); // set up touch listener
		if (buttonImage == -1)
		{ // image code -1 means no background
			b.setBackgroundResource(0);
		}
		else if (buttonImage > 1000)
		{ // if image code > 1000 then use a resource image id
			b.setBackgroundResource(buttonImage);
		}
		else
		{
			b.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(buttonImage)));
		}
		return b;
	}

	private EditText findEditText(int viewDef)
	{
		EditText e = (EditText) this.findViewById(viewDef); // non-modal editor input field
		e.setVisibility(View.VISIBLE); // turn on visibility
		// Give web address input a default hint
		if (mode == 31 || mode == 40 || mode == 41 || mode == 30)
		{
			e.setHint("website.com");
		}
		return e;
	}

	private TextView findHeadText()
	{
		TextView h = (TextView) this.findViewById(R.id.mInputHead);
		h.setVisibility(View.VISIBLE); // turn on visibility
		return h;
	}

	/**
	 * Cancel and ok both set the two shared flags before anything else. A disabled ok therefore
	 * still sets them but leaves the dialog open.
	 */
	void handleClick(View v)
	{
		int viewDef = v.getId();

		if (viewDef == R.id.mInputCancel)
		{
			LauncherShare.canShowDialog = true;
			DialogInput1.finishedFlag = true;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		else if (viewDef == R.id.mInputOk)
		{
			LauncherShare.canShowDialog = true;
			DialogInput1.finishedFlag = true;
			if (okEnabled)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
				// Set before validation, so every branch below that finishes returns 10000 unless
				// it overwrites this with 9999. A failed validation leaves the dialog open with
				// this code already set.
				setResult(10000);

				// validate the entry else show a "toast"
				if (mode == 5)
				{
					if (!LauncherShare.isValidName16(inputField.getText().toString()))
					{
						FakeToast.show(this, StringTable.getString(78), FakeToast.toastDuration);
					}
					else
					{
						resultText = inputField.getText().toString();
						finish();
					}
				} // end mode 5
				else if (mode == 201)
				{
					// Rejoined with hyphens, e.g. "ABCD", "EFGH", "IJKL" gives "ABCD-EFGH-IJKL",
					// 14 characters. This is the same shape onCreate splits back apart.
					serial0 = inputField.getText().toString().trim();
					serial1 = serialEdit1.getText().toString().trim();
					serial2 = serialEdit2.getText().toString().trim();
					resultText = serial0 + "-" + serial1 + "-" + serial2;
					finish();
				}
				else if (mode == 0)
				{
					// see if email is valid else show a "toast"
					String s = inputField.getText().toString();
					boolean emailOK = false;
					if (s.indexOf("@") != -1 && s.indexOf(".") != -1 && s.lastIndexOf(".") > s.indexOf("@"))
					{
						String domainSuffix = s.substring(s.lastIndexOf("."));
						String domain = s.substring(s.indexOf("@"), s.lastIndexOf("."));
						if (domain.length() <= 40 && domainSuffix.length() <= 6)
							emailOK = true;
					}
					if (emailOK)
						emailOK = LauncherShare.isValidEmail(s);
					if (!emailOK)
					{
						FakeToast.show(this, StringTable.getString(59), FakeToast.toastDuration);
					}
					else
					{
						// During first run at stage 3, the value is also kept in customValues and
						// the result becomes 9999 instead of 10000.
						if (LauncherShare.firstRun && LauncherStart.stage == 3)
						{
							customValues[mode] = inputField.getText().toString();
							setResult(9999);
						}
						resultText = inputField.getText().toString();
						finish(); // complete the activity
					}
				}
				// A well-formed new password (modes 8, 9) goes on to the match check below.
				else if ((mode == 1 || mode == 2 || mode == 14 || mode == 8 || mode == 9)
						&& (mode < 8 || mode == 14 || !LauncherShare.isAlphanumeric16(inputField.getText().toString())))
				{
					if (!LauncherShare.isAlphanumeric16(inputField.getText().toString()))
					{
						FakeToast.show(this, StringTable.getString(61), FakeToast.toastDuration);
					}
					else
					{
						// Mode 14 is validated as a password but is never stored in customValues.
						// Its index would also fall outside the five slots.
						if (LauncherShare.firstRun && LauncherStart.stage == 3 && mode != 14)
						{
							customValues[mode] = inputField.getText().toString();
							setResult(9999);
						}
						resultText = inputField.getText().toString();
						finish(); // complete the activity
					}
				}
				else if (mode == 3 || mode == 4)
				{
					// Modes 3 and 4 accept any text, including empty text.
					if (LauncherShare.firstRun && LauncherStart.stage == 3)
					{
						customValues[mode] = inputField.getText().toString();
						setResult(9999);
					}
					resultText = inputField.getText().toString();
					finish(); // complete the activity
				}
				else if (mode == 7 && LauncherShare.profile.password.compareTo(inputField.getText().toString()) != 0)
				{
					FakeToast.show(this, StringTable.getString(63), 1000);
				}
				// Other inputs
				else
				{
					if (mode == 9 || mode == 8)
					{
						String v1 = getIntent().getStringExtra("newPassword"); // password
						String v2 = getIntent().getStringExtra("confirmPassword"); // confirmed password

						boolean newExist = LauncherShare.isNonEmpty(v1);
						boolean cnfExist = LauncherShare.isNonEmpty(v2);
						if (newExist || cnfExist)
						{
							// At least one exists
							if (newExist)
							{
								// newPassword exists
								if (!(v1.compareTo(inputField.getText().toString()) == 0))
								{
									FakeToast.show(this, StringTable.getString(63), 1000);
								}
								else
								{
									resultText = inputField.getText().toString();
									finish();
								}
								return;
							} // end new password exists
							if (cnfExist)
							{
								// confirmPassword exists
								if (!(v2.compareTo(inputField.getText().toString()) == 0))
								{
									FakeToast.show(this, StringTable.getString(63), 1000);
								}
								else
								{
									resultText = inputField.getText().toString();
									finish();
								}
								return;
							} // end confirmed password exists
							if (!newExist || !cnfExist)
							{
								return;
							}
						}
					}
					else if (mode == 31 || mode == 40 || mode == 41 || mode == 30)
					{
						// dont use http://, https:// or www.
						String s = inputField.getText().toString();
						int p = s.indexOf(".");
						if (p >= 0)
						{
							String prefix = s.substring(0, p + 1);
							if (prefix.contentEquals("http://www.") || prefix.contentEquals("https://www.")
							        || prefix.contentEquals("www."))
							{
								FakeToast.show(this, StringTable.getString(146), FakeToast.toastDuration);
								resultText = null;
								return;
							}
							else
							{
								if (!LauncherShare.isValidDomain(s))
								{
									FakeToast.show(this, StringTable.getString(146), FakeToast.toastDuration);
									resultText = null;
									return;
								}
								else
								{
									resultText = inputField.getText().toString();
									finish();
									return;
								}
							}
						}
						else
						{
							FakeToast.show(this, StringTable.getString(146), FakeToast.toastDuration);
							resultText = null;
							return;
						}
					} // end website
					// Reached by mode 7 after a password match and by every mode with no check of
					// its own.
					resultText = inputField.getText().toString();
					finish();
				}
			}
		}
	}

	private void setInputFilter(EditText inputField)
	{
		// Replaces any filters already on the field with this single character filter.
		inputField.setFilters(new InputFilter[] { new InputCharFilter(this, inputField) });
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		switch (keyCode)
		{ // catch special keys
		case KeyEvent.KEYCODE_VOLUME_UP: // handle sensitive keys
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			return true; // absorb the key press
		case KeyEvent.KEYCODE_HOME:
			// Returning false without calling super drops the home key here.
			return false; // do not jump out of launcher when home pressed
		default:
			return super.dispatchKeyEvent(event); // pass the event on for other activity / app to deal with
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed()
	{
		// deal with back key press
		handleClick(findViewById(R.id.mInputCancel));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoginput);

		// Title of dialog displayed according to mode
		if (mode == 0)
		{
			title = StringTable.getString(58);
			String s = LauncherShare.profile.email;
			if (s != null && s.length() > 0)
			{
				// Prefills the field with the saved profile email. Null leaves it empty.
				resultText = s;
			}
			else
			{
				resultText = null;
			}
		}
		else if (mode == 1)
		{
			title = StringTable.getString(60);
		}
		else if (mode == 2)
		{
			title = StringTable.getString(62);
		}
		else if (mode == 3)
		{
			title = StringTable.getString(64);
		}
		else if (mode == 4)
		{
			title = StringTable.getString(65);
		}
		else if (mode == 5)
		{
			title = StringTable.getString(77);
		}
		else if (mode == 7)
		{
			title = StringTable.getString(248);
		}
		else if (mode == 8)
		{
			title = StringTable.getString(249);
		}
		else if (mode == 9)
		{
			title = StringTable.getString(250);
		}
		else if (mode == 10)
		{
			title = StringTable.getString(64);
		}
		else if (mode == 11)
		{
			title = StringTable.getString(65);
		}
		else if (mode == 12)
		{
			// no title
		}
		else if (mode == 13)
		{
			title = StringTable.getString(95);
		}
		else if (mode == 14)
		{
			title = StringTable.getString(95);
		}
		else if (mode == 30)
		{
			title = StringTable.getString(159);
		}
		else if (mode == 31)
		{
			title = StringTable.getString(145);
		}
		else if (mode == 32 || mode == 33)
		{
			// no title at top but cursor-ok-cancel row applies.
		}
		else if (mode == 40)
		{
			title = StringTable.getString(160);
			okEnabled = true;
		}
		else if (mode == 41)
		{
			title = StringTable.getString(147);
			okEnabled = true;
		}
		else if (mode == 42 || mode == 43)
		{
			// do not provide a title at top
			okEnabled = true;
		}
		else if (mode == 45)
		{
			title = StringTable.getString(161);
			okEnabled = true;
		}
		else if (mode == 66)
		{
			title = StringTable.getString(35);
			okEnabled = true;
		}
		else if (mode == 70)
		{
			title = StringTable.getString(60);
			okEnabled = true;
		}
		else if (mode == 82)
		{
			title = StringTable.getString(74);
			okEnabled = false;
		}
		else if (mode == 100)
		{
			title = StringTable.getString(165);
			okEnabled = true;
		}
		else if (mode == 101)
		{
			title = StringTable.getString(166);
			okEnabled = true;
		}
		else if (mode == 201) // serial number
		{
			title = StringTable.getString(47);
			okEnabled = false;
		}
		// Set the layout background
		rootLayout = (AbsoluteLayout) findViewById(R.id.mLayout);
		rootLayout.setBackgroundColor(0x80000000); // semi-transparent black
		rootLayout.setOnTouchListener(new InputHideKeyboardListener(this));
		// Build the layout according to requirements
		/*
		 * Serial number is a special case where three edit boxes are needed
		 */
		if (201 == mode)
		{
			// Serial Number
			if (resultText != null && resultText.length() == 14) // xxxx-yyyy-zzzz
			{
				okEnabled = true; // valid serial number at this stage
				serial0 = resultText.substring(0, 4);
				serial1 = resultText.substring(5, 9);
				serial2 = resultText.substring(10);
			}
			else // Un-recognised
			{
				okEnabled = false;
				serial0 = null;
				serial1 = null;
				serial2 = null;
			}
			background = (ImageView) findViewById(R.id.mInputBG); // load the defined forward background frame
			background.setBackgroundResource(R.drawable.frameblockoutlineblue);
			background.setVisibility(View.VISIBLE); // turn on visibility

			headText = findHeadText();
			headText.setText(title);

			okButton = createButton(R.id.mInputOk, 135);
			cancelButton = createButton(R.id.mInputCancel, 88);
			// Theme image 136 replaces 135 whenever ok starts enabled. The same swap is used in
			// every layout branch.
			if (okEnabled)
				okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));

			// Additional horizontal lines added
			serialLine0 = findViewById(R.id.mSerialLine0);
			serialLine0.setVisibility(View.VISIBLE);
			serialLine1 = findViewById(R.id.mSerialLine1);
			serialLine1.setVisibility(View.VISIBLE);
			// Three editable boxes are superimposed on these lines
			inputField = findEditText(R.id.mSerialEdit0);
			inputField.setBackgroundResource(R.drawable.frametextoutlineorange);
			inputField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			inputField.setText(serial0);
			if (serial0 != null)
				inputField.setSelection(serial0.length());
			setInputFilter(inputField);
			inputField.setOnEditorActionListener(editorActionListener);
			// This edit box is identical
			serialEdit1 = findEditText(R.id.mSerialEdit1);
			serialEdit1.setBackgroundResource(R.drawable.frametextoutlineorange);
			serialEdit1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			serialEdit1.setText(serial1);
			if (serial1 != null)
				serialEdit1.setSelection(serial1.length());
			setInputFilter(serialEdit1);
			serialEdit1.setOnEditorActionListener(editorActionListener);
			// This edit box is identical
			serialEdit2 = findEditText(R.id.mSerialEdit2);
			serialEdit2.setBackgroundResource(R.drawable.frametextoutlineorange);
			serialEdit2.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			serialEdit2.setText(serial2);
			if (serial2 != null)
				serialEdit2.setSelection(serial2.length());
			setInputFilter(serialEdit2);
			serialEdit2.setOnEditorActionListener(editorActionListener);
			// Configure the watchers for each of the three input boxes
			// First edit box - text watcher for first field
			inputField.addTextChangedListener(new InputFirstFieldWatcher(this));
			// Second edit box - text watcher for second field
			serialEdit1.addTextChangedListener(new InputSecondFieldWatcher(this));
			// Third edit box - text watcher for third field
			serialEdit2.addTextChangedListener(new InputLimitWatcher(this));
		} // end serial number
		else if (100 == mode || 101 == mode)
		{
			background = (ImageView) findViewById(R.id.mInputBG); // load the defined forward background frame
			background.setBackgroundResource(R.drawable.frameblockoutlineblue);
			background.setVisibility(View.VISIBLE); // turn on visibility

			headText = findHeadText();
			headText.setText(title);

			okButton = createButton(R.id.mInputOk, 135);
			cancelButton = createButton(R.id.mInputCancel, 88);
			if (okEnabled)
				okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
			// This is the tip for number function
			TextView t = (TextView) this.findViewById(R.id.mInputTip);
			t.setVisibility(View.VISIBLE); // turn on visibility
			t.setText(StringTable.getString(173));

			inputField = findEditText(R.id.mInputEdit);
			inputField.setBackgroundResource(R.drawable.frametextoutlineorange);
			inputField.setInputType(InputType.TYPE_CLASS_NUMBER); // numbers only
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) inputField.getLayoutParams();
			p.x = p.x + 70;
			// Shrinks the field by 70 on each side so it stays centred. For example, x=100 and
			// width=400 become x=170 and width=260.
			p.width = p.width - 140; // compensation for smaller area

			// Added before setText, so unlike the other layouts this watcher also sees the
			// prefilled value.
			inputField.addTextChangedListener(new InputZeroWatcher(this));
			inputField.setOnKeyListener(new InputKeyListener(this));
			inputField.setGravity(android.view.Gravity.CENTER); // centre text
			inputField.setText(resultText);
			if (resultText != null)
				inputField.setSelection(resultText.length());
			setInputFilter(inputField);
		}
		else
		{ // Any other mode standard collection
			// Restores the pending value from settings once, then clears the flag so a later open
			// does not reuse it.
			if (LauncherShare.prefillFromSettings)
			{
				resultText = LauncherShare.settings.name;
				LauncherShare.prefillFromSettings = false;
			}
			if (resultText != null && resultText.length() > 0)
			{
				// Any prefilled text enables ok here, even for modes that set okEnabled false
				// above.
				okEnabled = true; // existing text enables the ok button
			}
			// Set up the background of the main dialog
			background = (ImageView) findViewById(R.id.mInputBG); // load the defined forward background frame
			background.setBackgroundResource(R.drawable.frameblockoutlineblue);
			background.setVisibility(View.VISIBLE); // turn on visibility

			headText = findHeadText();
			headText.setText(title);

			okButton = createButton(R.id.mInputOk, 135);
			cancelButton = createButton(R.id.mInputCancel, 88);
			if (okEnabled)
				okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));

			inputField = this.findEditText(R.id.mInputEdit); // editor input field
			inputField.setBackgroundResource(R.drawable.frametextoutlineorange);
			// set up the relevant values
			if (mode >= 0 && mode <= 3)
			{
				if (LauncherStart.stage == 3)
				{ // this mode only applies to first run condition
					inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT); // button say next
					inputField.setOnEditorActionListener(editorActionListener);
				}
			}
			else if (mode == 4)
			{
				if (LauncherStart.stage == 3)
				{ // this mode only applies to first run condition
					inputField.setImeOptions(EditorInfo.IME_ACTION_DONE); // button says done
					inputField.setOnEditorActionListener(editorActionListener);
				}
			}
			// Modes 7 to 10 always get an editor action listener. With the alternate IME, only
			// mode 9 shows Done.
			if (mode >= 7 && mode <= 10)
			{
				if (useAltIme)
				{
					if (mode == 9)
						inputField.setImeOptions(EditorInfo.IME_ACTION_DONE); // button says done
					else
						inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT); // button say next
				}
				else
				{
					inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT); // button say next
				}
				inputField.setOnEditorActionListener(editorActionListener);
			}
			else if (mode == 11)
			{
				inputField.setImeOptions(EditorInfo.IME_ACTION_DONE); // button says done
				inputField.setOnEditorActionListener(editorActionListener);
			}
			// Only mode 0 gets the email keyboard and only mode 1 masks input. Every other mode,
			// including the other password-checked ones, uses plain text.
			if (mode == 0)
			{ // inputType filter using bit-maps
				inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
			else if (1 == mode) // mode of password
			{
				inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			else
			{ // standard text input
				inputField.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			inputField.setText(resultText);
			if (resultText != null)
				inputField.setSelection(resultText.length());
			setInputFilter(inputField);
			// Attached after the prefill, so setText above does not trigger the length watcher.
			inputField.addTextChangedListener(textWatcher);
		} // end other modes
		// Runs last so the typeface reaches every view made visible above.
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_HOME:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before finishing so it does not remain over the next screen.
			imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume()
	{
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		// OR-ed in so window flags that are already set are kept. The attributes are applied
		// before super.onResume().
		winParams.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(winParams);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}
}
