package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Drag handling for the Wi-Fi list scroll bar. Dragging the thumb or the bar cursor selects the
 * list row at the matching position.
 */
final class DialogWifiSettingScrollTouch implements View.OnTouchListener {

	final DialogWifiSetting setting;		//!< Scope object to reference the Wi-Fi setting dialog
	
	/*!\brief Simply initializes with the scope object.
	 * 
	 * \param	_setting		Scope object
	 */
	DialogWifiSettingScrollTouch(final DialogWifiSetting _setting) {
		setting = _setting;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		final int y = (int)event.getY();	//Cache the position
		boolean result = false;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Consuming ACTION_DOWN is what makes the following MOVE events arrive here.
			result = true;
			
			if (view.getId() == R.id.mIvScrollIcon) {
				// The Y of the grab within the touched view is stored in iconGrabY for the icon
				// and in cursorGrabY for the cursor. Each move adds the difference from it.
				setting.iconGrabY = y;
			} else if (view.getId() == R.id.btnBarCursor) {
				setting.cursorGrabY = y;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if ((R.id.mIvScrollIcon == view.getId()) || (R.id.btnBarCursor == view.getId())) {
				//Cache the layout parameters of the scroll icon for performance
				final AbsoluteLayout.LayoutParams iconLayout = (AbsoluteLayout.LayoutParams)setting.scrollIcon.getLayoutParams();
				
				if (R.id.btnBarCursor == view.getId()) {
					iconLayout.y += (y - setting.cursorGrabY);
				} else {
					iconLayout.y += (y - setting.iconGrabY);
				}
				
				// The thumb is kept within [listBaseHeight, listBaseHeight + baseHeight].
				if (iconLayout.y > (setting.baseHeight + setting.listBaseHeight)) {
					iconLayout.y = setting.baseHeight + setting.listBaseHeight;
				}
				
				if (iconLayout.y < setting.listBaseHeight) {
					iconLayout.y = setting.listBaseHeight;
				}
				
				//Make sure that the adapter has been set
				if (setting.adapter != null) {
					final int lineCount = setting.adapter.getCount();
					
					// Only a list with more than rowOffset entries scrolls. Otherwise the thumb's
					// params are changed but never applied.
					if (lineCount > setting.rowOffset) {
						// setLayoutParams requests a layout, unlike the direct layout() call used
						// for the cursor.
						setting.scrollIcon.setLayoutParams(iconLayout);	//Set the layout parameters
						
						//Move the bar cursor along when it is the one being dragged
						if (R.id.btnBarCursor == view.getId()) {
							final AbsoluteLayout.LayoutParams cursorLayout = (AbsoluteLayout.LayoutParams)setting.barCursor.getLayoutParams();	//The dynamic parameters for the bar cursor
							
							if (setting.currentHeight < 80) {	//Adjust the cursor height if it's smaller than a predefined size
								cursorLayout.y = iconLayout.y - ((80 - iconLayout.height) / 2);	//Y adjusted so that the enlarged bar cursor is centered on the scroll icon
								cursorLayout.height = 80;
							} else {	//Otherwise the bar cursor is actually as big as the scroll icon, so their positions must be the same
								cursorLayout.y = iconLayout.y;
								cursorLayout.height = iconLayout.height;
							}
							
							setting.barCursor.layout(cursorLayout.x, cursorLayout.y, cursorLayout.x + cursorLayout.width, cursorLayout.y + cursorLayout.height);
						}
						
						// For example, baseHeight 300 with 25 entries and rowOffset 5: a thumb 150
						// below listBaseHeight selects row 150 * 20 / 300 = 10.
						final int position = (iconLayout.y - setting.listBaseHeight) * (lineCount - setting.rowOffset) / setting.baseHeight;	//Perform the calculation
						
						setting.wifiListView.setSelection(position);
					}
				}
			}
		}
		
		return result;
	}
}
