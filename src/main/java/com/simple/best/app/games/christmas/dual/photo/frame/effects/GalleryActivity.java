/*
 * Reads the folder named by the foldername string resource on external storage, keeps each entry
 * whose name contains ".jpg", and shows them in a grid. Each cell decodes its file at full size
 * every time it is built. The list is filled once in onCreate, so photos saved later appear only
 * when the screen is created again.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the saved photos of the app folder in a grid. Any name containing ".jpg" counts, as
 * MainActivity counts them for its View Photos button.
 */
public class GalleryActivity extends Activity {

    private ArrayList<File> photos = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_layout);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.foldername));
        String[] names = folder.list();
        // list returns null when the folder is missing or unreadable, and the grid is then empty.
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                // contains is case-sensitive and matches anywhere, so "a.jpg.tmp" is kept but
                // "A.JPG" is not.
                if (names[i].contains(".jpg")) {
                    photos.add(new File(folder, names[i]));
                }
            }
        }
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new PhotoGridAdapter());
    }

    class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.griditem, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // decodeFile returns null for a file it cannot decode, and that cell then shows no
            // image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(photos.get(position).getAbsolutePath()));
            return view;
        }
    }
}
