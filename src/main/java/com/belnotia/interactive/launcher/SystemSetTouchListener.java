/*
 * Gives each button on the SystemSet screen a pressed and a released background: one image is set
 * on down, and the other is restored on up or cancel. Every change goes to the view given at
 * construction rather than to the touched view, so a listener only restyles the view it was built
 * with. Returning false lets the view's click handling still run.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class SystemSetTouchListener implements View.OnTouchListener {
	
	final SystemSet activity;
    
	/**
	 * This is the view whose background changes; the touched view passed to onTouch only supplies
	 * the id.
	 */
	private final View view;

	SystemSetTouchListener(SystemSet activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        int clickId = view.getId();
        // Only DOWN, UP and CANCEL are handled; a cancelled press restores the background as UP does.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN :
                // Theme bitmaps come in pairs, the pressed index set here and its partner restored
                // on release: 87/86, 120/119, 122/121, 126/125 and 124/123.
                if (clickId == R.id.mReback)
                {
                    Drawable momDrawable2 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(87));
                    this.view.setBackgroundDrawable(momDrawable2);
                    break;
                }
                if (clickId == R.id.sysBtnDataTime)
                {
                    Drawable 	trelDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(120));
                    this.view.setBackgroundDrawable(trelDrawable);
                    break;
                }
                if (clickId == R.id.sysBtnDisplay)
                {
                    Drawable forandtDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(122));
                    this.view.setBackgroundDrawable(forandtDrawable);
                    break;
                }
                if (clickId == R.id.sysBtnAccounts)
                {
                    Drawable mappatDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(126));
                    this.view.setBackgroundDrawable(mappatDrawable);
                    break;
                }
                if (clickId == R.id.sysBtnApp)
                {
                    Drawable savetDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(124));
                    this.view.setBackgroundDrawable(savetDrawable);
                    break;
                }
                if (clickId == R.id.sysBtnAnrSet)
                {
       	      	     // This button uses drawable resources instead of theme bitmaps.
       	      	     this.view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
                    break;
                }
                // An unknown id changes nothing.
                break;
            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP :
                if (clickId == R.id.mReback)
                {
                    Drawable momDrawable1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86));
                    this.view.setBackgroundDrawable(momDrawable1);
                    break;
                }
                if (clickId == R.id.sysBtnDataTime)
                {
                    Drawable trelDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(119));
                    this.view.setBackgroundDrawable(trelDrawable);
                    break;
                }
                if (clickId == R.id.sysBtnDisplay)
                {
                    Drawable forandtDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(121));
                    this.view.setBackgroundDrawable(forandtDrawable);
                    break;
                }
                if (clickId == R.id.sysBtnAccounts)
                {
                    Drawable mappatDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(125));
                    this.view.setBackgroundDrawable(mappatDrawable);
                    break;
                }
                if (clickId == R.id.sysBtnApp)
                {
                    Drawable savetDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(123));
                    this.view.setBackgroundDrawable(savetDrawable);
                    break;
                }
                if (clickId == R.id.sysBtnAnrSet)	
                {
       	      	this.view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                    break;
                }
                break;
        }
        // Every path ends here with false, so the event is never consumed.
        return false;
    }

}
