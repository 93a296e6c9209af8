/*
 * Starts an icon drag from the app list on a long press. It places the drag image over the pressed
 * row and gives it a copy of that row's icon. It also records the selected position and AppInfo on
 * the screen, where ScreenTouchListener later reads them to move and drop the image.
 */
package com.belnotia.interactive.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;

final class AppItemLongClickListener2 implements AdapterView.OnItemLongClickListener
{
	final AppScreen screen;

	AppItemLongClickListener2(AppScreen screen)
	{
		super();
		this.screen = screen;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
	{
			AbsoluteLayout.LayoutParams absolutelayout_layoutparams = (AbsoluteLayout.LayoutParams) screen.appIconCursor
					.getLayoutParams();
			screen.spareCoords[0] = view.getLeft();
			// The row offset takes rows to be 40 pixels tall: row 7 with row 3 first visible gives
			// 160. spareCoords then becomes the last finger position that ScreenTouchListener's
			// moves measure from.
			screen.spareCoords[1] = (i - screen.appList.getFirstVisiblePosition()) * 40;
			// The image goes 60 pixels left of and above the row's point, in the coordinates of
			// the layout that holds the list.
			absolutelayout_layoutparams.x = (screen.appList.getLeft() + screen.spareCoords[0]) - 60;
			absolutelayout_layoutparams.y = (screen.appList.getTop() + screen.spareCoords[1]) - 60;
			AppListAdapter.selectedPosition = i;
			// The row's icon must be a BitmapDrawable or this cast throws; the copy gives the drag
			// image a bitmap of its own.
			Bitmap bitmap = ((BitmapDrawable) ((AppInfo) screen.appAdapter.items.get(AppListAdapter.selectedPosition)).icon).getBitmap().copy(
					android.graphics.Bitmap.Config.ARGB_8888, false);
			screen.appIconCursor.setImageBitmap(bitmap);
			screen.appIconCursor.bringToFront();
			BitmapDrawable bitmapdrawable = new BitmapDrawable(Bitmap.createBitmap(bitmap));
			// A successful drop in ScreenTouchListener takes this tag drawable and puts it on the
			// target button.
			screen.appIconCursor.setTag(bitmapdrawable);
			screen.appIconCursor.layout(absolutelayout_layoutparams.x, absolutelayout_layoutparams.y,
					absolutelayout_layoutparams.x + absolutelayout_layoutparams.width, absolutelayout_layoutparams.y
							+ absolutelayout_layoutparams.height);
			screen.appIconCursor.setVisibility(View.VISIBLE);
			screen.appIconCursor.bringToFront();
			screen.selectedEntry = (AppInfo) screen.appAdapter.items.get(AppListAdapter.selectedPosition);
			// Returning false leaves the long press unconsumed.
			return false;
	}
}
