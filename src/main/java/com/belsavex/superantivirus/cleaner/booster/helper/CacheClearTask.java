/*
 * Runs the cache trim off the main thread. It waits, asks the system for more free space than the
 * data partition has, and blocks until the ClearObserver signals. It then hands the requested size
 * back to the listener.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

class CacheClearTask extends AsyncTask<Long, Void, Long> {
    final AppScanner scanner;

    CacheClearTask(final AppScanner scanner) {
        super();
        this.scanner = scanner;
    }

    protected Long clearCache(Long... params) {
        CountDownLatch latch = new CountDownLatch(1);
        StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        try {
            // Three-second pause before the request is sent; an interrupt is only logged and the
            // request still goes ahead.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Requests more than the free space so the system trims app caches
        try {
            // The long cast widens before the multiply, so large partitions don't overflow int.
            // Example: 1,000 free blocks of 4,096 bytes plus a 10 MB size gives 4,096,000 bytes
            // plus 20 MB. The target therefore exceeds free space whenever the size is above zero.
            scanner.freeStorageMethod.invoke(scanner.packageManager, (long) stats.getFreeBlocks() * stats.getBlockSize() + 2 * params[0], new ClearObserver(this, latch));
            latch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The result is the size passed in, not a measured amount freed.
        return params[0];
    }

    protected void finishClear(Long result) {
        if (scanner.listener != null) {
            scanner.listener.onCleanFinished(result);
        }
        // clearing is reset even when no listener is set.
        scanner.clearing = false;
    }

    @Override
    protected void onPreExecute() {
        if (scanner.listener != null) {
            scanner.listener.onCleanStarted();
        }
    }

    @Override
    protected Long doInBackground(Long... params) {
        return clearCache(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        finishClear(result);
    }
}
