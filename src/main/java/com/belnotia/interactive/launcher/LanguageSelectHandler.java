/*
 * Hides the language picker's layout, hint and frame when a message with arg1 equal to 1 arrives,
 * and ignores other messages. The layout's animation is cleared first, since a running animation
 * can keep a view drawn after it is made invisible.
 */
package com.belnotia.interactive.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LanguageSelectHandler extends Handler
{
	
	final LanguageSelect languageSelect;
	
	LanguageSelectHandler(LanguageSelect languageSelect)
	{
		this.languageSelect = languageSelect;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
        if(message.arg1 == 1)
            {
        	languageSelect.languageLayout.clearAnimation();
        	languageSelect.languageLayout.setVisibility(View.INVISIBLE);
        	languageSelect.languageHint.setVisibility(View.INVISIBLE);
            languageSelect.languageFrame.setVisibility(View.INVISIBLE);
            }
	}
}
