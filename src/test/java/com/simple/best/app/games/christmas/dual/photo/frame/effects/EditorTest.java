/*
 * Drives the photo editor on Robolectric by answering the app's requests by hand. The helpers
 * write a JPEG where the camera would, return a picked file, run the cropper and feed each result
 * back. The tests then check the square photo and its border, the frames, dragging and pinching,
 * saving, the text tool and the font list. State is kept in static fields of Utils and
 * SecondActivity, so setUp clears it. The helpers must run in the order the app makes its
 * requests: camera or pick, then crop, then opening the next screen.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private MainActivity home;

    @Before
    public void setUp() {
        // The editor and later screens read these static fields, so each test starts with no
        // photo, no result and frame 0.
        Utils.photoBitmap = null;
        Utils.resultBitmap = null;
        Utils.frameIndex = 0;
        Device.media();
        // A fresh home screen is built for each test, so the next started activity it reports
        // comes only from that test's clicks.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the cropper on the request that the activity made, and hands its result back. */
    private static void crop(Activity from) {
        Intent request = shadowOf(from).getNextStartedActivity();
        // The request must be the cropper and must name tempPhotoFile as its image, so both the
        // camera and the gallery paths crop through that one file.
        assertEquals(CropImage.class.getName(), request.getComponent().getClassName());
        assertEquals(MainActivity.tempPhotoFile.getPath(), request.getStringExtra("image-path"));
        CropImage cropper = Robolectric.buildActivity(CropImage.class, request).setup().get();
        // The result code and intent are whatever the cropper set during setup; they are handed to
        // from as its activity result.
        shadowOf(from).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Takes a photo of the given size with the camera on home, crops it and opens the editor. */
    private SecondActivity openEditor(int width, int height) throws Exception {
        home.findViewById(R.id.camerabutton).performClick();
        // For example, openEditor(160, 100) gives a 100 by 100 photo, because the crop keeps the
        // shorter side.
        shoot(home, width, height, Color.GREEN);
        crop(home);
        return Device.open(home, SecondActivity.class);
    }

    /** Plays the camera on the request that the activity made: writes its output file and hands back OK. */
    private static void shoot(Activity from, int width, int height, int color) throws Exception {
        Intent camera = shadowOf(from).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Uri.fromFile(MainActivity.tempPhotoFile), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Device.jpeg(MainActivity.tempPhotoFile, width, height, color);
        // The data intent is null, so the app has to read the photo from the file it named as
        // output rather than from the result.
        shadowOf(from).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Answers the gallery request made by from with a blue JPEG of the given size written to the
     * cache directory and returned as a file URI.
     */
    private void pick(Activity from, int width, int height) throws Exception {
        Intent pick = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = Device.jpeg(new File(home.getCacheDir(), "picked.jpg"), width, height, Color.BLUE);
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static Bitmap bitmapOf(View view) {
        // Fails with a ClassCastException unless the view is an ImageView holding a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * Checks that Utils.photoBitmap is size by size and is the very bitmap the photo view shows.
     * It also checks that the visible border bitmap has the same size, which lets one matrix move
     * both.
     */
    private static void assertSquarePhotoAndBorder(SecondActivity editor, int size) {
        assertEquals(size, Utils.photoBitmap.getWidth());
        assertEquals(size, Utils.photoBitmap.getHeight());
        assertSame(Utils.photoBitmap, bitmapOf(editor.findViewById(R.id.photo)));
        Bitmap border = bitmapOf(SecondActivity.photoBorder);
        assertEquals(size, border.getWidth());
        assertEquals(size, border.getHeight());
        assertEquals(View.VISIBLE, SecondActivity.photoBorder.getVisibility());
    }

    @Test
    public void cameraPhotoIsCroppedSquareAndShownWithItsBorder() throws Exception {
        // A 160 by 100 shot is cropped to 100 square.
        assertSquarePhotoAndBorder(openEditor(160, 100), 100);
    }

    @Test
    public void galleryPhotoIsCroppedSquareAndShownWithItsBorder() throws Exception {
        home.findViewById(R.id.gallerybutton).performClick();
        pick(home, 90, 150);
        crop(home);
        // A 90 by 150 pick is cropped to 90 square.
        assertSquarePhotoAndBorder(Device.open(home, SecondActivity.class), 90);
    }

    @Test
    public void cancelledPickOrCropWithoutPathOpensNothing() throws Exception {
        home.findViewById(R.id.gallerybutton).performClick();
        // A cancelled pick must start nothing: no cropper and no editor.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.camerabutton).performClick();
        shoot(home, 50, 50, Color.GREEN);
        // This answers the crop request with OK but an empty intent that carries no path, and the
        // editor must not open.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(Utils.photoBitmap);
    }

    @Test
    public void frameDialogShowsTheTenFramesAndTheThirdGoesOverThePhoto() throws Exception {
        SecondActivity editor = openEditor(120, 120);
        editor.findViewById(R.id.changeframe).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridview);
        // The frame dialog offers 10 frames.
        assertEquals(10, grid.getAdapter().getCount());

        // The cell view is built and clicked directly, so its own click listener chooses frame
        // index 2.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(2, Utils.frameIndex);
        Bitmap frame = ((BitmapDrawable) editor.findViewById(R.id.frame).getBackground()).getBitmap();
        // The top-left pixel of the frame view's background must be rgb(30, 60, 200) once the
        // third frame is chosen.
        assertEquals(Color.rgb(30, 60, 200), frame.getPixel(0, 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void photoThenCameraOrGalleryReplacesThePhotoAndItsBorder() throws Exception {
        SecondActivity editor = openEditor(120, 120);
        editor.findViewById(R.id.changephoto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing the camera closes the choice dialog before the camera request is answered.
        dialog.findViewById(R.id.camera).performClick();
        assertFalse(dialog.isShowing());

        shoot(editor, 70, 100, Color.RED);
        crop(editor);
        // A 70 by 100 shot replaces the photo and the border with a 70 square.
        assertSquarePhotoAndBorder(editor, 70);

        editor.findViewById(R.id.changephoto).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.gallery).performClick();
        assertFalse(dialog.isShowing());

        pick(editor, 80, 60);
        crop(editor);
        // An 80 by 60 pick gives a 60 square.
        assertSquarePhotoAndBorder(editor, 60);
    }

    @Test
    public void saveOpensTheEffectsScreenWithTheFramedPicture() throws Exception {
        SecondActivity editor = openEditor(120, 120);
        View frame = editor.findViewById(R.id.totalframe);
        editor.findViewById(R.id.save).performClick();

        Bitmap framed = Utils.resultBitmap;
        // The saved picture has the pixel size of the totalframe view, not the size of the photo.
        assertEquals(frame.getWidth(), framed.getWidth());
        assertEquals(frame.getHeight(), framed.getHeight());
        // The centre shows the green photo, while two pixels in from the left edge must be near
        // rgb(200, 30, 30) instead.
        assertNear(Color.GREEN, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
        assertNear(Color.rgb(200, 30, 30), framed.getPixel(2, framed.getHeight() / 2));
        ThirdActivity effects = Device.open(editor, ThirdActivity.class);
        // The effects screen shows the same bitmap object that save left in Utils.resultBitmap.
        assertSame(framed, bitmapOf(effects.findViewById(R.id.photo2)));
    }

    private static void assertNear(int expected, int actual) {
        // Each channel may differ by at most 11 because the photo went through JPEG and scaling.
        // For example, expecting pure green and reading rgb(5, 250, 3) passes. The failure message
        // is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /**
     * Dispatches one event with a pointer for each x, all at height y, with pointer ids 0, 1 and
     * so on. The x and y precision are 1 and the other fields are 0.
     */
    private static void touch(View view, int action, float[] xs, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragMovesAndPinchZoomsThePhotoWithItsBorder() throws Exception {
        SecondActivity editor = openEditor(120, 120);
        ImageView photo = (ImageView) editor.findViewById(R.id.photo);
        float[] fitted = new float[9];
        // The fitted matrix is read before any touch, because the first touch switches the view to
        // a matrix starting from this placement.
        photo.getImageMatrix().getValues(fitted);

        Device.touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        Device.touch(photo, MotionEvent.ACTION_MOVE, 130, 120);
        Device.touch(photo, MotionEvent.ACTION_UP, 130, 120);
        float[] moved = new float[9];
        photo.getImageMatrix().getValues(moved);
        // Moving from (100, 100) to (130, 120) must shift the translation by exactly 30 and 20 and
        // leave the scale unchanged.
        assertEquals(fitted[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(fitted[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01);
        assertEquals(fitted[Matrix.MSCALE_X], moved[Matrix.MSCALE_X], 0.001);
        // Matrix equality compares values, so the border must have received the same transform.
        assertEquals(photo.getImageMatrix(), SecondActivity.photoBorder.getImageMatrix());

        touch(photo, MotionEvent.ACTION_DOWN, new float[]{60}, 150);
        // The second finger goes down at index 1, so the span between the fingers starts at 260
        // minus 60, which is 200.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{60, 260}, 150);
        for (int spread = 20; spread <= 120; spread += 20) {
            // Each step pushes both fingers 20 further apart, ending at -60 and 380, a span of
            // 440.
            touch(photo, MotionEvent.ACTION_MOVE, new float[]{60 - spread, 260 + spread}, 150);
        }
        // Index 1 lifts first, so only finger 0 is left for the final ACTION_UP.
        touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{-60, 380}, 150);
        touch(photo, MotionEvent.ACTION_UP, new float[]{-60}, 150);
        float[] zoomed = new float[9];
        photo.getImageMatrix().getValues(zoomed);
        // The span grew 2.2 times, and the test asks for more than 1.5 times the scale before the
        // pinch.
        assertTrue(zoomed[Matrix.MSCALE_X] > moved[Matrix.MSCALE_X] * 1.5f);
        // The zoom must stay uniform, with equal x and y scale.
        assertEquals(zoomed[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_Y], 0.001);
        assertEquals(photo.getImageMatrix(), SecondActivity.photoBorder.getImageMatrix());
    }

    /**
     * Collects SeekBars depth first in child order, so in the colour picker indices 0, 1 and 2 are
     * red, green and blue.
     */
    private static List<SeekBar> sliders(View view) {
        List<SeekBar> sliders = new ArrayList<SeekBar>();
        if (view instanceof SeekBar) {
            sliders.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sliders.addAll(sliders(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sliders;
    }

    private static void chooseRow(int row) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
        // The row's view is built and passed to performItemClick with the row as both position and
        // id, as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void textToolPutsTheTextOverThePhotoInItsSizeFontAndColour() throws Exception {
        SecondActivity editor = openEditor(120, 120);
        editor.findViewById(R.id.addtext).performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) textDialog.findViewById(R.id.yourtext);
        // The text field starts with "Apps".
        assertEquals("Apps", input.getText().toString());
        input.setText("Merry");

        textDialog.findViewById(R.id.textsize).performClick();
        // Size row 4 must give a text size of 30.
        chooseRow(4);
        textDialog.findViewById(R.id.textfont).performClick();
        ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
        // The typeface of row 1 is read before the choice so that it can be compared by identity
        // at the end.
        Typeface font = ((TextView) fonts.getAdapter().getView(1, null, fonts)).getTypeface();
        chooseRow(1);

        textDialog.findViewById(R.id.textcolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> rgb = sliders(picker.getWindow().getDecorView());
        // The picker opens on the text's current colour, which has red 255 and green 0.
        assertEquals(255, rgb.get(0).getProgress());
        assertEquals(0, rgb.get(1).getProgress());
        rgb.get(0).setProgress(10);
        rgb.get(1).setProgress(200);
        rgb.get(2).setProgress(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through the main looper, so idling lets onOk run
        // before the next step.
        Device.idle();

        textDialog.findViewById(R.id.textcolor).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        rgb = sliders(picker.getWindow().getDecorView());
        // Reopening starts from the colour just accepted; the blue change below is then cancelled,
        // so rgb(10, 200, 30) must stay.
        assertEquals(200, rgb.get(1).getProgress());
        rgb.get(2).setProgress(255);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();

        textDialog.findViewById(R.id.textsave).performClick();
        assertFalse(textDialog.isShowing());
        TextView text = (TextView) ((ViewGroup) editor.findViewById(R.id.textrellayout)).getChildAt(0);
        assertEquals("Merry", text.getText().toString());
        assertEquals(30f, text.getTextSize(), 0.01);
        assertSame(font, text.getTypeface());
        // The text takes the chosen size, the font object itself and the accepted colour, not the
        // cancelled one.
        assertEquals(Color.rgb(10, 200, 30), text.getCurrentTextColor());

        Device.touch(text, MotionEvent.ACTION_DOWN, 250, 260);
        // The drag moves the text 40 right and 25 down, after which the test expects margins of
        // 240 and 225.
        Device.touch(text, MotionEvent.ACTION_MOVE, 290, 285);
        Device.touch(text, MotionEvent.ACTION_UP, 290, 285);
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) text.getLayoutParams();
        assertEquals(240, placed.leftMargin);
        assertEquals(225, placed.topMargin);
    }

    @Test
    public void fontListShowsOnlyTheFontsThatLoad() throws Exception {
        File broken = new File("/system/fonts/broken.ttf");
        // A dangling symbolic link named like a font makes one font file that cannot load.
        Files.createSymbolicLink(broken.toPath(), new File("/system/fonts/missing.ttf").toPath());
        try {
            SecondActivity editor = openEditor(120, 120);
            editor.findViewById(R.id.addtext).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.textfont).performClick();
            ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
            for (int row = 0; row < fonts.getAdapter().getCount(); row++) {
                // Every row must carry a typeface, so a file that fails to load must not become a
                // row.
                assertNotNull(((TextView) fonts.getAdapter().getView(row, null, fonts)).getTypeface());
            }
        } finally {
            // The link is removed even when an assertion fails, so it cannot affect other tests.
            broken.delete();
        }
    }
}
