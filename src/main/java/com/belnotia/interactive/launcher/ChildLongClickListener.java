/*
 * Handles long presses on the dock slots while showAllApps is 0. An occupied slot opens a removal
 * confirmation through DialogDisplayText with action "DialogDeleteApp" and request code 1000. An
 * empty slot opens AddApplication with request code 10000. Both set LauncherShare.currentArea to 2
 * and record the slot in launcherChild.pendingSlot. While showAllApps is nonzero, only a toast is
 * shown.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class ChildLongClickListener implements View.OnLongClickListener {
	final LauncherChild launcherChild;
	ChildLongClickListener(LauncherChild theLauncherChild)
	{
		launcherChild = theLauncherChild;
	}

    @Override
    public final boolean onLongClick(View v)
    {
    	
    	if(launcherChild.showAllApps == 0)
    	{	
        int id = v.getId();
        
        // Subtracting the fixed base turns the view id into a dockApps index. It is stored as
        // index + 10000, so slot 3 gives pendingSlot 10003.
        id = id - 2131231080;
        if(launcherChild.dockApps[id] != null && launcherChild.dockApps[id].packageName != null)
        {
            // With canShowDialog clear, a long press on an occupied slot does nothing.
            if (LauncherShare.canShowDialog)
            {
            	LauncherShare.canShowDialog = false;
            	Intent intent = new Intent(launcherChild, DialogDisplayText.class);
            	String theTitle_s = StringTable.getString(281);
        		String theText_s = StringTable.getString(282);
        		String titleText_a[] = {theText_s};
        		DialogDisplayText.action = "DialogDeleteApp";
    	   		DialogDisplayText.title = theTitle_s;
    	   		DialogDisplayText.messages = titleText_a;
    	   		LauncherShare.currentArea = 2;
    	   		launcherChild.startActivityForResult(intent, 1000);
    	   		launcherChild.pendingSlot = id + 10000;
            }
            
        } else
        {
            Intent intent = new Intent(launcherChild, AddApplication.class);
            LauncherShare.currentArea = 2;
            launcherChild.startActivityForResult(intent, 10000);
            launcherChild.pendingSlot = id + 10000;
        }
    	}
    	else
    	{
        	FakeToast.show(launcherChild, StringTable.getString(369), FakeToast.toastDuration);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
