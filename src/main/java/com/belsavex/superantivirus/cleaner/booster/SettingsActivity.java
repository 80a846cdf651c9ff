/*
 * Shows the notification settings from R.xml.preferences and keeps the summaries of the toggle and
 * the interval in step with the stored values. onCreate sets the first summaries, sends one
 * analytics screen view and registers a SettingsPrefsListener. The activity itself listens for
 * changes only between onResume and onPause, and onSharedPreferenceChanged rewrites the summary of
 * the key that changed.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belsavex.superantivirus.cleaner.booster.metrics.MetricsPrefs;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

/**
 * Settings screen for the notification preferences.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences
        .OnSharedPreferenceChangeListener {

    private void initAnalytics() {
        AppPreferences.getInstance(this);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // The tracker ID comes from resources, and each onCreate sends one screen-view hit under
        // the name set below.
        Tracker tracker = analytics.newTracker(getResources().getString(R.string.analytics_tracking_id));
        tracker.setScreenName("SettingsActivity screen");
        HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
        tracker.send(builder.build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be added before any findPreference call, or those lookups return null.
        addPreferencesFromResource(R.xml.preferences);
        MetricsPrefs.resetActivityState(this);
        initAnalytics();

        //show current configuration state
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered once in onCreate, apart from the registration of this activity in onResume.
        prefs.registerOnSharedPreferenceChangeListener(new SettingsPrefsListener(this));
        Preference notificationPref = findPreference("pref_notification");
        // Defaults to true, the same default that onSharedPreferenceChanged uses.
        boolean notificationOn = prefs.getBoolean("pref_notification", true);
        if (notificationOn) {
            notificationPref.setSummary(getString(R.string.pref_notif_summ_enabled));
        } else {
            notificationPref.setSummary(getString(R.string.pref_notif_summ_disabled));
        }
        Preference notificationIntervalPref = findPreference("pref_notificationInterval");
        // The stored string is shown as the summary as it is; an unset interval shows an empty
        // summary.
        String intervalTitle = prefs.getString("pref_notificationInterval", "");
        notificationIntervalPref.setSummary(intervalTitle);
    }

    long lastInteraction = 0;

    @Override
    public void onPause() {
        super.onPause();
        MetricsPrefs.trySendMetrics(this, lastInteraction);
        // Pairs with the registration in onResume, so changes made while paused do not update
        // summaries.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricsPrefs.clearActivityJump(this);
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        //update preferences summaries
        if (key.equals("pref_notification")) {
            Preference pref = findPreference(key);
            boolean checked = sharedPreferences.getBoolean(key, true);
            if (checked) {
                pref.setSummary(getString(R.string.pref_notif_summ_enabled));
            } else {
                pref.setSummary(getString(R.string.pref_notif_summ_disabled));
            }
        } else if (key.equals("pref_notificationInterval")) {
            Preference pref = findPreference(key);
            String title = sharedPreferences.getString(key, "");
            pref.setSummary(title);
        }
    }

    @Override
    public void onUserInteraction() {
        // Milliseconds of the last touch, 0 if none; passed to trySendMetrics in onPause.
        lastInteraction = System.currentTimeMillis();
        super.onUserInteraction();
    }

}
