package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

/**
 * Buttons of ContentFilteringParameters. Save stores the chosen level and the filter lists, Cancel
 * leaves as Back does, and the two "define" buttons open the blocked list (InternetAccess mode 3)
 * or, only for the custom level, which is then saved, the filter categories (mode 2);
 * InternetAccess returns here from both.
 */
final class ContentFilteringClickListener implements View.OnClickListener {
	final ContentFilteringParameters screen;

	ContentFilteringClickListener(ContentFilteringParameters screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnSave) {
			ContentFilteringParameters.loadSettings();
			screen.openNextScreen();
		} else if (id == R.id.btnCancel) {
			screen.backPressed = true;
			screen.openNextScreen();
		} else if (id == R.id.btnDefineBlockedURLs) {
			openList(3);
		} else if (id == R.id.btnDefineCustomFilter && screen.strictMode) {
			// The custom level is kept, as Save keeps it, for the screen the list returns to.
			ContentFilteringParameters.loadSettings();
			openList(2);
		}
	}

	private void openList(int mode) {
		InternetAccess.mode = mode;
		screen.startActivity(new Intent(screen, InternetAccess.class));
		screen.finish();
		screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
