/*
 * Dismisses the update notice on click by emptying its layout and removing it from the window
 * manager, leaving the found updates uninstalled.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

final class InstallLaterListener implements View.OnClickListener {
	final UpdateChecker owner;

	private final RelativeLayout layoutView;
	private final WindowManager winMgr;

	InstallLaterListener(UpdateChecker owner, RelativeLayout layoutView, WindowManager winMgr) {
		super();
		this.owner = owner;
		this.layoutView = layoutView;
		this.winMgr = winMgr;
	}

	@Override
	public final void onClick(View v) {
		layoutView.removeAllViews();
		winMgr.removeView(layoutView);
	}
}
