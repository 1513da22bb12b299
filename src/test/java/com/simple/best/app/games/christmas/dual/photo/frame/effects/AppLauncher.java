package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import appsfeed.FeedServer;

/**
 * The start: runs the app on Robolectric as a device would. It starts the feed stand-in, has the
 * network connected, launches the splash, lets it and the feed pass, then prints what the home
 * screen shows and saves a picture of it to target/launch.png. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        FeedServer feed = Device.startFeed();
        // The network is set connected before launch, because Device.launch waits for the report
        // only while the network shows as available.
        Device.network(true);
        MainActivity home = Device.open(Device.launch(feed), MainActivity.class);
        System.out.println("Home screen of " + home.getString(R.string.app_name) + ":");
        // The ids run in tile order, printed as tiles 1 to 6.
        int[] names = {R.id.app1name, R.id.app2name, R.id.app3name, R.id.app4name, R.id.app5name, R.id.app6name};
        for (int i = 0; i < names.length; i++) {
            System.out.println("  tile " + (i + 1) + ": " + ((TextView) home.findViewById(names[i])).getText());
        }
        int[] buttons = {R.id.camerabutton, R.id.gallerybutton, R.id.viewphotosbutton, R.id.rateitbutton, R.id.sharebutton};
        // words runs parallel to buttons; both arrays need the same length and order.
        String[] words = {"Camera", "Gallery", "View Photos", "Rate", "Share"};
        for (int i = 0; i < buttons.length; i++) {
            boolean shown = home.findViewById(buttons[i]).getVisibility() == View.VISIBLE;
            System.out.println("  button " + words[i] + ": " + (shown ? "visible" : "hidden"));
        }
        // The path is relative to the working directory; under mvn that is the project root, where
        // target/ exists.
        FileOutputStream out = new FileOutputStream("target/launch.png");
        // The decor view must already be laid out, because Device.picture needs a nonzero width
        // and height.
        Device.picture(home.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  picture: target/launch.png");
        feed.stop();
    }
}
