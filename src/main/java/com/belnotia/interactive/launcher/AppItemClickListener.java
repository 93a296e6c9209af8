/*
 * Launches the app in a tapped cell of the paged app grid, or opens TimeOver once
 * LauncherShare.checkTimeLimit fails. Before launching, it adds the package to the child
 * activity's recent list. It also records the package and the launch time as the last app started.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * Constructeur avec 'AppItemClickListener'
	 */
	AppItemClickListener(AppPagerAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Each page holds 10 cells and startPage counts from 1, so position 3 on page 2 maps to
		// slot (2-1)*10+3 = 13 of pageApps.
		final int nPos = ((this.adapter.child.startPage - 1) * 10) + position;
		// A tap on an empty slot, or on a slot without a package name, is ignored.
		if (this.adapter.child.pageApps[nPos] == null || this.adapter.child.pageApps[nPos].packageName == null)
		{
			return;
		}
		if (LauncherShare.checkTimeLimit())
		{
			final PackageManager pm = this.adapter.child.packageManager;
			final Intent intent = pm.getLaunchIntentForPackage(this.adapter.child.pageApps[nPos].packageName);
			
			// The package is added before the intent is checked, so one with no launch intent
			// still lands in the recent list; the contains check keeps it there once only.
			if (!this.adapter.child.recentProcesses.contains(this.adapter.child.pageApps[nPos].packageName))
			{
				this.adapter.child.recentProcesses.add(this.adapter.child.pageApps[nPos].packageName);
			}
			if (intent != null)
			{
				this.adapter.child.lastPackage = this.adapter.child.pageApps[nPos].packageName;
				this.adapter.child.launchTime = System.currentTimeMillis();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LauncherShare.currentArea = 2;
				this.adapter.child.startActivity(intent);
				Settings.System.putInt(this.adapter.child.getContentResolver(), "isloginkurio", 1);
			}
		}
		else
		{
			Intent dialog = new Intent(this.adapter.child, TimeOver.class);
			LauncherShare.currentArea = 2;
			this.adapter.child.startActivity(dialog);
			return;
		}
	}
	
	//=================================================================================
	// private fields
	//=================================================================================
	final AppPagerAdapter adapter;
}
