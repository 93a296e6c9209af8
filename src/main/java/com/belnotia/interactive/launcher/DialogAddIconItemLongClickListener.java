/*
 * Long-pressing a grid entry whose name does not start with "avatar" records it in pendingFile and
 * opens a DialogDisplayText confirmation with request code 120.
 */
package com.belnotia.interactive.launcher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DialogAddIconItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final DialogAddIcon dialog;

  DialogAddIconItemLongClickListener(DialogAddIcon dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.dialog.pendingFile = (NetFilterConfig)this.dialog.items.get((int)id);
    if (((int)id >= 0) && (!this.dialog.pendingFile.name.startsWith("avatar")))
    {
      // DialogDisplayText is configured through static fields, so they must be set before the
      // activity starts.
      DialogDisplayText.title = StringTable.getString(360);
      DialogDisplayText.messages = new String[] { StringTable.getString(361) };
      DialogDisplayText.cancelable = false;
      Intent intent = new Intent(this.dialog, DialogDisplayText.class);
      this.dialog.startActivityForResult(intent, 120);
      // Returning true consumes the long press so no item click follows it.
      return true;
    }
    return false;
  }
}
