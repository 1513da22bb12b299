package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import appsfeed.FeedServer;
import mediastore.MediaProvider;

/** The device's part in tests and in AppLauncher: network, feed, media, screens, pictures and touches. */
class Device {

    /** Starts the feed stand-in and points the JVM's HTTP proxy at it. */
    static FeedServer startFeed() throws Exception {
        // The proxy properties below use the port that getPort reports.
        FeedServer feed = new FeedServer(0);
        // These properties apply JVM-wide to http URLs. Every HttpURLConnection in the test, the
        // app's included, goes to the feed, so the host names in the app's URLs never have to
        // resolve. https is not covered.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getPort()));
        return feed;
    }

    /** Registers the media provider stand-in, which answers the camera request's file scan. */
    static void media() {
        // "media" is the MediaStore authority, so the app's media queries reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are set so that a check of either type agrees.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // The arguments are the state, the type, subtype 0, isAvailable true, and the coarse
            // state.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Launches the app as the launcher does and waits for the feed's version report, if any. */
    static WelcomeActivity launch(FeedServer feed) throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The report is sent after both app lists, on the same serial executor.
        for (int i = 0; i < 200 && feed.reports.isEmpty() && Utils.isNetworkAvailable(welcome); i++) {
            Thread.sleep(50);
        }
        // Runs main-looper work due within the next 999 ms, so delayed splash work can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        return welcome;
    }

    /** Builds and shows the activity that the given one started last, as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Lets work posted during setup run before the caller reads views.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap picture(View view) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File jpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // mkdirs lets the file go into a folder that does not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // At JPEG quality 95 colours come back close but not exact, so checks on them use a
        // tolerance.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    static void touch(View view, int action, float x, float y) {
        // This builds a single-pointer event with both times at 0. Multi-pointer events are built
        // in EditorTest.touch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so a view must not keep it.
        event.recycle();
    }
}
