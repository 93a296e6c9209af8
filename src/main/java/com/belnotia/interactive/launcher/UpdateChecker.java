package com.belnotia.interactive.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class checks if there are updates available. When connected to the internet, this class
 * downloads the report.xml file which contains all the update information.
 * 
 */
public final class UpdateChecker extends AsyncTask {
	// Currently selected language
	private String locale = "default";
	/*
	 * Context used to check packages and to show the notification
	 */
	Context context = null;

	/**
	 * Constructor for UpdateChecker class
	 * 
	 * @param context
	 *            Context used to check packages and to show the notification
	 */
	public UpdateChecker(Context context) {
		super();
		this.context = context;
	}

	/**
	 * This function downloads the report.xml file to another file
	 * 
	 * @param destFolder
	 *            Folder in which the report is stored
	 * @param destFileStr
	 *            Location of the report file in the external storage of the device
	 * @param lang
	 *            Language of the report
	 * @return Will return true if successful, otherwise false
	 */
	public static Boolean downloadReport(String destFolder, String destFileStr, String lang) {
		boolean bReturnValue = false;
		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL("http://updates.example:8080/UpdateCenter/servlet/UpdateCenterReport?LANG=" + lang);
			urlConnection = (HttpURLConnection) url.openConnection();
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

			urlConnection.connect();
			if (urlConnection.getContentType().equals("application/xml")) {
				File destFolderFile = new File(destFolder);
				destFolderFile.mkdir();

				File destFile = new File(destFileStr);

				// Delete an existing report
				if (destFile.exists()) {
					destFile.delete();
				}

				FileOutputStream fileOutput = new FileOutputStream(destFile);
				InputStream inputStream = null;
				try {
					inputStream = urlConnection.getInputStream();
					byte[] buffer = new byte[1024];
					int bufferLength = 0;
					while ((bufferLength = inputStream.read(buffer)) != -1) {
						fileOutput.write(buffer, 0, bufferLength);
					}
				} finally {
					fileOutput.close();
					if (inputStream != null) {
						inputStream.close();
					}
				}

				// If the file has a length bigger than 0 it was downloaded successfully
				if (destFile.length() > 0) {
					bReturnValue = true;
				}
			}
		} catch (Exception e) {
			bReturnValue = false;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return bReturnValue;
	}

	/**
	 * This function loads all the info from the report.xml file. Only apps which are not installed
	 * or whose installed version is lower than the report's version will be added to the ArrayList
	 * that contains package names. This ArrayList will then be used to download and install the newest
	 * version of that app.
	 * 
	 * @return Returns the ArrayList which contains all the package names of apps which are old
	 */
	private ArrayList loadReport() {
		String eSD = Environment.getExternalStorageDirectory() + "/download/";
		String reportFile = eSD + "report.xml";
		ArrayList packageNames = new ArrayList();

		try {

			if (downloadReport(eSD, reportFile, locale)) {
				packageNames = parseReport(reportFile, context);
			}

		} catch (Exception e) {
			// The report could not be downloaded or parsed
		}

		return packageNames;
	}

	/**
	 * This function parses the report with lowest installed versions and adds them to the ArrayList
	 * for installing new versions
	 * 
	 * @param reportFile
	 *            - The reports filename
	 * @param context
	 *            - Instance of context
	 * @return Returns a list with pkgnames which will be updated
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static ArrayList parseReport(String reportFile, Context context) throws IOException, ParserConfigurationException,
	    SAXException {

		// Get all application list items
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities in the downloaded report
		try {
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser
		}
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(new File(reportFile));
		Element elem = doc.getDocumentElement();
		Node node = elem.getFirstChild();
		ArrayList packageNames = new ArrayList();

		// Loop through all child nodes and check if the application nodes contain a lower version install
		while (node != null) {
			if (node.getNodeName().equals("application")) {
				elem = (Element) node;

				// app name
				String pkg = elem.getAttribute("name");

				// app version
				Integer version = Integer.valueOf(elem.getAttribute("version"));

				// Default contains a lower version
				boolean lowerVersion = true;
				// check for application on the system
				try {
					PackageInfo appInfo = context.getPackageManager().getPackageInfo(pkg, 0);

					int appVersion = appInfo.versionCode;

					lowerVersion = (appVersion < version) ? true : false;

				} catch (PackageManager.NameNotFoundException e) {
					// Package does not exist
				}

				// version lower, update is needed
				if (lowerVersion) {
					packageNames.add(pkg);
				}
			}

			node = node.getNextSibling();
		}

		// Only keep the shop when it is installed.
		if (packageNames.contains("com.mobihand.appshopcide")) {
			List<PackageInfo> pkgAppsList = context.getPackageManager().getInstalledPackages(0);

			boolean shopAvailable = false;

			for (int i = 0; i < pkgAppsList.size(); i++) {
				PackageInfo pkg = pkgAppsList.get(i);

				if (pkg.applicationInfo.packageName.compareTo("com.mobihand.appshopcide") == 0) {
					shopAvailable = true;
					break;
				}
			}

			if (!shopAvailable) {
				packageNames.remove("com.mobihand.appshopcide");
			}
		}

		// Put the launcher (or else sb) first and reverse the order of the rest
		if (packageNames.contains("com.belnotia.interactive.launcher")) {
			packageNames.remove("com.belnotia.interactive.launcher");
			packageNames.add("com.belnotia.interactive.launcher");
			Collections.reverse(packageNames);
		} else if (packageNames.contains("com.belnotia.interactive.sb")) {
			packageNames.remove("com.belnotia.interactive.sb");
			packageNames.add("com.belnotia.interactive.sb");
			Collections.reverse(packageNames);
		}

		return packageNames;
	}

	/**
	 * Start update check in background
	 */
	@Override
	protected final Object doInBackground(Object... data) {
		return loadReport();
	}

	/**
	 * This will show a notification window when the report.xml was loaded succesfuly and there are
	 * updates available
	 */
	@Override
	protected final void onPostExecute(Object result) {
		ArrayList packageNames = (ArrayList) result;

		// Only update when the arraylist contains any update apps
		if (packageNames.size() > 0) {
			// Set parameters of the window
			WindowManager.LayoutParams winMgrParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
			    WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
			    0, PixelFormat.OPAQUE);
			winMgrParams.gravity = Gravity.TOP | Gravity.LEFT;

			WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			// Update notification
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout layoutView = (RelativeLayout) layoutInflater.inflate(R.layout.update_thread, null);

			TextView updateFound = (TextView) layoutView.findViewById(R.id.mTvUpdateFound);
			updateFound.setText(StringTable.getString(38));

			Button installNow = (Button) layoutView.findViewById(R.id.mBtnInstallNow);
			installNow.setText(StringTable.getString(40));
			installNow.setOnClickListener(new InstallNowListener(this, packageNames, layoutView, winMgr));

			Button installLater = (Button) layoutView.findViewById(R.id.mBtnInstallLater);
			installLater.setText(StringTable.getString(41));
			installLater.setOnClickListener(new InstallLaterListener(this, layoutView, winMgr));

			// Add the notification
			winMgr.addView(layoutView, winMgrParams);
		}
	}

	/**
	 * Sets the locale from the build display string before showing the update screen
	 */
	@Override
	protected final void onPreExecute() {
		String countryCode = Build.DISPLAY;

		if (countryCode.indexOf("NL") != -1) {
			locale = "nl";
		} else if (countryCode.indexOf("US") != -1) {
			locale = "us";
		} else if (countryCode.indexOf("UK") != -1) {
			locale = "gb";
		} else if (countryCode.indexOf("FR") != -1) {
			locale = "fr";
		} else if (countryCode.indexOf("NL") != -1) {
			locale = "nl";
		} else if (countryCode.indexOf("SV") != -1) {
			locale = "sv";
		} else if (countryCode.indexOf("FI") != -1) {
			locale = "fi";
		} else if (countryCode.indexOf("NB") != -1) {
			locale = "nb";
		} else if (countryCode.indexOf("ES") != -1) {
			locale = "es";
		} else if (countryCode.indexOf("DA") != -1) {
			locale = "da";
		} else if (countryCode.indexOf("CH") != -1) {
			locale = "ch";
		} else if (countryCode.indexOf("NB") != -1) {
			locale = "nb";
		} else if (countryCode.indexOf("ES") != -1) {
			locale = "es";
		} else if (countryCode.indexOf("DE") != -1) {
			locale = "de";
		} else if (countryCode.indexOf("CH") != -1) {
			locale = "ch";
		}
	}
}
