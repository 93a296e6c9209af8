package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dialog chosen by the static mode. Mode 1 asks the profile's security question and takes the
 * answer from a separate input dialog. Mode 10 shows four choices with a highlight on
 * selectedIndex.
 */
public class DialogInput1 extends Activity
{
	public static int mode = -1;
	private Button cancelButton; // cancel
	private Button okButton; // ok
	View[] checkBoxes = new View[4]; // check box choices
	View selectedHighlight = null; // check box choice selected
	ImageView background; // background image
	private TextView headText; // header: text or resource string
	private AbsoluteLayout rootLayout; // layout reference
	TextView editField; // top edit field
	private TextView questionView; // the question
	private String questionText; // question text
	private TextView dataText; // prompt data text
	boolean hasResult = false; // establish whether there is a return or not
	private String headString; // title string - set or changed in onCreate()
	private String dataString; // prompt data string
	/**
	 * Exact, case-sensitive match required. When the profile has no answer, every attempt fails.
	 */
	String expectedAnswer; // required answer
	private ImageView iconLeft;
	private ImageView iconRight;
	int rowOffset = 10; // standard offset value
	private int rowHeight = 50; // standard row height - used to calc vert offset of highlight
	public static String typedText; // users response
	public static int selectedIndex = 1; // one of four alternative  1/2/3/4
	/**
	 * Also set true by DialogInput when its ok or cancel is handled.
	 */
	public static boolean finishedFlag = true;

	private Button createButton(int imageResource, int buttonImage)
	{
		Button b = (Button) this.findViewById(imageResource); // get the button object
		b.setVisibility(View.VISIBLE); // turn on visibility
		b.setOnClickListener(new DialogInputButtonClick(this)); // set up the single click listener
		b.setOnTouchListener(new DialogInputButtonTouch(this, b)); // set up touch listener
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

	private TextView findTextView(int viewDef)
	{
		TextView t = (TextView) this.findViewById(viewDef);
		t.setVisibility(View.VISIBLE); // turn on visibility
		return t;
	}

	// ok pressed: mode 10 returns directly, otherwise the typed text must match the expected answer
	void confirmAnswer()
	{
		// Mode 10 finishes with 200 and no check. editField is only assigned outside mode 10, so
		// it is only read on the other path.
		if (10 == mode)
		{
			setResult(200);
			finish();
		}
		else if ((typedText = editField.getText().toString()) != null && expectedAnswer != null
		        && typedText.compareTo(expectedAnswer) == 0)
		{
			setResult(10000);
			finish();
		}
		else
		{
			// A wrong answer clears the field and keeps the dialog open for another try.
			editField.setText(null);
			FakeToast.show(this, StringTable.getString(294), FakeToast.toastDuration);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP: // handle sensitive keys
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
		{
			return true; // absorb the key press
		}
		case KeyEvent.KEYCODE_HOME:
		{
			return false; // do not exit from launcher when home pressed
		}
		default:
		{
			return super.dispatchKeyEvent(event);
			// keyCode is sent to the parent implementation for standard handling
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only accepts the input dialog launched with request 115 that returned 10000. The typed
		// text is read from DialogInput's static resultText, and ok is then shown with the enabled
		// image 136.
		if (requestCode == 115 && resultCode == 10000)
		{
			editField.setText(DialogInput.resultText);
			okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
			hasResult = true;
		}
		return;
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
		LauncherShare.canShowDialog = true;
		// Unlike DialogInput's cancel, this leaves finishedFlag as it is.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoginput1);

		// Row sizes depend on the screen size
		if (!(LauncherShare.screenSize.compareTo("1024*720") == 0 || LauncherShare.screenSize.compareTo("1024*768") == 0))
		{
			rowOffset = 10;
			rowHeight = 50;
		}
		else
		{
			rowOffset = 13;
			rowHeight = 63;
		}

		questionText = StringTable.getString(293) + " " + LauncherShare.profile.hintQuestion;
		expectedAnswer = LauncherShare.profile.hintAnswer;

		// Title of dialog displayed according to mode
		if (mode == 1)
		{
			headString = StringTable.getString(291);
			dataString = StringTable.getString(292);
		}
		else if (10 == mode)
		{
			headString = StringTable.getString(176);
			hasResult = true;
		}

		// Standard
		rootLayout = (AbsoluteLayout) findViewById(R.id.mLayout);
		rootLayout.setBackgroundColor(0x80000000); // semi-transparent black
		rootLayout.setOnTouchListener(new DialogInputKeyboardTouch(this));
		// Set up the background of the main panel
		background = (ImageView) findViewById(R.id.mInputBG); // load the defined forward background frame
		background.setBackgroundResource(R.drawable.frameblockoutlineblue);

		headText = findTextView(R.id.mInputHead);
		headText.setText(headString);

		okButton = createButton(R.id.mInputOk, 135);
		cancelButton = createButton(R.id.mInputCancel, 88);

		if (hasResult)
			okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));

		if (10 == mode)
		{
			findViewById(R.id.vh1).setVisibility(View.VISIBLE);
			findViewById(R.id.vh2).setVisibility(View.VISIBLE);
			findViewById(R.id.vh3).setVisibility(View.VISIBLE);
			findViewById(R.id.vh4).setVisibility(View.VISIBLE);
			findViewById(R.id.vh5).setVisibility(View.VISIBLE);

			checkBoxes[0] = findViewById(R.id.vcb1);
			checkBoxes[0].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(11)));
			checkBoxes[0].setVisibility(View.VISIBLE);

			checkBoxes[1] = findViewById(R.id.vcb2);
			checkBoxes[1].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(11)));
			checkBoxes[1].setVisibility(View.VISIBLE);

			checkBoxes[2] = findViewById(R.id.vcb3);
			checkBoxes[2].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(11)));
			checkBoxes[2].setVisibility(View.VISIBLE);

			checkBoxes[3] = findViewById(R.id.vcb4);
			checkBoxes[3].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(11)));
			checkBoxes[3].setVisibility(View.VISIBLE);

			TextView tv = (TextView) findViewById(R.id.tv1);
			tv.setText(StringTable.getString(177));
			tv.setVisibility(View.VISIBLE);

			TextView tv2 = (TextView) findViewById(R.id.tv2);
			tv2.setText(StringTable.getString(178));
			tv2.setVisibility(View.VISIBLE);

			TextView tv3 = (TextView) findViewById(R.id.tv3);
			tv3.setText(StringTable.getString(179));
			tv3.setVisibility(View.VISIBLE);

			TextView tv4 = (TextView) findViewById(R.id.tv4);
			tv4.setText(StringTable.getString(180));
			tv4.setVisibility(View.VISIBLE);

			selectedHighlight = findViewById(R.id.vSelected);
			selectedHighlight.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(14)));
			selectedHighlight.setVisibility(View.VISIBLE);
			selectedHighlight.bringToFront();
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) selectedHighlight.getLayoutParams();
			// Moves the highlight down one rowHeight per choice after the first, plus 2 for rows 2
			// to 4. With rowHeight 50 and selectedIndex 3 that is +102. selectedIndex is expected
			// to be 1 to 4.
			params.y = params.y + (selectedIndex - 1) * rowHeight;
			// Extra offset of +2 for rows after the first
			if (selectedIndex >= 2)
				params.y = params.y + 2;
		}
		else
		{
			iconLeft = (ImageView) findViewById(R.id.mIconLeft);
			iconLeft.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(65)));
			iconLeft.setVisibility(View.VISIBLE);

			iconRight = (ImageView) findViewById(R.id.mIconRight);
			iconRight.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(65)));
			iconRight.setVisibility(View.VISIBLE);

			headText = findTextView(R.id.mInputHead);
			headText.setText(headString);

			dataText = findTextView(R.id.mInputData);
			dataText.setText(dataString);

			questionView = findTextView(R.id.mInputQuestion);
			editField = findTextView(R.id.mInputEdit);

			questionView.setText(questionText);
			editField.setBackgroundResource(R.drawable.frametextoutlineorange);
			// Tapping the answer field opens the separate input dialog. The answer comes back
			// through onActivityResult.
			editField.setOnClickListener(new DialogInputLaunchClick(this));

		}

		// Apply the typeface to all views
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_HOME:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editField.getWindowToken(), 0);
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume()
	{
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		winParams.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(winParams);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}
}
