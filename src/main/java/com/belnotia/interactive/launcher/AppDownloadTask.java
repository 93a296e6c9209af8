package com.belnotia.interactive.launcher;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * This class downloads the apps whose package names are listed in the report.
 * 
 */
final class AppDownloadTask extends AsyncTask {
	final UpdateDialog dialog;

	// True when the download progress bar has been configured
	private boolean started = false;
	// True when the progressbar has the download size as max.
	private boolean maxSet = false;

	/**
	 * Constructor of the AppDownloadTask
	 * 
	 * @param dialog
	 *            Dialog that shows the download progress
	 */
	public AppDownloadTask(UpdateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * Downloads all the given apps
	 * 
	 * @return True if downloaded succesfuly
	 */
	private Boolean downloadAll() {
		boolean bReturnValue = false;

		if (UpdateDialog.updating) {
			try {
				String path = Environment.getExternalStorageDirectory() + "/download/";

				// Redownload report.xml when launched from the settings.
				if (UpdateDialog.launchedFromSettings) {
					String reportFile = path + "report.xml";
					if (UpdateChecker.downloadReport(path, reportFile, dialog.locale)) {
						dialog.appsToDownload = UpdateChecker.parseReport(reportFile, dialog);
					}

					// Check if the launcher app is in the report
					boolean containsLauncher = dialog.appsToDownload.contains("com.belnotia.interactive.launcher");

					// Only the launcher is downloaded in this case
					dialog.appsToDownload.clear();

					// Download launcher apk
					if (containsLauncher) {
						dialog.appsToDownload.add("com.belnotia.interactive.launcher");
					}
				}

				// Only update the shop when it is installed
				if (dialog.appsToDownload.contains("com.mobihand.appshopcide")) {
					List<PackageInfo> pkgAppsList = dialog.getPackageManager().getInstalledPackages(0);

					boolean shopAvailable = false;

					for (int i = 0; i < pkgAppsList.size(); i++) {
						PackageInfo pkg = (PackageInfo) pkgAppsList.get(i);

						if (pkg.applicationInfo.packageName.compareTo("com.mobihand.appshopcide") == 0) {
							shopAvailable = true;
							break;
						}
					}

					if (!shopAvailable) {
						dialog.appsToDownload.remove("com.mobihand.appshopcide");
					}
				}

				int index = 0;

				// loops through all packagenames
				for (Iterator iter = dialog.appsToDownload.iterator(); iter.hasNext();) {
					String urlStr = (String) iter.next();

					String destFileStr = path + "app" + String.valueOf(index) + ".apk";

					try {
						// downloads responding package; one with another Content-Type is skipped
						if (!downloadFile(urlStr, destFileStr)) continue;

						dialog.apkPaths.add(destFileStr);
						index++;
					} catch (Exception e) {
						System.out.print(e);
					}
				}

				if (dialog.apkPaths.size() > 0) {
					bReturnValue = true;
				}
			} catch (Exception e) {
				bReturnValue = false;
			}
		}

		return bReturnValue;
	}

	/**
	 * This function gets the file for the given app and writes it to an apk to install. The
	 * function also controls the progressbar when the download has started and finished.
	 * 
	 * @param app
	 *            Package name of the app you want to download
	 * @param destFileStr
	 *            String with the location of where to place the APK on your device
	 * @return Boolean if succesful
	 * @throws IOException
	 */
	private boolean downloadFile(String app, String destFileStr) throws IOException {
		URL url = new URL("http://updates.example:8080/UpdateCenter/servlet/UpdateCenterDownload?LANG=" + dialog.locale + "&NAME=" + app);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);

		// Timeouts in milliseconds for connecting and for waiting for data
		urlConnection.setConnectTimeout(15000);
		urlConnection.setReadTimeout(15000);

		urlConnection.setRequestMethod("GET");

		urlConnection.setDoInput(true);

		urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
		urlConnection.setRequestProperty("Accept", "*/*");

		try {
		urlConnection.connect();

		if (urlConnection.getContentType().equals("application/vnd.android.package-archive")) {
			started = false;
			publishProgress(new Integer[0]);

			dialog.downloadFile = new File(destFileStr);
			FileOutputStream fileOutput = new FileOutputStream(dialog.downloadFile);
			InputStream inputStream = null;
			try {

			int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0;

			maxSet = false;

			publishProgress(new Integer[] { totalSize });

			inputStream = urlConnection.getInputStream();

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			while ((bufferLength = inputStream.read(buffer)) != -1) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				publishProgress(new Integer[] { downloadedSize });
			}

			} finally {
				try {
					fileOutput.close();
				} finally {
					if (inputStream != null) inputStream.close();
				}
			}

			dialog.step += 1;
			return true;
		}
		} finally {
			urlConnection.disconnect();
		}

		return false;
	}

	/**
	 * Download all apps in the given list in the report.xml
	 */
	@Override
	protected final Object doInBackground(Object... data) {
		return downloadAll();
	}

	/**
	 * Hands the download result to the dialog.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		dialog.finishUpdate((Boolean) result);
	}

	/**
	 * Bevor downloading an app notifies the user that a new update has been found. He will be
	 * notified that the update process has begun.
	 */
	@Override
	protected final void onPreExecute() {
		dialog.statusText.setText(StringTable.getString(37));
	}

	/**
	 * This function updates the download progress views
	 */
	@Override
	protected final void onProgressUpdate(Object... progress) {
		Integer[] progressArr = (Integer[]) progress;

		// An empty update starts the next app; the flags set by the download thread may already
		// belong to a later app than this queued update
		if (progressArr.length == 0) {

			dialog.statusText.setText(StringTable.getString(356) + " " + String.valueOf(dialog.step) + " / " + dialog.appsToDownload.size());
			dialog.progressBar.setVisibility(View.VISIBLE);
			dialog.searchProgress.setVisibility(View.INVISIBLE);

			dialog.currentProgressText.setVisibility(View.VISIBLE);
			dialog.totalProgressText.setVisibility(View.VISIBLE);
			dialog.progressSeparator.setVisibility(View.VISIBLE);

			started = true;
			maxSet = false;
			dialog.currentProgressText.setText("0");
			dialog.totalProgressText.setText("0");
		} else if (!maxSet) {
			dialog.progressBar.setMax(progressArr[0]);
			dialog.totalProgressText.setText(String.valueOf(progressArr[0]));
			maxSet = true;
		} else {
			dialog.progressBar.setProgress(progressArr[0]);
			dialog.currentProgressText.setText(String.valueOf(progressArr[0]));
		}
	}
}
