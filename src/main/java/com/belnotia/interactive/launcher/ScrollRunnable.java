package com.belnotia.interactive.launcher;

/**
 * Posted by Credits 80 ms after the screen is built, once the text is laid out: updates the credits
 * text and its scroll bar.
 */
final class ScrollRunnable implements Runnable {
	final Credits credits;

	ScrollRunnable(Credits credits) {
		this.credits = credits;
	}

	@Override
	public final void run() {
		credits.updateCreditsScroll();
	}
}
