/*
 * Shows one help text, chosen by the static helpIndex, in a scrollable TextView with a custom
 * scroll bar. onCreate picks pixel sizes by screen size and builds the bar's background by
 * stretching the middle slice of a theme bitmap. It hides the bar, thumb and cursor, then posts
 * delayedTask to run 50 ms later. updateScrollBar sizes the thumb (scrollIcon) and a larger
 * invisible drag target (cursorButton) from the text's line count. It shows the bar only when the
 * text overflows. The touch listeners share the package-visible fields layoutHeight,
 * currentHeight, lineHeight and the grab offsets, and onPause cancels the pending task.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogSetHelp extends Activity
{
	public static int initialCode = 100;
	/**
	 * Must be set before the activity starts. Values 0 to 30 select a message, and any other value
	 * leaves helpMessage null.
	 */
	public static int helpIndex = -1;
	private ImageView backgroundImage;
	private TextView titleText;
	TextView helpText;
	private String helpMessage;
	private Button exitButton;
	private AbsoluteLayout layout;
	private Button scrollBar;
	Button scrollIcon;
	/**
	 * Defaults used until updateScrollBar measures the real view; after that they hold the
	 * measured visible line count and the measured line height.
	 */
	int visibleLines = 11;
	int lineHeight = 24;
	int iconGrabY;
	Handler handler = new Handler();
	Runnable delayedTask = new DialogSetHelpLayoutRunner(this);
	Button cursorButton = null;
	private int bitmapHeight;
	private int bitmapWidth;
	int frameWidth;
	/**
	 * Starts as the bar's track length in pixels. updateScrollBar subtracts the thumb height from
	 * it, so afterwards it holds the distance the thumb can travel.
	 */
	int layoutHeight;
	/**
	 * Serves both as the smallest allowed thumb height and as the width of the thumb bitmap.
	 */
	private int minHeight;
	int currentHeight;
	int cursorGrabY;

	/**
	 * The thumb loses one line height of track for each line that does not fit. For example, on
	 * 800*480 the track is 261 and a line is 24 px, so 11 lines fit; 15 lines give 261 - 24*4 =
	 * 165, leaving 96 px of travel. With 25 lines the result is negative and is clamped to
	 * minHeight, 35.
	 */
	public final void updateScrollBar()
	{
		int lineCount = helpText.getLineCount();
		visibleLines = helpText.getHeight()/helpText.getLineHeight();		
		if (lineCount > visibleLines)
		{
			lineHeight = helpText.getLineHeight();
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams)scrollIcon.getLayoutParams();
			p.height = layoutHeight - lineHeight * (lineCount - visibleLines);
			if (p.height < minHeight)
				p.height = minHeight;
			currentHeight = p.height;
			layoutHeight -= p.height;
			// Calls layout directly so the new bounds apply at once, without waiting for a layout
			// pass.
			scrollIcon.layout(p.x, p.y, p.x+p.width, p.y+p.height);
			
			int top, middle, bottom;
			// The 1024-wide screens use a larger thumb image, so its slice offsets are larger too.
			if (LauncherShare.screenSize.compareTo("1024*720") == 0 ||
				LauncherShare.screenSize.compareTo("1024*768") == 0)
			{
				top = 23;
				middle = 197;
				bottom = 220;
			}
			else
			{
				top = 18;
				middle = 150;
				bottom = 172;
			}
			// Build the scroll icon from the top, stretched middle and bottom slices of the image
			Bitmap b = LauncherShare.themeLoader.getBitmap(75);
			Bitmap b2 = Bitmap.createBitmap(minHeight, currentHeight, Bitmap.Config.ARGB_8888);
			Bitmap top1 = Bitmap.createBitmap(b, 0, 0, minHeight, top);
			Bitmap middle1 = Bitmap.createBitmap(b, 0, top, minHeight, middle);
			// The bottom cap is cut from offset bottom and is top pixels tall, the same height as
			// the top cap.
			Bitmap bottom1 = Bitmap.createBitmap(b, 0, bottom, minHeight, top);
			
			Canvas c = new Canvas(b2);
			c.drawBitmap(top1, 0, 0, null);
			c.drawBitmap(bottom1, 0, currentHeight-top, null);
			
			// The caps keep their size and the middle slice is stretched to fill the gap. For
			// example, with currentHeight 165 and top 18, the 150 px middle is drawn into rows 18
			// to 147.
			c.drawBitmap(middle1, new Rect(0, 0, minHeight, middle), new Rect(0, top, minHeight, currentHeight-top), null);
			scrollIcon.setBackgroundDrawable(new BitmapDrawable(b2));
			
			AbsoluteLayout.LayoutParams p3 = (AbsoluteLayout.LayoutParams)cursorButton.getLayoutParams();
			// Keeps the drag target at least 80 px tall, centred on a short thumb. A 40 px thumb
			// gives y = p.y - 20 and height 80.
			if (currentHeight < 80)
			{
				p3.y = p.y - (80-currentHeight)/2;
				p3.height = 80;
			}
			else
			{
				p3.y = p.y;
				p3.height = p.height;
			}
			cursorButton.layout(p3.x, p3.y, p3.x+p3.width, p3.y+p3.height);
			// Clearing the background leaves cursorButton as an invisible touch area over the
			// drawn thumb.
			cursorButton.setBackgroundDrawable(null);
			
			scrollBar.setVisibility(View.VISIBLE);
			scrollIcon.setVisibility(View.VISIBLE);
			cursorButton.setVisibility(View.VISIBLE);
		}
		else
		{
			// Every line fits, so the bar, thumb and drag target are all removed from view.
			scrollBar.setVisibility(View.GONE);
			scrollIcon.setVisibility(View.GONE);
			cursorButton.setVisibility(View.GONE);
		}
	}
	
	private View.OnTouchListener scrollTouchListener = new DialogSetHelpScrollTouch(this);
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume and camera keys are consumed so they do nothing here. Home returns false without
		// reaching the default dispatch.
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
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialogsethelp);
		
		// Only 800*480 and 800*600 get the small values; every other screen size, including the
		// 1024-wide ones, uses the larger set.
		if (LauncherShare.screenSize.compareTo("800*480") == 0)
		{
			frameWidth = 113;
			layoutHeight = 261;
			bitmapHeight = layoutHeight + 6;
			bitmapWidth = 41;
			minHeight = 35;
		}
		else if (LauncherShare.screenSize.compareTo("800*600") == 0)
		{
			frameWidth = 157;
			layoutHeight = 258;
			bitmapHeight = layoutHeight + 6;
			bitmapWidth = 41;
			minHeight = 35;
		}
		else
		{
			frameWidth = 192;
			layoutHeight = 335;
			bitmapHeight = layoutHeight + 8;
			bitmapWidth = 53;
			minHeight = 45;
		}
		// The thumb starts at full track length until updateScrollBar shortens it.
		currentHeight = layoutHeight;
		layout = (AbsoluteLayout)findViewById(R.id.mLayout);
		layout.setBackgroundColor(0x80000000);
		backgroundImage = (ImageView)findViewById(R.id.m_bg);
		backgroundImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(28)));
		titleText = (TextView)findViewById(R.id.HelpTitle);
		titleText.setText(StringTable.getString(48));
		
		// Maps each help index to a string id. Indexes 24 and 28 share string 277.
		if (helpIndex == 0)
			helpMessage = StringTable.getString(49);
		else if (helpIndex == 1)
			helpMessage = StringTable.getString(57);
		else if (helpIndex == 2)
			helpMessage = StringTable.getString(83);
		else if (helpIndex == 3)
			helpMessage = StringTable.getString(87);
		else if (helpIndex == 4)
			helpMessage = StringTable.getString(94);
		else if (helpIndex == 5)
			helpMessage = StringTable.getString(104);
		else if (helpIndex == 6)
			helpMessage = StringTable.getString(120);
		else if (helpIndex == 7)
			helpMessage = StringTable.getString(139);
		else if (helpIndex == 8)
			helpMessage = StringTable.getString(144);
		else if (helpIndex == 9)
			helpMessage = StringTable.getString(158);
		else if (helpIndex == 10)
			helpMessage = StringTable.getString(171);
		else if (helpIndex == 11)
			helpMessage = StringTable.getString(193);
		else if (helpIndex == 12)
			helpMessage = StringTable.getString(197);
		else if (helpIndex == 13)
			helpMessage = StringTable.getString(209);
		else if (helpIndex == 14)
			helpMessage = StringTable.getString(229);
		else if (helpIndex == 15)
			helpMessage = StringTable.getString(239);
		else if (helpIndex == 16)
			helpMessage = StringTable.getString(246);
		else if (helpIndex == 17)
			helpMessage = StringTable.getString(251);
		else if (helpIndex == 18)
			helpMessage = StringTable.getString(256);
		else if (helpIndex == 19)
			helpMessage = StringTable.getString(262);
		else if (helpIndex == 20)
			helpMessage = StringTable.getString(265);
		else if (helpIndex == 21)
			helpMessage = StringTable.getString(268);
		else if (helpIndex == 22)
			helpMessage = StringTable.getString(270);
		else if (helpIndex == 23)
			helpMessage = StringTable.getString(273);
		else if (helpIndex == 24)
			helpMessage = StringTable.getString(277);
		else if (helpIndex == 25)
			helpMessage = StringTable.getString(284);
		else if (helpIndex == 26)
			helpMessage = StringTable.getString(286);
		else if (helpIndex == 27)
			helpMessage = StringTable.getString(290);
		else if (helpIndex == 28)
			helpMessage = StringTable.getString(277);
		else if (helpIndex == 29)
			helpMessage = StringTable.getString(219);
		else if (helpIndex == 30)
			helpMessage = StringTable.getString(382);
			
		helpText = (TextView)this.findViewById(R.id.tvHelp);
		helpText.setText(helpMessage);
		// Lets the TextView scroll its own content by drag, independent of the custom bar.
		helpText.setMovementMethod(ScrollingMovementMethod.getInstance());
		scrollBar = (Button)this.findViewById(R.id.mIvScrollBG);
		
		int top, middle, bottom;
		// Offsets for slicing the bar image, larger on 1024-wide screens.
		if (LauncherShare.screenSize.compareTo("1024*720") == 0 ||
			LauncherShare.screenSize.compareTo("1024*768") == 0)
		{
			top = 27;
			middle = 361;
			bottom = 388;
		}
		else
		{
			top = 20;
			middle = 280;
			bottom = 305;
		}
		// Build the scroll bar from the top, stretched middle and bottom slices of the image
		Bitmap b = LauncherShare.themeLoader.getBitmap(49);
		Bitmap b2 = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Bitmap top1 = Bitmap.createBitmap(b, 0, 0, bitmapWidth, top);
		Bitmap middle1 = Bitmap.createBitmap(b, 0, top, bitmapWidth, middle);
		Bitmap bottom1 = Bitmap.createBitmap(b, 0, bottom, bitmapWidth, top);
		
		Canvas c = new Canvas(b2);
		c.drawBitmap(top1, 0, 0, null);
		// The bottom cap sits 2 px above the bitmap's lower edge, and the middle fills the rows
		// between the caps. On 800*480, bitmapHeight is 267 and top is 20, so the middle spans
		// rows 20 to 245.
		c.drawBitmap(bottom1, 0, bitmapHeight-top-2, null);
		
		c.drawBitmap(middle1, new Rect(0, 0, bitmapWidth, middle), new Rect(0, top, bitmapWidth, bitmapHeight-top-2), null);
		scrollBar.setBackgroundDrawable(new BitmapDrawable(b2));
		
		scrollIcon = (Button)this.findViewById(R.id.mIvScrollIcon);
		cursorButton = (Button)this.findViewById(R.id.btnBarCursor);
		
		// All three stay hidden until updateScrollBar finds that the text overflows.
		scrollBar.setVisibility(View.GONE);
		scrollIcon.setVisibility(View.GONE);
		cursorButton.setVisibility(View.GONE);
		
		helpText.setOnTouchListener(new DialogSetHelpScrollSync(this));
		// The thumb and its drag target share one listener instance, so a drag on either one feeds
		// the same handler.
		scrollIcon.setOnTouchListener(scrollTouchListener);
		cursorButton.setOnTouchListener(scrollTouchListener);
		// Raises cursorButton above the thumb in drawing order, so it draws on top and gets
		// touches first.
		cursorButton.bringToFront();
		exitButton = (Button)this.findViewById(R.id.mBtnExit);
		exitButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(84)));
		exitButton.setOnClickListener(new DialogSetHelpCloseClick(this));
		exitButton.setOnTouchListener(new DialogSetHelpButtonTouch(this));
		
		LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(), this);
		
		// Runs delayedTask once after 50 ms; onPause removes it if the activity pauses first.
		handler.postDelayed(delayedTask, 50);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Releasing Home closes the help dialog before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			finish();
		}
			
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onPause()
	{
		// Removes the pending delayed task so it cannot run after the activity has paused.
		handler.removeCallbacks(delayedTask);
		super.onPause();
	}
	@Override
	public void onResume()
	{
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Adds fullscreen and a raw flag bit to the window before super.onResume.
		// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
		layoutParams.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(layoutParams);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);		
		
		super.onResume();
	}
}
