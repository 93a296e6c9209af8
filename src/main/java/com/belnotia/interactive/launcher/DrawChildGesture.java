/*
 * Draws a stored gesture pattern: a ball bitmap on every visited point and orange lines joining
 * consecutive points. When SetGesture.mode is 1 the pattern comes from LauncherShare.settings,
 * otherwise from LauncherShare.profile. Each point's list position also picks a digit from the
 * matching gesture string, and that digit sets how far the point is shifted. computeOffset returns
 * its result through the gestureX and gestureY fields rather than a return value, so each caller
 * reads those fields straight after the call. The constructors also write the static
 * GestureView.hitSize and hitHalf, which ExitKDI's hit testing reads as well.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DrawChildGesture extends View {

	public static boolean active = false;

	private float gestureX, gestureY;

	public int touchState = 0;
	public int pageIndex = 0;
	public int lineStartOffset = 0;
	public int lineEndOffset = 0;
	public boolean drawEnabled = false;
	public boolean drawFinished = false;
	public int selectedIndex = 0;
	public int pointCount = 0;
	public boolean pressed = false;

	private Paint linePaint;

	private Bitmap ballBitmap;

	/**
	 * This is an exact string match against "1024*768". Field initializers run before the
	 * constructor body, so both constructors can already branch on it.
	 */
	private boolean isLargeScreen = (LauncherShare.screenSize.compareTo("1024*768") == 0);

	/**
	 * Writes the static GestureView hit sizes shared with other views, so the last instance built
	 * sets them for all. hitHalf is about half of hitSize (45 → 23, 35 → 17) and moves line ends
	 * to a ball's centre.
	 */
	public DrawChildGesture(Context context) {
		super(context);
		if (isLargeScreen) {
			GestureView.hitSize = 45;
			GestureView.hitHalf = 23;
		} else {
			GestureView.hitSize = 35;
			GestureView.hitHalf = 17;
		}
		ballBitmap = LauncherShare.themeLoader.getBitmap(54);
		linePaint = new Paint();
		// One paint, 5 px wide, antialiased and orange, serves for both the ball bitmaps and the
		// connecting lines.
		linePaint.setStrokeWidth(5);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.rgb(250, 152, 54));
	}

	public DrawChildGesture(Context context, AttributeSet set) {
		super(context, set);
		if (isLargeScreen) {
			GestureView.hitSize = 45;
			GestureView.hitHalf = 23;
		} else {
			GestureView.hitSize = 35;
			GestureView.hitHalf = 17;
		}
		ballBitmap = LauncherShare.themeLoader.getBitmap(54);
		linePaint = new Paint();
		linePaint.setStrokeWidth(5);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.rgb(250, 152, 54));
	}

	/**
	 * Turns a point's raw position into the top-left corner where its ball is drawn. The result
	 * goes into gestureX and gestureY and overwrites whatever was there. The digit's column
	 * (1/4/7, 2/5/8, 3/6/9) sets the x shift and its row sets the y shift. For example, on the
	 * large screen a '5' at raw (100, 200) gives (81, 183.5). On the small screen the same point
	 * gives (85, 188).
	 */
	private void computeOffset(int index, int rawX, int rawY) {
		// The digit is read at index + 1, so the first character of the gesture string is never
		// used for a point. The string must hold at least index + 2 characters, or charAt throws.
		char oldChar = (SetGesture.mode == 1) ? LauncherShare.settings.gesturePassword.charAt(index + 1) : LauncherShare.profile.gesture.charAt(index + 1);
		if (isLargeScreen) {
			switch (oldChar) {
			case '1':
				gestureX = rawX - 6 - 1;
				gestureY = rawY - 5 - .5f - 1.0f;
				break;
			case '2':
				gestureX = rawX - 19.0f;
				gestureY = rawY - 5 - .5f - 1.0f;
				break;
			case '3':
				gestureX = rawX - 31 - 1;
				gestureY = rawY - 5 - .5f - 1.0f;
				break;
			case '4':
				gestureX = rawX - 6 - 1;
				gestureY = rawY - 15 - .5f - 1.0f;
				break;
			case '5':
				gestureX = rawX - 19.0f;
				gestureY = rawY - 15 - .5f - 1.0f;
				break;
			case '6':
				gestureX = rawX - 31 - 1;
				gestureY = rawY - 15 - .5f - 1.0f;
				break;
			case '7':
				gestureX = rawX - 6 - 1;
				gestureY = rawY - 26 - .5f - 1.0f;
				break;
			case '8':
				gestureX = rawX - 19.0f;
				gestureY = rawY - 26 - .5f - 1.0f;
				break;
			case '9':
				gestureX = rawX - 31 - 1;
				gestureY = rawY - 26 - .5f - 1.0f;
				break;
			// Any other character leaves gestureX and gestureY as the previous call left them.
			default:
				break;
			}
		} else {
			switch (oldChar) {
			case '1':
				gestureX = rawX - 5;
				gestureY = rawY - 4;
				break;
			case '2':
				gestureX = rawX - 15;
				gestureY = rawY - 4;
				break;
			case '3':
				gestureX = rawX - 25;
				gestureY = rawY - 4;
				break;
			case '4':
				gestureX = rawX - 5;
				gestureY = rawY - 12;
				break;
			case '5':
				gestureX = rawX - 15;
				gestureY = rawY - 12;
				break;
			case '6':
				gestureX = rawX - 25;
				gestureY = rawY - 12;
				break;
			case '7':
				gestureX = rawX - 5;
				gestureY = rawY - 20;
				break;
			case '8':
				gestureX = rawX - 15;
				gestureY = rawY - 20;
				break;
			case '9':
				gestureX = rawX - 25;
				gestureY = rawY - 20;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn unless the active gesture string is longer than one character. The
		// balls are drawn first, so the lines of the second loop lie on top of them.
		if (SetGesture.mode == 1) {
			if (LauncherShare.settings.gesturePassword != null && LauncherShare.settings.gesturePassword.length() > 1) {
				for (int i = 0; i < LauncherShare.settings.gesturePoints.size(); i++) {
					if (((GesturePoint) LauncherShare.settings.gesturePoints.get(i)).visited) {
						this.computeOffset(i, ((GesturePoint) LauncherShare.settings.gesturePoints.get(i)).point.x, ((GesturePoint) LauncherShare.settings.gesturePoints.get(i)).point.y);
						canvas.drawBitmap(ballBitmap, gestureX, gestureY, linePaint);
					}

				}
				// Each pair (i, i + 1) gets a line, whether or not its points are visited. Point i
				// + 1 is computed first and kept in tmpX1 and tmpY1, because the second
				// computeOffset call overwrites gestureX and gestureY.
				for (int i = 0; i < LauncherShare.settings.gesturePoints.size(); i++) {
					if (i < LauncherShare.settings.gesturePoints.size() - 1) {
						this.computeOffset(i + 1, ((GesturePoint) LauncherShare.settings.gesturePoints.get(i + 1)).point.x, ((GesturePoint) LauncherShare.settings.gesturePoints.get(i + 1)).point.y);
						float tmpX1 = gestureX;
						float tmpY1 = gestureY;
						computeOffset(i, ((GesturePoint) LauncherShare.settings.gesturePoints.get(i)).point.x, ((GesturePoint) LauncherShare.settings.gesturePoints.get(i)).point.y);
						// Adding hitHalf to both ends moves the line from the balls' corners to
						// their centres.
						canvas.drawLine(gestureX + GestureView.hitHalf, gestureY + GestureView.hitHalf, tmpX1 + GestureView.hitHalf, tmpY1 + GestureView.hitHalf, linePaint);

					}
				}
			}
		} else {
			if (LauncherShare.profile.gesture != null && LauncherShare.profile.gesture.length() > 1) {
				for (int i = 0; i < LauncherShare.profile.gesturePoints.size(); i++) {
					if (((GesturePoint) LauncherShare.profile.gesturePoints.get(i)).visited) {
						this.computeOffset(i, ((GesturePoint) LauncherShare.profile.gesturePoints.get(i)).point.x, ((GesturePoint) LauncherShare.profile.gesturePoints.get(i)).point.y);
						canvas.drawBitmap(ballBitmap, gestureX, gestureY, linePaint);
					}
				}
				for (int i = 0; i < LauncherShare.profile.gesturePoints.size(); i++) {
					if (i < LauncherShare.profile.gesturePoints.size() - 1) {
						this.computeOffset(i + 1, ((GesturePoint) LauncherShare.profile.gesturePoints.get(i + 1)).point.x, ((GesturePoint) LauncherShare.profile.gesturePoints.get(i + 1)).point.y);
						float tmpX1 = gestureX;
						float tmpY1 = gestureY;
						computeOffset(i, ((GesturePoint) LauncherShare.profile.gesturePoints.get(i)).point.x, ((GesturePoint) LauncherShare.profile.gesturePoints.get(i)).point.y);
						canvas.drawLine(gestureX + GestureView.hitHalf, gestureY + GestureView.hitHalf, tmpX1 + GestureView.hitHalf, tmpY1 + GestureView.hitHalf, linePaint);
					}
				}
			}
		}
	}
}
