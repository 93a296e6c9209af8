/*
 * Plain holder for a label with a normal and an active icon.
 */
package com.belnotia.interactive.launcher;

import android.graphics.drawable.Drawable;

public final class IconEntry
{
	public String label;
	public Drawable activeIcon;
	public Drawable icon;
}
