/*
 * Finishes start-up on the thread that owns this handler. When LauncherChildLoadThread reports
 * success with arg1 equal to 1, it hides the loading views, sets the help dialog's starting
 * values, builds the main screen and pager, and shows launcherChild.startPage. Any other arg1
 * leaves the loading views in place.
 */
package com.belnotia.interactive.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LauncherChildHandler extends Handler{

	final LauncherChild launcherChild;
	LauncherChildHandler(LauncherChild theLauncherChild)
	{
		launcherChild = theLauncherChild;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		int loadCondition = message.arg1;
		if(loadCondition == 1)
		{
			launcherChild.loadingImage.clearAnimation();
			launcherChild.loadingImage.setVisibility(View.INVISIBLE);
			launcherChild.middleIcon.setVisibility(View.INVISIBLE);
			launcherChild.background.setVisibility(View.INVISIBLE);
			launcherChild.loadingStatusBg.setVisibility(View.INVISIBLE);
			launcherChild.loadingProfileText.setVisibility(View.INVISIBLE);
			DialogSetHelp.helpIndex = 23;
			DialogSetHelp.initialCode = 27;
			// The screen and the pager are both built before showPage runs.
			launcherChild.setupMainScreen();
			launcherChild.setupPager();
			launcherChild.showPage(launcherChild.startPage);
		}
	}
}
