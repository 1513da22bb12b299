/*
 * Static state shared between screens: a photo bitmap and a result bitmap, a frame index with a
 * table of ten frame drawables, and a domain string. It also has two helpers: one copies a stream
 * to its end and closes both ends, and one reports whether any network is connected.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils
{
    /**
     * Both bitmaps start null and live as long as the process. ThirdActivity finishes when
     * resultBitmap is still null.
     */
    public static Bitmap photoBitmap = null;
    public static Bitmap resultBitmap = null;

    public static String domain = "com";

    /**
     * frames has ten entries, so any index into it must stay in 0 to 9.
     */
    public static int frameIndex = 0;

    public static int[] frames = {R.drawable.frame1,R.drawable.frame2,R.drawable.frame3,
            R.drawable.frame4,R.drawable.frame5,R.drawable.frame6,R.drawable.frame7,R.drawable.frame8,
    R.drawable.frame9,R.drawable.frame10};

    /**
     * Reads up to 2048 bytes at a time and writes only the count read, until read returns -1. Both
     * streams are closed in finally, even on failure, so callers must not reuse them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        try {
            int BUFFER_SIZE = 2048;
            byte[] buffer = new byte[BUFFER_SIZE];

            while (true) {
                int count = input.read(buffer, 0, BUFFER_SIZE);
                if (count == -1) {
                    break;
                }
                output.write(buffer, 0, count);
            }
        }
        finally {
            input.close();
            output.close();
        }
    }

    /**
     * Returns true if any reported network is CONNECTED. It returns false when the service is
     * missing, the array is null, or anything throws.
     */
    public static boolean isNetworkAvailable(Context c) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            isAvailable = true;
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        return isAvailable;
    }
}
