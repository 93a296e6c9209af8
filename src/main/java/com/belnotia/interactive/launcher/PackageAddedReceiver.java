/*
 * Watches package installs and clears the shared updating flag once the launcher or sb package is
 * added, and downloadAll checks that flag before fetching anything.
 */
package com.belnotia.interactive.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver object which will receive the broadcasts from a package installation.
 * 
 */
final class PackageAddedReceiver extends BroadcastReceiver {
	final UpdateDialog dialog;

	PackageAddedReceiver(UpdateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	PackageAddedReceiver(UpdateDialog dialog, byte ignored) {
		this(dialog);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
			// The data URI reads as "package:" followed by the name, so both checks include that
			// prefix.
			String packageName = intent.getData().toString();
			if (packageName.equals("package:com.belnotia.interactive.launcher") || packageName.equals("package:com.belnotia.interactive.sb")) {
				UpdateDialog.updating = false;
			}
		}
	}
}
