/*
 * Handles the LauncherParent buttons. mReback returns to LauncherStart at stage 0, or calls
 * showDialogForMode when the profile has no children. The child, account, setup and market buttons
 * open their screens and finish this one. mBtnExitKDI may reapply internet filters before asking
 * for confirmation in DialogDisplayText. Each screen change ends with a fade transition.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Gestion des clics dans 'mParent'
 */
final class ParentClickListener implements View.OnClickListener
{
	/**
	 * Constructeur avec 'ParentClickListener'
	 */
	ParentClickListener(LauncherParent activity)
	{
		super();
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view)
	{
		final int id = view.getId();
		if (id == R.id.mReback)
		{
			// With a child count of zero or less, LauncherStart is not opened and a mode dialog is
			// shown instead.
			if (LauncherShare.profile.childCount <= 0)
			{
				if (LauncherShare.profile.childCount == 1)
				{
					LauncherShare.showDialogForMode(this.activity, 1);
				}
				else
				{
					LauncherShare.showDialogForMode(this.activity, 2);
				}
			}
			else
			{
				LauncherStart.stage = 0;
				Intent s = new Intent(this.activity, LauncherStart.class);
				this.activity.startActivity(s);
				this.activity.finish();
				this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		else if (id == R.id.mBtnChild)
		{
			// The child screen always opens on its first page.
			ManageChild.currentPage = 0;
			Intent s = new Intent(this.activity, ManageChild.class);
			// currentArea is 1 for these parent-side screens, while the app grid listeners set 2.
			LauncherShare.currentArea = 1;
			this.activity.startActivity(s);
			this.activity.finish();
			this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		else if (id == R.id.mBtnAccount)
		{
			Intent s = new Intent(this.activity, ManageAccount.class);
			LauncherShare.currentArea = 1;
			this.activity.startActivity(s);
			this.activity.finish();
			this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		else if (id == R.id.mBtnSetup)
		{
			Intent s = new Intent(this.activity, MainSetUp.class);
			LauncherShare.currentArea = 1;
			this.activity.startActivity(s);
			this.activity.finish();
			this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		else if (id == R.id.mBtnExitKDI)
		{
			try
			{
				// The settings file sits in the app's private data folder under the name held in
				// LauncherShare.parentInfoFileName.
				final String path = "/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName;
				RandomAccessFile parentInfoFile = new RandomAccessFile(path, "rw");
				try
				{
					// Two booleans at this offset are read and skipped; the third, one byte where
					// nonzero means true, decides whether InternetAccess.applyFilters(true) runs.
					parentInfoFile.seek(1632);
					parentInfoFile.readBoolean();
					parentInfoFile.readBoolean();
					if (parentInfoFile.readBoolean()) InternetAccess.applyFilters(true);
				}
				finally
				{
					// Closing in finally releases the file even when a read hits the end of the
					// file and throws.
					parentInfoFile.close();
				}
			}
			catch (FileNotFoundException e1)
			{
				// A missing or unreadable file only logs, and the confirmation dialog is still
				// prepared.
				e1.printStackTrace();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			// The static dialog fields are set even when canShowDialog is false and no dialog
			// starts.
			DialogDisplayText.title = StringTable.getString(266);
			DialogDisplayText.messages = new String[]
			{
				StringTable.getString(267),
			};
			DialogDisplayText.cancelable = false;
			if (LauncherShare.canShowDialog)
			{
				LauncherShare.canShowDialog = false;
				Intent dialog = new Intent(this.activity, DialogDisplayText.class);
				LauncherShare.currentArea = 1;
				this.activity.startActivityForResult(dialog, 100);
			}
		}
		else if (id == R.id.mBtnMarket)
		{
			Intent intent = new Intent(this.activity, Market.class);
			this.activity.startActivity(intent);
			this.activity.finish();
			this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	//=================================================================================
	// private fields
	//=================================================================================
	final LauncherParent activity;
}
