/*
 * Gives pressed feedback for the CustomerService buttons. The back button swaps between theme
 * bitmaps 87 and 86, and the four link buttons swap between the purple on and off rectangle
 * drawables. The background always goes to the view given to the constructor, not to the touched
 * view, so an instance only ever changes that one view, whichever id triggers it.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class CustomerServiceTouchListener
  implements View.OnTouchListener
{
  final CustomerService service;
  private final View view;

  CustomerServiceTouchListener(CustomerService service, View view)
  {
    this.service = service;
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
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(87)));
        break;
      }
      if (id == R.id.mBtnVisitWeb)
      {
        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
        break;
      }
      if (id == R.id.mBtnContact)
      {
        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
        break;
      }
      if (id == R.id.mBtnSugFea)
      {
        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
        break;
      }
      if (id == R.id.mBtnCredits)
        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
      break;
    // Cancel is treated like release so the pressed look is cleared when the finger slides off the
    // button.
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      if (id == R.id.mReback)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(86)));
        break;
      }
      if (id == R.id.mBtnVisitWeb)
      {
        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
        break;
      }
      if (id == R.id.mBtnContact)
      {
        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
        break;
      }
      if (id == R.id.mBtnSugFea)
      {
        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
        break;
      }
      if (id == R.id.mBtnCredits)
        this.view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
      break;
    default:
      break;
    }
    // Returning false lets the button's click listener still receive the tap.
    return false;
  }
}
