/*
 * Shows pressed and released backgrounds on the TimeOverDialog cancel button: theme bitmap 137 on
 * down, and 136 on up or cancel. The image goes to the dialog's cancelButton field rather than the
 * touched view. Every path returns false, so the view's click handling still runs.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class TimeOverDialogTouchListener implements View.OnTouchListener {
	
	final TimeOverDialog dialog;
	  
	TimeOverDialogTouchListener(TimeOverDialog dialog) {
	        this.dialog = dialog;
	  }

  public final boolean onTouch(View view, MotionEvent motionEvent)
  {
      switch (motionEvent.getAction())
      {
          case MotionEvent.ACTION_DOWN :
          switch (view.getId())
          {
              case R.id.btnCancel:
              Drawable localDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(137));
              this.dialog.cancelButton.setBackgroundDrawable(localDrawable);
              break;
          }
          return false;
          case MotionEvent.ACTION_CANCEL :
          // Cancel is grouped with up so an aborted press still restores the released image.
          case MotionEvent.ACTION_UP :
          switch (view.getId())
          {
              case R.id.btnCancel:
              Drawable localDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136));
              this.dialog.cancelButton.setBackgroundDrawable(localDrawable);
              break;
          }
          return false;
      }
      return false;
  }
  
}
