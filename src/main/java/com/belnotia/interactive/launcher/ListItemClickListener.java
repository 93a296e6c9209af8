/*
 * Toggles the tapped row's check through listAdapter.toggleCheck, which works from the row view;
 * notifyDataSetChanged then redraws the list. position and id are not used.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
	
	final InternetAccess internetAccess;
	
	ListItemClickListener(InternetAccess internetAccess)
	{
		this.internetAccess = internetAccess;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		internetAccess.listAdapter.toggleCheck(view);
		internetAccess.listAdapter.notifyDataSetChanged();
	}
}
