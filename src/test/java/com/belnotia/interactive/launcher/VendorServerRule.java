package com.belnotia.interactive.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;

import vendorserver.VendorServer;

/**
 * Starts the vendor-server stand-in (stubs/server) on 127.0.0.1:8080, the port the app's URLs
 * name, with its APK and message folders and registration file in a temporary folder.
 */
public class VendorServerRule extends TemporaryFolder {
    File apks;
    File messages;
    File registrations;
    private VendorServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        apks = newFolder("apks");
        messages = newFolder("messages");
        registrations = new File(getRoot(), "registrations.txt");
        // Another build on this machine may hold the port for a while
        for (int tries = 0; server == null; tries++) {
            try {
                server = new VendorServer("127.0.0.1", apks, messages, registrations);
            } catch (BindException e) {
                if (tries == 60) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
        super.after();
    }

    static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
