/*
 * Routes taps on the launcher child screen to actions on the shared LauncherChild. The select
 * button returns to the start screen, and the voice and help buttons open dialogs. Seven upper
 * buttons jump to pages 1 to 7, six lower buttons launch dock slots 0 to 5, and two arrows step
 * through the pages with wraparound. The page number lives in launcherChild.startPage, which
 * ChildTouchListener and ChildPageChangeListener also write, so every paging path hands showPage a
 * value in 1..7.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class ChildClickListener implements View.OnClickListener {
	final LauncherChild launcherChild;

    ChildClickListener(LauncherChild child)
    {
    	launcherChild = child;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent;
        int i;
        i = view.getId();
        if(i == R.id.mSelect)
        {
        	launcherChild.returnToStart();
        	return;
        }
        // mKDI is recognised but has no action, so its tap simply ends here.
        if(i == R.id.mKDI)
        {
        	return;
        }
        if(i == R.id.mVoice)
        {
            intent = new Intent(launcherChild, DialogWifiSetting.class);
            launcherChild.startActivity(intent);
            return;
        }
        
        if(i == R.id.mHelp)
        {
            // Help opens only while LauncherShare.canShowDialog is set. Clearing the flag first
            // means further taps open nothing until other code sets it again.
            if(LauncherShare.canShowDialog)
            {
                LauncherShare.canShowDialog = false;
                intent = new Intent(launcherChild, DialogSetHelp.class);
                launcherChild.startActivity(intent);
                return;
            } else
            {
            	return;
            }
        }
        if(i == R.id.mBtnUp0)
        {
        	// Upper button n shows page n + 1, so mBtnUp0 shows page 1 and mBtnUp6 shows page 7.
        	launcherChild.showPage(1);
        	return;
        }
        if(i == R.id.mBtnUp1)
        {
        	launcherChild.showPage(2);
        	return;
        }
        if(i == R.id.mBtnUp2)
        {
        	launcherChild.showPage(3);
        	return;
        }
        if(i == R.id.mBtnUp3)
        {
        	launcherChild.showPage(4);
        	return;
        }
        if(i == R.id.mBtnUp4)
        {
        	launcherChild.showPage(5);
        	return;
        }
        if(i == R.id.mBtnUp5)
        {
        	launcherChild.showPage(6);
        	return;
        }
        if(i == R.id.mBtnUp6)
        {
        	launcherChild.showPage(7);
        	return;
        }
        if(i == R.id.mBtnDown0)
        {
        	// Lower button n passes slot index n to launchDockApp, covering slots 0 to 5.
        	launcherChild.launchDockApp(0);
        	return;
        }
        if(i == R.id.mBtnDown1)
        {
        	launcherChild.launchDockApp(1);
        	return;
        }
        if(i == R.id.mBtnDown2)
        {
        	launcherChild.launchDockApp(2);
        	return;
        }
        if(i == R.id.mBtnDown3)
        {
        	launcherChild.launchDockApp(3);
        	return;
        }
        if(i == R.id.mBtnDown4)
        {
        	launcherChild.launchDockApp(4);
        	return;
        }
        if(i == R.id.mBtnDown5)
        {
        	launcherChild.launchDockApp(5);
        	return;
        }
        if(i == R.id.mBtnArrowL)
        {
            // sdCardConnected is cleared before paging with the arrows.
            LauncherShare.sdCardConnected = false;
            // The left arrow steps back with wraparound: from page 1 the decrement gives 0, which
            // is replaced by 7, so the pages cycle 3, 2, 1, 7, 6. A startPage of 0 or below leaves
            // the page unchanged.
            if(launcherChild.startPage > 0)
            {
                launcherChild.startPage--;
                if(launcherChild.startPage == 0)
                {
                    launcherChild.startPage = 7;
                }
                launcherChild.showPage(launcherChild.startPage);
            }
            return;
        }
        if(i == R.id.mBtnArrowR)
        {
            LauncherShare.sdCardConnected = false;
            // The right arrow steps forward with wraparound: from page 7 the increment gives 8,
            // which becomes 1. A startPage of 8 or more is left unchanged.
            if(launcherChild.startPage < 8)
            {
                launcherChild.startPage++;
                if(launcherChild.startPage == 8)
                {
                    launcherChild.startPage = 1;
                }
                launcherChild.showPage(launcherChild.startPage);
            }
            return;
        } else
        {
        	return;
        }
    }
}
