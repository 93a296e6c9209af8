/*
 * Handles a long press on a grid cell when showAllApps is 0: an empty slot opens AddApplication,
 * and a filled one opens a delete dialog. With any other value a toast is shown instead. The slot
 * index is stored in pendingSlot after either activity is started, with request codes 10000 and
 * 1000.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AppItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	
	/**
	 * Constructeur avec 'AppItemLongClickListener'
	 */
	AppItemLongClickListener(AppPagerAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		// Same slot mapping as a tap: 10 cells per page, with startPage counted from 1.
		final int nPos = ((this.adapter.child.startPage - 1) * 10) + position;
		if (this.adapter.child.showAllApps == 0)
		{
			if (this.adapter.child.pageApps[nPos] == null || this.adapter.child.pageApps[nPos].packageName == null)
			{
				Intent dialog = new Intent(this.adapter.child, AddApplication.class);
				LauncherShare.currentArea = 2;
				this.adapter.child.startActivityForResult(dialog, 10000);
				this.adapter.child.pendingSlot = nPos;
				return true;
			}
			// The flag is cleared before the dialog starts, so while it stays false further long
			// presses open no second delete dialog.
			if (LauncherShare.canShowDialog)
			{
				LauncherShare.canShowDialog = false;
				Intent dialog = new Intent(this.adapter.child, DialogDisplayText.class);
				String dialogMgs = StringTable.getString(281);
				String[] dialogBtn = new String[1];
				dialogBtn[0] = StringTable.getString(282);
				// The dialog gets its action, title and messages through static fields of
				// DialogDisplayText rather than intent extras; the one-element array goes into
				// messages.
				DialogDisplayText.action = "DialogDeleteApp";
				DialogDisplayText.title = dialogMgs;
				DialogDisplayText.messages = dialogBtn;
				LauncherShare.currentArea = 2;
				this.adapter.child.startActivityForResult(dialog, 1000);
				this.adapter.child.pendingSlot = nPos;
			}
		}
		else
		{
			FakeToast.show(this.adapter.child, StringTable.getString(369), FakeToast.toastDuration);
			return true;
		}
		// Every branch returns true, so the long press is always consumed and no item click
		// follows it.
		return true;
	}
	
	//=================================================================================
	// private fields
	//=================================================================================
	final AppPagerAdapter adapter;
}
