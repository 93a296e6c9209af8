/*
 * Forwards clicks on a row's checkbox to the owning CheckItemAdapter, which flips that row's
 * checked flag.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.view.View.OnClickListener;

final class CheckClickListener implements OnClickListener
{
	final CheckItemAdapter adapter;

	CheckClickListener(CheckItemAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final void onClick(View view)
	{
		adapter.toggleCheck(view);
	}
}
