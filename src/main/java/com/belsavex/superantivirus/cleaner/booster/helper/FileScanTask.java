/*
 * Scans external storage on a background thread for blacklisted files. It resets the shared
 * counters, walks the storage root with a FileWalker, and returns a FileScanResult with the
 * matches and the final file count. Progress posted by the walker arrives on the main thread and
 * is forwarded to the listener. If storage is not mounted, or the walk throws an exception that
 * reaches this task, the result has success false, a message and a null list.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

class FileScanTask extends AsyncTask<String, FileScanProgress, FileScanResult> {
    private FileWalker walker = null;
    final FileScanner scanner;

    FileScanTask(final FileScanner scanner) {
        super();
        this.scanner = scanner;
    }

    protected FileScanResult scanFiles(String... params) {
        String message = "External storage not available";
        boolean success = false;
        List<File> matchedFiles = null;
        // Counters are reset before the mount check, so unmounted storage reports a count of zero.
        scanner.progress.fileCount = 0;
        scanner.progress.matchCount = 0;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                walker = new FileWalker(this);
                matchedFiles = walker.collectFiles(Environment.getExternalStorageDirectory());
                success = true;
                message = "ok";
            } catch (Exception e) {
                message = "Scan error";
            }
        }

        // The file count is read from the shared progress object after the walk ends.
        return new FileScanResult(success, message, matchedFiles, scanner.progress.fileCount);
    }

    protected void finishScan(FileScanResult result) {
        if (scanner.listener != null) {
            scanner.listener.onScanFinished(result);
        }
        scanner.scanning = false;
    }

    // publishProgress is protected; lets the file walker report progress
    void postProgress(FileScanProgress... values) {
        publishProgress(values);
    }

    @Override
    protected void onPreExecute() {
        if (scanner.listener != null) {
            scanner.listener.onScanStarted();
        }
    }

    @Override
    protected FileScanResult doInBackground(String... params) {
        return scanFiles(params);
    }

    @Override
    protected void onProgressUpdate(FileScanProgress... values) {
        reportProgress(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(FileScanResult result) {
        finishScan(result);
    }

    protected void reportProgress(FileScanProgress... progress) {
        if (scanner.listener != null) {
            // Only the first value is forwarded. Every post carries the same shared object, so its
            // fields may already be newer than when it was posted.
            scanner.listener.onScanProgress(progress[0]);
        }
    }

}
