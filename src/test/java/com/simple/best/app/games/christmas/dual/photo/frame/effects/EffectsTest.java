/*
 * Drives the effects screen on Robolectric, starting from a 200 by 200 result bitmap filled with
 * rgb(0, 120, 200). Strokes are drawn with single touches, and the drawing view is compared before
 * and after each stroke. Saving is checked through the folder on external storage, which the
 * gallery screen reads with the same ".jpg" rule. The effect index and the result bitmap are
 * static, so setUp resets both before building the activity.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FilenameFilter;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private ThirdActivity effects;
    private MyView drawView;

    @Before
    public void setUp() {
        ThirdActivity.effectIndex = 0;
        Utils.resultBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Utils.resultBitmap.eraseColor(Color.rgb(0, 120, 200));
        effects = Robolectric.buildActivity(ThirdActivity.class).setup().get();
        // Idling runs whatever the activity posted during setup before the drawing view is used.
        Device.idle();
        drawView = (MyView) effects.findViewById(R.id.drawView);
    }

    /**
     * Draws a horizontal stroke at height y, going down at x 20, then moving to 40, 60 and so on
     * up to 200, and lifting there.
     */
    private void stroke(float y) {
        Device.touch(drawView, MotionEvent.ACTION_DOWN, 20, y);
        for (int x = 40; x <= 200; x += 20) {
            Device.touch(drawView, MotionEvent.ACTION_MOVE, x, y);
        }
        Device.touch(drawView, MotionEvent.ACTION_UP, 200, y);
    }

    @Test
    public void eachBrushSetsItsEffectAndAStrokeDrawsWithIt() {
        // Each row lists the menu button, the brush button and the effect index it must set; index
        // 4 is not among them.
        int[][] brushes = {{R.id.glow, R.id.button1, 0}, {R.id.glow, R.id.button2, 1}, {R.id.glow, R.id.button3, 2},
                {R.id.glow, R.id.button4, 3}, {R.id.rainbow, R.id.button5, 5}, {R.id.rainbow, R.id.button6, 6},
                {R.id.emboss, R.id.button7, 7}, {R.id.emboss, R.id.button8, 8}};
        for (int[] brush : brushes) {
            effects.findViewById(brush[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(brush[1]).performClick();
            assertEquals(brush[2], ThirdActivity.effectIndex);
            assertFalse(dialog.isShowing());

            Bitmap before = Device.picture(drawView);
            // Each brush draws on its own row, for example index 8 at y 190, so every stroke can
            // change pixels that earlier strokes left alone.
            stroke(30 + 20 * brush[2]);
            assertFalse("brush " + brush[2] + " drew nothing", before.sameAs(Device.picture(drawView)));
        }
    }

    @Test
    public void eraseWipesAStroke() {
        stroke(100);
        // A normal stroke leaves a pixel on its line that is not fully transparent.
        assertNotEquals(0, Color.alpha(Device.picture(drawView).getPixel(110, 100)));

        effects.findViewById(R.id.erase).performClick();
        stroke(100);
        // After erase, the same line is drawn again and that pixel must be fully transparent.
        assertEquals(0, Color.alpha(Device.picture(drawView).getPixel(110, 100)));
    }

    private File[] saved() {
        // listFiles returns null when the folder does not exist, and the caller would then fail.
        return new File(Environment.getExternalStorageDirectory(), "PhotoFrames").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(".jpg");
            }
        });
    }

    private int galleryCount() throws Exception {
        // This opens the gallery that effects started last, so it must follow a save.
        GalleryActivity gallery = Device.open(effects, GalleryActivity.class);
        GridView grid = (GridView) gallery.findViewById(R.id.gridview);
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image);
        // The first cell must hold a decoded photo with the same width as a saved file.
        assertEquals(BitmapFactory.decodeFile(saved()[0].getPath()).getWidth(),
                ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
        return grid.getAdapter().getCount();
    }

    @Test
    public void saveWritesAJpegOfTheFramedPhotoAndTheGalleryShowsEachOne() throws Exception {
        View holder = effects.findViewById(R.id.totalframe);
        effects.findViewById(R.id.save).performClick();

        File[] saved = saved();
        assertEquals(1, saved.length);
        // Saved names take the form "photoframe_" followed by digits and ".jpg".
        assertTrue(saved[0].getName(), saved[0].getName().matches("photoframe_\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The JPEG has the pixel size of the totalframe view.
        assertEquals(holder.getWidth(), jpeg.getWidth());
        assertEquals(holder.getHeight(), jpeg.getHeight());
        int middle = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // The centre must keep the green and blue of the fill, within JPEG tolerance; red is not
        // checked.
        assertTrue(Integer.toHexString(middle), Math.abs(Color.green(middle) - 120) < 12 && Math.abs(Color.blue(middle) - 200) < 12);
        assertEquals(1, galleryCount());

        // After a short wait, a second save must add a second file rather than overwrite the
        // first.
        Thread.sleep(2);
        effects.findViewById(R.id.save).performClick();
        assertEquals(2, saved().length);
        assertEquals(2, galleryCount());

        for (File file : saved()) {
            assertTrue(file.delete());
        }
        assertTrue(saved[0].getParentFile().delete());
        effects.findViewById(R.id.save).performClick();
        // With the files and the folder deleted, a save must start no activity.
        assertNull(shadowOf(effects).getNextStartedActivity());
    }
}
