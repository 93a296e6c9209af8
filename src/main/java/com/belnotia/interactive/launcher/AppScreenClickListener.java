/*
 * Routes the screen editor's button clicks by view id: save stores the layout before closing,
 * cancel only closes, and the tab icon button refreshes the layout only while dialogs are allowed.
 */
package com.belnotia.interactive.launcher;

import android.view.View;

final class AppScreenClickListener implements View.OnClickListener {
	final AppScreen screen;

	AppScreenClickListener(AppScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnScreenLayoutDelete: {
				// Delete button
				if (screen.spareButton != null) {
					// Ids from 300 up index the dock, lower ids index the current tab's page from
					// 200, so id 305 clears dock slot 5 and id 203 clears page slot 3.
					if (screen.spareButton.getId() >= 300) {
						AppScreen.dockApps[screen.spareButton.getId() - 300] = null;
					} else {
						AppScreen.pageApps[screen.currentTab][screen.spareButton.getId() - 200] = null;
					}
					screen.spareButton.setBackgroundColor(0xfff3f3f3);
				}

				break;
			}
			case R.id.btnSave: {
				// Save button
				AppScreen.saveScreenLayout();
				AppScreen.closeScreen(screen);

				break;
			}
			case R.id.btnCancel: {
				// Cancel button
				AppScreen.closeScreen(screen);

				break;
			}
			case R.id.btnChangeTabIcon: {
				// Change tabs icon button
				if (LauncherShare.canShowDialog) {
					screen.updateLayout();
				}

				break;
			}
		}
	}
}
