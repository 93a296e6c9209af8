/*
 * Handles touches on the TimeControl screen. The save and cancel buttons get pressed and released
 * backgrounds, and two finger areas act as on/off switches for scEnabled and gcEnabled. On down
 * and move events, once the finger goes past one side of a finger area, its cursor snaps to that
 * end of its scroll bar. The finger area is then moved so it stays centred on the cursor. Every
 * path returns false, so the view's own handling still runs.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class TimeControlTouchListener  implements View.OnTouchListener {
	
	final TimeControl control;
	  
	TimeControlTouchListener(TimeControl control) {
	      this.control = control;
	  }

  public final boolean onTouch(View view, MotionEvent motionEvent)
  {
      Drawable localDrawable;
      // x is relative to the touched view, so a negative value means left of the finger area and a
      // value above its width means right of it.
      int xCoordinate = (int)motionEvent.getX();
      motionEvent.getY();
      AbsoluteLayout.LayoutParams cursorLayoutParams;
      AbsoluteLayout.LayoutParams fingerAreaLayoutParams;
      switch (motionEvent.getAction())
      {
          // A button press breaks out of both switches and reaches the finger-area checks below,
          // which match neither button and change nothing.
          case MotionEvent.ACTION_DOWN :
          switch (view.getId())
          {
              case R.id.btnSave:
              localDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140));
              view.setBackgroundDrawable(localDrawable);
              break;
              case R.id.btnCancel:
              localDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91));
              view.setBackgroundDrawable(localDrawable);
              break;
          }
          break;
          case MotionEvent.ACTION_CANCEL :
          // Up and cancel return at once, so a release never moves a cursor.
          case MotionEvent.ACTION_UP :
          switch (view.getId())
          {
              case R.id.btnSave:
              localDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139));
              view.setBackgroundDrawable(localDrawable);
              break;
              case R.id.btnCancel:
              localDrawable = new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90));
              view.setBackgroundDrawable(localDrawable);
              return false;
          }
          return false;
          // Move events fall through to the finger-area logic, which is what lets a drag flip a
          // switch.
          case MotionEvent.ACTION_MOVE :
          break;
          // Other actions return before any layout change.
          default:
          return false;
      }
      // On down and move: dragging past the left end switches the control on, past the right end switches it off
      if (R.id.vFingerAreaSC == view.getId())
      {
          cursorLayoutParams = (AbsoluteLayout.LayoutParams)this.control.cursorSCView.getLayoutParams();
          fingerAreaLayoutParams = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
          // When the finger stays inside the area, neither branch runs, so the cursor keeps its
          // last x and is only laid out again.
          if (xCoordinate < 0)
          {
              this.control.scEnabled = true;
              cursorLayoutParams.x = this.control.findViewById(R.id.btnScrollBarSC).getLeft();
          }
          else if (xCoordinate > fingerAreaLayoutParams.width)
          {
              this.control.scEnabled = false;
              // The cursor's right edge meets the bar's right edge; for example, a bar right of
              // 300 and a cursor width of 40 put x at 260.
              cursorLayoutParams.x = this.control.findViewById(R.id.btnScrollBarSC).getRight() - cursorLayoutParams.width;
          }
          // layout() places the cursor at once, and the edited layout params hold the same
          // position for later layout passes.
          this.control.cursorSCView.layout(cursorLayoutParams.x, cursorLayoutParams.y, cursorLayoutParams.x + cursorLayoutParams.width, cursorLayoutParams.y + cursorLayoutParams.height);
          // Example: cursor x 260, area width 80 and cursor width 40 give area x 260 - 20 = 240.
          // The area then spans 240 to 320 around the cursor's 260 to 300.
          fingerAreaLayoutParams.x = cursorLayoutParams.x - (fingerAreaLayoutParams.width - cursorLayoutParams.width) / 2;
          int l = fingerAreaLayoutParams.x;
          int t = fingerAreaLayoutParams.y;
          int r = fingerAreaLayoutParams.x + fingerAreaLayoutParams.width;
          int b = fingerAreaLayoutParams.y + fingerAreaLayoutParams.height;
          view.layout(l, t, r, b);
      }
      else if (R.id.vFingerAreaGC == view.getId())
      {
          // Same steps as the SC area, applied to the GC cursor, its bar and gcEnabled.
          cursorLayoutParams = (AbsoluteLayout.LayoutParams)this.control.cursorGCView.getLayoutParams();
          fingerAreaLayoutParams = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
          if (xCoordinate < 0)
          {
              this.control.gcEnabled = true;
              cursorLayoutParams.x = this.control.findViewById(R.id.btnScrollBarGC).getLeft();
          }
          else if (xCoordinate > fingerAreaLayoutParams.width)
          {
              this.control.gcEnabled = false;
              cursorLayoutParams.x = this.control.findViewById(R.id.btnScrollBarGC).getRight() - cursorLayoutParams.width;
          }
          this.control.cursorGCView.layout(cursorLayoutParams.x, cursorLayoutParams.y, cursorLayoutParams.x + cursorLayoutParams.width, cursorLayoutParams.y + cursorLayoutParams.height);
          fingerAreaLayoutParams.x = cursorLayoutParams.x - (fingerAreaLayoutParams.width - cursorLayoutParams.width) / 2;
          int l = fingerAreaLayoutParams.x;
          int t = fingerAreaLayoutParams.y;
          int r = fingerAreaLayoutParams.x + fingerAreaLayoutParams.width;
          int b = fingerAreaLayoutParams.y + fingerAreaLayoutParams.height;
          view.layout(l, t, r, b);
      }
      return false;
  }
  
}
