/*
 * Sets the theme bitmaps of the volume and USB icons on touch, writing to the view given to the
 * constructor. Press and release load the same bitmap for each icon, and cancel is not handled. It
 * returns false so the view's click listener still runs.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class StatusTouchListener implements View.OnTouchListener
{
	StatusTouchListener(View view)
	{
		super();
		this.view = view;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// mStatusHome has no case here and keeps its background.
		final int id = view.getId();
		switch (motionevent.getAction())
		{
			case MotionEvent.ACTION_UP:
				if (id == R.id.mStatusVAdd)
				{
					this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(167)));
				}
				else if (id == R.id.mStatusVDec)
				{
					this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(168)));
				}
				else if (id == R.id.mStatusUsb)
				{
					this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(165)));
				}
				break;
			case MotionEvent.ACTION_DOWN:
				if (id == R.id.mStatusVAdd)
				{
					this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(167)));
				}
				else if (id == R.id.mStatusVDec)
				{
					this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(168)));
				}
				else if (id == R.id.mStatusUsb)
				{
					this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(165)));
				}
				break;
			default:
				break;
		}
		return false;
	}
	
	private final View view;
}
