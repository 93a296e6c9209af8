package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Draws, confirms and checks a gesture password on the 3x3 grid; GestureTouchListener handles
 * every touch. mode 0 defines the parent's gesture (drawn twice), 1 defines the child's (drawn
 * once), 2 checks the child's gesture. Success closes with result 10000, Back with none.
 */
public class SetGesture extends Activity
{
	public static int mode = 0;

	GestureView gestureView;
	Button confirmButton;
	Button backButton;
	Button clearButton;
	Button toggleButton;
	/** Whether the gesture is switched on (toggleButton). */
	boolean modeFlag = true;
	/** true while the first of the two drawings is being made. */
	boolean firstPass = true;
	String firstGestureKey = "0";
	String secondGestureKey = "0";
	ArrayList<GesturePoint> firstPoints = new ArrayList<GesturePoint>();
	ArrayList<GesturePoint> secondPoints = new ArrayList<GesturePoint>();

	/**
	 * A press starts a drawing only on one of the nine balls, the boxes GestureView uses.
	 */
	static void highlightTouchedBall(SetGesture activity, int x, int y)
	{
		boolean isLargeScreen = LauncherShare.screenSize.compareTo("1024*768") == 0;
		int[] columns = isLargeScreen ? new int[] { 70, 195, 320 } : new int[] { 58, 155, 252 };
		int[] rows = isLargeScreen ? new int[] { 65, 166, 272 } : new int[] { 53, 132, 215 };
		for (int column : columns)
		{
			for (int row : rows)
			{
				if (x >= column && x <= GestureView.hitSize + column && y >= row && y <= GestureView.hitSize + row)
				{
					activity.gestureView.touchX = x;
					activity.gestureView.touchY = y;
					activity.gestureView.touching = true;
					activity.gestureView.invalidate();
				}
			}
		}
	}

	/** Whether the two drawings agree. */
	static boolean gesturesMatch(SetGesture activity)
	{
		return activity.firstGestureKey != null && activity.firstGestureKey.equals(activity.secondGestureKey);
	}

	private Button createButton(int id)
	{
		Button result = (Button)findViewById(id);
		result.setOnTouchListener(new GestureTouchListener(this));
		return result;
	}

	@Override
	public void onBackPressed()
	{
		LauncherShare.canShowDialog = true;
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setgesture);
		AbsoluteLayout layout = (AbsoluteLayout)findViewById(R.id.mLayout);
		layout.setBackgroundColor(0xC0000000);
		TextView titleText = (TextView)findViewById(R.id.mTvTitle);
		titleText.setText(StringTable.getString(mode == 2 ? 288 : 93));

		gestureView = (GestureView)findViewById(R.id.gestureBallView);
		gestureView.setOnTouchListener(new GestureTouchListener(this));
		confirmButton = createButton(R.id.mBtnOk);
		confirmButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(135)));
		confirmButton.setEnabled(false);
		backButton = createButton(R.id.mBtnCancel);
		backButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
		// For the parent's gesture, clear waits for an accepted drawing and the gesture can be
		// switched off; for the child's, clear is always on.
		clearButton = createButton(R.id.mBtnClearGesture);
		clearButton.setText(StringTable.getString(255));
		toggleButton = createButton(R.id.mBtnGesture);
		toggleButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		if (mode == 0 || mode == 3)
		{
			clearButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
			clearButton.setEnabled(false);
		}
		else
		{
			clearButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			toggleButton.setVisibility(View.INVISIBLE);
		}
		LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(), this);
	}
}
