/*
 * Shows a list of ResolveItem entries as picker rows, each with its activity's label and icon.
 * getView reuses a recycled row when the list passes one in. It resolves the label through the
 * picker activity's packageManager. It tries to load the icon from the target package's own
 * resources at a fixed density and falls back to the package manager's icon if that fails.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class ActivityPickerAdapter extends ArrayAdapter<ResolveItem>
{
	/**
	 * The picker activity whose packageManager and application context resolve labels and icons;
	 * it is separate from the Activity handed to the superclass, which supplies only the context
	 * and inflater.
	 */
	final ActivityPickerActivity activity;
	LayoutInflater inflater;

	public ActivityPickerAdapter(ActivityPickerActivity a, Activity activity, ArrayList<ResolveItem> items)
	{
		super(activity, 0, items);
		this.activity = a;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final ResolveItem item = getItem(position);
		final ResolveInfo info = item.getInfo();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.activity_picker_item, parent, false);
			convertView.setTag(convertView.findViewById(R.layout.activity_picker_item));
		}

		TextView labelApp = (TextView) convertView.findViewById(R.id.labelApp);
		labelApp.setText(info.loadLabel(activity.packageManager));

		ImageView imageApp = (ImageView) convertView.findViewById(R.id.imageApp);
		Context ctx;
		try
		{
			// load the icon at 240 dpi from the target package
			ctx = activity.getApplicationContext().createPackageContext(info.activityInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
			Drawable thumb = ctx.getResources().getDrawableForDensity(info.activityInfo.icon, 240);
			imageApp.setBackgroundDrawable(thumb);
		}
		catch (Exception e)
		{
			// Reached when the package context or the density-specific drawable cannot be
			// obtained, for example a missing package or icon resource; loadIcon then resolves the
			// icon through the package manager.
			imageApp.setBackgroundDrawable(info.loadIcon(activity.getPackageManager()));
		}
		return convertView;
	}
}
