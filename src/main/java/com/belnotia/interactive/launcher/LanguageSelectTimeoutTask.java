/*
 * Runs when the language selection times out. If timeoutExpired is still false, it exits the
 * launcher. Otherwise it releases the instance, removes pending runs of timeoutTask and sends
 * timeoutMessage with arg1 1, the value LanguageSelectHandler treats as hide. It then replaces the
 * screen with StartSetup using a fade.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;

final class LanguageSelectTimeoutTask implements Runnable
{
	final LanguageSelect languageSelect;

	LanguageSelectTimeoutTask(LanguageSelect languageSelect)
	{
		this.languageSelect = languageSelect;
	}
	
	@Override
	public final void run()
    {
		if(!this.languageSelect.timeoutExpired)
		{
			LauncherShare.exitLauncher(languageSelect, true, true);
		}
		else
		{
		LanguageSelect.releaseInstance(LanguageSelect.instance);
		languageSelect.timeoutHandler.removeCallbacks(languageSelect.timeoutTask);
		languageSelect.timeoutMessage.arg1 = 1;
		languageSelect.timeoutHandler.sendMessage(languageSelect.timeoutMessage);
        Intent intent= new Intent(languageSelect, StartSetup.class);
        languageSelect.startActivity(intent);
        languageSelect.finish();
        languageSelect.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		}
	}
}
