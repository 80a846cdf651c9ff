/*
 * On each intent, this worker-thread service reads the first line of version.html from the
 * configured server and compares it with the stored definition version. If they differ, it
 * downloads blacklist_apps.xml and then blacklist_files.xml into private storage, writing each
 * file to a .tmp file and renaming it over the live one. The new version is recorded only after
 * both files are saved, so any network or file error leaves the old version, and the next run
 * repeats the whole download.
 */
package com.belsavex.superantivirus.cleaner.booster.av.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belsavex.superantivirus.cleaner.booster.prefs.AppPreferences;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Service for checking versions of virus defs
 */
public class GetServerVirusDefsService extends IntentService {

    private static String TAG = "DB_DOWNLOAD";

    public GetServerVirusDefsService() {
        // IntentService uses this name for its worker thread.
        super(GetServerVirusDefsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so the blocking network calls stay off the main
        // thread.
        checkVersion();
    }

    /**
     * Checks the version of virus definition files
     */
    private void checkVersion() {

        URL versionURL = null;
        try {
            // File names are appended directly to the server base, so the base must end with a
            // path separator.
            versionURL = new URL(AppPreferences.getVirusDbServer(this) + "version.html");
            URLConnection conn = versionURL.openConnection();
            // Two-second limits; exceeding them raises SocketTimeoutException, an IOException
            // handled below.
            conn.setReadTimeout(2000);
            conn.setConnectTimeout(2000);

            InputStream is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // readLine returns null on an empty response, which counts as a failed check: the
            // stored version is kept.
            String readLine = br.readLine();
            br.close();

            Log.d(TAG, "Version in server: " + readLine);

            // Any difference triggers a download, not only a higher number: stored "5" against
            // server "4" still replaces the lists.
            if (readLine != null && !readLine.equals(AppPreferences.getVirusDbVersion(getApplicationContext()))) {
                downloadDatabase(readLine);
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, "Malformed URL: " + versionURL);
        } catch (IOException e) {
            Log.d(TAG, "Error connecting: " + versionURL);
        }
    }

    /**
     * Downloads the database from server.
     *
     * @param version Version of the source database.
     */
    private void downloadDatabase(String version) {
        try {
            URL appsURL = new URL(AppPreferences.getVirusDbServer(this) + "blacklist_apps.xml");
            HttpURLConnection urlConnection = (HttpURLConnection) appsURL.openConnection();
            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);
            // Plain GET with no request body.
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.connect();

            // Written beside the list and renamed over it once complete, so a failure mid-copy
            // keeps the old list.
            FileOutputStream fileOutput = openFileOutput("blacklist_apps.xml.tmp", Context.MODE_PRIVATE);
            InputStream inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // Copies until read reports end of stream (-1); the .tmp file then holds the full
            // response.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            fileOutput.close();
            // The rename puts the new list where BlacklistStorage.readLines looks for it.
            getFileStreamPath("blacklist_apps.xml.tmp").renameTo(getFileStreamPath("blacklist_apps.xml"));
            urlConnection.disconnect();
            Log.d(TAG, "Apps file saved: " + "blacklist_apps.xml");

            // Same download steps for the file-name list.
            URL filesURL = new URL(AppPreferences.getVirusDbServer(this) + "blacklist_files.xml");
            urlConnection = (HttpURLConnection) filesURL.openConnection();
            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.connect();

            fileOutput = openFileOutput("blacklist_files.xml.tmp", Context.MODE_PRIVATE);
            inputStream = urlConnection.getInputStream();
            buffer = new byte[1024];
            bufferLength = 0;

            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            fileOutput.close();
            getFileStreamPath("blacklist_files.xml.tmp").renameTo(getFileStreamPath("blacklist_files.xml"));
            urlConnection.disconnect();
            Log.d(TAG, "Files file saved: " + "blacklist_files.xml");

            // Reached only after both files are saved; if the second download fails, the new apps
            // list stays in place while the version remains the old one.
            AppPreferences.setVirusDbVersion(getApplicationContext(), version);

        } catch (IOException e) {
            // Every IOException is logged and the update is abandoned.
            Log.d(TAG, "Error:" + e);
        }
    }

}
