/*
 * Keeps DialogAddIcon's custom scroll bar in step with its four-column grid. On each scroll it
 * turns item counts into row counts, places the thumb (scrollIcon) along the track and lays out
 * the larger barCursor around it. When all rows fit on screen, the three bar views are hidden
 * instead.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;

final class DialogAddIconScrollListener
  implements AbsListView.OnScrollListener
{
  final DialogAddIcon dialog;

  DialogAddIconScrollListener(DialogAddIcon dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Counts round up to whole rows of four, e.g. 9 items give (9 + 3) / 4 = 3 rows.
    int firstRow = (firstVisibleItem + 3) / 4;
    int totalRows = (totalItemCount + 3) / 4;
    int visibleRows = (visibleItemCount + 3) / 4;
    if (totalRows > this.dialog.visibleRows)
    {
      // Requiring totalRows != visibleRows keeps the divisor below from being zero.
      if ((totalRows > 0) && (visibleRows > 0) && (totalRows != visibleRows))
      {
        // Move the scroll thumb and the bar cursor to match the grid position
        AbsoluteLayout.LayoutParams thumbParams = (AbsoluteLayout.LayoutParams)this.dialog.scrollIcon.getLayoutParams();
        // E.g. 10 rows, 3 visible, scrollHeight 140 and firstRow 7 give 7 * 140 / 7 = 140 below
        // trackTop, the end of the track.
        thumbParams.y = firstRow * this.dialog.scrollHeight / (totalRows - visibleRows) + this.dialog.trackTop;
        this.dialog.scrollIcon.layout(thumbParams.x, thumbParams.y, thumbParams.x + thumbParams.width, thumbParams.y + thumbParams.height);
        AbsoluteLayout.LayoutParams cursorParams = (AbsoluteLayout.LayoutParams)this.dialog.barCursor.getLayoutParams();
        // When thumbHeight is under 80, the cursor is 80 high and centred on the thumb, e.g. a
        // 40-high thumb at y 100 puts the cursor at 100 - 20 = 80.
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
        this.dialog.scrollBackground.setVisibility(View.VISIBLE);
        this.dialog.scrollIcon.setVisibility(View.VISIBLE);
        this.dialog.barCursor.setVisibility(View.VISIBLE);
      }
    }
    else if (this.dialog.scrollBackground != null)
    {
      this.dialog.scrollBackground.setVisibility(View.INVISIBLE);
      this.dialog.scrollIcon.setVisibility(View.INVISIBLE);
      this.dialog.barCursor.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * No action is needed here; every position is set in onScroll.
   */
  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
