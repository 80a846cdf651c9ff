/*
 * Checks that choosing a notification interval in the settings screen makes that preference's
 * summary show the chosen value.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void changingTheIntervalUpdatesItsSummary() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference interval = (ListPreference) settings.findPreference("pref_notificationInterval");
        // Index 2 of pref_notif_intervals is read from resources, so the test follows whatever
        // text that array holds rather than a fixed string.
        String week = settings.getResources().getStringArray(R.array.pref_notif_intervals)[2];
        interval.setValue(week);
        assertEquals(week, interval.getSummary());
    }
}
