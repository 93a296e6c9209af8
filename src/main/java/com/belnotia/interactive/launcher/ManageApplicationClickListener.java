/*
 * Handles the buttons of the app-management screen, choosing each case by the clicked view's id.
 * Selection lives in the version field of each AppInfo in the static appAdapter: select-all and
 * deselect-all write 1 or 0 to every entry. Save writes the checked entries' package names to
 * App.def under dataDir, then rebuilds and saves the screen layout and moves on. The lock button
 * flips selectAllFlag between 0 and 1, and save writes that flag as the first line of App.def.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

final class ManageApplicationClickListener implements View.OnClickListener {

	final ManageApplication manageApplication;

	ManageApplicationClickListener(ManageApplication manageapplication) {
		manageApplication = manageapplication;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.btnCancel:
			manageApplication.backPressed = true;
			manageApplication.launchNextScreen();
			break;

		case R.id.btnSave:
			try {
				// Mode "rw" creates the file when it is missing. If opening still fails, nothing
				// is written, but the layout reload and launchNextScreen below still run.
				RandomAccessFile randomaccessfile = new RandomAccessFile(ManageApplication.dataDir + "App.def", "rw");
				// First line holds the lock state, then one package name per checked app
				try {
					// Truncating first keeps a shorter list from leaving the tail of an older,
					// longer one in the file.
					randomaccessfile.setLength(0L);
					// writeChars stores each character as two big-endian bytes, so a reader must
					// decode UTF-16 rather than single bytes.
					if (manageApplication.selectAllFlag != 0)
						randomaccessfile.writeChars("*\n");
					else
						randomaccessfile.writeChars(" \n");
					for (int i = 0; i < ManageApplication.appAdapter.items
							.size(); i++) {
						AppInfo appentry = (AppInfo) ManageApplication.appAdapter.items
								.get(i);
						// Only checked entries are kept: items with versions 1, 0, 1 give the lock
						// line plus two package lines.
						if (appentry.version != 0) {
							randomaccessfile.writeChars(appentry.packageName);
							randomaccessfile.writeChar('\n');
						}
					}

				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				} finally {
					LauncherShare.closeQuietly(randomaccessfile);
				}
			} catch (FileNotFoundException filenotfoundexception) {
				filenotfoundexception.printStackTrace();
			}
				
			AppScreen.loadScreenLayout(manageApplication.getPackageManager());
			AppScreen.saveScreenLayout();
			manageApplication.launchNextScreen();
			break;

		case R.id.btnSelectAll:
			ManageApplication.appAdapter.selectionChanged = true;
			for (int j = 0; j < ManageApplication.appAdapter.items
					.size(); j++) {
				AppInfo appentry1 = (AppInfo) ManageApplication.appAdapter.items
						.get(j);
				appentry1.version = 1;
			}

			ManageApplication.appAdapter.notifyDataSetInvalidated();
			break;

		case R.id.btnDeselectAll:
			ManageApplication.appAdapter.selectionChanged = true;
			for (int k = 0; k < ManageApplication.appAdapter.items
					.size(); k++) {
				AppInfo appentry2 = (AppInfo) ManageApplication.appAdapter.items
						.get(k);
				appentry2.version = 0;
			}

			ManageApplication.appAdapter.notifyDataSetInvalidated();
			break;

		case R.id.btnScreenLayout:
			AppScreen.finishOnReturn = true;
			Intent intent = new Intent(manageApplication, AppScreen.class);
			manageApplication.startActivity(intent);
			break;

		case R.id.btnResetApp:
			List list = new ArrayList();
			for (int i1 = 0; i1 < ManageApplication.defaultApps.length; i1++)
				list.add(ManageApplication.defaultApps[i1]);

			manageApplication.loadApps(list);
			ManageApplication.setDefaultLayout(manageApplication.getPackageManager());
			ManageApplication.saveLayout();
			break;

		case R.id.btnLock:
			if (manageApplication.selectAllFlag == 0) {
				manageApplication.selectAllFlag = 1;
				manageApplication.lockButton
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(134)));
				break;
			} else {
				manageApplication.selectAllFlag = 0;
				manageApplication.lockButton
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(133)));
				break;
			}
		}
	}

}
