/*
 * Sets pressed and released theme bitmaps on the mParent, mVoice and mHelp views as they are
 * touched, writing to the view passed to the constructor. mKDI has no images. The voice and help
 * icons change only while LauncherShare.canShowDialog is true. Returning false lets the view's
 * click listener still run.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class HighlightTouchListener implements View.OnTouchListener
{
	/**
	 * Constructeur avec 'HighlightTouchListener'
	 */
	HighlightTouchListener(View view)
	{
		super();
		this.view = view;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		final int id = view.getId();
		switch (motionevent.getAction())
		{
			// Releasing on mParent restores its image even in setup mode, although the pressed
			// image was skipped then.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (id == R.id.mParent)
				{
					this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
				}
				else if (id == R.id.mKDI)
				{
				}
				else if (id == R.id.mVoice)
				{
					if (LauncherShare.canShowDialog) this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
				}
				else if (id == R.id.mHelp)
				{
					if (LauncherShare.canShowDialog) this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
				}
				break;
			case MotionEvent.ACTION_DOWN:
				if (id == R.id.mParent)
				{
					// No pressed image is shown while ManageChild.setupMode is set, which matches
					// MainClickListener ignoring mParent clicks in that mode.
					if (!ManageChild.setupMode) this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(128)));
				}
				else if (id == R.id.mKDI)
				{
				}
				else if (id == R.id.mVoice)
				{
					if (LauncherShare.canShowDialog) this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(142)));
				}
				else if (id == R.id.mHelp)
				{
					if (LauncherShare.canShowDialog) this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(116)));
				}
				break;
			default:
				break;
		}
		
		return false;
	}
	
	//=================================================================================
	// private fields
	//=================================================================================
	private final View view;
}
