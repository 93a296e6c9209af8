/*
 * Credits screen of the launcher. On create it picks pixel sizes from LauncherShare.screenSize,
 * skins the header buttons and images with LauncherShare.themeLoader bitmaps, fills a scrolling
 * TextView from StringTable, and builds a stretched scroll-track bitmap. The track, the thumb
 * (scrollIcon) and the enlarged touch target (barCursor) start hidden. updateCreditsScroll shows
 * and sizes them only when the text has more lines than fit, and rewrites viewHeight and
 * scrollViewHeight as it goes. A Handler posts scrollTask 80 ms after creation, and onPause
 * removes it. onStart registers a clock, wifi and battery receiver that onStop unregisters, and
 * Back returns to CustomerService.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class Credits extends Activity {


	/* Defined Com instance variables */	
	int screenWidth;
	/**
	 * Height in pixels of the thumb's track, chosen per screen size in onCreate;
	 * updateCreditsScroll subtracts the thumb height from it.
	 */
	int viewHeight;
	/**
	 * Width in pixels of the scroll-track background bitmap assembled in onCreate.
	 */
	private int contentWidth;
	/**
	 * Height of that background bitmap, set a few pixels (6 or 8) taller than viewHeight.
	 */
	int contentHeight;
	/**
	 * Current thumb height; it starts equal to viewHeight and updateCreditsScroll replaces it with
	 * the computed thumb height.
	 */
	int scrollViewHeight;
	
	private ImageView imageView;
	private ImageView logoView;
	private Button parentButton;
	private Button brandButton;
	private Button voiceButton;
	private Button helpButton;
	private Button rebackButton;
	private Button scrollBackground;
	
	//bar cursor
	Button barCursor = null;
	
	//top right status bar
	private TextView statusTime;
	private TextView batteryText;
	private Button batteryButton;
	private Button wifiButton;

	private BroadcastReceiver statusReceiver = null;
	
	TextView creditsText;
	/**
	 * Scroll thumb whose height and background updateCreditsScroll computes.
	 */
	Button scrollIcon;
	int extraOffset;
	int pendingOffset;
	public static int scrollStep = 100;
	/**
	 * Width of the thumb bitmap, and also the smallest height the thumb may shrink to.
	 */
	private int scrollBarWidth;
	/**
	 * Defaults that updateCreditsScroll overwrites from the TextView's measured height and line
	 * height.
	 */
	int visibleLineCount = 6;
	int lineHeight = 24;
	
	Handler handler = new Handler();
	Runnable scrollTask = new ScrollRunnable(this); 
	/**
	 * One listener instance shared by scrollIcon and barCursor, so touches on either reach the
	 * same object.
	 */
	private View.OnTouchListener touchListener = new CreditsTouchListener(this);
	
    /**
     * Background rule: -1 clears the background, values above 1000 are taken as drawable resource
     * ids, and anything else is an index into LauncherShare.themeLoader.
     */
    private Button setupButton(int viewIdx, int bkgResourceIdx) {
        Button btn = (Button) findViewById(viewIdx);
        btn.setVisibility(View.VISIBLE);

        if (bkgResourceIdx == -1) {
            btn.setBackgroundResource(0);
        } else if (bkgResourceIdx > 1000) {
            btn.setBackgroundResource(bkgResourceIdx);
        } else {
            btn.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(bkgResourceIdx)));
        }

        // LauncherShare.bindStatusButton runs after the background is chosen; onCreate passes
        // theme bitmap 163 for the battery icon and -1 (no background) for the wifi icon.
        LauncherShare.bindStatusButton(this, btn);

        return btn;
    }

    /**
     * Looks up an ImageView by id, makes it visible and returns it; callers set the background
     * themselves.
     */
    private ImageView setupImageView(int viewIdx) {
        ImageView iv = ((ImageView) findViewById(viewIdx));
        iv.setVisibility(View.VISIBLE);
        return iv;
    }

	
	/*
	 * this function is called to update credits text content
	 * relevant views are updated as well.
	 */
	public final void updateCreditsScroll(){
		// This local contentHeight holds the text's line count and hides the field of the same
		// name, which stays the background-bitmap height.
		int contentHeight = creditsText.getLineCount();
		// Integer division: a 150 px tall view with 24 px lines gives 6 visible lines.
		visibleLineCount = creditsText.getHeight()/creditsText.getLineHeight();
		int lineCountDiff = 0;
		// The scroll controls are needed only when lines overflow; an equal or smaller line count
		// hides them in the else branch.
		if((lineCountDiff=contentHeight-visibleLineCount) > 0){	
			lineHeight = creditsText.getLineHeight();
			//resize scroll button according to visible lines
			AbsoluteLayout.LayoutParams para = (AbsoluteLayout.LayoutParams) scrollIcon
					.getLayoutParams();
			// Each hidden line takes lineHeight off the thumb. On 800*480 (viewHeight 234) with 4
			// extra 24 px lines, the thumb is 234 - 96 = 138 px; with 14 extra lines the result is
			// negative and is clamped to scrollBarWidth (35).
			para.height = viewHeight - lineCountDiff*lineHeight;
			if (para.height < scrollBarWidth) {
				para.height = scrollBarWidth;
			}
			scrollViewHeight = para.height;
			// viewHeight now holds the track length left beside the thumb, 96 px in the example
			// above.
			viewHeight -= para.height;
			
			// layout() moves the view at once to the new height, on top of the change to its
			// layout params.
			scrollIcon.layout(para.x, para.y, para.x + para.width, para.y
					+ para.height);

			int buttonTop = 0;
			int buttonMiddle = 0;
			int buttonBottom = 0;

			//dynamically generate scroll bar background
			if (LauncherShare.screenSize.compareTo("1024*720") == 0
					|| LauncherShare.screenSize
							.compareTo("1024*768") == 0) {
				buttonTop = 23;
				buttonMiddle = 197;
				buttonBottom = 220;
			} else {
				buttonTop = 18;
				buttonMiddle = 150;
				buttonBottom = 172;
			}

			Bitmap b = null;
			b = LauncherShare.themeLoader.getBitmap(75);

			Bitmap result = Bitmap.createBitmap(scrollBarWidth,
					scrollViewHeight, Bitmap.Config.ARGB_8888);

			Bitmap ti = Bitmap.createBitmap(b, 0, 0, scrollBarWidth, buttonTop);
			Bitmap mi = Bitmap.createBitmap(b, 0, buttonTop, scrollBarWidth,
					buttonMiddle);
			Bitmap bi = Bitmap.createBitmap(b, 0, buttonBottom, scrollBarWidth,
					buttonTop);
			// Both caps are copied unscaled to the top and bottom of the result, and the middle
			// band is stretched over the rows between them, so a 138 px thumb with 18 px caps gets
			// a 102 px middle.
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(ti, 0, 0, null);
			canvas.drawBitmap(bi, 0, scrollViewHeight - buttonTop, null);
			canvas.drawBitmap(mi, new Rect(0, 0, scrollBarWidth, buttonMiddle),
					new Rect(0, buttonTop, scrollBarWidth, scrollViewHeight
							- buttonTop), null);

			scrollIcon.setBackgroundDrawable(new BitmapDrawable(result));
			AbsoluteLayout.LayoutParams cursorPara = (AbsoluteLayout.LayoutParams) barCursor.getLayoutParams();
			
			// A thumb shorter than 80 px gets an 80 px cursor centred on it; a 35 px thumb places
			// the cursor (80 - 35) / 2 = 22 px above the thumb's top.
			if (scrollViewHeight < 80) {
				cursorPara.y = para.y - (80 - scrollViewHeight) / 2;
				cursorPara.height = 80;
			} else {
				cursorPara.y = para.y;
				cursorPara.height = para.height;
			}
			barCursor.layout(cursorPara.x, cursorPara.y, cursorPara.x
					+ cursorPara.width, cursorPara.y + cursorPara.height);
			// The cursor has no background, so only the thumb drawn beneath it is seen.
			barCursor.setBackgroundDrawable(null);
			
			scrollBackground.setVisibility(View.VISIBLE);
			scrollIcon.setVisibility(View.VISIBLE);
			barCursor.setVisibility(View.VISIBLE);
		}else{
			scrollBackground.setVisibility(View.GONE);
			scrollIcon.setVisibility(View.GONE);
			barCursor.setVisibility(View.GONE);
		}
	};

    /**
     * Volume and camera keys are consumed with no action, home returns false without reaching
     * super, and every other key takes normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyevent = event.getKeyCode();
        boolean bRet = true;
        switch (keyevent) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            break;
        case KeyEvent.KEYCODE_HOME:
            bRet = false;
            break;
        case KeyEvent.KEYCODE_CAMERA:
            break;
        default:
            bRet = super.dispatchKeyEvent(event);
            break;
        }
        return bRet;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Back opens CustomerService and closes this screen with a fade, instead of the default back
     * behaviour.
     */
    public void onBackPressed() {
        Intent i = new Intent(this, CustomerService.class);
        startActivity(i);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.credits);

        // 800*480 and 800*600 share a 41 px track and a 35 px thumb width; any other screen value
        // falls through to the larger 53/45 px set.
        if (LauncherShare.screenSize.compareTo("800*480") == 0) {
            screenWidth = 203;
            viewHeight = 234;
            contentHeight = viewHeight + 6;
            contentWidth = 41;
            scrollBarWidth = 35;
        } else if (LauncherShare.screenSize.compareTo("800*600") == 0) {
            screenWidth = 238;
            viewHeight = 284;
            contentHeight = viewHeight + 6;
            contentWidth = 41;
            scrollBarWidth = 35;
        } else {
            screenWidth = 319;
            viewHeight = 297;
            contentHeight = viewHeight + 8;
            contentWidth = 53;
            scrollBarWidth = 45;
        }
        // The thumb starts as tall as the whole track until updateCreditsScroll shrinks it.
        scrollViewHeight = viewHeight;

        // bind MY-PARENT button
        parentButton = ((Button) findViewById(R.id.mParent));
        parentButton.setVisibility(View.VISIBLE);
        parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                .getBitmap(127)));

        // bind brand button
        brandButton = ((Button) findViewById(R.id.mKDI));
        brandButton.setVisibility(View.VISIBLE);
        brandButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                .getBitmap(61)));

        // bind VOICE button
        voiceButton = ((Button) findViewById(R.id.mVoice));
        voiceButton.setVisibility(View.VISIBLE);
        voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                .getBitmap(141)));

        // bind HELP button
        helpButton = ((Button) findViewById(R.id.mHelp));
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
                .getBitmap(115)));

        // attach click and touch handling to the top icons
        LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
        LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
        LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
        LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));

        // bind reback button
        Button button = (Button) findViewById(R.id.mReback);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new CreditsClickListener(this));
        button.setOnTouchListener(new CreditsTouchListener2(this, button));
        button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86)));
        rebackButton = button;
        // bind image view
        imageView = setupImageView(R.id.mImageView);
        imageView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(143)));
        // bind logo
        logoView = setupImageView(R.id.mCronlabLogo);
        logoView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(17)));
        //setup Credits title
        TextView tvTitle = (TextView)findViewById(R.id.mTvTitle);
        tvTitle.setText(StringTable.getString(42));
        
        creditsText = (TextView)findViewById(R.id.mTvCredits);
        // The three strings are joined with blank lines between them; ScrollingMovementMethod lets
        // the TextView scroll its own content.
        String text = StringTable.getString(261)+"\n\n"+StringTable.getString(263)+"\n\n"+StringTable.getString(264);
        creditsText.setText(text);
        creditsText.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        //render scroll bar background 
        scrollBackground = (Button)findViewById(R.id.mIvScrollBG);
     		int buttonTop = 0;
     		int buttonMiddle = 0;
     		int buttonBottom = 0;
     		// Same three-slice layout as the thumb, cut from theme bitmap 49 at the track width.
     		if (LauncherShare.screenSize.compareTo("1024*720") == 0
     				|| LauncherShare.screenSize
     						.compareTo("1024*768") == 0) {
     			buttonTop = 27;
     			buttonMiddle = 361;
     			buttonBottom = 388;
     		} else {
     			buttonTop = 20;
     			buttonMiddle = 280;
     			buttonBottom = 305;
     		}

     		Bitmap b = null;
     		b = LauncherShare.themeLoader.getBitmap(49);
     		Bitmap result = Bitmap.createBitmap(contentWidth,
     				contentHeight, Bitmap.Config.ARGB_8888);

     		Bitmap ti = Bitmap.createBitmap(b, 0, 0, contentWidth, buttonTop);
     		Bitmap mi = Bitmap.createBitmap(b, 0, buttonTop, contentWidth,
     				buttonMiddle);
     		Bitmap bi = Bitmap.createBitmap(b, 0, buttonBottom, contentWidth,
     				buttonTop);
     		Canvas canvas = new Canvas(result);
     		canvas.drawBitmap(ti, 0, 0, null);
     		// The bottom cap ends 2 px above the bitmap's bottom edge, and the middle band stops
     		// at the same row, so the last 2 rows stay clear.
     		canvas.drawBitmap(bi, 0, contentHeight - buttonTop - 2, null);
     		canvas.drawBitmap(mi, new Rect(0, 0, contentWidth, buttonMiddle),
     				new Rect(0, buttonTop, contentWidth, contentHeight
     						- buttonTop - 2), null);
     		scrollBackground.setBackgroundDrawable(new BitmapDrawable(result));
        
        
     
        //prepare bar cursor
        scrollIcon = (Button)findViewById(R.id.mIvScrollIcon);
        barCursor = (Button)findViewById(R.id.btnBarCursor);
        // All three scroll views stay hidden until updateCreditsScroll finds overflowing text.
        scrollBackground.setVisibility(View.GONE);
        scrollIcon.setVisibility(View.GONE);
        barCursor.setVisibility(View.GONE);
        
        //attach touch listeners
        creditsText.setOnTouchListener(new CreditsTouchListener(this));
        scrollIcon.setOnTouchListener(touchListener);
        barCursor.setOnTouchListener(touchListener);
        
        //bring bar cursor to front
        barCursor.bringToFront();
        
        // Runs scrollTask on this activity's thread after 80 ms; onPause cancels it with
        // removeCallbacks.
        handler.postDelayed(scrollTask, 80);
        
        // status bar time, battery and wifi
        LauncherShare.refreshCurrentTime();
        statusTime = (TextView) findViewById(R.id.mStatusTime);
        statusTime.setTextColor(Color.WHITE);
        statusTime.setTextSize(20);
        // Formats LauncherShare.now with the device's time format; any exception falls back to the
        // preformatted LauncherShare.currentTime.
        try {
            java.text.DateFormat ft = DateFormat
                    .getTimeFormat(this);
            String timeString = ft.format(LauncherShare.now.toMillis(true));
            statusTime.setText(timeString);
        } catch (Exception e) {
            statusTime.setText(LauncherShare.currentTime);
        }

        batteryText = (TextView) findViewById(R.id.mStatusBatteryText);
        batteryButton = setupButton(R.id.mStatusBattery, 163);
        wifiButton = setupButton(R.id.mStatusWifi, -1);
        
        // Called after every text on the screen has been filled in.
        LauncherShare.applyTypeface((ViewGroup)this.getWindow().getDecorView(), this);
    }

    /**
     * Closes the activity when the home key is released.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A home key release finishes with a fade, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // the user wants exit current activity
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } 
        return super.onKeyUp(keyCode, event);
    }
    
    public void onPause(){
    	// Cancels the pending scrollTask so it does not run while the activity is paused.
    	handler.removeCallbacks(scrollTask);
    	super.onPause();
    }

    @Override
    public void onResume() {
        // Sets this screen's static help state (index 20, initial code 2) before super.onResume.
        DialogSetHelp.helpIndex = 20;
        DialogSetHelp.initialCode = 2;
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Adds full screen and a raw high-bit window flag, then lets the window extend beyond the
        // screen bounds.
        lp.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onResume();
    }

    @Override
    protected void onStart() {
        EasyTracker.getInstance().activityStart(this);
        LauncherShare.updateClockText(this, statusTime);
        // The receiver is registered on each start and stored so onStop can unregister it, in
        // pairing with the EasyTracker start and stop calls.
        statusReceiver = LauncherShare.registerClockReceiverSimple(this,
                statusTime, wifiButton, batteryButton, batteryText);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EasyTracker.getInstance().activityStop(this);
        // Unregisters only when onStart stored a receiver.
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        super.onStop();
    }
}
