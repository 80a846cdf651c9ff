package com.belsavex.superantivirus.cleaner.booster;

import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The phone's part of a cache clear: Robolectric's own freeStorageAndNotify never answers, a
 * device calls the observer once the caches are trimmed.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ClearingPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        try {
            // Answers at once on the calling thread, with a null package name and success true.
            // Code awaiting the observer therefore continues within the same test.
            observer.onRemoveCompleted(null, true);
        } catch (RemoteException e) {
            // Rethrown unchecked, because the overridden method does not declare RemoteException.
            // A failure then fails the test.
            throw new IllegalStateException(e);
        }
    }
}
