package com.belnotia.interactive.launcher;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Background load for LauncherChild. It always ends by posting message to handler, which only
 * continues when arg1 is 1.
 */
final class LauncherChildLoadThread extends Thread
{
    final LauncherChild launcherChild;
    LauncherChildLoadThread(LauncherChild child)
    {
    	launcherChild = child;
    }

    @Override
    public final void run()
    {
        try
        {
            LinearInterpolator interpolator = new LinearInterpolator();
            launcherChild.animation = new RotateAnimation(0.0F, 360F, 1, 0.5F, 1, 0.5F);
            launcherChild.animation.setDuration(1000L);
            launcherChild.animation.setRepeatCount(-1);
            launcherChild.animation.setRepeatCount(-1);
            launcherChild.animation.setInterpolator(interpolator);
            launcherChild.loadingImage.setAnimation(launcherChild.animation);
            launcherChild.animation.startNow();
            InternetAccess.applyFilters(false);
            launcherChild.loadLayout();
            launcherChild.loadInstalledApps();
            ThemeState.backgroundIndex = LauncherShare.settings.score;
            LauncherShare.loadTheme(launcherChild);
            LauncherShare.saveIconCopy();
            // firstLoad is static, so themes and screen metrics load once per process rather than
            // once per launch.
            if(ManageChild.firstLoad)
            {
                ManageChild.firstLoad = false;
                LauncherShare.loadThemes();
                LauncherShare.readScreenMetrics(launcherChild);
            }
            launcherChild.setReady();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // A failure above is only logged. The message is still sent, and arg1 then depends on
        // whatever ready holds.
        if(launcherChild.ready == 1)
            launcherChild.message.arg1 = 1;
        else
            launcherChild.message.arg1 = 0;
        launcherChild.handler.sendMessage(launcherChild.message);
    }
}
