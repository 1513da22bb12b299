package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the app's name and version to the feed server in the background. A failure is swallowed,
 * as in AppListParser.
 */
public class VersionReportTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        try {
            // The name and version are URL-encoded so that spaces and '&' stay inside the sys
            // value: "a b&c" becomes "a+b%26c".
            URL url = new URL("http://apps.example/feed/report.php?sys=" + URLEncoder.encode(params[0], "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            // getInputStream is what sends the request; the response body is not read.
            connection.getInputStream().close();
            connection.disconnect();
        } catch (Exception e) {
        }
        return null;
    }
}
