package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swaps button images on press and release, and drags the scroll-bar cursor on the
 * ManageApplication screen. It always returns false, so the views' own click handling still runs.
 */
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
				// The press Y is kept as the reference point for deltas in later MOVE events.
				manageApplication.unusedIndex = (int) motionevent.getY();
				break;

			case R.id.btnScrollBarCursor:
				manageApplication.unusedCounter = (int) motionevent.getY();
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
				if (i == (R.id.btnBarCursor == view.getId() ? manageApplication.unusedIndex
						: manageApplication.unusedCounter))
					break;
				android.widget.AbsoluteLayout.LayoutParams layoutparams = (android.widget.AbsoluteLayout.LayoutParams) manageApplication.scrollBarCursorButton
						.getLayoutParams();
				// New position = old y + (current Y - press Y).
				if (R.id.btnBarCursor == view.getId())
					layoutparams.y = i - manageApplication.unusedIndex
							+ layoutparams.y;
				else
					layoutparams.y = i - manageApplication.unusedCounter
							+ layoutparams.y;
				// Clamp y between cellHeight and the bottom of btnScrollBarBG minus the cursor
				// height, so the cursor never leaves the track.
				if (layoutparams.y < manageApplication.cellHeight)
					layoutparams.y = manageApplication.cellHeight;
				View view1 = manageApplication
						.findViewById(R.id.btnScrollBarBG);
				if (layoutparams.y > view1.getBottom() - layoutparams.height)
					layoutparams.y = view1.getBottom() - layoutparams.height;
				manageApplication.scrollBarCursorButton.layout(layoutparams.x,
						layoutparams.y, layoutparams.x + layoutparams.width,
						layoutparams.y + layoutparams.height);
				// Map the cursor position to the first visible list row
				int j = (layoutparams.y - manageApplication.cellHeight)
						* (ManageApplication.appAdapter.getCount() - manageApplication.visibleRows)
						/ manageApplication.listHeight;
				// For example, a cursor 50 px below cellHeight with 100 rows, 10 visible and
				// listHeight 300 gives 50*90/300 = row 15. Integer division truncates.
				manageApplication.appListView.setSelection(j);
				if (R.id.btnBarCursor == view.getId()) {
					android.widget.AbsoluteLayout.LayoutParams layoutparams1 = (android.widget.AbsoluteLayout.LayoutParams) manageApplication.barCursorButton
							.getLayoutParams();
					// Under 80 px the touch target stays 80 tall, centred on the visible cursor. A
					// 40 px cursor puts the target 20 px higher.
					if (manageApplication.scrollBarHeight < 80) {
						layoutparams1.y = layoutparams.y
								- (80 - layoutparams.height) / 2;
						layoutparams1.height = 80;
					} else {
						layoutparams1.y = layoutparams.y;
						layoutparams1.height = layoutparams.height;
					}
					manageApplication.barCursorButton.layout(layoutparams1.x,
							layoutparams1.y, layoutparams1.x
									+ layoutparams1.width, layoutparams1.y
									+ layoutparams1.height);
				}
			}
			break;
		}
		return false;
	}
}
