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

/**
 * Message and confirm dialog, configured only through the statics below, which callers set before
 * starting it with startActivityForResult. DisplayTextClickListener decides the result: 10000 for
 * OK (1000 when action is "DialogDeleteApp") and 0 for Exit.
 */
public class DialogDisplayText extends Activity
{
	public static String title;
	/** Body lines, shown one under the other. */
	public static String[] messages;
	/** Tag of the action to confirm. Cleared when the dialog closes. */
	public static String action;
	/** false hides Exit, so only OK is shown. Set back to true when the dialog closes. */
	public static boolean cancelable = true;
	/** The dialog on screen, or null. */
	public static DialogDisplayText current;

	private Button exitButton;

	public static void setContent(String newTitle, String[] lines)
	{
		title = newTitle;
		messages = lines;
	}

	/**
	 * Same scheme as the other dialogs: above 1000 is a resource id, otherwise a theme bitmap
	 * index.
	 */
	private Button createButton(int id, int iconId)
	{
		Button result = (Button)findViewById(id);
		result.setVisibility(View.VISIBLE);
		result.setOnClickListener(new DisplayTextClickListener(this));
		result.setOnTouchListener(new DisplayTextButtonTouchListener(this, result));
		result.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(iconId)));
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogdisplaytext);
		current = this;

		AbsoluteLayout layout = (AbsoluteLayout)findViewById(R.id.mLayout);
		layout.setBackgroundColor(0x80000000);
		ImageView backgroundImage = (ImageView)findViewById(R.id.mInputBG);
		backgroundImage.setBackgroundResource(R.drawable.frameblockoutlineblue);
		TextView headText = (TextView)findViewById(R.id.mInputHead);
		headText.setText(title);

		StringBuilder text = new StringBuilder();
		if (messages != null)
		{
			for (String line : messages)
			{
				if (text.length() > 0)
					text.append('\n');
				text.append(line);
			}
		}
		TextView bodyText = (TextView)findViewById(R.id.mTvText);
		bodyText.setText(text);

		createButton(R.id.mBtnOk, 136);
		exitButton = createButton(R.id.mBtnExit, 88);
		if (!cancelable)
			exitButton.setVisibility(View.GONE);
		LauncherShare.applyTypeface((ViewGroup)getWindow().getDecorView(), this);
	}

	/** Back takes the Exit path, so the dialog gate is opened again and the result is 0. */
	@Override
	public void onBackPressed()
	{
		exitButton.performClick();
	}

	@Override
	public void finish()
	{
		action = null;
		cancelable = true;
		current = null;
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
