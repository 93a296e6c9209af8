/*
 * Returns the parent password to callers of ContentProvider.call, while every table operation
 * throws UnsupportedOperationException. A call with method getPassword returns a Bundle holding
 * the password from the in-memory profile when it is loaded, and otherwise from the settings file.
 * Any other method, or a failed file read, yields null.
 */
package com.belnotia.interactive.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PasswordContentProvider extends ContentProvider {
	private final String action = "getPassword";
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public String getType(Uri uri)
	{
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	/**
	 * Nothing is prepared here; the password is looked up only when call runs.
	 */
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("Not supported by this provider");
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle b = null;
		if (method.equals(action)) {
			if(LauncherShare.profile!=null && LauncherShare.profile.password!=null)
			{
				b = new Bundle();
				b.putString("password", LauncherShare.profile.password);
			}
			else
			{
				// The file fallback reads at offset 236: it skips a four-byte int, then reads 16
				// bytes and trims them as the password. A file of 236 bytes or less returns null
				// at once, and one of 237 to 239 bytes fails at readInt, leaving b null.
				RandomAccessFile file = null;
				String pwd = "";
				try {
					file  = new RandomAccessFile("/data/data/com.belnotia.interactive.launcher/" + LauncherShare.parentInfoFileName, "r");
					if(file.length()<=236L)
					{
						return b;
					}
					file.seek(236L);
					// skip the int stored before the password
					file.readInt();
					byte[] buf = new byte[16];
					file.read(buf, 0, buf.length);
					pwd = (new String(buf)).trim();
					b = new Bundle();
					b.putString("password", pwd);
				} catch (Exception ex) {

				}
				finally
				{
					if(file!=null)
						try {
							file.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}
		}
		return b;
	}
}
