/*
 * Mutable progress record; FileScanner keeps one instance that FileWalker updates in place and
 * posts to the listener.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

public class FileScanProgress {
    public String path;
    public int matchCount;
    public int fileCount;

    public FileScanProgress(String path, int fileCount, int matchCount){
        this.path = path;
        this.fileCount = fileCount;
        this.matchCount = matchCount;
    }
}
