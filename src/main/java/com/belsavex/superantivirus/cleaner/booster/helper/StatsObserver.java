/*
 * Receives one package's size statistics on a binder thread and records them. Under a lock on the
 * shared result list, it updates the scanner's running total, last package and blacklist match
 * count. It then posts the completed count as progress and adds an AppsListItem when the stats
 * call succeeded. Last, it counts down the latch that PackageStatsTask waits on.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;
import com.belsavex.superantivirus.cleaner.booster.blacklist.AppBlacklist;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class StatsObserver extends IPackageStatsObserver.Stub {
    private final CountDownLatch latch;
    private final ArrayList results;
    final PackageStatsTask task;

    StatsObserver(final PackageStatsTask task, ArrayList results, CountDownLatch latch) {
        super();
        this.task = task;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onGetStatsCompleted(final PackageStats stats, boolean succeeded) {
        // Several callbacks can arrive at once, so the lock keeps the totals, the counter and the
        // list additions consistent.
        synchronized (results) {
            task.scanner.lastPackage = stats.packageName;
            // Cache size is added to the total even when succeeded is false.
            task.scanner.totalSize += stats.cacheSize;

            boolean matched = AppBlacklist.isAppBlacklisted(AppScanner.appContext, task.scanner.lastPackage);

            if (matched) {
                task.scanner.matchedCount++;
            }

            // Pre-increment posts the new count, so the first callback reports 1.
            task.postProgress(++task.scannedCount);

            PackageInfo packageInfo = null;
            boolean systemApp = false;
            String versionName = "";

            try {
                packageInfo = task.scanner.packageManager.getPackageInfo(stats.packageName, PackageManager.GET_META_DATA);
                systemApp = task.scanner.isSystemApp(packageInfo);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            // Failed stats still count toward totals and progress but add no list entry.
            if (succeeded) {
                try {
                    // Example: 2 MB cache, 10 MB code and 5 MB data give a listed total of 17 MB.
                    long totalSize = stats.cacheSize + stats.codeSize + stats.dataSize;
                    results.add(new AppsListItem(
                            stats.packageName,
                            task.scanner.packageManager.getApplicationLabel(
                                    task.scanner.packageManager.getApplicationInfo(
                                            stats.packageName,
                                            PackageManager.GET_META_DATA)).toString(),
                            stats.cacheSize,
                            totalSize,
                            versionName,
                            systemApp,
                            matched));
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        }
        synchronized (latch) {
            // Counted down after this package's entry is in the list, so the waiting task sees the
            // addition.
            latch.countDown();
        }
    }
}
