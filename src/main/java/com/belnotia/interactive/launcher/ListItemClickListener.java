package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener
{
	
	final InternetAccess internetAccess;
	
	ListItemClickListener(InternetAccess paramInternetAccess)
	{
		internetAccess = paramInternetAccess;
	}
	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
		// The check is toggled on the clicked view, not by position; the notify redraws the rows
		// to show it.
		internetAccess.listAdapter.toggleCheck(paramView);
		internetAccess.listAdapter.notifyDataSetChanged();
	}
}
