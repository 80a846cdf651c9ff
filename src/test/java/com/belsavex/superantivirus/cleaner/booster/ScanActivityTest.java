/*
 * Robolectric tests of the app scan: a full scan over installed test apps, and the blacklist
 * lookup rules. Setup resets singletons and copies the blacklist assets into the files dir, so
 * AppBlacklist has lists to read without a main-screen first start.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Application;
import android.content.Intent;

import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;
import com.belsavex.superantivirus.cleaner.booster.blacklist.AppBlacklist;
import com.belsavex.superantivirus.cleaner.booster.blacklist.BlacklistStorage;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        BlacklistStorage.copyBlacklistAssets(app);
    }

    @Test
    public void scanStoresErrorAndOpensResultsWithTheBlacklistedApp() throws Exception {
        // One app on the blacklist and one not; the third argument sets each app's cache size.
        TestSupport.installApp("com.example.fakeflashlight", "Flashlight", 3000);
        TestSupport.installApp("org.example.notes", "Notes", 4000);

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Idles until ScanActivity has started its next activity, which marks the end of the scan.
        TestSupport.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);

        AppPreferences prefs = AppPreferences.getInstance(app);
        // A found threat stores STATUS_ERROR and a non-zero scan time.
        assertEquals("STATUS_ERROR", prefs.getStatus());
        assertNotEquals(0L, prefs.getScanTime());
        Intent results = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultsActivity.class.getName(), results.getComponent().getClassName());
        // Only the blacklisted package is passed on as a threat.
        ArrayList<AppsListItem> threats = results.getParcelableArrayListExtra(ScanActivity.EXTRA_BLACK_APPS_LIST);
        assertEquals(1, threats.size());
        assertEquals("com.example.fakeflashlight", threats.get(0).getPackageName());
        // The cache extra sums both apps, blacklisted or not: 3000 + 4000 = 7000.
        assertEquals(7000L, results.getLongExtra(ScanActivity.EXTRA_APPS_CACHE, 0));
    }

    @Test
    public void blacklistMatchesWholeItemsAndAnUnreadableListMatchesNothing() throws Exception {
        assertTrue(AppBlacklist.isAppBlacklisted(app, "com.example.fakeflashlight"));
        // Matching is on whole items: a shorter prefix or a longer name with the same start does
        // not match.
        assertFalse(AppBlacklist.isAppBlacklisted(app, "com.example.fake"));
        assertFalse(AppBlacklist.isAppBlacklisted(app, "com.example.fakeflashlight.pro"));

        // Overwrites the list with truncated XML; the unreadable file then matches nothing instead
        // of throwing.
        try (FileOutputStream out = app.openFileOutput("blacklist_apps.xml", 0)) {
            out.write("<resources><string-array><item>com.example.fakeflashlight".getBytes());
        }
        assertFalse(AppBlacklist.isAppBlacklisted(app, "com.example.fakeflashlight"));

        // A missing file likewise gives false.
        app.deleteFile("blacklist_apps.xml");
        assertFalse(AppBlacklist.isAppBlacklisted(app, "com.example.fakeflashlight"));
    }
}
