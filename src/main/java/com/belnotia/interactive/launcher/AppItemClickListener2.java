package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * <p>
 * Description: item click listener for the add application list component
 * </p>
 */
final class AppItemClickListener2 implements OnItemClickListener {

	/**
	 * start to define the class implementation items
	 */
	final AddApplication application;

	/**
	 * <p>
	 * Constructor for constructing an instance of the class
	 * </p>
	 * 
	 * @param application
	 *            AddApplication, the activity instance of the add application
	 *            list
	 */
	AppItemClickListener2(AddApplication application) {
		this.application = application;
	}

	/**
	 * <p>
	 * Description: on item click interface
	 * </p>
	 * 
	 * @param adapterview
	 *            AdapterView<?>, the AdapterView where the click happened
	 * @param view
	 *            View, the view within the AdapterView that was clicked (this
	 *            will be a view provided by the adapter)
	 * @param i
	 *            int, the position of the view in the adapter
	 * @param l
	 *            long, the row id of the item that was clicked
	 */
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		AppListAdapter.selectedPosition = i;
		application.appAdapter.notifyDataSetChanged();
		AddApplication.currentEntry = (AppInfo) application.appAdapter.items
				.get(i);
	}

}
