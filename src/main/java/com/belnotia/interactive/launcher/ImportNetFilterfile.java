/*
 * Lists up to eight import sources as rounds with labels: the first is always the preset list,
 * then each child in the profile whose name is non-empty and differs from the current child's
 * name, in profile order, and unused rounds are hidden. One RoundSelectListener serves every round
 * and moves the marker through selectRound. OK and Exit share one FilterfileClickListener, and
 * Back is routed to Exit. The statics capture the filter folder and the child's name on every
 * entry.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Chooses where InternetAccess imports a list from (requests 998 and 999): round 1 is the preset
 * list (string 151), the others the other children, whose folders hold their lists. The child's
 * name, folder and settings file are kept on entry, so that the caller and Exit can restore them.
 */
public class ImportNetFilterfile extends Activity
{
	/**
	 * Static, so the values outlive this activity; each onCreate overwrites them with the state
	 * current at entry.
	 */
	static String savedFilterDir = null;
	static String savedChildName = null;
	static String savedSettings = null;

	Button okButton;
	View selectionView;
	String selectedSource = "";
	TextView roundLabel1, roundLabel2, roundLabel3, roundLabel4, roundLabel5, roundLabel6, roundLabel7, roundLabel8;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.importnetfilterfile);
		savedFilterDir = LauncherShare.filterDir;
		savedChildName = LauncherShare.settings.name;
		// Holds the child's name too, and the loop below compares against it to skip the current
		// child.
		savedSettings = LauncherShare.settings.name;

		((TextView) findViewById(R.id.tvTitle)).setText(StringTable.getString(150));
		selectionView = findViewById(R.id.mIvSelected);
		roundLabel1 = (TextView) findViewById(R.id.mTvRount1);
		roundLabel2 = (TextView) findViewById(R.id.mTvRount2);
		roundLabel3 = (TextView) findViewById(R.id.mTvRount3);
		roundLabel4 = (TextView) findViewById(R.id.mTvRount4);
		roundLabel5 = (TextView) findViewById(R.id.mTvRount5);
		roundLabel6 = (TextView) findViewById(R.id.mTvRount6);
		roundLabel7 = (TextView) findViewById(R.id.mTvRount7);
		roundLabel8 = (TextView) findViewById(R.id.mTvRount8);
		TextView[] labels = { roundLabel1, roundLabel2, roundLabel3, roundLabel4, roundLabel5, roundLabel6, roundLabel7, roundLabel8 };
		int[] rounds = { R.id.mIvRount1, R.id.mIvRount2, R.id.mIvRount3, R.id.mIvRount4, R.id.mIvRount5, R.id.mIvRount6, R.id.mIvRount7, R.id.mIvRount8 };

		// The preset list, then every other child; rounds left over are hidden.
		labels[0].setText(StringTable.getString(151));
		// Counts filled rounds, starting at 1 for the preset. For example, with three children of
		// whom one is current, used ends at 3 and rounds four to eight are hidden; past seven
		// other children the loop stops.
		int used = 1;
		for (int i = 0; i < LauncherShare.profile.childCount && used < labels.length; i++)
		{
			String child = LauncherShare.profile.childNames[i];
			if (child != null && child.length() > 0 && !child.equals(savedSettings))
				labels[used++].setText(child);
		}
		RoundSelectListener roundListener = new RoundSelectListener(this);
		for (int i = 0; i < rounds.length; i++)
		{
			findViewById(rounds[i]).setOnClickListener(roundListener);
			// INVISIBLE rather than GONE keeps the hidden rounds' space, so the visible ones stay
			// in their layout positions.
			findViewById(rounds[i]).setVisibility(i < used ? View.VISIBLE : View.INVISIBLE);
			labels[i].setVisibility(i < used ? View.VISIBLE : View.INVISIBLE);
		}

		FilterfileClickListener clickListener = new FilterfileClickListener(this);
		okButton = (Button) findViewById(R.id.mBtnOk);
		okButton.setEnabled(false);
		okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
		okButton.setOnClickListener(clickListener);
		okButton.setOnTouchListener(new FilterfileTouchListener(this, okButton));
		Button exitButton = (Button) findViewById(R.id.mBtnExit);
		exitButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(88)));
		exitButton.setOnClickListener(clickListener);
		exitButton.setOnTouchListener(new FilterfileTouchListener(this, exitButton));
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

	/** Puts the selection marker over the chosen round. */
	void selectRound(ImageView round)
	{
		// A new params object built from the round's, so the marker and the round never share one
		// params instance.
		selectionView.setLayoutParams(new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) round.getLayoutParams()));
	}

	@Override
	public void onBackPressed()
	{
		// Back runs the same handler as the Exit button.
		findViewById(R.id.mBtnExit).performClick();
	}
}
