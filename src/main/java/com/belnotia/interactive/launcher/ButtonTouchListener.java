/*
 * Swaps the pressed and released backgrounds of the LauncherParent buttons as they are touched. A
 * press sets the purple on image and a release or cancel sets the off image, while mReback takes
 * two bitmaps from the theme loader instead. It always returns false, so the touch still reaches
 * the button's own click handling.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Listener sur les 'touch' des boutons du parental
 */
final class ButtonTouchListener implements View.OnTouchListener
{
	ButtonTouchListener(LauncherParent activity, Button button)
	{
		super();
		this.activity = activity;
		this.button = button;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Any touch on these buttons sets this shared flag. MainClickListener reads it to open
		// LauncherParent directly instead of going through LauncherStart.
		LauncherShare.debugFlag = true;
		// The touched view's id picks the image, but the background is always set on the button
		// given to the constructor.
		final int id = view.getId();
		switch (motionevent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (id == R.id.mReback)
				{
					this.button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(87)));
				}
				else if (id == R.id.mBtnChild)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
				}
				else if (id == R.id.mBtnAccount)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
				}
				else if (id == R.id.mBtnSetup)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
				}
				else if (id == R.id.mBtnExitKDI)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
				}
				else if (id == R.id.mBtnMarket)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
				}
				break;
			// Cancel is grouped with up, so a press that slides off the button still gets its
			// released image back.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (id == R.id.mReback)
				{
					this.button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86)));
				}
				else if (id == R.id.mBtnChild)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				}
				else if (id == R.id.mBtnAccount)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				}
				else if (id == R.id.mBtnSetup)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				}
				else if (id == R.id.mBtnExitKDI)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				}
				else if (id == R.id.mBtnMarket)
				{
					this.button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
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
	private final Button button;
	final LauncherParent activity;
}
