/*
 * Ignores item clicks: it keeps the AppScreen reference, but onItemClick does nothing, so tapping
 * a row has no effect.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final AppScreen screen;

	EmptyItemClickListener(AppScreen screen)
	{
		super();
		this.screen = screen;
	}
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
	}

}
