/*
 * Builds the parent menu screen: a header row of four theme-skinned buttons, a back button, five
 * labelled menu buttons wired to ParentClickListener, and a status bar with clock, battery and
 * wifi. Images come from LauncherShare.themeLoader bitmap indices and labels from StringTable
 * indices. Most behaviour goes through shared LauncherShare statics, which this activity reads and
 * resets. The status receiver is registered in onStart and removed in onStop. onResume restores
 * the help and area statics each time the screen comes back to the front.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class LauncherParent extends Activity {
    private Button parentButton;
    private Button kdiButton;
    private Button voiceButton;
    private Button helpButton;
    private Button rebackButton;
    private Button childButton;
    private Button setupButton;
    
    private Button marketButton;
    private Button accountButton;
    private Button exitKdiButton;
    
    private Button batteryButton;
    private Button wifiButton;
    
    
    Animation  animation;
    private ImageView mainBackground;
    
    
    private ImageView listBackground;
    
    TextView infoText;
    private TextView titleText;
    
    private TextView timeText;
    private TextView batteryText;
    
    private PackageManager packageManager;
    
    ImageView iconImage;
    private BroadcastReceiver statusReceiver = null;
    
    /**
     * Finds a status-bar button, shows it and skins it by theme code: -1 clears the background,
     * values above 1000 are taken as resource ids, and anything else is a themeLoader bitmap
     * index. For example, 163 is not above 1000, so the battery button gets bitmap 163, while -1
     * leaves the wifi button bare. The button is then passed to bindStatusButton.
     */
    private Button loadButton(int buttonId, int buttonTheme)
    {
    	Button result = (Button)findViewById(buttonId);
    	result.setVisibility(View.VISIBLE);
    	
    	if(buttonTheme == -1){
       	  result.setBackgroundResource(0);
        }
    	else if(buttonTheme > 1000)
    		result.setBackgroundResource(buttonTheme);
    	else
       	  result.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(buttonTheme)));
    	
    	LauncherShare.bindStatusButton(this, result);
    	return result;
    }
   
    /**
     * Uses the same background rule as loadButton, but attaches ParentClickListener and
     * ButtonTouchListener instead of the shared bindStatusButton.
     */
    private Button createClickableButton(int buttonId, int buttonTheme)
    {
    
    	Button nav = (Button) findViewById(buttonId);
        nav.setVisibility(View.VISIBLE);
        // Each button gets its own listener pair. ParentClickListener receives only the activity,
        // and ButtonTouchListener also receives the button itself.
        nav.setOnClickListener(new ParentClickListener(this));
        nav.setOnTouchListener(new ButtonTouchListener(this, nav));

        // App resource ids such as R.drawable.key_rectangle_purple_off are far above 1000, so they
        // take the resource branch, while 86 is below it and is loaded as theme bitmap 86.
        if(buttonTheme == -1)
        	nav.setBackgroundResource(0);
        else if(buttonTheme > 1000)
        	nav.setBackgroundResource(buttonTheme);
        else
        	nav.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(buttonTheme)));
        
        return nav;
    }

   
    /**
     * Returning true consumes the volume and camera keys so they do nothing here. Home returns
     * false without calling super, so no view sees it. Every other key follows normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            return true;
        case KeyEvent.KEYCODE_HOME:
        	return false;
        case KeyEvent.KEYCODE_CAMERA:
            return true;
        default:
            return super.dispatchKeyEvent(event);
        }

    }
    
    
    /**
     * Result code 10000 from request 121 exits the launcher with both flags true. Request 100 sets
     * debugFlag from its result: 10000 turns it on and exits with both flags false, and any other
     * result clears it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(requestCode == 121 && resultCode == 10000)
    	   	LauncherShare.exitLauncher(this, true, true);
    	else if(requestCode == 100){
    		if(resultCode == 10000){
    	    	LauncherShare.debugFlag = true;
    	    	LauncherShare.exitLauncher(this, false, false);
    		} else {
    			LauncherShare.debugFlag = false;
    		}
    	}
    }
    
    @Override
    public void onAttachedToWindow() {
	
	super.onAttachedToWindow();
    }
   
    @Override
    public void onBackPressed() {
    	// With no children in the profile (count zero or less), a dialog is shown instead of
    	// leaving. Otherwise the start screen is relaunched with LauncherStart.stage set to 0, and
    	// this activity finishes with a fade.
    	if(LauncherShare.profile.childCount <= 0)
    		if(LauncherShare.profile.childCount == 1)
    			LauncherShare.showDialogForMode(this, 1);
    		else
    			LauncherShare.showDialogForMode(this, 2);
    	else {
    		LauncherStart.stage = 0;
    		Intent intent = new Intent(this, LauncherStart.class);
            startActivity(intent);
            finish();
            overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
    	}
	   }
    
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.mainparent);
	
	Settings.System.putInt(getContentResolver(), "CHOMP_BlockIntent", 0);
	
	// firstRun is cleared as soon as this screen is created.
	LauncherShare.firstRun = false;
	
	new MessageLoadTask(this, this).execute();
	
	packageManager = this.getPackageManager();
	
	// These shared statics are reset on entry, and DialogInput.resultText is nulled so an old
	// dialog result is not picked up later.
	LauncherShare.debugFlag = false;
	ExitKDI.launchedFromStart = false;
	DialogInput.resultText = null;
	
	titleText = (TextView) findViewById(R.id.mTvTitle);
	titleText.setText(StringTable.getString(42));
	

	mainBackground = (ImageView) findViewById(R.id.mMainBG);
	mainBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(37)));
	
	
	listBackground = (ImageView) findViewById(R.id.mListBG);
	listBackground.setBackgroundResource(R.drawable.frameblockoutlineblue);

	// The four header buttons are skinned here and then passed to bindHeaderButton, which receives
	// the same views looked up again by id.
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
        
	rebackButton = createClickableButton(R.id.mReback, 86);
        
        
	childButton = createClickableButton(R.id.mBtnChild, R.drawable.key_rectangle_purple_off);
	childButton.setText(StringTable.getString(203));
 
	setupButton = createClickableButton(R.id.mBtnSetup, R.drawable.key_rectangle_purple_off);
	setupButton.setText(StringTable.getString(204));
	     
	marketButton = createClickableButton(R.id.mBtnMarket, R.drawable.key_rectangle_purple_off);
	marketButton.setText(StringTable.getString(205));
        
	accountButton = createClickableButton(R.id.mBtnAccount, R.drawable.key_rectangle_purple_off);
	accountButton.setText(StringTable.getString(206));
        
	exitKdiButton = createClickableButton(R.id.mBtnExitKDI, R.drawable.key_rectangle_purple_off);
	exitKdiButton.setText(StringTable.getString(207));
        
	// This runs first so that LauncherShare.now and currentTime hold the present time before the
	// clock text is built.
	LauncherShare.refreshCurrentTime();
	
	
	timeText = (TextView) this.findViewById(R.id.mStatusTime);
	timeText.setTextColor(0xFFFFFFFF);
	timeText.setTextSize(20);
	
	// Formats now in the device's 12- or 24-hour style. If formatting throws, the prebuilt
	// currentTime string is shown instead.
	try{
		String strTime = DateFormat.getTimeFormat(this).format(Long.valueOf(LauncherShare.now.toMillis(true)));
		timeText.setText(strTime);
		
	} catch(Exception err){
		timeText.setText(LauncherShare.currentTime);
	}
	
	
	batteryText = (TextView) this.findViewById(R.id.mStatusBatteryText);
	batteryButton = loadButton(R.id.mStatusBattery, 163);
	wifiButton = loadButton(R.id.mStatusWifi, -1);
	
	// Runs last so the typeface pass covers every view, including the text set above.
	LauncherShare.applyTypeface((ViewGroup)this.getWindow().getDecorView(), this);
	
    }
    

    /**
     * Releasing Home finishes this screen with a fade, and the event still goes on to
     * super.onKeyUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
    
	switch (keyCode) {
	case KeyEvent.KEYCODE_HOME:
	{
	    finish();
   	    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	    break;
	}
	}

	return super.onKeyUp(keyCode, msg);
    }
    

    @Override
    public void onResume() {
    	// An update check starts on every resume, built with the application context rather than
    	// the activity.
    	new UpdateChecker(this.getApplicationContext()).execute();
    	
    	// These statics are rewritten on every resume because MainSetUp sets its own help values
    	// (14 and 37), so coming back here must restore 13, 21 and area 1.
    	DialogSetHelp.helpIndex = 13;
    	DialogSetHelp.initialCode = 21;
    	LauncherShare.currentArea = 1;
    	
    	// 0x80000000 is a platform-specific flag
    	WindowManager.LayoutParams params = getWindow().getAttributes();
    	// Flags are ORed into the current set so earlier window flags are kept, and the attributes
    	// are written back so the change applies.
    	params.flags = params.flags | 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    	getWindow().setAttributes(params);
    	
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    	super.onResume();
}
    @Override
    protected void onStart() {
    	com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
    	// The clock text is updated before the receiver registers, so the time is current even
    	// before the first broadcast arrives.
    	LauncherShare.updateClockText(this, timeText);
 	   	// The receiver is kept in a field so onStop can unregister this same instance.
 	   	statusReceiver = LauncherShare.registerClockReceiverSimple(this, timeText, wifiButton, batteryButton, batteryText);
 	   	super.onStart();
    }

    
    @Override
    protected void onStop(){
    	com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
        // Skipped when no receiver was returned. Otherwise the registration made in onStart is
        // removed each time the screen stops, so it does not outlive the visible period.
        if(statusReceiver != null)
        	unregisterReceiver(statusReceiver);
        super.onStop();
    
    }
    
}
