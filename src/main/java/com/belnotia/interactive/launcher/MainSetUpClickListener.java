/*
 * Handles clicks on the main setup screen: cancel and OK return to LauncherParent, restore opens a
 * text dialog, and two rows toggle options. OK saves the state and writes two system settings from
 * it before leaving. Both toggles redraw the same view passed at construction.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

final class MainSetUpClickListener implements View.OnClickListener {
	final MainSetUp activity;
	private final View view;

	MainSetUpClickListener(MainSetUp mainSetUp, View checkBoxView) {
		activity = mainSetUp;
		view = checkBoxView;
	}

	public final void onClick(View v) {
		int viewID = v.getId();
		if (viewID == R.id.mBtnCancel) {
			Intent intent = new Intent(activity, LauncherParent.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (viewID == R.id.mBtnRestore) {
			// Title and text are set statically on DialogDisplayText before it starts, and 971
			// tags the result.
			String title = StringTable.getString(230);
			String[] textContents = { StringTable.getString(231) };
			DialogDisplayText.setContent(title, textContents);
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				Intent intent = new Intent(activity, DialogDisplayText.class);
				activity.startActivityForResult(intent, 971);
			}
		}

		else if (viewID == R.id.mBtnSystemSet) {
			Intent intent = new Intent(activity, SystemSet.class);
			activity.startActivity(intent);
		} else if (viewID == R.id.mBtnOk) {
			MainSetUp.saveState();
			// StartLauncher is 1 when kdiLoaded is true and 0 otherwise; CHOMP_StorageUSB is the
			// inverse of allowUsb, so allowing USB writes 0.
			if (MainSetUp.kdiLoaded)
				Settings.System.putInt(activity.getContentResolver(),
						"StartLauncher", 1);
			else
				Settings.System.putInt(activity.getContentResolver(),
						"StartLauncher", 0);
			if (LauncherShare.profile.allowUsb)
				Settings.System.putInt(activity.getContentResolver(),
						"CHOMP_StorageUSB", 0);
			else
				Settings.System.putInt(activity.getContentResolver(),
						"CHOMP_StorageUSB", 1);
			Intent intent = new Intent(activity, LauncherParent.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (viewID == R.id.mIvAllowUsb) {
			if (LauncherShare.profile.allowUsb) {
				LauncherShare.profile.allowUsb = false;
				view.setBackgroundResource(0);

				// Turning USB off writes filter config 0 and turning it on writes 3, matching the
				// new allowUsb value.
				LauncherShare.writeFilterConfig(0, null, null);
			} else {
				LauncherShare.profile.allowUsb = true;
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(13)));

				LauncherShare.writeFilterConfig(3, null, null);
			}
		} else if (viewID == R.id.mIvLoadKdi) {
			String displayString = Build.DISPLAY;
			// kdiLoaded is cleared only when it is set and Build.DISPLAY lacks "UK 1.1.106". In
			// every other case it becomes true, so where the display string contains that text the
			// option cannot be switched off.
			if (MainSetUp.kdiLoaded
					&& displayString.indexOf("UK 1.1.106") == -1) {
				MainSetUp.kdiLoaded = false;
				view.setBackgroundResource(0);
			} else {
				MainSetUp.kdiLoaded = true;
				view.setBackgroundDrawable(new BitmapDrawable(
						LauncherShare.themeLoader.getBitmap(13)));
			}
		}
	}
}
