/*
 * Shows the picture from Utils.resultBitmap in an image view, with a MyView drawing layer and an
 * ad banner. Three effect buttons each reset MyView to a thin brush and open a small untitled
 * dialog. Each option in a dialog stores a number in the shared static effectIndex, calls one
 * MyView restore method, then closes the dialog. Erase switches to a thick brush and clears the
 * strokes. Save captures the whole frame layout as a JPEG in a folder on external storage, and
 * opens GalleryActivity only when the write succeeds. Every handler swallows its exceptions, so a
 * failure leaves the screen as it was, with no message.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThirdActivity extends Activity {

    private AdView mAdView;
    /**
     * Static, so the last chosen option outlives this activity instance and any class can read it.
     * The dialogs store 0 to 3 for glow, 5 and 6 for rainbow, and 7 and 8 for emboss. It starts at
     * 0, the first glow option.
     */
    public static int effectIndex = 0;
    private MyView drawView;

    private ImageView glow_button,rainbow_button,emboss_button,erase_button,save_button;

    /**
     * These are kept as fields so the anonymous click listeners can dismiss the dialog that opened
     * them. Each show method replaces its field with a new Dialog.
     */
    private Dialog glowdialog,rainbowdialog,embossdialog;

    /**
     * Set in onCreate and read by saveImage, which builds every output file path under this
     * folder.
     */
    private File saveFolder;

    /**
     * This layout is what saveImage renders into the JPEG, so what is saved is whatever it shows
     * at that moment.
     */
    private FrameLayout frameholder;

    private ImageView photoHolder;

    /**
     * Set view.
     * Load ad.
     * Create directory to save images if not present.
     * Show image on screen.
     * If image is not available then go to previous activity.
     * Set click functions for buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits in one try. An exception partway leaves the later fields null, which is
        // why the ad lifecycle methods check mAdView for null.
        try {
            setContentView(R.layout.activity_third);

            //AD START: Showing ad
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template")
                    .build();
            mAdView.loadAd(adRequest);
            //AD END


            //Creating the save folder if it does not exists
            saveFolder = new File(Environment.getExternalStorageDirectory().
                    getAbsolutePath() + "/" + this.getResources().getString(R.string.foldername));
            // mkdirs also creates any missing parent directories on the way to the folder.
            if(!saveFolder.exists())
                saveFolder.mkdirs();



            frameholder = (FrameLayout) findViewById(R.id.totalframe);

            photoHolder = (ImageView) findViewById(R.id.photo2);

            // With no shared result bitmap there is nothing to show, so the activity finishes.
            // finish() does not return from onCreate, so the rest of the setup below still runs.
            if(Utils.resultBitmap!=null)
            {
                photoHolder.setImageBitmap(Utils.resultBitmap);
            }
            else
                finish();


            drawView = (MyView) findViewById(R.id.drawView);
            // The brush starts thin, matching what the three effect buttons set before opening
            // their dialogs.
            drawView.setThinBrush();

            //And finally get reference to our buttons
            glow_button = (ImageView) findViewById(R.id.glow);
            rainbow_button = (ImageView) findViewById(R.id.rainbow);
            emboss_button = (ImageView) findViewById(R.id.emboss);
            erase_button = (ImageView) findViewById(R.id.erase);
            save_button = (ImageView) findViewById(R.id.save);

            //Set their click handlers
            glow_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Erase leaves the brush thick, so each effect button first sets it back
                        // to thin before its dialog opens.
                        drawView.setThinBrush();
                        showGlowDialog();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });
            rainbow_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        drawView.setThinBrush();
                        showRainbowDialog();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });
            emboss_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        drawView.setThinBrush();
                        showEmbossDialog();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });
            erase_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The brush becomes thick before the strokes are cleared, and it stays
                        // thick until an effect button is pressed.
                        drawView.setThickBrush();
                        drawView.clearStrokes();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });
            save_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The gallery opens only when saveImage reports that the JPEG was written.
                        // A false result leaves the user on this screen.
                        if (saveImage())
                            startActivity(new Intent(ThirdActivity.this, GalleryActivity.class));

                    }
                    catch(Exception e)
                    {

                    }
                }
            });

        }
        catch(Exception e)
        {

        }
    }

    /**
     * Resume the ad.
     */
    @Override
    protected void onResume() {
        // mAdView is null if onCreate failed before assigning it, so the check avoids a crash on
        // resume.
        try {
            if (mAdView != null) {
                mAdView.resume();
            }
        }catch(Exception e)
        {

        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Pauses the ad before super.onPause, mirroring the order in onResume.
            if (mAdView != null) {
                mAdView.pause();
            }
        }
        catch(Exception e)
        {

        }
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        try{
            // The ad is destroyed before super.onDestroy so it is released while the activity
            // still exists.
            if(mAdView!=null)
                mAdView.destroy();
        }
        catch (Exception e)
        {

        }
        super.onDestroy();
    }
    //Ad end

    /**
     * To show dialog for glow button.
     */
    private void showGlowDialog()
    {
        try {
            glowdialog = new Dialog(ThirdActivity.this);

            // Android requires window features to be requested before setContentView, so this
            // order must be kept.
            glowdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            glowdialog.setContentView(R.layout.glowdrawdialog);

            glowdialog.show();

            // These ids are looked up in the dialog's own layout, not the activity's. A missing id
            // gives null, and the listener call below then throws into the outer catch.
            ImageView button1 = (ImageView) glowdialog.findViewById(R.id.button1);
            ImageView button2 = (ImageView) glowdialog.findViewById(R.id.button2);
            ImageView button3 = (ImageView) glowdialog.findViewById(R.id.button3);
            ImageView button4 = (ImageView) glowdialog.findViewById(R.id.button4);

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Each glow option stores its number in effectIndex, applies the matching
                        // MyView restore call with true, and then closes the dialog.
                        effectIndex = 0;
                        drawView.restoreStrokes(true);
                        glowdialog.dismiss();
                    }
                    catch(Exception e)
                    {

                    }

                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        effectIndex = 1;
                        drawView.restoreBlurredStrokes(true);
                        glowdialog.dismiss();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });

            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        effectIndex = 2;
                        drawView.restoreStrokesAndGlow(true);
                        glowdialog.dismiss();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });

            button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        effectIndex = 3;
                        drawView.restoreStrokesWithBlur(true);
                        glowdialog.dismiss();
                    }
                    catch(Exception e)
                    {

                    }
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    /**
     * To show dialog for Rainbow button.
     */
    private void showRainbowDialog()
    {
        try {
            rainbowdialog = new Dialog(ThirdActivity.this);

            rainbowdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            rainbowdialog.setContentView(R.layout.rainbowdrawdialog);

            rainbowdialog.show();

            ImageView button5 = (ImageView) rainbowdialog.findViewById(R.id.button5);
            ImageView button6 = (ImageView) rainbowdialog.findViewById(R.id.button6);


            button5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                    // The rainbow options use numbers 5 and 6, kept apart from the glow numbers 0
                    // to 3.
                    effectIndex = 5;
                    drawView.restoreGlowPaint(true);
                    rainbowdialog.dismiss();
                }
                    catch(Exception e)
                    {

                    }
                }
            });

            button6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        effectIndex = 6;
                        drawView.restoreEmbossedGlow(true);
                        rainbowdialog.dismiss();
                    }
                    catch(Exception e)
                    {

                    }

                }
            });

        }
        catch (Exception e)
        {

        }
    }

    /**
     * To show dialog for Emboss button.
     */
    private void showEmbossDialog()
    {
        try {
            embossdialog = new Dialog(ThirdActivity.this);

            embossdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            embossdialog.setContentView(R.layout.embossdrawdialog);

            embossdialog.show();

            ImageView button7 = (ImageView) embossdialog.findViewById(R.id.button7);
            ImageView button8 = (ImageView) embossdialog.findViewById(R.id.button8);


            button7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The emboss options use numbers 7 and 8, continuing after the rainbow
                        // numbers.
                        effectIndex = 7;
                        drawView.restorePlainGlow(true);
                        embossdialog.dismiss();
                    }
                    catch(Exception e){}
                }
            });

            button8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        effectIndex = 8;
                        drawView.restoreGlowPaintEmbossed(true);
                        embossdialog.dismiss();
                    }
                    catch(Exception e){}

                }
            });

        }
        catch (Exception e)
        {

        }

    }

    /**
     * To save the framed image as a JPEG file in the save folder. Returns whether it was saved.
     */
    private boolean saveImage() {
        try {
            // With the drawing cache enabled, getDrawingCache returns a bitmap of the frame layout
            // as it is currently drawn.
            frameholder.setDrawingCacheEnabled(true);
            Bitmap b = frameholder.getDrawingCache();

            // The name is the resource prefix, then the current time in milliseconds, then ".jpg".
            // For example, prefix "pic" at 1234567890123 gives pic1234567890123.jpg, so saves made
            // in different milliseconds get different names.
            File f = new File(saveFolder.getAbsolutePath(),this.getResources().getString(R.string.filename)+String.valueOf(System.currentTimeMillis())+".jpg");
            // If createNewFile throws, the error is only printed and the write below is still
            // attempted.
            if(!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream out = new FileOutputStream(f);
                // Quality 100 is the highest JPEG setting. compress returns false if it cannot
                // encode or write, and that result is what this method returns.
                boolean saved = b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                // Turning the cache off drops the captured bitmap, so the next save renders the
                // layout again.
                frameholder.setDrawingCacheEnabled(false);
                return saved;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        catch(Exception e)
        {

        }
        // Reached after any exception, including a missing file, so the caller treats the save as
        // failed.
        return false;
    }
}
