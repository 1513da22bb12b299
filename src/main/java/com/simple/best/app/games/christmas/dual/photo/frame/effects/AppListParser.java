package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads two XML feeds into the static lists apps and secondaryApps. All parse state is kept in
 * fields shared by both parse methods, so they must run one after the other on one thread, as
 * runFetch does.
 */
public class AppListParser {

    private Context c;

    private AppEntry currentApp;
    /**
     * Stays null until an "apps" root tag is read, so readers must allow for null. Each new root
     * tag replaces the list with a new one.
     */
    public static List<AppEntry> apps;
    public static List<AppEntry> secondaryApps;
    private int eventType;
    /**
     * Holds the last icon that was downloaded. fetchIcon returns it when a later download throws,
     * so a failed icon repeats the previous app's icon, or is null for the first app.
     */
    private Bitmap icBitmap;
    private String nodeName;
    private String rootElement;
    private String itemElement;
    private String iconElement;
    private String nameElement;
    private String urlElement;

    // set when the root tag closes, to stop parsing
    private boolean stopParsing = false;

    private XmlPullParser parser;
    private XmlPullParserFactory factory;
    private URL url;
    private URLConnection conn;
    private InputStreamReader is;

    private Boolean isConnected = false;

    /**
     * Does nothing when offline. Otherwise it starts the fetch on a background thread and returns
     * at once, and the lists fill in later. The context is kept in c for that background work.
     */
    public void loadAll(Context c)
    {
        this.c = c;

        isConnected = Utils.isNetworkAvailable(c);

        if (isConnected) {
            new FetchAppsTask().execute("");
        }
    }

    class FetchAppsTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Parses the primary feed, then the secondary one. Each parse method catches its own
         * exceptions, so a failed first feed does not stop the second.
         */
        protected Boolean runFetch(String... params)
        {
            try {
                String baseUrl = "http://apps.example/feed/k1.php";

                parseApps(c, baseUrl);

                baseUrl = "http://apps.example/feed/k2.php";

                parseSecondaryApps(c, baseUrl);

            } catch (Exception e) {
                return false;
            }

            return true;
        }

        protected void handleResult(Boolean result)
        {
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(String[] params)
        {
            return runFetch(params);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            handleResult(result);
        }
    }

    /**
     * Streams the XML at link into apps. The expected shape is
     * <apps><app><iconurl/><appname/><appurl/></app></apps>. Tag names match case-insensitively
     * and anything after the closing root tag is ignored. Any exception ends parsing without a
     * sign, and entries added so far stay in the list.
     */
    public void parseApps(Context c, String link) {
        try {
            // reset stopParsing
            stopParsing = false;

            // Set names of tags you want to parse
            rootElement = "apps";
            // The tag names are set on every call because these fields are shared with
            // parseSecondaryApps.
            itemElement = "app";
            iconElement = "iconurl";
            nameElement = "appname";
            urlElement = "appurl";

            Log.i("Parsing:","Connecting to website");
            // Create the xml parser using the newInstance,
            // we use the parser to for the xml getting data
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();

            url = new URL(link);
            conn = url.openConnection();
            // Skips cached responses so each run reads the current feed.
            conn.setUseCaches(false);
            // Only connecting is limited, to 30000 ms (30 s). Reading the body has no limit set
            // here.
            conn.setConnectTimeout(30000);
            is = new InputStreamReader(conn.getInputStream());

            // No encoding is given, so the reader decodes with the platform default charset.
            parser.setInput(is);

            Log.i("Parsing:","start parsing");

            // Get the current tag that the parser read
            eventType = parser.getEventType();

            // Loop until the document ends or stopParsing becomes true.
            while (eventType != XmlPullParser.END_DOCUMENT && !stopParsing) {
                // Only start and end tags are handled. Field text is pulled with nextText inside
                // the start-tag case.
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // Getting the tag name that the parser read
                        nodeName = parser.getName();


                        // nextText moves the parser onto the field's own end tag, so the END_TAG
                        // case then sees "appname" and not "app".
                        try {
                        if (nodeName.equalsIgnoreCase(rootElement)) {
                            // create a new list of apps
                            apps = new ArrayList<AppEntry>();
                        } else if (nodeName.equalsIgnoreCase(itemElement)) {
                            // create a new app entry
                            currentApp = new AppEntry();
                        } else if (nodeName.equalsIgnoreCase(iconElement)) {
                            // download the icon from the given url
                            currentApp.setIcon(fetchIcon(parser.nextText()));
                        } else if (nodeName.equalsIgnoreCase(nameElement)) {
                            // get the app name
                            currentApp.setName(parser.nextText());
                        } else if (nodeName.equalsIgnoreCase(urlElement)) {
                            // get the app url
                            currentApp.setUrl(parser.nextText());
                        }
                        }
                        catch (Exception e)
                        {
                            // If reading a field fails, this app's own icon, name or store link is
                            // used instead. If currentApp is null, because a field tag appeared
                            // outside any app, the same call fails again and the outer catch ends
                            // parsing.
                            if (nodeName.equalsIgnoreCase(rootElement)) {
                                // create a new list of apps
                                apps = new ArrayList<AppEntry>();
                            } else if (nodeName.equalsIgnoreCase(itemElement)) {
                                // create a new app entry
                                currentApp = new AppEntry();
                            } else if (nodeName.equalsIgnoreCase(iconElement)) {
                                // fall back to this app's launcher icon
                                currentApp.setIcon(BitmapFactory.decodeResource(c.getResources(), R.mipmap.ic_launcher));
                            } else if (nodeName.equalsIgnoreCase(nameElement)) {
                                // fall back to this app's name
                                currentApp.setName(c.getResources().getString(R.string.app_name));
                            } else if (nodeName.equalsIgnoreCase(urlElement)) {
                                // fall back to this app's market page
                                currentApp.setUrl("market://details?id="+c.getPackageName());
                            }
                        }

                        break;

                    // A null end-tag name keeps the previous nodeName.
                    case XmlPullParser.END_TAG:

                        // Getting the tag name that the parser read
                        if (parser.getName() != null) {
                            nodeName = parser.getName();
                        }

                        // If it is a item tag that ended then add the item to
                        // the apps list
                        if (nodeName.equalsIgnoreCase(itemElement)) {
                            // An entry is added even if some fields were never set. If no root tag
                            // came first, apps is null and the outer catch ends parsing.
                            apps.add(currentApp);
                            // Start with a new item
                            currentApp = null;
                        } else if (nodeName.equalsIgnoreCase(rootElement)) {
                            // Checking if the nodeName is the root tag
                            // telling us that we are done with parsing
                            stopParsing = true;
                        }

                        break;

                }
                // Move to next element
                eventType = parser.next();
            }
            // Closing the reader also closes the connection's input stream.
            is.close();
        } catch (Exception ex) {
            // This will catch any exception, because they are all descended from
            // Exception
        }
    }

    /**
     * Same as parseApps except that it fills secondaryApps. Keep the two in step when the feed
     * format changes.
     */
    public void parseSecondaryApps(Context c, String link) {
        try {
            // reset stopParsing
            stopParsing = false;

            // Set names of tags you want to parse
            rootElement = "apps";
            itemElement = "app";
            iconElement = "iconurl";
            nameElement = "appname";
            urlElement = "appurl";

            Log.i("Parsing:","Connecting to website");
            // Create the xml parser using the newInstance,
            // we use the parser to for the xml getting data
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();

            url = new URL(link);
            conn = url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(30000);
            is = new InputStreamReader(conn.getInputStream());

            parser.setInput(is);

            Log.i("Parsing:","start parsing");

            // Get the current tag that the parser read
            eventType = parser.getEventType();

            // Loop until the document ends or stopParsing becomes true.
            while (eventType != XmlPullParser.END_DOCUMENT && !stopParsing) {
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // Getting the tag name that the parser read
                        nodeName = parser.getName();

                        try {
                        if (nodeName.equalsIgnoreCase(rootElement)) {
                            // create a new list of apps
                            secondaryApps = new ArrayList<AppEntry>();
                        } else if (nodeName.equalsIgnoreCase(itemElement)) {
                            // create a new app entry
                            currentApp = new AppEntry();
                        } else if (nodeName.equalsIgnoreCase(iconElement)) {
                            // download the icon from the given url
                            currentApp.setIcon(fetchIcon(parser.nextText()));
                        } else if (nodeName.equalsIgnoreCase(nameElement)) {
                            // get the app name
                            currentApp.setName(parser.nextText());
                        } else if (nodeName.equalsIgnoreCase(urlElement)) {
                            // get the app url
                            currentApp.setUrl(parser.nextText());
                        }
                        }
                        catch (Exception e)
                        {
                            if (nodeName.equalsIgnoreCase(rootElement)) {
                                // create a new list of apps
                                secondaryApps = new ArrayList<AppEntry>();
                            } else if (nodeName.equalsIgnoreCase(itemElement)) {
                                // create a new app entry
                                currentApp = new AppEntry();
                            } else if (nodeName.equalsIgnoreCase(iconElement)) {
                                // fall back to this app's launcher icon
                                currentApp.setIcon(BitmapFactory.decodeResource(c.getResources(), R.mipmap.ic_launcher));
                            } else if (nodeName.equalsIgnoreCase(nameElement)) {
                                // fall back to this app's name
                                currentApp.setName(c.getResources().getString(R.string.app_name));
                            } else if (nodeName.equalsIgnoreCase(urlElement)) {
                                // fall back to this app's market page
                                currentApp.setUrl("market://details?id="+c.getPackageName());
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        // Getting the tag name that the parser read
                        if (parser.getName() != null) {
                            nodeName = parser.getName();
                        }

                        // If it is a item tag that ended then add the item to
                        // the secondary apps list
                        if (nodeName.equalsIgnoreCase(itemElement)) {
                            // secondaryApps is null if no root tag came first, and the outer catch
                            // then ends parsing.
                            secondaryApps.add(currentApp);
                            // Start with a new item
                            currentApp = null;
                        } else if (nodeName.equalsIgnoreCase(rootElement)) {
                            // Checking if the nodeName is the root tag
                            // telling us that we are done with parsing
                            stopParsing = true;
                        }

                        break;

                }
                // Move to next element
                eventType = parser.next();
            }
            is.close();
        } catch (Exception ex) {
            // This will catch any exception, because they are all descended from
            // Exception
        }
    }

    // On failure the previously fetched icon is returned.
    private Bitmap fetchIcon(String iconUrl)
    {
        try {

            URL src = new URL(iconUrl);
            // Only http and https URLs survive this cast. Any other scheme goes to the catch and
            // returns the previous icon.
            HttpURLConnection connection = (HttpURLConnection) src.openConnection();

            InputStream input = connection.getInputStream();

            // decodeStream returns null for data that is not an image, and that null replaces the
            // previous icon rather than keeping it.
            icBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        }
        catch (Exception e)
        {

        }

        return icBitmap;
    }

}
