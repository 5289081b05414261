/*
 * Application subclass that builds Google Analytics trackers on first request and caches them by
 * TrackerName; getTracker is synchronized so concurrent callers share one map.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Trackers extends Application {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t=null;
            //only the app tracker is created
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
                mTrackers.put(trackerId, t);
            }

        }
        return mTrackers.get(trackerId);
    }
}
