/*
 * Keeps the custom scrollbar in step with the app list as it scrolls. When there are more items
 * than visible slots, it places the scroll cursor in proportion to the first visible row and lays
 * the bar cursor over it. Otherwise it hides the cursor, the background and the bar.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;

final class ScreenScrollListener implements android.widget.AbsListView.OnScrollListener {
	final AppScreen screen;

	ScreenScrollListener(AppScreen screen)
	{
		super();
		this.screen = screen;
	}
	

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k)
	{
		// Nothing is updated while the drag image is showing, so the scrollbar stays where it was
		// during an icon drag.
		if (screen.appIconCursor.getVisibility() != View.VISIBLE)
		{
			if (k >= screen.visibleSlotCount + 1)
			{
				screen.scrollCursorButton.setVisibility(View.VISIBLE);
				AbsoluteLayout.LayoutParams absolutelayout_layoutparams = (AbsoluteLayout.LayoutParams) screen.scrollCursorButton
						.getLayoutParams();
				// Here i is the first visible row and k the item count. With first row 5, 25
				// items, 10 slots and a 300-pixel track, the cursor sits 5 * 300 / 15 = 100 pixels
				// below contentHeight. The guard above keeps the divisor at least 1.
				absolutelayout_layoutparams.y = (i * screen.scrollTrackHeight) / (k - screen.visibleSlotCount)
						+ screen.contentHeight;
				screen.scrollCursorButton.layout(absolutelayout_layoutparams.x, absolutelayout_layoutparams.y,
						absolutelayout_layoutparams.x + absolutelayout_layoutparams.width,
						absolutelayout_layoutparams.y + absolutelayout_layoutparams.height);
				AbsoluteLayout.LayoutParams absolutelayout_layoutparams1 = (AbsoluteLayout.LayoutParams) screen.barCursorButton
						.getLayoutParams();
				// When scrollBarHeight is under 80, the bar gets height 80 and is centred on the
				// cursor: a 40-pixel cursor gives a bar that starts 20 pixels above it.
				if (screen.scrollBarHeight < 80)
				{
					absolutelayout_layoutparams1.y = absolutelayout_layoutparams.y
							- (80 - absolutelayout_layoutparams.height) / 2;
					absolutelayout_layoutparams1.height = 80;
				}
				else
				{
					absolutelayout_layoutparams1.y = absolutelayout_layoutparams.y;
					absolutelayout_layoutparams1.height = absolutelayout_layoutparams.height;
				}
				screen.barCursorButton.layout(absolutelayout_layoutparams1.x, absolutelayout_layoutparams1.y,
						absolutelayout_layoutparams1.x + absolutelayout_layoutparams1.width,
						absolutelayout_layoutparams1.y + absolutelayout_layoutparams1.height);
				screen.scrollCursorButton.setVisibility(View.VISIBLE);
				screen.scrollBackgroundButton.setVisibility(View.VISIBLE);
				screen.barCursorButton.setVisibility(View.VISIBLE);
			}
			else
			{
				screen.scrollCursorButton.setVisibility(View.GONE);
				screen.scrollBackgroundButton.setVisibility(View.GONE);
				screen.barCursorButton.setVisibility(View.GONE);
				return;
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i)
	{
	}

}
