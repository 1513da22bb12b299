/*
 * Drives the home screen, MainActivity, under Robolectric through its main paths: loading the
 * promoted-apps feed at launch with the network on or off, the rate and share buttons, the
 * view-photos button, and the back-button rating dialog that either closes the app or leads to the
 * more-apps list. Each test starts with the AppListParser static lists cleared and a new
 * FeedServer whose reports list is empty. Results are read from the parser's static lists, the
 * views, saved preferences and the intents recorded by the activity shadow.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appsfeed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Its reports list holds the sys text of each version report request, in order of arrival.
     */
    private FeedServer feed;

    @Before
    public void setUp() throws Exception {
        // AppListParser keeps its lists in static fields, which outlive a single test in the same
        // JVM; clearing them stops a list parsed in one test from leaking into the next, which the
        // offline and no-more-apps tests rely on.
        AppListParser.apps = null;
        AppListParser.secondaryApps = null;
        // A new server per test, paired with stop in tearDown, gives each test an empty reports
        // list.
        feed = Device.startFeed();
    }

    @After
    public void tearDown() {
        feed.stop();
    }

    /**
     * Reduces parsed entries to their names so a whole list, order included, is checked by one
     * assertEquals.
     */
    private static List<String> names(List<AppEntry> apps) {
        List<String> names = new ArrayList<String>();
        for (AppEntry app : apps) {
            names.add(app.getName());
        }
        return names;
    }

    /**
     * Only the action and the data Uri are compared; extras and flags of the intent are not
     * checked.
     */
    private static void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Test
    public void onlineSplashLoadsTheFeedAndHomeShowsTheFirstSixApps() throws Exception {
        Device.network(true);
        MainActivity home = Device.open(Device.launch(feed), MainActivity.class);

        // Exactly one version report, carrying "Photo Frames (1.0)", is expected from an online
        // launch.
        assertEquals(Arrays.asList("Photo Frames (1.0)"), feed.reports);
        // Seven primary entries are parsed in feed order, though the home screen has only six
        // tiles.
        assertEquals(Arrays.asList("Snow Globe", "Gift Wrap", "Star Lights", "Candle Glow", "Sleigh Ride",
                "Ice Skater", "Pine Cones"), names(AppListParser.apps));
        assertEquals(Arrays.asList("Card Maker", "Cocoa Cup", "Frost Art"), names(AppListParser.secondaryApps));
        assertEquals("market://details?id=example.starlights", AppListParser.apps.get(2).getUrl());
        // Reading a pixel colour shows the icon was downloaded and decoded, not just its address
        // stored.
        assertEquals(Color.rgb(40, 80, 220), AppListParser.apps.get(2).getIcon().getPixel(5, 5));
        assertEquals(Color.rgb(130, 80, 40), AppListParser.secondaryApps.get(1).getIcon().getPixel(5, 5));

        // Tiles one to six map to list indexes 0 to 5, so the seventh entry, Pine Cones, has no
        // tile.
        int[] names = {R.id.app1name, R.id.app2name, R.id.app3name, R.id.app4name, R.id.app5name, R.id.app6name};
        for (int i = 0; i < names.length; i++) {
            assertEquals(AppListParser.apps.get(i).getName(), ((TextView) home.findViewById(names[i])).getText().toString());
        }
        ImageView icon = (ImageView) home.findViewById(R.id.app3icon);
        // assertSame proves the tile shows the very Bitmap held by the parsed entry.
        assertSame(AppListParser.apps.get(2).getIcon(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, home.findViewById(R.id.appslayout).getVisibility());

        // Tile 3 is index 2, so its click must open the Star Lights store address checked above.
        home.findViewById(R.id.app3).performClick();
        assertOpens("market://details?id=example.starlights", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void offlineSplashFetchesNothingAndHomeHidesTheTiles() throws Exception {
        Device.network(false);
        MainActivity home = Device.open(Device.launch(feed), MainActivity.class);

        // Still null only because setUp cleared it: the offline launch parsed nothing.
        assertNull(AppListParser.apps);
        assertTrue(feed.reports.isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.appslayout).getVisibility());
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsTheStoreLink() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.rateitbutton).performClick();
        assertOpens("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.sharebutton).performClick();
        // Share wraps an ACTION_SEND intent in a chooser; the inner intent is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Photo Frames", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void viewPhotosShowsOnceTheAppFolderHoldsAJpgAndOpensTheGallery() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        View viewPhotos = home.findViewById(R.id.viewphotosbutton);
        // Hidden at first because the app folder holds no photo yet.
        assertEquals(View.GONE, viewPhotos.getVisibility());

        Device.jpeg(new File(Environment.getExternalStorageDirectory(), "PhotoFrames/photoframe_1.jpg"), 40, 40, Color.BLUE);
        // Pausing and resuming makes the activity look at the folder again; the button turns
        // visible only after this, so the check runs on resume.
        controller.pause().resume();
        assertEquals(View.VISIBLE, viewPhotos.getVisibility());

        viewPhotos.performClick();
        GalleryActivity gallery = Device.open(home, GalleryActivity.class);
        // One JPEG in the folder gives one grid cell.
        assertEquals(1, ((GridView) gallery.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void backAsksForARatingAndNotNowCloses() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());

        // The negative button is "not now"; the test idles before checking, and the israteit flag
        // must remain false.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(home.isFinishing());
        assertFalse(home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE).getBoolean("israteit", false));
    }

    @Test
    public void rateItWithoutAStoreAppKeepsTheAppOpen() {
        // With checkActivities on, startActivity throws when nothing resolves the intent, so no
        // store app exists here; the flag is still saved and the app must stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE).getBoolean("israteit", false));
        assertFalse(home.isFinishing());
    }

    @Test
    public void onceRatedBackOpensTheMoreAppsListWhoseBackClosesTheApp() throws Exception {
        Device.network(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parsing the secondary list gives the rated back path entries to show; without them back
        // simply closes, as the last test shows.
        new AppListParser().parseSecondaryApps(home, "http://apps.example/feed/k2.php");

        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE).getBoolean("israteit", false));
        assertOpens("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity());

        // The second back, now rated and with secondary apps, opens AppsActivity instead of
        // finishing.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        AppsActivity apps = Device.open(home, AppsActivity.class);
        // The list is the first child of the content frame, the view the activity set as its
        // content.
        ListView list = (ListView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        // Three rows, one for each of the three secondary apps.
        assertEquals(3, list.getChildCount());
        TextView row = (TextView) list.getChildAt(1);
        assertEquals("Cocoa Cup", row.getText().toString());
        // Index 0 of the compound drawables is the left one, where the row shows the app icon.
        assertNotNull(row.getCompoundDrawables()[0]);

        // Position 1 is Cocoa Cup, so its store address must open.
        list.performItemClick(row, 1, 1);
        assertOpens("market://details?id=example.cocoacup", shadowOf(apps).getNextStartedActivity());
        apps.onBackPressed();
        assertTrue(apps.isFinishing());
    }

    @Test
    public void onceRatedWithoutMoreAppsBackCloses() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commit writes at once, so the flag is set before back is pressed.
        home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("israteit", true).commit();

        home.onBackPressed();
        // No dialog once rated, and with no secondary apps parsed back finishes the activity
        // directly.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(home.isFinishing());
    }
}
