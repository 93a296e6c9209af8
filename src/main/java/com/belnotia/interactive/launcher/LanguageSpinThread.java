/*
 * Builds and starts an endless spinner on languageSelect.loadingImage. The spinner is a linear
 * rotation from 0 to 360 degrees about the view's centre, one turn every 1000 ms, repeated without
 * end. It is kept in languageSelect.spinAnimation.
 */
package com.belnotia.interactive.launcher;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

final class LanguageSpinThread extends Thread
{
	final LanguageSelect languageSelect;

	LanguageSpinThread(LanguageSelect select)
	{
		languageSelect = select;
	}

	@Override
	public final void run()
	{
		LinearInterpolator interpolator = new LinearInterpolator();
		languageSelect.spinAnimation = new RotateAnimation(0.0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		languageSelect.spinAnimation.setDuration(1000L);
		languageSelect.spinAnimation.setRepeatCount(Animation.INFINITE);
		languageSelect.spinAnimation.setInterpolator(interpolator);
		languageSelect.loadingImage.setAnimation(languageSelect.spinAnimation);
		languageSelect.spinAnimation.startNow();
	}
}
