package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AbsListView;

final class ManageChildScrollListener implements AbsListView.OnScrollListener {

	final ManageChild manageChild;

	ManageChildScrollListener(ManageChild managechild) {
		manageChild = managechild;
	}

	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// The cursor is shown only on page 2 when there are more items than visibleRows.
		// Otherwise it is made INVISIBLE, which keeps its layout space.
		if (k > manageChild.visibleRows
				&& ManageChild.currentPage == 2) {
			// The k != j guard keeps the divisor non-zero. For example, a track of 200 with 30
			// items, 10 visible and first item 5 gives y = 200*5/20 + panelHeight = 50 +
			// panelHeight.
			if (j > 0 && k != j) {
				android.widget.AbsoluteLayout.LayoutParams layoutparams = (android.widget.AbsoluteLayout.LayoutParams) manageChild.scrollIconView
						.getLayoutParams();
				layoutparams.y = manageChild.listHeight
						* i
						/ (k - j)
						+ manageChild.panelHeight;
				manageChild.scrollIconView.setLayoutParams(layoutparams);
				if (manageChild.scrollBgView != null
						&& ManageChild.currentPage != 0) {
					manageChild.scrollBgView.setVisibility(View.VISIBLE);
					manageChild.scrollIconView.setVisibility(View.VISIBLE);
				}
			}
		} else if (manageChild.scrollBgView != null) {
			manageChild.scrollBgView.setVisibility(View.INVISIBLE); // 4
			manageChild.scrollIconView.setVisibility(View.INVISIBLE); // 4
		}
	}

	public final void onScrollStateChanged(AbsListView abslistview, int i) {
	}
}
