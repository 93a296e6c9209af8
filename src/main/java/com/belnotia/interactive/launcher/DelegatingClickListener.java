package com.belnotia.interactive.launcher;

import android.view.View;

/**
 * This delegating click listener forwards clicks to the list adapter
 */
final class DelegatingClickListener implements View.OnClickListener {
	final AppListAdapter owner;

	/**
	 * Constructor
	 * 
	 * @param listAdapter
	 *            Adapter that handles the click
	 */
	DelegatingClickListener(AppListAdapter listAdapter) {
		super();
		owner = listAdapter;
	}

	/**
	 * Forward the clicked view to the adapter
	 */
	@Override
	public final void onClick(View view) {
		owner.toggleSelected(view);
	}
}
