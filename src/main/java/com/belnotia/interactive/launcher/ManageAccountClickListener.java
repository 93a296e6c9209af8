/*
 * Routes clicks on the account screen to other activities. Back, password and service each start
 * their target and finish this screen with a fade, while gesture starts Parentpasswordset on top
 * without finishing. Email opens the input dialog in mode 0 with request code 111, but only when
 * no other dialog is pending.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class ManageAccountClickListener implements View.OnClickListener {
	final ManageAccount activity;

	ManageAccountClickListener(ManageAccount manageAccount) {
		activity = manageAccount;
	}

	public final void onClick(View v) {
		int viewID = v.getId();
		if (viewID == R.id.mReback) {
			Intent intent = new Intent(activity, LauncherParent.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (viewID == R.id.mBtnEmail) {
			// DialogInput.mode is set before the canShowDialog check, so it changes even when no
			// dialog opens.
			DialogInput.mode = 0;
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				Intent intent = new Intent(activity, DialogInput.class);
				activity.startActivityForResult(intent, 111);
			}
		} else if (viewID == R.id.mBtnPassword) {
			Intent intent = new Intent(activity, PasswordSetting.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		else if (viewID == R.id.mBtnService) {
			Intent intent = new Intent(activity, CustomerService.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition( android.R.anim.fade_in,android.R.anim.fade_out);
		}
		else if (viewID == R.id.mBtnGesture) {
			SetGesture.mode = 0;
			Intent intent = new Intent(activity, Parentpasswordset.class);
			activity.startActivity(intent);
		}
	}
}
