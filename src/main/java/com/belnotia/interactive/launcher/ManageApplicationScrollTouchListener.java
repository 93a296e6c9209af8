/*
 * Gives press feedback to the screen's buttons and lets the user drag the list's scroll-bar
 * cursor. DOWN swaps each button to its pressed image and UP or CANCEL restores it; for the two
 * cursor views DOWN only records the grab Y. MOVE shifts scrollBarCursorButton by the distance
 * from that grab point, clamps it to the track, and scrolls appListView to the matching row.
 * Returning false lets the views' own click handling run afterwards, so the click listener still
 * receives the taps.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class ManageApplicationScrollTouchListener implements View.OnTouchListener {

	final ManageApplication manageApplication;

	ManageApplicationScrollTouchListener(
			ManageApplication manageapplication) {
		manageApplication = manageapplication;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			switch (view.getId()) {
			case R.id.btnCancel:
				manageApplication.cancelButton
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(91)));
				break;

			case R.id.btnSave:
				manageApplication.saveButton
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(140)));
				break;

			case R.id.btnBarCursor:
				// getY is relative to the touched view, so this grab offset stays valid while the
				// view itself moves under the finger.
				manageApplication.cursorGrabY = (int) motionevent.getY();
				break;

			case R.id.btnScrollBarCursor:
				manageApplication.iconGrabY = (int) motionevent.getY();
				break;

			case R.id.btnSelectAll:
			case R.id.btnDeselectAll:
			case R.id.btnScreenLayout:
			case R.id.btnResetApp:
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
				break;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			switch (view.getId()) {
			case R.id.btnCancel:
				manageApplication.cancelButton
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(90)));
				break;

			case R.id.btnSave:
				manageApplication.saveButton
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(139)));
				break;

			case R.id.btnSelectAll:
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				break;

			case R.id.btnDeselectAll:
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				break;

			case R.id.btnScreenLayout:
			case R.id.btnResetApp:
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
				break;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (R.id.btnScrollBarCursor == view.getId()
					|| R.id.btnBarCursor == view.getId()) {
				int i = (int) motionevent.getY();
				// A MOVE with the same Y as the stored press Y of the dragged view changes
				// nothing, so it is skipped.
				if (i == (R.id.btnBarCursor == view.getId() ? manageApplication.cursorGrabY
						: manageApplication.iconGrabY))
					break;
				android.widget.AbsoluteLayout.LayoutParams iconParams = (android.widget.AbsoluteLayout.LayoutParams) manageApplication.scrollBarCursorButton
						.getLayoutParams();
				// Either cursor moves the same scrollBarCursorButton by the finger's travel:
				// grabbed at 10 and now at 25, y grows by 15.
				if (R.id.btnBarCursor == view.getId())
					iconParams.y = i - manageApplication.cursorGrabY
							+ iconParams.y;
				else
					iconParams.y = i - manageApplication.iconGrabY
							+ iconParams.y;
				// The top limit is cellHeight, and the bottom limit keeps the cursor's lower edge
				// on the bottom of the scroll-bar background.
				if (iconParams.y < manageApplication.cellHeight)
					iconParams.y = manageApplication.cellHeight;
				View view1 = manageApplication
						.findViewById(R.id.btnScrollBarBG);
				if (iconParams.y > view1.getBottom() - iconParams.height)
					iconParams.y = view1.getBottom() - iconParams.height;
				manageApplication.scrollBarCursorButton.layout(iconParams.x,
						iconParams.y, iconParams.x + iconParams.width,
						iconParams.y + iconParams.height);
				// Map the cursor position to the first visible list row
				int j = (iconParams.y - manageApplication.cellHeight)
						* (ManageApplication.appAdapter.getCount() - manageApplication.visibleRows)
						/ manageApplication.listHeight;
				// This inverts the scroll listener's formula: with y 150 past cellHeight, 40
				// items, 10 visible rows and listHeight 300, row 150 * 30 / 300 = 15 is selected.
				manageApplication.appListView.setSelection(j);
				// When the bar cursor is the dragged view, it is laid out again around the new
				// icon position. As in the scroll listener, it is widened to 80 and centred when
				// scrollBarHeight is under 80.
				if (R.id.btnBarCursor == view.getId()) {
					android.widget.AbsoluteLayout.LayoutParams cursorParams = (android.widget.AbsoluteLayout.LayoutParams) manageApplication.barCursorButton
							.getLayoutParams();
					if (manageApplication.scrollBarHeight < 80) {
						cursorParams.y = iconParams.y
								- (80 - iconParams.height) / 2;
						cursorParams.height = 80;
					} else {
						cursorParams.y = iconParams.y;
						cursorParams.height = iconParams.height;
					}
					manageApplication.barCursorButton.layout(cursorParams.x,
							cursorParams.y, cursorParams.x
									+ cursorParams.width, cursorParams.y
									+ cursorParams.height);
				}
			}
			break;
		}
		return false;
	}
}
