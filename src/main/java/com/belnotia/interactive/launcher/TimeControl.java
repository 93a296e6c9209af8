/*
 * Shows and edits a child's time-limit settings: a session limit switch with its minutes, a global
 * switch with its minutes and a daily start/stop window, and a value picked from a list. onCreate
 * reads these from a binary file named "TimeControl" in the data directory, or writes defaults
 * when the file is absent, then places the sliders and fills the labels. Dialog results come back
 * through onActivityResult by request code, where values are clamped or adjusted and shown again.
 * saveSettings rewrites the whole file in the same field order onCreate reads, and openNextScreen
 * picks the next activity by ManageChild.setupMode and the backPressed flag.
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
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeControl extends Activity 
{
	private Button parentButton = null;
	private Button kdiButton = null;
	private Button voiceButton = null;
	private Button helpButton = null;
	private Button saveButton = null;
	private Button cancelButton = null;
	
	/**
	 * Slider knob views; onCreate puts each at the left end of its track when its switch is on and
	 * at the right end when it is off.
	 */
	View cursorSCView = null;
	View cursorGCView = null;
	
	private Button fingerAreaSCButton = null;
	private Button fingerAreaGCButton = null;
	
	private AbsoluteLayout backgroundLayout = null;
	
	private String dataDir = null;
	
	/**
	 * In-memory copies of the fields stored in the TimeControl file; these initial values stand
	 * only until onCreate reads the file or takes the defaults of its file-missing branch.
	 */
	boolean scEnabled = false;
	int sessionMinutes = 120;
	int globalMinutes = 120;
	int msdValue = 2;
	/**
	 * Parsed from the date line of the file; when that line cannot be parsed it holds the current
	 * time instead.
	 */
	public Calendar lastUsedTime = null;
	/**
	 * Read from the file, but saveSettings always writes 0 into this slot.
	 */
	public int lockState = 0;
	
	boolean gcEnabled = false;
	String startTime = "07:00";
	String stopTime = "20:00";
	TextView sessionTextView = null;
	TextView globalTextView = null;
	private TextView msdTextView = null;
	private View msdDropDown = null;
	private TextView startTimeView = null;
	private TextView stopTimeView = null;
	/**
	 * Set by onBackPressed so openNextScreen can tell a back navigation from a forward one;
	 * openNextScreen clears it, and so does the confirmed-save result before saving.
	 */
	boolean backPressed = false;

	private TextView timeView;
	private Button wifiButton;
	private Button batteryButton;
	private TextView batteryTextView;
	
	// Initialize variables and resources 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timecontrol);
		// The file name "TimeControl" is appended straight onto this string, so the directory
		// needs its trailing separator, as the fallback path has.
		dataDir = LauncherShare.filterDir;
		if (dataDir == null)
		{
			dataDir = "/data/data/com.belnotia.interactive.launcher/";			
		}
		
		// Parent Control button
		parentButton = (Button) findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
		
		// KDI button
		kdiButton = (Button) findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
		
		// Voice button
		voiceButton = (Button) findViewById(R.id.mVoice);
	    voiceButton.setVisibility(View.VISIBLE);
	    voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
	    
	    // Help button
	    helpButton = (Button) findViewById(R.id.mHelp);
	    helpButton.setVisibility(View.VISIBLE);
	    helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
	    
	    // Outside setup mode the parent button gets a header binding; the KDI, voice and help
	    // buttons are bound in both modes.
	    if (!ManageChild.setupMode)
	    {
	        LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));	    	
	    }

	    LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));	    	
	    
	    LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
	    LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));	    
		
	    LauncherShare.refreshCurrentTime();
	    timeView = (TextView) findViewById(R.id.mStatusTime);
	    timeView.setTextColor(Color.WHITE);
	    timeView.setTextSize(20f);
	    
    	// Formats the shared current time with the device's own time format; if anything throws,
    	// the label falls back to LauncherShare.currentTime as stored text.
    	String strDate2 = null;
    	try
    	{
    		java.text.DateFormat is24hformat = DateFormat.getTimeFormat(this);
    		strDate2 = is24hformat.format(LauncherShare.now.toMillis(true));
    		timeView.setText(strDate2);
    	}
    	catch (Exception e)
    	{
    		timeView.setText(LauncherShare.currentTime);
    	}

    	batteryTextView = (TextView) findViewById(R.id.mStatusBatteryText);
    	// In createButton, 0xa3 is not above 1000, so the battery icon comes from the theme
    	// bitmaps; 0xffffffff is the int -1, so the wifi button's background is cleared.
    	batteryButton = createButton(R.id.mStatusBattery, 0xa3);
    	wifiButton = createButton(R.id.mStatusWifi, 0xffffffff);
	    
		RandomAccessFile rfile;
		try
		{
			// Read order is switch int, session minutes, global minutes, list value, lock state,
			// date line, global switch int, start line, stop line; it must match the write order
			// in saveSettings. Opening in "r" mode throws FileNotFoundException when the file is
			// missing, which leads to the defaults below.
			rfile = new RandomAccessFile(dataDir + "TimeControl", "r");			
			try
			{
				// An IOException part way through, such as a short file, keeps the fields already
				// read and leaves the rest at their initial values.
				scEnabled = (rfile.readInt() != 0);
				sessionMinutes = rfile.readInt();
				globalMinutes = rfile.readInt();
				msdValue = rfile.readInt();
				lockState = rfile.readInt();
				try
				{
				    // The date line uses the "dd-MM-yyyy HH:mm" pattern that saveSettings writes.
				    Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(ManageApplication.readLine(rfile));
				    lastUsedTime = Calendar.getInstance();
				    lastUsedTime.setTime(date);					
				}
				catch (Exception e)
				{
				    lastUsedTime = Calendar.getInstance();				
				}
				gcEnabled = (rfile.readInt() != 0);
				startTime = ManageApplication.readLine(rfile);
				stopTime = ManageApplication.readLine(rfile);
				// Closed here on success and again by closeQuietly in the finally block, which
				// also covers the failure path.
				rfile.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				LauncherShare.closeQuietly(rfile);
			}
		}
		catch (FileNotFoundException e)
		{
			//Keep some default values
			scEnabled = false;
			sessionMinutes = 120;
			globalMinutes = 120;
			msdValue = 2;
		    lastUsedTime = Calendar.getInstance();				
			lockState = 0;
			gcEnabled = true;
			startTime = "07:00";
			stopTime = "21:00";
			// Writing the defaults right away means the next load finds the file; saveSettings
			// also makes LauncherShare reload the time settings.
			saveSettings();
			e.printStackTrace();			
		}
	    
		backgroundLayout = (AbsoluteLayout) findViewById(R.id.albg);
	    backgroundLayout.setOnTouchListener(touchListener);
		
		if (LauncherShare.settings != null)
		{
			View childPhoto = findViewById(R.id.vChildPhoto);
			View childPhotoFrame = findViewById(R.id.vChildPhotoFrame);
			if (LauncherShare.settings.gender == 0)
			{
				childPhotoFrame.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0x23)));
			}
			else
			{
				childPhotoFrame.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0x24)));
			}
		    LauncherShare.applyBackground(childPhoto);
			
			TextView childName = (TextView) findViewById(R.id.tvChildName);
			String userName = LauncherShare.settings.name;
			// The whole test reduces to a name that is not null and not empty; otherwise a
			// string-table default is shown.
			if ((userName != null) && ((userName == null) || (userName.length() != 0)))
			{
			    childName.setText(userName);
			}
			else
			{
			    childName.setText(StringTable.getString(0x43));			    
			}
		}
		
		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnTouchListener(touchListener);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		
		// Vertical spot of the save button: in setup mode 322 on 1024*720 or 1024*768 screens and
		// 210 elsewhere; in normal mode 299 or 169. Setup mode also hides the cancel button and
		// leaves it without listeners.
		int firstButtonTop = 210;
		if (ManageChild.setupMode)
		{
			if ((LauncherShare.screenSize.compareTo("1024*720") == 0) || (LauncherShare.screenSize.compareTo("1024*768") == 0))
			{
				firstButtonTop = 322;
			}
			else
			{
				firstButtonTop = 210;
			}
		    cancelButton.setVisibility(View.INVISIBLE);
		}
		else
		{
		    cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnTouchListener(touchListener);
			cancelButton.setOnClickListener(clickListener);
			if ((LauncherShare.screenSize.compareTo("1024*720") == 0) || (LauncherShare.screenSize.compareTo("1024*768") == 0))
			{
				firstButtonTop = 299;
			}
			else
			{
				firstButtonTop = 169;
			}
		}
	    AbsoluteLayout.LayoutParams layoutParam;		    
	    layoutParam = (AbsoluteLayout.LayoutParams) saveButton.getLayoutParams();
	    layoutParam.y = firstButtonTop;
	    saveButton.setLayoutParams(layoutParam);
		
		cursorSCView = findViewById(R.id.btnCursorSC);
		cursorSCView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0x12)));
		layoutParam = (AbsoluteLayout.LayoutParams) cursorSCView.getLayoutParams();

		AbsoluteLayout.LayoutParams layoutParamSC = (AbsoluteLayout.LayoutParams) findViewById(R.id.btnScrollBarSC).getLayoutParams();
		// Knob x for on is the track's x; for off it is track x plus track width minus knob width,
		// e.g. a track at 100 and 200 wide with a 40-wide knob gives 260.
		if (scEnabled)
		{
			layoutParam.x = layoutParamSC.x;
		}
		else
		{
			layoutParam.x = layoutParamSC.x + layoutParamSC.width - layoutParam.width;
		}
		
	    fingerAreaSCButton = (Button) findViewById(R.id.vFingerAreaSC);
	    fingerAreaSCButton.setOnTouchListener(touchListener);
	    AbsoluteLayout.LayoutParams fingerParamSC = (AbsoluteLayout.LayoutParams) fingerAreaSCButton.getLayoutParams();
	    // Centres the wider touch area on the knob: with the knob at 260 and 40 wide and a touch
	    // area 80 wide, x = 260 - (80 - 40) / 2 = 240.
	    fingerParamSC.x = layoutParam.x - (fingerParamSC.width - layoutParam.width) / 2;
		
		cursorGCView = findViewById(R.id.btnCursorGC);
		cursorGCView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0x12)));
		layoutParam = (AbsoluteLayout.LayoutParams) cursorGCView.getLayoutParams();

		AbsoluteLayout.LayoutParams layoutParamGC = (AbsoluteLayout.LayoutParams) findViewById(R.id.btnScrollBarGC).getLayoutParams();
		if (gcEnabled)
		{
			layoutParam.x = layoutParamGC.x;
		}
		else
		{
			layoutParam.x = layoutParamGC.x + layoutParamGC.width - layoutParam.width;
		}
	    
		fingerAreaGCButton = (Button) findViewById(R.id.vFingerAreaGC);
	    fingerAreaGCButton.setOnTouchListener(touchListener);
	    AbsoluteLayout.LayoutParams fingerParamGC = (AbsoluteLayout.LayoutParams) fingerAreaGCButton.getLayoutParams();
	    fingerParamGC.x = layoutParam.x - (fingerParamGC.width - layoutParam.width) / 2;
		
		((TextView) findViewById(R.id.tvTitle)).setText(StringTable.getString(0x2a));
		((TextView) findViewById(R.id.tvCaption)).setText(StringTable.getString(0xa3));
		((TextView) findViewById(R.id.tvSession)).setText(StringTable.getString(0xa4));
		((TextView) findViewById(R.id.tvGlobal)).setText(StringTable.getString(0xa8));
		((TextView) findViewById(R.id.tvON)).setText(StringTable.getString(0x74));
		((TextView) findViewById(R.id.tvOFF)).setText(StringTable.getString(0x75));
		((TextView) findViewById(R.id.tvON1)).setText(StringTable.getString(0x74));
		((TextView) findViewById(R.id.tvOFF1)).setText(StringTable.getString(0x75));
		((TextView) findViewById(R.id.tvSML0)).setText(StringTable.getString(0xa5));
		((TextView) findViewById(R.id.tvRBS0)).setText(StringTable.getString(0xa6));
		((TextView) findViewById(R.id.tvMSD0)).setText(StringTable.getString(0xa7));
		((TextView) findViewById(R.id.tvStartTime0)).setText(StringTable.getString(0xa9));
		((TextView) findViewById(R.id.tvStopTime0)).setText(StringTable.getString(0xaa));
		((TextView) findViewById(R.id.tvMinutes)).setText(StringTable.getString(0xad));
		((TextView) findViewById(R.id.tvMinutes1)).setText(StringTable.getString(0xad));
		
		sessionTextView = (TextView) findViewById(R.id.tvSML);
		globalTextView = (TextView) findViewById(R.id.tvRBS);
		msdTextView = (TextView) findViewById(R.id.tvMSD);
		msdDropDown = findViewById(R.id.vMSD_DropDown);
		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		stopTimeView = (TextView) findViewById(R.id.tvStopTime);
		
		sessionTextView.setOnClickListener(clickListener);
		globalTextView.setOnClickListener(clickListener);
		msdTextView.setOnClickListener(clickListener);
		msdDropDown.setOnClickListener(clickListener);
		startTimeView.setOnClickListener(clickListener);
		stopTimeView.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		
		// Minutes and the list value are shown as plain numbers; the time labels are set again
		// below for the device's clock format.
		sessionTextView.setText(String.valueOf(sessionMinutes));
		globalTextView.setText(String.valueOf(globalMinutes));
		msdTextView.setText(String.valueOf(msdValue));
		
		startTimeView.setText(startTime);
		stopTimeView.setText(stopTime);
		// Stored times stay "HH:mm" in 24-hour form; only the labels change. Hours above 12 lose
		// 12 and get PM, 12 stays 12 with PM, 0 shows as 12 AM. E.g. "20:00" shows "08:00 PM",
		// "12:15" shows "12:15 PM", "00:30" shows "12:30 AM". Minutes are parsed from the text
		// after the colon.
		if (!DateFormat.is24HourFormat(this))
		{
		    int startHour = Integer.parseInt(startTime.substring(0, 2));
		    int stopHour = Integer.parseInt(stopTime.substring(0, 2));
		    int startMinute = Integer.parseInt(startTime.substring(3));
		    int stopMinute = Integer.parseInt(stopTime.substring(3));
		    boolean startPM = (startHour > 12);
		    boolean stopPM = (stopHour > 12);
		    if (startPM)
		    {
		    	startHour = startHour - 12;
		    }
		    else
		    {
		    	if (startHour == 12) startPM = true;
		    }
		    if (stopPM)
		    {
		    	stopHour = stopHour - 12;
		    }
		    else
		    {
		    	if (stopHour == 12) stopPM = true;
		    }
		    if (startPM)
		    {
			    startTimeView.setText(String.format("%02d:%02d PM", startHour, startMinute));
		    }
		    else
		    {
		    	if (startHour == 0)
		    	{
		    		startTimeView.setText(String.format("12:%02d AM", startMinute));		    		
		    	}
		    	else
		    	{
				    startTimeView.setText(String.format("%02d:%02d AM", startHour, startMinute));		    		
		    	}
		    }
		    if (stopPM)
		    {
		    	stopTimeView.setText(String.format("%02d:%02d PM", stopHour, stopMinute));
		    }
		    else
		    {
		    	if (stopHour == 0)
		    	{
		    		stopTimeView.setText(String.format("12:%02d AM", stopMinute));
		    	}
		    	else
		    	{
				    stopTimeView.setText(String.format("%02d:%02d AM", stopHour, stopMinute));		    		
		    	}
		    }
		}
		else
		{
		    startTimeView.setText(startTime);
		    stopTimeView.setText(stopTime);			
		}

		// One drawable object is set as the background of both slider tracks.
		msdDropDown.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(16)));
		findViewById(R.id.vsc).setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(24)));
		findViewById(R.id.vgc).setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(23)));
		BitmapDrawable drawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(19));
		findViewById(R.id.btnScrollBarSC).setBackgroundDrawable(drawable);
		findViewById(R.id.btnScrollBarGC).setBackgroundDrawable(drawable);
		saveButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
		cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
		// Runs last so the typeface reaches every view already filled in above.
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

	/**
	 * setLength(0) drops the old contents, then the fields go out in the order onCreate reads
	 * them, with 0 in the lock state slot. Strings are written as chars, each followed by a '\n'
	 * char. LauncherShare.loadTimeControl runs at the end even when opening or writing failed.
	 */
	final void saveSettings()
	{
		try
		{
			RandomAccessFile rfile = new RandomAccessFile(dataDir + "TimeControl", "rw");            
			try
			{
				rfile.setLength(0);
					
				if (scEnabled)
				{
					rfile.writeInt(1);
				}
				else
				{
					rfile.writeInt(0);
				}
				rfile.writeInt(sessionMinutes);
				rfile.writeInt(globalMinutes);
				rfile.writeInt(msdValue);
				rfile.writeInt(0);
				// Last use time placed before both limit periods
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MINUTE, (-globalMinutes - sessionMinutes - 1));
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
				String lutDate = sdf.format(c.getTime());
				try
				{			
					rfile.writeChars(lutDate);
					rfile.writeChar('\n');			
				}
				catch (Exception e)
				{
					// If the formatted stamp cannot be written, a fixed stamp in the same pattern
					// goes in its place so the field order still holds.
					rfile.writeChars("01-01-2001 00:00");
					rfile.writeChar('\n');						
				}
				if (gcEnabled)
				{
					rfile.writeInt(1);
				}
				else
				{
					rfile.writeInt(0);
				}
				rfile.writeChars(startTime);
				rfile.writeChar('\n');
				rfile.writeChars(stopTime);
				rfile.writeChar('\n');
				rfile.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				LauncherShare.closeQuietly(rfile);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}			
		LauncherShare.loadTimeControl();
	}

	/**
	 * Home key: with a single child in setup mode, that child is dropped from the count, the user
	 * list is saved and the launcher exits; otherwise the screen just closes with a fade. The
	 * event is passed to super in every case.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_HOME)
	    {
	    	if ((LauncherShare.profile.childCount == 1) && ManageChild.setupMode)
	    	{
	    		LauncherShare.profile.childCount--;
	    		LauncherShare.loadOrSaveUserList(false);	    			    		
				ManageChild.currentPage = 0;
				LauncherShare.exitLauncher(this, true, false);
	    	}
	    	else
	    	{
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	    	}
	    }
	    return super.onKeyUp(keyCode, event);
	}
		
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	
    /**
     * Home returns false without reaching super, and volume and camera keys are consumed with true
     * without reaching super; every other key takes the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) 
    {
    	boolean result = true;
    	switch (event.getKeyCode()) 
    	{
			case KeyEvent.KEYCODE_HOME:
				result = false;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_CAMERA:
				break;
			default:
				result = super.dispatchKeyEvent(event);
    	}
     	return result;  
    }
	
	/**
	 * Field initializers run while the activity is constructed, before onCreate, so this listener
	 * and the touch listener declared at the end of the class already exist when onCreate attaches
	 * them.
	 */
	private View.OnClickListener clickListener = new TimeControlClickListener(this);
	
	public void onResume()
	{
		// Tells the help dialog which entry belongs to this screen.
		DialogSetHelp.helpIndex = 10;
		DialogSetHelp.initialCode = 0x21;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		int statusBarFlagFullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		int vendorWindowFlag = 0x80000000;
		// The extra flag bit is combined with FLAG_FULLSCREEN and OR'd into the current window
		// flags, keeping flags already set.
		int windowFlags = vendorWindowFlag | statusBarFlagFullScreen;
		params.flags |= windowFlags;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);		
	    super.onResume();
		
	}
	
	@Override
	protected void onStart() 
	{
		 EasyTracker.getInstance().activityStart(this);
		 // The clock label is filled at once, and the returned receiver is kept so onStop can
		 // unregister it; it is checked for null there before unregistering.
		 LauncherShare.updateClockText(this, timeView);
		 statusReceiver = LauncherShare.registerClockReceiverSimple(this, timeView, wifiButton, batteryButton, batteryTextView);
		 super.onStart();
	}

	@Override
	protected void onStop() 
	{
	   EasyTracker.getInstance().activityStop(this);
	   if (statusReceiver != null) unregisterReceiver(statusReceiver);
	   super.onStop();
	}
	
	/**
	 * Request codes: 100 and 101 minutes, 102 start time, 103 stop time, 104 list value, 200 save
	 * confirmation, 121 removal of the current child. Codes 100 to 103 use the dialog's static
	 * result whatever the result code is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (100 == requestCode)
		{
			sessionMinutes = Integer.parseInt(DialogInput.resultText);
			// Minutes are held to 15..720: an entry of 5 becomes 15 and 900 becomes 720.
			if (sessionMinutes > 720)
			{
				sessionMinutes = 720;
			}
			else if (sessionMinutes < 15)
			{
				sessionMinutes = 15;
			}
			sessionTextView.setText(String.valueOf(sessionMinutes));
		}
		else if (101 == requestCode)
		{
			globalMinutes = Integer.parseInt(DialogInput.resultText);
			if (globalMinutes > 720)
			{
				globalMinutes = 720;
			}
			else if (globalMinutes < 15)
			{
				globalMinutes = 15;
			}
			globalTextView.setText(String.valueOf(globalMinutes));
		}
		else if (102 == requestCode)
		{
			startTime = DialogTimeInput.timeValue;
			// Zero-padded "HH:mm" strings order like times, so this catches a start that is not
			// before the stop. The stop then goes two hours past the start, e.g. start 21:15 gives
			// stop 23:15; an hour of 24 or more caps stop at 23:59, and start 23:59 is moved to
			// 23:30. Other starts reset the stop to 20:00.
			if (startTime.compareTo(stopTime) >= 0)
			{
				if (startTime.substring(0, 2).compareTo("18:00") >= 0)
				{
					int newHour = Integer.parseInt(startTime.substring(0, 2)) + 2;
					if (newHour >= 24)
					{
						stopTime = "23:59";
						if (startTime.compareTo(stopTime) == 0)
						{
							startTime = "23:30";
						}
					}					
					else
					{
						stopTime = String.format("%02d", newHour) + startTime.substring(2);
					}
				}
				else
				{
					stopTime = "20:00";
				}
			}
			// Same 12-hour label conversion as in onCreate, applied to both times since either may
			// have changed.
			if (!DateFormat.is24HourFormat(this))
			{
			    int beforeHour = Integer.parseInt(startTime.substring(0, 2));
			    int afterHour = Integer.parseInt(stopTime.substring(0, 2));
			    int startMinute = Integer.parseInt(startTime.substring(3));
			    int stopMinute = Integer.parseInt(stopTime.substring(3));
			    boolean startPM = (beforeHour > 12);
			    boolean stopPM = (afterHour > 12);
			    if (startPM)
			    {
			    	beforeHour = beforeHour - 12;
			    }
			    else
			    {
			    	if (beforeHour == 12) startPM = true;
			    }
			    if (stopPM)
			    {
			    	afterHour = afterHour - 12;
			    }
			    else
			    {
			    	if (afterHour == 12) stopPM = true;
			    }
			    if (startPM)
			    {
				    startTimeView.setText(String.format("%02d:%02d PM", beforeHour, startMinute));
			    }
			    else
			    {
			    	if (beforeHour == 0)
			    	{
			    		startTimeView.setText(String.format("12:%02d AM", startMinute));
			    	}
			    	else
			    	{
					    startTimeView.setText(String.format("%02d:%02d AM", beforeHour, startMinute));		    		
			    	}
			    }
			    if (stopPM)
			    {
			    	stopTimeView.setText(String.format("%02d:%02d PM", afterHour, stopMinute));
			    }
			    else
			    {
			    	if (afterHour == 0)
			    	{
			    		stopTimeView.setText(String.format("12:%02d AM", stopMinute));	
			    	}
			    	else
			    	{
					    stopTimeView.setText(String.format("%02d:%02d AM", afterHour, stopMinute));		    		
			    	}
			    }
			}
			else
			{
			    startTimeView.setText(startTime);
			    stopTimeView.setText(stopTime);			    
			}
		}
		else if (103 == requestCode)
		{
			stopTime = DialogTimeInput.timeValue;
			// Mirror of the start-time case: the start goes two hours before the stop, e.g. stop
			// 05:30 gives start 03:30. A negative hour sets the start to 00:00, and a stop of
			// 00:00 is then moved to 00:30. Other stops reset the start to 07:00.
			if (startTime.compareTo(stopTime) >= 0)
			{
				if (stopTime.substring(0, 2).compareTo("07:00") <= 0)
				{
					int newHour = Integer.parseInt(stopTime.substring(0, 2)) - 2;
					if (newHour < 0)
					{
						startTime = "00:00";
						if (startTime.compareTo(stopTime) == 0)
						{
							stopTime = "00:30";
						}
					}					
					else
					{
						startTime = String.format("%02d", newHour) + stopTime.substring(2);
					}
				}
				else
				{
					startTime = "07:00";
				}				
			}
			if (!DateFormat.is24HourFormat(this))
			{
			    int beforeHour = Integer.parseInt(startTime.substring(0, 2));
			    int afterHour = Integer.parseInt(stopTime.substring(0, 2));
			    int startMinute = Integer.parseInt(startTime.substring(3));
			    int stopMinute = Integer.parseInt(stopTime.substring(3));
			    boolean startPM = (beforeHour > 12);
			    boolean stopPM = (afterHour > 12);
			    if (startPM)
			    {
			    	beforeHour = beforeHour - 12;
			    }
			    else
			    {
			    	if (beforeHour == 12) startPM = true;
			    }
			    if (stopPM)
			    {
			    	afterHour = afterHour - 12;
			    }
			    else
			    {
			    	if (afterHour == 12) stopPM = true;
			    }
			    if (startPM)
			    {
				    startTimeView.setText(String.format("%02d:%02d PM", beforeHour, startMinute));
			    }
			    else
			    {
			    	if (beforeHour == 0)
			    	{
			    		startTimeView.setText(String.format("12:%02d AM", startMinute));
			    	}
			    	else
			    	{
					    startTimeView.setText(String.format("%02d:%02d AM", beforeHour, startMinute));		    		
			    	}
			    }
			    if (stopPM)
			    {
			    	stopTimeView.setText(String.format("%02d:%02d PM", afterHour, stopMinute));
			    }
			    else
			    {
			    	if (afterHour == 0)
			    	{
			    		stopTimeView.setText(String.format("12:%02d AM", stopMinute));			    		
			    	}
			    	else
			    	{
					    stopTimeView.setText(String.format("%02d:%02d AM", afterHour, stopMinute));			    		
			    	}
			    }
			}
			else
			{
			    startTimeView.setText(startTime);
			    stopTimeView.setText(stopTime);			    
			}
		}
		else if (104 == requestCode)
		{
			// A result code of 0 leaves the list value as it was.
			if (resultCode != 0)
			{
				msdValue = DialogInput1.selectedIndex;
				msdTextView.setText(String.valueOf(msdValue));
			}
		}
		else if (200 == requestCode)
		{
			if (resultCode != 0)
			{
				// backPressed is cleared so openNextScreen takes the forward branch after saving.
				backPressed = false;
				saveSettings();
				openNextScreen();
			}
		}
	    else if (requestCode == 121)
	    {
	    	// On 10000 setup mode ends, the child count drops by one, the list is saved and the
	    	// current child's directory is cleared. With no children left the launcher exits;
	    	// otherwise the child manager opens at its first page.
	    	if (resultCode == 10000)
	    	{
	    		ManageChild.setupMode = false;
	    		LauncherShare.profile.childCount--;
	    		LauncherShare.loadOrSaveUserList(false);	 
			    LauncherShare.clearDirectory(LauncherShare.settings.name);
	    		
	    		if (LauncherShare.profile.childCount <= 0)
	    		{
	    			LauncherShare.exitLauncher(this, false, false);
	    		}
	    		else
	    		{
	    			ManageChild.currentPage = 0;
	    			startActivity(new Intent(this, ManageChild.class));
	    			finish();
	    			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	    		}
	    	}
	    }
	}

	final void openNextScreen()
	{
	    Intent intent = null;
	    
		// InternetAccess.mode is reset to 0 on every path through this method.
		InternetAccess.mode = 0;
		if (backPressed)
		{
			backPressed = false;
		    // Back in setup mode opens the application manager and returns early, so this screen
		    // is not finished and stays on the stack.
		    if (ManageChild.setupMode)
		    {
				startActivity(new Intent(TimeControl.this, ManageApplication.class));
				return;
		    }
		    else
		    {
		    	// Outside setup mode both back and forward open the child manager at page 3 and
		    	// clear setup mode; forward in setup mode opens the application manager. These
		    	// paths finish this screen with a fade.
		    	ManageChild.currentPage = 3;
				ManageChild.setupMode = false;
		    	intent = new Intent(TimeControl.this, ManageChild.class);
		    }		    	    				
		}
		else
		{
		    if (ManageChild.setupMode)
		    {
				intent = new Intent(TimeControl.this, ManageApplication.class);
		    }
		    else
		    {
		    	ManageChild.currentPage = 3;
				ManageChild.setupMode = false;
				intent = new Intent(TimeControl.this, ManageChild.class);
		    }
		}
		startActivity(intent);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public void onBackPressed()
	{
		// Goes straight to navigation; this method does not call saveSettings, so edits on screen
		// are not written here.
		backPressed = true;
		openNextScreen();
	}

	private BroadcastReceiver statusReceiver = null;
	
	/**
	 * imageId -1 clears the background, values above 1000 are used as resource ids, and anything
	 * else is a theme bitmap index; the button then gets its status binding.
	 */
	private Button createButton(int layoutId, int imageId)
	{
		Button view = (Button) findViewById(layoutId);
		view.setVisibility(View.VISIBLE);
		if (imageId == -1)
		{
			view.setBackgroundResource(0);
		}
		else if (imageId > 1000)
		{
			view.setBackgroundResource(imageId);			
		}
		else
		{
		    view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(imageId)));
		}
		LauncherShare.bindStatusButton(this, view);			    		
	    return(view);
	}
	private View.OnTouchListener touchListener = new TimeControlTouchListener(this);

}
