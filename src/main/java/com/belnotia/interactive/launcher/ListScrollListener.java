/*
 * Keeps the InternetAccess scrollIcon thumb and cursorButton in step with the list as it scrolls.
 * The thumb top is listTop plus listHeight, scaled by how far the first visible row lies through
 * the scrollable range. The three scroll views are hidden when the row count does not exceed
 * visibleRows.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;

final class ListScrollListener implements AbsListView.OnScrollListener
{
	
	final InternetAccess internetAccess;

	ListScrollListener(com.belnotia.interactive.launcher.InternetAccess internetAccess)
	{
		this.internetAccess = internetAccess;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if(totalItemCount > internetAccess.visibleRows)
        {
            // The guard keeps the divisor, total minus visible, from being zero. Example: listTop
            // 100, listHeight 400 and first row 10 of 50 with 10 visible give y = 100 + 4000 / 40
            // = 200.
            if(visibleItemCount > 0 && totalItemCount != visibleItemCount)
            {
            	AbsoluteLayout.LayoutParams layoutParams1 = (AbsoluteLayout.LayoutParams)internetAccess.scrollIcon.getLayoutParams();
              	layoutParams1.y = internetAccess.listTop + ((internetAccess.listHeight * firstVisibleItem) / (totalItemCount - visibleItemCount));
            	
            	internetAccess.scrollIcon.setLayoutParams(layoutParams1);

               	AbsoluteLayout.LayoutParams layoutParams2 = (AbsoluteLayout.LayoutParams) internetAccess.cursorButton.getLayoutParams();
               	// With a scrollHeight under 80, cursorButton gets a height of 80 centred on the
               	// thumb; otherwise it matches the thumb.
               	if(internetAccess.scrollHeight < 80)
               	{
               	layoutParams2.y = layoutParams1.y - ((80 - layoutParams1.height)/2);
               	layoutParams2.height = 80;
               	}
               	else
               	{
               		layoutParams2.y = layoutParams1.y;
                   	layoutParams2.height = layoutParams1.height;
               	}
               	internetAccess.cursorButton.layout(layoutParams2.x, layoutParams2.y, layoutParams2.x + layoutParams2.width, layoutParams2.y + layoutParams2.height);
           	
               	// The views are made visible only when scrollBgView is present and the mode is not
               	// 0, while the hiding branch below ignores the mode.
               	if(internetAccess.scrollBgView != null && InternetAccess.mode != 0)
               	{
               		internetAccess.scrollBgView.setVisibility(View.VISIBLE);
               	 	internetAccess.scrollIcon.setVisibility(View.VISIBLE);
               	 	internetAccess.cursorButton.setVisibility(View.VISIBLE);
               	}
            	
            	
            }}
		else
		{
			if(internetAccess.scrollBgView != null)
     	   {
     		   internetAccess.scrollBgView.setVisibility(View.INVISIBLE);
     		   internetAccess.scrollIcon.setVisibility(View.INVISIBLE);
     		   internetAccess.cursorButton.setVisibility(View.INVISIBLE);
     	   }
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
