/*
 * Starts the update from the notice: a click marks an update as running outside settings, opens
 * the update dialog with the package names to fetch, then removes the notice from the window
 * manager.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;

final class InstallNowListener implements View.OnClickListener {
	final UpdateChecker owner;

	private final ArrayList packageNames;

	private final RelativeLayout mLayoutView;
	private final WindowManager mWinMgr;

	InstallNowListener(UpdateChecker owner, ArrayList pkgNames, RelativeLayout layoutView, WindowManager wm) {
		super();
		this.owner = owner;
		packageNames = pkgNames;
		mLayoutView = layoutView;
		mWinMgr = wm;
	}

	@Override
	public final void onClick(View v) {
		UpdateDialog.launchedFromSettings = false;
		UpdateDialog.updating = true;

		Intent intent = new Intent(owner.context, UpdateDialog.class);
		// Starting an activity from a context that is not an activity requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("appToDownload", packageNames);

		owner.context.startActivity(intent);

		mLayoutView.removeAllViews();
		mWinMgr.removeView(mLayoutView);
	}
}
