/*
 * Callback that receives progress as a float percentage.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

public interface ProgressListener {
    void onProgress(float percent);
}
