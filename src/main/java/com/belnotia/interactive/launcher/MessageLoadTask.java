/*
 * Fetches an informational message and shows it on the LauncherParent screen. onPreExecute picks a
 * language code from Build.DISPLAY, shows the loading icon and starts AnimationThread.
 * doInBackground downloads the message XML to external storage, sending the id of the stored
 * message, then parses whatever file is stored. onPostExecute stops the spin and shows the text as
 * HTML, or a fallback string. Parsing runs even when the download returns false, so an earlier
 * stored copy is still used.
 */
package com.belnotia.interactive.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class MessageLoadTask extends AsyncTask
{
	public MessageLoadTask(LauncherParent activity, Context mContext)
	{
		super();
		this.activity = activity;
		this.context = mContext;
	}
	/**
	 * Set by onPreExecute on the UI thread and read by doInBackground; it is left unchanged when
	 * no listed code is found.
	 */
	private String language = "";
	private Context context = null;
	
	/**
	 * Returns true only when the server answered with content type application/xml and a non-empty
	 * file was written; every failure returns false.
	 */
	private static Boolean downloadMessage(String storeFolder, String messagePath, String country)
	{
		// Stays 0 when there is no stored file or it cannot be read, so the server is then asked
		// with ID=0.
		int lastId = 0;
		File messageFile = null;
		
		try
		{
			messageFile = new File(messagePath);
			if (messageFile.exists())
			{
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				// Do not expand entities of a downloaded document
				docFactory.setExpandEntityReferences(false);
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				Document doc = docBuilder.parse(new File(messagePath));
				Node messageNode = doc.getDocumentElement();
				while (messageNode.getNodeType() != Node.ELEMENT_NODE && !messageNode.getNodeName().equals("message"))
				{
					messageNode = messageNode.getNextSibling();
				}
				Element messageElement = (Element) messageNode;
				String id = messageElement.getAttribute("id");
				// A missing or non-numeric id attribute throws here; the exception is swallowed
				// and lastId stays 0.
				lastId = Integer.valueOf(id);
			}
		}
		catch (final Exception e1)
		{}
		try
		{
			String serverUrl = "http://messages.example:8080/UpdateMessage/servlet/SendMessage?LANG=" + country + "&ID="
					+ lastId;
			URL url = new URL(serverUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			// The timeouts must be set on the connection itself to take effect
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);

			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
			connection.setRequestProperty("Accept", "*/*");
			try
			{
			connection.connect();
			// Any other content type leaves the stored file untouched and falls through to return
			// false.
			if (connection.getContentType() != null && connection.getContentType().equals("application/xml"))
			{
				File extStorage = new File(storeFolder);
				extStorage.mkdir();
				File messageFile2 = new File(messagePath);
				if (messageFile2.exists())
				{
					// The old copy is deleted only after the server has returned XML, so a failed
					// request keeps the previous message on disk.
					messageFile2.delete();
				}
				FileOutputStream fout = new FileOutputStream(messageFile2);
				InputStream in = null;
				try
				{
				in = connection.getInputStream();
				byte[] buffer = new byte[1024];
				while (true)
				{
					int read = in.read(buffer);
					if (read == -1)
					{
						break;
					}
					else
					{
						fout.write(buffer, 0, read);
					}
				}
				}
				finally
				{
					// The nested finally closes the input stream even if closing the file throws.
					try
					{
						fout.close();
					}
					finally
					{
						if (in != null) in.close();
					}
				}
				// An empty body counts as failure, but the emptied file stays on disk.
				if (messageFile2.length() > 0) return true;
				return false;
			}
			}
			finally
			{
				// Runs on every exit from the inner block, including the returns above.
				connection.disconnect();
			}
		}
		catch (final Exception e1)
		{}
		return false;
	}
	
	private String loadMessage()
	{
		String storeFolder = Environment.getExternalStorageDirectory() + "/message/";
		File extStorage = new File(storeFolder);
		extStorage.mkdir();
		String messagePath = storeFolder + "message.xml";
		String message = null;
		try
		{
			// The download result is ignored; whatever file is on disk, new or old, is parsed.
			downloadMessage(storeFolder, messagePath, language);
			message = parseMessage(messagePath);
		}
		catch (final Exception e)
		{}
		return message;
	}
	
	/**
	 * Returns the rom_update text when the ROM build lies within versionMin..versionMax. Otherwise
	 * it returns the communication text while its end_date is still ahead, else null. Any parse or
	 * lookup error also gives null.
	 */
	private static String parseMessage(String path)
	{
		try
		{
			String message = null;
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// Do not expand entities of a downloaded document
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new File(path));
			Node root = doc.getDocumentElement();
			Node rawData = root.getFirstChild();
			
			// Get the rom version
			String romVersion = null;
			romVersion = android.os.Build.DISPLAY;
			Matcher matcher = null;
			// Splits Build.DISPLAY into a leading part and a trailing three-part version; for
			// example, "ROM 1.2.345" gives group 2 = "1.2.345". Without a match versionCurrent
			// stays null and no message is returned.
			Pattern pattern = Pattern.compile("^([a-zA-Z0-9.\\s]+)(\\d.\\d.\\d\\d\\d+)$");
			Version versionCurrent = null;
			matcher = pattern.matcher(romVersion);
			if (matcher.matches())
			{
				romVersion = matcher.group(2);
				versionCurrent = new Version(romVersion);
			}
			
			if (rawData != null && versionCurrent != null)
			{
				// find rom_update
				boolean isShowText = false;
				// The walk starts at the root's first child; a missing rom_update runs into a null
				// node, throws, and yields null.
				while (!rawData.getNodeName().equals("rom_update"))
				{
					rawData = rawData.getNextSibling();
				}
				Element elementRawData = (Element) rawData;
				Version versionMin = new Version(elementRawData.getAttribute("versionMin"));
				Version versionMax = new Version(elementRawData.getAttribute("versionMax"));
				
				// The range is inclusive at both ends: a build equal to versionMin or versionMax
				// shows the rom_update text.
				if (versionCurrent.compareTo(versionMax) <= 0)
				{
					if (versionCurrent.compareTo(versionMin) >= 0) isShowText = true;
				}
				if (isShowText)
				{
					Node dateNode = elementRawData.getFirstChild();
					while (!dateNode.getNodeName().equals("text"))
					{
						dateNode = dateNode.getNextSibling();
					}
					return dateNode.getTextContent();
				}
				else
				{
					// find communication
					while (!rawData.getNodeName().equals("communication"))
					{
						rawData = rawData.getNextSibling();
					}
					elementRawData = (Element) rawData;
					String endDateStr = elementRawData.getAttribute("end_date");
					// end_date is read as day/month/year at midnight, so the message is shown only
					// until the start of its end day.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Date endDate = dateFormat.parse(endDateStr);
					Calendar endCalendar = Calendar.getInstance();
					endCalendar.setTime(endDate);
					if (endCalendar.after(Calendar.getInstance()))
					{
						Node dateNode = elementRawData.getFirstChild();
						while (!dateNode.getNodeName().equals("text"))
						{
							dateNode = dateNode.getNextSibling();
						}
						return dateNode.getTextContent();
					}
				}
			}
			return message;
		}
		catch (final Exception e)
		{
			return null;
		}
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		return loadMessage();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		String message = (String) result;
		// Runs on the UI thread. Clearing the icon's animation stops the spin that AnimationThread
		// set up, and then the icon is hidden.
		this.activity.infoText = (TextView) this.activity.findViewById(R.id.mListData);
		this.activity.infoText.setVisibility(View.VISIBLE);
		this.activity.iconImage.clearAnimation();
		this.activity.iconImage.setVisibility(View.INVISIBLE);
		if (message != null)
		{
			// The message is rendered as HTML and made scrollable inside the text view.
			this.activity.infoText.setText(Html.fromHtml(message));
			this.activity.infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
		else
		{
			// Fallback used when nothing could be downloaded, read or selected.
			this.activity.infoText.setText(StringTable.getString(208));
		}
	}
	
	@Override
	protected final void onPreExecute()
	{

		String temp = android.os.Build.DISPLAY;
		// Codes are tried in this order and the first one found anywhere in the string wins; a
		// string containing both US and FR gives "us".
		int index = temp.indexOf("NL");
		if (index != -1)
		{
			language = "nl";
		}
		else if ((index = temp.indexOf("US")) != -1)
		{
			language = "us";
		}
		else if ((index = temp.indexOf("UK")) != -1)
		{
			language = "gb";
		}
		else if ((index = temp.indexOf("FR")) != -1)
		{
			language = "fr";
		}
		else if ((index = temp.indexOf("NL")) != -1)
		{
			language = "nl";
		}
		else if ((index = temp.indexOf("SV")) != -1)
		{
			language = "sv";
		}
		else if ((index = temp.indexOf("FI")) != -1)
		{
			language = "fi";
		}
		else if ((index = temp.indexOf("NB")) != -1)
		{
			language = "nb";
		}
		else if ((index = temp.indexOf("ES")) != -1)
		{
			language = "es";
		}
		else if ((index = temp.indexOf("DA")) != -1)
		{
			language = "da";
		}
		else if ((index = temp.indexOf("CH")) != -1)
		{
			language = "ch";
		}
		else if ((index = temp.indexOf("DE")) != -1)
		{
			language = "de";
		}
		// Display the loading icon
		this.activity.iconImage = (ImageView) this.activity.findViewById(R.id.mIvLoading);
		this.activity.iconImage.setBackgroundDrawable(new BitmapDrawable(LauncherShare.themeLoader
				.getBitmap(144)));
		// Make the icon turn around
		AnimationThread animationThread = new AnimationThread(this);
		animationThread.start();
	}
	
	//=================================================================================
	// private fields
	//=================================================================================
	final LauncherParent activity;
}
