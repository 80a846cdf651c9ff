/*
 * Collects size statistics for every installed application. onPreExecute lists the packages on the
 * main thread and resets the scanner's totals. The background step calls the hidden size method
 * once per package, each with its own StatsObserver, then waits on a latch sized to the package
 * count. Observers fill the shared list and post progress, which reportProgress forwards with the
 * running totals; the finished list goes to onScanFinished.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class PackageStatsTask extends AsyncTask<Void, Integer, ArrayList<AppsListItem>> {
    final AppScanner scanner;
    private List<ApplicationInfo> packages;
    int scannedCount = 0;

    PackageStatsTask(final AppScanner scanner) {
        super();
        this.scanner = scanner;
    }

    protected ArrayList<AppsListItem> scanPackages(Void... params) {
        // An exception from invoke ends the loop before the wait, and the list gathered so far is
        // returned.
        CountDownLatch latch = new CountDownLatch(packages.size());
        ArrayList<AppsListItem> appsList = new ArrayList<>();

        try {
            for (ApplicationInfo info : packages) {
                // 150 ms between requests; with 200 packages the requests alone take about 30
                // seconds.
                Thread.sleep(150);
                scanner.sizeInfoMethod.invoke(scanner.packageManager, info.packageName, new StatsObserver(this, appsList, latch));
            }
            latch.await();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }

        return appsList;
    }

    protected void onScanned(ArrayList<AppsListItem> result) {
        if (scanner.listener != null) {
            scanner.listener.onScanFinished(result, scanner.totalSize, scanner.matchedCount);
        }
        scanner.scanning = false;
    }

    protected void reportProgress(Integer... progress) {
        if (scanner.listener != null) {
            // current is the observers' completed count and total the package list size, e.g. 12
            // of 200.
            scanner.listener.onScanProgress(progress[0], packages.size(), scanner.lastPackage, scanner.totalSize, scanner.matchedCount);
        }
    }

    // publishProgress is protected; lets the stats observer report progress
    void postProgress(Integer... values) {
        publishProgress(values);
    }

    @Override
    protected void onPreExecute() {
        packages = scanner.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        scanner.totalSize = 0;
        scanner.matchedCount = 0;

        if (scanner.listener != null) {
            scanner.listener.onTotalFound(packages.size());
        }
    }

    @Override
    protected ArrayList<AppsListItem> doInBackground(Void... params) {
        return scanPackages(params);
    }

    @Override
    protected void onPostExecute(ArrayList<AppsListItem> result) {
        onScanned(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }
}
