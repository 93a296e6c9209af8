/*
 * Caches the views of one CheckItemAdapter row and its current position; it is stored as the tag
 * of the row and its clickable icons.
 */
package com.belnotia.interactive.launcher;

import android.widget.ImageView;
import android.widget.TextView;

public final class CheckItemHolder
{
	public int position;
	public ImageView checkBoxBg;
	public ImageView checkBox;
	public TextView textView;
	public ImageView addMarkIcon;
	public ImageView editIcon;
	public ImageView deleteIcon;
	
	final CheckItemAdapter adapter;
	
	public CheckItemHolder(CheckItemAdapter adapter)
	{
		this.adapter = adapter;
	}
}
