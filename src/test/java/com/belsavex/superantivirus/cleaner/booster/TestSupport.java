/*
 * Gives the tests a fresh start and ways to wait and to find things. Singletons are cleared by
 * reflection, and the main looper is drained in a polling loop with a time limit. Packages are
 * added to the shadow package manager together with their cache stats. Dialog buttons are found by
 * their label through a depth-first walk of the view tree.
 */
package com.belsavex.superantivirus.cleaner.booster;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belsavex.superantivirus.cleaner.booster.helper.AppScanner;
import com.belsavex.superantivirus.cleaner.booster.helper.FileScanner;
import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the tests: the app's singletons outlive a test's application under
 * Robolectric, and AsyncTask results only arrive while the main looper is idled.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{AppPreferences.class, AppScanner.class, FileScanner.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Polls rather than blocks. Each pass checks done first and fails with "timed out" once 20000
     * ms have passed since the call. It then runs the tasks now due on the main looper and sleeps
     * 5 ms, so background threads get time to post their results.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Installs a user app with the given cache size, as the device would report it. */
    public static void installApp(String packageName, String label, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // A sourceDir under /data/app and only FLAG_INSTALLED, without FLAG_SYSTEM, make this a
        // user app by the rule that AppScannerTest checks.
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // The stats carry the cache size that the package manager reports for this package
        // alongside its info.
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
    }

    /** The dialog's button that shows the given text, or null. */
    public static Button button(View view, String text) {
        // The view is checked before its children and the children in order, so the first match in
        // tree order wins. The loop condition also keeps non-group views from being cast.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static Button button(Dialog dialog, String text) {
        // Searching from the window's decor view reaches every button in the dialog, including
        // ones the dialog adds itself.
        return button(dialog.getWindow().getDecorView(), text);
    }
}
