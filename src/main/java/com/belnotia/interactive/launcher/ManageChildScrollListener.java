package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AbsListView;

final class ManageChildScrollListener implements AbsListView.OnScrollListener {

	final ManageChild manageChild;

	ManageChildScrollListener(ManageChild managechild) {
		manageChild = managechild;
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// The cursor is shown only on page 2 when there are more items than visibleItemCount.
		// Otherwise it is made INVISIBLE, which keeps its layout space.
		if (k > manageChild.visibleItemCount
				&& ManageChild.currentPage == 2) {
			// The k != j guard keeps the divisor non-zero. For example, a track of 200 with 30
			// items, 10 visible and first item 5 gives y = 200*5/20 + scrollTrackTop = 50 +
			// scrollTrackTop.
			if (j > 0 && k != j) {
				android.widget.AbsoluteLayout.LayoutParams layoutparams = (android.widget.AbsoluteLayout.LayoutParams) manageChild.scrollCursorView
						.getLayoutParams();
				layoutparams.y = manageChild.scrollTrackHeight
						* i
						/ (k - j)
						+ manageChild.scrollTrackTop;
				manageChild.scrollCursorView.setLayoutParams(layoutparams);
				if (manageChild.scrollBarBackground != null
						&& ManageChild.currentPage != 0) {
					manageChild.scrollBarBackground.setVisibility(View.VISIBLE);
					manageChild.scrollCursorView.setVisibility(View.VISIBLE);
				}
			}
		} else if (manageChild.scrollBarBackground != null) {
			manageChild.scrollBarBackground.setVisibility(View.INVISIBLE); // 4
			manageChild.scrollCursorView.setVisibility(View.INVISIBLE); // 4
		}
	}

	public final void onScrollStateChanged(AbsListView abslistview, int i) {
	}
}
