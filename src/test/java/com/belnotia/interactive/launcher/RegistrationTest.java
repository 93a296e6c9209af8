package com.belnotia.interactive.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The registration sent once when the parent screen sees the network come up, with the stored serial key. */
@RunWith(AppTestRunner.class)
public class RegistrationTest {
    @Rule
    public VendorServerRule server = new VendorServerRule();

    private void networkConnected() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void laterRunSendsParentEmailChildBirthDateAndStoredSerialKeyOnce() throws Exception {
        AppFixture.reset();
        LauncherShare.settings.birthDate = "24/12/2015";
        AppFixture.account("secret1", "Anna");
        // The wizard stores the key it was given with the account, as LauncherStart does
        LauncherShare.serialKey = "ABCD-12-3-4567";
        LauncherShare.readOrWriteFlag(false, false);
        AppFixture.newProcess();
        // The start screen loads the child; it stops when the parent menu covers it
        Robolectric.buildActivity(LauncherStart.class, shadowOf(AppFixture.startApp()).getNextStartedActivity()).setup().pause().stop();
        Robolectric.buildActivity(LauncherParent.class).setup();

        networkConnected();
        VendorServerRule.waitFor(() -> LauncherShare.pendingSave);
        networkConnected();

        // Other builds on this machine may post to the stand-in too: only this child's lines count
        List<String> sent = new ArrayList<>();
        for (String line : Files.readAllLines(server.registrations.toPath())) {
            List<String> fields = Arrays.asList(URLDecoder.decode(line, "UTF-8").split("&"));
            if (fields.contains("dob=24/12/2015")) sent.add(fields.toString());
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("email=parent@example.com"));
        assertTrue(sent.get(0), sent.get(0).contains("tablet_serial=ABCD-12-3-4567"));
        byte[] stored = new byte[14];
        try (RandomAccessFile file = new RandomAccessFile(AppFixture.DATA + "parentInfor", "r")) {
            file.seek(220);
            file.readFully(stored);
        }
        assertEquals("ABCD-12-3-4567", new String(stored));

        // The next run knows the registration was sent
        AppFixture.newProcess();
        AppFixture.startApp();
        assertTrue(LauncherShare.pendingSave);
        assertEquals("ABCD-12-3-4567", LauncherShare.serialKey);
    }
}
