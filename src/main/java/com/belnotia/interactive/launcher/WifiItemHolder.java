/*
 * Caches the views of one WifiListAdapter row and the position it currently shows; it is stored as
 * the row's tag.
 */
package com.belnotia.interactive.launcher;

import android.widget.ImageView;
import android.widget.TextView;

public final class WifiItemHolder
{
	public int position;
	public TextView ssidText;
	public ImageView wifiIcon;
	public ImageView signalIcon;
	public ImageView connectingIcon;
	public ImageView checkIcon;
	
	final WifiListAdapter adapter;
	
	public WifiItemHolder(WifiListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
