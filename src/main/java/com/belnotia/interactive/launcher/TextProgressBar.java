/*
 * A progress bar that, after its normal drawing, paints a fixed black text label centred over the
 * bar.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
	private String label = "HP";
	private Paint paint;

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.BLACK);
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(Color.BLACK);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		// Text bounds are relative to the baseline origin, so subtracting their centre from the
		// view centre centres the text. For example, width 200, height 40 and bounds centre (15,
		// -7) give x = 85 and y = 27.
		paint.getTextBounds(label, 0, label.length(), bounds);
		int x = getWidth() / 2 - bounds.centerX();
		int y = getHeight() / 2 - bounds.centerY();
		canvas.drawText(label, x, y, paint);
	}

}
