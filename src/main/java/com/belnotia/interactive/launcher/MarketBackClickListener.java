package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

/**
 * On click listener for Market.
 * Returns to main window upon click event
 *
 */
final class MarketBackClickListener implements View.OnClickListener {

	/** Reference to Android Market main layout */
	final Market market;
	
	/**
	 * Initializes instance variables
	 * @param market reference to Android Market main layout
	 */
	MarketBackClickListener(Market market) {
		this.market = market;
	}

	@Override
	public final void onClick(View v) {
		// Return to main layout
		Intent intent = new Intent(market, LauncherParent.class);
		// Starts the main screen, then finishes this one; the fade is set after both calls so it
		// applies to this switch.
		market.startActivity(intent);
		market.finish();
		market.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
