/*
 * A splash screen that opens MainActivity after 999 ms and then finishes. Meanwhile, when a
 * network is connected, it starts the background app-list fetch and a VersionReportTask. That task
 * is given the app name followed by the package's versionName in parentheses.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_welcome);
            // The runnable is posted to this thread's looper, so it runs on the UI thread after
            // the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }

            }, 999);
            // loadAll checks the network again itself; this outer check also skips building the
            // version string when offline.
            if (Utils.isNetworkAvailable(WelcomeActivity.this)) {
                new AppListParser().loadAll(WelcomeActivity.this);
                String sys = getResources().getString(R.string.app_name) + " ("+ getPackageManager().getPackageInfo(getPackageName(),0).versionName+")";
                new VersionReportTask().execute(sys);
            }
        }
        catch(Exception e)
        {
            Log.e("app",e.getMessage());
        }
    }
}
