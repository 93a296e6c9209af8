/*
 * Moves the scrollBarCursor thumb on the AddApplication screen with the finger, scrolls appList to
 * match, and swaps theme bitmaps on the Save and Cancel buttons while they are held. A down on
 * btnScrollBarCursor or btnBarCursor stores the touch Y in iconGrabY or cursorGrabY. Each later
 * move shifts the thumb by its distance from that offset, clamps it to the bar, turns its height
 * into a list row and, for btnBarCursor drags, lays barCursor out around the thumb. Up and cancel
 * put the released bitmaps back. onTouch returns false in every case, so the views still run their
 * own touch handling.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class AddApplicationTouchListener implements View.OnTouchListener {
	
	final AddApplication addApplication;

	AddApplicationTouchListener(AddApplication addApplication)
	{
		this.addApplication = addApplication;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Y is local to the touched view, so its difference from the grab offset stored on down is
		// the drag distance.
		int touchY = (int)event.getY();
    	switch (event.getAction())
    	{
    case MotionEvent.ACTION_DOWN:
    	switch (v.getId())
    	{
		case R.id.btnScrollBarCursor:
			addApplication.iconGrabY = touchY;
			break;
		case R.id.btnBarCursor:
			addApplication.cursorGrabY = touchY;
			break;
		case R.id.btnSave:
			addApplication.saveButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(137)));
			break;
		case R.id.btnCancel:
			addApplication.cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(89)));
			break;
    	}
    	break;
    	
    	
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
    	switch (v.getId())
    	{
    	default:
	  	  break;
			case R.id.btnSave:
				addApplication.saveButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
				break;
			case R.id.btnCancel:
				addApplication.cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
				break;
		}
	  break;
		
		case MotionEvent.ACTION_MOVE:
		if((R.id.btnScrollBarCursor == v.getId()) || (R.id.btnBarCursor == v.getId()))
	     {
			// A move that shows no change from the grab offset is skipped, and so is any move made
			// before appList and appAdapter exist.
			if( touchY != (R.id.btnBarCursor == v.getId() ? addApplication.cursorGrabY : addApplication.iconGrabY)  && null != addApplication.appList && null != addApplication.appAdapter )
	          {
				AbsoluteLayout.LayoutParams iconParams = (AbsoluteLayout.LayoutParams)addApplication.scrollBarCursor.getLayoutParams();
				if(R.id.btnBarCursor == v.getId())
					iconParams.y = iconParams.y + touchY - addApplication.cursorGrabY;
				else
					iconParams.y = iconParams.y + touchY - addApplication.iconGrabY;
	          // The clamp keeps the thumb top between panelHeight and scrollBarBg's bottom less
	          // the thumb height. With panelHeight 60, a bottom of 600 and a height of 40, y stays
	          // within 60..560.
	          if(iconParams.y < addApplication.panelHeight)
	              iconParams.y = addApplication.panelHeight;
	          if(iconParams.y > (this.addApplication.scrollBarBg.getBottom() - iconParams.height))
	              iconParams.y = (this.addApplication.scrollBarBg.getBottom() - iconParams.height);
	          	addApplication.scrollBarCursor.layout(iconParams.x, iconParams.y, iconParams.x + iconParams.width, iconParams.y + iconParams.height);
	          	
	          	// Multiplies before dividing to keep precision. Example: panelHeight 60, y 160, 52
	          	// items, visibleRows 2, contentHeight 500 gives 100 * 50 / 500 = row 10.
	          	int position = (iconParams.y - this.addApplication.panelHeight) * (addApplication.appAdapter.getCount() - addApplication.visibleRows) / addApplication.contentHeight;
	          	// Negative only when the adapter holds fewer items than visibleRows: 3 items,
	          	// visibleRows 5 and an offset of 300 give 300 * -2 / 500 = -1, which is clamped to
	          	// 0.
	          	if(position < 0)
	              position = 0;
	          	addApplication.appList.setSelection(position);
	          	
	          	if(R.id.btnBarCursor == v.getId())
	          	{
	          		AbsoluteLayout.LayoutParams layoutParams1 = (AbsoluteLayout.LayoutParams)addApplication.barCursor.getLayoutParams();
	              	// With a currentHeight under 80, barCursor gets a height of 80 centred on the
	              	// thumb: thumb y 160 and height 40 give a bar y of 140.
	              	if(addApplication.currentHeight < 80)
	              	{
	              	layoutParams1.y = iconParams.y - ((80 - iconParams.height)/2);
	              	layoutParams1.height = 80;
	              	}
	              	else
	              	{
	              		layoutParams1.y = iconParams.y;
	              		layoutParams1.height = iconParams.height;
	              	}
	              	addApplication.barCursor.layout(layoutParams1.x, layoutParams1.y, layoutParams1.x + layoutParams1.width, layoutParams1.y + layoutParams1.height);
	          	}
	          	
	          }
	     }	
		
	  break;
    
		
	}
	
	return false;
	}
}
