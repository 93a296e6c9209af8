/*
 * Handles clicks on the start screen by branching on the clicked view's id. Most branches either
 * switch the on-screen stage through hideStage, initViews and updateArrows, or launch another
 * activity. Dialog launches share the static LauncherShare.canShowDialog flag. It is cleared just
 * before a dialog starts, so a second tap cannot open another until the flag is set true again.
 * Choosing a child loads that child's settings, then routes by its passwordType to a numeric
 * dialog, a gesture screen or straight to the time-limit check.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class LauncherStartClickListener implements View.OnClickListener {
	final LauncherStart activity;

	LauncherStartClickListener(LauncherStart launcherStart) {
		super();
		activity = launcherStart;
	}

	public final void onClick(View view) {
		int viewID = view.getId();
		if (viewID == R.id.mParent) {
			// On a first run in stage 3 the tap is ignored.
			if (LauncherShare.firstRun && (LauncherStart.stage == 3)) {
				// not show
			} else if (LauncherShare.profile.password != null && LauncherShare.profile.password.length() == 6) {
				// already set password, show exit kdi password get interface directly
				ExitKDI.launchedFromStart = true;
				Intent intent = new Intent(activity, ExitKDI.class);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else if (LauncherStart.stage != 4) {
				// had not set password, show register interface to register
				activity.hideStage(2);
				// Each stage change here calls hideStage, then initViews, then updateArrows, so
				// the rebuilt views and arrows match the stage just chosen.
				activity.initViews();
				activity.updateArrows();
			}
		}
		else if (viewID == R.id.mChild) {
			activity.hideStage(1);
			activity.initViews();
			activity.updateArrows();
		}
		else if (viewID == R.id.mVoice) {
			Intent intent = new Intent(activity, DialogWifiSetting.class);
			activity.startActivity(intent);
		} else if (viewID == R.id.mHelp) {
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				Intent intent = new Intent(activity, DialogSetHelp.class);
				activity.startActivity(intent);
			}
		} else if (viewID == R.id.mKDI) {

		} else if (viewID == R.id.mSelect) {
			if (LauncherShare.profile.childCount > 0) {
				if (LauncherShare.settings.passwordType == 1) {
					// The mode is set before the flag check, so it changes even when no dialog
					// opens.
					DialogInput.mode = 13;
					if (LauncherShare.canShowDialog) {
						LauncherShare.canShowDialog = false;
						Intent intent = new Intent(activity, DialogInput.class);
						// Request codes 300 and 401 tell the activity's onActivityResult which
						// screen returned.
						activity.startActivityForResult(intent, 300);
					}
				} else if (LauncherShare.settings.passwordType == 2) {
					if (LauncherShare.canShowDialog) {
						LauncherShare.canShowDialog = false;
						SetGesture.mode = 2;
						Intent intent = new Intent(activity, SetGesture.class);
						activity.startActivityForResult(intent, 401);
					}
				} else {
					// no password mode, check time and check time to launch controller
					activity.launchingChild = false;
					// With no password, the child's filter directory is built from its settings
					// name before the time control is loaded and checked.
					LauncherShare.filterDir = "/data/data/com.belnotia.interactive.launcher/" + LauncherShare.settings.name + "/";
					LauncherShare.loadTimeControl();
					Intent intent;
					if (LauncherShare.checkTimeLimit()) {
						intent = new Intent(activity, LauncherChild.class);
						// launchingChild marks the one outcome that finishes this activity; when
						// TimeOver starts instead, the start screen is not finished.
						activity.launchingChild = true;
					} else {
						intent = new Intent(activity, TimeOver.class);
						intent.putExtra("index", activity.selectedIndex);
					}
					activity.startActivity(intent);
					if (activity.launchingChild) {
						activity.finish();
						activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			}
		} else if (viewID == R.id.mExit) {
			activity.hideStage(0);
			activity.initViews();
			activity.updateArrows();
		} else if ((viewID == R.id.mProfile0) || (viewID == R.id.mProfile1) || (viewID == R.id.mProfile2) || (viewID == R.id.mProfile3)
				|| (viewID == R.id.mProfile4) || (viewID == R.id.mProfile5) || (viewID == R.id.mProfile6) || (viewID == R.id.mProfile7)) {
			// selectedIndex keeps the child that was current before it is overwritten, and that is
			// the value TimeOver receives as "index".
			activity.selectedIndex = LauncherShare.profile.currentChild;
			// Relies on mProfile0 to mProfile7 having consecutive ids: tapping mProfile3 gives 3
			// only if its id equals mProfile0 plus 3, and that index then selects the entry in
			// childNames.
			int newIndex = viewID - R.id.mProfile0;
			LauncherShare.profile.currentChild = newIndex;
			LauncherShare.loadOrSaveCounter(false);

			// The chosen child's settings must be loaded here, because passwordType and name below
			// are read from LauncherShare.settings.
			LauncherShare.loadOrSaveSettingsFile(true, LauncherShare.profile.childNames[newIndex]);
			if (LauncherShare.settings.passwordType == 1) {
				DialogInput.mode = 13;
				if (LauncherShare.canShowDialog) {
					LauncherShare.canShowDialog = false;
					Intent intent = new Intent(activity, DialogInput.class);
					activity.startActivityForResult(intent, 300);
				}
			} else if (LauncherShare.settings.passwordType == 2) {
				if (LauncherShare.canShowDialog) {
					LauncherShare.canShowDialog = false;
					SetGesture.mode = 2;
					Intent intent = new Intent(activity, SetGesture.class);
					activity.startActivityForResult(intent, 401);
				}
			} else {
				// no password mode, check time and check time to launch controller
				activity.launchingChild = false;
				LauncherShare.filterDir = "/data/data/com.belnotia.interactive.launcher/" + LauncherShare.settings.name + "/";
				LauncherShare.loadTimeControl();
				Intent intent;
				if (LauncherShare.checkTimeLimit()) {
					intent = new Intent(activity, LauncherChild.class);
					activity.launchingChild = true;
				} else {
					intent = new Intent(activity, TimeOver.class);
					intent.putExtra("index", activity.selectedIndex);
				}
				activity.startActivity(intent);
				if (activity.launchingChild) {
					activity.finish();
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		} else if (viewID == R.id.mBtnOk) {
			if (activity.passwordOk) {
				if (LauncherStart.stage == 3) { // confirm
					activity.createParentPassword();
				} else if (LauncherStart.stage == 4) { // confirm old password when need to change password
					// Stage 4 checks the old password. Once it passes, dialogs are re-enabled,
					// passwordOk is reset and view 3 is shown.
					LauncherShare.readOrWriteFlag(false, false);
					LauncherShare.canShowDialog = true;
					activity.resetPasswordOk();
					activity.hideStage(3);
					activity.initViews();
					activity.updateArrows();
				} else { // register (set password)
					activity.checkParentPassword();
				}
			}
		}
		/**
		 * kdi interface reg/log button and info gudiance
		 */
		else if (viewID == R.id.mBtnCancel) {
			if (LauncherStart.stage == 3 || LauncherStart.stage == 4) { // register
				// Leaving stage 3 or 4 with no children shows dialog mode 1 instead of returning
				// to view 0.
				if (LauncherShare.profile.childCount <= 0) {
					LauncherShare.showDialogForMode(activity, 1);
				} else {
					activity.hideStage(0);
					activity.initViews();
					activity.updateArrows();

				}
			} else {
				// Outside stages 3 and 4, a first run goes to view 3 and any other run to view 0.
				if (LauncherShare.firstRun) {
					activity.hideStage(3);
				} else {
					activity.hideStage(0);
				}
				activity.initViews();
				activity.updateArrows();
			}
		} else if (viewID == R.id.mBtnLost) {
			if (LauncherShare.canShowDialog) {
				// The static fields are set before the intent starts so DialogInput1 sees them,
				// and request code 171 tags the result.
				DialogInput.useAltIme = true;
				LauncherShare.canShowDialog = false;
				DialogInput1.mode = 1;
				Intent intent = new Intent(activity, DialogInput1.class);
				activity.startActivityForResult(intent, 171);
			}

		}
		else if (viewID == R.id.mBtnPasswordMode) {
			ExitKDI.launchedFromStart = true;
			Intent intent = new Intent(activity, ExitKDI.class);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in,	android.R.anim.fade_out);

		}
	}
}
