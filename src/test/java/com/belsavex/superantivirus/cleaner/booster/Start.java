package com.belsavex.superantivirus.cleaner.booster;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: launches MainActivity as the launcher does and prints what
 * the main screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Only prints and asserts nothing, so this run passes whatever the main screen shows.
        for (int id : new int[]{R.id.tv_status_title, R.id.tv_status_desc, R.id.tv_virusdb, R.id.tv_lastscan}) {
            System.out.println(((TextView) main.findViewById(id)).getText());
        }
    }
}
