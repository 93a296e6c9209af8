package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch events listener for Market button
 * 
 *
 */
final class MarketButtonTouchListener implements View.OnTouchListener {

	/** Instance of the Android Market main layout */
	final Market market;
	
	/**
	 * Initializes constructor values
	 * @param market instance of the Android Market main layout
	 */
	MarketButtonTouchListener(Market market) {
		this.market = market;
	}

	/**
	 * Changes market.parentButton, never the touched view, between two theme bitmaps on press and
	 * release. It returns false so clicks still fire.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			market.parentButton.setBackgroundDrawable(new BitmapDrawable(
					LauncherShare.themeLoader.getBitmap(128)));
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			market.parentButton.setBackgroundDrawable(new BitmapDrawable(
					LauncherShare.themeLoader.getBitmap(127)));
			break;
		default:
			break;
		}
		return false;
	}

}
