package com.belnotia.interactive.launcher;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

final class AppPagerAdapter extends android.support.v4.view.PagerAdapter
{
	
	/**
	 * Constructor
	 */
	AppPagerAdapter(LauncherChild child)
	{
		super();
		this.child = child;
	}
	
	/**
	 * Other constuctor
	 */
	AppPagerAdapter(LauncherChild child, byte b)
	{
		this(child);
	}
	
	/**
	 * Number of pages
	 */
	@Override
	public final int getCount()
	{
		return this.child.pageCount;
	}
	
	/**
	 * Whether the page view is the given object
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	
	/**
	 * Removes a page view from the pager
	 */
	@Override
	public final void destroyItem(View view, int position, Object obj)
	{
		((ViewPager)view).removeView((View)obj);
	}
	
	/**
	 * Builds the grid of a page (10 icons per page)
	 */
	@Override
	public final Object instantiateItem(View view, int position)
	{
		final View v = this.child.getLayoutInflater().inflate(R.layout.gridlayout, null);
		final GridView gridView = (GridView)v.findViewById(R.id.gridview);
		final List<IconEntry> iconItems = new ArrayList<IconEntry>();
		int i = position * 10;
		while (i < this.child.pageAdapter.getCount() && i != ((position + 1) * 10))
		{
			iconItems.add((IconEntry) this.child.pageAdapter.getItem(i));
			i++;
		}
		gridView.setAdapter(new ItemGridAdapter(this.child, iconItems));
		gridView.setOnItemClickListener(new AppItemClickListener(this));
		gridView.setOnItemLongClickListener(new AppItemLongClickListener(this));
		((ViewPager)view).addView(v, 0);
		return v;
	}
	
	/**
	 * Item position: always -2 so that pages are rebuilt
	 */
	@Override
	public final int getItemPosition(Object object)
	{
		return -2;
	}
	
	//=================================================================================
	// private fields
	//=================================================================================
	final LauncherChild child;
}
