package com.belnotia.interactive.launcher;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stores the item's resources from the view
 * 
 *
 */
public final class ThemeHolder {

	/** icon view */
	public ImageView icon;
	
	/** Check view of the theme */
	public ImageView check;
	
	/** Text view of item | contains string about the theme */
	public TextView title;
	
	/** View for checkbox background */
	public ImageView checkBackground;
	
	/** Instance of the Theme Adapter */
	final ThemeAdapter adapter;

	/**
	 * [Constructor] Initialize the instance variables
	 * @param adapter instance of the Theme Adapter
	 */
	public ThemeHolder(ThemeAdapter adapter) {
		// Stores a theme row's icon, check, title and check background views, looked up once when
		// the row is inflated.
		this.adapter = adapter;
	}
	
}
