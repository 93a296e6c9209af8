/*
 * Keeps the app list's custom scroll bar in step with the list's scroll position;
 * onScrollStateChanged does nothing.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AbsListView;

final class ManageApplicationScrollListener implements AbsListView.OnScrollListener {

	final ManageApplication manageApplication;

	ManageApplicationScrollListener(
			ManageApplication manageapplication) {
		manageApplication = manageapplication;
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// k is the total item count; when it is at most visibleRows every row fits, so the cursor,
		// its background and the grab area are hidden.
		if (k < manageApplication.visibleRows + 1) {
			manageApplication.scrollBarCursorButton.setVisibility(View.GONE); // 8
			manageApplication.scrollBarBgButton.setVisibility(View.GONE); // 8
			manageApplication.barCursorButton.setVisibility(View.GONE); // 8
		} else {
			android.widget.AbsoluteLayout.LayoutParams iconParams = (android.widget.AbsoluteLayout.LayoutParams) manageApplication.scrollBarCursorButton
					.getLayoutParams();
			// Example: listHeight 300, 40 items, 10 visible rows and first visible row 15 give 300
			// * 15 / 30 = 150 below cellHeight. The divisor is at least 1 in this branch.
			iconParams.y = manageApplication.listHeight * i
					/ (k - manageApplication.visibleRows)
					+ manageApplication.cellHeight;
			manageApplication.scrollBarCursorButton.layout(iconParams.x,
					iconParams.y, iconParams.x + iconParams.width,
					iconParams.y + iconParams.height);
			android.widget.AbsoluteLayout.LayoutParams cursorParams = (android.widget.AbsoluteLayout.LayoutParams) manageApplication.barCursorButton
					.getLayoutParams();
			// A short cursor gets an 80-high grab area centred on it: a cursor 40 high puts the
			// area 20 above it.
			if (manageApplication.scrollBarHeight < 80) {
				cursorParams.y = iconParams.y - (80 - iconParams.height)
						/ 2;
				cursorParams.height = 80;
			} else {
				cursorParams.y = iconParams.y;
				cursorParams.height = iconParams.height;
			}
			manageApplication.barCursorButton.layout(cursorParams.x,
					cursorParams.y, cursorParams.x + cursorParams.width,
					cursorParams.y + cursorParams.height);
			manageApplication.scrollBarCursorButton.setVisibility(View.VISIBLE); // 0
			manageApplication.scrollBarBgButton.setVisibility(View.VISIBLE); // 0
			manageApplication.barCursorButton.setVisibility(View.VISIBLE); // 0
		}
	}

	public final void onScrollStateChanged(AbsListView abslistview, int i) {
	}

}
