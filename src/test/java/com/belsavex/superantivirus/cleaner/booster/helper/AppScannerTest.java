/*
 * Checks how AppScanner decides that a package is a system app, using PackageInfo objects built by
 * hand.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppScannerTest {

    /**
     * Only sourceDir and flags are set, and packageName stays null.
     */
    private static PackageInfo app(String sourceDir, int flags) {
        PackageInfo info = new PackageInfo();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.sourceDir = sourceDir;
        info.applicationInfo.flags = flags;
        return info;
    }

    @Test
    public void onlyNonUpdatedAppsWithTheSystemFlagAreSystemApps() {
        AppScanner scanner = AppScanner.getInstance(RuntimeEnvironment.getApplication().getPackageManager(),
                RuntimeEnvironment.getApplication());
        // A system app needs both FLAG_SYSTEM and a path under /system. The flag with a /data/app
        // path does not count, and neither does a /system path without the flag.
        assertTrue(scanner.isSystemApp(app("/system/app/Clock.apk", ApplicationInfo.FLAG_SYSTEM)));
        assertFalse(scanner.isSystemApp(app("/data/app/Clock.apk", ApplicationInfo.FLAG_SYSTEM)));
        assertFalse(scanner.isSystemApp(app("/system/app/Clock.apk", 0)));
    }
}
