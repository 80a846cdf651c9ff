/*
 * Walks a directory tree with Commons IO's DirectoryWalker and adds every file the blacklist flags
 * to the results. For each visited file it bumps the shared counters and posts progress through
 * the task.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

import com.belsavex.superantivirus.cleaner.booster.blacklist.FileBlacklist;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.DirectoryWalker;

public class FileWalker extends DirectoryWalker<File> {
    final FileScanTask task;

    public FileWalker(final FileScanTask task) {
        super();
        this.task = task;
    }

    public List<File> collectFiles(File startDirectory) {
        List<File> results = new ArrayList<>();

        try {
            walk(startDirectory, results);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return results;
    }

    @Override
    protected void handleFile(File file, int depth, Collection<File> results)
            throws CancelException {
        // Checking cancellation per file lets stop end the walk. The CancelException reaches
        // handleCancelled, which returns normally, so collectFiles returns the partial list.
        if (task.isCancelled()) {
            throw new CancelException(file, depth);
        }

        if (FileBlacklist.isFileBlacklisted(FileScanner.appContext, file)) {
            results.add(file);
            task.scanner.progress.matchCount++;
        }

        try {
            // A 3 ms pause per file; an interrupt is swallowed and the scan continues.
            Thread.sleep(3);
        } catch (InterruptedException e) {
        }
        task.scanner.progress.fileCount++;
        task.scanner.progress.path = file.toString();
        task.postProgress(task.scanner.progress);
    }

    @Override
    protected void handleCancelled(File startDirectory, Collection results,
                                   CancelException cancel) {
    }
}
