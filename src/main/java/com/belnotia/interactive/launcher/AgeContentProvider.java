/*
 * Serves a single call method, getAge, which puts LauncherShare.getAgeYears() into a Bundle under
 * the key "age". Every query, insert, update, delete and type request throws
 * UnsupportedOperationException.
 */
package com.belnotia.interactive.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class AgeContentProvider extends ContentProvider {

    private final String ageMethodName = "getAge";

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle resultBundle = null;
        // Any other method name yields null, as do missing settings or a missing birth date, so
        // callers must check for a null Bundle.
        if(method.equals(ageMethodName)) {
            if(LauncherShare.settings == null || LauncherShare.settings.birthDate == null)
                return null;
            resultBundle = new Bundle();
            resultBundle.putInt("age", LauncherShare.getAgeYears());
        }
        return resultBundle;
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; nothing is loaded here, since the age is read
        // from LauncherShare on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

}
