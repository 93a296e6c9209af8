/*
 * Handles touches on the AppScreen's captions, slot buttons, scrollbar cursors, app list and
 * action buttons through one shared listener. It picks its work by action and view id and keeps
 * all state in AppScreen fields. A press selects a tab, frames a page or dock button, records a
 * scrollbar grab offset, or shows a pressed image. A move drags the scroll cursor, turning its
 * position into a list selection, and moves the drag image. A release drops that image onto a page
 * or dock button and restores the button images.
 */
package com.belnotia.interactive.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

final class ScreenTouchListener implements View.OnTouchListener
{
	final AppScreen screen;

	ScreenTouchListener(AppScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Always returns false, so each view's own onTouchEvent still runs after this listener and
	 * decides whether the rest of the gesture keeps arriving.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{

		switch (motionevent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			{
				switch (view.getId())
				{
				// scrollbar
				case R.id.btnBarCursor:
					{
						// cursorGrabY is the finger's Y inside the bar cursor at press time.
						// ACTION_MOVE measures bar drags from it.
						screen.cursorGrabY = ((int) motionevent.getY());
						break;
					}
				case R.id.btnScrollBarCursor:
					{
						// iconGrabY is the finger's Y inside the scroll cursor at press time.
						// ACTION_MOVE measures drags from it and skips moves that match it.
						screen.iconGrabY = ((int) motionevent.getY());
						break;
					}
				// layout captions
				case 100:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
				case 1000:
				case 1001:
				case 1002:
				case 1003:
				case 1004:
				case 1005:
				case 1006:
					{
						// Each screen-size branch first resets all seven slot icons to the small
						// size and the unselected image from screenLayout row 0, then computes
						// enlarged bounds for the chosen tab. Without the reset, the tab chosen
						// before would stay enlarged.
						AbsoluteLayout.LayoutParams absolutelayout_layoutparams1;
						// isLargeScreen is tested before the screen size string, so a large screen
						// takes this branch whatever that string holds.
						if (screen.isLargeScreen)
						{
							for (int i = 0; i < 7; i++)
							{
								absolutelayout_layoutparams1 = (AbsoluteLayout.LayoutParams) screen.slotIconButtons[i]
										.getLayoutParams();
								// Small slots sit 50 pixels apart starting at x 550. The chosen
								// slot is 10 pixels larger and shifted back 5 to keep its centre:
								// tab 2 goes from 650–700 to 645–705, both centred at 675, and
								// from y 210–260 to 205–265.
								absolutelayout_layoutparams1.x = i * 50 + 550;
								absolutelayout_layoutparams1.y = 210;
								absolutelayout_layoutparams1.width = 50;
								absolutelayout_layoutparams1.height = 50;
								screen.slotIconButtons[i].layout(absolutelayout_layoutparams1.x,
										absolutelayout_layoutparams1.y, absolutelayout_layoutparams1.x
												+ absolutelayout_layoutparams1.width, absolutelayout_layoutparams1.y
												+ absolutelayout_layoutparams1.height);
								screen.slotIconButtons[i].setBackgroundDrawable(new BitmapDrawable(
										LauncherShare.bitmapLoader.getBitmap(AppScreen.screenLayout[0][i],
												LauncherShare.settings.themeIndex, null)));
								screen.slotIconButtons[i].setOnTouchListener(screen.touchListener);
							}

							// Caption ids come in two ranges, 100–106 and 1000–1006, which map to
							// the same tab by subtracting their base; ids 1003 and 103 both select
							// tab 3.
							if (view.getId() >= 1000)
							{
								screen.currentTab = view.getId() - 1000;
							}
							else
							{
								screen.currentTab = view.getId() - 100;
							}
							absolutelayout_layoutparams1 = (AbsoluteLayout.LayoutParams) screen.slotIconButtons[screen.currentTab]
									.getLayoutParams();
							absolutelayout_layoutparams1.x = screen.currentTab * 50 + 550 - 5;
							absolutelayout_layoutparams1.y = 205;
							absolutelayout_layoutparams1.width = 60;
							absolutelayout_layoutparams1.height = 60;
						}
						else if (LauncherShare.screenSize.compareTo("800*600") == 0) // medium
																						// screen
						{
							// Only an exact match with the string "800*600" takes this branch. It
							// differs from the default branch only in its y values: 175 and 165
							// here, 145 and 135 there.
							for (int i = 0; i < 7; i++)
							{
								absolutelayout_layoutparams1 = (AbsoluteLayout.LayoutParams) screen.slotIconButtons[i]
										.getLayoutParams();
								absolutelayout_layoutparams1.x = i * 40 + 432;
								absolutelayout_layoutparams1.y = 175;
								absolutelayout_layoutparams1.width = 30;
								absolutelayout_layoutparams1.height = 30;
								screen.slotIconButtons[i].layout(absolutelayout_layoutparams1.x,
										absolutelayout_layoutparams1.y, absolutelayout_layoutparams1.x
												+ absolutelayout_layoutparams1.width, absolutelayout_layoutparams1.y
												+ absolutelayout_layoutparams1.height);
								screen.slotIconButtons[i].setBackgroundDrawable(new BitmapDrawable(
										LauncherShare.bitmapLoader.getBitmap(AppScreen.screenLayout[0][i],
												LauncherShare.settings.themeIndex, null)));
								screen.slotIconButtons[i].setOnTouchListener(screen.touchListener);
							}

							if (view.getId() >= 1000)
							{
								screen.currentTab = view.getId() - 1000;
							}
							else
							{
								screen.currentTab = view.getId() - 100;
							}
							absolutelayout_layoutparams1 = (AbsoluteLayout.LayoutParams) screen.slotIconButtons[screen.currentTab]
									.getLayoutParams();
							// Small slots step 40 pixels while the chosen slot steps 41 from 419.
							// Tab 2's small slot spans x 512–542 (centre 527) and its enlarged
							// slot 501–551 (centre 526); vertically, 175–205 and 165–215 share
							// centre 190.
							absolutelayout_layoutparams1.x = screen.currentTab * 41 + 429 - 10;
							absolutelayout_layoutparams1.y = 165;
							absolutelayout_layoutparams1.width = 50;
							absolutelayout_layoutparams1.height = 50;
						}
						else
						{// Default use
							for (int i = 0; i < 7; i++)
							{
								absolutelayout_layoutparams1 = (AbsoluteLayout.LayoutParams) screen.slotIconButtons[i]
										.getLayoutParams();
								absolutelayout_layoutparams1.x = i * 40 + 432;
								absolutelayout_layoutparams1.y = 145;
								absolutelayout_layoutparams1.width = 30;
								absolutelayout_layoutparams1.height = 30;
								screen.slotIconButtons[i].layout(absolutelayout_layoutparams1.x,
										absolutelayout_layoutparams1.y, absolutelayout_layoutparams1.x
												+ absolutelayout_layoutparams1.width, absolutelayout_layoutparams1.y
												+ absolutelayout_layoutparams1.height);
								screen.slotIconButtons[i].setBackgroundDrawable(new BitmapDrawable(
										LauncherShare.bitmapLoader.getBitmap(AppScreen.screenLayout[0][i],
												LauncherShare.settings.themeIndex, null)));
								screen.slotIconButtons[i].setOnTouchListener(screen.touchListener);
							}

							if (view.getId() >= 1000)
							{
								screen.currentTab = view.getId() - 1000;
							}
							else
							{
								screen.currentTab = view.getId() - 100;
							}
							absolutelayout_layoutparams1 = (AbsoluteLayout.LayoutParams) screen.slotIconButtons[screen.currentTab]
									.getLayoutParams();
							absolutelayout_layoutparams1.x = screen.currentTab * 41 + 429 - 10;
							absolutelayout_layoutparams1.y = 135;
							absolutelayout_layoutparams1.width = 50;
							absolutelayout_layoutparams1.height = 50;
						}
						// Applies the chosen slot's bounds from whichever branch ran, and swaps
						// the row 0 image set in the loop for the selected image from screenLayout
						// row 1.
						screen.slotIconButtons[screen.currentTab].layout(absolutelayout_layoutparams1.x,
								absolutelayout_layoutparams1.y, absolutelayout_layoutparams1.x
										+ absolutelayout_layoutparams1.width, absolutelayout_layoutparams1.y
										+ absolutelayout_layoutparams1.height);
						screen.slotIconButtons[screen.currentTab].setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.bitmapLoader.getBitmap(AppScreen.screenLayout[1][screen.currentTab],
										LauncherShare.settings.themeIndex, null)));
						// Reloads the ten page buttons, indices 0 to 9, from pageApps for the new
						// tab. An entry for which getEntryIcon returns null gets a fixed solid
						// colour in place of an icon.
						int i = 0;
						for (; i <= 9; i++)
						{
							screen.pageAppButtons[i].getLayoutParams();
							BitmapDrawable bitmapdrawable2 = AppScreen.getEntryIcon(AppScreen.pageApps[screen.currentTab][i]);
							if (bitmapdrawable2 != null)
							{
								// Each button gets a new BitmapDrawable around a copy of the
								// icon's bitmap, not the entry's own drawable object.
								Bitmap bitmap2 = bitmapdrawable2.getBitmap().copy(
										android.graphics.Bitmap.Config.ARGB_8888, false);
								screen.pageAppButtons[i].setBackgroundDrawable(new BitmapDrawable(
										Bitmap.createBitmap(bitmap2)));
							}
							else
							{
								screen.pageAppButtons[i].setBackgroundColor(0xfff3f3f3);
							}
						}

						// A selection made on the previous tab no longer applies, so the frame is
						// hidden and spareButton is cleared.
						screen.selectionView.setVisibility(View.GONE);
						screen.spareButton = null;
						break;
					}
				case 200:
				case 201:
				case 202:
				case 203:
				case 204:
				case 205:
				case 206:
				case 207:
				case 208:
				case 209:
				case 2000:
				case 2001:
				case 2002:
				case 2003:
				case 2004:
				case 2005:
				case 2006:
				case 2007:
				case 2008:
				case 2009:
					{
						// Page button ids 200–209 and 2000–2009 both index pageAppButtons by
						// subtracting their base, so 2004 and 204 both pick button 4; the pressed
						// button becomes spareButton.
						if (view.getId() >= 2000)
						{
							screen.spareButton = screen.pageAppButtons[view.getId() - 2000];
						}
						else
						{
							screen.spareButton = screen.pageAppButtons[view.getId() - 200];
						}
						AbsoluteLayout.LayoutParams absolutelayout_layoutparams = (AbsoluteLayout.LayoutParams) screen.selectionView
								.getLayoutParams();
						// The selection frame reaches 5 pixels past each side of the button: a
						// button at left 100 that is 60 wide gives a frame from 95 to 165.
						absolutelayout_layoutparams.x = screen.spareButton.getLeft() - 5;
						absolutelayout_layoutparams.y = screen.spareButton.getTop() - 5;
						absolutelayout_layoutparams.width = screen.spareButton.getWidth() + 10;
						absolutelayout_layoutparams.height = screen.spareButton.getHeight() + 10;
						screen.selectionView.layout(absolutelayout_layoutparams.x, absolutelayout_layoutparams.y,
								absolutelayout_layoutparams.x + absolutelayout_layoutparams.width,
								absolutelayout_layoutparams.y + absolutelayout_layoutparams.height);
						screen.selectionView.setVisibility(View.VISIBLE);
						break;
					}
				case 300:
				case 301:
				case 302:
				case 303:
				case 304:
				case 305:
				case 3000:
				case 3001:
				case 3002:
				case 3003:
				case 3004:
				case 3005:
					{
						// Dock ids 300–305 and 3000–3005 map the same way onto dockAppButtons
						// indices 0 to 5.
						if (view.getId() >= 3000)
						{
							screen.spareButton = screen.dockAppButtons[view.getId() - 3000];
						}
						else
						{
							screen.spareButton = screen.dockAppButtons[view.getId() - 300];
						}
						AbsoluteLayout.LayoutParams absolutelayout_layoutparams = (AbsoluteLayout.LayoutParams) screen.selectionView
								.getLayoutParams();
						absolutelayout_layoutparams.x = screen.spareButton.getLeft() - 5;
						absolutelayout_layoutparams.y = screen.spareButton.getTop() - 5;
						absolutelayout_layoutparams.width = screen.spareButton.getWidth() + 10;
						absolutelayout_layoutparams.height = screen.spareButton.getHeight() + 10;
						screen.selectionView.layout(absolutelayout_layoutparams.x, absolutelayout_layoutparams.y,
								absolutelayout_layoutparams.x + absolutelayout_layoutparams.width,
								absolutelayout_layoutparams.y + absolutelayout_layoutparams.height);
						screen.selectionView.setVisibility(View.VISIBLE);
						break;
					}

				// buttons
				case R.id.btnScreenLayoutDelete:
					{
						// Each action button shows its pressed image here, and the release branch
						// below puts back the matching released image. Theme images 140 and 91
						// pair with 139 and 90.
						screen.deleteLayoutButton.setBackgroundResource(R.drawable.key_rectangle_purple_on);
						break;
					}
				case R.id.btnChangeTabIcon:
					{
						screen.changeIconButton.setBackgroundResource(R.drawable.key_rectangle_purple_on);
						break;
					}
				case R.id.btnSave:
					{
						screen.saveButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(140)));
						break;
					}
				case R.id.btnCancel:
					{
						screen.cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
								.getBitmap(91)));
						break;
					}
				}
				break;
			}
		case MotionEvent.ACTION_MOVE:
			{
				if (R.id.btnScrollBarCursor == view.getId() || R.id.btnBarCursor == view.getId())
				{
					// scrollbar
					int touchY = (int) motionevent.getY();
					// Both cursors compare against iconGrabY here, so a move with no Y change
					// from it is ignored.
					if (touchY != screen.iconGrabY) // changed y value
					{
						// The cursor is laid out again on every move, so touchY minus the grab
						// offset is the movement since the last event, and that amount is added to
						// the stored y.
						AbsoluteLayout.LayoutParams absolutelayout_layoutparams2 = (AbsoluteLayout.LayoutParams) screen.scrollCursorButton
								.getLayoutParams();
						if (R.id.btnBarCursor == view.getId())
						{
							absolutelayout_layoutparams2.y += touchY - screen.cursorGrabY;
						}
						else
						{
							absolutelayout_layoutparams2.y += touchY - screen.iconGrabY;
						}
						// Restrict to the scroll track
						if (absolutelayout_layoutparams2.y < screen.contentHeight)
							absolutelayout_layoutparams2.y = screen.contentHeight;
						// The lower bound is applied first, so if maxScrollY were below
						// contentHeight the cursor would end up at maxScrollY.
						if (absolutelayout_layoutparams2.y > screen.maxScrollY)
							absolutelayout_layoutparams2.y = screen.maxScrollY;
						screen.scrollCursorButton.layout(absolutelayout_layoutparams2.x,
								absolutelayout_layoutparams2.y, absolutelayout_layoutparams2.x
										+ absolutelayout_layoutparams2.width, absolutelayout_layoutparams2.y
										+ absolutelayout_layoutparams2.height);
						// Maps the cursor back to a list row, the reverse of
						// ScreenScrollListener's placement. An offset of 100 into a 300-pixel
						// track with 25 items and 10 slots gives 100 * 15 / 300 = 5. The multiply
						// comes before the integer division, so small offsets are not truncated to
						// 0.
						int position = (absolutelayout_layoutparams2.y - screen.contentHeight)
								* (screen.appAdapter.getCount() - screen.visibleSlotCount) / screen.scrollTrackHeight;
						screen.appList.setSelection(position);
						// Only a drag on the bar cursor moves the bar cursor here, using the same
						// 80-pixel minimum and centring as ScreenScrollListener.
						if (R.id.btnBarCursor == view.getId())
						{
							AbsoluteLayout.LayoutParams absolutelayout_layoutparams4 = (AbsoluteLayout.LayoutParams) screen.barCursorButton
									.getLayoutParams();
							if (screen.scrollBarHeight < 80)
							{
								absolutelayout_layoutparams4.y = absolutelayout_layoutparams2.y
										- (80 - absolutelayout_layoutparams2.height) / 2;
								absolutelayout_layoutparams4.height = 80;
							}
							else
							{
								absolutelayout_layoutparams4.y = absolutelayout_layoutparams2.y;
								absolutelayout_layoutparams4.height = absolutelayout_layoutparams2.height;
							}
							screen.barCursorButton.layout(absolutelayout_layoutparams4.x, absolutelayout_layoutparams4.y,
									absolutelayout_layoutparams4.x + absolutelayout_layoutparams4.width,
									absolutelayout_layoutparams4.y + absolutelayout_layoutparams4.height);
						}
					}
				}
				// spareCoords holds the finger position from the previous event, first set when
				// the drag image was shown. The image therefore moves by the finger's change: left
				// 200, previous x 150 and current x 170 give a new left of 220.
				if (screen.appIconCursor.getVisibility() == View.VISIBLE)
				{
					int left = screen.appIconCursor.getLeft();
					int top = screen.appIconCursor.getTop();
					int newX = left + (int) motionevent.getX() - screen.spareCoords[0];
					int newY = top + (int) motionevent.getY() - screen.spareCoords[1];
					AbsoluteLayout.LayoutParams absolutelayout_layoutparams3 = (AbsoluteLayout.LayoutParams) screen.appIconCursor
							.getLayoutParams();
					absolutelayout_layoutparams3.x = newX;
					absolutelayout_layoutparams3.y = newY;
					screen.appIconCursor.layout(absolutelayout_layoutparams3.x, absolutelayout_layoutparams3.y,
							absolutelayout_layoutparams3.x + absolutelayout_layoutparams3.width,
							absolutelayout_layoutparams3.y + absolutelayout_layoutparams3.height);
					screen.appIconCursor.bringToFront();
					// Stored after the layout so that the next move measures from this event.
					screen.spareCoords[0] = (int) motionevent.getX();
					screen.spareCoords[1] = (int) motionevent.getY();
				}
				break;
			}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			{
				// A drop is checked only on a real release over the app list or R.id.al; a release
				// anywhere else goes straight to hiding the image below.
				if (motionevent.getAction() == MotionEvent.ACTION_UP && (view.getId() == R.id.lvApps || view.getId() == R.id.al))
				{
					// The drop point lies 30 pixels right of and below where the image's top-left
					// corner now is, so it is tested inside the image rather than at its corner.
					int dropX = screen.appIconCursor.getLeft() + (int) motionevent.getX() - screen.spareCoords[0] + 30;
					int dropY = screen.appIconCursor.getTop() + (int) motionevent.getY() - screen.spareCoords[1] + 30;
					// check whether it's inside pageAppButtons
					for (int i = 0; i < screen.pageAppButtons.length; i++)
					{
						// Bounds are inclusive on all four sides, so a point on an edge shared by
						// two buttons goes to the lower index.
						if (dropX >= screen.pageAppButtons[i].getLeft() && dropX <= screen.pageAppButtons[i].getRight()
								&& dropY >= screen.pageAppButtons[i].getTop() && dropY <= screen.pageAppButtons[i].getBottom())
						{
							screen.spareButton = screen.pageAppButtons[i];
							// The drop is recorded in pageApps for the current tab, and the button
							// shows the drawable that the long press stored in the drag image's
							// tag.
							AppScreen.pageApps[screen.currentTab][i] = screen.selectedEntry;
							AbsoluteLayout.LayoutParams absolutelayout_layoutparams5 = (AbsoluteLayout.LayoutParams) screen.selectionView
									.getLayoutParams();
							absolutelayout_layoutparams5.x = screen.pageAppButtons[i].getLeft() - 5;
							absolutelayout_layoutparams5.y = screen.pageAppButtons[i].getTop() - 5;
							absolutelayout_layoutparams5.width = screen.pageAppButtons[i].getWidth() + 10;
							absolutelayout_layoutparams5.height = screen.pageAppButtons[i].getHeight() + 10;
							screen.selectionView.layout(absolutelayout_layoutparams5.x,
									absolutelayout_layoutparams5.y, absolutelayout_layoutparams5.x
											+ absolutelayout_layoutparams5.width, absolutelayout_layoutparams5.y
											+ absolutelayout_layoutparams5.height);
							screen.selectionView.setVisibility(View.VISIBLE);
							screen.pageAppButtons[i].setBackgroundDrawable(((Drawable) screen.appIconCursor
									.getTag()));
							// Hiding the image here makes the dock search below skip, so a drop
							// lands on at most one button.
							screen.appIconCursor.setBackgroundDrawable(null);
							screen.appIconCursor.setVisibility(View.GONE);
							break;
						}
					}

					// If the image is still visible, no page button took the drop, so the dock
					// buttons are tried next.
					if (screen.appIconCursor.getVisibility() == View.VISIBLE)
					{
						for (int i = 0; i < screen.dockAppButtons.length; i++)
						{
							if (dropX >= screen.dockAppButtons[i].getLeft() && dropX <= screen.dockAppButtons[i].getRight()
									&& dropY >= screen.dockAppButtons[i].getTop()
									&& dropY <= screen.dockAppButtons[i].getBottom())
							{
								screen.spareButton = screen.dockAppButtons[i];
								// dockApps has no tab index, so a dock drop applies whichever tab
								// is current.
								AppScreen.dockApps[i] = screen.selectedEntry;
								AbsoluteLayout.LayoutParams absolutelayout_layoutparams6 = (AbsoluteLayout.LayoutParams) screen.selectionView
										.getLayoutParams();
								absolutelayout_layoutparams6.x = screen.dockAppButtons[i].getLeft() - 5;
								absolutelayout_layoutparams6.y = screen.dockAppButtons[i].getTop() - 5;
								absolutelayout_layoutparams6.width = screen.dockAppButtons[i].getWidth() + 10;
								absolutelayout_layoutparams6.height = screen.dockAppButtons[i].getHeight() + 10;
								screen.selectionView.layout(absolutelayout_layoutparams6.x,
										absolutelayout_layoutparams6.y, absolutelayout_layoutparams6.x
												+ absolutelayout_layoutparams6.width, absolutelayout_layoutparams6.y
												+ absolutelayout_layoutparams6.height);
								screen.selectionView.setVisibility(View.VISIBLE);
								screen.dockAppButtons[i].setBackgroundDrawable(((Drawable) screen.appIconCursor
										.getTag()));
								screen.appIconCursor.setBackgroundDrawable(null);
								screen.appIconCursor.setVisibility(View.GONE);
								break;
							}
						}

					}
				}
				// buttons
				switch (view.getId())
				{
				case R.id.btnScreenLayoutDelete:
					{
						screen.deleteLayoutButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
						break;
					}
				case R.id.btnChangeTabIcon:
					{
						screen.changeIconButton.setBackgroundResource(R.drawable.key_rectangle_purple_off);
						break;
					}
				case R.id.btnSave:
					{
						screen.saveButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(139)));
						break;
					}
				case R.id.btnCancel:
					{
						screen.cancelButton.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
								.getBitmap(90)));
						break;
					}
				}
				// A cancelled touch only restores the button images above: it drops nothing and
				// leaves the drag image as it was.
				if (motionevent.getAction() == MotionEvent.ACTION_CANCEL)
					break;

				// Every real release hides the drag image, including one that missed every button,
				// so a missed drag ends without changing pageApps or dockApps.
				screen.appIconCursor.setBackgroundDrawable(null);
				screen.appIconCursor.setVisibility(View.GONE);
				break;
			}
		}
		return false;
	}
};
