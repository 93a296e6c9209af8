package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

final class ContinueClickListener implements View.OnClickListener {
	final UpdateDialog dialog;

	ContinueClickListener(UpdateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Remove the update's report and packages, then the download dir if nothing else is in it
		String root = Environment.getExternalStorageDirectory() + "/download/";
		File downloadDir = new File(root);
		new File(downloadDir, "report.xml").delete();
		for (String path : (ArrayList<String>) dialog.apkPaths)
			new File(path).delete();
		downloadDir.delete();

		// Check if the update was started from the settings
		if (UpdateDialog.launchedFromSettings) {
			LauncherStart.stage = 4;
			Intent nextActivity = new Intent(dialog, LauncherStart.class);
			dialog.startActivity(nextActivity);
			dialog.finish();
			dialog.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			Intent nextActivity = new Intent(dialog, LauncherParent.class);
			dialog.startActivity(nextActivity);
			dialog.finish();
			dialog.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
