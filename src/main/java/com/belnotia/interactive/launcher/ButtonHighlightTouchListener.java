/*
 * Shows press feedback for the InternetAccess buttons by repainting one shared backgroundView. The
 * touched view's id picks an image for down and its counterpart for up or cancel. mBtnOk,
 * mBtnCancel and the three New buttons use theme bitmaps, while the bookmark, import and select
 * buttons use key_rectangle_purple_on and off. mBtnAddToBookmark, mBtnSelectAll and
 * mBtnDeselectAll repaint only while internetAccess.okEnabled is set; the import buttons repaint
 * on every touch. Returning false lets the button go on to its click handling.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ButtonHighlightTouchListener implements View.OnTouchListener
{
	final InternetAccess internetAccess;
	
	/**
	 * backgroundView is the view that gets repainted, and it need not be the view v that receives
	 * the touch.
	 */
	ButtonHighlightTouchListener(InternetAccess internetAccess, View view)
	{
		this.internetAccess = internetAccess;
		backgroundView = view;
	}
	private final View backgroundView;
	@Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        int vId = v.getId();
        switch (event.getAction()){
        case MotionEvent.ACTION_DOWN:
        {
      	  	if(vId == R.id.mBtnOk)
      	  	{
      	        backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140)));
      	  	}
      	  	else if(vId == R.id.mBtnCancel)
      	  	{
      	        backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91)));
      	  	}
      	  	else if(vId == R.id.mBtnNewOk)
			{
      	  	  // In modes 1 and 3 with okEnabled off, returning true consumes the event, so the
      	  	  // button shows no press and its click never fires. InternetAccessClickListener
      	  	  // checks the same condition again.
      	  	  if(((this.internetAccess.mode == 1) || (this.internetAccess.mode == 3)) && (!this.internetAccess.okEnabled))
        	        return true;
      	  	backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140)));
			}
      	  	else if(vId == R.id.mBtnNewCancel)
			{
      	  	backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91)));
			}
      	  	else if(vId == R.id.mBtnNewAdd)
			{
      	  	backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(83)));
			}
      	  	else if(vId == R.id.mBtnAddToBookmark)
			{
      	  	// These three buttons ignore presses while okEnabled is off, matching the click
      	  	// listener, which only saves or changes checks for them when it is set.
      	  	if(this.internetAccess.okEnabled)
			{
      	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			}
      	  	else if(vId == R.id.mBtnImportWhiteList)
			{
      	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
      	  	else if(vId == R.id.mBtnImportBlockedList)
			{
      	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
      	  	else if(vId == R.id.mBtnSelectAll)
			{
      	  	if(this.internetAccess.okEnabled)
			{
      	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			}
      	  	else if(vId == R.id.mBtnDeselectAll)
			{
      	  	if(this.internetAccess.okEnabled)
			{
      	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			}
      	
      	
        }
        break;
        // Cancel is handled like up so a button does not stay lit when the gesture is aborted.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        {
      	  	if(vId == R.id.mBtnOk)
			{
	  	  	  backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
			}
      	  	else if(vId == R.id.mBtnCancel)
			{
      	  	  backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
			}
      	  	else if(vId == R.id.mBtnNewOk)
			{
      	  	  // Up gets the same guard as down, so a disabled button never shows the released
      	  	  // image either and its click is swallowed.
      	  	  if(((this.internetAccess.mode == 1) || (this.internetAccess.mode == 3)) && (!this.internetAccess.okEnabled))
        	        return true;
      	  	backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
			}
      	  	else if(vId == R.id.mBtnNewCancel)
			{
      	  	backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
			}
      	  	else if(vId == R.id.mBtnNewAdd)
			{
      	  	backgroundView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(82)));
			}
     	  	else if(vId == R.id.mBtnAddToBookmark)
			{
     	  	if(this.internetAccess.okEnabled)
			{
     	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			}
     	  	else if(vId == R.id.mBtnImportWhiteList)
			{
     	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
     	  	else if(vId == R.id.mBtnImportBlockedList)
			{
     	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
     	  	else if(vId == R.id.mBtnSelectAll)
			{
     	  	if(this.internetAccess.okEnabled)
			{
     	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			}
     	  	else if(vId == R.id.mBtnDeselectAll)
			{
     	  	if(this.internetAccess.okEnabled)
			{
     	backgroundView.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			}
      	
      	
        }
        break;
        }
        // Every other path returns false: the touch is not consumed, and normal View handling,
        // including the click, follows.
        return false;
    }
}
