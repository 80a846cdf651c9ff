package com.belsavex.superantivirus.cleaner.booster.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.belsavex.superantivirus.cleaner.booster.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Session metrics kept in their own private preferences. The activity jump flag says the app is
 * moving between its own screens; a pause without it means the user is leaving the app, and one
 * hit is sent then.
 */
public class MetricsPrefs {

    private static final String PREF_NAME = "metrics.preferences";
    private static final String ACTIVITY_JUMP = "ACTIVITY_JUMP";
    private static final String LOADED_INTERSTITIAL = "LOADED_INTERSTITIAL";
    private static final String INTERSTITIAL_SHOWN_TIME = "INTERSTITIAL_SHOWN_TIME";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Clears the interstitial marks of the previous screen when a screen is created.
     */
    public static void resetActivityState(Context context) {
        // Removing both keys makes a later send report false and 0 for a screen that set neither
        // mark.
        Editor prefEditor = getPrefs(context).edit();
        prefEditor.remove(LOADED_INTERSTITIAL);
        prefEditor.remove(INTERSTITIAL_SHOWN_TIME);
        // commit() writes synchronously, so the value is stored before the call returns and the
        // next lifecycle step reads it. All writers here use commit().
        prefEditor.commit();
    }

    public static void setActivityJump(boolean jump, Context context) {
        Editor prefEditor = getPrefs(context).edit();
        prefEditor.putBoolean(ACTIVITY_JUMP, jump);
        prefEditor.commit();
    }

    public static void clearActivityJump(Context context) {
        setActivityJump(false, context);
    }

    public static void enableActivityJump(Context context) {
        setActivityJump(true, context);
    }

    public static void markLoadedInterstitial(Context context) {
        Editor prefEditor = getPrefs(context).edit();
        prefEditor.putBoolean(LOADED_INTERSTITIAL, true);
        prefEditor.commit();
    }

    public static void markInterstitialShown(long time, Context context) {
        Editor prefEditor = getPrefs(context).edit();
        prefEditor.putLong(INTERSTITIAL_SHOWN_TIME, time);
        prefEditor.commit();
    }

    /**
     * Sends nothing while a jump is pending; otherwise sends one hit with the last interaction
     * time and the interstitial marks.
     */
    public static void trySendMetrics(Context context, long lastInteraction) {
        SharedPreferences prefs = getPrefs(context);
        // A pending jump means the pause belongs to a move between the app's own screens, so no
        // hit is sent.
        if (prefs.getBoolean(ACTIVITY_JUMP, false)) {
            return;
        }
        Map<String, String> hit = new HashMap<>();
        hit.put("lastInteraction", Long.toString(lastInteraction));
        // When no mark was set, the defaults are used: false for a loaded interstitial and 0 for
        // the shown time.
        hit.put("loadedInterstitial", Boolean.toString(prefs.getBoolean(LOADED_INTERSTITIAL, false)));
        hit.put("interstitialShown", Long.toString(prefs.getLong(INTERSTITIAL_SHOWN_TIME, 0)));
        // A new tracker is created for every hit, using the tracking id from the resources.
        Tracker tracker = GoogleAnalytics.getInstance(context)
                .newTracker(context.getString(R.string.analytics_tracking_id));
        tracker.send(hit);
    }
}
