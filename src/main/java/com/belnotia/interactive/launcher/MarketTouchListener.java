package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * touch events listener of Market buttons.
 * 
 *
 */
final class MarketTouchListener implements View.OnTouchListener {

	/** The button view instance */
	private final View view;
	
	/** Reference to the Android Market main layout */
	final Market market;
	
	/**
	 * Initialize the instance variables
	 * @param market Android Market main layout
	 * @param v the button view instance
	 */
	MarketTouchListener(Market market, View v) {
		this.market = market;
		view = v;
	}

	/**
	 * Only down, up and cancel change the background; returning false lets the click listener still
	 * receive the event.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (id == R.id.mReback) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(87)));
			}
			else if (id == R.id.btnKurioMarket) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			else if (id == R.id.btnOtherMarket) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			else if (id == R.id.btnDownloadMarket) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (id == R.id.mReback) {
				view.setBackgroundDrawable(
						new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86)));
			}
			else if (id == R.id.btnKurioMarket) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			else if (id == R.id.btnOtherMarket) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			else if (id == R.id.btnDownloadMarket) {
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
			}
			break;
		}
		return false;
	}

}
