package com.belnotia.interactive.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ItemGrid adapter for grid view
 * 
 *
 */
public final class ItemGridAdapter extends BaseAdapter {

	/** Inflater instance */
	private LayoutInflater inflater;
	
	/** List of item contents */
	public List items;
	
	/** The flag is initially set to true */
	public boolean enabled = true;
	
	/**
	 * [Constructor] Initialize the instance variables
	 * 
	 * @param context main activity context
	 * @param items list of item contents
	 */
	public ItemGridAdapter(Context context, List items) {
		 inflater = LayoutInflater.from(context);
		 this.items = items;
	}

	/**
	 * Every entry in items must be an IconEntry, or the cast in getView throws.
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemGridHolder holder;
		// A recycled row keeps its holder in the tag, so child views are only looked up when a row
		// is first inflated.
		if (convertView == null) {
			holder = new ItemGridHolder(this);
			convertView = inflater.inflate(R.layout.itemgrid, null);
			holder.icon = convertView.findViewById(R.id.mIvIcon);
			holder.label = (TextView)convertView.findViewById(R.id.mBtName);
			convertView.setTag(holder);
		} else {
			holder = (ItemGridHolder)convertView.getTag();
		}
		IconEntry data = (IconEntry)items.get(position);
		holder.icon.setBackgroundDrawable(data.icon);
		// The label's background is the entry's active icon.
		holder.label.setBackgroundDrawable(data.activeIcon);
		holder.label.setText(data.label);
		return convertView;
	}

}
