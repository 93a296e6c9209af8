package com.belnotia.interactive.launcher;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * Holds image list data
 * tracked so we don't have to search for them again
 *
 */
final class ImageListHolder {

	/** View of the title of the item */
	TextView title;
	
	/** Icon view of the item */
	ImageView icon;
	
	/** Adapter that manages this holder */
	final ImageListAdapter adapter;
	
	/**
	 * Initialize adapter instances to this adapter
	 * @param adapter adapter for this holder
	 */
	ImageListHolder(ImageListAdapter adapter) {
		// Caches a row's title and icon views so recycled rows are bound without another lookup.
		super();
		this.adapter = adapter;
	}
	
}
