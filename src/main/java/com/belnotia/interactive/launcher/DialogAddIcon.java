/*
 * Shows a full-screen grid of the image files in the app's private photo directory, with exit,
 * add, camera and OK buttons, a scroll thumb and stretched theme backgrounds. onCreate picks size
 * constants from LauncherShare.screenSize, then loadFiles fills the items list and updateLayout
 * builds the grid adapter over that same list, plus the buttons for the static mode. layoutIcons
 * sizes the scroll thumb from the adapter count, so files must be loaded before the layout is
 * built. Results from other activities, and back in mode 1, rerun the setMode, loadFiles,
 * updateLayout sequence.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class DialogAddIcon extends Activity {
	/**
	 * Static, so the value outlives a single activity instance; 0, 1 and 6 each pick a different
	 * layout, and 6 also picks a different item source.
	 */
	public static int mode = 0;
	/**
	 * In mode 6, appends seven entries without clearing the list; each entry's parentPath is the
	 * matching slotOffsets[0] value as text, so the fourth entry gets "24". Otherwise the list is
	 * cleared only for a directory. A non-directory returns false, and an empty or unlistable
	 * directory returns true. Subdirectories and image files are added.
	 */
	boolean loadFiles(String strPath){
		File f = new File(strPath);
		
		if(6 == mode){	
			for(int i=0;i<7;i++){
				NetFilterConfig item = new NetFilterConfig();
				item.isDirectory = false;
				item.name = "";
				item.path = "";
				item.parentPath = String.valueOf(slotOffsets[0][i]);
				items.add(item);
			}
		}else{
			// Clearing comes before the listing, so an empty directory leaves items empty rather
			// than stale.
			if(f.isDirectory())
				items.clear();
			File[] files = f.listFiles();
			if(!f.isDirectory())
				return false;
			if(files==null||files.length<=0)
				return true;
			for(int i=0;i<files.length;i++){
				NetFilterConfig item = new NetFilterConfig();
				item.name = files[i].getName();
				item.path = files[i].getPath();
				item.parentPath = files[i].getParent();
				item.isDirectory = files[i].isDirectory();
				if(!item.isDirectory)
				{
					// besides folders, only image files are listed
					String name = item.name;
					String ext = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
					String type;
					if(ext.equals("apk"))
						type = "application/vnd.android.package-archive";
					else if(ext.equals("mp4")||ext.equals("avi")||ext.equals("3gp")||ext.equals("rmvb"))
						type = "video/*";
					else if(ext.equals("m4a")||ext.equals("mp3")||ext.equals("mid")||ext.equals("xmf")
							||ext.equals("ogg")||ext.equals("wav"))
						type = "audio/*";
					else if(ext.equals("jpg")||ext.equals("gif")||ext.equals("png")||ext.equals("jpeg")
							||ext.equals("bmp"))
						type = "image/*";
					else if(ext.equals("txt")||ext.equals("log"))
						type = "text/*";
					else
						type = "*/*";
					// The other type branches only decide that the file is left out.
					if(!type.equals("image/*"))
						continue;
				}
				items.add(item);
			}
		}
		return true;
	}
	/**
	 * Two rows of seven values; only row 0 is read, as parentPath strings in mode 6.
	 */
	public static int[][] slotOffsets = { { 0, 4, 8, 24, 12, 16, 20 },
		{ 1, 5, 9, 25, 13, 17, 21 } };

	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int REQUEST_ADD_FILE = 120;
	private static final int REQUEST_ADD_PHOTO = 201;

	private final String avatarName = "avatar";
	/**
	 * itemWidth also serves as the scroll background's width and as the minimum thumb height.
	 */
	private int itemWidth, dialogHeight, scrollBarWidth;
	/**
	 * Set per screen size in onCreate and layoutIcons; when rows overflow, layoutIcons reduces
	 * scrollHeight by the thumb height, leaving the distance the thumb can travel.
	 */
	int scrollHeight, iconGrabY, thumbHeight, visibleRows, cursorGrabY, trackTop;

	ImageView scrollIcon,scrollBackground;
	Button barCursor;
	/**
	 * The adapter is built over this same list, so loadFiles changes what the grid shows.
	 */
	List items = new ArrayList();
	private ImageView dialogBackground;

	ImageListAdapter adapter;

	GridView gridView;
	List pendingItems = new ArrayList();
	NetFilterConfig pendingFile = null;
	NetFilterConfig selectedFile;
	private Button exitButton,addButton,cameraButton,arrowUpButton;
	Button okButton;
	private AbsoluteLayout rootLayout;
	String cameraFileName;

	/**
	 * Finds the button, sets its visibility and binds click and touch listeners to this activity.
	 * A drawableId of -1 clears the background, a value above 1000 is used as a resource id, and
	 * any other value is fetched as a bitmap from the theme loader.
	 */
	final Button createButton(int visibility, int resId,int drawableId) {
		Button button = (Button)findViewById(resId);
		button.setVisibility(visibility);
	    button.setOnClickListener(new DialogAddIconClickListener(this));
	    button.setOnTouchListener(new DialogAddIconTouchListener(this, button));
	    if(drawableId == -1)
	    	button.setBackgroundResource(0);
	    else if(drawableId > 1000)
			button.setBackgroundResource(drawableId);
		else{
			button.setBackgroundDrawable(new BitmapDrawable(
					LauncherShare.themeLoader.getBitmap(drawableId)));
		}
		return button;
	}

	/**
	 * Rebuilds the grid and controls for the current mode; a mode other than 0, 1 or 6 only gets
	 * the root background.
	 */
	final void updateLayout() {
		Bitmap bmp,backBmp,topBmp,middleBmp,bottomBmp;
		rootLayout = (AbsoluteLayout)findViewById(R.id.mLayout);
		// As an ARGB colour, Integer.MIN_VALUE is half-transparent black.
		rootLayout.setBackgroundColor(Integer.MIN_VALUE);
		if (mode == 0) {
			setupGridView();
			dialogBackground = (ImageView)findViewById(R.id.mDialogBG);
			dialogBackground.setVisibility(View.VISIBLE);
			dialogBackground.setBackgroundResource(R.drawable.frameblockoutlineblue);
			exitButton = createButton(View.VISIBLE,R.id.mIvExit,88);
	    	addButton = createButton(View.VISIBLE,R.id.mIvAdd,78);
	    	cameraButton = createButton(View.VISIBLE,R.id.mIvCamera,129);
	    	okButton = createButton(View.VISIBLE,R.id.mIvOk,135);
	    	okButton.setEnabled(false);
	    	scrollBackground = (ImageView)findViewById(R.id.mIvScrollBG);
	    	scrollBackground.setVisibility(View.VISIBLE);
	    	int top,middle,bottom;
	    	// top is the height of the end bands, middle the height of the stretchable band, and
	    	// bottom the row in the theme bitmap where the bottom band starts.
	    	if(LauncherShare.screenSize.compareTo("1024*720") ==0
	    			||LauncherShare.screenSize.compareTo("1024*768") ==0){
	        	top = 27;middle = 361;bottom = 388;
	        }else{
	        	top = 20;middle = 280;bottom = 305;
	        }
	    	
			backBmp = LauncherShare.themeLoader.getBitmap(49);
			// Draws top and bottom bands unscaled and scales the middle band between them. E.g. on
			// a 1024*768 screen, dialogHeight is 340, so the 361-row middle is squeezed into rows
			// 27 to 313.
			bmp = Bitmap.createBitmap(itemWidth, dialogHeight, Bitmap.Config.ARGB_8888);
			topBmp		= Bitmap.createBitmap(backBmp, 0, 		0,itemWidth,top);
			middleBmp	= Bitmap.createBitmap(backBmp, 0, 	top,itemWidth,middle);
			bottomBmp	= Bitmap.createBitmap(backBmp, 0, bottom,itemWidth,top);
			Canvas cas	= new Canvas(bmp);
			cas.drawBitmap(topBmp, 0, 0, null);
			cas.drawBitmap(bottomBmp, 0,dialogHeight-top, null);
			Rect destRect = new Rect(0,top,itemWidth,dialogHeight- top);
			cas.drawBitmap(middleBmp, new Rect(0,0,itemWidth,middle), destRect, null);
			scrollBackground.setBackgroundDrawable(new BitmapDrawable(bmp));
			
			scrollIcon = (ImageView)findViewById(R.id.mIvScrollIcon3);
	    	scrollIcon.setVisibility(View.VISIBLE);
	    	barCursor = (Button)findViewById(R.id.btnBarCursor);
	    	barCursor.bringToFront();
	    	// Runs after the three scroll views are looked up, since it changes their visibility
	    	// and layout.
	    	layoutIcons();
		} else if(mode == 1){
			setupGridView();
			layoutIcons();
			exitButton = createButton(View.VISIBLE,R.id.mIvExit,88);
	    	arrowUpButton = createButton(View.VISIBLE,R.id.mIvArrowUp,113);
	    	okButton = createButton(View.VISIBLE,R.id.mIvOk,135);
	    	okButton.setEnabled(false);
		}else if(6 == mode){
			setupGridView();
			dialogBackground = (ImageView)findViewById(R.id.mDialogBG);
			dialogBackground.setVisibility(View.VISIBLE);
			dialogBackground.setBackgroundResource(R.drawable.frameblockoutlineblue);
			addButton = createButton(View.GONE,R.id.mIvAdd,78);
	    	cameraButton = createButton(View.GONE,R.id.mIvCamera,129);
			exitButton = createButton(View.VISIBLE,R.id.mIvExit,88);
			// Moves exit right and OK left by 100 px and applies the new bounds at once with
			// layout().
			AbsoluteLayout.LayoutParams marParams = (AbsoluteLayout.LayoutParams) exitButton.getLayoutParams();
			marParams.x += 100;
			exitButton.layout(marParams.x,marParams.y, marParams.x+marParams.width, marParams.y+marParams.height);
	    	okButton = createButton(View.VISIBLE,R.id.mIvOk,135);
	    	okButton.setEnabled(false);
	    	marParams = (AbsoluteLayout.LayoutParams)okButton.getLayoutParams();
	    	marParams.x -=100;
	    	okButton.layout(marParams.x,marParams.y, marParams.x+marParams.width, marParams.y+marParams.height);
		}
	}

	/**
	 * Hides only the views of mode 0 or 1 before switching; callers then reload and call
	 * updateLayout to show the target mode.
	 */
	void setMode(int target) {
		if (mode == 0) {
			exitButton.setVisibility(View.INVISIBLE);
			addButton.setVisibility(View.INVISIBLE);
			cameraButton.setVisibility(View.INVISIBLE);
			okButton.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		} else if (mode == 1) {
			exitButton.setVisibility(View.INVISIBLE);
			arrowUpButton.setVisibility(View.INVISIBLE);
			okButton.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		} 
		mode = target;
	}

	private View.OnTouchListener touchListener = new ScrollCursorTouchListener(this);
	private ImageView findImageView(int resId) {
		ImageView imageView = (ImageView)findViewById(resId);
		imageView.setVisibility(View.VISIBLE);
		return imageView;
	}
	
	/**
	 * Sets the same per-screen sizes as onCreate, then sizes the scroll thumb from the number of
	 * four-icon rows.
	 */
	private void layoutIcons() {
		AbsoluteLayout.LayoutParams marParams,barParams;
		if(LauncherShare.screenSize.compareTo("800*480") == 0){
			trackTop = 57;
			scrollHeight = 274;
			dialogHeight = scrollHeight+6;
			itemWidth = 41;
			scrollBarWidth = 35;
			visibleRows = 2;
		}else if(LauncherShare.screenSize.compareTo("800*600") == 0){
			trackTop = 117;
			scrollHeight = 274;
			dialogHeight = scrollHeight+6;
			itemWidth = 41;
			scrollBarWidth = 35;
			visibleRows = 2;
		}else{
			trackTop = 156;
			scrollHeight = 332;
			dialogHeight = scrollHeight+8;
			itemWidth = 53;
			scrollBarWidth = 45;
			visibleRows = 3;
		}
		thumbHeight = scrollHeight;
		// rows of four icons beyond those visible without scrolling
		int extraRows = (adapter.getCount() + 3) / 4 - visibleRows;
		if (extraRows > 0) {
			scrollBackground.setVisibility(View.VISIBLE);
			scrollIcon.setVisibility(View.VISIBLE);
			barCursor.setVisibility(View.VISIBLE);
			barParams = (AbsoluteLayout.LayoutParams) scrollIcon.getLayoutParams();
			// Each extra row shrinks the thumb by 110 px: 2 rows give 332-220 = 112; 7 rows would
			// give a negative value, clamped to itemWidth.
			barParams.height = scrollHeight - 110*extraRows;
			if(barParams.height < itemWidth)
				barParams.height =itemWidth;
			thumbHeight = barParams.height;
			// With a 112 px thumb, scrollHeight becomes 220, the thumb's travel range.
			scrollHeight -= barParams.height;
			scrollIcon.layout(barParams.x, barParams.y, 
					barParams.x+barParams.width, barParams.height+barParams.y);
			int top,middle,bottom;
	        if(LauncherShare.screenSize.compareTo("1024*720") ==0
	        		||LauncherShare.screenSize.compareTo("1024*768") ==0){
	        	top = 23;middle = 197;bottom = 220;
	        }else{
	        	top = 18;middle = 150;bottom = 172;
	        }
	        
			Bitmap backBmp = LauncherShare.themeLoader.getBitmap(75);
			Bitmap bmp = Bitmap.createBitmap(scrollBarWidth,thumbHeight, Bitmap.Config.ARGB_8888);
			Bitmap topBmp		= Bitmap.createBitmap(backBmp, 0, 		0,scrollBarWidth,top);
			Bitmap middleBmp	= Bitmap.createBitmap(backBmp, 0, 	top,scrollBarWidth,middle);
			Bitmap bottomBmp	= Bitmap.createBitmap(backBmp, 0, bottom,scrollBarWidth,top);
			Canvas cas	= new Canvas(bmp);
			cas.drawBitmap(topBmp, 0, 0, null);
			cas.drawBitmap(bottomBmp, 0,thumbHeight-top, null);
			Rect destRect = new Rect(0,top,scrollBarWidth,thumbHeight- top);
			cas.drawBitmap(middleBmp, new Rect(0,0,scrollBarWidth,middle), destRect, null);
			scrollIcon.setBackgroundDrawable(new BitmapDrawable(bmp));
			
			marParams = (AbsoluteLayout.LayoutParams)barCursor.getLayoutParams();
			// The touch target is at least 80 px tall: a 53 px thumb gets a cursor moved up 13 px
			// and 80 px tall, centred on the thumb.
			if(thumbHeight < 80){
				marParams.y = barParams.y - (80- thumbHeight)/2;
				marParams.height = 80;
			}else{
				marParams.y = barParams.y;
				marParams.height = barParams.height;
			}
			barCursor.layout(marParams.x,marParams.y, 
						marParams.x+marParams.width, marParams.y+marParams.height);
			// Clearing the cursor's background leaves only the thumb image visible while the
			// cursor still takes the touches.
			barCursor.setBackgroundDrawable(null);
		} else {
			scrollBackground.setVisibility(View.GONE);
			scrollIcon.setVisibility(View.GONE);
			barCursor.setVisibility(View.GONE);
		}
		// Listeners are set even when the scroll views are hidden.
		scrollIcon.setOnTouchListener(touchListener);
		barCursor.setOnTouchListener(touchListener);
	}

	/**
	 * A null name copies selectedFile into the private photo directory under its own name;
	 * otherwise it copies the named file from the camera folder. I/O errors are printed, and both
	 * files are closed in finally.
	 */
	void copyPhoto(String strPhotoName){
		RandomAccessFile rdais = null,rfais = null;
		try{
		if(null == strPhotoName){
			rfais = new RandomAccessFile(selectedFile.path, "r");
			rdais = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/photo/"+selectedFile.name, "rw");
		}else{
			rfais = new RandomAccessFile("/sdcard/DCIM/Camera/"+strPhotoName, "r");
			rdais = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/photo/"+strPhotoName, "rw");
		}
		// Buffers the whole file in memory, with its length cast to int, and copies it using one
		// read and one write.
		byte[] temp = new byte[(int)rfais.length()];
		rfais.read(temp, 0, temp.length);
		rdais.write(temp, 0, temp.length);
		rfais.close();
		rdais.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			LauncherShare.closeQuietly(rfais);
			LauncherShare.closeQuietly(rdais);
		}
	}
	private void setupGridView() {
		gridView = (GridView) findViewById(R.id.mGridView);
		
		gridView.setVisibility(View.VISIBLE);
		// Each call makes a new adapter over the shared items list.
		adapter = new ImageListAdapter(this, items);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new DialogAddIconItemClickListener(this));
		// Long-click handling is attached only in mode 0.
		if(mode==0)
			gridView.setOnItemLongClickListener(new DialogAddIconItemLongClickListener(this));
		gridView.setOnScrollListener(new DialogAddIconScrollListener(this));
	}

	public boolean dispatchKeyEvent(KeyEvent keyevent) {
		// Home returns false, volume and camera keys are consumed, and other keys get the default
		// handling.
		switch (keyevent.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			return false;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			return true;
		default:
			return super.dispatchKeyEvent(keyevent);
		}
	}
	/**
	 * After a photo request, copies cameraFileName (null means selectedFile) whatever the
	 * resultCode, then returns to mode 0 with a reloaded list. After a file request with
	 * resultCode 10000, deletes pendingFile from disk and from the adapter.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ADD_PHOTO:
			copyPhoto(cameraFileName);
			setMode(0);
			loadFiles("/data/data/com.belnotia.interactive.launcher/photo/");
			updateLayout();
			break;
		case REQUEST_ADD_FILE:
			if(resultCode == 10000){
				// If the deleted file is the selected grid item (matched by name), or if nothing
				// is selected and it is the saved avatar path, OK is recreated disabled.
				if ((-1 != adapter.selectedIndex && ((NetFilterConfig)items.get(adapter.selectedIndex)).name.equals(pendingFile.name))
						|| ((-1 == adapter.selectedIndex) && pendingFile.path.equals(LauncherShare.settings.avatarPath))) {
					okButton = createButton(View.VISIBLE,R.id.mIvOk, 135);
					okButton.setEnabled(false);
				}
				File fdel = new File(pendingFile.path);
				fdel.delete();
				adapter.removeItem(pendingFile);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * In mode 1, back returns to the mode 0 photo list; in any other mode it finishes with
	 * RESULT_OK.
	 */
	public void onBackPressed() {
		LauncherShare.canShowDialog = true;
 			if (1 == mode) {
 				setMode(0);
 				loadFiles("/data/data/com.belnotia.interactive.launcher/photo/");
 				updateLayout();
 			}
 			else {
 			 	setResult(RESULT_OK);
 				finish();	
 		   }
 	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogaddicon);
		// Needed before updateLayout, whose mode 0 background uses itemWidth and dialogHeight
		// before layoutIcons runs.
		if(LauncherShare.screenSize.compareTo("800*480") == 0){
			trackTop = 57;
			scrollHeight = 274;
			dialogHeight = scrollHeight+6;
			itemWidth = 41;
			scrollBarWidth = 35;
			visibleRows = 2;
		}else if(LauncherShare.screenSize.compareTo("800*600") == 0){
			trackTop = 117;
			scrollHeight = 274;
			dialogHeight = scrollHeight+6;
			itemWidth = 41;
			scrollBarWidth = 35;
			visibleRows = 2;
		}else{
			trackTop = 156;
			scrollHeight = 332;
			dialogHeight = scrollHeight+8;
			itemWidth = 53;
			scrollBarWidth = 45;
			visibleRows = 3;
		}
		thumbHeight = scrollHeight;
		loadFiles("/data/data/com.belnotia.interactive.launcher/photo/");
		updateLayout();
		LauncherShare.applyTypeface((ViewGroup) getWindow().getDecorView(), this);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onResume() {
		Window window = this.getWindow();
		WindowManager.LayoutParams l = window.getAttributes();
		// full screen plus the highest flag bit
		l.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(l);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}
}
