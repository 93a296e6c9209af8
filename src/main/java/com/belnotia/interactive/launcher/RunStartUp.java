/*
 * Reacts to broadcasts by reading a startup flag from the app's data file on each receive. When
 * the flag is set and the broadcast is boot completed, it launches LauncherStart and writes 1 to
 * the system setting StartAndroid.
 */
package com.belnotia.interactive.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RunStartUp extends BroadcastReceiver {

    private String dataDir;
    private String parentInfoFileName;
    private boolean startupEnabled;

    public RunStartUp() {
        this.dataDir = "/data/data/com.belnotia.interactive.launcher/";
        this.parentInfoFileName = "parentInfor";
        this.startupEnabled = false;
    }

    /**
     * Opening in "rw" mode creates the file if it is missing. An empty or short file makes
     * readBoolean throw EOFException, an IOException, so any open or read failure returns false.
     */
    private boolean readStartupFlag() {

        try {
            RandomAccessFile parentInfoFile = new RandomAccessFile(dataDir + parentInfoFileName, "rw");
            try {
            // The startup flag is stored at a fixed offset in the parent info file
            parentInfoFile.seek(1632l);
            this.startupEnabled = parentInfoFile.readBoolean();
            } finally {
            parentInfoFile.close();
            }
            return startupEnabled;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The file is read for every action, before the action itself is checked.
        if (readStartupFlag()) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Intent launchIntent = new Intent(context, LauncherStart.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                // activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                Settings.System.putInt(context.getContentResolver(),"StartAndroid",1);
            }
        }

    }
}
