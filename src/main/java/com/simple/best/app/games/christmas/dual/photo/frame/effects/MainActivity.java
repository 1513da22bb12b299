/*
 * Runs the home screen, where the user picks a photo by camera or gallery, crops it square and
 * moves on to the editing screen, beside a grid of up to six promoted apps. onCreate sets up ads,
 * stores the screen size in static fields, builds and sizes the app tiles from AppListParser.apps,
 * wires every button and finally sets the static tempPhotoFile path. Both photo sources converge
 * on tempPhotoFile: the camera (request 2) writes into it, while a gallery pick (request 1) is
 * copied into it. launchCropper then crops it (request 3), and onActivityResult decodes it into
 * Utils.photoBitmap before starting SecondActivity. onResume refreshes the app tiles and shows the
 * view-photos button only when the app folder already holds a .jpg, while onBackPressed gates
 * leaving behind a rating prompt.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cropimage.CropImage;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Main Activity
 */
public class MainActivity extends Activity {

    //Animation
    private Animation animation;

    //Screen Size
    public static int screenWidth, screenHeight;

    //Buttons
    private Button cameraButton, galleryButton, viewPhotosButton;
    /**
     * Image buttons for rating and sharing; onCreate sizes them as squares pinned to opposite
     * sides of their RelativeLayout parent.
     */
    private ImageView shareImage, rateImage;

    //Rate and Share Button Params
    private RelativeLayout.LayoutParams leftParams, rightParams;

    //Preferences
    private SharedPreferences prefs;

    //Dialog Builder
    private AlertDialog.Builder dialogBuilder;

    //Photo Temp File
    public static File tempPhotoFile;

    //Apps Layout
    private LinearLayout appsLayout;

    //Apps
    private LinearLayout app1Layout, app2Layout, app3Layout, app4Layout, app5Layout, app6Layout;
    /**
     * Icon i shows entry i-1 of AppListParser.apps, so app1Icon maps to index 0 and app6Icon to
     * index 5; the name fields below follow the same mapping.
     */
    private ImageView app1Icon, app2Icon, app3Icon, app4Icon, app5Icon, app6Icon;
    private TextView app1Name, app2Name, app3Name, app4Name, app5Name, app6Name;
    /**
     * One LayoutParams instance shared by all six icons, so a change to it resizes every icon at
     * once. Its width and height are both screenWidth / 4.5 truncated to int, e.g. 1080 / 4.5 =
     * 240 px.
     */
    private LinearLayout.LayoutParams iconParams;

    //Instance of class
    private static MainActivity instance;

    /**
     * Every step runs inside a single try, so an exception at any point skips all later steps,
     * including the assignment of tempPhotoFile at the very end, which the camera button and the
     * cropper both depend on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //Initialize Preferences
            prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

            //Auto Show Interstitial Ad
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
            // The StartApp splash is turned off and interstitials are shown automatically, spaced
            // by the activity count given in the preferences below.
            StartAppAd.disableSplash();
            StartAppAd.enableAutoInterstitial();
            StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences()
                    .setActivitiesBetweenAds(3));

            // Inflates the layout; every findViewById call below depends on this step running
            // first.
            setContentView(R.layout.activity_main);

            //Initialize AdMob
            MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

            // Stored for getInstance; it is set only after the layout exists, so callers of
            // getInstance get an activity whose views are already bound.
            instance = this;

            //Get Screen Size
            DisplayMetrics metrics = new DisplayMetrics();
            // Reads the default display into metrics; the width drives the size of the icons and
            // the rate and share buttons below. The size is kept in public static fields so other
            // code can read it without a reference to this activity.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            //Animate Apps
            if (new Random().nextBoolean()) {
                // Pulses each icon to 90% of its size around its centre and back, 300 ms per
                // direction, repeating forever; a coin flip on each creation picks this or the
                // rotation below.
                animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
            } else {
                // Rocks each icon from -15 to +15 degrees around its centre and back, 2500 ms per
                // direction, repeating forever.
                animation = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(2500);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
            }

            //App Icons Layout Params
            iconParams = new LinearLayout.LayoutParams((int) (screenWidth / 4.5), (int) (screenWidth / 4.5));
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;

            //Initializing
            app1Layout = (LinearLayout) findViewById(R.id.app1);
            app2Layout = (LinearLayout) findViewById(R.id.app2);
            app3Layout = (LinearLayout) findViewById(R.id.app3);
            app4Layout = (LinearLayout) findViewById(R.id.app4);
            app5Layout = (LinearLayout) findViewById(R.id.app5);
            app6Layout = (LinearLayout) findViewById(R.id.app6);

            app1Icon = (ImageView) findViewById(R.id.app1icon);
            app2Icon = (ImageView) findViewById(R.id.app2icon);
            app3Icon = (ImageView) findViewById(R.id.app3icon);
            app4Icon = (ImageView) findViewById(R.id.app4icon);
            app5Icon = (ImageView) findViewById(R.id.app5icon);
            app6Icon = (ImageView) findViewById(R.id.app6icon);

            // All six icons share one Animation object, so they pulse or rock in step rather than
            // independently.
            app1Icon.setAnimation(animation);
            app2Icon.setAnimation(animation);
            app3Icon.setAnimation(animation);
            app4Icon.setAnimation(animation);
            app5Icon.setAnimation(animation);
            app6Icon.setAnimation(animation);

            // The same iconParams object goes to every icon, so all six end up the same square
            // size.
            app1Icon.setLayoutParams(iconParams);
            app2Icon.setLayoutParams(iconParams);
            app3Icon.setLayoutParams(iconParams);
            app4Icon.setLayoutParams(iconParams);
            app5Icon.setLayoutParams(iconParams);
            app6Icon.setLayoutParams(iconParams);

            app1Name = (TextView) findViewById(R.id.app1name);
            app2Name = (TextView) findViewById(R.id.app2name);
            app3Name = (TextView) findViewById(R.id.app3name);
            app4Name = (TextView) findViewById(R.id.app4name);
            app5Name = (TextView) findViewById(R.id.app5name);
            app6Name = (TextView) findViewById(R.id.app6name);

            //Show Apps
            if (AppListParser.apps != null) {
                // Each tile is filled only when the list reaches its index, e.g. with 4 apps the
                // tiles 1 to 4 get an icon and a name while tiles 5 and 6 keep their layout
                // defaults.
                if (AppListParser.apps.size() >= 1) {
                    app1Icon.setImageBitmap(AppListParser.apps.get(0).getIcon());
                    app1Name.setText(AppListParser.apps.get(0).getName());
                }
                if (AppListParser.apps.size() >= 2) {
                    app2Icon.setImageBitmap(AppListParser.apps.get(1).getIcon());
                    app2Name.setText(AppListParser.apps.get(1).getName());
                }
                if (AppListParser.apps.size() >= 3) {
                    app3Icon.setImageBitmap(AppListParser.apps.get(2).getIcon());
                    app3Name.setText(AppListParser.apps.get(2).getName());
                }
                if (AppListParser.apps.size() >= 4) {
                    app4Icon.setImageBitmap(AppListParser.apps.get(3).getIcon());
                    app4Name.setText(AppListParser.apps.get(3).getName());
                }
                if (AppListParser.apps.size() >= 5) {
                    app5Icon.setImageBitmap(AppListParser.apps.get(4).getIcon());
                    app5Name.setText(AppListParser.apps.get(4).getName());
                }
                if (AppListParser.apps.size() >= 6) {
                    app6Icon.setImageBitmap(AppListParser.apps.get(5).getIcon());
                    app6Name.setText(AppListParser.apps.get(5).getName());
                }
            }

            //On Click Listeners
            app1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The list is checked again at click time rather than captured at setup,
                        // so a click on a tile without a matching entry does nothing, and a URL
                        // that no activity can open ends in the empty catch. The other five
                        // listeners follow the same pattern with their own index.
                        if (AppListParser.apps != null && AppListParser.apps.size() >= 1) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListParser.apps.get(0).getUrl())));
                        }
                    } catch (Exception e) {
                    }
                }
            });
            app2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AppListParser.apps != null && AppListParser.apps.size() >= 2) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListParser.apps.get(1).getUrl())));
                        }
                    } catch (Exception e) {
                    }
                }
            });
            app3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AppListParser.apps != null && AppListParser.apps.size() >= 3) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListParser.apps.get(2).getUrl())));
                        }
                    } catch (Exception e) {
                    }
                }
            });
            app4Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AppListParser.apps != null && AppListParser.apps.size() >= 4) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListParser.apps.get(3).getUrl())));
                        }
                    } catch (Exception e) {
                    }
                }
            });
            app5Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AppListParser.apps != null && AppListParser.apps.size() >= 5) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListParser.apps.get(4).getUrl())));
                        }
                    } catch (Exception e) {
                    }
                }
            });
            app6Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AppListParser.apps != null && AppListParser.apps.size() >= 6) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppListParser.apps.get(5).getUrl())));
                        }
                    } catch (Exception e) {
                    }
                }
            });


            //Rate and Share Button Size Adaptive
            leftParams = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
            // Each button is one sixth of the screen width square, e.g. 1080 / 6 = 180 px; rate
            // aligns to the parent's left edge and share to its right.
            rightParams = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            //Buttons Initializing
            appsLayout = (LinearLayout) findViewById(R.id.appslayout);
            cameraButton = (Button) findViewById(R.id.camerabutton);
            galleryButton = (Button) findViewById(R.id.gallerybutton);
            viewPhotosButton = (Button) findViewById(R.id.viewphotosbutton);
            rateImage = (ImageView) findViewById(R.id.rateitbutton);
            shareImage = (ImageView) findViewById(R.id.sharebutton);

            //Setting Layout Params to Buttons
            rateImage.setLayoutParams(leftParams);
            shareImage.setLayoutParams(rightParams);

            //OnClick Listeners
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Asks a camera app for a full photo; EXTRA_OUTPUT below points it at
                        // tempPhotoFile, so a successful capture reaches onActivityResult with
                        // request code 2, where the file is cropped directly.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            Uri imageCaptureUri = null;
                            String state = Environment.getExternalStorageState();
                            // In both branches the output Uri is built from tempPhotoFile, so the
                            // storage state does not change where the camera writes.
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                imageCaptureUri = Uri.fromFile(tempPhotoFile);
                            } else {
                                try {
                                    imageCaptureUri = Uri.fromFile(tempPhotoFile);
                                } catch (Exception e) {
                                }
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    imageCaptureUri);
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, 2);
                        } catch (ActivityNotFoundException e) {

                        }
                    } catch (Exception e) {
                    }
                }
            });
            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        // Request code 1 tells onActivityResult to copy the picked image from its
                        // content Uri into tempPhotoFile before cropping.
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                    }
                }
            });
            viewPhotosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only reachable when onResume has made the button visible, which requires
                        // at least one .jpg in the app folder.
                        startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                    } catch (Exception e) {
                    }
                }
            });
            rateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens this app's store page by package name; with no app handling market
                        // URIs the exception is caught and nothing happens.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + getPackageName())));
                    } catch (Exception e) {
                    }
                }
            });
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        // The shared text is the web store link, so it opens on devices without a
                        // store app installed.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                    } catch (Exception e) {
                    }
                }
            });

            //Creating App Folder
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.foldername));
            // The app folder sits at the root of external storage under the name from the
            // foldername resource; onResume lists this same folder to decide whether to show the
            // view-photos button.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            //Creating Cache Folder
            File cache = new File(folder, "temp");
            // The temp subfolder holds the working photo; because it is a subfolder,
            // temp_photo.jpg never counts toward the view-photos check in onResume.
            if (!cache.exists()) {
                cache.mkdirs();
            }

            //Cache File Path
            tempPhotoFile = new File(cache, "temp_photo.jpg");
        } catch (Exception e) {
        }
    }

    /**
     * Leaving is gated by the israteit flag, which only the dialog's Rate it button sets.
     */
    @Override
    public void onBackPressed() {
        // Until the flag is stored, every back press shows the rating dialog instead of leaving;
        // Not Now then finishes the activity.
        if (prefs.getBoolean("israteit", false)) {
            // After rating, back opens AppsActivity only when the network is up and at least one
            // secondary app is loaded; otherwise the default back behaviour closes this screen.
            if (Utils.isNetworkAvailable(this) && AppListParser.secondaryApps != null && AppListParser.secondaryApps.size() >= 1) {
                startActivity(new Intent(this, AppsActivity.class));
            } else {
                super.onBackPressed();
            }
        } else {
            showRatingDialog();
        }
    }

    /**
     * Runs after onCreate and again on every return to this screen, so tiles pick up an app list
     * that was loaded after creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            //Show Apps
            if (AppListParser.apps != null && AppListParser.apps.size() >= 1) {
                if (AppListParser.apps.size() >= 1) {
                    app1Icon.setImageBitmap(AppListParser.apps.get(0).getIcon());
                    app1Name.setText(AppListParser.apps.get(0).getName());
                }
                if (AppListParser.apps.size() >= 2) {
                    app2Icon.setImageBitmap(AppListParser.apps.get(1).getIcon());
                    app2Name.setText(AppListParser.apps.get(1).getName());
                }
                if (AppListParser.apps.size() >= 3) {
                    app3Icon.setImageBitmap(AppListParser.apps.get(2).getIcon());
                    app3Name.setText(AppListParser.apps.get(2).getName());
                }
                if (AppListParser.apps.size() >= 4) {
                    app4Icon.setImageBitmap(AppListParser.apps.get(3).getIcon());
                    app4Name.setText(AppListParser.apps.get(3).getName());
                }
                if (AppListParser.apps.size() >= 5) {
                    app5Icon.setImageBitmap(AppListParser.apps.get(4).getIcon());
                    app5Name.setText(AppListParser.apps.get(4).getName());
                }
                if (AppListParser.apps.size() >= 6) {
                    app6Icon.setImageBitmap(AppListParser.apps.get(5).getIcon());
                    app6Name.setText(AppListParser.apps.get(5).getName());
                }
                appsLayout.setVisibility(View.VISIBLE);
            } else {
                appsLayout.setVisibility(View.GONE);
            }

            //Viewing View Photos Button
            File checkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.foldername));
            // list() returns null when the folder is missing or unreadable, which leaves
            // photoNames empty and hides the button.
            String[] fileNames = checkFile.list();
            ArrayList<String> photoNames = new ArrayList<String>();
            if (fileNames != null && fileNames.length >= 1) {
                for (int i = 0; i < fileNames.length; i++) {
                    // A substring test, so any name containing .jpg anywhere counts, e.g. both
                    // photo.jpg and photo.jpg.bak.
                    if (fileNames[i].contains(".jpg")) {
                        photoNames.add(fileNames[i]);
                    }
                }
            }
            if (photoNames.size() >= 1) {
                viewPhotosButton.setVisibility(View.VISIBLE);
            } else {
                viewPhotosButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    //Show Rating Dialog
    private void showRatingDialog() {
        // A new builder is created on every call, so each back press before rating opens a fresh
        // dialog.
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Rating");
        dialogBuilder.setMessage("If you like this app, please give rating. It helps to improve app with more options and more user friendly.");
        dialogBuilder.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit writes synchronously, so the flag is on disk before the store page opens,
                // and the next back press skips the dialog even if the store launch fails.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("israteit", true);
                editor.commit();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName())));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        dialogBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the activity here is how the user leaves without rating.
                finish();
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    //Returning Instance of Class
    public static MainActivity getInstance() {
        // Returns the last MainActivity that ran onCreate, or null if none has yet.
        return instance;
    }

    //Launch Image Cropper Library
    private void launchCropper() {
        // Sends tempPhotoFile's path to the cropper with scaling on and a 1:1 aspect, giving a
        // square crop; the result returns as request code 3. Case 3 only checks the returned path
        // for null and then decodes tempPhotoFile itself, so this flow relies on the cropper
        // writing its output back to the path it was given.
        try {
            Intent in = new Intent(MainActivity.this, CropImage.class);
            in.putExtra("image-path", tempPhotoFile.getPath());
            in.putExtra("scale", true);
            in.putExtra("aspectX", 1);
            in.putExtra("aspectY", 1);
            startActivityForResult(in, 3);
        } catch (Exception e) {
            Log.e("rk", e.getMessage());
        }
    }

    //OnActivityResult Function
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, capture or crop, fall through
        // with no action.
        if (resultCode == Activity.RESULT_OK) {
            InputStream inputStream;
            FileOutputStream fileOutputStream;
            switch (requestCode) {
                // Gallery result: the picked content is opened by its Uri and written into
                // tempPhotoFile, so the cropper always reads from the same file whatever the
                // source.
                case 1:
                    try {
                        inputStream = getContentResolver().openInputStream(data.getData());
                        fileOutputStream = new FileOutputStream(tempPhotoFile);
                        if (!tempPhotoFile.exists()) {
                            tempPhotoFile.createNewFile();
                        }
                        // Copies the picked image into tempPhotoFile; only once this copy is done
                        // does the cropper get the file.
                        Utils.copyStream(inputStream, fileOutputStream);
                        launchCropper();
                    } catch (Exception e) {
                    }
                    break;
                // Camera result: the camera already wrote to tempPhotoFile through EXTRA_OUTPUT,
                // so there is nothing to copy before cropping.
                case 2:
                    try {
                        launchCropper();
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        // A null path is treated as a crop that produced no image, and nothing
                        // further happens.
                        String path = data.getStringExtra("image-path");
                        if (path != null) {
                            // The cropped photo is handed to SecondActivity through the static
                            // Utils.photoBitmap, so it must be decoded before tempPhotoFile is
                            // deleted on the next step.
                            Utils.photoBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
                            try {
                                // A failed delete is ignored; tempPhotoFile keeps its path, so the
                                // next capture or pick overwrites the same file.
                                tempPhotoFile.delete();
                            } catch (Exception e) {
                            }
                            // Reached only after the bitmap is decoded, so the next screen sees
                            // the new photo in Utils.photoBitmap.
                            startActivity(new Intent(MainActivity.this, SecondActivity.class));
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        try {
                            Log.e("rk", e.getMessage());
                        } catch (Exception e1) {
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
