/*
 * Shows the user's photo under a chosen decorative frame, with a border overlay and a caption that
 * can be dragged, and lets the user change the photo, the frame or the caption, then save.
 * onCreate reads the photo bitmap and frame index held in Utils, scales the border to the photo's
 * size and connects each button to its dialog. A new photo comes from the camera or gallery into
 * MainActivity.tempPhotoFile, goes to CropImage, and returns in onActivityResult, which reloads
 * Utils.photoBitmap and rescales the border. The caption's text, font, size and the static
 * textColor are kept in fields, so each text dialog starts from the last choice. Saving captures
 * totalFrame into Utils.resultBitmap and then opens ThirdActivity.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cropimage.CropImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SecondActivity extends Activity {

    private FrameLayout totalFrame;
    private ImageView photoView, frameView;
    /**
     * Public and static, so other classes can reach the border overlay; the code here makes it
     * visible once a photo is shown.
     */
    public static ImageView photoBorder;
    private ImageView changePhotoButton, changeFrameButton, addTextButton, saveButton;

    /**
     * Decoded once from a resource, then replaced by a copy scaled to each new photo's width and
     * height so it lines up with the photo.
     */
    private Bitmap borderBitmap;

    private Dialog photoDialog;

    private Dialog frameDialog;

    private Dialog fontDialog, sizeDialog;
    private Dialog textDialog;

    private List<Typeface> fonts;
    /**
     * Static so the color-picker callback and every text dialog share the current color; onCreate
     * resets it to red.
     */
    public static int textColor;

    private EditText textInput;
    private TextView textView;
    /**
     * Distance from the finger's raw screen position to the caption's margins at touch-down, so a
     * drag moves the caption without making it jump under the finger.
     */
    private int dragOffsetX, dragOffsetY;
    private RelativeLayout textLayout;
    private String text = "Apps";
    private String[] fontNames;
    /**
     * Indexes both fonts and fontNames, which the font loop fills at the same positions.
     */
    private int fontIndex = 0;
    private String[] sizeValues;
    /**
     * Index 2 selects "20" from sizeValues as the starting text size.
     */
    private int sizeIndex = 2;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_second);

            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template").build();
            adView.loadAd(adRequest);

            totalFrame = (FrameLayout) findViewById(R.id.totalframe);
            photoView = (ImageView) findViewById(R.id.photo);
            frameView = (ImageView) findViewById(R.id.frame);
            photoBorder = (ImageView) findViewById(R.id.photoborder);
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photoborder);
            // The border is scaled to the photo's exact pixel size; for an 800x600 photo it
            // becomes 800x600, so it overlays the photo exactly.
            if (Utils.photoBitmap != null) {
                borderBitmap = Bitmap.createScaledBitmap(borderBitmap, Utils.photoBitmap.getWidth(), Utils.photoBitmap.getHeight(), true);
                photoBorder.setImageBitmap(borderBitmap);
                photoView.setImageBitmap(Utils.photoBitmap);
                photoBorder.setVisibility(View.VISIBLE);
            } else {
                // With no photo in Utils there is nothing to frame, so the activity is closed.
                finish();
            }
            textColor = Color.RED;
            // Fonts
            fonts = new ArrayList<Typeface>();
            // Each file in the system font directory adds its name and its Typeface at the same
            // index. If the directory cannot be listed, listFiles returns null and the length
            // access throws; the empty catch then leaves fonts empty and fontNames null.
            try {
                File[] files = new File("/system/fonts").listFiles();
                fontNames = new String[files.length];
                for (int count = 0; count < files.length; count++) {
                    fontNames[count] = files[count].getName();
                    fonts.add(Typeface.createFromFile(files[count]));
                }
            } catch (Exception e) {

            }

            // Text Sizes
            sizeValues = new String[]{"10", "15", "20", "25", "30", "35", "40",
                    "45", "50", "55", "60", "65", "70", "75", "80", "85", "90"};

            textLayout = (RelativeLayout) findViewById(R.id.textrellayout);
            textView = new TextView(this);
            // The caption starts 200 px from the left and top. The negative right and bottom
            // margins, set again on every move, let the wrap_content view reach past the layout's
            // edges, so it is not shrunk when dragged toward the right or bottom.
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 200;
            lp.topMargin = 200;
            lp.bottomMargin = -250;
            lp.rightMargin = -250;
            textView.setLayoutParams(lp);

            textLayout.addView(textView);

            // ---------ontouch------------

            textView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    try {

                        // Raw screen coordinates are used because getX/getY are relative to the
                        // caption, which moves during the drag.
                        final int X = (int) event.getRawX();
                        final int Y = (int) event.getRawY();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
                                .getLayoutParams();
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // Worked example: touch at raw (350, 420) with margins (200, 200)
                                // gives an offset of (150, 220); a move to (400, 500) then sets
                                // the margins to (250, 280).
                                dragOffsetX = X - lp.leftMargin;
                                dragOffsetY = Y - lp.topMargin;
                                break;

                            case MotionEvent.ACTION_MOVE:
                                lp.leftMargin = X - dragOffsetX;
                                lp.topMargin = Y - dragOffsetY;
                                lp.rightMargin = -250;
                                lp.bottomMargin = -250;
                                v.setLayoutParams(lp);
                                break;

                            case MotionEvent.ACTION_UP:
                                // The offsets are recomputed on lift, but the next ACTION_DOWN
                                // overwrites them before any move uses them.
                                dragOffsetX = X - lp.leftMargin;
                                dragOffsetY = Y - lp.topMargin;
                                break;
                        }
                        textLayout.invalidate();

                    } catch (Exception e) {
                    }
                    // Returning true claims the whole gesture, so the ACTION_MOVE and ACTION_UP
                    // events keep coming to this listener.
                    return true;
                }
            });

            // Shows the frame chosen before this screen, as Utils.frameIndex within Utils.frames.
            frameView.setBackgroundResource(Utils.frames[Utils.frameIndex]);

            photoView.setOnTouchListener(new PhotoTouchListener(SecondActivity.this));

            changePhotoButton = (ImageView) findViewById(R.id.changephoto);
            changeFrameButton = (ImageView) findViewById(R.id.changeframe);
            addTextButton = (ImageView) findViewById(R.id.addtext);
            saveButton = (ImageView) findViewById(R.id.save);

            changePhotoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        showPhotoDialog();
                    } catch (Exception e) {
                    }
                }
            });

            changeFrameButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        showFrameDialog();

                    } catch (Exception e) {
                    }
                }
            });

            addTextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        showTextDialog();
                    } catch (Exception e) {
                    }
                }
            });
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The drawing cache of totalFrame renders the photo, border, frame and caption
                    // as one bitmap. Utils.resultBitmap passes it to ThirdActivity.
                    totalFrame.setDrawingCacheEnabled(true);
                    Utils.resultBitmap = totalFrame.getDrawingCache();
                    Intent intent = new Intent(SecondActivity.this,
                            ThirdActivity.class);
                    startActivity(intent);

                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        try {
            // adView stays null if onCreate threw before assigning it, so each lifecycle method
            // checks it first.
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {

        }
        super.onResume();
    }

    @Override
    public void onPause() {

        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Supplies one grid cell per entry in Utils.frames. Tapping a cell stores its position in
     * Utils.frameIndex, shows that frame on frameView and closes frameDialog, so frameDialog must
     * be built before the grid is shown.
     */
    public class FrameGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * A single holder is shared by all cells; getView uses it only while it sets up the
         * current cell.
         */
        private ViewHolder holder;

        public FrameGridAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
        }

        @Override
        public int getCount() {

            return Utils.frames.length;
        }

        @Override
        public Object getItem(int position) {

            return Utils.frames[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            try {
                // A new cell is inflated on every call and convertView is not reused. If inflation
                // fails, the recycled view, which may be null, is returned as it is.
                view = inflater.inflate(R.layout.griditem, null);
            } catch (Exception e) {
                return convertView;
            }
            try {
                holder.imageView = (ImageView) view
                        .findViewById(R.id.image);

                // The cell is 40% of the screen width with a 1.8:1 aspect; for a screen 1080 px
                // wide the cell is 432 x 240.
                int width = (int) (MainActivity.screenWidth / 2.5);
                int height = (int) (width / 1.8);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        width, height);
                params.leftMargin = 5;
                params.rightMargin = 5;
                params.topMargin = 5;
                params.bottomMargin = 5;
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                holder.imageView.setLayoutParams(params);

                holder.imageView.setImageResource(Utils.frames[position]);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Utils.frameIndex = position;
                        frameView.setBackgroundResource(Utils.frames[Utils.frameIndex]);
                        frameDialog.dismiss();
                    }
                });
            } catch (Exception e) {
            }
            return view;
        }
    }

    // ------ViewHolder class-------

    public class ViewHolder {

        private ImageView imageView;

    }

    /**
     * Builds a new dialog on each call and previews the current text, font, size and color both in
     * the input and in the caption on the photo. Font, size and color changes apply to both at
     * once, but typed text reaches the caption only through Save. The dialog cannot be cancelled,
     * and in this code only Save dismisses it.
     */
    protected void showTextDialog() {
        try {
            textDialog = new Dialog(SecondActivity.this);
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            textDialog.setContentView(R.layout.dialogtext);
            textDialog.setCancelable(false);
            textDialog.show();
            textInput = (EditText) textDialog.findViewById(R.id.yourtext);
            Button textFont = (Button) textDialog.findViewById(R.id.textfont);
            Button textSize = (Button) textDialog.findViewById(R.id.textsize);
            Button textColor = (Button) textDialog.findViewById(R.id.textcolor);
            Button textSave = (Button) textDialog.findViewById(R.id.textsave);

            textInput.setText(text);
            // fonts can be empty when font loading failed; the default typeface then stays.
            if (fonts != null && fonts.size() > fontIndex) {
                textInput.setTypeface(fonts.get(fontIndex));
            }
            // Sizes are stored as strings and parsed here; setTextSize(float) takes scaled pixels.
            textInput.setTextSize(Float.parseFloat(sizeValues[sizeIndex]));
            textInput.setTextColor(SecondActivity.textColor);

            textView.setText(text);
            if (fonts != null && fonts.size() > fontIndex) {
                textView.setTypeface(fonts.get(fontIndex));
            }
            textView.setTextSize(Float.parseFloat(sizeValues[sizeIndex]));
            textView.setTextColor(SecondActivity.textColor);

            textFont.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // A new list dialog is built on each tap. The row position picks from
                        // fonts, whose order matches fontNames.
                        fontDialog = new Dialog(SecondActivity.this);
                        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        fontDialog.setContentView(R.layout.fontsdialoglayout);
                        fontDialog.show();

                        ListView fontList = (ListView) fontDialog
                                .findViewById(R.id.fontslist);
                        fontList.setAdapter(new FontListAdapter());
                        fontList.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                fontIndex = position;
                                if (fonts != null && fonts.size() > fontIndex) {
                                    textInput.setTypeface(fonts.get(fontIndex));
                                    textView.setTypeface(fonts.get(fontIndex));
                                }
                                fontDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
            textSize.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        sizeDialog = new Dialog(SecondActivity.this);
                        sizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The size picker reuses the font list layout with a different adapter.
                        sizeDialog.setContentView(R.layout.fontsdialoglayout);
                        sizeDialog.show();

                        ListView sizeList = (ListView) sizeDialog
                                .findViewById(R.id.fontslist);
                        sizeList.setAdapter(new SizeListAdapter());
                        sizeList.setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // The size list's position maps directly to sizeValues, so
                                // position 4 gives "30".
                                sizeIndex = position;
                                textInput.setTextSize(Float
                                        .parseFloat(sizeValues[sizeIndex]));
                                textView.setTextSize(Float
                                        .parseFloat(sizeValues[sizeIndex]));
                                sizeDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
            textColor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        showColorDialog();
                    } catch (Exception e) {
                    }
                }
            });
            textSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Surrounding whitespace is trimmed, so an input of spaces only leaves an
                        // empty caption.
                        text = textInput.getText().toString().trim();
                        textView.setText(text);
                        textDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Each row shows a font's file name drawn in that font, relying on fontNames and fonts holding
     * the same entries at the same indices.
     */
    class FontListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is needed: the click listeners act on the row position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.list, parent,
                    false);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(fontNames[pos]);
            title.setTypeface(fonts.get(pos));
            return view;
        }
    }

    /**
     * One row for each entry in sizeValues, showing the size number as text.
     */
    class SizeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sizeValues.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.list, parent,
                    false);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(sizeValues[pos]);
            return view;
        }
    }

    /**
     * The picker opens on the current shared color. OK stores the new color in the static field
     * and applies it to both the input and the caption; Cancel changes nothing.
     */
    private void showColorDialog() {
        ColorPickerDialog dlg = new ColorPickerDialog(SecondActivity.this,
                SecondActivity.textColor, new ColorPickerDialog.OnColorPickedListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {
            }

            @Override
            public void onOk(ColorPickerDialog dialog, int color) {
                SecondActivity.textColor = color;
                textInput.setTextColor(color);
                textView.setTextColor(color);
            }
        });

        dlg.show();
    }

    /**
     * Stores the dialog in frameDialog before the adapter is created, because the grid cells
     * dismiss it through that field.
     */
    protected void showFrameDialog() {
        try {
            frameDialog = new Dialog(SecondActivity.this);
            frameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            frameDialog.setContentView(R.layout.grid_layout);
            frameDialog.show();
            GridView gridView = (GridView) frameDialog
                    .findViewById(R.id.gridview);
            gridView.setAdapter(new FrameGridAdapter(SecondActivity.this));

        } catch (Exception e) {
        }
    }

    /**
     * The camera button sends request 2 and the gallery button sends request 1; onActivityResult
     * routes both to cropPhoto.
     */
    protected void showPhotoDialog() {
        try {
            photoDialog = new Dialog(SecondActivity.this);
            photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            photoDialog.setContentView(R.layout.photodialog);
            photoDialog.show();
            Button camera = (Button) photoDialog.findViewById(R.id.camera);
            Button gallery = (Button) photoDialog.findViewById(R.id.gallery);

            camera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            Uri imageCaptureUri = null;
                            String state = Environment.getExternalStorageState();
                            // Both branches point the capture at MainActivity.tempPhotoFile, the
                            // file that cropPhoto later reads.
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                imageCaptureUri = Uri
                                        .fromFile(MainActivity.tempPhotoFile);
                            } else {
                                try {
                                    imageCaptureUri = Uri
                                            .fromFile(MainActivity.tempPhotoFile);
                                } catch (Exception e) {
                                }
                            }

                            // With EXTRA_OUTPUT set, the camera app writes the full image into the
                            // temp file rather than returning only a thumbnail.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    imageCaptureUri);
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, 2);
                        } catch (ActivityNotFoundException e) {
                        }
                        // The chooser is closed even when no camera app handles the intent,
                        // because that exception is caught above this line.
                        photoDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });

            gallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent photoPickerIntent = new Intent(
                                Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, 1);
                        photoDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends the temp photo's path to CropImage with aspectX and aspectY both 1 for a square crop.
     * The result returns as request 3.
     */
    private void cropPhoto() {
        try {
            Intent intent = new Intent(SecondActivity.this, CropImage.class);
            intent.putExtra("image-path", MainActivity.tempPhotoFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and in that case super.onActivityResult is not
        // called.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // A gallery result is only a content URI, so its bytes are copied into the temp file;
            // the crop then always works on the same file path.
            case 1:
                try {

                    InputStream inputStream = getContentResolver()
                            .openInputStream(data.getData());

                    FileOutputStream fileOutputStream = new FileOutputStream(
                            MainActivity.tempPhotoFile);
                    if (!MainActivity.tempPhotoFile.exists()) {
                        MainActivity.tempPhotoFile.createNewFile();
                    }
                    Utils.copyStream(inputStream, fileOutputStream);
                    // copyStream closes both streams, so the crop starts on the fully written file.
                    cropPhoto();
                } catch (Exception e) {
                }

                break;
            // The camera has already written to the temp file through EXTRA_OUTPUT, so cropping
            // can start directly.
            case 2:
                try {
                    cropPhoto();
                } catch (Exception e) {
                }

                break;

            case 3:
                try {
                    // A non-null "image-path" extra is treated as a completed crop, but the bitmap
                    // is read from MainActivity.tempPhotoFile.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {

                        // If the file cannot be decoded, decodeFile returns null and the scaling
                        // below throws; the catch then leaves the previous images on screen.
                        Utils.photoBitmap = BitmapFactory.decodeFile(MainActivity.tempPhotoFile.getAbsolutePath());

                        borderBitmap = Bitmap.createScaledBitmap(borderBitmap, Utils.photoBitmap.getWidth(), Utils.photoBitmap.getHeight(), true);
                        photoBorder.setImageBitmap(borderBitmap);
                        photoView.setImageBitmap(Utils.photoBitmap);
                        photoBorder.setVisibility(View.VISIBLE);
                        if (Utils.photoBitmap != null) {
                            photoView.setImageBitmap(Utils.photoBitmap);
                        }
                    } else {
                        // Returning here skips super.onActivityResult for a crop that came back
                        // without a path.
                        return;
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
        // Reached after a handled request or an unknown request code, so the superclass still sees
        // every successful result.
        super.onActivityResult(requestCode, resultCode, data);

    }

}
