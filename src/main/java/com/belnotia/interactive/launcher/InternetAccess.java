/*
 * Lets a parent choose one of four internet access levels for a child and edit the lists behind
 * them: a keyword list, a filter-category list with an optional bookmark sub-list, and a blocked
 * list. The static mode picks the screen that setupLayout builds. Mode 0 is the option chooser.
 * Modes 1, 2 and 3 are list editors that share OK, add and cancel buttons, a ListView and a
 * hand-drawn scroll bar. switchMode hides the current screen before setupLayout draws the next, so
 * callers run them in that order. Dialog results come back through onActivityResult, which adds,
 * edits or deletes rows, imports lists or saves bookmarks, then resets the sizes and calls
 * layoutScrollBar. Filter lists are stored as text lines whose first byte, '*' or ' ', holds the
 * checked flag.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.RandomAccessFile;

public class InternetAccess extends Activity {
	
	/**
	 * In mode 2 this is the filter file name that an edit renames or a delete removes; request 901
	 * passes it to saveBookmark as the URL.
	 */
	String selectedFileName;
	private TextView netNoNetText;
	private Button netNoNetButton;
	private Button netWhiteButton;
	private Button netBlackButton;
	private Button netFullButton;
	private TextView netWhiteText;
	private TextView netBlackText;
	private TextView netFullText;
	Button cursorButton;
	CheckItemAdapter bookmarkAdapter;
	private TextView batteryText;
	private Button cancelButton;
	private ImageView addChildIcon1;
	private int itemWidth;
	ImageView scrollIcon;
	Button selOptionButton3;
	Button selOptionButton2;
	Button selOptionButton1;
	Button selOptionButton0;
	private Button deselectAllButton;
	private Button selectAllButton;
	private Button addButton;
	private Button helpButton;
	private Button voiceButton;
	private Button kdiButton;
	private Button parentButton;
	private Button importBlockedButton;
	private Button importWhiteButton;
	private Button addToBookmarkButton;
	private ImageView internetBgView;
	private ImageView addChildIcon0;
	private ImageView bgImage;
	/**
	 * The tabIndex read in onCreate; onBackPressed copies it back into tabIndex before saving.
	 */
	int savedMode = 0;
	/**
	 * Row index that an edit (request 902) or a delete (request 903) acts on.
	 */
	int selectedIndex;
	private Button wifiButton;
	/**
	 * Mode 1 rows as loaded by loadListFile(1); saveList(1) replaces this with the
	 * "$"/"#"-prefixed forms it writes.
	 */
	String[] keyWordFilters = new String[0];
	/**
	 * Chosen access option, 0 to 3; selectAccessOption maps the option buttons to it in reverse
	 * order.
	 */
	public int tabIndex = 2;
	CheckItemAdapter netFilterAdapter;
	String[] exportFilters = new String[0];
	private BroadcastReceiver statusReceiver = null;
	CheckItemAdapter listAdapter;
	ListView filterListView;
	private TextView timeText;
	/**
	 * Static, so the current screen stays set across instances of this activity.
	 */
	public static int mode = 0;
	private TextView titleText;
	private TextView menuText;
	private TextView childNameText;
	/**
	 * Shared by loadFilterList and writeFilterList; each opens it, closes it and sets it back to
	 * null, so only one of them may run at a time.
	 */
	private RandomAccessFile currentFile = null;
	String inputText;
	String[] blockedFilters = new String[0];
	private Button batteryButton;
	/**
	 * Rows that fit in the list without scrolling; layoutScrollBar draws a thumb only when
	 * itemCount is larger.
	 */
	int visibleRows;
	private int panelWidth;
	private int itemCount = 0;
	Button okButton;
	/**
	 * False while the list that OK would save is empty; the greyed OK bitmap is shown at the same
	 * time.
	 */
	boolean okEnabled = true;
	boolean isBookmarkMode = false;
	/**
	 * When non-null, saveList(2) also writes bookmarkAdapter to this file under filterDir.
	 */
	String bookmarkFileName = null;
	/**
	 * Set by the edit result (request 902) so that addItem replaces the row at selectedIndex
	 * instead of appending; addItem clears it.
	 */
	boolean isEditing = false;
	boolean finishing = false;
	private boolean isLargeScreen = false;
	
	/**
	 * touchListener drags the scroll thumb; the other three are handed to the adapters as the
	 * edit, add-mark and delete row handlers.
	 */
	private View.OnTouchListener touchListener = new ScrollCursorTouchListener2(this);
	private View.OnTouchListener touchListener2 = new ListItemTouchListener(this);
	private View.OnTouchListener touchListener3 = new ListItemEditTouchListener(this);
	private View.OnTouchListener touchListener4 = new ListItemInfoTouchListener(this);
	int listTop;
	/** Last touch y on the scroll icon and on the bar cursor, for ScrollCursorTouchListener2. */
	int iconGrabY, cursorGrabY;
	/**
	 * Height of the scroll panel bitmap: listHeight plus 8 on the 1024*768 screen, plus 6
	 * elsewhere.
	 */
	private int panelHeight;
	/**
	 * Full list height in pixels; layoutScrollBar shrinks it to the thumb's travel, so every
	 * caller sets it again before each call.
	 */
	int listHeight;
	/**
	 * Height of the scroll thumb once layoutScrollBar has sized it.
	 */
	int scrollHeight;
	ImageView scrollBgView;
	public static boolean modeChanged = false;
	
	/**
	 * Builds the screen for the current mode: themed header buttons and child name first, then
	 * either the four access options (mode 0) or a list editor (modes 1 to 3) with sized buttons,
	 * adapter, panel background and scroll bar. It expects listHeight, visibleRows and the other
	 * sizes to be reset beforehand, because layoutScrollBar changes them.
	 */
	final void setupLayout() {
		bgImage = (ImageView)findViewById(R.id.mBG);
		parentButton = (Button)findViewById(R.id.mParent);
		parentButton.setVisibility(View.VISIBLE);
		parentButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(127)));
		
		kdiButton = (Button)findViewById(R.id.mKDI);
		kdiButton.setVisibility(View.VISIBLE);
		kdiButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(61)));
		
		voiceButton = (Button)findViewById(R.id.mVoice);
		voiceButton.setVisibility(View.VISIBLE);
		voiceButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(141)));
		
		helpButton = (Button)findViewById(R.id.mHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(115)));
		
		// In setup mode the parent header button is shown but gets no handler.
		if(!ManageChild.setupMode)
			LauncherShare.bindHeaderButton(this, findViewById(R.id.mParent));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mKDI));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mVoice));
		LauncherShare.bindHeaderButton(this, findViewById(R.id.mHelp));
		
		titleText = findTextView(R.id.mTvTitle);
		titleText.setText(StringTable.getString(42));
		
		menuText = findTextView(R.id.mTvMenu);
		menuText.setText(StringTable.getString(98));
		
		addChildIcon0 = findImageView(R.id.mAddChildIcon0);
		addChildIcon0.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(0)));
		addChildIcon1 = findImageView(R.id.mAddChildIcon1);
		childNameText = findTextView(R.id.tvChildName);
		childNameText.setText(LauncherShare.settings.name);
		if(LauncherShare.settings.gender == 0)
			addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(35)));
		else
			addChildIcon1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(36)));
		LauncherShare.applyBackground(addChildIcon0);
		
		if (mode == 0) {
			menuText.setText(StringTable.getString(98));
			DialogSetHelp.helpIndex = 5;
			DialogSetHelp.initialCode = 26;
			
			// A resource id of 139 or more than 1000 is handled by createClickableButton; small
			// numbers are theme bitmap indexes.
			okButton = createClickableButton(View.VISIBLE, R.id.mBtnOk, 139);
			
			// In setup mode cancel is built but hidden, and the buttons sit lower than in the
			// normal layout.
			if(ManageChild.setupMode) {
				cancelButton = createClickableButton(View.INVISIBLE, R.id.mBtnCancel, 90);
				if(LauncherShare.screenSize.compareTo("1024*720") == 0 || LauncherShare.screenSize.compareTo("1024*768") == 0)
					positionButtons(322, 391);
				else
					positionButtons(210, 249);
			}
			else {
				cancelButton = createClickableButton(View.VISIBLE, R.id.mBtnCancel, 90);
				if(LauncherShare.screenSize.compareTo("1024*720") == 0 || LauncherShare.screenSize.compareTo("1024*768") == 0)
					positionButtons(299, 391);
				else
					positionButtons(169, 249);
			}
			
			internetBgView = findImageView(R.id.mIvInternetBG);
			internetBgView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(45)));
			netFullText = findTextView(R.id.mTvNetFull);
			netFullText.setText(StringTable.getString(105));
			netBlackText = findTextView(R.id.mTvNetBlack);
			netBlackText.setText(StringTable.getString(101));
			netWhiteText = findTextView(R.id.mTvNetWhite);
			netWhiteText.setText(StringTable.getString(102));
			netNoNetText = findTextView(R.id.mTvNetNoNet);
			netNoNetText.setText(StringTable.getString(103));
			
			netFullButton = createClickableButton(View.VISIBLE, R.id.mIvNetFull, 11);
			netBlackButton = createClickableButton(View.VISIBLE, R.id.mIvNetBlack, 11);
			netWhiteButton = createClickableButton(View.VISIBLE, R.id.mIvNetWhite, 11);
			netNoNetButton = createClickableButton(View.VISIBLE, R.id.mIvNetNoNet, 11);
			
			// A resource id of -1 gives these option buttons no background; only the selected one
			// gets a bitmap below.
			selOptionButton0 = createClickableButton(View.VISIBLE, R.id.mIvNetSel0, -1);
			selOptionButton1 = createClickableButton(View.VISIBLE, R.id.mIvNetSel1, -1);
			selOptionButton2 = createClickableButton(View.VISIBLE, R.id.mIvNetSel2, -1);
			selOptionButton3 = createClickableButton(View.VISIBLE, R.id.mIvNetSel3, -1);
			// The option buttons are numbered from the last one upwards
			if(tabIndex == 0)
				selOptionButton3.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(14)));
			else if(tabIndex == 1)
				selOptionButton2.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(14)));
			else if(tabIndex == 2)
				selOptionButton1.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(14)));
			else if(tabIndex == 3)
				selOptionButton0.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(14)));
		}
		else if (mode == 1 || mode == 2 || mode == 3){
			okButton = createClickableButton(View.VISIBLE, R.id.mBtnNewOk, 139);
			addButton = createClickableButton(View.VISIBLE, R.id.mBtnNewAdd, 82);
			cancelButton = createClickableButton(View.VISIBLE, R.id.mBtnNewCancel, 90);
			selectAllButton = createClickableButton(View.VISIBLE, R.id.mBtnSelectAll, R.drawable.key_rectangle_purple_off);
			selectAllButton.setText(StringTable.getString(122));
			deselectAllButton = createClickableButton(View.VISIBLE, R.id.mBtnDeselectAll, R.drawable.key_rectangle_purple_off);
			deselectAllButton.setText(StringTable.getString(123));
			
			// Modes 1 and 3 use one ListView and mode 2 uses the other; later code reaches either
			// through filterListView.
			if (mode == 1 || mode == 3) {
				filterListView = (ListView)findViewById(R.id.mListView);
			}
			else {
				filterListView = (ListView)findViewById(R.id.mKeyWordListView);
			}
			filterListView.setVisibility(View.VISIBLE);
			filterListView.setItemsCanFocus(true);
			// Row clicks are wired in every case except the mode 2 bookmark list, whose rows are
			// edited and deleted only through their row buttons.
			if(!isBookmarkMode || mode != 2)
				filterListView.setOnItemClickListener(new ListItemClickListener(this));
			filterListView.setOnScrollListener(new ListScrollListener(this));
			
			if(mode == 1) {
				if(LauncherShare.screenSize.compareTo("1024*768") == 0){
					positionButtons(253, 345);
					visibleRows = 7;
					listHeight = 372;
					listTop = 204;
				}
				else if(LauncherShare.screenSize.compareTo("800*600") == 0) {
					positionButtons(190, 270);
					visibleRows = 6;
					listHeight = 332;
					listTop = 183;
				}
				else {
					positionButtons(130, 212);
					visibleRows = 4;
					listHeight = 247;
					listTop = 143;
				}
				// The 1024*768 screen gets a wider panel and thumb; listHeight has already been
				// chosen by screen size.
				if(isLargeScreen){
					panelHeight = listHeight + 8;
					panelWidth = 53;
					itemWidth = 45;
					scrollHeight = listHeight;
					DialogSetHelp.helpIndex = 9;
					DialogSetHelp.initialCode = 30;
				}
				else {
					panelHeight = listHeight + 6;
					panelWidth = 41;
					itemWidth = 35;
					scrollHeight = listHeight;
					DialogSetHelp.helpIndex = 9;
					DialogSetHelp.initialCode = 30;
				}
				menuText.setText(StringTable.getString(153));
				addToBookmarkButton = createClickableButton(View.VISIBLE, R.id.mBtnAddToBookmark, R.drawable.key_rectangle_purple_off);
				addToBookmarkButton.setText(StringTable.getString(157));
				importWhiteButton = createClickableButton(View.VISIBLE, R.id.mBtnImportWhiteList, R.drawable.key_rectangle_purple_off);
				importWhiteButton.setText(StringTable.getString(156));
				
				// With no keywords, every action except import is greyed and OK is disabled until
				// a row is added.
				if(keyWordFilters.length == 0) {
					selectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
					addToBookmarkButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
					importWhiteButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
					deselectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
					okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
					okEnabled = false;
				}
				// The three touch listeners go to the add-mark, edit and delete controls of each
				// row.
				listAdapter.addMarkTouchListener = touchListener3;
				listAdapter.editTouchListener = touchListener2;
				listAdapter.deleteTouchListener = touchListener4;
				listAdapter.setShowAddMark(true);
				listAdapter.setItems(keyWordFilters);
				
				filterListView.setAdapter(listAdapter);
				// itemCount is what layoutScrollBar compares against visibleRows.
				itemCount = listAdapter.getCount();
			}
			else if(mode == 2) {
				if(LauncherShare.screenSize.compareTo("1024*768") == 0){
					positionButtons(299, 391);
					visibleRows = 7;
					listHeight = 372;
					listTop = 204;
				}
				else if(LauncherShare.screenSize.compareTo("800*600") == 0) {
					positionButtons(230, 310);
					visibleRows = 6;
					listHeight = 314;
					listTop = 183;
				}
				else {
					positionButtons(169, 249);
					visibleRows = 5;
					listHeight = 319;
					listTop = 143;
				}
				if(isLargeScreen){
					panelHeight = listHeight + 8;
					panelWidth = 53;
					itemWidth = 45;
					scrollHeight = listHeight;
					DialogSetHelp.helpIndex = 7;
					DialogSetHelp.initialCode = 24;
				}
				else {
					panelHeight = listHeight + 6;
					panelWidth = 41;
					itemWidth = 35;
					scrollHeight = listHeight;
					DialogSetHelp.helpIndex = 7;
					DialogSetHelp.initialCode = 24;
				}
				addButton.setVisibility(View.INVISIBLE);
				// The bookmark list hides the child header and shows inputText, the bookmark name
				// entered earlier, as its title.
				if(isBookmarkMode) {
					addChildIcon0.setVisibility(View.INVISIBLE);
					addChildIcon1.setVisibility(View.INVISIBLE);
					childNameText.setVisibility(View.INVISIBLE);
					menuText.setText(inputText);
					bookmarkAdapter.editTouchListener = touchListener2;
					bookmarkAdapter.deleteTouchListener = touchListener4;
					bookmarkAdapter.hideCheckBox();
				}
				else {
					menuText.setText(StringTable.getString(121));
					netFilterAdapter.editTouchListener = touchListener2;
					netFilterAdapter.deleteTouchListener = touchListener4;
					netFilterAdapter.hideEditDelete();
				}
				// The category list is reloaded from disk only when the adapter is empty;
				// otherwise unsaved edits stay in memory.
				if(netFilterAdapter.getCount() == 0) {
					loadFilterList(LauncherShare.filterDir + LauncherShare.blackCategoryFileName, netFilterAdapter);
				}
				// From here listAdapter refers to netFilterAdapter itself, so later calls made
				// through listAdapter act on that same object.
				listAdapter = netFilterAdapter;
				filterListView.setAdapter(listAdapter);
				itemCount = netFilterAdapter.getCount();
			}
			else if(mode == 3) {
				if(LauncherShare.screenSize.compareTo("1024*768") == 0){
					positionButtons(253, 345);
					visibleRows = 7;
					listHeight = 372;
					listTop = 204;
				}
				else if(LauncherShare.screenSize.compareTo("800*600") == 0) {
					positionButtons(190, 270);
					visibleRows = 6;
					listHeight = 332;
					listTop = 183;
				}
				else {
					positionButtons(130, 212);
					visibleRows = 4;
					listHeight = 247;
					listTop = 143;
				}
				if(isLargeScreen) {
					panelHeight = listHeight + 8;
					panelWidth = 53;
					itemWidth = 45;
					scrollHeight = listHeight;
					DialogSetHelp.helpIndex = 8;
					DialogSetHelp.initialCode = 24;
				}
				else {
					panelHeight = listHeight + 6;
					panelWidth = 41;
					itemWidth = 35;
					scrollHeight = listHeight;
					DialogSetHelp.helpIndex = 8;
					DialogSetHelp.initialCode = 24;
				}
				// An empty blocked list greys the select buttons and disables OK, as mode 1 does
				// for keywords.
				if(blockedFilters.length == 0) {
					selectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
					deselectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
					okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(138)));
					okEnabled = false;
				}
				importBlockedButton = createClickableButton(View.VISIBLE, R.id.mBtnImportBlockedList, R.drawable.key_rectangle_purple_off);
				importBlockedButton.setText(StringTable.getString(143));
				
				menuText.setText(StringTable.getString(140));
				listAdapter.editTouchListener = touchListener2;
				listAdapter.deleteTouchListener = touchListener4;
				listAdapter.setShowAddMark(false);
				listAdapter.setItems(blockedFilters);
				filterListView.setAdapter(listAdapter);
				itemCount = listAdapter.getCount();
			}
			if (mode == 2) {
				internetBgView = findImageView(R.id.mIvKeyWordListBG);
				scrollBgView = findImageView(R.id.mIvKeyWordScrollBG);
			}
			else {
				internetBgView = findImageView(R.id.mIvListBG);
				scrollBgView = findImageView(R.id.mIvScrollBG);
			}
			internetBgView.setBackgroundResource(R.drawable.frameblockoutlineblue);
			
			// Cap and middle sizes for cutting the panel bitmap, chosen to match the source bitmap
			// at each screen size.
			int topSize;
			int middleSize;
			int bottomSize;
			if(LauncherShare.screenSize.compareTo("1024*720") == 0 || LauncherShare.screenSize.compareTo("1024*768") == 0) {
				topSize = 27;
				middleSize = 361;
				bottomSize = 388;
			}
			else {
				topSize = 20;
				middleSize = 280;
				bottomSize = 305;
			}
			// Builds a stretched panel: the top and bottom caps are copied as they are and the
			// middle strip is scaled to fill the gap. On a small screen in mode 1, panelHeight is
			// 247+6=253 and topSize is 20, so the top cap covers 0 to 20, the bottom cap 233 to
			// 253, and the 280-pixel middle strip is squeezed into the 213 pixels between them.
			Bitmap panelBitmap = LauncherShare.themeLoader.getBitmap(49);
			Bitmap bg = Bitmap.createBitmap(panelWidth, panelHeight, Bitmap.Config.ARGB_8888);
			Bitmap src = Bitmap.createBitmap(panelBitmap, 0, 0, panelWidth, topSize);
			Bitmap mid = Bitmap.createBitmap(panelBitmap, 0, topSize, panelWidth, middleSize);
			Bitmap bot = Bitmap.createBitmap(panelBitmap, 0, bottomSize, panelWidth, topSize);
			Canvas bgCanvas = new Canvas(bg);
			bgCanvas.drawBitmap(src, 0, 0, null);
			bgCanvas.drawBitmap(bot, 0, panelHeight-topSize, null);
			Rect destRect = new Rect(0, topSize, panelWidth, panelHeight-topSize);
			Rect srcRect = new Rect(0, 0, panelWidth, middleSize);
			bgCanvas.drawBitmap(mid, srcRect, destRect, null);
			scrollBgView.setBackgroundDrawable(new BitmapDrawable(bg));
			
			scrollIcon = findImageView(R.id.mIvScrollIcon);
			cursorButton = (Button)findViewById(R.id.btnBarCursor);
			// Must run after scrollIcon and cursorButton are found, since it sizes and positions
			// both.
			layoutScrollBar();
			
			scrollIcon.setOnTouchListener(touchListener);
			cursorButton.setOnTouchListener(touchListener);
			
			// layoutScrollBar may have moved y on this same params object; this puts the thumb
			// back at the top of the list.
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)scrollIcon.getLayoutParams();
			layoutParams.y = listTop;
			scrollIcon.setLayoutParams(layoutParams);
	
			// The transparent cursor button is drawn above the thumb, so it receives the drag
			// touches first.
			cursorButton.bringToFront();
		}
	}
	
	/**
	 * Hides the views of the screen in the current mode and records newMode; it builds nothing, so
	 * callers must run setupLayout next.
	 */
	void switchMode(int newMode) {
		if (mode == 0) {
			okButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
			
			internetBgView.setVisibility(View.INVISIBLE);
			netFullText.setVisibility(View.INVISIBLE);
			netBlackText.setVisibility(View.INVISIBLE);
			netWhiteText.setVisibility(View.INVISIBLE);
			netNoNetText.setVisibility(View.INVISIBLE);
			
			netFullButton.setVisibility(View.INVISIBLE);
			netBlackButton.setVisibility(View.INVISIBLE);
			netWhiteButton.setVisibility(View.INVISIBLE);
			netNoNetButton.setVisibility(View.INVISIBLE);
		
			selOptionButton0.setVisibility(View.INVISIBLE);
			selOptionButton1.setVisibility(View.INVISIBLE);
			selOptionButton2.setVisibility(View.INVISIBLE);
			selOptionButton3.setVisibility(View.INVISIBLE);
		}
		else if (mode == 1 || mode == 2 || mode == 3){
			if (mode == 1) {
				addToBookmarkButton.setVisibility(View.INVISIBLE);
				importWhiteButton.setVisibility(View.INVISIBLE);
			}
			// A mode 2 screen never builds importBlockedButton (setupLayout makes it for mode 3 only).
			else if (mode == 2 && !isBookmarkMode && importBlockedButton != null) {
				importBlockedButton.setVisibility(View.VISIBLE);
			}
			okButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
			addButton.setVisibility(View.INVISIBLE);
	
			scrollBgView.setVisibility(View.INVISIBLE);
			scrollIcon.setVisibility(View.INVISIBLE);
			internetBgView.setVisibility(View.INVISIBLE);
			filterListView.setVisibility(View.INVISIBLE);
			cursorButton.setVisibility(View.INVISIBLE);
		}
			
		// Changed last, so the checks above still see the mode being left.
		mode = newMode;
	}

	// The option buttons run from the last one to the first; the index of the touched one becomes the tab index
	void selectAccessOption(View view) {
		// Touching selOptionButton1 matches at i=2 and sets tabIndex 2, the same button that
		// setupLayout highlights for tabIndex 2.
		Button[] buttons = {selOptionButton3, selOptionButton2, selOptionButton1, selOptionButton0};
		for (int i = 0; i < 4; i++) {
			if (buttons[i] == view) {
				buttons[i].setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(14)));
				tabIndex = i;
				// Choosing an option leaves bookmark and edit state and restores the enabled OK
				// bitmap.
				isBookmarkMode = false;
				isEditing = false;
				okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
			}
			else {
				// The other three buttons lose their highlight.
				buttons[i].setBackgroundResource(0);
			}
		}
	}

	/**
	 * Writes an adapter back to disk. Bookmark rows are written one per line. For other adapters,
	 * the rows from ruleCount on go to the named file as a flag byte ('*' checked, ' ' unchecked)
	 * followed by the text, so a checked "news" becomes "*news\n". The flags of the first
	 * ruleCount rows go to the system category file, one flag and a newline per row.
	 * loadFilterList reads both files back in the same layout.
	 */
	void writeFilterList(String name, CheckItemAdapter adapter) {
		try {
			currentFile = new RandomAccessFile(name, "rw");
			// Truncating before writing keeps the shorter new content from leaving a tail of the
			// old file behind.
			currentFile.setLength(0);
			currentFile.seek(0);
			if(adapter == bookmarkAdapter) {
				for(int i = 0; i < adapter.getCount(); i++) {
					byte[] arrayOfByte = (((String)adapter.items.get(i)).toString() + "\n").getBytes();
					currentFile.write(arrayOfByte, 0, arrayOfByte.length);
				}
			}
			else {
				for(int i = LauncherShare.ruleCount; i < adapter.getCount(); i++) {
					if (((Boolean)adapter.checked.get(i)).booleanValue())
						currentFile.writeByte(42);
					else
						currentFile.writeByte(32);
					byte[] arrayOfByte = (((String)adapter.items.get(i)).toString() + "\n").getBytes();
					currentFile.write(arrayOfByte, 0, arrayOfByte.length);
				}
				
				currentFile.close();
				currentFile = new RandomAccessFile(LauncherShare.filterDir + LauncherShare.systemCategoryFileName, "rw");
				// The system category file is rewritten only when the adapter has at least
				// ruleCount rows; otherwise its previous contents stay.
				if (adapter.getCount() >= LauncherShare.ruleCount) {
					currentFile.setLength(0);
					currentFile.seek(0);
					
					for(int i = 0; i < LauncherShare.ruleCount; i++) {
						if (((Boolean)adapter.checked.get(i)).booleanValue())
							currentFile.writeByte(42);
						else
							currentFile.writeByte(32);
						currentFile.writeByte(10);
					}
				}
			}
			currentFile.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			LauncherShare.closeQuietly(currentFile);
		}
		currentFile = null;
	} 
	
	/**
	 * Reads one newline-ended line: it scans forward to find the newline, seeks back to the start
	 * and reads the bytes before it, then steps past the newline. For "*a\n b\n" the first call
	 * scans to offset 3, reads the two bytes "*a" and leaves the pointer at 3. It returns null
	 * when no byte can be read at the start. A final line with no newline comes back as an empty
	 * string, because the failure is swallowed after str is set to "". Bytes are decoded with the
	 * platform default charset.
	 */
	public static String readLine(RandomAccessFile file) {
		String str = null;
		try {
			int startPos = (int)file.getFilePointer();
			byte byteRead = file.readByte();
			str = "";
			while (10 != byteRead) {
				byteRead = file.readByte();
			}
			byte[] buffer = new byte[(int)(file.getFilePointer()-startPos-1)];
			file.seek(startPos);
			file.read(buffer, 0, buffer.length);
			str = new String(buffer);
			file.readByte();
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Applies the stored filter mode. systemMode forces mode 99. Modes 0, 1 and 3 are passed on
	 * directly. Mode 2 first reads the system category file, pairing each line with a category
	 * label; a failed read is logged and the filter is still applied.
	 */
	public static void applyFilters(boolean systemMode) {
		if (systemMode) {
			LauncherShare.applyFilter(99);
			return;
		}
		
		int filterMode = LauncherShare.loadFilterMode(true, -1);		
		
		if (0 == filterMode || 3 == filterMode) {
			LauncherShare.applyFilter(filterMode);
		}
		else if (1 == filterMode) {
			LauncherShare.applyFilter(filterMode);
		}
		else if (2 == filterMode) {
			String[] arr = new String[14];
			try {
				String filePath = LauncherShare.filterDir + LauncherShare.systemCategoryFileName;
				RandomAccessFile file = new RandomAccessFile(filePath, "r");				
				arr[0] = readLine(file) + StringTable.getString(124);
				arr[1] = readLine(file) + StringTable.getString(125);
				arr[2] = readLine(file) + StringTable.getString(126);
				arr[3] = readLine(file) + StringTable.getString(127);
				arr[4] = readLine(file) + StringTable.getString(128);
				arr[5] = readLine(file) + StringTable.getString(129);
				arr[6] = readLine(file) + StringTable.getString(131);
				arr[7] = readLine(file) + StringTable.getString(132);
				arr[8] = readLine(file) + StringTable.getString(133);
				arr[9] = readLine(file) + StringTable.getString(134);
				arr[10] = readLine(file) + StringTable.getString(135);
				arr[11] = readLine(file) + StringTable.getString(136);
				arr[12] = readLine(file) + StringTable.getString(137);
				arr[13] = readLine(file) + StringTable.getString(138);
				file.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			LauncherShare.applyFilter(filterMode);
		}
	}
	
	/**
	 * Also makes the view visible, so looking a view up shows it.
	 */
	private TextView findTextView(int id) {
		TextView view = (TextView)findViewById(id);
		view.setVisibility(View.VISIBLE);
		return view;
	}

    /**
     * Returns the saved title for url from the favorites file, or url itself if there is no match
     * or the read fails. The file is split at each '}' into up to 256 records, and the first
     * record containing url is used. The title is the text between the title token and the comma
     * before the url token, less one character for the closing quote. For
     * ...,"title":"Kids","url":"x the result is Kids.
     */
    static String lookupBookmarkTitle(String url) {
        String title = url;
        String[] bookmarks = new String[256];
        RandomAccessFile file = null;

        try {
            file = new RandomAccessFile("/data/data/com.belnotia.interactive.sb/files/" + LauncherShare.favoritesFileName, "rw");
            byte[] buffer = new byte[(int) file.length()];
            file.seek(0L);
            file.read(buffer, 0, buffer.length);

            String content = new String(buffer);
            int end = content.indexOf("}");
            int i = 0;
            while (end > 0) {
                bookmarks[i] = content.substring(0, end);
                content = content.substring(end + 1);
                end = content.indexOf("}");
                i++;
            }

            int matchIndex = 0;
			while(matchIndex < bookmarks.length) {
				if (bookmarks[matchIndex] != null && bookmarks[matchIndex].contains(url))
					break;
				matchIndex++;
            }

			if(matchIndex < bookmarks.length) {
                String titleToken = ",\"title\":\"";
				String urlToken = ",\"url\":\"";
                int titleStart = bookmarks[matchIndex].indexOf(titleToken);
                int urlStart = bookmarks[matchIndex].indexOf(urlToken);
                if (titleStart != -1 && urlStart != -1) {
					title = bookmarks[matchIndex].substring(titleStart + titleToken.length(), urlStart - 1);
                } else {
                    title = url;
                }
            }

            file.close();
            return title;
        } catch (Exception e) {
            e.printStackTrace();
            LauncherShare.closeQuietly(file);
        }
        return url;
    }
	
	/**
	 * Stores the chosen option. Tab 0 and tab 1 write the config directly, tab 1 with the keyword
	 * rows. Tab 2 does not write the config here; it prefixes each category row with '*' (checked)
	 * or ' ', so a checked "games" becomes "*games", and publishes the array through
	 * ContentFilteringParameters. onBackPressed then writes the config for tab 2 with these rows.
	 */
	final void saveFilters() {
		// onCreate reads the mode with loadFilterMode(true, -1); here the false form is given the
		// chosen tabIndex.
		LauncherShare.loadFilterMode(false, tabIndex);
		if (tabIndex == 0) {
			LauncherShare.writeFilterConfig(tabIndex, null, null);
		}
		else if (1 == tabIndex) {
			LauncherShare.writeFilterConfig(tabIndex, keyWordFilters, null);
		}
		else if (2 == tabIndex) {
			int size = netFilterAdapter.items.size();
			exportFilters = new String[size];
			for (int i = 0; i < size; i++) {
				if (((Boolean)netFilterAdapter.checked.get(i)).booleanValue())
					exportFilters[i] = "*" + ((String)netFilterAdapter.items.get(i)).toString();
				else
					exportFilters[i] = " " + ((String)netFilterAdapter.items.get(i)).toString();
			}
			ContentFilteringParameters.filterList = exportFilters;
		}
	}
	
	/**
	 * Moves OK to y=top1 and cancel to y=top2 in the AbsoluteLayout; x is left unchanged.
	 */
	private void positionButtons(int top1, int top2) {
		AbsoluteLayout.LayoutParams newLayoutParams = (AbsoluteLayout.LayoutParams)okButton.getLayoutParams();
		newLayoutParams.y = top1;
		okButton.setLayoutParams(newLayoutParams);
		newLayoutParams = (AbsoluteLayout.LayoutParams)cancelButton.getLayoutParams();
		newLayoutParams.y = top2;
		cancelButton.setLayoutParams(newLayoutParams);
	}

	/**
	 * Fills an adapter's three parallel lists (items, checked, editable), clearing them first so
	 * they stay the same length. Bookmark files give one checked, non-editable row per line.
	 * Otherwise each line of the system category file gives one editable row whose label comes
	 * from the string table in line order, and whose check flag is set when the line starts with
	 * '*'. Then each line of filterFileName gives a non-editable row whose flag is the first
	 * character and whose text is the rest, so " sports" becomes an unchecked "sports". Any
	 * failure leaves whatever rows were read so far.
	 */
	void loadFilterList(String filterFileName, CheckItemAdapter adapter) {
		int headerIndex = 0;
		try {
			adapter.items.clear();
			adapter.checked.clear();
			adapter.editable.clear();
			if(adapter == bookmarkAdapter) {
				currentFile = new RandomAccessFile(filterFileName, "r");
				String str = readLine(currentFile);
				while (str != null) {
					adapter.checked.add(Boolean.valueOf(true));
					adapter.editable.add(Boolean.valueOf(false));
					adapter.items.add(str);
					str = readLine(currentFile);
				}
			}
			else {
				String str;
				currentFile = new RandomAccessFile(LauncherShare.filterDir + LauncherShare.systemCategoryFileName, "r");
				String categoryLine = readLine(currentFile);
				while (categoryLine != null) {
					adapter.checked.add(Boolean.valueOf(categoryLine.charAt(0) == '*'));
					adapter.editable.add(Boolean.valueOf(true));
					if(headerIndex == 0) {
						adapter.items.add(StringTable.getString(124));
						headerIndex++;
					}
					else if (headerIndex == 1) {
						adapter.items.add(StringTable.getString(125));
						headerIndex++;
					}
					else if (headerIndex == 2) {
						adapter.items.add(StringTable.getString(126));
						headerIndex++;
					}
					else if (headerIndex == 3) {
						adapter.items.add(StringTable.getString(127));
						headerIndex++;
					}
					else if (headerIndex == 4) {
						adapter.items.add(StringTable.getString(128));
						headerIndex++;
					}
					else if (headerIndex == 5) {
						adapter.items.add(StringTable.getString(129));
						headerIndex++;
					}
					else if (headerIndex == 6) {
						adapter.items.add(StringTable.getString(131));
						headerIndex++;
					}
					else if (headerIndex == 7) {
						adapter.items.add(StringTable.getString(132));
						headerIndex++;
					}
					else if (headerIndex == 8) {
						adapter.items.add(StringTable.getString(133));
						headerIndex++;
					}
					else if (headerIndex == 9) {
						adapter.items.add(StringTable.getString(134));
						headerIndex++;
					}
					else if (headerIndex == 10) {
						adapter.items.add(StringTable.getString(135));
						headerIndex++;
					}
					else if (headerIndex == 11) {
						adapter.items.add(StringTable.getString(136));
						headerIndex++;
					}
					else if (headerIndex == 12) {
						adapter.items.add(StringTable.getString(137));
						headerIndex++;
					}
					else if (headerIndex == 13) {
						adapter.items.add(StringTable.getString(138));
						headerIndex++;
					}
					categoryLine = readLine(currentFile);
				}
				
				currentFile.close();
				currentFile = new RandomAccessFile(filterFileName, "r");
				str = readLine(currentFile);
				while (str != null) {
					boolean isChecked = str.charAt(0) == '*';
					adapter.checked.add(Boolean.valueOf(isChecked));
					adapter.editable.add(Boolean.valueOf(false));
					adapter.items.add(str.substring(1));
					str = readLine(currentFile);
				}
			}
			currentFile.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		currentFile = null;
	}

	private ImageView findImageView(int id) {
		ImageView view = (ImageView)findViewById(id);
		view.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Each '/' or '\' becomes the two bytes "\/"; other bytes are copied. "a/b" gives "a\/b". The
	 * buffer is twice the input length, so any input fits. trim drops the unused zero bytes and also any leading or
	 * trailing whitespace of the input. saveBookmark both stores and searches URLs in this form.
	 */
	private static String escapePath(String input) {
		byte[] inputBytes = input.getBytes();
		byte[] buffer = new byte[inputBytes.length * 2];
		int outIndex = 0;
		for (int i = 0; i < inputBytes.length; i++) {
			if (inputBytes[i] == '/' || inputBytes[i] == '\\') {
				buffer[outIndex++] = '\\';
				buffer[outIndex++] = '/';
			}
			else {
				buffer[outIndex++] = inputBytes[i];
			}
		}		
		return new String(buffer).trim();
	}
	
	private void addItem(){
		int duplicateCount;
		// Mode 2 edits either the bookmark list or the category list; modes 1 and 3 use
		// listAdapter.
		CheckItemAdapter adapter = listAdapter;
		if (2 == mode){
            if (isBookmarkMode) {
                adapter = bookmarkAdapter;
            }
            else {
                adapter = netFilterAdapter;
            }
        }
		
		duplicateCount = 0;
		// Empty input is counted as a duplicate, so nothing is added and a message is shown.
		if (inputText.length() == 0) {
			duplicateCount++;
			FakeToast.show(this, StringTable.getString(146), FakeToast.toastDuration);
		}

		// Check for duplicates
        for (int i = 0; i < adapter.items.size(); i++) {
            String item = ((String)adapter.items.get(i)).toString();
            if (item != null
                    && item.compareToIgnoreCase(inputText) == 0) {
                duplicateCount++;
                isEditing = false;
                break;
            }
        }
        
        // Add if no duplicates found
        if (duplicateCount == 0) {
        	if (isEditing){	// Edit title
        		isEditing = false;
        		adapter.items.set(selectedIndex, inputText);
        		adapter.notifyDataSetInvalidated();
        		
        		// A category row names a file under filterDir, so the file is renamed to match the
        		// new text.
        		if (2 == mode && !isBookmarkMode){	// Rename the filter file too
        			File oldFile = new File(LauncherShare.filterDir + selectedFileName);
        			File newFile = new File(LauncherShare.filterDir + inputText);
        			oldFile.renameTo(newFile);
        		}
            }
        	else {
        		adapter.addItem(inputText);	// Add to list
        		// Selecting past the last row scrolls the list to its end so the new row shows.
        		filterListView.setSelection(adapter.getCount());
        		
        		// Sizes are reset because the previous layoutScrollBar call shrank listHeight.
        		if(LauncherShare.screenSize.compareTo("1024*768") == 0){
        			visibleRows = 7;
        			listHeight = 372;
        			listTop = 204;
        		}
        		else if(LauncherShare.screenSize.compareTo("800*600") == 0) {
        			visibleRows = 6;
        			listHeight = 332;
        			listTop = 183;
        		}
        		else {
        			visibleRows = 4;
        			listHeight = 247;
        			listTop = 143;
        		}
        		if(isLargeScreen){
        			panelHeight = listHeight + 8;
        			panelWidth = 54;
        			itemWidth = 45;
        			scrollHeight = listHeight;
        		}
        		else {
        			panelHeight = listHeight + 6;
        			panelWidth = 41;
        			itemWidth = 35;
        			scrollHeight = listHeight;
        		}

        		itemCount = adapter.getCount();
        		layoutScrollBar();
        		
        		switch (mode) {
				case 1:
					// A count of 1 means the list was empty before this add, so the greyed buttons
					// and OK are enabled again.
					if(adapter.getCount() == 1) {
                		addToBookmarkButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
                		importWhiteButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
	                	selectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
	                	deselectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
	                	okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
	                	okEnabled = true;
                	}
					break;
				
				case 3:
					if(adapter.getCount() == 1) {
                    okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
                    okEnabled = true;
					}
					break;
				}
        	}
        }
	}
	
	/**
	 * Leaves this screen. Modes 0 and 1 go to TimeControl in setup mode and to page 3 of
	 * ManageChild otherwise. Modes 2 and 3 return to ContentFilteringParameters. finish follows
	 * startActivity so this screen is not left on the back stack, and the fade is applied after
	 * finish.
	 */
	final void goBack() {
		if (mode == 0 || mode == 1) {
			finishing = false;
			if(ManageChild.setupMode) {
				Intent intent = new Intent(InternetAccess.this, TimeControl.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else {
				ManageChild.currentPage = 3;
				Intent intent = new Intent(InternetAccess.this, ManageChild.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		else {
			Intent intent = new Intent(InternetAccess.this, ContentFilteringParameters.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	// Stores the list of the given type; editable entries get "$", fixed ones "#", followed by the checked flag
	void saveList(int listType) {
		// An editable checked "cats" is stored as "$1$cats" and a fixed unchecked one as
		// "#0#cats".
		if (listType == 1 || listType == 3) {
			int size = listAdapter.items.size();
			String[] entries = new String[size];
			// The field is pointed at the new array before it is filled, so it ends up holding the
			// prefixed forms.
			if (listType == 1)
				keyWordFilters = entries;
			else
				blockedFilters = entries;
			for (int i = 0; i < size; i++) {
				String item = ((String)listAdapter.items.get(i)).toString();
				boolean isChecked = ((Boolean)listAdapter.checked.get(i)).booleanValue();
				if (((Boolean)listAdapter.editable.get(i)).booleanValue()) {
					if (isChecked)
						entries[i] = "$1$" + item;
					else
						entries[i] = "$0$" + item;
				}
				else if (isChecked) {
					entries[i] = "#1#" + item;
				}
				else {
					entries[i] = "#0#" + item;
				}
			}
			LauncherShare.writeListFile(listType, entries);
		}
		else if (listType == 2) {
			// Type 2 writes the category list, and also the bookmark list when a bookmark file has
			// been named.
			writeFilterList(LauncherShare.filterDir + LauncherShare.blackCategoryFileName, netFilterAdapter);
			if (bookmarkFileName != null) {
				writeFilterList(LauncherShare.filterDir + bookmarkFileName, bookmarkAdapter);
			}
		}
	}

	void handleMenuChoice(int choice) {
		if (choice == 1) {
			// The old screen is hidden before the new one is built; the reverse order would hide
			// the new views.
			switchMode(1);
			setupLayout();
		}
		else if (choice == 2) {
			Intent intent = new Intent(InternetAccess.this, ContentFilteringParameters.class);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Sizes the scroll thumb by overflow: each row beyond visibleRows takes 50 pixels off
	 * listHeight, with panelWidth as the minimum height. With 6 rows, 4 visible and listHeight
	 * 247, dif is 2 and the thumb is 147 pixels tall. The thumb is moved up if it would run past
	 * the bottom of the panel. listHeight then becomes the remaining travel, here 100. The thumb
	 * bitmap is stretched from caps like the panel. The invisible cursor button is at least 80
	 * pixels tall and centred on the thumb. With no overflow, the bar is hidden.
	 */
	private void layoutScrollBar() {
		Button scrollButton;
		int dif = itemCount - visibleRows;
		if(dif > 0) {
			int buttonHeight;
			if(LauncherShare.screenSize.compareTo("1024*720") == 0 || LauncherShare.screenSize.compareTo("1024*768") == 0)
				buttonHeight = 8;
			else
				buttonHeight = 6;
			AbsoluteLayout.LayoutParams newLayoutParams = (AbsoluteLayout.LayoutParams)scrollIcon.getLayoutParams();
			newLayoutParams.height = listHeight - dif*50;
			// With dif 4 on the small screen, 247-200=47 stays above the floor of 41, giving a
			// 47-pixel thumb.
			if (newLayoutParams.height < panelWidth)
				newLayoutParams.height = panelWidth;
			if (newLayoutParams.y + newLayoutParams.height > listTop + panelHeight - 6) {
				newLayoutParams.y = listTop + panelHeight - buttonHeight - newLayoutParams.height;
			}
			
			scrollHeight = newLayoutParams.height;
			listHeight = listHeight - newLayoutParams.height;
			scrollIcon.layout(newLayoutParams.x, newLayoutParams.y, newLayoutParams.x + newLayoutParams.width, newLayoutParams.y + newLayoutParams.height);
			int topSize;
			int middleSize;
			int bottomSize;
			if(LauncherShare.screenSize.compareTo("1024*720") == 0 || LauncherShare.screenSize.compareTo("1024*768") == 0) {
				topSize = 23;
				middleSize = 197;
				bottomSize = 220;
			}
			else {
				topSize = 18;
				middleSize = 150;
				bottomSize = 172;
			}
			Bitmap scrollBitmap = LauncherShare.themeLoader.getBitmap(75);
			Bitmap bg = Bitmap.createBitmap(itemWidth, scrollHeight, Bitmap.Config.ARGB_8888);
			Bitmap src = Bitmap.createBitmap(scrollBitmap, 0, 0, itemWidth, topSize);
			Bitmap mid = Bitmap.createBitmap(scrollBitmap, 0, topSize, itemWidth, middleSize);
			Bitmap bot = Bitmap.createBitmap(scrollBitmap, 0, bottomSize, itemWidth, topSize);
			Canvas bgCanvas = new Canvas(bg);
			bgCanvas.drawBitmap(src, 0, 0, null);
			bgCanvas.drawBitmap(bot, 0, scrollHeight-topSize, null);
			Rect destRect = new Rect(0, topSize, itemWidth, scrollHeight-topSize);
			Rect srcRect = new Rect(0, 0, itemWidth, middleSize);
			bgCanvas.drawBitmap(mid, srcRect, destRect, null);
			scrollIcon.setBackgroundDrawable(new BitmapDrawable(bg));
			
			scrollButton = cursorButton;
			AbsoluteLayout.LayoutParams cursorLayoutParams = (AbsoluteLayout.LayoutParams)scrollButton.getLayoutParams();
			int newHeight = 80;
			// For a 47-pixel thumb the cursor starts (80-47)/2=16 pixels above it (integer
			// division), so a short thumb still has an 80-pixel touch area.
			if(scrollHeight < 80){
				cursorLayoutParams.y = newLayoutParams.y - (newHeight-scrollHeight)/2;
				cursorLayoutParams.height = newHeight;
			}
			else {
				cursorLayoutParams.y = newLayoutParams.y;
				cursorLayoutParams.height = newLayoutParams.height;
			}
			scrollButton.layout(cursorLayoutParams.x, cursorLayoutParams.y, cursorLayoutParams.x + cursorLayoutParams.width, cursorLayoutParams.y + cursorLayoutParams.height);
			scrollButton.setBackgroundDrawable(null);
		}
		else {
			// This branch only hides the bar; the add result in onActivityResult makes it visible
			// again.
			scrollBgView.setVisibility(View.GONE);
			scrollIcon.setVisibility(View.GONE);
			cursorButton.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Adds a JSON bookmark record to the favorites array unless the escaped URL already appears in
	 * the file. A file shorter than the record prefix is treated as empty and rewritten as a
	 * one-element array. Otherwise the last byte, the closing bracket, is cut off and ",{...}]" is
	 * appended in its place. The confirmation message is shown whether or not a record was added.
	 */
	public final void saveBookmark(String title, String url) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile("/data/data/com.belnotia.interactive.sb/files/" + LauncherShare.favoritesFileName, "rw");
	        byte[] buffer = new byte[(int) file.length()];
			file.seek(0);
	        file.read(buffer, 0, buffer.length);
	        String bookmarkContent = new String(buffer);
			if(!bookmarkContent.contains(escapePath(url))){
				String str;
				if(buffer.length < "{\"date\":null,\"favIcon\":null,\"title\":\"".length()){
					file.setLength(0);
					file.seek(0);
					str = "[{\"date\":null,\"favIcon\":null,\"title\":\"" + title + "\",\"url\":\"" + escapePath(url) + "\"}]";
				}
				else {
					file.setLength(buffer.length-1);
					file.seek(buffer.length-1);
					str = ",{\"date\":null,\"favIcon\":null,\"title\":\"" + title + "\",\"url\":\"" + escapePath(url) + "\"}]";
				}
				byte[] arrayOfByte = str.getBytes();
				file.write(arrayOfByte, 0, arrayOfByte.length);
			}
			file.close();
			FakeToast.show(this, StringTable.getString(157), FakeToast.toastDuration);
		} catch (Exception e) {
			e.printStackTrace();
			LauncherShare.closeQuietly(file);
		}
	}

	/**
	 * Home is passed on unhandled, volume and camera keys are consumed so they do nothing here,
	 * and all other keys use the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		default:
			return super.dispatchKeyEvent(event);

		case KeyEvent.KEYCODE_HOME:
			return false;

		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch requires result code 10000 from the launched dialog. In bookmark mode the
		// entry must contain a '.': the first dot adds it once; with no dot only a message is
		// shown.
		if (requestCode == 900 && resultCode == 10000) {
			inputText = DialogInput.resultText;
			if(isBookmarkMode) {
				int i = 0;
				for (i = 0; i < inputText.length(); i++) {
					if (inputText.charAt(i) == '.') {
						addItem();
						FakeToast.show(this, StringTable.getString(162), FakeToast.toastDuration);
						break;
					}
				}
				if (i >= inputText.length()) {
					FakeToast.show(this, StringTable.getString(146), FakeToast.toastDuration);
				}
			}
			else {
				addItem();
			}
			// After an add, a non-empty list re-enables the list buttons and shows the scroll bar
			// that layoutScrollBar may have hidden.
			if(listAdapter.getCount()>0) {
				selectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		    	deselectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		    	okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
		    	okEnabled = true;
		    	scrollBgView.setVisibility(View.VISIBLE);
		    	scrollIcon.setVisibility(View.VISIBLE);
		    	cursorButton.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == 902 && resultCode == 10000) {
			// Setting isEditing before addItem makes it replace the row at selectedIndex.
			isEditing = true;
			inputText = DialogInput.resultText;
			if(isBookmarkMode) {
				int i = 0;
				for (i = 0; i < inputText.length(); i++) {
					if (inputText.charAt(i) == '.') {
						addItem();
						FakeToast.show(this, StringTable.getString(162), FakeToast.toastDuration);
						break;
					}
				}
				if (i >= inputText.length()) {
					FakeToast.show(this, StringTable.getString(146), FakeToast.toastDuration);
				}
			}
			else {
				addItem();
			}
		} else if (requestCode == 901 && resultCode == 10000) {
			// An empty title falls back to the URL; a longer one is cut to its first 31
			// characters, so a 40-character title keeps 31.
			String title = DialogInput.resultText.trim();
			if(title != null && title.length() > 0) {
				if(title.length() > 32) {
					title = title.substring(0, 32-1);
				}
				saveBookmark(title, selectedFileName);
			}
			else {
				saveBookmark(selectedFileName, selectedFileName);
			}
			FakeToast.show(this, StringTable.getString(162), FakeToast.toastDuration);
		} else if (requestCode == 903 && resultCode == 10000) {
			// Delete. A category row also deletes the file it names under filterDir. Deleting the
			// last remaining row removes index 0, resets selectedIndex and greys the select
			// buttons. The sizes are then reset and the scroll bar recomputed.
			CheckItemAdapter adapter = listAdapter;
			if (mode == 1) {
				adapter = listAdapter;
			}
			else if (mode == 2) {
				if (isBookmarkMode) {
					adapter = bookmarkAdapter;
				}
				else {
					adapter = netFilterAdapter;
					File file;
					selectedFileName = ((String)adapter.items.get(selectedIndex)).toString();
					String filePath = LauncherShare.filterDir + selectedFileName;	
					try {
						file = new File(filePath);
						if (file.exists())
							file.delete();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else if (mode == 3){
				adapter = listAdapter;
			}
			if (adapter.items.size() > 1) {
				adapter.items.remove(selectedIndex);
				adapter.checked.remove(selectedIndex);
				adapter.editable.remove(selectedIndex);
			}
			else {
				adapter.items.remove(selectedIndex = 0);
				adapter.checked.remove(selectedIndex);
				adapter.editable.remove(selectedIndex);
				selectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
    	    	deselectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_grey);
    	    	okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
    	    	okEnabled = true;
			}

			adapter.notifyDataSetInvalidated();
			if(LauncherShare.screenSize.compareTo("1024*768") == 0){
				visibleRows = 7;
				listHeight = 372;
				listTop = 204;
			}
			else if(LauncherShare.screenSize.compareTo("800*600") == 0) {
				visibleRows = 6;
				listHeight = 332;
				listTop = 183;
			}
			else {
				visibleRows = 4;
				listHeight = 247;
				listTop = 143;
			}
			if(isLargeScreen){
				panelHeight = listHeight + 8;
				panelWidth = 53;
				itemWidth = 45;
				scrollHeight = listHeight;
			}
			else {
				panelHeight = listHeight + 6;
				panelWidth = 41;
				itemWidth = 35;
				scrollHeight = listHeight;
			}
			itemCount = adapter.getCount();
			layoutScrollBar();			
		} else if (requestCode == 904 && resultCode == 10000) {
			// Stores the chosen option with no lists and leaves the same way goBack does for mode
			// 0.
			LauncherShare.loadFilterMode(false, tabIndex);
			LauncherShare.writeFilterConfig(tabIndex, null, null);
			if(ManageChild.setupMode) {
				Intent intent = new Intent(InternetAccess.this, TimeControl.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			else{
				ManageChild.currentPage = 3;
				Intent intent = new Intent(InternetAccess.this, ManageChild.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
		
		else if(requestCode == 998 && resultCode == 10000) {
			// Import into the keyword list. When the child's name equals string 151, thirty
			// built-in entries from strings 296 to 325 are used, each marked "#1#" (fixed,
			// checked); otherwise list file 1 is loaded. The settings and filterDir saved by
			// ImportNetFilterfile are restored before the rows are merged in without duplicates.
			String[] filterList = new String[0];
			if (LauncherShare.settings.name != null && LauncherShare.settings.name.equals(StringTable.getString(151))) {
				for (int i = 0; i < 30; i++)
					filterList = LauncherShare.appendString(filterList, "#1#" + StringTable.getString(296+i));
			}
			else {
				filterList = LauncherShare.loadListFile(1);
			}
			LauncherShare.loadOrSaveSettingsFile(true, ImportNetFilterfile.savedSettings);
			LauncherShare.filterDir = ImportNetFilterfile.savedFilterDir;
			listAdapter.addItemsIfAbsent(filterList);
			listAdapter.notifyDataSetInvalidated();
			
			if(listAdapter.getCount()>0) {
				selectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		    	deselectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		    	addToBookmarkButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		    	okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
		    	okEnabled = true;
			}
			if(LauncherShare.screenSize.compareTo("1024*768") == 0){
				visibleRows = 7;
				listHeight = 372;
				listTop = 204;
			}
			else if(LauncherShare.screenSize.compareTo("800*600") == 0) {
				visibleRows = 6;
				listHeight = 332;
				listTop = 183;
			}
			else {
				visibleRows = 4;
				listHeight = 247;
				listTop = 143;
			}
			if(isLargeScreen){
				panelHeight = listHeight + 8;
				panelWidth = 54;
				itemWidth = 45;
				scrollHeight = listHeight;
			}
			else {
				panelHeight = listHeight + 6;
				panelWidth = 41;
				itemWidth = 35;
				scrollHeight = listHeight;
			}
			itemCount = listAdapter.getCount();
			layoutScrollBar();
		}
		else if(requestCode == 999 && resultCode == 10000) {
			// Same as the keyword import, but for the blocked list: strings 326 to 355 or list
			// file 3.
			String[] filterList = new String[0];
			if (LauncherShare.settings.name != null && LauncherShare.settings.name.equals(StringTable.getString(151))) {
				for (int i = 0; i < 30; i++)
					filterList = LauncherShare.appendString(filterList, "#1#" + StringTable.getString(326+i));
			}
			else{
				filterList = LauncherShare.loadListFile(3);
			}
			LauncherShare.loadOrSaveSettingsFile(true, ImportNetFilterfile.savedSettings);
			LauncherShare.filterDir = ImportNetFilterfile.savedFilterDir;
			listAdapter.addItemsIfAbsent(filterList);
			listAdapter.notifyDataSetInvalidated();
			
			if(listAdapter.getCount()>0) {
				selectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		    	deselectAllButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
		    	okButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
		    	okEnabled = true;
		    }
			if(LauncherShare.screenSize.compareTo("1024*768") == 0){
				visibleRows = 7;
				listHeight = 372;
				listTop = 204;
			}
			else if(LauncherShare.screenSize.compareTo("800*600") == 0) {
				visibleRows = 6;
				listHeight = 332;
				listTop = 183;
			}
			else {
				visibleRows = 4;
				listHeight = 247;
				listTop = 143;
			}
			if(isLargeScreen){
				panelHeight = listHeight + 8;
				panelWidth = 54;
				itemWidth = 45;
				scrollHeight = listHeight;
			}
			else {
				panelHeight = listHeight + 6;
				panelWidth = 41;
				itemWidth = 35;
				scrollHeight = listHeight;
			}
			itemCount = listAdapter.getCount();
			layoutScrollBar();
		}
		else if (resultCode == 10000 && requestCode == 121) {
			// Deletes the current child: the count drops, the user list is saved, and the child's
			// directory is cleared. The launcher exits when no children remain; otherwise it shows
			// the first ManageChild page.
			ManageChild.setupMode = false;
			LauncherShare.profile.childCount--;
			LauncherShare.loadOrSaveUserList(false);
			LauncherShare.clearDirectory(LauncherShare.settings.name);
			
			if (LauncherShare.profile.childCount <= 0) {
				LauncherShare.exitLauncher(this, false, false);
			} else {
				ManageChild.currentPage = 0;
				Intent intent = new Intent(InternetAccess.this, ManageChild.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
    @Override
    public void onBackPressed() {
        // From the chooser, tabIndex is reset to the value read in onCreate before saving. Tab 2
        // also writes the blocked and exported category lists, and tab 3 writes the config with no
        // lists.
        if (mode == 0) { // back from main menu
            tabIndex = savedMode;

            if (tabIndex == 3){
            	LauncherShare.writeFilterConfig(tabIndex, null, null);
            }
            else if (tabIndex == 2) {
                saveFilters();
                LauncherShare.writeFilterConfig(tabIndex, blockedFilters, exportFilters);
            } else if (tabIndex == 1) {
                saveFilters();
            } else if (tabIndex == 0) {
                saveFilters();
            }
			
            // Back to parental controls
            finishing = true;
            goBack();
        }
        else if (mode == 1 || mode == 2 || mode == 3) { // back from sub menu
            // Leaving a bookmark list goes back to the category list instead of leaving the
            // activity.
            if (isBookmarkMode) { // back from Bookmark menu
                switchMode(2);
                isBookmarkMode = false;
                setupLayout();
                filterListView.setAdapter(netFilterAdapter);
                filterListView.setSelection(netFilterAdapter.getCount());
                return;
            }
            goBack();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internetaccess);

		// Sizes are set before setupLayout, which relies on them.
		isLargeScreen = LauncherShare.screenSize.compareTo("1024*768") == 0 ? true : false;
		
		if(LauncherShare.screenSize.compareTo("1024*768") == 0){
			visibleRows = 7;
			listHeight = 372;
			listTop = 204;
		}
		else if(LauncherShare.screenSize.compareTo("800*600") == 0) {
			visibleRows = 6;
			listHeight = 332;
			listTop = 183;
		}
		else {
			visibleRows = 4;
			listHeight = 247;
			listTop = 143;
		}
		if(isLargeScreen){
			panelHeight = listHeight + 8;
			panelWidth = 53;
			itemWidth = 45;
			scrollHeight = listHeight;
		}
		else {
			panelHeight = listHeight + 6;
			panelWidth = 41;
			itemWidth = 35;
			scrollHeight = listHeight;
		}

		DialogInput.resultText = null;
		LauncherShare.resources = getResources();
		
		tabIndex = LauncherShare.loadFilterMode(true, -1);

		// The list and category files must exist before loadFilterList opens them.
		LauncherShare.ensureListFiles();
		LauncherShare.initCategoryFile();
		
		netFilterAdapter = new CheckItemAdapter(this, new String[0]);
		loadFilterList(LauncherShare.filterDir + LauncherShare.blackCategoryFileName, netFilterAdapter);

		bookmarkAdapter = new CheckItemAdapter(this, new String[0]);
		bookmarkAdapter.checkEnabled = false;
		// The adapter starts with the empty array; setupLayout later passes it the loaded
		// keywordFilters through setItems.
		listAdapter = new CheckItemAdapter(this, keyWordFilters);
		keyWordFilters = LauncherShare.loadListFile(1);
		blockedFilters = LauncherShare.loadListFile(3);
		
        if(!ManageChild.setupMode)
            isBookmarkMode = false;

		setupLayout();

        LauncherShare.refreshCurrentTime();
        timeText = (TextView)findViewById(R.id.mStatusTime);
    	timeText.setTextColor(Color.WHITE);
    	timeText.setTextSize(20);
    	try {
    		String timeStr = DateFormat.getTimeFormat(this).format(Long.valueOf(LauncherShare.now.toMillis(true)));
    		timeText.setText(timeStr);
    	} catch (Exception e){
    		timeText.setText(LauncherShare.currentTime);
    	}
    	batteryText = (TextView)findViewById(R.id.mStatusBatteryText);
    	batteryButton = styleButton(R.id.mStatusBattery, 163);
    	wifiButton = styleButton(R.id.mStatusWifi, -1);
    	// Recorded after setup so that onBackPressed can restore the mode this screen started
    	// with.
    	savedMode = tabIndex;
		
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

	/**
	 * Shows a status bar button: -1 clears the background, ids above 1000 are Android resources,
	 * and smaller values are theme bitmap indexes. The button is then bound to the status bar
	 * handler.
	 */
	private Button styleButton(int buttonId, int resourceId){
		Button button = (Button) findViewById(buttonId);
		button.setVisibility(View.VISIBLE);
		if(resourceId == -1)
			button.setBackgroundResource(0);
		else if(resourceId > 1000)
				button.setBackgroundResource(resourceId);
		else
			button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(resourceId)));
		LauncherShare.bindStatusButton(this, button);
		return button;
	}
	
	/**
	 * Same background rule as styleButton, with one click listener for this activity and a
	 * highlight-on-touch listener per button.
	 */
	private Button createClickableButton(int visibility, int id, int resourceId) {
		Button button = (Button)findViewById(id);
		button.setVisibility(visibility);
		button.setOnClickListener(new InternetAccessClickListener(this));
		button.setOnTouchListener(new ButtonHighlightTouchListener(this, button));
		if(resourceId == -1) 
			button.setBackgroundResource(0);
		else if(resourceId > 1000)
				button.setBackgroundResource(resourceId);
			else
			    button.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(resourceId)));
		return button;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		// Home ends the activity. If it happens during setup of the only child, that child is
		// dropped from the count and the launcher exits instead.
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			if(LauncherShare.profile.childCount == 1 && ManageChild.setupMode) {
				LauncherShare.profile.childCount--;
				LauncherShare.loadOrSaveUserList(false);
				ManageChild.currentPage = 0;
				LauncherShare.exitLauncher(this, true, false);
			}
			else {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
    @Override
    public void onResume() {
		// Sets the help page for the current screen; mode 3 on the large screen also restores its
		// panel sizes.
		if (mode == 0) {
			DialogSetHelp.helpIndex = 5;
			DialogSetHelp.initialCode = 26;
		}
		else if (mode == 1 || mode == 2 || mode == 3){
			if (mode == 1) {
				if(isLargeScreen){
					DialogSetHelp.helpIndex = 9;
					DialogSetHelp.initialCode = 30;
				}
				else {
					DialogSetHelp.helpIndex = 9;
					DialogSetHelp.initialCode = 30;
				}
			}
			else if (mode == 2) {
				if(isLargeScreen){
					DialogSetHelp.helpIndex = 7;
					DialogSetHelp.initialCode = 24;
				}
				else {
					DialogSetHelp.helpIndex = 7;
					DialogSetHelp.initialCode = 24;
				}
			}
			else if (mode == 3) {
				if(isLargeScreen){
					panelHeight = listHeight + 8;
					panelWidth = 53;
					itemWidth = 45;
					scrollHeight = listHeight;
				}
				DialogSetHelp.helpIndex = 8;
				DialogSetHelp.initialCode = 24;
			}
		}
		
		// Full-screen and no-limits layout flags are set before super.onResume.
		Window window = getWindow();
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		windowLayoutParams.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(windowLayoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}

    @Override
	protected void onStart() {
		EasyTracker.getInstance().activityStart(this);
		LauncherShare.updateClockText(InternetAccess.this, timeText);
		// The receiver keeps the clock, wifi and battery views current while the activity is
		// started.
		statusReceiver = LauncherShare.registerClockReceiverSimple(this, timeText, wifiButton, batteryButton, batteryText);
		super.onStart();
	}

    @Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
	    // The receiver is unregistered only if onStart obtained one.
	    if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
		super.onStop();
	}
}
