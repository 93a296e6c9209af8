package com.belnotia.interactive.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Touches on ContentFilteringParameters: a touch on one of the six marks (two columns of three)
 * picks that filter level and moves the selected marker onto it, mark 5 being the custom level
 * (strictMode); dragging the finger area past the left or right end of the keyword switch moves
 * the switch to that side, as TimeControl's switches do; the four buttons show their pressed
 * images. Returning false lets the buttons' clicks through.
 */
final class ContentFilteringTouchListener implements View.OnTouchListener {
	final ContentFilteringParameters screen;

	ContentFilteringTouchListener(ContentFilteringParameters screen) {
		this.screen = screen;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int id = view.getId();
		boolean down = event.getAction() == MotionEvent.ACTION_DOWN;
		boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
		if (id == R.id.btnSave) {
			if (down || up)
				view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(down ? 140 : 139)));
		} else if (id == R.id.btnCancel) {
			if (down || up)
				view.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(down ? 91 : 90)));
		} else if (id == R.id.btnDefineBlockedURLs || (id == R.id.btnDefineCustomFilter && screen.strictMode)) {
			if (down)
				view.setBackgroundResource(R.drawable.key_rectangle_purple_on);
			else if (up)
				view.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		} else if (id == R.id.vFingerArea) {
			int x = (int) event.getX();
			if (x < 0)
				moveSwitch(true);
			else if (x > view.getLayoutParams().width)
				moveSwitch(false);
			return true;
		} else if (down) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			for (int i = 0; i < screen.selectionMarks.length; i++) {
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) screen.selectionMarks[i].getLayoutParams();
				if (x >= lp.x && x < lp.x + lp.width && y >= lp.y && y < lp.y + lp.height) {
					selectLevel(i, lp);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The marker sits markOffset right of and below its mark, as onCreate places it.
	 */
	private void selectLevel(int index, AbsoluteLayout.LayoutParams mark) {
		ContentFilteringParameters.selectedIndex = index;
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) screen.selectedMark.getLayoutParams();
		lp.x = mark.x + screen.markOffset;
		lp.y = mark.y + screen.markOffset;
		screen.selectedMark.setLayoutParams(lp);
		screen.strictMode = (5 == index);
		screen.customFilterButton.setBackgroundResource(screen.strictMode
				? R.drawable.key_rectangle_purple_off : R.drawable.key_rectangle_purple_grey);
	}

	/**
	 * Puts the cursor 1 px inside the chosen end of its bar and centres the finger area on it, as
	 * onCreate does.
	 */
	private void moveSwitch(boolean left) {
		ContentFilteringParameters.scrollBarOnLeft = left;
		AbsoluteLayout.LayoutParams bar = (AbsoluteLayout.LayoutParams) screen.findViewById(R.id.btnScrollBarBG).getLayoutParams();
		AbsoluteLayout.LayoutParams cursor = (AbsoluteLayout.LayoutParams) screen.scrollBarCursor.getLayoutParams();
		cursor.x = left ? bar.x + 1 : bar.x + bar.width - cursor.width - 1;
		screen.scrollBarCursor.setLayoutParams(cursor);
		AbsoluteLayout.LayoutParams finger = (AbsoluteLayout.LayoutParams) screen.fingerArea.getLayoutParams();
		finger.x = cursor.x - (finger.width - cursor.width) / 2;
		screen.fingerArea.setLayoutParams(finger);
	}
}
