package com.belnotia.interactive.launcher;

import android.graphics.Point;

/**
 * A class to hold a single gesture point
 */
public final class GesturePoint {
    /**
     * point is created with the object, so it starts non-null; visited starts false.
     */
    public Point point = new Point();
    public boolean visited;
}
