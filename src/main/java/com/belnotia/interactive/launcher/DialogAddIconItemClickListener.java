/*
 * Reacts to a tap on a DialogAddIcon grid item. OK is first recreated disabled and enabled again
 * only for a valid selection. In modes 0 and 6 the tap just marks the item; in other modes the
 * entry is opened if loadFiles accepts its path, otherwise marked, and only non-directory entries
 * enable OK.
 */
package com.belnotia.interactive.launcher;

import android.view.View;
import android.widget.AdapterView;

final class DialogAddIconItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DialogAddIcon dialog;

  DialogAddIconItemClickListener(DialogAddIcon dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Resetting OK on every tap means a tap on a folder or a negative id leaves it disabled.
    this.dialog.okButton = this.dialog.createButton(View.VISIBLE, R.id.mIvOk, 135);
    this.dialog.okButton.setEnabled(false);
    if (DialogAddIcon.mode == 0)
    {
      this.dialog.adapter.setSelectedIndex((int)id);
      this.dialog.adapter.notifyDataSetChanged();
      if ((int)id >= 0)
      {
        this.dialog.okButton = this.dialog.createButton(View.VISIBLE, R.id.mIvOk, 136);
        this.dialog.okButton.setEnabled(true);
      }
    }
    else if (6 == DialogAddIcon.mode)
    {
      this.dialog.adapter.setSelectedIndex((int)id);
      this.dialog.adapter.notifyDataSetChanged();
      if ((int)id >= 0)
      {
        this.dialog.okButton = this.dialog.createButton(View.VISIBLE, R.id.mIvOk, 136);
        this.dialog.okButton.setEnabled(true);
      }
    }
    else
    {
      // id is cast to int and used as an index into items, so the adapter's item ids must equal
      // list positions.
      this.dialog.selectedFile = (NetFilterConfig)this.dialog.items.get((int)id);
      // Folders are opened; other entries are just selected
      if (this.dialog.loadFiles(this.dialog.selectedFile.path))
      {
        // The opened entry is pushed so the up arrow can pop it later.
        this.dialog.pendingItems.add(this.dialog.selectedFile);
        this.dialog.setMode(1);
        this.dialog.updateLayout();
      }
      else
      {
        this.dialog.adapter.setSelectedIndex((int)id);
        this.dialog.adapter.notifyDataSetChanged();
      }
      if (((int)id >= 0) && (!this.dialog.selectedFile.isDirectory))
      {
        this.dialog.okButton = this.dialog.createButton(View.VISIBLE, R.id.mIvOk, 136);
        this.dialog.okButton.setEnabled(true);
      }
    }
  }
}
