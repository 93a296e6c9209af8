/*
 * Handles the buttons of the DialogAddIcon picker, which lists the app's photo folder in mode 0,
 * browses external storage in mode 1 and returns a grid index in mode 6. In browse mode, Exit and
 * OK go back to the photo folder list instead of closing; otherwise they finish the dialog with a
 * result code. The camera button asks a camera app to save a timestamped JPEG, and the up arrow
 * pops the stack of opened folders held in pendingItems.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

final class DialogAddIconClickListener
  implements View.OnClickListener
{
  final DialogAddIcon dialog;

  DialogAddIconClickListener(DialogAddIcon dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.mIvExit)
    {
      // canShowDialog is reset on both Exit and OK, whether the dialog closes or only switches
      // list.
      LauncherShare.canShowDialog = true;
      if (1 == DialogAddIcon.mode)
      {
        this.dialog.setMode(0);
        this.dialog.loadFiles("/data/data/com.belnotia.interactive.launcher/photo/");
        this.dialog.updateLayout();
      }
      else
      {
        this.dialog.setResult(-1);
        this.dialog.finish();
      }
    }
    else if (id == R.id.mIvAdd)
    {
      this.dialog.setMode(1);
      DialogAddIcon addIconDialog = this.dialog;
      // Falls back to the literal /sdcard path when external storage is not mounted.
      addIconDialog.loadFiles(
          Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
          ? Environment.getExternalStorageDirectory().getPath() : "/sdcard");
      this.dialog.updateLayout();
    }
    else if (id == R.id.mIvCamera)
    {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      LauncherShare.now.setToNow();
      // The name is the current time as 14 digits, year down to seconds, plus ".jpg";
      // cameraFileName keeps only the name, not the DCIM folder.
      String timestamp = LauncherShare.now.format("%Y%m%d%H%M%S");
      String fileName = timestamp + ".jpg";
      String filePath = "/sdcard/DCIM/Camera/" + fileName;
      this.dialog.cameraFileName = fileName;
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
      this.dialog.startActivityForResult(intent, 201);
    }
    else if (id == R.id.mIvOk)
    {
      LauncherShare.canShowDialog = true;
      if (DialogAddIcon.mode == 0)
      {
        // Mode 0 finishes with result code 313, while mode 6 passes the selected grid index itself
        // as the result code.
        this.dialog.setResult(313);
        this.dialog.finish();
      }
      else if (6 == DialogAddIcon.mode)
      {
        this.dialog.setResult(this.dialog.adapter.selectedIndex);
        this.dialog.finish();
      }
      else
      {
        // In browse mode OK copies the chosen file through copyPhoto(null), then shows the photo
        // folder again instead of closing.
        this.dialog.copyPhoto(null);
        this.dialog.setMode(0);
        this.dialog.loadFiles("/data/data/com.belnotia.interactive.launcher/photo/");
        this.dialog.updateLayout();
      }
    }
    else if ((id == R.id.mIvArrowUp) && (this.dialog.pendingItems.size() > 0))
    {
      // Go back to the previously opened folder
      int last = this.dialog.pendingItems.size() - 1;
      // pendingItems works as a stack of opened folder entries; the top entry is popped and its
      // parentPath is listed again in browse mode.
      this.dialog.selectedFile = (NetFilterConfig)this.dialog.pendingItems.get(last);
      this.dialog.pendingItems.remove(last);
      this.dialog.setMode(1);
      this.dialog.loadFiles(this.dialog.selectedFile.parentPath);
      this.dialog.updateLayout();
    }
  }
}
