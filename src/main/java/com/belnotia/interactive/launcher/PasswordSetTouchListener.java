/*
 * Gives press feedback on the password-setup screen of Parentpasswordset and switches between
 * gesture and text-only modes on touch-down. On down, the two large images change mode, moving
 * gesture points between LauncherShare.profile and the activity's gestures field, and buttons
 * switch to their pressed background; up or cancel restores it. It always returns false, so the
 * event is not consumed and the views' click listeners still run.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class PasswordSetTouchListener implements OnTouchListener
{
	final Parentpasswordset activity;
	/**
	 * Back, cancel and OK repaint this view, given at construction, rather than the touched view
	 * v.
	 */
	private final View pressedView;

	PasswordSetTouchListener(Parentpasswordset activity, View other)
	{
		this.activity = activity;
		pressedView = other;
	}

	public final boolean onTouch(View v, MotionEvent e)
	{
		int viewId = v.getId();
		// Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change anything, cancel as up does; moves
		// fall through to default.
		switch(e.getAction())
		{
			default:
				break;
			case MotionEvent.ACTION_DOWN:
				if(viewId == R.id.mImgGestureBig)
				{
					activity.gestureImage.setVisibility(View.VISIBLE);
					activity.txOnlyImage.setVisibility(View.GONE);
					activity.defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
					activity.defineGestureButton.setEnabled(true);
					// A saved gesture string of at least six characters counts as present: its
					// points are restored from activity.gestures before loadGesture; otherwise OK
					// is disabled and repainted.
					if(LauncherShare.profile.gesture != null && LauncherShare.profile.gesture.length() >= 6)
					{
						LauncherShare.profile.gesturePoints = activity.gestures;
						Parentpasswordset.loadGesture();
					}
					else
					{
						activity.okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
						activity.okButton.setEnabled(false);
					}
					activity.pwGraphBgImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(51)));
				}
				if(viewId == R.id.mImgTxOnlyBig)
				{
					activity.txOnlyImage.setVisibility(View.VISIBLE);
					activity.gestureImage.setVisibility(View.GONE);
					activity.defineGestureButton.setEnabled(false);
					activity.defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
					// okButton is reassigned here, so later uses see the view returned by
					// setupActiveOkButton.
					activity.okButton = Parentpasswordset.setupActiveOkButton(activity);
					activity.okButton.setEnabled(true);
					// gestures keeps a reference to the same list object that is cleared next, not
					// a copy.
					activity.gestures = LauncherShare.profile.gesturePoints;
					LauncherShare.profile.gesturePoints.clear();
					activity.pwGraphBgImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(52)));
				}
				// Button press feedback is a separate else-if chain, checked after the two mode
				// images, so a touch on one of those images changes mode only.
				if(viewId == R.id.mReback)
				{
					pressedView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91)));
				} else if (viewId == R.id.mBtnCancel) {
					pressedView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(91)));
				} else if (viewId == R.id.mBtnOk) {
					pressedView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140)));
				} else if (viewId == R.id.mBtnClearGesture) {
					activity.clearGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_on);
				} else if (viewId == R.id.mBtnDefineGest) {
					activity.defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_on);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if(viewId == R.id.mReback)
				{
					pressedView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
				} else if (viewId == R.id.mBtnCancel) {
					pressedView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(90)));
				} else if (viewId == R.id.mBtnOk) {
					pressedView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
				} else if (viewId == R.id.mBtnClearGesture) {
					activity.clearGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				} else if (viewId == R.id.mBtnDefineGest) {
					activity.defineGestureButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				}
				break;
		}
		return false;
	}
	
}
