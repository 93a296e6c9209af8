/*
 * Gives the edit button theme press images, and on release opens DialogInput in mode 45 under
 * request 901.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Edit button on a row: on release, opens the input dialog pre-filled with the text that
 * lookupBookmarkTitle returns for that row's file name.
 */
final class ListItemEditTouchListener  implements View.OnTouchListener {
	
	final InternetAccess internetAccess;
	
	ListItemEditTouchListener(InternetAccess internetAccess)
	{
		this.internetAccess = internetAccess;
	}
	
	@Override
	public final boolean onTouch(android.view.View v, android.view.MotionEvent event)
	{
	if (event.getAction() == MotionEvent.ACTION_DOWN)
    {

    	BitmapDrawable bitmap1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(81));
    	v.setBackgroundDrawable(bitmap1);
    	

    }
    else if(event.getAction() == MotionEvent.ACTION_CANCEL)
    {
    	v.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(80)));
    }
    else if(event.getAction() == MotionEvent.ACTION_UP)
    {
    	
    	BitmapDrawable bitmap2 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(80));
    	v.setBackgroundDrawable(bitmap2);
    	
    	// The row's CheckItemHolder tag supplies its index. selectedIndex and selectedFileName are
    	// stored on InternetAccess before the canShowDialog guard, so they change even when no
    	// dialog opens.
    	CheckItemHolder viewHolder = (CheckItemHolder)v.getTag();
    	internetAccess.selectedIndex = viewHolder.position;
       internetAccess.selectedFileName = internetAccess.listAdapter.items.get(internetAccess.selectedIndex).toString();
       String previous = InternetAccess.lookupBookmarkTitle(internetAccess.selectedFileName);
        // Dialog mode and prefill are set only inside the guard, so a blocked tap leaves
        // DialogInput untouched.
        if(LauncherShare.canShowDialog)
    	{
    		LauncherShare.canShowDialog = false;
    		DialogInput.mode = 45;
    		DialogInput.resultText = previous;
    		Intent intentInput = new Intent(internetAccess, DialogInput.class);
    		internetAccess.startActivityForResult(intentInput, 901);
    	}
    }
		// Returns false for every action, so the event is never consumed.
		return false;
	}
}
