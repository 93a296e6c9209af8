/*
 * Runs on its own thread to post the parent's email and password, the child's birth date and
 * gender, and device details (local IP, display language, serial key, MAC, model, build display)
 * as a URL-encoded form to a registration server. Only a 2xx reply counts as done: it then sets
 * LauncherShare.pendingSave, stores "infoSent" in the given preferences and calls
 * LauncherShare.readOrWriteFlag(false, true). Any failure is logged and leaves those flags unset,
 * so the send can be tried again later.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * Description: thread to send user information to registration server
 * </p>
 */
final class RegistrationThread extends Thread {

	/**
	 * start to define the class implementation items
	 */
	private final Activity activity;
	/**
	 * Receives the "infoSent" flag, and only once the server has accepted the post.
	 */
	private final SharedPreferences prefs;

	/**
	 * <p>
	 * Constructor for constructing an instance of the class
	 * </p>
	 * 
	 * @param activity
	 *            Activity, the activity instance of the launcher
	 * @param prefs
	 *            SharedPreferences, the preferences instance of the launcher
	 */
	RegistrationThread(Activity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	/**
	 * <p>
	 * Description: run interface
	 * </p>
	 */
	@Override
	public final void run() {
		try {
			HttpPost httppost = new HttpPost(
					"http://www.register.example:8080/Register/servlet/register");
			WifiHelper wifiHelper = new WifiHelper(activity);

			SimpleDateFormat sentDateFormat = new SimpleDateFormat(
					"dd/MM/yyyy");
			// birth dates are kept as dd/MM/yyyy (DialogDateInput, ManageChild)
			SimpleDateFormat storedDateFormat = new SimpleDateFormat(
					"dd/MM/yyyy");
			String email = LauncherShare.profile.email;
			String password = LauncherShare.profile.password;
			String dob = LauncherShare.settings.birthDate;
			// If the stored birth date cannot be parsed, the exception is swallowed and dob keeps
			// the raw stored string, so the send still goes ahead.
			try {
				dob = sentDateFormat.format(storedDateFormat
						.parse(LauncherShare.settings.birthDate));
			} catch (Exception e) {
			}
			String gender;
			// Gender 1 is sent as "F"; every other value, including the int default 0, is sent as
			// "M".
			if (LauncherShare.settings.gender == 1) {
				gender = "F";
			} else {
				gender = "M";
			}
			String ip = WifiHelper.getLocalIpAddress();
			String lan = Locale.getDefault().getDisplayLanguage();
			String tabletSerial = LauncherShare.serialKey;
			String mac = wifiHelper.getMacAddress();
			String build = Build.MODEL;
			String deviceInfo = Build.DISPLAY;
			// Joins the serial key, the MD5 hex of model, brand, product, device, manufacturer and
			// MAC, and then the MAC and model again in clear.
			String specialID = tabletSerial
					+ LauncherShare.md5Hex(Build.MODEL + Build.BRAND
							+ Build.PRODUCT + Build.DEVICE + Build.MANUFACTURER
							+ mac) + mac + Build.MODEL;
			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs.add(new BasicNameValuePair("dob", dob));
			nameValuePairs.add(new BasicNameValuePair("gender", gender));
			nameValuePairs.add(new BasicNameValuePair("ip", ip));
			nameValuePairs.add(new BasicNameValuePair("lang", lan));

			nameValuePairs.add(new BasicNameValuePair("specialID", specialID));
			nameValuePairs.add(new BasicNameValuePair("tablet_serial",
					tabletSerial));
			nameValuePairs.add(new BasicNameValuePair("mac", mac));
			nameValuePairs.add(new BasicNameValuePair("build", build));
			nameValuePairs.add(new BasicNameValuePair("device_info", deviceInfo));

			httppost
					.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response;
			// The connection manager is shut down in finally so its connections are released even
			// when execute throws; that exception then reaches the outer catch and is logged.
			try {
				response = httpClient.execute(httppost);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			int status = response.getStatusLine().getStatusCode();
			// Any status outside 200 to 299 logs a warning and returns before any flag is set; a
			// 302 or a 500, for example, both take this path.
			if (status < 200 || status >= 300) {
				Log.w("fr", "info not sent, status " + status);
				return;
			}
			// The in-memory flag is set first; commit then writes "infoSent" synchronously, which
			// is acceptable here because this runs off the main thread.
			LauncherShare.pendingSave = true;

			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("infoSent", true);
			editor.commit();
			LauncherShare.readOrWriteFlag(false, true);

			Log.d("fr", "info sent");
		} catch (Exception e2) {
			Log.e("fr", "info not sent", e2);
		}
	}
}
