/*
 * Spins the loading icon of the task's activity endlessly. The animation is kept on the activity,
 * so MessageLoadTask can stop it later by clearing the icon's animation.
 */
package com.belnotia.interactive.launcher;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

final class AnimationThread extends Thread
{
	AnimationThread(MessageLoadTask task)
	{
		super();
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		try
		{
			LinearInterpolator lin = new LinearInterpolator();
			// Both pivots are 0.5 relative to the icon itself, so it turns about its centre, one
			// full turn every 1000 ms.
			this.task.activity.animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			this.task.activity.animation.setDuration(1000);
			this.task.activity.animation.setRepeatCount(Animation.INFINITE);
			this.task.activity.animation.setInterpolator(lin);
			this.task.activity.iconImage.setAnimation(this.task.activity.animation);
			this.task.activity.animation.startNow();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
	
	final MessageLoadTask task;
}
