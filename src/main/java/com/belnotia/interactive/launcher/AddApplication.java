/*
 * Shows the apps named in the App.def file under LauncherShare.filterDir as a sorted list with a
 * themed, hand-drawn scrollbar. onCreate loads each installed package's label and icon into the
 * AppListAdapter. It then sizes the track and cursor from LauncherShare.screenSize and the row
 * count. Touches, clicks and scrolling go to helper listener classes that are given this activity.
 * The static currentEntry is cleared when Home is released, and Back finishes with result code
 * 10000 and a fade transition.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.RandomAccessFile;
import java.util.Collections;

public class AddApplication extends Activity {
	AppListAdapter appAdapter;
	Button saveButton;
	Button cancelButton;
	Button scrollBarBg;
	Button scrollBarCursor;
	Button barCursor = null;
	private AbsoluteLayout rootLayout;
	private PackageManager packageManager;
	ListView appList;
	private ImageView backImage;
	/**
	 * Static, so it outlives this instance; onKeyUp resets it to null on Home.
	 */
	public static AppInfo currentEntry = null;

	int iconGrabY = 0;
	int cursorGrabY = 0;
	/**
	 * The default of 220 is kept only when the list fits; otherwise onCreate replaces it with the
	 * distance the cursor can travel.
	 */
	int contentHeight = 220;
	/**
	 * Height of the scrollbar cursor in pixels; it equals the full track height until onCreate
	 * computes a shorter cursor.
	 */
	int currentHeight;
	private int cursorWidth;
	private int barWidth;
	int panelHeight;
	/**
	 * Track height for the current screen size; once a cursor is shown, onCreate subtracts the
	 * cursor height so it holds the travel distance instead.
	 */
	private int availableHeight;
	private int layoutHeight;
	/**
	 * Rows shown without scrolling; the scrollbar appears only when the adapter holds more items
	 * than this.
	 */
	int visibleRows = 6;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Home returns false without reaching the superclass, and volume up, volume down and
		// camera are consumed with true, so none of them get the default dispatch.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			return false;
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// The caller receives 10000 as the result code instead of the default canceled result.
		setResult(10000);
		final AddApplication cheatSheet = this;
		cheatSheet.finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			packageManager = getPackageManager();
			setContentView(R.layout.addapplication);
			try {

				RandomAccessFile in = null;
				String strLine = null;

				appAdapter = new AppListAdapter(this);
				appAdapter.mode = 1;

				in = new RandomAccessFile(LauncherShare.filterDir + "App.def", "r");

				// App.def holds one package name per line, and blank lines are skipped, as is a
				// listed package that is no longer installed.
				try {
					do {
						// readLine returns null at end of file, which ends the loop; if the file
						// cannot be opened, that exception reaches the outer catch and the list
						// stays empty.
						strLine = ManageApplication.readLine(in);
						if (strLine == null) {
							break;
						}
						if (LauncherShare.isNonEmpty(strLine)) {
							PackageInfo pi;
							try {
								pi = packageManager.getPackageInfo(
										strLine,
										PackageManager.GET_ACTIVITIES);
							} catch (PackageManager.NameNotFoundException e) {
								// A name that is not installed is skipped rather than aborting the
								// whole read.
								continue;
							}
							AppInfo entry = new AppInfo();
							entry.name = pi.applicationInfo.loadLabel(
									getPackageManager()).toString();
							entry.version = 0;
							entry.packageName = pi.applicationInfo.packageName;
							entry.apkPath = pi.applicationInfo.className;
							try {
								// The icon is loaded at high density from the package's own
								// resources; any failure falls back to the package manager's
								// default icon.
								Context cxt = getApplicationContext()
										.createPackageContext(
												pi.applicationInfo.packageName,
												Context.CONTEXT_IGNORE_SECURITY);
								entry.icon = cxt
										.getResources()
										.getDrawableForDensity(
												pi.applicationInfo.icon,
												DisplayMetrics.DENSITY_HIGH);

							} catch (Exception e) {
								entry.icon = pi.applicationInfo
										.loadIcon(getPackageManager());
							}
							appAdapter.items.add(entry);
						}
					} while (true);
					// 对列表进行排序
					if (appAdapter.items.size() > 0) {
						// Sorting happens once, after all lines are read, using the adapter's
						// shared comparator.
						Collections.sort(appAdapter.items,
								AppListAdapter.comparator);
					}

				} catch (Exception e) {
					Log.e("error",
							"com.belnotia.interactive.AddApplication:\u00bc\u00d3\u00d4\u00d8App.def \u00ce\u00c4\u00bc\u00fe\u00b3\u00f6\u00b4\u00ed , MSG\u00a3\u00ba  "
									+ e.getMessage());
				}
				// Reached after both a normal end and a read error, since the inner catch swallows
				// the exception.
				in.close();

			} catch (Exception e) {
				Log.e("error",
						"com.belnotia.interactive.AddApplication:\u00bc\u00d3\u00d4\u00d8App.def \u00ce\u00c4\u00bc\u00fe\u00b3\u00f6\u00b4\u00ed , MSG\u00a3\u00ba  "
								+ e.getMessage());
			}

			// Each supported screen size fixes the bar and cursor widths, panel height and track
			// height; layoutHeight adds a small margin, e.g. 322 + 8 = 330 on 1024*768.
			if ("1024*768".equals(LauncherShare.screenSize)) {
				barWidth = 53;
				cursorWidth = 45;
				panelHeight = 204;
				availableHeight = 322;
				layoutHeight = availableHeight + 8;
			} else if ("800*480".equals(LauncherShare.screenSize)) {
				barWidth = 41;
				cursorWidth = 35;
				panelHeight = 118;
				availableHeight = 255;
				layoutHeight = availableHeight + 6;
			} else if ("800*600".equals(LauncherShare.screenSize)) {
				barWidth = 41;
				cursorWidth = 35;
				panelHeight = 173;
				availableHeight = 255;
				layoutHeight = availableHeight + 6;
			}

			rootLayout = (AbsoluteLayout) findViewById(R.id.mLayout);
			rootLayout.setBackgroundColor(0x80000000);

			currentHeight = availableHeight;
			TextView title = (TextView) findViewById(R.id.mTvAddApplication);
			title.setText(StringTable.getString(280));

			backImage = (ImageView) findViewById(R.id.mImgBack);
			backImage.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(28)));
			saveButton = (Button) findViewById(R.id.btnSave);
			saveButton.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(136)));
			cancelButton = (Button) findViewById(R.id.btnCancel);
			cancelButton.setBackgroundDrawable(new BitmapDrawable(
                    LauncherShare.themeLoader.getBitmap(88)));

			scrollBarCursor = (Button) findViewById(R.id.btnScrollBarCursor);
			scrollBarBg = (Button) findViewById(R.id.btnScrollBarBG);

			barCursor = (Button) findViewById(R.id.btnBarCursor);

			Bitmap bmpScrollBarBg = null;
			// The track background is built like a three-slice image: a top cap and a bottom cap
			// are copied from the theme bitmap, and the middle slice is stretched between them. On
			// 1024*768 the caps are 27 px, so in a 330 px bar the 350 px middle slice is squeezed
			// into rows 27 to 303.
			if ("1024*768".equals(LauncherShare.screenSize)) {
				Bitmap bmp = LauncherShare.themeLoader.getBitmap(49);
				bmpScrollBarBg = Bitmap.createBitmap(barWidth, layoutHeight,
						Bitmap.Config.ARGB_8888);
				Bitmap bmpSmall1 = Bitmap.createBitmap(bmp, 0, 0, barWidth, 27);
				Bitmap bmpSmall2 = Bitmap
						.createBitmap(bmp, 0, 27, barWidth, 350);
				Bitmap bmpSmall3 = Bitmap.createBitmap(bmp, 0, 388, barWidth,
						27);

				Canvas canvas = new Canvas(bmpScrollBarBg);

				canvas.drawBitmap(bmpSmall1, 0, 0, null);
				canvas.drawBitmap(bmpSmall3, 0, layoutHeight - 27, null);
				Rect bg2 = new Rect(0, 27, barWidth, layoutHeight - 27);
				Rect src2 = new Rect(0, 0, barWidth, 350);
				canvas.drawBitmap(bmpSmall2, src2, bg2, null);
			} else if ("800*480".equals(LauncherShare.screenSize)) {
				// Same three-slice scheme with 20 px caps and a 280 px middle slice, which on
				// 800*480 fills rows 20 to 241 of the 261 px bar.
				Bitmap bmp = LauncherShare.themeLoader.getBitmap(49);
				bmpScrollBarBg = Bitmap.createBitmap(barWidth, layoutHeight,
						Bitmap.Config.ARGB_8888);
				Bitmap bmpSmall1 = Bitmap.createBitmap(bmp, 0, 0, barWidth, 20);
				Bitmap bmpSmall2 = Bitmap
						.createBitmap(bmp, 0, 20, barWidth, 280);
				Bitmap bmpSmall3 = Bitmap.createBitmap(bmp, 0, 305, barWidth,
						20);

				Canvas canvas = new Canvas(bmpScrollBarBg);

				canvas.drawBitmap(bmpSmall1, 0, 0, null);
				canvas.drawBitmap(bmpSmall3, 0, layoutHeight - 20, null);
				Rect bg2 = new Rect(0, 20, barWidth, layoutHeight - 20);
				Rect src2 = new Rect(0, 0, barWidth, 280);
				canvas.drawBitmap(bmpSmall2, src2, bg2, null);
			} else if ("800*600".equals(LauncherShare.screenSize)) {
				Bitmap bmp = LauncherShare.themeLoader.getBitmap(49);
				bmpScrollBarBg = Bitmap.createBitmap(barWidth, layoutHeight,
						Bitmap.Config.ARGB_8888);
				Bitmap bmpSmall1 = Bitmap.createBitmap(bmp, 0, 0, barWidth, 20);
				Bitmap bmpSmall2 = Bitmap
						.createBitmap(bmp, 0, 20, barWidth, 280);
				Bitmap bmpSmall3 = Bitmap.createBitmap(bmp, 0, 305, barWidth,
						20);

				Canvas canvas = new Canvas(bmpScrollBarBg);

				canvas.drawBitmap(bmpSmall1, 0, 0, null);
				canvas.drawBitmap(bmpSmall3, 0, layoutHeight - 20, null);
				Rect bg2 = new Rect(0, 20, barWidth, layoutHeight - 20);
				Rect src2 = new Rect(0, 0, barWidth, 280);
				canvas.drawBitmap(bmpSmall2, src2, bg2, null);
			}

			scrollBarBg.setBackgroundDrawable(new BitmapDrawable(
                    bmpScrollBarBg));

			saveButton.setOnTouchListener(touchListener);
			cancelButton.setOnTouchListener(touchListener);
			scrollBarCursor.setOnTouchListener(touchListener);
			barCursor.setOnTouchListener(touchListener);

			saveButton.setOnClickListener(buttonClickListener);
            cancelButton.setOnClickListener(buttonClickListener);

            // Zero or negative when every item fits in visibleRows, which hides the scrollbar
            // below.
            int extraRows = appAdapter.getCount() - visibleRows;
			// The static selection on the adapter is cleared so no earlier selection carries over
			// into this screen.
			AppListAdapter.selectedPosition = -1;

			if (extraRows > 0) {
				Bitmap bmpScrollBarCursor = null;
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) scrollBarCursor
						.getLayoutParams();

				// Each extra row shrinks the cursor by 40 px, with a floor per screen size. With
				// 10 apps on 1024*768: 322 - 4 * 40 = 162; with 15 apps, 322 - 360 is negative and
				// is raised to 45.
				lp.height = availableHeight - extraRows * 40;
				if ("1024*768".equals(LauncherShare.screenSize)) {
					if (lp.height < 45)
						lp.height = 45;
				} else if ("800*480".equals(LauncherShare.screenSize)) {
					if (lp.height < 36)
						lp.height = 36;
				} else if ("800*600".equals(LauncherShare.screenSize)) {
					if (lp.height < 36)
						lp.height = 36;
				}

				currentHeight = lp.height;

				// After this, availableHeight and contentHeight hold the travel range, e.g. 322 -
				// 162 = 160.
				availableHeight -= lp.height;
				contentHeight = availableHeight;

				scrollBarCursor.layout(lp.x, lp.y, lp.x + lp.width, lp.y
						+ lp.height);

				// The cursor image uses the same three-slice scheme: on 1024*768 the 23 px caps
				// sit at top and bottom, and the 180 px middle slice is stretched to fill
				// currentHeight - 46 rows.
				if ("1024*768".equals(LauncherShare.screenSize)) {
					Bitmap bmpS3 = LauncherShare.themeLoader.getBitmap(75);
					bmpScrollBarCursor = Bitmap.createBitmap(cursorWidth,
							currentHeight, Bitmap.Config.ARGB_8888);
					Bitmap bmpS31 = Bitmap.createBitmap(bmpS3, 0, 0,
							cursorWidth, 23);
					Bitmap bmpS32 = Bitmap.createBitmap(bmpS3, 0, 23,
							cursorWidth, 180);
					Bitmap bmpS33 = Bitmap.createBitmap(bmpS3, 0, 220,
							cursorWidth, 23);

					Canvas canvas = new Canvas(bmpScrollBarCursor);

					canvas.drawBitmap(bmpS31, 0, 0, null);
					canvas.drawBitmap(bmpS33, 0, currentHeight - 23, null);
					Rect bg2 = new Rect(0, 23, cursorWidth, currentHeight - 23);

					Rect src2 = new Rect(0, 0, cursorWidth, 180);

					canvas.drawBitmap(bmpS32, src2, bg2, null);
				} else if ("800*480".equals(LauncherShare.screenSize)) {
					// On 800*480 the caps are 18 px and the 150 px middle slice is read from row
					// 20, leaving currentHeight - 36 rows between the caps.
					Bitmap bmpS3 = LauncherShare.themeLoader.getBitmap(75);
					bmpScrollBarCursor = Bitmap.createBitmap(cursorWidth,
							currentHeight, Bitmap.Config.ARGB_8888);
					Bitmap bmpS31 = Bitmap.createBitmap(bmpS3, 0, 0,
							cursorWidth, 18);
					Bitmap bmpS32 = Bitmap.createBitmap(bmpS3, 0, 20,
							cursorWidth, 150);
					Bitmap bmpS33 = Bitmap.createBitmap(bmpS3, 0, 172,
							cursorWidth, 18);

					Canvas canvas = new Canvas(bmpScrollBarCursor);

					canvas.drawBitmap(bmpS31, 0, 0, null);
					canvas.drawBitmap(bmpS33, 0, currentHeight - 18, null);
					Rect bg2 = new Rect(0, 18, cursorWidth, currentHeight - 18);

					Rect src2 = new Rect(0, 0, cursorWidth, 150);

					canvas.drawBitmap(bmpS32, src2, bg2, null);
				} else if ("800*600".equals(LauncherShare.screenSize)) {
					Bitmap bmpS3 = LauncherShare.themeLoader.getBitmap(75);
					bmpScrollBarCursor = Bitmap.createBitmap(cursorWidth,
							currentHeight, Bitmap.Config.ARGB_8888);
					Bitmap bmpS31 = Bitmap.createBitmap(bmpS3, 0, 0,
							cursorWidth, 18);
					Bitmap bmpS32 = Bitmap.createBitmap(bmpS3, 0, 20,
							cursorWidth, 150);
					Bitmap bmpS33 = Bitmap.createBitmap(bmpS3, 0, 172,
							cursorWidth, 18);

					Canvas canvas = new Canvas(bmpScrollBarCursor);

					canvas.drawBitmap(bmpS31, 0, 0, null);
					canvas.drawBitmap(bmpS33, 0, currentHeight - 18, null);
					Rect bg2 = new Rect(0, 18, cursorWidth, currentHeight - 18);

					Rect src2 = new Rect(0, 0, cursorWidth, 150);

					canvas.drawBitmap(bmpS32, src2, bg2, null);
				}

				scrollBarCursor.setBackgroundDrawable(new BitmapDrawable(
                        bmpScrollBarCursor));

				AbsoluteLayout.LayoutParams llp = (AbsoluteLayout.LayoutParams) barCursor
						.getLayoutParams();

				// Keep the touch area of the cursor at least 80 pixels high
				if (currentHeight < 80) {
					// Integer division centers the enlarged area on the cursor: a 45 px cursor
					// gives y = lp.y - 17 and a height of 80.
					llp.y = lp.y - (80 - currentHeight) / 2;
					llp.height = 80;
				} else {
					llp.y = lp.y;
					llp.height = lp.height;
				}

				barCursor.layout(llp.x, llp.y, llp.x + llp.width, llp.y
						+ llp.height);

				// With no background, barCursor is an invisible touch target laid over the drawn
				// cursor.
				barCursor.setBackgroundDrawable(null);

			} else {
				scrollBarBg.setVisibility(View.GONE);
				scrollBarCursor.setVisibility(View.GONE);
                barCursor.setVisibility(View.GONE);
			}
			appList = (ListView) findViewById(R.id.lvApps);
			appList.setAdapter(appAdapter);
			appList.setOnTouchListener(touchListener);
			// Item clicks and scroll events go to helper classes that are given this activity.
			appList.setOnItemClickListener(new AppItemClickListener2(this));
			appList.setOnScrollListener(new AddApplicationScrollListener(this));

		} catch (Exception e) {
			Log.e("error",
					"com.belnotia.interactive.launcher.AddApplication: onCreate()\u00b3\u00f5\u00ca\u00bc\u00bb\u00af\u00bf\u00d8\u00bc\u00fe\u00b3\u00f6\u00b4\u00ed MSG\u00a3\u00ba  "
							+ e.getMessage());
		}

		// Runs even if the block above failed, after all views exist; bringToFront keeps the touch
		// target above its sibling views.
		LauncherShare.applyTypeface((ViewGroup) this.getWindow().getDecorView(),
				this);
		barCursor.bringToFront();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Unlike Back, Home clears the static currentEntry and sets no result before
			// finishing.
			currentEntry = null;
			final AddApplication cheatSheet = this;
			cheatSheet.finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		return (super.onKeyUp(keyCode, event));
	}

	/**
	 * Field initializers run during construction, before onCreate, so both listeners already exist
	 * when onCreate attaches them even though they are declared last.
	 */
	private View.OnClickListener buttonClickListener = new AddApplicationButtonClick(
			this);
	private View.OnTouchListener touchListener = new AddApplicationTouchListener(this);
}
