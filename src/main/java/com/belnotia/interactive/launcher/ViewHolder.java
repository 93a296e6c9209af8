package com.belnotia.interactive.launcher;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The holderobject stores the information from the item
 */
final class ViewHolder {
	final AppListAdapter owner;

	/**
	 * Position of the item in the list
	 */
	int position = 0;

	/**
	 * Icon imageview
	 */
	ImageView iconView = null;

	/**
	 * Icon title
	 */
	TextView titleView = null;

	/**
	 * Install button
	 */
	Button installButton = null;

	/**
	 * Later button
	 */
	Button laterButton = null;

	ViewHolder(AppListAdapter owner) {
		super();
		this.owner = owner;
	}

	ViewHolder(AppListAdapter owner, byte ignored) {
		this(owner);
	}
}
