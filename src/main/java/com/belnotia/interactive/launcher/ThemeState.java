package com.belnotia.interactive.launcher;

/**
 * The theme the child home screen shows. LauncherChildLoadThread sets backgroundIndex to the
 * child's theme index before the screen is built, and LauncherChild.setupMainScreen uses it to
 * pick the built-in background from LauncherShare.themeBitmaps.
 */
final class ThemeState {
	static int backgroundIndex = 0;
}
