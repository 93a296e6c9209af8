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
			manageChild.touchStartY = i;
			flag = true;
		} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
			android.widget.AbsoluteLayout.LayoutParams layoutparams = (android.widget.AbsoluteLayout.LayoutParams) manageChild.scrollCursorView
					.getLayoutParams();
			int j = (i + layoutparams.y) - manageChild.touchStartY;
			// Clamp to the track, from scrollTrackTop to scrollTrackTop + scrollTrackHeight.
			if (j > manageChild.scrollTrackTop + manageChild.scrollTrackHeight)
				j = manageChild.scrollTrackTop + manageChild.scrollTrackHeight;
			if (j < manageChild.scrollTrackTop)
				j = manageChild.scrollTrackTop;
			int k = manageChild.themeAdapter.getCount();
			if (k > manageChild.visibleItemCount) {
				layoutparams.y = j;
				manageChild.scrollCursorView.setLayoutParams(layoutparams);
				// Convert the cursor offset to a list position
				int l = k - manageChild.visibleItemCount;
				int i1 = j - manageChild.scrollTrackTop;
				// Pixels per row, truncated. For example, a track of 200 with 25 items and 10
				// visible gives l = 15 and j1 = 13, so an offset of 65 selects row 5.
				int j1 = manageChild.scrollTrackHeight / l;
				int k1 = i1 / j1;
				manageChild.listView.setSelection(k1);
			}
		}
		return flag;
	}
}
