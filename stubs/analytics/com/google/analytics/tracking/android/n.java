// Stand-in for the Google Analytics v2 SDK (an analytics service, served by no registry here).
// The SDK's exception reporter under its obfuscated name, as CrashHandler calls it: n.b().a(message, throwable).
// It reports nothing.
package com.google.analytics.tracking.android;

public class n {
    private static final n INSTANCE = new n();

    public static n b() {
        return INSTANCE;
    }

    public void a(String message, Throwable throwable) {
    }
}
