/*
 * Swaps the background of the view given to the constructor while the view with id mReback is
 * pressed: theme bitmap 87 on press, 86 on release or cancel.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class CreditsTouchListener2
  implements View.OnTouchListener
{
  final Credits credits;
  private final View view;

  CreditsTouchListener2(Credits credits, View view)
  {
    this.credits = credits;
    this.view = view;
  }

  @Override
  public final boolean onTouch(View touchedView, MotionEvent event)
  {
    int id = touchedView.getId();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      if (id == R.id.mReback)
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(87)));
      break;
    // Cancel is treated like release so the pressed look is cleared when the gesture leaves the
    // button.
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      if (id == R.id.mReback)
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86)));
      break;
    default:
      break;
    }
    // Returning false leaves the event unconsumed so click handling on the same view still runs.
    return false;
  }
}
