/*
 * Applies a tapped theme row. The row id, not the position, indexes the theme, which is
 * highlighted in the adapter, shown in the preview icon from themeBitmaps, and passed to
 * updatePreviews with false.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

final class ManageChildItemClickListener implements
		AdapterView.OnItemClickListener {

	final ManageChild manageChild;

	ManageChildItemClickListener(ManageChild managechild) {
		manageChild = managechild;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		manageChild.themeAdapter.setHighlightedTheme((int) l);
		manageChild.themeAdapter.notifyDataSetChanged();
		manageChild.previewIcon.setBackgroundDrawable(new BitmapDrawable(
				LauncherShare.themeBitmaps[(int) l]));
		manageChild.updatePreviews(false, (int) l);
	}
}
