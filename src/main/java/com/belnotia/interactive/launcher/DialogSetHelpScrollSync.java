/*
 * On each move event, puts the scroll thumb and its touch cursor where the help text's current
 * scroll offset says they belong, reversing the mapping used when the thumb is dragged. It returns
 * false so the text still handles the move itself.
 */
package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class DialogSetHelpScrollSync implements View.OnTouchListener {
	
	final DialogSetHelp help;		//!< Scope object to reference the dialog
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_help		Scope object
	 */
	DialogSetHelpScrollSync(final DialogSetHelp _help) {
		help = _help;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		if (MotionEvent.ACTION_MOVE == event.getAction()) {
			final AbsoluteLayout.LayoutParams iconLayout = (AbsoluteLayout.LayoutParams)help.scrollIcon.getLayoutParams();
			final int lineCount = help.helpText.getLineCount();
			
			if (lineCount > help.visibleLines) {
				// step is the largest scroll offset in pixels. With 30 lines, 10 visible and
				// 20-pixel lines it is 400, so scrollY 100 on a 200-pixel track puts the thumb 50
				// below frameWidth.
				final int step = (lineCount - help.visibleLines) * help.lineHeight;
				
				iconLayout.y = (help.layoutHeight * help.helpText.getScrollY()) / step + help.frameWidth;
				
				if (iconLayout.y < help.frameWidth) iconLayout.y = help.frameWidth;
				if (iconLayout.y > (help.frameWidth + help.layoutHeight)) iconLayout.y = help.frameWidth + help.layoutHeight;
				help.scrollIcon.layout(iconLayout.x, iconLayout.y, iconLayout.x + iconLayout.width, iconLayout.y + iconLayout.height);
				
				final AbsoluteLayout.LayoutParams cursorLayout = (AbsoluteLayout.LayoutParams)help.cursorButton.getLayoutParams();
				
				// Below 80 the cursor is 80 tall and centred on the thumb, so a 40-pixel thumb
				// puts its top 20 above the thumb's.
				if (help.currentHeight < 80) {
					cursorLayout.y = iconLayout.y - ((80 - iconLayout.height) / 2);
					cursorLayout.height = 80;
				} else {
					cursorLayout.y = iconLayout.y;
					cursorLayout.height = iconLayout.height;
				}
				
				help.cursorButton.layout(cursorLayout.x, cursorLayout.y, cursorLayout.x + cursorLayout.width, cursorLayout.y + cursorLayout.height);
			}
		}
		
		return false;
	}
}
