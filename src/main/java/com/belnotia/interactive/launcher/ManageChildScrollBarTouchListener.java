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
		boolean flag = false;
		int i = (int) motionevent.getY();
		// Returning true only for DOWN makes the following MOVE events arrive here.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			manageChild.iconGrabY = i;
			flag = true;
		} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
			android.widget.AbsoluteLayout.LayoutParams layoutparams = (android.widget.AbsoluteLayout.LayoutParams) manageChild.scrollIconView
					.getLayoutParams();
			int j = (i + layoutparams.y) - manageChild.iconGrabY;
			// Clamp to the track, from panelHeight to panelHeight + listHeight.
			if (j > manageChild.panelHeight + manageChild.listHeight)
				j = manageChild.panelHeight + manageChild.listHeight;
			if (j < manageChild.panelHeight)
				j = manageChild.panelHeight;
			int k = manageChild.themeAdapter.getCount();
			if (k > manageChild.visibleRows) {
				layoutparams.y = j;
				manageChild.scrollIconView.setLayoutParams(layoutparams);
				// Convert the cursor offset to a list position
				int l = k - manageChild.visibleRows;
				int i1 = j - manageChild.panelHeight;
				// Multiply before dividing. For example, a track of 200 with 25 items and 10
				// visible gives l = 15, so an offset of 65 selects row 65 * 15 / 200 = 4.
				int k1 = i1 * l / manageChild.listHeight;
				manageChild.themeList.setSelection(k1);
			}
		}
		return flag;
	}
}
