/*
 * Gives press feedback for the DialogAddIcon toolbar buttons by swapping the background of the
 * constructor's view between two theme bitmaps per button: Exit 89/88, Add 79/78, Camera 130/129,
 * OK 137/136 and the up arrow 114/113. The first bitmap is used on press and the second on release
 * or cancel. Only the touched view's id chooses the pair; the view that gets the bitmap is always
 * the one passed in.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class DialogAddIconTouchListener
  implements View.OnTouchListener
{
  final DialogAddIcon dialog;
  private final View view;

  DialogAddIconTouchListener(DialogAddIcon dialog, View view)
  {
    this.dialog = dialog;
    this.view = view;
  }

  @Override
  public final boolean onTouch(View touchedView, MotionEvent event)
  {
    int id = touchedView.getId();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      if (id == R.id.mIvExit)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(89)));
        break;
      }
      if (id == R.id.mIvAdd)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(79)));
        break;
      }
      if (id == R.id.mIvCamera)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(130)));
        break;
      }
      if (id == R.id.mIvOk)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(137)));
        break;
      }
      if (id == R.id.mIvArrowUp)
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(114)));
      break;
    // Cancel restores the released bitmap too, so dragging off a button does not leave it looking
    // pressed.
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      if (id == R.id.mIvExit)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
        break;
      }
      if (id == R.id.mIvAdd)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(78)));
        break;
      }
      if (id == R.id.mIvCamera)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(129)));
        break;
      }
      if (id == R.id.mIvOk)
      {
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(136)));
        break;
      }
      if (id == R.id.mIvArrowUp)
        this.view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(113)));
      break;
    default:
      break;
    }
    // Returning false leaves the tap for the click listeners on the same view.
    return false;
  }
}
