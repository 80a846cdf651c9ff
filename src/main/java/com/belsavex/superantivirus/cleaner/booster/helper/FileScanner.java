/*
 * Holds one shared file scanner whose startScan launches a FileScanTask. The task and FileWalker
 * read its listener, progress and context fields directly, and stop clears the listener before
 * cancelling.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.content.Context;
import android.os.AsyncTask;

public class FileScanner {
    private static FileScanner instance;

    static Context appContext;
    boolean scanning = false;
    private AsyncTask scanTask = null;
    FileScanListener listener = null;
    FileScanProgress progress = new FileScanProgress("", 0, 0);

    private FileScanner() {

    }

    public static FileScanner getInstance(Context c) {
        appContext = c;

        if (instance == null) {
            instance = new FileScanner();
        }
        return instance;
    }

    public void startScan() {
        scanning = true;
        // The two null strings reach doInBackground, but scanFiles does not read them.
        scanTask = new FileScanTask(this).execute(new String[]{null, null});
    }

    public void setListener(FileScanListener l) {
        listener = l;
    }

    public void stop() {
        listener = null;
        if (scanTask != null) {
            scanTask.cancel(true);
        }
    }
}
