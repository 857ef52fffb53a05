package com.library.managers;

import android.util.Log;

/**
 * Stand-in for the analytics service: each event is written to the log under this class's name.
 */
public class GoogleAnalyticsManager {
    private static final GoogleAnalyticsManager INSTANCE = new GoogleAnalyticsManager();

    public static GoogleAnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void setGoogleAnalyticsEvent(String category, String action, String label) {
        Log.i("GoogleAnalyticsManager", category + " | " + action + " | " + label);
    }
}
