/*
 * Keeps a custom scrollbar in step with the Add Application list. On each scroll it moves a cursor
 * view and a wider bar along the track, or hides the scrollbar when the whole list fits. Every
 * position comes from heights held on the AddApplication activity. Positions are applied by
 * calling layout directly on the views.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;

/**
 * OnScroll event listener of list object
 * 
 *
 */
final class AddApplicationScrollListener implements AbsListView.OnScrollListener {

	/** Instance of the Add Application activity */
	final AddApplication application;
	
	/**
	 * [constructor] Initializes instance variables
	 * @param application instance of the Add Application activity
	 */
	AddApplicationScrollListener(AddApplication application) {
		this.application = application;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		// Scrolling is possible only when there are more rows than are visible, and firstVisible
		// then runs from 0 to totalCount-visibleCount.
		if (totalCount > visibleCount) {
			AbsoluteLayout.LayoutParams lp 
				= (AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams();
			// Maps the first visible row linearly onto the track. For example, panelHeight 10,
			// contentHeight 300, firstVisible 5, totalCount 20 and visibleCount 10 give 10 +
			// 300*5/10 = 160.
			lp.y = application.panelHeight 
					+ application.contentHeight * firstVisible / (totalCount-visibleCount);
			// Clamps the cursor so it never goes past the bottom of the track at panelHeight +
			// contentHeight.
			if (lp.y > application.panelHeight + application.contentHeight)
				lp.y = application.panelHeight + application.contentHeight;
			// lp is the cursor's own params object, so the new y stays in it and is read back
			// below when the bar is placed.
			application.scrollBarCursor.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
			
			lp = (AbsoluteLayout.LayoutParams)application.barCursor.getLayoutParams();
			// When currentHeight is below 80, the bar is made 80 tall and centred on the cursor: a
			// 40-high cursor at 160 gives a bar at 160 - (80-40)/2 = 140. Otherwise the bar takes
			// the cursor's own y and height.
			if (application.currentHeight < 80) {
				lp.y = ((AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams()).y
						- (80 - ((AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams()).height) / 2;
				lp.height = 80;
			} else {
				lp.y = ((AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams()).y;
				lp.height = ((AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams()).height;
			}
			application.barCursor.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
			application.scrollBarCursor.setVisibility(View.VISIBLE);
			application.scrollBarBg.setVisibility(View.VISIBLE);
			application.barCursor.setVisibility(View.VISIBLE);
		} else {
			// Seven rows that are all visible is the one full-fit case that still shows the
			// scrollbar. Here the divisor is 7-7-1 = -1, so firstVisible 0 puts the cursor at
			// panelHeight.
			if (totalCount == 7 && visibleCount==7) {
				AbsoluteLayout.LayoutParams lp 
					= (AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams();
				lp.y = application.panelHeight 
						+ application.contentHeight * firstVisible / (totalCount - visibleCount - 1);
				if (lp.y > application.panelHeight + application.contentHeight)
					lp.y = application.panelHeight + application.contentHeight;
				application.scrollBarCursor.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
				
				lp = (AbsoluteLayout.LayoutParams)application.barCursor.getLayoutParams();
				if (application.currentHeight < 80) {
					lp.y = ((AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams()).y
							- (80 - ((AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams()).height) / 2;
					lp.height = 80;
				} else {
					lp.y = ((AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams()).y;
					lp.height = ((AbsoluteLayout.LayoutParams)application.scrollBarCursor.getLayoutParams()).height;
				}
				application.barCursor.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
				application.scrollBarCursor.setVisibility(View.VISIBLE);
				application.scrollBarBg.setVisibility(View.VISIBLE);
				application.barCursor.setVisibility(View.VISIBLE);
			}
			else {
				// Any other list that fits completely hides the cursor, the track and the bar.
				application.scrollBarCursor.setVisibility(View.GONE);
				application.scrollBarBg.setVisibility(View.GONE);
				application.barCursor.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * No work is done on state changes, because positions are recomputed in every onScroll call.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
