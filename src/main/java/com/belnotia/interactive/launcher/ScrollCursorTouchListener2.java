/*
 * Lets the user drag the InternetAccess scroll thumb, or the btnBarCursor view, to scroll
 * filterListView. A down stores the local touch Y in iconGrabY or cursorGrabY and returns true so
 * that the later moves reach this listener. Each move shifts the thumb by its distance from that
 * offset and clamps it to listTop..listTop+listHeight. When the list has more rows than
 * visibleRows, it then lays out the thumb and cursor and selects the row matching the thumb's
 * height. Up and cancel are not handled.
 */
package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class ScrollCursorTouchListener2  implements View.OnTouchListener {
	
	final InternetAccess internetAccess;
	ScrollCursorTouchListener2(InternetAccess internetAccess)
	{
		this.internetAccess = internetAccess;
	}
	@Override
    public final boolean onTouch(android.view.View v, MotionEvent event)
    {
    	int touchY = (int)event.getY();
    	if (event.getAction() == MotionEvent.ACTION_DOWN)
    	{
    		if(v.getId() == R.id.mIvScrollIcon)
    			internetAccess.iconGrabY=touchY;
    		else if(v.getId() == R.id.btnBarCursor)
    		internetAccess.cursorGrabY = touchY;
    		return true;
    	}
    	else if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
    		if(R.id.mIvScrollIcon == v.getId() || R.id.btnBarCursor == v.getId())
            {
                AbsoluteLayout.LayoutParams iconParams = (AbsoluteLayout.LayoutParams)internetAccess.scrollIcon.getLayoutParams();
                if(R.id.btnBarCursor == v.getId())
                	iconParams.y = (-internetAccess.cursorGrabY + touchY + iconParams.y);
                else
                	iconParams.y = (-internetAccess.iconGrabY + touchY + iconParams.y);
                
                if (iconParams.y > internetAccess.listHeight + internetAccess.listTop)
                	iconParams.y = internetAccess.listHeight + internetAccess.listTop;
                if (iconParams.y < internetAccess.listTop)
                	iconParams.y = internetAccess.listTop;
                CheckItemAdapter listAdapter = internetAccess.listAdapter;
                // Mode 2 takes its count from bookmarkAdapter in bookmark mode and from
                // netFilterAdapter otherwise; other modes use listAdapter.
                if(InternetAccess.mode == 2)
                	if(internetAccess.isBookmarkMode)
                	listAdapter = internetAccess.bookmarkAdapter;
                	else
                		listAdapter = internetAccess.netFilterAdapter;
                int count = listAdapter.getCount();
                // When there are no more rows than visibleRows the list cannot scroll, so
                // setLayoutParams and setSelection are skipped.
                if(count > internetAccess.visibleRows)
                {
                	
                	internetAccess.scrollIcon.setLayoutParams(iconParams);
                	
                	if(R.id.btnBarCursor == v.getId())
                	{
                		AbsoluteLayout.LayoutParams layoutParams2 = (AbsoluteLayout.LayoutParams) internetAccess.cursorButton.getLayoutParams();
                    	// As in ListScrollListener, a scrollHeight under 80 makes the cursor 80
                    	// tall and centred on the thumb.
                    	if(internetAccess.scrollHeight < 80)
                    	{
                    	layoutParams2.y = iconParams.y - ((80 - iconParams.height)/2);
                    	layoutParams2.height = 80;
                    	}
                    	else
                    	{
                    		layoutParams2.y = iconParams.y;
                        	layoutParams2.height = iconParams.height;
                    	}
                    	internetAccess.cursorButton.layout(layoutParams2.x, layoutParams2.y, layoutParams2.x + layoutParams2.width, layoutParams2.y + layoutParams2.height);
                	}
                	
                	
                	// The clamp keeps position within 0..count-visibleRows. Example: listTop 100,
                	// listHeight 400, thumb y 300, 50 rows and visibleRows 10 give 200 * 40 / 400
                	// = row 20.
                	int position;
                	if(InternetAccess.mode == 1 || InternetAccess.mode == 3)
                    position = (iconParams.y - internetAccess.listTop) * (count - internetAccess.visibleRows) / internetAccess.listHeight;
                	else
                		position = (iconParams.y - internetAccess.listTop) * (count - internetAccess.visibleRows) / internetAccess.listHeight;
                	internetAccess.filterListView.setSelection(position);
                }
            }
        }
    	// Moves return false; only the down is consumed.
    	return false;
    	}

}
