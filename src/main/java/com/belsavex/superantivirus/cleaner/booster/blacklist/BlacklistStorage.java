/*
 * Reads and seeds blacklist files in private app storage. readLines and readEntries open the named
 * file and pass the stream to a line or entry parser. Any failure is printed and an empty list is
 * returned, so callers treat an unreadable or missing list as empty. copyBlacklistAssets copies
 * each file under the "blacklist" asset folder into private storage under the same name, which
 * supplies lists before any server download.
 */
package com.belsavex.superantivirus.cleaner.booster.blacklist;

import android.content.Context;
import android.content.res.AssetManager;

import com.belsavex.superantivirus.cleaner.booster.helper.EntryListReader;
import com.belsavex.superantivirus.cleaner.booster.helper.LineListReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BlacklistStorage {

    public static List<String> readLines(Context context, String blacklistFile) {
        List<String> lines = new ArrayList<>();
        try {
            FileInputStream fis = context.openFileInput(blacklistFile);
            LineListReader reader = new LineListReader();
            // On success the parser's list replaces the empty default.
            lines = reader.parse(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    public static List<VirusEntry> readEntries(Context context, String blacklistFile, int type) {
        List<VirusEntry> entries = new ArrayList<>();
        try {
            FileInputStream fis = context.openFileInput(blacklistFile);
            EntryListReader reader = new EntryListReader();
            // The type is passed through unchanged to the entry parser.
            entries = reader.parse(fis, type);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

    public static void copyBlacklistAssets(Context context) {
        AssetManager assetManager = context.getAssets();

        String[] files = null;
        try {
            // Lists only the direct children of the "blacklist" asset folder.
            files = assetManager.list("blacklist");
        } catch (IOException e) {
            // Unable to copy blacklist
        }

        for (String filename : files) {
            InputStream in = null;
            try {
                in = assetManager.open("blacklist" + File.separator + filename);

                // MODE_PRIVATE truncates an existing file, so running this again replaces
                // downloaded lists with the bundled ones.
                FileOutputStream fos = context.openFileOutput(filename, android.content.Context.MODE_PRIVATE);
                copyStream(in, fos);
                in.close();
                fos.flush();
                fos.close();
            } catch (IOException e) {
                // Unable to extract file
            }
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Reads until -1 marks end of stream, writing only the bytes read in each pass.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
