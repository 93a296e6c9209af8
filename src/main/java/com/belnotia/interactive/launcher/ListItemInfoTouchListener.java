/*
 * Gives a row's info button theme press images, and on release shows a fixed, non-cancelable
 * message dialog under request 903. Rows with an index under 19 in mode 2 outside bookmark mode
 * are skipped before any image changes.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ListItemInfoTouchListener implements View.OnTouchListener  {
	
	final InternetAccess internetAccess;	
	
	ListItemInfoTouchListener(InternetAccess internetAccess)
	{
		this.internetAccess = internetAccess;
	}
	
	@Override
	public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
		// selectedIndex is written from the tag on every event, including events for skipped rows.
		CheckItemHolder viewHolder = (CheckItemHolder)v.getTag();
		internetAccess.selectedIndex = viewHolder.position;
		if((internetAccess.selectedIndex<19) && (InternetAccess.mode == 2) && (!internetAccess.isBookmarkMode))
			return false;
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
    	BitmapDrawable bitmap1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(107));
    	v.setBackgroundDrawable(bitmap1);
    	
    }
    
    else if(event.getAction() == MotionEvent.ACTION_CANCEL)
    {
    	v.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(106)));
    }
    else if(event.getAction() == MotionEvent.ACTION_UP)
    {
    	// The title and message go into DialogDisplayText's static fields even when canShowDialog
    	// blocks the launch.
    	final String[] messages=new String[1];
    	messages[0] = StringTable.getString(149);
    	DialogDisplayText.title = StringTable.getString(148);
    	DialogDisplayText.messages = messages;
    	DialogDisplayText.cancelable = false;
    	BitmapDrawable bitmap1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(106));
    	v.setBackgroundDrawable(bitmap1);
    	if(LauncherShare.canShowDialog)
    	{
    		LauncherShare.canShowDialog = false;
    		Intent intentText = new Intent(internetAccess, DialogDisplayText.class);
    		internetAccess.startActivityForResult(intentText, 903);
    	}
    	
    }
		// Returns false on every path, so the event is never consumed.
		return false;
	}

}
