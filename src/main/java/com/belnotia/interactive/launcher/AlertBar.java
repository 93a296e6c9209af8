/*
 * Runs an unbound service that puts a banner in a system overlay window across the top of the
 * screen. The banner is a theme icon followed by two strings from StringTable in a colored row. It
 * slides in from the right when added and is taken out of the window manager in onDestroy.
 */
package com.belnotia.interactive.launcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

public class AlertBar extends Service {
	ViewAnimator alertView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Full width, the height of its content, TYPE_SYSTEM_OVERLAY with no flags, and a
		// translucent pixel format.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT,
				  LayoutParams.TYPE_SYSTEM_OVERLAY, 0, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		alertView = new ViewAnimator(this);

		// Without this, the first and only child would appear without the slide-in.
		alertView.setAnimateFirstView(true);

		// Moves from x = 640 to 0 over 2000 ms; the out animation below reverses this.
		TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE,
				640.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);
		trans.setDuration(2000);

		alertView.setInAnimation(trans);

		TranslateAnimation trans2 = new TranslateAnimation(Animation.ABSOLUTE,
				0.0f, Animation.ABSOLUTE, 640.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);
		trans2.setDuration(2000);

		alertView.setOutAnimation(trans2);

		ImageView v = new ImageView(this);

		v.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
				.getBitmap(64)));

		v.setPadding(3, 6, 3, 6);

		TextView title = new TextView(this);
		title.setText(StringTable.getString(278));
		title.setTextColor(0xffff0000);
		title.setTextSize(22);
		title.setPadding(8, 0, 0, 0);

		TextView title2 = new TextView(this);
		title2.setText(StringTable.getString(279));
		title2.setTextColor(0xffffffff);
		title2.setTextSize(22);
		title2.setPadding(8, 0, 0, 0);

		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		ll.setBackgroundColor(Color.parseColor("#fff99735"));
		ll.addView(v);
		ll.addView(title);
		ll.addView(title2);

		alertView.addView(ll);

		// The overlay is shown as soon as it is added; the typeface is applied to the row
		// afterwards.
		windowManager.addView(alertView, params);
		LauncherShare.applyTypeface(ll,this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Checking and then clearing alertView keeps a second call from removing the view twice.
		if (alertView != null) {
			alertView.removeAllViews();
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(alertView);
			alertView = null;
		}
	}
}
