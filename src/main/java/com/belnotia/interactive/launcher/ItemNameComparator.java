/*
 * Orders AppInfo items by name with String.compareTo, which compares character codes, so uppercase
 * letters sort before lowercase.
 */
package com.belnotia.interactive.launcher;

import java.util.Comparator;

/**
 * Compares in alphabetic order
 */
final class ItemNameComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		AppInfo application1 = (AppInfo) object1;
		AppInfo application2 = (AppInfo) object2;
		return application1.name.compareTo(application2.name);

	}
}
