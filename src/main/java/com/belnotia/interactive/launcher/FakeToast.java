/*
 * Shows a message in a separate full-screen activity, used like a toast. The static show method
 * stores the message and duration in static fields and starts this activity, and onCreate reads
 * them back. Calling show again before onCreate runs overwrites the earlier message. A Runnable
 * posted on the handler closes the screen once the delay has passed.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FakeToast extends Activity {

	/**
	 * This value is a delay in milliseconds and is replaced on every show call.
	 */
	public static int toastDuration = 3000;
	public static String toastMessage = "\u00cf\u00d4\u00ca\u00be\u00b5\u00c4\u00d7\u00d6\u00b7\u00fb\u00b4\u00ae";

	private RelativeLayout rootLayout = null;
	private TextView messageView = null;

	Handler handler = new Handler();

	Runnable dismissTask = new FakeToastDismissTask(this);

	public static void show(Activity activity, String message, int length) {
		FakeToast.toastMessage = message;
		FakeToast.toastDuration = length;
		activity.startActivity(new Intent(activity.getApplicationContext(), FakeToast.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faketoast);

		rootLayout = (RelativeLayout) findViewById(R.id.llbg);
		// Alpha 128 out of 255 gives a half-transparent black backdrop.
		rootLayout.setBackgroundColor(Color.argb(128, 0, 0, 0));
		rootLayout.setOnTouchListener(new FakeToastTouchListener(this));

		messageView = (TextView) findViewById(R.id.tvToast);
		messageView.setText(toastMessage);

		// The dismiss task runs after toastDuration milliseconds on this activity's Handler.
		handler.postDelayed(dismissTask, toastDuration);

		LauncherShare.applyTypeface((ViewGroup) this.getWindow().getDecorView(), this);
	}

	@Override
	public void onResume() {
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(params);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}
}
