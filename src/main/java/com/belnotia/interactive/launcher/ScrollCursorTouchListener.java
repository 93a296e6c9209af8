/*
 * Lets the user drag DialogAddIcon's scroll thumb or its larger bar cursor to scroll the grid. A
 * down event records where the grabbed view was touched. Each move shifts the thumb by the
 * finger's travel, clamps it to the track, turns its position into a grid item to select and, for
 * cursor drags, lays the cursor out around the thumb again.
 */
package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

final class ScrollCursorTouchListener
  implements View.OnTouchListener
{
  final DialogAddIcon dialog;

  ScrollCursorTouchListener(DialogAddIcon dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    int touchY = (int)event.getY();
    boolean handled;
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      // Remember where the drag started on the touched view
      if (view.getId() == R.id.mIvScrollIcon)
        this.dialog.iconGrabY = touchY;
      else if (view.getId() == R.id.btnBarCursor)
        this.dialog.cursorGrabY = touchY;
      // Only the down event is consumed; moves and every other action return false below.
      handled = true;
    }
    else
    {
      if ((event.getAction() == MotionEvent.ACTION_MOVE) && ((R.id.mIvScrollIcon == view.getId()) || (R.id.btnBarCursor == view.getId())))
      {
        AbsoluteLayout.LayoutParams thumbParams = (AbsoluteLayout.LayoutParams)this.dialog.scrollIcon.getLayoutParams();
        // getY() is relative to the touched view, which moves with the thumb, so adding touchY
        // minus the grab offset to the current y moves the thumb by the finger's travel.
        if (R.id.btnBarCursor == view.getId())
          thumbParams.y = touchY + thumbParams.y - this.dialog.cursorGrabY;
        else
          thumbParams.y = touchY + thumbParams.y - this.dialog.iconGrabY;
        // Clamped to trackTop .. trackTop + scrollHeight, e.g. trackTop 50 and scrollHeight 140
        // keep y within 50 to 190.
        if (thumbParams.y > this.dialog.trackTop + this.dialog.scrollHeight)
          thumbParams.y = this.dialog.trackTop + this.dialog.scrollHeight;
        if (thumbParams.y < this.dialog.trackTop)
          thumbParams.y = this.dialog.trackTop;
        int rows = (this.dialog.adapter.getCount() + 3) / 4;
        // Nothing moves when all rows fit, and scrollHeight > 0 keeps the division below from
        // dividing by zero.
        if ((rows > this.dialog.visibleRows) && (this.dialog.scrollHeight > 0))
        {
          this.dialog.scrollIcon.layout(thumbParams.x, thumbParams.y, thumbParams.x + thumbParams.width, thumbParams.y + thumbParams.height);
          // Map the thumb position to the first visible grid item (4 items per row)
          int position = (thumbParams.y - this.dialog.trackTop) * 4 * (rows - this.dialog.visibleRows) / this.dialog.scrollHeight;
          this.dialog.gridView.setSelection(position);
          if (R.id.btnBarCursor == view.getId())
          {
            AbsoluteLayout.LayoutParams cursorParams = (AbsoluteLayout.LayoutParams)this.dialog.barCursor.getLayoutParams();
            // Same 80-pixel minimum cursor height as in DialogAddIconScrollListener; here the
            // cursor is re-laid only while it is the view being dragged.
            if (this.dialog.thumbHeight < 80)
            {
              cursorParams.y = thumbParams.y - (80 - thumbParams.height) / 2;
              cursorParams.height = 80;
            }
            else
            {
              cursorParams.y = thumbParams.y;
              cursorParams.height = thumbParams.height;
            }
            Button cursor = this.dialog.barCursor;
            int left = cursorParams.x;
            int top = cursorParams.y;
            int right = cursorParams.x + cursorParams.width;
            int bottom = cursorParams.y + cursorParams.height;
            cursor.layout(left, top, right, bottom);
          }
        }
      }
      handled = false;
    }
    return handled;
  }
}
