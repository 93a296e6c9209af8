/*
 * Loads the launcher child's data on a background thread. It applies filters, loads the installed
 * apps, the layout and the theme, and on the first load only it also loads themes and reads screen
 * metrics; then it marks the child ready. Afterwards it always sends launcherChild.message to
 * launcherChild.handler, with arg1 set to 1 when ready equals 1 and 0 otherwise, so the handler
 * hears back even after an exception.
 */
package com.belnotia.interactive.launcher;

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
            InternetAccess.applyFilters(false);
            // The catalog of installed apps must exist before the layout looks its entries up.
            launcherChild.loadInstalledApps();
            launcherChild.loadLayout();
            ThemeState.backgroundIndex = LauncherShare.settings.themeIndex;
            LauncherShare.loadTheme(launcherChild);
            LauncherShare.saveIconCopy();
            // firstLoad is cleared before the one-time loads, so later runs skip them even if
            // those loads throw.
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
        // If an exception skipped setReady, ready keeps its earlier value and arg1 follows it.
        if(launcherChild.ready == 1)
            launcherChild.message.arg1 = 1;
        else
            launcherChild.message.arg1 = 0;
        launcherChild.handler.sendMessage(launcherChild.message);
    }
}
