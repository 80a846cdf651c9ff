/*
 * Binder callback for the free-storage request that releases the latch CacheClearTask waits on; it
 * ignores the package name and succeeded flag, so any completion unblocks the task.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class ClearObserver extends IPackageDataObserver.Stub {
    final CacheClearTask task;
    private final CountDownLatch latch;

    ClearObserver(final CacheClearTask task, CountDownLatch latch) {
        super();
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        latch.countDown();
    }
}
