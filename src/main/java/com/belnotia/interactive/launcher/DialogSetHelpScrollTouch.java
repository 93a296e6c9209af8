/*
 * Lets the help dialog's scroll thumb, or the larger cursor over it, be dragged to scroll the help
 * text. Touch down records where in the view it was grabbed. Each move shifts the thumb by the
 * change from that point, clamps it to the track and turns its position into a scroll offset.
 */
package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class DialogSetHelpScrollTouch implements View.OnTouchListener {

	final DialogSetHelp help;		//!< Scope object to reference the dialog
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_help		Scope object
	 */
	DialogSetHelpScrollTouch(final DialogSetHelp _help) {
		help = _help;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		final int y = (int)event.getY();	//Cache the position
		boolean result = false;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Consuming the down event makes the later move events arrive here; the move events
			// themselves return false.
			result = true;
			
			if (view.getId() == R.id.mIvScrollIcon) {
				help.iconGrabY = y;
			} else if (view.getId() == R.id.btnBarCursor) {
				help.cursorGrabY = y;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if ((R.id.mIvScrollIcon == view.getId()) || (R.id.btnBarCursor == view.getId())) {
				//Cache the layout parameters of the scroll icon for performance
				final AbsoluteLayout.LayoutParams iconLayout = (AbsoluteLayout.LayoutParams)help.scrollIcon.getLayoutParams();
				
				if (R.id.btnBarCursor == view.getId()) {
					// Event Y is relative to the dragged view, which is laid out again after each
					// move, so the change from the fixed grab point is the distance travelled
					// since the last layout.
					iconLayout.y += (y - help.cursorGrabY);
				} else {
					iconLayout.y += (y - help.iconGrabY);
				}
				
				if (iconLayout.y > (help.frameWidth + help.layoutHeight)) {
					iconLayout.y = help.frameWidth + help.layoutHeight;
				}
				
				if (iconLayout.y < help.frameWidth) {
					iconLayout.y = help.frameWidth;
				}
				
				final int lineCount = help.helpText.getLineCount();
				
				if (lineCount > help.visibleLines) {
					help.scrollIcon.layout(iconLayout.x, iconLayout.y, iconLayout.x + iconLayout.width, iconLayout.y + iconLayout.height);
					
					if (R.id.btnBarCursor == view.getId()) {
						final AbsoluteLayout.LayoutParams cursorLayout = (AbsoluteLayout.LayoutParams)help.cursorButton.getLayoutParams();
						
						if (help.currentHeight < 80) {
							cursorLayout.y = iconLayout.y - ((80 - iconLayout.height) / 2);
							cursorLayout.height = 80;
						} else {
							cursorLayout.y = iconLayout.y;
							cursorLayout.height = iconLayout.height;
						}
						
						help.cursorButton.layout(cursorLayout.x, cursorLayout.y, cursorLayout.x + cursorLayout.width, cursorLayout.y + cursorLayout.height);
					}
					
					final int step = (lineCount - help.visibleLines) * help.lineHeight;
					// On a 200-pixel track with frameWidth 10 and step 400, a thumb at 110 scrolls
					// to (100 * 400) / 200 = 200; the bottom of the track gives the full step.
					final int scrollY = ((iconLayout.y - help.frameWidth) * step) / help.layoutHeight;	//Perform the calculation
					
					help.helpText.scrollTo(0, scrollY);
				}
			}
		}
		
		return result;
	}
}
