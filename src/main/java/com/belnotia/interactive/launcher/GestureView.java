/*
 * Records a touch gesture on a 3x3 grid of dots, up to five cells long, and draws it. On each
 * onDraw while touching is set, it maps touchX/touchY to one of nine fixed hit boxes and appends
 * that cell's digit to pattern and the box's top-left corner to points. Off every box, it keeps
 * the touch position as a trailing unvisited point so a line follows the finger. When a cell
 * becomes the fourth or fifth point, checkCrossing tests the newest segment against earlier
 * non-adjacent segments and updates crossings. The grid coordinates and the static hitSize/hitHalf
 * depend on whether LauncherShare.screenSize equals "1024*768".
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class GestureView extends View {

	public static boolean enabled = false;
	/**
	 * Digits "1" to "9" of the accepted cells in the order touched, after a leading "0". onDraw
	 * uses indexOf on it to refuse a cell already in the gesture. For example, "0513" means cells
	 * 5, 1 and 3.
	 */
	public String pattern = "0";
	/**
	 * Current touch position in view pixels; onDraw reads it only while touching is true.
	 */
	public int touchX = 0;
	public int touchY = 0;
	public int startX = 0;
	public int startY = 0;
	public boolean touching = false;
	public boolean released = false;
	/**
	 * Holds GesturePoint entries, at most five. At most one entry is unvisited, and it is always
	 * the last one, because onDraw removes a trailing unvisited entry before adding anything and
	 * adds an unvisited entry only as the last element.
	 */
	public ArrayList points = null;
	public int spare = 0;
	/**
	 * Number of counted crossings between non-adjacent segments of the gesture. Only checkCrossing
	 * changes it.
	 */
	public int crossings = 0;
	public boolean flagged = false;
	/**
	 * True only when screenSize matches "1024*768" exactly (compareTo returns 0); it selects the
	 * large-screen grid in onDraw.
	 */
	private boolean isLargeScreen = false;
	/**
	 * Side of each square hit box in pixels: 45 on the large screen, 35 otherwise.
	 */
	public static int hitSize = 0;
	/**
	 * Roughly half of hitSize (23 or 17). Adding it to a stored top-left corner gives the cell
	 * centre that lines are drawn to, and checkCrossing uses it as the distance tolerance.
	 */
	public static int hitHalf = 0;

	private Paint paint; // Paint used for the dots and connecting lines
	/**
	 * Drawn with its top-left at each visited point's stored corner.
	 */
	private Bitmap dotBitmap;

	public GestureView(Context context) {
		super(context);
		// hitSize and hitHalf are static, so every instance shares the values written by whichever
		// view was constructed last.
		isLargeScreen = LauncherShare.screenSize.compareTo("1024*768") == 0;
		if (isLargeScreen) {
			hitSize = 45;
			hitHalf = 23;
		} else {
			hitSize = 35;
			hitHalf = 17;
		}

		// The dot image comes from the theme loader by index; paint and points must be ready
		// before the first onDraw.
		this.dotBitmap = LauncherShare.themeLoader
				.getBitmap(53);
		this.paint = new Paint();
		this.paint.setStrokeWidth(5.0f);
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.rgb(250, 152, 54));
		points = new ArrayList();
		points.clear();
	}

	/**
	 * Used when the view is inflated from a layout. It repeats the one-argument setup, so any
	 * change to that setup has to be made in both constructors.
	 */
	public GestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isLargeScreen = LauncherShare.screenSize.compareTo("1024*768") == 0;
		if (isLargeScreen) {
			hitSize = 45;
			hitHalf = 23;
		} else {
			hitSize = 35;
			hitHalf = 17;
		}

		this.dotBitmap = LauncherShare.themeLoader
				.getBitmap(53);
		this.paint = new Paint();
		this.paint.setStrokeWidth(5.0f);
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.rgb(250, 152, 54));
		points = new ArrayList();
		points.clear();
	}

	/**
	 * Draw the dot bitmap at every visited point.
	 */
	private void drawDots(final Canvas canvas) {
		// Only visited points get a dot, so the trailing finger position becomes a line end
		// without a dot.
		for (int i = 0; i < points.size(); i++) {
			if (((GesturePoint) points.get(i)).visited)
				canvas.drawBitmap(this.dotBitmap,
						((GesturePoint) points.get(i)).point.x,
						((GesturePoint) points.get(i)).point.y, this.paint);
		}
	}

	/**
	 * Checks whether the segment pnt1-pnt2 crosses the segment pnt3-pnt4 and
	 * counts the crossing, unless the intersection lies on an existing point.
	 */
	private void checkCrossing(Point pnt1, Point pnt2, Point pnt3, Point pnt4) {
		// The third test in the check below compares the cross product of the two direction
		// vectors. It is zero exactly when both divisors used further down are zero, so returning
		// early keeps those integer divisions from throwing ArithmeticException. The first two
		// tests are special cases of the third, and collinear or overlapping segments return
		// without counting.
		Point intersection = new Point(0, 0);

		// Parallel segments never cross
		if ((pnt1.y == pnt2.y && pnt3.y == pnt4.y)
				|| (pnt1.x == pnt2.x && pnt3.x == pnt4.x)
				|| ((pnt2.y - pnt1.y) * (pnt3.x - pnt4.x) == (pnt3.y - pnt4.y)
						* (pnt2.x - pnt1.x))) {
			// Keep a count of 1, otherwise reset it
			if (crossings == 1)
				crossings = 1;
			else
				crossings = 0;
			// A collinear pair therefore never adds to crossings.
			return;
		}

		// Intersection of the two lines
		intersection.x = ((pnt2.x - pnt1.x) * (pnt3.x - pnt4.x)
				* (pnt3.y - pnt1.y) - pnt3.x * (pnt2.x - pnt1.x)
				* (pnt3.y - pnt4.y) + pnt1.x * (pnt2.y - pnt1.y)
				* (pnt3.x - pnt4.x))
				/ ((pnt2.y - pnt1.y) * (pnt3.x - pnt4.x) - (pnt2.x - pnt1.x)
						* (pnt3.y - pnt4.y));
		// The y divisor is the negation of the x divisor. For example, on the large screen the
		// pattern 7,3,9,1 calls this with pnt1 = (70,65), pnt2 = (320,272), pnt3 = (320,65) and
		// pnt4 = (70,272). Then x = 20182500 / 103500 = 195 and y = -17439750 / -103500 = 168.5,
		// which integer division truncates to 168. The products stay well inside int range for
		// these coordinates; the largest term here is 320*250*207 = 16,560,000.
		intersection.y = ((pnt2.y - pnt1.y) * (pnt3.y - pnt4.y)
				* (pnt3.x - pnt1.x) - pnt3.y * (pnt2.y - pnt1.y)
				* (pnt3.x - pnt4.x) + pnt1.y * (pnt2.x - pnt1.x)
				* (pnt3.y - pnt4.y))
				/ ((pnt2.x - pnt1.x) * (pnt3.y - pnt4.y) - (pnt2.y - pnt1.y)
						* (pnt3.x - pnt4.x));

		// The intersection must lie within both segments
		if ((intersection.x - pnt1.x) * (intersection.x - pnt2.x) <= 0
				&& (intersection.x - pnt3.x) * (intersection.x - pnt4.x) <= 0
				&& (intersection.y - pnt1.y) * (intersection.y - pnt2.y) <= 0
				&& (intersection.y - pnt3.y) * (intersection.y - pnt4.y) <= 0) {
			// Each product is zero or negative only when the intersection coordinate lies between
			// the two endpoints, inclusive. In the example, 195 lies between 70 and 320, and 168
			// lies between 65 and 272 for both segments, so the count rises here.
			crossings++;

			// A crossing on an existing point doesn't count
			for (int i = 0; i < points.size(); i++) {
				// An intersection within hitHalf of a stored top-left corner cancels the count. In
				// the example above, (195,168) lies within hitHalf of cell 5's corner (195,166), so
				// the crossing is not counted when cell 5 is in the gesture.
				if (Math.abs(((GesturePoint) points.get(i)).point.x - intersection.x) <= hitHalf
						&& Math.abs(((GesturePoint) points.get(i)).point.y - intersection.y) <= hitHalf) {
					// This takes back the increment made just above. The return stops at the first
					// matching point, so one intersection is cancelled at most once.
					if (crossings > 0)
						crossings--;
					return;
				}
			}
		}
	}

	/**
	 * Draw lines connecting consecutive points
	 */
	private void drawLines(final Canvas canvas) {
		// Segment i joins point i to point i+1, each shifted by hitHalf from its stored corner.
		// With fewer than two points nothing is drawn. On the large screen, cell 1 (70,65)
		// followed by cell 2 (195,65) gives a line from (93,88) to (218,88).
		for (int i = 0; i < points.size(); i++) {
			if (i < points.size() - 1) {
				canvas.drawLine(((GesturePoint) points.get(i)).point.x
						+ hitHalf, ((GesturePoint) points.get(i)).point.y
						+ hitHalf,
						((GesturePoint) points.get(i + 1)).point.x + hitHalf,
						((GesturePoint) points.get(i + 1)).point.y + hitHalf,
						paint);
			}
		}
	}

	/**
	 * Adds the touched cell (or the free touch position) to the gesture and
	 * draws the gesture.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// When touching is false nothing is drawn, and points and pattern are left unchanged.
		if (touching) {
			int currentX = touchX;
			int currentY = touchY;
			if (points.size() > 0) {
				// A trailing unvisited point is the finger position from the previous frame.
				// Dropping it lets the new position replace it. It also frees the slot, so a fifth
				// cell can still be accepted when four cells plus a finger point fill the list.
				if (!((GesturePoint) points.get(points.size() - 1)).visited) {
					points.remove(points.get(points.size() - 1));
				}
			}
			// One branch below fills this in, and it is added only if a cell is accepted or the
			// finger is off every box with room left. If the finger is on a cell already in
			// pattern, nothing is added and no line follows the finger on that frame.
			GesturePoint point = new GesturePoint();

			// The boxes are tested row by row, cells 1 to 9. Columns start at x 70, 195 and 320,
			// and rows start at y 65, 166 and 272. Each box spans hitSize pixels from its start,
			// inclusive at both ends, so cell 1 covers x 70..115 and y 65..110 and no two boxes
			// overlap.
			if (isLargeScreen) {
				if (currentX >= 70 && currentX <= hitSize + 70 && currentY >= 65
						&& currentY <= hitSize + 65) {
					// A cell is accepted only if its digit is not yet in pattern and fewer than
					// five points are held. The stored point is the box's top-left corner, not the
					// touch position.
					if (pattern.indexOf("1") == -1 && points.size() < 5) {
						pattern = pattern + "1";
						point.point.x = 70;
						point.point.y = 65;
						point.visited = true;
						points.add(point);
						// With four points, the newest segment (3 to 2) can only cross the first
						// one (1 to 0), since the middle segment shares an endpoint with each. For
						// pattern 7,3,9,1 this passes cell 1, cell 9, cell 3 and cell 7, in that
						// order.
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							// With five points, the newest segment (4 to 3) is tested against the
							// two segments not adjacent to it, 2 to 1 and 1 to 0. The pair 3-2 and
							// 1-0 was tested when the fourth point arrived, so each non-adjacent
							// pair is checked once per gesture.
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 195 && currentX <= hitSize + 195
						&& currentY >= 65 && currentY <= hitSize + 65) {
					if (pattern.indexOf("2") == -1 && points.size() < 5) {
						pattern = pattern + "2";
						point.point.x = 195;
						point.point.y = 65;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 320 && currentX <= hitSize + 320
						&& currentY >= 65 && currentY <= hitSize + 65) {
					if (pattern.indexOf("3") == -1 && points.size() < 5) {
						pattern = pattern + "3";
						point.point.x = 320;
						point.point.y = 65;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 70 && currentX <= hitSize + 70
						&& currentY >= 166 && currentY <= hitSize + 166) {
					if (pattern.indexOf("4") == -1 && points.size() < 5) {
						pattern = pattern + "4";
						point.point.x = 70;
						point.point.y = 166;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 195 && currentX <= hitSize + 195
						&& currentY >= 166 && currentY <= hitSize + 166) {
					// Centre cell; its corner (195,166) is the stored point that checkCrossing
					// compares intersections against.
					if (pattern.indexOf("5") == -1 && points.size() < 5) {
						pattern = pattern + "5";
						point.point.x = 195;
						point.point.y = 166;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 320 && currentX <= hitSize + 320
						&& currentY >= 166 && currentY <= hitSize + 166) {
					if (pattern.indexOf("6") == -1 && points.size() < 5) {
						pattern = pattern + "6";
						point.point.x = 320;
						point.point.y = 166;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 70 && currentX <= hitSize + 70
						&& currentY >= 272 && currentY <= hitSize + 272) {
					if (pattern.indexOf("7") == -1 && points.size() < 5) {
						pattern = pattern + "7";
						point.point.x = 70;
						point.point.y = 272;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 195 && currentX <= hitSize + 195
						&& currentY >= 272 && currentY <= hitSize + 272) {
					if (pattern.indexOf("8") == -1 && points.size() < 5) {
						pattern = pattern + "8";
						point.point.x = 195;
						point.point.y = 272;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 320 && currentX <= hitSize + 320
						&& currentY >= 272 && currentY <= hitSize + 272) {
					// Bottom-right box: x 320..365, y 272..317.
					if (pattern.indexOf("9") == -1 && points.size() < 5) {
						pattern = pattern + "9";
						point.point.x = 320;
						point.point.y = 272;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else {
					// Off every box, the raw touch position is stored unvisited, so drawLines
					// draws a line from the last cell toward the finger. The next frame removes it
					// again. With no cells yet, this lone point draws nothing.
					if (points.size() < 5) {
						point.point.x = currentX;
						point.point.y = currentY;
						point.visited = false;
						points.add(point);
					}
				}
			} else {
				// Smaller grid: hit boxes start at columns 58, 155 and 252 and rows 53, 132 and
				// 215. The stored corners are 54, 152 and 250 by 51, 130 and 213, a few pixels up
				// and left of each box. For example, a touch at (170,150) falls in x 155..190 and
				// y 132..167, which is cell 5. It is stored as (152,130), and its line end is
				// (169,147) with hitHalf 17.
				if (currentX >= 58 && currentX <= hitSize + 58 && currentY >= 53
						&& currentY <= hitSize + 53) {
					if (pattern.indexOf("1") == -1 && points.size() < 5) {
						pattern = pattern + "1";
						// drawDots, drawLines and checkCrossing all use this stored corner, not
						// the box origin tested above.
						point.point.x = 54;
						point.point.y = 51;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 155 && currentX <= hitSize + 155
						&& currentY >= 53 && currentY <= hitSize + 53) {
					if (pattern.indexOf("2") == -1 && points.size() < 5) {
						pattern = pattern + "2";
						point.point.x = 152;
						point.point.y = 51;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 252 && currentX <= hitSize + 252
						&& currentY >= 53 && currentY <= hitSize + 53) {
					if (pattern.indexOf("3") == -1 && points.size() < 5) {
						pattern = pattern + "3";
						point.point.x = 250;
						point.point.y = 51;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 58 && currentX <= hitSize + 58
						&& currentY >= 132 && currentY <= hitSize + 132) {
					if (pattern.indexOf("4") == -1 && points.size() < 5) {
						pattern = pattern + "4";
						point.point.x = 54;
						point.point.y = 130;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 155 && currentX <= hitSize + 155
						&& currentY >= 132 && currentY <= hitSize + 132) {
					if (pattern.indexOf("5") == -1 && points.size() < 5) {
						pattern = pattern + "5";
						point.point.x = 152;
						point.point.y = 130;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 252 && currentX <= hitSize + 252
						&& currentY >= 132 && currentY <= hitSize + 132) {
					// Cell 6: box x 252..287, y 132..167.
					if (pattern.indexOf("6") == -1 && points.size() < 5) {
						pattern = pattern + "6";
						point.point.x = 250;
						point.point.y = 130;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 58 && currentX <= hitSize + 58
						&& currentY >= 215 && currentY <= hitSize + 215) {
					if (pattern.indexOf("7") == -1 && points.size() < 5) {
						pattern = pattern + "7";
						point.point.x = 54;
						point.point.y = 213;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 155 && currentX <= hitSize + 155
						&& currentY >= 215 && currentY <= hitSize + 215) {
					if (pattern.indexOf("8") == -1 && points.size() < 5) {
						pattern = pattern + "8";
						point.point.x = 152;
						point.point.y = 213;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else if (currentX >= 252 && currentX <= hitSize + 252
						&& currentY >= 215 && currentY <= hitSize + 215) {
					// Last box, bottom right: x 252..287, y 215..250, stored as (250,213).
					if (pattern.indexOf("9") == -1 && points.size() < 5) {
						pattern = pattern + "9";
						point.point.x = 250;
						point.point.y = 213;
						point.visited = true;
						points.add(point);
						if (points.size() == 4) {
							checkCrossing(((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						} else if (points.size() == 5) {
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(2)).point,
									((GesturePoint) points.get(1)).point);
							checkCrossing(((GesturePoint) points.get(4)).point,
									((GesturePoint) points.get(3)).point,
									((GesturePoint) points.get(1)).point,
									((GesturePoint) points.get(0)).point);
						}
					}
				} else {
					// Same rule for the finger point as on the large screen. Once five cells are
					// held there is no room left, so no line follows the finger.
					if (points.size() < 5) {
						point.point.x = currentX;
						point.point.y = currentY;
						point.visited = false;
						points.add(point);
					}
				}
			}

			// Dots are painted before lines, so the lines lie over the dot bitmaps.
			drawDots(canvas);
			drawLines(canvas);
		}
	}
}
