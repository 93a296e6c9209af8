package com.belnotia.interactive.launcher;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Data class which stores the application info
 * 
 */
public final class AppInfo implements Serializable {
	// Variables for the app
	Drawable icon = null;
	String name = null;
	int version = 0;
	String packageName = null;
	String apkPath = null;
}
