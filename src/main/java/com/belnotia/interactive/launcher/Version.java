package com.belnotia.interactive.launcher;

/**
 * A ROM version such as "1.1.106": dot-separated numbers compared one by one, a missing part
 * counting as 0.
 */
final class Version implements Comparable<Version> {
	private final int[] parts;

	Version(String version) {
		String[] items = version.split("\\.");
		parts = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			parts[i] = Integer.parseInt(items[i].trim());
		}
	}

	@Override
	public int compareTo(Version other) {
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int mine = i < parts.length ? parts[i] : 0;
			int theirs = i < other.parts.length ? other.parts[i] : 0;
			if (mine != theirs) {
				return mine < theirs ? -1 : 1;
			}
		}
		return 0;
	}
}
