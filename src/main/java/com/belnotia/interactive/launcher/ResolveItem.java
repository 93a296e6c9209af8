/*
 * Wraps a ResolveInfo so a list can show it by name: toString loads the label through the picker
 * activity's packageManager each time it is called.
 */
package com.belnotia.interactive.launcher;

import android.content.pm.ResolveInfo;

final class ResolveItem {
private ResolveInfo info;
final ActivityPickerActivity activity;

public ResolveItem(ActivityPickerActivity activity, ResolveInfo i) {
  this.activity = activity;
  info = i;
}

public final ResolveInfo getInfo() {
  return info;
}

@Override
public final String toString() {
  return info.loadLabel(activity.packageManager).toString();
}
}
