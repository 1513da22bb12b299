/*
 * Shows each entry of AppListParser.secondaryApps as a row with its name and icon, and a tap on a
 * row opens that entry's URL with a view intent. The adapter reads the shared static list on every
 * call instead of copying it. The list must therefore be filled before this screen shows, and must
 * not change size while the list is on screen.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the secondary apps that AppListParser loaded. The home screen opens it on Back in place of
 * closing, so Back here closes the app.
 */
public class AppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView appsList = new ListView(this);
        setContentView(appsList);
        appsList.setAdapter(new AppsListAdapter());
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes the same list that the adapter counts, so row n opens
                    // entry n. A null URL, or no installed app able to view it, throws an
                    // exception that is dropped here, and the tap then does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListParser.secondaryApps.get(position).getUrl())));
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finishAffinity is used rather than finish because the home screen sits below this one in
        // the task; finish alone would show it again.
        finishAffinity();
    }

    class AppsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AppListParser.secondaryApps.size();
        }

        @Override
        public Object getItem(int position) {
            return AppListParser.secondaryApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.list, parent, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            AppEntry app = AppListParser.secondaryApps.get(pos);
            title.setText(app.getName());
            // The entry's icon bitmap is wrapped in a drawable and placed left of the name at its
            // own pixel size.
            title.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), app.getIcon()), null, null, null);
            return view;
        }
    }
}
