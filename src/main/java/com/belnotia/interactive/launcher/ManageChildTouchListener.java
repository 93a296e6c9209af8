package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;

/**
 * On page 0, pressing a child icon or name selects that slot and loads or resets settings. It
 * returns false so clicks still reach the view.
 */
final class ManageChildTouchListener implements View.OnTouchListener {

	final ManageChild manageChild;

	ManageChildTouchListener(ManageChild managechild) {
		manageChild = managechild;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		int maxCount = 0;
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN
				&& manageChild.currentPage == 0) {
			// One extra slot for adding a child, unless the maximum of 8 is reached
			if (LauncherShare.profile.childCount < 8)
				maxCount = LauncherShare.profile.childCount + 1;
			else
				maxCount = LauncherShare.profile.childCount;
			// Slots 0 to maxCount-1. childIconViews and childNameViews need at least maxCount
			// entries, which is up to 8.
			for (int i = 0; i < maxCount; i++) {
				if (view != manageChild.childIconViews[i]
						&& view != manageChild.childNameViews[i])
					continue;
				ManageChild.selectedChildIndex = i;
				// The last slot is the add slot. With 8 children it is instead the eighth existing
				// child and is loaded like the others.
				if (i + 1 == maxCount) {
					if (LauncherShare.profile.childCount == 8
							&& ManageChild.selectedChildIndex + 1 == 8) {
						ManageChild.changeFlags = 7;
						ManageChild.okEnabled = true;
						ManageChild.isChildLocked = false;
						LauncherShare.loadOrSaveSettingsFile(true,
								LauncherShare.profile.childFileNames[i]);
						ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = LauncherShare.settings.themeIndex;
						ManageChild.access$000(manageChild, 3);
						manageChild.refreshPage();
						break;
					}
					// A new child starts from reset settings with the reserved theme, locked and
					// with OK disabled.
					ManageChild.changeFlags = 0;
					ManageChild.okEnabled = false;
					ManageChild.isChildLocked = true;
					LauncherShare.resetSettings();
					ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = ThemeAdapter.reserved;
					LauncherShare.settings.themeIndex = ThemeAdapter.selectedTheme;
					LauncherShare.settings.themeName = LauncherShare.themeNames[ThemeAdapter.reserved];
					ManageChild.access$000(manageChild, 1);
					manageChild.refreshPage();
					break;
				}
				if (LauncherShare.profile.childCount == 0 && i == 0) {
					ManageChild.changeFlags = 0;
					ManageChild.okEnabled = false;
					ManageChild.isChildLocked = true;
					LauncherShare.resetSettings();
					ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = ThemeAdapter.reserved;
					LauncherShare.settings.themeIndex = ThemeAdapter.selectedTheme;
					LauncherShare.settings.themeName = LauncherShare.themeNames[ThemeAdapter.reserved];
					ManageChild.access$000(manageChild, 1);
					manageChild.refreshPage();
					break;
				}
				// An existing child is loaded from its file, and the theme selection follows the
				// loaded themeIndex.
				ManageChild.changeFlags = 7;
				ManageChild.okEnabled = true;
				ManageChild.isChildLocked = false;
				LauncherShare.loadOrSaveSettingsFile(true,
						LauncherShare.profile.childFileNames[i]);
				ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = LauncherShare.settings.themeIndex;
				ManageChild.access$000(manageChild, 3);
				manageChild.refreshPage();
				break;
			}

		}
		return false;
	}
}
