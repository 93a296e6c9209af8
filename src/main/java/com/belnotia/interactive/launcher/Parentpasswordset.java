/*
 * Shows the parent password setup screen, where a parent chooses between a text-only password and
 * a gesture password, and stores the gesture in a shared settings file. onCreate first loads the
 * stored gesture into LauncherShare.profile. It then styles the header, option and action buttons
 * from theme bitmaps, and enables the gesture controls only when the stored gesture has six or
 * more characters. Clicks and touches on the option images and action buttons go to
 * PasswordSetClickListener and PasswordSetTouchListener, each given this activity.
 * onActivityResult refreshes the gesture view and the OK and clear buttons after request 1111
 * returns 10000. onStart and onStop pair the status-bar receiver with analytics tracking.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

public class Parentpasswordset extends Activity {
	

	private TextView timeText = null;
    private TextView batteryText = null;

    /**
     * Receiver returned by registerClockReceiverSimple in onStart, which is given the time, wifi
     * and battery views; onStop unregisters it.
     */
    private BroadcastReceiver statusReceiver = null;
	
	private Button parentButton = null;
	private Button kdiButton = null;
	private Button voiceButton = null;
	private Button helpButton = null;

	/**
	 * Left package-visible, unlike most fields here, so other classes in the package that hold
	 * this activity can read or change these controls.
	 */
	Button clearGestureButton = null;
	Button defineGestureButton = null;
	Button okButton = null;
	private Button cancelButton = null;

	ImageView pwGraphBgImage = null;
	private ImageView pwTextBgImage = null;

	private ImageView txOnlyBigImage = null;
	private ImageView gestureBigImage = null;
	ImageView txOnlyImage = null;
	ImageView gestureImage = null;

	/**
	 * After onCreate this is the same list object as LauncherShare.profile.gesturePoints, so
	 * changes through either reference are shared.
	 */
	ArrayList gestures = null;
	DrawChildGesture gestureView = null;

	private Button batteryButton = null;
	private Button wifiButton = null;
	
	/**
	 * Shows a status-bar button and picks its background by backgroundCode: -1 clears it, values
	 * above 1000 are used as drawable resource ids, and anything else is a theme loader bitmap
	 * index. For example, 163 loads theme bitmap 163. The button is then bound through
	 * LauncherShare.bindStatusButton.
	 */
	private Button setupButton(int id, int backgroundCode)
    {
        Button btn = (Button) findViewById(id);
        btn.setVisibility(View.VISIBLE);
        if (backgroundCode == -1)
        {
            btn.setBackgroundResource(0);
        }
        else if (backgroundCode > 1000)
        {
            btn.setBackgroundResource(backgroundCode);
        }
        else
        {
            btn.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(backgroundCode)));
        }
        LauncherShare.bindStatusButton(this, btn);
        return btn;
    }

	// Writes the gesture password and its five points into the settings file
	static void saveGesture()
	{
		// The gesture block starts at byte 1536 and is 96 bytes long: a 16-byte gesture string,
		// then five 16-byte point records, each an int x, an int y, a one-byte visited flag and
		// seven padding bytes (4+4+1+7). loadGesture reads the same layout, so both must change
		// together.
		RandomAccessFile file = null;
		try
		{
			// Mode rw creates the file if it does not exist; any IO error is only logged, so
			// callers get no signal that saving failed.
			file = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName, "rw");
			file.seek(1536L);
			// Arrays.copyOf truncates the encoded gesture to 16 bytes or pads it with zero bytes,
			// so the fixed slot is filled exactly; "12345" becomes five bytes plus eleven zeros.
			byte[] buf = Arrays.copyOf(LauncherShare.profile.gesture.getBytes(), 16);
			file.write(buf, 0, buf.length);
			// With points present the loop reads indices 0 to 4, so the list must hold at least
			// five entries; an empty list writes 80 zero bytes instead, keeping the block at 96
			// bytes.
			if (LauncherShare.profile.gesturePoints.size() > 0)
			{
				for (int i = 0; i < 5; i++)
				{
					file.writeInt(((GesturePoint) LauncherShare.profile.gesturePoints.get(i)).point.x);
					file.writeInt(((GesturePoint) LauncherShare.profile.gesturePoints.get(i)).point.y);
					file.writeBoolean(((GesturePoint) LauncherShare.profile.gesturePoints.get(i)).visited);
					byte[] padding = new byte[7];
					file.write(padding, 0, padding.length);
				}
			}
			else
			{
				byte[] empty = new byte[80];
				Arrays.fill(empty, (byte) 0);
				file.write(empty, 0, 80);
			}
		}
		catch (Exception ex)
		{
			Log.e("error", "com.belnotia.interactive.launcher.Parentpasswordset:WriteGesture()\u00b7\u00bd\u00b7\u00a8\u00b3\u00f6\u00b4\u00ed  MSG: " + ex.getMessage());
		}
		finally
		{
			if (file != null)
			{
				try
				{
					file.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}
	}
	
	/**
	 * Attaches a new click and touch listener pair to the view, each given this activity; the
	 * touch listener also receives the view itself.
	 */
	private void bindListeners(View v)
    {
        v.setOnClickListener(new PasswordSetClickListener(this));
        v.setOnTouchListener(new PasswordSetTouchListener(this, v));
    }
	
	/**
	 * Looks up an ImageView and sets its starting visibility; onCreate uses GONE for the small
	 * option markers and VISIBLE for the large images.
	 */
	private ImageView setupImageView(int id, int visibility)
    {
        ImageView btn = (ImageView) findViewById(id);
        btn.setVisibility(visibility);
        return btn;
    }

	
	/**
	 * Uses the same background rules as setupButton, but binds this screen's click and touch
	 * listeners instead of the status-button binding. It is package-visible so setupActiveOkButton
	 * can call it.
	 */
	final Button setupButtonWithListener(int id, int backgroundCode)
    {
        Button btn = (Button) findViewById(id);
        btn.setVisibility(View.VISIBLE);
        bindListeners(btn);
        if (backgroundCode == -1)
        {
            btn.setBackgroundResource(0);
        }
        else if (backgroundCode > 1000)
        {
            btn.setBackgroundResource(backgroundCode);
        }
        else
        {
            btn.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(backgroundCode)));
        }
        return btn;
    }

	
	 static void loadGesture()
	    {
	    	// Clearing first means a failed read leaves only the points read before the failure,
	    	// anywhere from zero to five.
	    	LauncherShare.profile.gesturePoints.clear();
	        RandomAccessFile file = null;
	        try
	        {
	            // Mode rw creates a missing file empty. Reading it then gives an empty gesture and
	            // fails at the first readInt, and that error is only logged.
	            file = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName, "rw");
	            file.seek(1536L);
	            byte[] buf = new byte[16];
	            file.read(buf, 0, buf.length);
	            // trim strips the zero padding written by saveGesture, because String.trim removes
	            // characters up to U+0020; "12345" followed by eleven zero bytes reads back as
	            // "12345".
	            LauncherShare.profile.gesture = (new String(buf)).trim();
	            for (int i = 0; i < 5; i++)
	            {
	                GesturePoint point = new GesturePoint();
	                point.point.x = file.readInt();
	                point.point.y = file.readInt();
	                point.visited = file.readBoolean();
	                LauncherShare.profile.gesturePoints.add(point);
	                // Skips the seven padding bytes so the next record starts on its 16-byte
	                // boundary.
	                byte[] abyte1 = new byte[7];
	                file.read(abyte1, 0, abyte1.length);
	            }

	        }
	        catch (Exception ex)
	        {
	            Log.e("error", "com.belnotia.interactive.launcher.Parentpasswordset:GetGesture()\u00b7\u00bd\u00b7\u00a8\u00b3\u00f6\u00b4\u00ed  MSG: " + ex.getMessage());
	        }
	        finally
	        {
	            if (file != null)
	            {
	                try
	                {
	                    file.close();
	                }
	                catch (Exception ignored)
	                {
	                }
	            }
	        }
	    }

	 /**
	  * Rebinds the OK button with listeners and theme bitmap 139, the same bitmap onActivityResult
	  * applies when it enables the button.
	  */
	 static Button setupActiveOkButton(Parentpasswordset activity)
	    {
	        return activity.setupButtonWithListener(R.id.mBtnOk, 139);
	    }

	 @Override
	    public boolean dispatchKeyEvent(KeyEvent event)
	    {

	        // HOME returns false without reaching the superclass, volume and camera keys are
	        // consumed by returning true, and every other key gets the default dispatch.
	        switch (event.getKeyCode())
	        {
	            case KeyEvent.KEYCODE_HOME:
	                return false;
	            case KeyEvent.KEYCODE_VOLUME_UP:
	            case KeyEvent.KEYCODE_VOLUME_DOWN:
	            case KeyEvent.KEYCODE_CAMERA:
	                break;
	            default:
	                return super.dispatchKeyEvent(event);
	        }
	        return true;
	    }
	 
	@Override
    protected void onActivityResult(int requestid, int resultid, Intent intent) {
        // Reacts only to request 1111 returning 10000; the view is redrawn so it shows the gesture
        // now held in the profile.
        if (requestid == 1111 && resultid == 10000) {
            gestureView.invalidate();
            String s = LauncherShare.profile.gesture;
            // A gesture of five or more characters enables OK and clear; a shorter or null gesture
            // only disables OK and leaves the clear button as it was.
            if (s != null && s.length() >= 5) {
                okButton.setEnabled(true);
                okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
                clearGestureButton.setEnabled(true);
                clearGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                pwGraphBgImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(51)));
            } else {
                okButton.setEnabled(false);
                okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
            }
        }
    }

	@Override
    public void onBackPressed() {
        // Back always opens ManageAccount as a new activity and finishes this one, instead of
        // returning through the back stack.
        Intent intent = new Intent(this, ManageAccount.class);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parentpasswordset);
        // Runs before the views are set up so the gesture length check below sees the stored
        // value.
        loadGesture();
        gestures = LauncherShare.profile.gesturePoints;
        gestureView = new DrawChildGesture(this);
        gestureView = ((DrawChildGesture) findViewById(R.id.gestureBallView));
        
        // Any failure in this block is logged and the rest of the block is skipped, but the
        // status-bar setup after it still runs.
        try {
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
            
            cancelButton = setupButtonWithListener(R.id.mBtnCancel, 90);
            defineGestureButton = setupButtonWithListener(R.id.mBtnDefineGest, R.drawable.key_rectangle_purple_grey);
            txOnlyImage = setupImageView(R.id.mImgTxOnly, View.GONE);
            txOnlyBigImage = setupImageView(R.id.mImgTxOnlyBig, View.VISIBLE);
            gestureImage = setupImageView(R.id.mImgGesture, View.GONE);
            gestureBigImage = setupImageView(R.id.mImgGestureBig, View.VISIBLE);
            txOnlyImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(54)));
            txOnlyBigImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(11)));
            gestureImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(54)));
            gestureBigImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(11)));
            pwGraphBgImage = setupImageView(R.id.mIvPwGraphBG, View.VISIBLE);
            // A stored gesture of six or more characters shows the gesture marker and enables
            // define and clear with the active drawable. Otherwise the text-only marker shows and
            // both buttons are disabled with the grey drawable.
            if (LauncherShare.profile.gesture != null && LauncherShare.profile.gesture.length() >= 6) {
            	gestureImage.setVisibility(View.VISIBLE);
            	defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
            	defineGestureButton.setEnabled(true);
            	clearGestureButton = setupButtonWithListener(R.id.mBtnClearGesture, R.drawable.key_rectangle_purple_off);
            	clearGestureButton.setEnabled(true);
            	pwGraphBgImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0x33)));
            } else {
            	txOnlyImage.setVisibility(View.VISIBLE);
            	defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
            	defineGestureButton.setEnabled(false);
            	clearGestureButton = setupButtonWithListener(R.id.mBtnClearGesture, R.drawable.key_rectangle_purple_grey);
            	clearGestureButton.setEnabled(false);
            	pwGraphBgImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0x34)));
            }
            // OK starts disabled with bitmap 138 whatever gesture is stored; onActivityResult
            // enables it with bitmap 139 once a long enough gesture exists.
            okButton = setupButtonWithListener(R.id.mBtnOk, 138);
            okButton.setEnabled(false);
            clearGestureButton.setText(StringTable.getString(255));
            defineGestureButton.setText(StringTable.getString(93));
            pwTextBgImage = setupImageView(R.id.mIvPwTextBG, View.VISIBLE);
            pwTextBgImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(23)));
            bindListeners(txOnlyBigImage);
            bindListeners(gestureBigImage);
            TextView tvTitle = (TextView) findViewById(R.id.mTvTitle);
            TextView tvGesture = (TextView) findViewById(R.id.mTvGesture);
            TextView tvSetTitle = (TextView) findViewById(R.id.mTvSetTitle);
            TextView tvTextOnly = (TextView) findViewById(R.id.mTvTextOnly);
            TextView tvGestureOrText = (TextView) findViewById(R.id.mTvGestureOrText);
            tvTitle.setText(StringTable.getString(0x2a));
            tvGesture.setText(StringTable.getString(0x121));
            tvSetTitle.setText(StringTable.getString(0xfc));
            tvTextOnly.setText(StringTable.getString(0xfd));
            tvGestureOrText.setText(StringTable.getString(0xfe));
        } catch (Exception exception) {
            Log.e("error", "com.belnotia.interactive.launcher.Parentpasswordset: InitControl() \u00b3\u00f5\u00ca\u00bc\u00bb\u00af\u00bf\u00d8\u00bc\u00fe\u00b3\u00f6\u00b4\u00ed MSG\u00a3\u00ba" + exception.getMessage());
        }

		LauncherShare.refreshCurrentTime();

		timeText = (TextView)this.findViewById(R.id.mStatusTime);        
		timeText.setTextColor(Color.WHITE);
		timeText.setTextSize(20);
	    // The clock text is formatted from LauncherShare.now in the device's time format, with
	    // LauncherShare.currentTime as the fallback if formatting throws.
	    try
		{   
            String dateTimeString = DateFormat.getTimeFormat(this).format(Long.valueOf(LauncherShare.now.toMillis(true)));
            timeText.setText(dateTimeString);
		}
		catch(Exception e)
		{
			timeText.setText(LauncherShare.currentTime);
		}
        
        batteryText = (TextView)this.findViewById(R.id.mStatusBatteryText);
		// Battery uses theme bitmap 163, while wifi passes -1, which clears its background.
		batteryButton = setupButton(R.id.mStatusBattery, 163);
        wifiButton = setupButton(R.id.mStatusWifi, -1);

		// Runs last so the typeface reaches every view set up above, including the status-bar
		// text.
		LauncherShare.applyTypeface((ViewGroup)this.getWindow().getDecorView(),this);
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // HOME finishes the screen with a fade, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            this.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyUp(keyCode, event);
    }
	
	@Override
    public void onResume()
    {
        // These static DialogSetHelp fields are set on every resume, overwriting whatever another
        // screen set before.
        DialogSetHelp.helpIndex = 18;
        DialogSetHelp.initialCode = 25;
        super.onResume();
    }
	
	@Override
	protected void onStart()
	{	
		EasyTracker.getInstance().activityStart(this);
		LauncherShare.updateClockText(this,timeText);
		// A new receiver is registered on each start and unregistered in onStop, keeping
		// registrations paired with the visible lifecycle.
		statusReceiver = LauncherShare.registerClockReceiverSimple(this, timeText, wifiButton, batteryButton, batteryText);
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		EasyTracker.getInstance().activityStop(this);
		// The null check skips unregistering when registerClockReceiverSimple returned null.
		if(statusReceiver != null)
		{
			this.unregisterReceiver(statusReceiver);
		}
		super.onStop();
	}

}
