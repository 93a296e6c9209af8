/*
 * Shows a dimmed overlay dialog that offers a default and an advanced setup choice, with OK and
 * Cancel buttons. onCreate builds everything from a fixed layout. Each button is made visible
 * through createButton, which gives it a new DialogInputChoiceClick and its own
 * DialogInputChoiceTouch. The header and labels come from StringTable, and the typeface is applied
 * last.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogInputChoice extends Activity
{
	private AbsoluteLayout layout;
	private ImageView inputBackground;
	private Button defaultSetupButton;
	private Button advancedSetupButton;
	private Button okButton;
	private Button cancelButton;
	Button setupSel0Button;
	Button setupSel1Button;
	private TextView defaultSetupText;
	private TextView advancedSetupText;
	private TextView headText;
	boolean enabled = true;

	/**
	 * Looks up the button, shows it and attaches listeners. iconId chooses the background: -1
	 * clears it, any value above 1000 is used as an Android resource id, and anything else is a
	 * theme bitmap index.
	 */
	private Button createButton(int id, int iconId) {
		Button result = (Button)findViewById(id);
		result.setVisibility(View.VISIBLE);
		result.setOnClickListener(new DialogInputChoiceClick(this));
		result.setOnTouchListener(new DialogInputChoiceTouch(this, result));
		if (iconId == -1)// no icon
			result.setBackgroundResource(0);
		else if (iconId > 1000)
			result.setBackgroundResource(iconId);
		else
			result.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(iconId)));
		
		return result;
	}
	private TextView findTextView(int id)
	{
		TextView result;
		result = (TextView)findViewById(id);
		result.setVisibility(View.VISIBLE);
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialoginputchoice);
		layout = (AbsoluteLayout)findViewById(R.id.mLayout);
		// 0x80000000 is black at alpha 0x80, so the screen behind the dialog shows through
		// half-dimmed.
		layout.setBackgroundColor(0x80000000);
		inputBackground = (ImageView)findViewById(R.id.mInputBG);
		inputBackground.setBackgroundDrawable(new BitmapDrawable(LauncherShare.loadIconBitmap(28)));
		inputBackground.setVisibility(View.VISIBLE);
		
		defaultSetupButton = createButton(R.id.mIvDefaultSetup, 11);
		advancedSetupButton = createButton(R.id.mIvAdvancedSetup, 11);
		okButton = createButton(R.id.mInputOk, 136);
		cancelButton = createButton(R.id.mInputCancel, 88);
		// setupSel0Button gets bitmap 14 and setupSel1Button starts with no background, so only
		// the first selection marker is drawn when the dialog opens.
		setupSel0Button = createButton(R.id.mIvSetupSel0, 14);
		setupSel1Button = createButton(R.id.mIvSetupSel1, -1);
				
		defaultSetupText = findTextView(R.id.mTvDefaultSetup);
		defaultSetupText.setText(StringTable.getString(374));
		advancedSetupText = findTextView(R.id.mTvAdvancedSetup);
		advancedSetupText.setText(StringTable.getString(375));
		
		headText = findTextView(R.id.mInputHead);
		headText.setText(StringTable.getString(373));
		
		// Runs after every text is set and walks the whole decor view, so all views in the window
		// get the typeface.
		LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(), this);
	}
}
