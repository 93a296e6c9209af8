package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 
 * ImageList Adapter of the list items of image class for categories
 *
 */
public final class ImageListAdapter extends BaseAdapter {

	/** Application context being used */
	private Context context;
	
	/** List of items */
	private List items;
	
	/** Represents the index item that is selected */
    public int selectedIndex = -1;
    
    /** Layout element of the item */
    public RelativeLayout itemLayout;
    
    /**
     * Initializes instance variables
     * @param context application context
     * @param items list of items
     */
	public ImageListAdapter(Context context, List items) {
	    this.context = context;
	    this.items = items;
    }

    /**
     * set item index to be selected
     * @param index item index
     */
    public final void setSelectedIndex(int index){
       // -1, the initial value, means no row is selected.
       selectedIndex = index;
    }

    /**
     * remove item from category
     * @param holdMenuItem item entry
     */
    public final void removeItem(NetFilterConfig holdMenuItem) {
    	// Only removes from the list; callers refresh the view themselves.
    	items.remove(holdMenuItem);
    }
    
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
		View v = null;
		ImageListHolder holder = null;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.itemimage, null);
			holder = new ImageListHolder(this);
			holder.title = (TextView)v.findViewById(R.id.name);
			holder.icon = (ImageView)v.findViewById(R.id.icon);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ImageListHolder)convertView.getTag();
		}
		
		// Overwritten on every getView call, so it holds the layout of the most recently bound
		// row.
		itemLayout = (RelativeLayout) v.findViewById(R.id.itemLayout);
		// A position beyond the list leaves a recycled row's old content.
		if (position < items.size()) {
			NetFilterConfig info = (NetFilterConfig)items.get(position);
			holder.title.setText(info.name);
			// Directories get one fixed theme bitmap. Others use an icon by path, or by
			// parentPath parsed as an integer when the path is empty, which throws if it is not
			// numeric.
			if (info.isDirectory)
				holder.icon.setImageBitmap(LauncherShare.themeLoader.getBitmap(59));
			else {
				if (info.path.length() == 0) {
					holder.icon.setPadding(3, 3, 3, 3);
					Bitmap resizedBitmap 
						= LauncherShare.bitmapLoader.getBitmap(Integer.valueOf(info.parentPath).intValue(),
								        LauncherShare.settings.themeIndex,
							            null);
					holder.icon.setImageBitmap(resizedBitmap);
				}
				else {
					holder.icon.setPadding(3, 3, 3, 3);
					Bitmap icon = LauncherShare.iconLoader.loadBitmap(info.path);
					holder.icon.setImageBitmap(icon);
				}
			}
			// The selected row also publishes its key: "*" plus parentPath when there is no path,
			// e.g. "12" gives "*12". Other rows are reset to white.
			if (selectedIndex == position) {
    			if (info.path.length() == 0)
    				LauncherShare.selectedAvatarKey = "*" + info.parentPath;
    			else
    				LauncherShare.selectedAvatarKey = info.path;
    			holder.icon.setBackgroundColor(Color.rgb(0, 198, 0));
    		} else {
    			holder.icon.setBackgroundColor(Color.WHITE);
    		}
		}
		return v;
	}

}
