/*
 * On a touch down, hides the soft keyboard of the input dialog's edit field. In mode 10 it also
 * maps the touch height to one of four checkbox rows, records the row in the static selectedIndex
 * and moves the highlight to it.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;

final class DialogInputKeyboardTouch implements View.OnTouchListener {
	
	final DialogInput1 dialog;
	
	DialogInputKeyboardTouch(final DialogInput1 scope) {
		dialog = scope;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (dialog.editField != null) {
				InputMethodManager mgr = (InputMethodManager)dialog.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(dialog.editField.getWindowToken(), 0);
			}
			
			if (10 == DialogInput1.mode) {
				AbsoluteLayout.LayoutParams highLightParams = (AbsoluteLayout.LayoutParams)dialog.selectedHighlight.getLayoutParams();
				
				final int x = (int)event.getX();
				final int y = (int)event.getY();
				
				if ((x >= dialog.background.getLeft()) && (x <= dialog.background.getRight())) {
					int i;
					// The first row whose top-to-bottom span holds y wins, and a touch between
					// rows or outside the background's sides changes nothing. Rows are 1-based: a
					// hit on checkBoxes[2] gives selectedIndex 3.
					for (i = 0;i < 4;i ++) {
						if ((y >= dialog.checkBoxes[i].getTop()) && (y <= dialog.checkBoxes[i].getBottom())) {
							DialogInput1.selectedIndex = i + 1;
							highLightParams.y = dialog.checkBoxes[i].getTop() + dialog.rowOffset;
							
							dialog.selectedHighlight.layout(highLightParams.x, highLightParams.y, highLightParams.x + highLightParams.width, highLightParams.y + highLightParams.height);
							
							break;
						}
					}
				}
			}
		}
		
		return false;
	}
}
