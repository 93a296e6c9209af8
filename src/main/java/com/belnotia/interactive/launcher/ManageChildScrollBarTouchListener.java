package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;

final class ManageChildScrollBarTouchListener implements View.OnTouchListener {

	final ManageChild manageChild;

	ManageChildScrollBarTouchListener(
			ManageChild managechild) {
		manageChild = managechild;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		boolean handled = false;
		int touchY = (int) motionevent.getY();
		// Returning true only for DOWN makes the following MOVE events arrive here.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			manageChild.iconGrabY = touchY;
			handled = true;
		} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
			android.widget.AbsoluteLayout.LayoutParams layoutparams = (android.widget.AbsoluteLayout.LayoutParams) manageChild.scrollIconView
					.getLayoutParams();
			int iconY = (touchY + layoutparams.y) - manageChild.iconGrabY;
			// Clamp to the track, from panelHeight to panelHeight + listHeight.
			if (iconY > manageChild.panelHeight + manageChild.listHeight)
				iconY = manageChild.panelHeight + manageChild.listHeight;
			if (iconY < manageChild.panelHeight)
				iconY = manageChild.panelHeight;
			int itemCount = manageChild.themeAdapter.getCount();
			if (itemCount > manageChild.visibleRows) {
				layoutparams.y = iconY;
				manageChild.scrollIconView.setLayoutParams(layoutparams);
				// Convert the cursor offset to a list position
				int hiddenRows = itemCount - manageChild.visibleRows;
				int trackOffset = iconY - manageChild.panelHeight;
				// Multiply before dividing. For example, a track of 200 with 25 items and 10
				// visible gives hiddenRows = 15, so an offset of 65 selects row 65 * 15 / 200 = 4.
				int position = trackOffset * hiddenRows / manageChild.listHeight;
				manageChild.themeList.setSelection(position);
			}
		}
		return handled;
	}
}
