package com.belsavex.superantivirus.cleaner.booster.helper;

import java.io.File;
import java.util.List;

/**
 * Outcome of one file scan: whether it ran, its message, the matched files and the count of files
 * visited.
 */
public class FileScanResult {
    public boolean success;
    public String error;
    public List<File> file;
    public int scannedCount;

    /**
     * All fields are public and mutable. The list reference is stored as given, not copied.
     */
    public FileScanResult(boolean success, String error, List<File> file, int scannedCount) {
        this.success = success;
        this.error = error;
        this.file = file;
        this.scannedCount = scannedCount;
    }
}
