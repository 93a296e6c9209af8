/*
 * Gives the adjust, cancel and save buttons of TimeSettings pressed and released backgrounds from
 * theme bitmaps, set on the touched view itself. Down sets 120, 91 and 140, and up or cancel
 * restores 119, 90 and 139. Unknown ids change nothing, and every event returns false, so the
 * view's click handling still runs.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class TimeSettingsTouchListener  implements View.OnTouchListener {
	
	final TimeSettings settings;
	  
	TimeSettingsTouchListener(TimeSettings settings) {
	        this.settings = settings;
	  }
	
  public final boolean onTouch(View view,  MotionEvent motionEvent)
  {
      motionEvent.getX();
      motionEvent.getY();
      switch (motionEvent.getAction())
      {
          case MotionEvent.ACTION_DOWN :
          switch (view.getId())
          {
              case R.id.btnAdjust:
              Drawable momDrawable1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(120));
              view.setBackgroundDrawable(momDrawable1);
              break;
              case R.id.btnCancel:
              Drawable momDrawable2 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91));
              view.setBackgroundDrawable(momDrawable2);
              break;
              case R.id.btnSave:
              Drawable momDrawable3 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140));
              view.setBackgroundDrawable(momDrawable3);
              break;
          }
          break;
          case MotionEvent.ACTION_CANCEL :
          // Cancel is handled like up, so a press that leaves the button still gets its released
          // image back.
          case MotionEvent.ACTION_UP :
          switch (view.getId())
          {
              case R.id.btnAdjust:
              Drawable momDrawable1 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(119));
              view.setBackgroundDrawable(momDrawable1);
              break;
              case R.id.btnCancel:
              Drawable momDrawable2 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90));
              view.setBackgroundDrawable(momDrawable2);
              break;
              case R.id.btnSave:
              Drawable momDrawable3 = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139));
              view.setBackgroundDrawable(momDrawable3);
              break;
          }
          break;
      }
      return false;
  } 
}
