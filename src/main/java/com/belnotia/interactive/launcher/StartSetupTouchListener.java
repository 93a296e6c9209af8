/*
 * Swaps the pressed and released backgrounds of the StartSetup start and exit buttons as a touch
 * goes down and then up. Each change goes to the button passed at construction; the touched view's
 * id only chooses the image. Every path returns false, so the view's own handling, including click
 * listeners, still runs.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class StartSetupTouchListener implements View.OnTouchListener {
	
  	  final StartSetup activity;
  	  
  	  private final Button button;
  	  
      StartSetupTouchListener(StartSetup activity, Button button) {
          this.activity = activity;
          this.button = button;
      }

      public final boolean onTouch(View view, MotionEvent event)
      {
          int clickId = view.getId();
          switch (event.getAction())
          {
              case MotionEvent.ACTION_DOWN :
                  if (clickId == R.id.mBtnStartSetup)
                  {
                      // The start button uses drawable resources, while the exit button uses theme
                      // bitmaps 91 when pressed and 90 when released.
                      this.button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
                      break;
                  }
                  if (clickId == R.id.mBtnExit)
                  {
                      Drawable momDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91));
                      this.button.setBackgroundDrawable(momDrawable);
                      return false;
                  }
                  break;
              case MotionEvent.ACTION_CANCEL :
              // CANCEL shares UP's branch, so a press dragged off the button still restores the
              // released image.
              case MotionEvent.ACTION_UP :
                  if (clickId == R.id.mBtnStartSetup)
                  {
                      this.button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                  }
                  else if (clickId == R.id.mBtnExit)
                  {
                      Drawable momDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90));
                      this.button.setBackgroundDrawable(momDrawable);
                  }
                  break;
          }
          return false;
      }
  
}
