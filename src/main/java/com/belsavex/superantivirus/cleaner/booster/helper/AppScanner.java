/*
 * Holds one shared instance that looks up the PackageManager's package-size and free-storage
 * methods by reflection and starts background tasks with them. startScan runs a PackageStatsTask
 * and startClean a CacheClearTask. Both tasks and their observers read and write this object's
 * package-private fields (listener, running totals, last package, flags) directly. stop drops the
 * listener first, so tasks that are still finishing skip their callbacks, and then cancels both
 * tasks.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

public class AppScanner {

    /**
     * Static and replaced on every getInstance call, so the blacklist checks in StatsObserver use
     * the most recent caller's context.
     */
    static Context appContext;
    PackageManager packageManager;
    Method sizeInfoMethod;
    Method freeStorageMethod;
    ScanListener listener = null;
    boolean scanning = false;
    boolean clearing = false;
    String lastPackage = "";
    /**
     * Running sum of cache bytes over all packages reported so far; PackageStatsTask resets it
     * before each scan.
     */
    long totalSize = 0;
    int matchedCount = 0;
    private static AppScanner instance;
    private AsyncTask scanTask = null;
    private AsyncTask clearTask = null;

    private AppScanner(PackageManager pm) {
        packageManager = pm;
        totalSize = 0;
        matchedCount = 0;

        // Hidden PackageManager methods, looked up by reflection
        try {
            // If either lookup fails, the error is only logged and that field stays null.
            sizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            freeStorageMethod = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Only the first call's PackageManager is used to build the instance; later calls just replace
     * the static context.
     */
    public static AppScanner getInstance(PackageManager pm, Context appContext) {
        AppScanner.appContext = appContext;

        if (instance == null) {
            instance = new AppScanner(pm);
        }
        return instance;
    }

    /**
     * A FLAG_SYSTEM app whose sourceDir starts with /data/app/ is reported as non-system.
     */
    boolean isSystemApp(PackageInfo info) {
        return !info.applicationInfo.sourceDir.startsWith("/data/app/")
                && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public void startScan() {
        scanning = true;
        scanTask = new PackageStatsTask(this).execute();
    }

    public void startClean(long cacheSize) {
        clearing = true;
        clearTask = new CacheClearTask(this).execute(cacheSize);
    }

    public void setListener(ScanListener l) {
        listener = l;
    }

    public void stop() {
        listener = null;
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (clearTask != null) {
            clearTask.cancel(true);
        }
    }
}
