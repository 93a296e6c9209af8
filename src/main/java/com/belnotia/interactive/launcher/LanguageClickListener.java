/*
 * Applies a language chosen from the twenty language buttons, then opens a message dialog with
 * request code 431. A tap is ignored unless the id is one of mLanguage00 to mLanguage19, that
 * language is enabled, touch is enabled and LauncherShare.canShowDialog is set.
 * LanguageTouchListener applies the same checks to its highlight.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;

final class LanguageClickListener implements View.OnClickListener {
	final LanguageSelect languageSelect;
    LanguageClickListener(LanguageSelect select)
    {
    	languageSelect = select;
    }

    @Override
    public final void onClick(View view)
    {
    	int id = view.getId();
        // The id minus a fixed base is the language index. It is used both to read languageEnabled
        // and as the new StringTable.currentLanguage.
        if((id != R.id.mLanguage00 && id != R.id.mLanguage01 && id != R.id.mLanguage02 && id != R.id.mLanguage03 && 
        		id != R.id.mLanguage04 && id != R.id.mLanguage05 && id != R.id.mLanguage06 && id != R.id.mLanguage07 && 
        		id != R.id.mLanguage08 && id != R.id.mLanguage09 && id != R.id.mLanguage10 && id != R.id.mLanguage11 && 
        		id != R.id.mLanguage12 && id != R.id.mLanguage13 && id != R.id.mLanguage14 && id != R.id.mLanguage15 && id != R.id.mLanguage16 && 
        		id != R.id.mLanguage17 && id != R.id.mLanguage18 && id != R.id.mLanguage19) || 
        		!languageSelect.languageEnabled[id - 2131230982] || !languageSelect.touchEnabled || !LauncherShare.canShowDialog)
        {
            return;
        }
        // Clearing the flag makes later taps fail the guard above until it is set again.
        LauncherShare.canShowDialog = false;
        LanguageSelect.selectedButtonId = id;
        // Remember the previous language so the change can be reverted
        languageSelect.previousLanguage = StringTable.currentLanguage;
        // The assignment and the setLanguage call share one index, so currentLanguage and the
        // loaded table always match.
        StringTable.setLanguage(StringTable.currentLanguage = id - 2131230982);
        languageSelect.applyLanguage();
        String dialogStrings[] = new String[1];
        dialogStrings[0] = languageSelect.dialogText;
        // DialogDisplayText receives its title and text through a static setter before its
        // activity is started.
        DialogDisplayText.setContent(languageSelect.dialogTitle, dialogStrings);
        Intent intent = new Intent(languageSelect, DialogDisplayText.class);
		languageSelect.startActivityForResult(intent, 431);
    }
}
