/*
 * Robolectric tests of the file scan: one with external storage mounted and three files, one with
 * the storage removed. Each test builds ScanFilesActivity, idles until the results layout is
 * visible and then reads the counts it shows.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.belsavex.superantivirus.cleaner.booster.blacklist.BlacklistStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanFilesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        BlacklistStorage.copyBlacklistAssets(app);
    }

    private ScanFilesActivity scanUntilResults() throws Exception {
        ScanFilesActivity scan = Robolectric.buildActivity(ScanFilesActivity.class).setup().get();
        View results = scan.findViewById(R.id.ll_results);
        // The results layout turning visible marks the end of the scan, so the helper waits on it.
        TestSupport.idleUntil(() -> results.getVisibility() == View.VISIBLE);
        return scan;
    }

    private static String text(ScanFilesActivity scan, int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    @Test
    public void scanCountsFilesAndBlacklistedNames() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File downloads = new File(root, "Download");
        File music = new File(root, "Music");
        // Files sit in two folders, so a count of 3 shows the scan descends into subdirectories.
        assertTrue(downloads.mkdirs() && music.mkdirs());
        // One of these three names is on the file blacklist, as the threat count of 1 shows.
        assertTrue(new File(downloads, "svchost.apk").createNewFile());
        assertTrue(new File(downloads, "notes.txt").createNewFile());
        assertTrue(new File(music, "song.mp3").createNewFile());

        ScanFilesActivity scan = scanUntilResults();
        assertEquals("3", text(scan, R.id.tv_appsscannedof));
        assertEquals("1", text(scan, R.id.tv_threats));
        // The back icon becomes visible once results appear.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_btnback).getVisibility());
    }

    @Test
    public void unmountedStorageEndsWithNothingScanned() throws Exception {
        // With storage removed the scan still completes and reports zero files visited.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("0", text(scanUntilResults(), R.id.tv_appsscannedof));
    }
}
