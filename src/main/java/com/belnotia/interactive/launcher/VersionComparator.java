/*
 * Orders version strings by the number in group 2 of the given pattern, so the pattern needs at
 * least two groups and group 2 must hold only digits.
 */
package com.belnotia.interactive.launcher;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Comparator des versions de la rom
 */
final class VersionComparator implements Comparator
{
	VersionComparator(Pattern pattern)
	{
		super();
		this.pattern = pattern;
	}
	
	private int compareVersions(String version1, String version2)
	{
		try
		{
			final Matcher matcher1 = this.pattern.matcher(version1);
			final Matcher matcher2 = this.pattern.matcher(version2);
			// A match is required before reading the groups
			matcher1.matches();
			matcher2.matches();
			final Integer build1 = Integer.valueOf(matcher1.group(2));
			final Integer build2 = Integer.valueOf(matcher2.group(2));
			
			// For example, builds 345 and 400 give -1, and equal builds give 0.
			if (build1.intValue() < build2.intValue()) return -1;
			if (build1.intValue() == build2.intValue()) return 0;
			
			return 1;
		}
		catch (Exception e)
		{
			// A string the pattern does not match, or a group that is not a number, makes the
			// result 1 whichever side failed.
			return 1;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object lhs, Object rhs)
	{
		return compareVersions((String) lhs, (String) rhs);
	}
	
	private final Pattern pattern;
}
