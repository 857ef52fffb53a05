package com.ixvevel.happytrips;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The analytics events that the stand-in wrote to the log, in order. */
public final class AnalyticsLog {
    private AnalyticsLog() {
    }

    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsManager")) {
            events.add(item.msg);
        }
        return events;
    }
}
