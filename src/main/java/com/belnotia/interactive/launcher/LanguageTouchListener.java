/*
 * Gives the twenty language buttons a pressed look. On down, the button passed in gets the purple
 * "on" background; on up or cancel, it gets the "off" one. The change is made only for an enabled
 * language while touch is enabled and LauncherShare.canShowDialog is set, the same checks
 * LanguageClickListener makes, so only buttons that will react light up. Every path returns false,
 * so the touch is not consumed and the click still reaches the button.
 */
package com.belnotia.interactive.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class LanguageTouchListener implements View.OnTouchListener {
	final LanguageSelect languageSelect;
    /**
     * The button whose background changes. It is fixed at construction rather than taken from the
     * touched view.
     */
    private final Button button;
    LanguageTouchListener(LanguageSelect theLanguageSelect, Button button)
    {
    	languageSelect = theLanguageSelect;
    	this.button = button;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent)
    {
    	int id = v.getId();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Other actions leave the background alone.
        switch(motionEvent.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            if(id == R.id.mLanguage00 || id == R.id.mLanguage01 || id == R.id.mLanguage02 || id == R.id.mLanguage03 || id == R.id.mLanguage04 || 
            		id == R.id.mLanguage05 || id == R.id.mLanguage06 || id == R.id.mLanguage07 || id == R.id.mLanguage08 || id == R.id.mLanguage09 || 
            		id == R.id.mLanguage10 || id == R.id.mLanguage11 || id == R.id.mLanguage12 || id == R.id.mLanguage13 || id == R.id.mLanguage14 || id == R.id.mLanguage15 ||
            		id == R.id.mLanguage16 || id == R.id.mLanguage17 || id == R.id.mLanguage18 || id == R.id.mLanguage19)
            {
                // The language index is the id minus a fixed base, the same as in
                // LanguageClickListener.
                if(!languageSelect.languageEnabled[id - 2131230982])
                {
                    return false;
                }
                if(!languageSelect.touchEnabled)
                {
                    return false;
                }
                if(!LauncherShare.canShowDialog)
                {
                    return false;
                }
                button.setBackgroundResource(R.drawable.key_rectangle_purple_on);
                return false;
            }
            break;

        case MotionEvent.ACTION_UP:
        // Up and cancel share one branch, so a press that slides off the button also drops the
        // highlight.
        case MotionEvent.ACTION_CANCEL:
            if(id == R.id.mLanguage00 || id == R.id.mLanguage01 || id == R.id.mLanguage02 || id == R.id.mLanguage03 || id == R.id.mLanguage04 || 
            		id == R.id.mLanguage05 || id == R.id.mLanguage06 || id == R.id.mLanguage07 || id == R.id.mLanguage08 || id == R.id.mLanguage09 || 
            		id == R.id.mLanguage10 || id == R.id.mLanguage11 || id == R.id.mLanguage12 || id == R.id.mLanguage13 || id == R.id.mLanguage14 || 
            		id == R.id.mLanguage15 || id == R.id.mLanguage16 || id == R.id.mLanguage17 || id == R.id.mLanguage18 || id == R.id.mLanguage19)
            {
                if(!languageSelect.languageEnabled[id - 2131230982])
                {
                    return false;
                }
                if(!languageSelect.touchEnabled)
                {
                    return false;
                }
                if(!LauncherShare.canShowDialog)
                {
                    return false;
                }
                button.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                return false;
            }
            break;
        }
        return false;
    }
}
