// Stand-in for the Google Analytics v2 SDK (an analytics service, served by no registry here).
// Only the members the launcher calls; a timing is logged, not sent.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendTiming(String category, long intervalMillis, String name, String label) {
        Log.d("Tracker", trackingId + " " + category + " " + intervalMillis + " " + name + " " + label);
    }
}
