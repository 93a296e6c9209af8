/*
 * Handles each button click on the InternetAccess screen and moves between its lists, its dialogs
 * and the next screens. Ok and New Ok save the filters and then do one of three things: stay,
 * leave for TimeControl, ManageChild or ContentFilteringParameters, or step back from a filter's
 * site list (bookmark mode) to the filter names. Cancel restores tabIndex from savedMode and
 * persists it before goBack. Dialogs open through startActivityForResult, each with its own
 * request code, and only while LauncherShare.canShowDialog is set. Clearing that flag first stops
 * a second tap from opening another dialog.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class InternetAccessClickListener implements View.OnClickListener
{
	
	final InternetAccess internetAccess;
	
	InternetAccessClickListener(InternetAccess internetAccess)
	{
		this.internetAccess = internetAccess;
	}

	@Override
	public final void onClick(View view)
	{
		final int viewId = view.getId();
		if(viewId == R.id.mBtnOk)
		{
			// On tab 3, Ok only shows a non-cancelable message dialog and returns, leaving the
			// filters unsaved and the screen open.
			if(3 == this.internetAccess.tabIndex)
			{
				final String[] messages = {StringTable.getString(106)};
				DialogDisplayText.title = StringTable.getString(105);
				DialogDisplayText.messages = messages;
				DialogDisplayText.cancelable = false;
				if(LauncherShare.canShowDialog)
				{
					LauncherShare.canShowDialog = false;
					Intent intentText = new Intent(internetAccess, DialogDisplayText.class);
					internetAccess.startActivityForResult(intentText, 904);
				}
				return;
			}
			internetAccess.saveFilters();
			// Tabs 1 and 2 stay on this screen through handleMenuChoice; any other tab leaves it.
			if((this.internetAccess.tabIndex == 1) || (this.internetAccess.tabIndex == 2))
			{
				internetAccess.handleMenuChoice(this.internetAccess.tabIndex);
			}
			else
			{
				if(ManageChild.setupMode)
				{
		          Intent intent = new Intent(internetAccess, TimeControl.class);
		          internetAccess.startActivity(intent);
				}
				else
				{
					// currentPage is set before ManageChild starts, so the value is already in
					// place when it opens.
					ManageChild.currentPage = 3;
		          Intent intent = new Intent(internetAccess, ManageChild.class);
		          internetAccess.startActivity(intent);
		        }
				internetAccess.finish();
				internetAccess.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		else if(viewId == R.id.mBtnCancel)
		  {
			  // Restores the mode saved earlier and writes it back. Tab 3 is written with no
			  // lists, tab 2 with blockedFilters and exportFilters, and tabs 0 and 1 through
			  // saveFilters alone.
			  internetAccess.tabIndex = internetAccess.savedMode;
			  if(internetAccess.tabIndex == 3)
				  LauncherShare.writeFilterConfig(internetAccess.tabIndex, null, null);
			  else if(internetAccess.tabIndex == 2)
			  {
				  internetAccess.saveFilters();
				  LauncherShare.writeFilterConfig(internetAccess.tabIndex, internetAccess.blockedFilters, internetAccess.exportFilters);
			  }
			  else if(internetAccess.tabIndex == 1)
			  {
				  internetAccess.saveFilters();
			  }
			  else if(internetAccess.tabIndex == 0)
			  {
				  internetAccess.saveFilters();
			  }
			  // As Back does, the screen is marked as finishing before it is left.
			  internetAccess.finishing = true;
			  internetAccess.goBack();
		  
		  }
		else if(viewId == R.id.mBtnNewOk)
		{
			// In modes 1 and 3 a disabled Ok does nothing; ButtonHighlightTouchListener uses the
			// same test to swallow the touch.
			if(((InternetAccess.mode == 1) || (InternetAccess.mode == 3)) && (!internetAccess.okEnabled))
		        return;
			internetAccess.saveList(InternetAccess.mode);
			// In bookmark mode the edited site list is written to its file under filterDir, and
			// the view returns to the filter-name list. isBookmarkMode is cleared before
			// setupLayout rebuilds the layout, and the selection is set to netFilterAdapter's
			// count.
			if(internetAccess.isBookmarkMode)
			{
				internetAccess.writeFilterList(LauncherShare.filterDir+internetAccess.bookmarkFileName, internetAccess.bookmarkAdapter);
				internetAccess.switchMode(2);
				internetAccess.isBookmarkMode = false;
				internetAccess.setupLayout();
				internetAccess.filterListView.setAdapter(internetAccess.netFilterAdapter);
				internetAccess.filterListView.setSelection(internetAccess.netFilterAdapter.getCount());
			}
			else{
			if(ManageChild.setupMode)
			{
				internetAccess.saveFilters();
				Intent intent;
				// Modes 2 and 3 continue to ContentFilteringParameters; any other mode goes to
				// TimeControl.
				if(InternetAccess.mode == 2 || InternetAccess.mode == 3)
				intent = new Intent(internetAccess, ContentFilteringParameters.class);
				else
					intent = new Intent(internetAccess, TimeControl.class);
				
	          internetAccess.startActivity(intent);
	          internetAccess.finish();
	         internetAccess.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else
			{
				// Outside setup, tabIndex is reloaded from LauncherShare.loadFilterMode before
				// saving. Mode 1 returns to ManageChild, and other modes open
				// ContentFilteringParameters.
				internetAccess.tabIndex = LauncherShare.loadFilterMode(true, -1);
				internetAccess.saveFilters();
				ManageChild.currentPage = 3;
				Intent intent;
				if(InternetAccess.mode == 1)
	              intent = new Intent(internetAccess, ManageChild.class);
				else
				{
					intent = new Intent(internetAccess, ContentFilteringParameters.class);
					
				}
	          internetAccess.startActivity(intent);
	          internetAccess.finish();
	          internetAccess.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			}
		}
		else if(viewId == R.id.mBtnNewCancel)
		{
			if(internetAccess.isBookmarkMode)
			{
				internetAccess.switchMode(2);
				internetAccess.isBookmarkMode = false;
				internetAccess.setupLayout();
				internetAccess.filterListView.setAdapter(internetAccess.netFilterAdapter);
				internetAccess.filterListView.setSelection(internetAccess.netFilterAdapter.getCount());
			}
			else
			{
			internetAccess.goBack();
			}
		}
		else if(viewId == R.id.mBtnNewAdd)
		{
			// Mode 2 adds a filter name (32) or, in a filter's site list, a site (33), which
			// onActivityResult checks itself. A null resultText makes the dialog start empty.
			if(InternetAccess.mode == 1)
                DialogInput.mode = 30;
            else if(InternetAccess.mode == 3)
            	DialogInput.mode = 31;
            else if(InternetAccess.mode == 2)
            	DialogInput.mode = internetAccess.isBookmarkMode ? 33 : 32;
			DialogInput.resultText = null;
			if(LauncherShare.canShowDialog)
	    	{
	    		LauncherShare.canShowDialog = false;
	    		Intent intentInput = new Intent(internetAccess, DialogInput.class);
	    		internetAccess.startActivityForResult(intentInput, 900);
	    	}
		}
		
		else if(viewId == R.id.mBtnAddToBookmark)
		{
			if(internetAccess.okEnabled)
			{
				// Each checked row is saved as a bookmark whose two arguments are both the row's
				// text. The toast afterwards appears whether or not anything was saved.
				for(int i=0;i<internetAccess.listAdapter.items.size();i++)
				{
					if(((Boolean)internetAccess.listAdapter.checked.get(i)).booleanValue())
					{
						String fileName = internetAccess.listAdapter.items.get(i).toString();
						internetAccess.saveBookmark(fileName, fileName);
					}
				}
			}
			FakeToast.show(internetAccess, StringTable.getString(162), FakeToast.toastDuration);
		}
		
		else if(viewId == R.id.mBtnImportWhiteList)
		{
			if(LauncherShare.canShowDialog)
			{
	    		LauncherShare.canShowDialog = false;
	    		Intent intentFilter = new Intent(internetAccess, ImportNetFilterfile.class);
	    		// Both import buttons open ImportNetFilterfile; only the request code, 998 here
	    		// and 999 below, tells the two results apart.
	    		internetAccess.startActivityForResult(intentFilter, 998);
	    	}
		}
		
		else if(viewId == R.id.mBtnImportBlockedList)
		{
			if(LauncherShare.canShowDialog)
			{
	    		LauncherShare.canShowDialog = false;
	    		Intent intentFilter = new Intent(internetAccess, ImportNetFilterfile.class);
	    		internetAccess.startActivityForResult(intentFilter, 999);
	    	}
		}
		
		else if(viewId == R.id.mBtnSelectAll)
		{
			if(internetAccess.okEnabled)
			{
				// The static modeChanged keeps the last select or deselect choice, and the same
				// value is passed to setAllChecked.
				InternetAccess.modeChanged = true;
				internetAccess.listAdapter.setAllChecked(InternetAccess.modeChanged);
			}
		}
		else if(viewId == R.id.mBtnDeselectAll)
		{
			if(internetAccess.okEnabled)
			{
				InternetAccess.modeChanged = false;
				internetAccess.listAdapter.setAllChecked(InternetAccess.modeChanged);
			}
		}
		
		else if((viewId == R.id.mIvNetSel0) || (viewId == R.id.mIvNetFull))
		  {
			  // Each option has two ids, and either one selects it. writeFilterConfig then runs
			  // with the current tabIndex: option 0 without lists and option 1 with the blocked
			  // and export lists. Options 2 and 3 only save filters.
			  internetAccess.selectAccessOption(internetAccess.selOptionButton0);
			  LauncherShare.writeFilterConfig(internetAccess.tabIndex, null, null);
		  }
		  else if((viewId == R.id.mIvNetSel1) || (viewId == R.id.mIvNetBlack))
		  {
			  internetAccess.selectAccessOption(internetAccess.selOptionButton1);
			  internetAccess.saveFilters();
			  LauncherShare.writeFilterConfig(internetAccess.tabIndex, internetAccess.blockedFilters, internetAccess.exportFilters);
		  }
		  else if((viewId == R.id.mIvNetSel2) || (viewId == R.id.mIvNetWhite))
		  {
			  internetAccess.selectAccessOption(internetAccess.selOptionButton2);
			  internetAccess.saveFilters();
		  }
		  else if((viewId == R.id.mIvNetSel3) || (viewId == R.id.mIvNetNoNet))
		  {
			  internetAccess.selectAccessOption(internetAccess.selOptionButton3);
			  internetAccess.saveFilters();
		  }
		
	}
}
