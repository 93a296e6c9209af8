/*
 * Keeps launcherChild.startPage in step with the ViewPager. Positions 0 and 8 act as wrap markers
 * that map to pages 7 and 1. Positions 1 to 7 pass through unchanged, and then showPage is called.
 */
package com.belnotia.interactive.launcher;

final class ChildPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener{
	final LauncherChild launcherChild;
    ChildPageChangeListener(LauncherChild child)
    {
    	launcherChild = child;
    }

    @Override
    public final void onPageSelected(int page)
    {
    	launcherChild.startPage = page;
        if (launcherChild.startPage == 0)
        {
        	launcherChild.startPage = 7;
        }
        else
        if (launcherChild.startPage == 8)
        {
        	launcherChild.startPage = 1;
        }
        launcherChild.showPage(launcherChild.startPage);
    }

    @Override
    public final void onPageScrolled(int page, float offset, int offsetPixels)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }
}
