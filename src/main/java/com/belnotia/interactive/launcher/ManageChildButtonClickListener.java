/*
 * Dispatches every click on the child-management screen by view id, acting on the page that static
 * ManageChild.currentPage names. Back, OK and cancel move between page 0, the editor page 1, the
 * theme page 2 and page 3. Other buttons open other activities and finish this one, or open
 * dialogs with startActivityForResult under distinct request codes, whose results return to
 * manageChild. LauncherShare.canShowDialog lets only one of those dialogs open, since it is
 * cleared before each launch. Edits go into LauncherShare.settings, and changedFields and
 * okButtonEnabled decide whether OK saves.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ManageChildButtonClickListener implements View.OnClickListener {

	final ManageChild manageChild;
	private final View genderView;

	ManageChildButtonClickListener(ManageChild managechild,
			View imageview) {
		manageChild = managechild; 
		genderView = imageview;
	}

	public final void onClick(View view) {
		// Every click clears prefillFromSettings. The name and birthday buttons set it again before opening
		// their dialogs.
		LauncherShare.prefillFromSettings = false;
		int viewId = view.getId();
		// From page 3, back returns to page 0. On page 0 with no children, a dialog is shown
		// instead of leaving; otherwise the parent screen opens and this activity finishes with a
		// fade.
		if (viewId==R.id.mReback){   //返回
			if (ManageChild.currentPage == 3) {
				manageChild.setPage(0);
				manageChild.setupPage();
			} else if (ManageChild.currentPage == 0) {
				if (LauncherShare.profile.childCount <= 0
						&& ManageChild.currentPage == 0 ) {
					if (LauncherShare.profile.childCount == 1)
						LauncherShare.showDialogForMode(manageChild, 1);
					else
						LauncherShare.showDialogForMode(manageChild, 2);
				} else {
					Intent intent = new Intent(manageChild,
							LauncherParent.class);
					manageChild.startActivity(intent);
					manageChild.finish();
					manageChild.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		}else if (viewId==R.id.mAddOk){    //確定
			if (ManageChild.currentPage == 1 || ManageChild.currentPage == 0) {
				ManageChild.currentPage = 1;
				// With no children yet, sendInfoOnce runs only when Wi-Fi is on and no save is
				// pending.
				if (LauncherShare.profile.childCount <= 0 && new WifiHelper(manageChild).isWifiEnabled() && !LauncherShare.pendingSave)
                    LauncherShare.sendInfoOnce(manageChild);
				// Saving needs both an enabled OK button and at least one changed field. savedText
				// is then dropped so a later cancel cannot restore the old avatar, and the theme
				// is reloaded.
				if (ManageChild.okButtonEnabled && ManageChild.changedFields != 0) {
					manageChild.saveProfile();
					manageChild.savedText = null;
					ManageChild child = manageChild;
					LauncherShare.loadTheme(child);
				}
			} else if (ManageChild.currentPage == 2) {
				// Page 2 commits the highlighted theme, taking its name from themeNames at the
				// same index, then returns to the editor page.
				LauncherShare.settings.themeIndex = ThemeAdapter.highlightedTheme;
				LauncherShare.settings.themeName = LauncherShare.themeNames[LauncherShare.settings.themeIndex];
				manageChild.forceOkRefresh = true;
				manageChild.setPage(1);
				manageChild.setupPage();
			}
		}else if (viewId==R.id.mAddCancel){  //取消
			if (ManageChild.currentPage == 1 || ManageChild.currentPage == 0) {
				ManageChild.currentPage = 1;
				// Cancelling with no children, or during setup of a new child, shows a
				// non-cancelable message dialog with request code 120 or 119.
				if (LauncherShare.profile.childCount <= 0) {
					DialogDisplayText.title = StringTable.getString(266);
					DialogDisplayText.messages = (new String[] { StringTable
							.getString(267) });
					DialogDisplayText.cancelable = false;
					if (LauncherShare.canShowDialog) {
						LauncherShare.canShowDialog = false;
						Intent intent = new Intent(manageChild,
								DialogDisplayText.class);
						manageChild.startActivityForResult(intent, 120);
					}
				} else {
					if (ManageChild.setupMode) {
						String as[] = { StringTable.getString(76) };
						DialogDisplayText.title = StringTable.getString(75);
						DialogDisplayText.messages = as;
						DialogDisplayText.cancelable = false;
						if (LauncherShare.canShowDialog) {
							LauncherShare.canShowDialog = false;
							Intent intent = new Intent(manageChild,
									DialogDisplayText.class);
							manageChild.startActivityForResult(intent, 119);
						}
					} else {
						// Cancelling an edit restores the avatar path saved when the icon dialog
						// opened, and saveIconCopy runs only when the edited child is the current
						// one.
						manageChild.setPage(3);
						if (manageChild.savedText != null)
							LauncherShare.settings.avatarPath = manageChild.savedText;
						if (LauncherShare.profile.currentChild == ManageChild.selectedChildIndex)
							LauncherShare.saveIconCopy();
					}
				}
			} else if (ManageChild.currentPage == 2) {
				manageChild.forceOkRefresh = true;
				manageChild.setPage(1);
			}
			// setupPage runs after whichever page each cancel branch chose.
			manageChild.setupPage();
		}else if (viewId==R.id.mAddLoad){    //導入
			DialogAddIcon.mode = 0;
			if (LauncherShare.canShowDialog) {
				LauncherShare.canShowDialog = false;
				// The avatar path is kept before the icon dialog can change it, so cancel can put
				// it back.
				manageChild.savedText = LauncherShare.settings.avatarPath;
				Intent intent = new Intent(manageChild, DialogAddIcon.class);
				manageChild.startActivityForResult(intent, 313);
			}
		}else if (viewId==R.id.mAddTheme){   //主題
			manageChild.setPage(2);
			manageChild.setupPage();
		}else if (viewId==R.id.mAddDelete){
			// Delete asks for confirmation with code 315 only outside setup and when more than one
			// child exists, so the last child cannot be removed.
			if (!ManageChild.setupMode && LauncherShare.profile.childCount > 1) {
				String s1 = StringTable.getString(201);
				String as1[] = { StringTable.getString(202) };
				DialogDisplayText.title = s1;
				DialogDisplayText.messages = as1;
				if (LauncherShare.canShowDialog) {
					LauncherShare.canShowDialog = false;
					Intent intent = new Intent(manageChild,
							DialogDisplayText.class);
					manageChild.startActivityForResult(intent, 315);
				}
			}
		}else if (viewId==R.id.mBtnTheme){
			// getLaunchIntentForPackage returns null when the package is not installed; in that
			// case nothing happens and currentArea is left unchanged.
			Intent intent = manageChild.getPackageManager().getLaunchIntentForPackage("com.android.vending");
			if(intent!=null){
				LauncherShare.currentArea = 1;
				manageChild.startActivity(intent);
			}
		}else if (viewId==R.id.mBtnExistTime){
			Intent intent = new Intent(manageChild, TimeControl.class);
			manageChild.startActivity(intent);
			manageChild.finish();
			manageChild.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}else if (viewId==R.id.mBtnExistChild){
			// loadOrSaveSettingsFile is called with true for the selected child's name, then both
			// theme indexes follow settings.themeIndex before page 1 is shown.
			LauncherShare.loadOrSaveSettingsFile(true,
					LauncherShare.profile.childNames[ManageChild.selectedChildIndex]);
			ThemeAdapter.highlightedTheme = ThemeAdapter.selectedTheme = LauncherShare.settings.themeIndex;
			manageChild.setPage(1);
			manageChild.setupPage();
		}else if (viewId==R.id.mBtnExistBlack){
			// The intents carry no extras. Instead, static InternetAccess.mode (2 here, 0 or 1
			// below) is set before each start.
			InternetAccess.mode = 2;
			Intent intent = new Intent(manageChild,
					ContentFilteringParameters.class);
			manageChild.startActivity(intent);
			manageChild.finish();
			manageChild.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}else if (viewId==R.id.mBtnExistIntent){
			InternetAccess.mode = 0;
			Intent intent = new Intent(manageChild, InternetAccess.class);
			manageChild.startActivity(intent);
			manageChild.finish();
			manageChild.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}else if (viewId==R.id.mBtnExistWhite){
			InternetAccess.mode = 1;
			Intent intent = new Intent(manageChild, InternetAccess.class);
			manageChild.startActivity(intent);
			manageChild.finish();
			manageChild.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}	
		else if (viewId==R.id.mBtnExistAppi){
			Intent intent = new Intent(manageChild, ManageApplication.class);
			manageChild.startActivity(intent);
			manageChild.finish();
			manageChild.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		 else if (viewId==R.id.mBtnPsswd) {
				// ##################### Change Password fuctions
				LauncherShare.settings.name = this.manageChild.nameText
						.getText().toString().trim();
				// The birth text is parsed in the device's own date format and stored as
				// dd/MM/yyyy; text that does not parse is stored unchanged.
				DateFormat df = android.text.format.DateFormat.getDateFormat(this.manageChild.getApplicationContext());
				SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy");
				try {
					Date date = df
							.parse(manageChild.birthText.getText()
									.toString().trim());
					LauncherShare.settings.birthDate = dateFormat.format(date);
				} catch (Exception e) {
					LauncherShare.settings.birthDate = manageChild.birthText
							.getText().toString().trim();
				}

				Intent passwordIntent = new Intent(this.manageChild,PasswordSet0.class);
				this.manageChild.startActivity(passwordIntent);
				this.manageChild.finish();
				this.manageChild.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			} else if (viewId==R.id.mTvInforName1) {
					// The name and birthday dialogs set prefillFromSettings again after it was
					// cleared above, with modes 5 and 6 and request codes 311 and 312.
					DialogInput.mode = 5;
					LauncherShare.prefillFromSettings = true;
					if (LauncherShare.canShowDialog) {
						LauncherShare.canShowDialog = false;
						Intent intent = new Intent(manageChild,
								DialogInput.class);
						manageChild.startActivityForResult(intent, 311);
					}
			} else if (viewId==R.id.mTvInforBitrh1) {
					DialogDateInput.mode = 6;
					LauncherShare.prefillFromSettings = true;
					if (LauncherShare.canShowDialog) {
						LauncherShare.canShowDialog = false;
						Intent intent = new Intent(manageChild,
								DialogDateInput.class);
						manageChild.startActivityForResult(intent, 312);
					}
			}
		else if (viewId==R.id.mSelGirl1){
				// Girl sets gender 1 and boy sets 0. The other option's icon is cleared,
				// changedFields gains bit 4, and updateOkButton re-checks the OK button.
				LauncherShare.settings.gender = 1;
				this.genderView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(12)));
				this.manageChild.selBoy1Icon.setBackgroundResource(0);
				this.manageChild.addChildIcon1
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(36)));
				// Sets bit 4 in changedFields and keeps the other bits. The value 7 set elsewhere
				// has all three bits on.
				ManageChild.changedFields = (4 | ManageChild.changedFields);
				this.manageChild.updateOkButton();
		}else if (viewId==R.id.mSelBoy1){
				LauncherShare.settings.gender = 0;
				this.genderView.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader.getBitmap(12)));
				this.manageChild.selGirl1Icon.setBackgroundResource(0);
				this.manageChild.addChildIcon1
						.setBackgroundDrawable(new BitmapDrawable(
								LauncherShare.themeLoader.getBitmap(35)));
				ManageChild.changedFields = (4 | ManageChild.changedFields);
				this.manageChild.updateOkButton();
		}

	}
}
