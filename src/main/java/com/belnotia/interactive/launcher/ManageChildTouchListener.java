/*
 * Opens a child profile when one of the child slots on page 0 is pressed. On ACTION_DOWN it finds
 * which mChildPhoto or mChildName slot was touched. The add slot or a first child starts setup on
 * page 1 from reset settings and the default theme. An existing child loads its settings by name
 * and opens page 3 with OK enabled and all three change bits set.
 */
package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;

final class ManageChildTouchListener implements View.OnTouchListener {

	final ManageChild manageChild;

	ManageChildTouchListener(ManageChild managechild) {
		manageChild = managechild;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		int maxCount = 0;
		// Only presses made while page 0 is shown count; other actions and pages fall through to
		// return false.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN
				&& manageChild.currentPage == 0) {
			// One extra slot for adding a child, unless the maximum of 8 is reached
			if (LauncherShare.profile.childCount < 8)
				maxCount = LauncherShare.profile.childCount + 1;
			else
				maxCount = LauncherShare.profile.childCount;
			// Slots 0 to maxCount-1. mChildPhoto and mChildName need at least maxCount
			// entries, which is up to 8.
			for (int i = 0; i < maxCount; i++) {
				if (view != manageChild.mChildPhoto[i]
						&& view != manageChild.mChildName[i])
					continue;
				ManageChild.selectedChildIndex = i;
				// The last slot is the add slot unless 8 children exist. With 3 children, maxCount
				// is 4 and slot 3 adds a child; with 8, the last slot is child 7 and opens like
				// any other.
				if (i + 1 == maxCount) {
					if (LauncherShare.profile.childCount == 8
							&& ManageChild.selectedChildIndex + 1 == 8) {
						ManageChild.changedFields = 7;
						ManageChild.okButtonEnabled = true;
						ManageChild.setupMode = false;
						LauncherShare.loadOrSaveSettingsFile(true,
								LauncherShare.profile.childNames[i]);
						ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = LauncherShare.settings.themeIndex;
						manageChild.setPage(3);
						manageChild.setupPage();
						break;
					}
					// A new child starts from reset settings with the default theme, locked and
					// with OK disabled.
					ManageChild.changedFields = 0;
					ManageChild.okButtonEnabled = false;
					ManageChild.setupMode = true;
					LauncherShare.resetSettings();
					ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = ThemeAdapter.defaultThemeIndex;
					LauncherShare.settings.themeIndex = ThemeAdapter.selectedTheme;
					LauncherShare.settings.themeName = LauncherShare.themeNames[ThemeAdapter.defaultThemeIndex];
					manageChild.setPage(1);
					manageChild.setupPage();
					break;
				}
				if (LauncherShare.profile.childCount == 0 && i == 0) {
					ManageChild.changedFields = 0;
					ManageChild.okButtonEnabled = false;
					ManageChild.setupMode = true;
					LauncherShare.resetSettings();
					ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = ThemeAdapter.defaultThemeIndex;
					LauncherShare.settings.themeIndex = ThemeAdapter.selectedTheme;
					LauncherShare.settings.themeName = LauncherShare.themeNames[ThemeAdapter.defaultThemeIndex];
					manageChild.setPage(1);
					manageChild.setupPage();
					break;
				}
				ManageChild.changedFields = 7;
				ManageChild.okButtonEnabled = true;
				ManageChild.setupMode = false;
				LauncherShare.loadOrSaveSettingsFile(true,
						LauncherShare.profile.childNames[i]);
				ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = LauncherShare.settings.themeIndex;
				manageChild.setPage(3);
				manageChild.setupPage();
				break;
			}

		}
		// Returning false leaves the touch to the views' own handling.
		return false;
	}
}
