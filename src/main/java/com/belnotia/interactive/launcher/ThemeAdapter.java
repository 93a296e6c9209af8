package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adapter for Theme view
 * 
 *
 */
public final class ThemeAdapter extends BaseAdapter {

	/** show the theme is selected */
	public static int selectedTheme = 0;
	
	/** show the theme is highlighed */
    public static int highlightedTheme = 0;
    
    /** index of the first bundled theme */
    public static int defaultThemeIndex = 0;

    /** Inflater instance */
    private LayoutInflater inflater;
    
    /** Top bar property | contains part of the layout of the theme */
	public LinearLayout row;
	
	/** The flag is initially set to true */
	public boolean enabled = true;
	
	/**
	 * [Constructor] Initializes the instance variables
	 * @param context main activity context
	 */
	public ThemeAdapter(Context context) {
		// Selection and highlight are static, so they are shared by every instance of this
		// adapter.
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Used in changing the selection of theme
	 * when the user clicked on it on the theme menu
	 * @param n new position of selected theme
	 */
	public static void setSelectedTheme(int n) {
    	selectedTheme = n;
    }
	/**
	 * Used in changing the appearance of theme
	 * when the user clicked on it on the theme menu
	 * @param n new position of appearance of theme
	 */
    public static void setHighlightedTheme(int n) {
    	highlightedTheme = n;
    }
    
	@Override
	public final int getCount() {
		// themeBitmaps must have at least as many entries as themeNames, since getView indexes
		// both by position.
		return LauncherShare.themeNames.length;
	}

	@Override
	public final Object getItem(int position) {
		return LauncherShare.themeNames[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ThemeHolder holder;
		if (convertView == null) {
			holder = new ThemeHolder(this);
			convertView = inflater.inflate(R.layout.itemtheme, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.mIvThemeIcon);
			holder.checkBackground = (ImageView)convertView.findViewById(R.id.mIvCheckBG);
			holder.title = (TextView)convertView.findViewById(R.id.mTvThemeName);
			holder.check = (ImageView)convertView.findViewById(R.id.mIvCheck);
			convertView.setTag(holder);
		} else {
			holder = (ThemeHolder)convertView.getTag();
		}
		// Overwritten on every getView call, so it refers to the last bound row.
		row = (LinearLayout)convertView.findViewById(R.id.sdf);
		holder.checkBackground.setBackgroundDrawable(null);
		if (selectedTheme == position)
			holder.check.setBackgroundDrawable(
					new BitmapDrawable(LauncherShare.themeLoader.getBitmap(13)));
		else
			holder.check.setBackgroundResource(0);
		if (highlightedTheme == position)
			row.setBackgroundColor(Color.rgb(255, 165, 0));
		else
			row.setBackgroundColor(Color.WHITE);
		// The check view's id becomes its position, so a later lookup by R.id.mIvCheck no longer
		// finds it; the holder keeps the reference.
		holder.check.setId(position);
		// An empty theme name throws here. A leading "*" is only shown stripped, e.g. "*Blue" is
		// shown as "Blue".
		String mark = LauncherShare.themeNames[position].substring(0, 1);
		String label;
		if (mark != null && mark.compareTo("*") == 0) {
			label = LauncherShare.themeNames[position].substring(1);
		} else 
			label = LauncherShare.themeNames[position];
		holder.title.setText(label);
		holder.icon.setBackgroundDrawable(
				new BitmapDrawable(LauncherShare.themeBitmaps[position]));
		return convertView;
	}

}
