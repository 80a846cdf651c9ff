package com.belsavex.superantivirus.cleaner.booster;

import android.content.SharedPreferences;

/**
 * Hands each change of the default preferences to the settings screen.
 */
class SettingsPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * SharedPreferences holds its change listeners only weakly, so whoever registers this listener
     * must keep a reference to it.
     */
    final SettingsActivity activity;

    SettingsPrefsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        activity.onSharedPreferenceChanged(sharedPreferences, key);
    }
}
