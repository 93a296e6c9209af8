/*
 * Toggles the tapped row's selection through the shared static app adapter and redraws the list.
 * The row view alone identifies the row; the position and id arguments are unused.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AdapterView;

final class ManageApplicationItemClickListener implements
		AdapterView.OnItemClickListener {

	final ManageApplication manageApplication;

	ManageApplicationItemClickListener(
			ManageApplication manageapplication) {
		manageApplication = manageapplication;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		ManageApplication.appAdapter.toggleSelected(view);
		ManageApplication.appAdapter.notifyDataSetChanged();
	}
}
