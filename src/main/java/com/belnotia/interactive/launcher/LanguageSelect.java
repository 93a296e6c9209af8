package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The launcher's entry screen. It runs the start-up that every other screen relies on, then shows
 * the language picker on a first run, or goes to the start screen on later runs. A language is
 * kept once its confirmation dialog (request 431) returns 10000; no choice within TIMEOUT_MILLIS
 * leaves the launcher (LanguageSelectTimeoutTask).
 */
public class LanguageSelect extends Activity
{
	static final long TIMEOUT_MILLIS = 5 * 60 * 1000L;

	static LanguageSelect instance = null;
	static int selectedButtonId = 0;

	boolean[] languageEnabled = new boolean[20];
	boolean touchEnabled = false;
	int previousLanguage = 0;
	String dialogTitle, dialogText;

	boolean timeoutExpired = false;
	Handler timeoutHandler;
	Runnable timeoutTask;
	Message timeoutMessage;

	View languageLayout, languageHint, languageFrame;
	ImageView loadingImage;
	RotateAnimation spinAnimation;

	private final Button[] languageButtons = new Button[20];

	static void releaseInstance(LanguageSelect select)
	{
		if (instance == select)
			instance = null;
	}

	/**
	 * The shared start-up, for this screen and for a start screen opened directly in a new process
	 * (boot start). The caches are set before any screen draws; the resource files are extracted
	 * before loadOrSaveSettings looks for them, and the settings are loaded before
	 * readScreenMetrics, which reads the theme offset only when firstRun is false.
	 */
	static void startUp(Activity activity)
	{
		new LauncherShare();
		LauncherShare.resources = activity.getResources();
		LauncherShare.themeLoader = ResourceBitmapCache.getInstance();
		LauncherShare.bitmapLoader = GridBitmapCache.getInstance();
		LauncherShare.iconLoader = BitmapCache.getInstance();
		LauncherShare.copyResourceFiles();
		LauncherShare.loadOrSaveSettings(true);
		// Once the account exists: the serial key the wizard stored and whether the registration was sent.
		if (!LauncherShare.firstRun)
			LauncherShare.pendingSave = LauncherShare.readOrWriteFlag(true, false);
		LauncherShare.readScreenMetrics(activity);
		LauncherShare.prepareAvatars();
		LauncherShare.loadThemes();
		LauncherShare.checkVersionUpdate(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The crash handler's relaunch carries its count, so a new process relaunches only once.
		ApplicationExtended.restartCount = getIntent().getIntExtra(ApplicationExtended.restartCountKey, 0);
		startUp(this);
		if (!LauncherShare.firstRun)
		{
			LauncherStart.stage = 0;
			startActivity(new Intent(this, LauncherStart.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return;
		}
		instance = this;
		setContentView(R.layout.languageselect);
		languageLayout = findViewById(R.id.mLanguageLayout);
		languageHint = findViewById(R.id.mLanguageHint);
		languageFrame = findViewById(R.id.mLanguageFrame);
		loadingImage = (ImageView) findViewById(R.id.mLoadingImage);

		// Only the languages the string table holds can be chosen.
		int languages = StringTable.languageCount();
		LanguageClickListener clickListener = new LanguageClickListener(this);
		for (int i = 0; i < languageButtons.length; i++)
		{
			languageEnabled[i] = i < languages;
			languageButtons[i] = (Button) findViewById(R.id.mLanguage00 + i);
			languageButtons[i].setBackgroundResource(languageEnabled[i] ? R.drawable.key_rectangle_purple_off : R.drawable.key_rectangle_purple_grey);
			languageButtons[i].setOnClickListener(clickListener);
			languageButtons[i].setOnTouchListener(new LanguageTouchListener(this, languageButtons[i]));
		}
		applyLanguage();
		touchEnabled = true;

		timeoutHandler = new LanguageSelectHandler(this);
		timeoutMessage = timeoutHandler.obtainMessage();
		timeoutTask = new LanguageSelectTimeoutTask(this);
		timeoutHandler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

	/** Shows the texts in the current language: names 0-19, hint 20, confirmation 21 and 22. */
	void applyLanguage()
	{
		for (int i = 0; i < languageButtons.length; i++)
			languageButtons[i].setText(StringTable.getString(i));
		((TextView) languageHint).setText(StringTable.getString(20));
		dialogTitle = StringTable.getString(21);
		dialogText = StringTable.getString(22);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != 431)
			return;
		if (resultCode == 10000)
		{
			// Confirmed: the spinner turns while the timeout task moves on to StartSetup.
			touchEnabled = false;
			timeoutExpired = true;
			loadingImage.setVisibility(View.VISIBLE);
			// On the UI thread: a view's animation may not be set from another thread.
			runOnUiThread(new LanguageSpinThread(this));
			timeoutHandler.post(timeoutTask);
		}
		else
		{
			StringTable.setLanguage(StringTable.currentLanguage = previousLanguage);
			applyLanguage();
		}
	}
}
