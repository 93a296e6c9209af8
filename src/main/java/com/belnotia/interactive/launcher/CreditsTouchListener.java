/*
 * On each move event, repositions the scroll icon and its bar cursor so they follow the credits
 * text's scroll offset, reading all geometry from fields of the shared Credits instance. It always
 * returns false, so the touch is never consumed and the text view still scrolls itself.
 */
package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class CreditsTouchListener implements View.OnTouchListener
{
	final Credits credits;
	
	CreditsTouchListener(Credits a)
	{
		this.credits = a;
	}
	

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (MotionEvent.ACTION_MOVE == event.getAction())
		{
			// Set the location and height for the cursor
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) credits.scrollIcon.getLayoutParams();
			int realCount = credits.creditsText.getLineCount();
			if (realCount <= credits.visibleLineCount) // no need to scroll to end
				return false;

			// Maps scrollY onto the track: the offset is multiplied by contentHeight before
			// dividing by the scrollable pixels (hidden lines times lineHeight), which keeps
			// integer precision. For example, 30 lines with 10 visible, lineHeight 20, scrollY
			// 200, contentHeight 300 and screenWidth 100 give 100 + 60000/400 = 250.
			lp.y = credits.screenWidth + credits.creditsText.getScrollY() * credits.contentHeight / ((realCount - credits.visibleLineCount) * credits.lineHeight);

			// Clamps the icon to the range from screenWidth to screenWidth + viewHeight.
			if (lp.y < credits.screenWidth)
				lp.y = credits.screenWidth;
			if (lp.y > credits.screenWidth + credits.viewHeight)
				lp.y = credits.screenWidth + credits.viewHeight;

			credits.scrollIcon.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);

			AbsoluteLayout.LayoutParams barParam = (AbsoluteLayout.LayoutParams) credits.barCursor.getLayoutParams();
			// When scrollViewHeight is under 80, the bar keeps a height of 80 and is centred on
			// the icon, so an icon 40 high puts the bar 20 above it.
			if (credits.scrollViewHeight < 80)
			{
				barParam.y = lp.y - (80 - lp.height) / 2;
				barParam.height = 80;
			}
			else
			{
				barParam.y = lp.y;
				barParam.height = lp.height;
			}

			credits.barCursor.layout(barParam.x, barParam.y, barParam.x + barParam.width, barParam.y + barParam.height);
		}
		return false;
	}
}
