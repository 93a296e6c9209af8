/*
 * Handles taps on the main area of a row in the InternetAccess list. Press and cancel swap theme
 * bitmaps. On release in mode 2 outside bookmark mode, the tapped filter's site list opens in
 * place; otherwise the row's text is handed to DialogInput for editing under request 902.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ListItemTouchListener implements View.OnTouchListener {
	
	final InternetAccess internetAccess;
	
	ListItemTouchListener(InternetAccess internetAccess)
	{
		this.internetAccess = internetAccess;
	}
	
	@Override
	public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
		
		CheckItemHolder viewHolder = (CheckItemHolder)v.getTag();
		// The row index comes from the CheckItemHolder tag and is stored before any early return.
		internetAccess.selectedIndex = viewHolder.position;
		// In mode 2 outside bookmark mode, the category rows (below ruleCount) are ignored here;
		// returning false leaves the event to normal handling.
		if((internetAccess.selectedIndex < LauncherShare.ruleCount) && (InternetAccess.mode == 2) && (!internetAccess.isBookmarkMode))
			return false;
		
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
    	BitmapDrawable bitmap1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(112));
    	v.setBackgroundDrawable(bitmap1);
    }
    
  
    else if(event.getAction() == MotionEvent.ACTION_CANCEL)
    {
    	v.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(111)));
    }
    else if(event.getAction() == MotionEvent.ACTION_UP)
    {
    	BitmapDrawable bitmap1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(111));
    	v.setBackgroundDrawable(bitmap1);
    	
        // listAdapter is the default. Modes other than 1, 2 and 3 keep it and leave
        // DialogInput.mode as it was.
        CheckItemAdapter curAdapter = internetAccess.listAdapter;
        
        if((InternetAccess.mode == 2) && (!internetAccess.isBookmarkMode))
        {
        	DialogInput.mode = 42;
        	// The filter's name, read from netFilterAdapter, becomes bookmarkFileName, which New
        	// Ok later uses to write the list back under filterDir.
        	internetAccess.inputText = internetAccess.netFilterAdapter.items.get(internetAccess.selectedIndex).toString();
        	internetAccess.switchMode(2);
        	internetAccess.isBookmarkMode = true;
        	internetAccess.setupLayout();
        	internetAccess.bookmarkFileName = internetAccess.inputText;
        	// The file at filterDir plus the name fills bookmarkAdapter, which then becomes the
        	// list's adapter; isBookmarkMode is set before setupLayout runs.
        	internetAccess.loadFilterList(LauncherShare.filterDir+internetAccess.inputText, internetAccess.bookmarkAdapter);
        	internetAccess.filterListView.setAdapter(internetAccess.bookmarkAdapter);
        	
        }
        else
        {
        	
        	// Mode 1 edits in dialog mode 40 and mode 3 in 41, both from listAdapter; a bookmark
        	// list uses mode 43 and reads from bookmarkAdapter.
        	if(InternetAccess.mode == 1)
            {
        		curAdapter = internetAccess.listAdapter;
        		DialogInput.mode = 40;
            }
            else if((InternetAccess.mode == 2) && (internetAccess.isBookmarkMode))
                {
            		curAdapter = internetAccess.bookmarkAdapter;
            		DialogInput.mode = 43;
                }
            else if(InternetAccess.mode == 3)
                {
            	curAdapter = internetAccess.listAdapter;
                DialogInput.mode = 41;
                }
            
        	if(LauncherShare.canShowDialog)
        	{
        		LauncherShare.canShowDialog = false;
        		// The prefill is read from the chosen adapter at selectedIndex inside the guard,
        		// so a blocked tap changes nothing here.
        		DialogInput.resultText = curAdapter.items.get(internetAccess.selectedIndex).toString();
        		
        		Intent intentInput = new Intent(internetAccess, DialogInput.class);
        		internetAccess.startActivityForResult(intentInput, 902);
        	}
        }
    }
		return false;
	}
	}
