/*
 * Swaps pressed and released backgrounds for the parent, KDI and cancel buttons of TimeOver as a
 * touch goes down and then up or is cancelled. The touched view's id picks which button field on
 * the activity receives the image. False is always returned, so the view's click handling still
 * runs.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class TimeOverTouchListener  implements View.OnTouchListener {
	
	final TimeOver activity;
	  
	TimeOverTouchListener(TimeOver activity) {
	        this.activity = activity;
	  }

  public final boolean onTouch(View view, MotionEvent  motionEvent)
  {
      switch (motionEvent.getAction())
      {
          // Down sets the pressed indices 128, 132 and 87; up and cancel restore 127, 131 and 86.
          case MotionEvent.ACTION_DOWN :
          switch (view.getId())
          {
              case R.id.mParent:
              Drawable parentDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(128));
              this.activity.parentButton.setBackgroundDrawable(parentDrawable);
              break;
              case R.id.mKDI:
              Drawable kdiDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(132));
              this.activity.kdiButton.setBackgroundDrawable(kdiDrawable);
              break;
              case R.id.btnCancel:
              Drawable momDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(87));
              this.activity.cancelButton.setBackgroundDrawable(momDrawable);
              break;
          }
          break;
          case MotionEvent.ACTION_CANCEL :
          case MotionEvent.ACTION_UP :
          switch (view.getId())
          {
              case R.id.mParent:
              Drawable parentDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127));
              this.activity.parentButton.setBackgroundDrawable(parentDrawable);
              break;
              case R.id.mKDI:
              Drawable kdiDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(131));
              this.activity.kdiButton.setBackgroundDrawable(kdiDrawable);
              break;
              case R.id.btnCancel:
              Drawable momDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86));
              this.activity.cancelButton.setBackgroundDrawable(momDrawable);
              break;
          }
          // Unknown ids and other actions leave the backgrounds unchanged.
          break;
      }
      return false;
  }
  
}
