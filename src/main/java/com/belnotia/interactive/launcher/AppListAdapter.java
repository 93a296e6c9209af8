/*
 * Backs a list of AppInfo rows, each showing an icon, a name and two buttons whose backgrounds
 * come from LauncherShare.themeLoader. getView inflates or recycles a row, keeps a ViewHolder in
 * the row's tag and rebinds that holder to the current position. toggleSelected flips the clicked
 * row's version between 0 and 1 and asks the list to redraw. Mode 1 hides the buttons and instead
 * highlights the row at the static selectedPosition.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;

public final class AppListAdapter extends BaseAdapter {
	
    /**
     * 1 hides and disables both buttons and turns on the selectedPosition highlight; other values
     * leave the buttons visible.
     */
    public int mode;
    private LayoutInflater inflater;
    /**
     * One listener instance is shared by every row's laterButton.
     */
    private View.OnClickListener itemClickListener = new DelegatingClickListener(this);
    public ArrayList items;
    public boolean selectionChanged;
    /**
     * Static, so it is shared by every adapter instance; it is only read in mode 1.
     */
    public static int selectedPosition = 0;
    /**
     * Holds the LinearLayout of whichever row getView bound last, not a fixed row.
     */
    public LinearLayout listItem;
    public static Comparator comparator = new ItemNameComparator();
    
    public AppListAdapter(Context context) {
        this.mode = 0;
        this.items = new ArrayList();
        this.selectionChanged = false;
        //Cache the LayoutInflater to avoid asking for a new one each time.
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Finds the row from the ViewHolder in the view's tag, so the view must be one that getView
     * tagged, such as a laterButton. A version of 0 becomes 1 and any other value becomes 0.
     * notifyDataSetChanged then makes getView redraw that row's laterButton to match.
     */
    public final void toggleSelected(View view)
    {
        this.selectionChanged = true;
        ViewHolder holder = (ViewHolder)view.getTag();
        AppInfo item = (AppInfo)this.items.get(holder.position);
        if (item.version == 0)
            item.version = 1;
        else
            item.version = 0;
        this.items.set(holder.position, item);
        this.notifyDataSetChanged();
    }
    
    public final int getCount() {
        return this.items.size();
    }
 
    public final Object getItem(int position) {
        return this.items.get(position);
    }
 
    /**
     * Ids are positions, so they change if the items are reordered.
     */
    public final long getItemId(int position) {
        return position;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up and the mode-1 hiding applied only when a row is first inflated; a
        // recycled row keeps the state it was inflated with.
        if (convertView == null) {
            holder = new ViewHolder(this);
            holder.position = position;
            convertView = inflater.inflate(R.layout.applistitem, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivAppIcon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvAppName);
            holder.installButton = (Button) convertView.findViewById(R.id.ivAppSelectedBG);
            holder.laterButton = (Button) convertView.findViewById(R.id.ivAppSelected);
            holder.laterButton.setOnClickListener(this.itemClickListener);
            // The tag lets toggleSelected find the row from the button alone.
            holder.laterButton.setTag(holder);
            if (this.mode == 1)
            {
                holder.installButton.setVisibility(View.GONE);
                holder.laterButton.setVisibility(View.GONE);
                holder.installButton.setEnabled(false);
                holder.laterButton.setEnabled(false);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
 
        this.listItem = (LinearLayout)convertView.findViewById(R.id.listItem);
        // Updated on every bind because a recycled holder may have served another position.
        holder.position = position;
        AppInfo entry = (AppInfo)this.items.get(position);
        holder.iconView.setBackgroundDrawable(entry.icon);
        holder.titleView.setText(entry.name);
        Drawable localDrawable1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(10));
        holder.installButton.setBackgroundDrawable(localDrawable1);
        // Version 0 clears the laterButton background; any other value draws theme bitmap 13.
        if (entry.version == 0)
            holder.laterButton.setBackgroundResource(0);
        else { 
            Drawable localDrawable2 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13));
            holder.laterButton.setBackgroundDrawable(localDrawable2);
        }
        if (this.mode == 1)
        {
            // Example: with selectedPosition 2, row 2 gets the highlight colour. Every other row
            // is set fully transparent, which also clears a highlight left on a recycled view.
            if (position != selectedPosition) {
                this.listItem.setBackgroundColor(0x00000000); }
            else {
                this.listItem.setBackgroundColor(0x99000099); }
        }
        return convertView;
    }
    
}
