package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.TextView;

/**
 * Stores the items inside the grid view
 * 
 *
 */
public final class ItemGridHolder {

	/** Icon view */
	public View icon;
	
	/** string text views */
	public TextView label;
	
	/** Instance of the adapter */
	final ItemGridAdapter adapter;
	
	/**
	 * Initializes instance variable
	 * @param adapter adapter instance
	 */
	public ItemGridHolder(ItemGridAdapter adapter) {
		// Holds a row's icon and label so a recycled row skips findViewById; the adapter is fixed
		// at construction.
		this.adapter = adapter;
	}

}
