/*
 * Runs the app-cache pass as a started service. Each start command scans all installed packages,
 * and the cache sizes from the scan result are summed and passed to a clean. When the clean
 * reports back, the amount is shown in a toast and the service stops itself five seconds later. It
 * registers itself as the shared AppScanner's listener in onCreate, so it receives the callbacks
 * from both tasks.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.belsavex.superantivirus.cleaner.booster.R;
import com.belsavex.superantivirus.cleaner.booster.adapter.AppsListItem;

import java.util.ArrayList;

public class CleanerService extends Service implements ScanListener {

    private AppScanner cacheScanner;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Setting the listener here replaces any listener another component had set on the shared
        // scanner.
        cacheScanner = AppScanner.getInstance(getPackageManager(), getApplicationContext());
        cacheScanner.setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cacheScanner.startScan();
        // START_STICKY asks the system to recreate the service after it is killed; that calls
        // onStartCommand again and starts a new scan.
        return START_STICKY;
    }

    @Override
    public void onCleanStarted() {

    }

    @Override
    public void onTotalFound(int total) {

    }

    @Override
    public void onScanProgress(int current, int total, String lastPackageName, long totalCacheSize, int matchCount) {
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> appsList, long totalSize, int matchedCount) {
        // The summed cache sizes of all listed apps are what startClean and onCleanFinished
        // receive.
        long totalCacheSize = 0;
        for (AppsListItem appItem : appsList) {
            totalCacheSize += appItem.getCacheSize();
        }

        cacheScanner.startClean(totalCacheSize);
    }

    @Override
    public void onCleanFinished(long cleaned) {
        String msg = getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(this, cleaned) + ")";
        Log.d("CleanerService", msg);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // The service stops five seconds after the toast, on the main-thread looper that runs
        // onCleanFinished.
        new Handler().postDelayed(new ServiceStopper(this), 5000);

    }

}
