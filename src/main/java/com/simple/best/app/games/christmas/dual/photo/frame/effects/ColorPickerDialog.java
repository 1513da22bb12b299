/*
 * Builds a dialog with a colour swatch above three sliders that run from 0 to 255, one slider per
 * channel. Any slider change repaints the swatch from all three channels through getColor. The
 * listener hears each way the dialog closes: onOk with the current colour for OK, and onCancel for
 * the Cancel button or for a cancel by Back.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with red, green and blue sliders that start at the given colour; a swatch shows
 * the colour chosen. OK hands it to the listener; Cancel or Back cancels.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorPickedListener {
        void onCancel(ColorPickerDialog dialog);

        void onOk(ColorPickerDialog dialog, int color);
    }

    /**
     * The sliders are added in red, green, blue order, and each one's progress is that channel's
     * value.
     */
    private SeekBar red, green, blue;
    private View swatch;

    public ColorPickerDialog(Context context, int initialColor, final OnColorPickedListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        // The swatch fills the width and is 80 pixels tall.
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 80);
        red = addSlider(layout, Color.red(initialColor));
        green = addSlider(layout, Color.green(initialColor));
        blue = addSlider(layout, Color.blue(initialColor));
        // The swatch is painted here only after all three sliders exist, because getColor reads
        // every one of them.
        swatch.setBackgroundColor(getColor());
        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOk(ColorPickerDialog.this, getColor());
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel(ColorPickerDialog.this);
            }
        });
        // Back cancels the dialog instead of pressing a button, so onCancel is reported here as
        // well.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel(ColorPickerDialog.this);
            }
        });
    }

    private SeekBar addSlider(LinearLayout layout, int value) {
        SeekBar slider = new SeekBar(getContext());
        // A maximum of 255 matches one channel, so an initial 0xFF3366 starts the sliders at 255,
        // 51 and 102.
        slider.setMax(255);
        slider.setProgress(value);
        // The listener is attached after setProgress, so setting the starting value calls no
        // getColor while the later sliders are still null.
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                swatch.setBackgroundColor(getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(slider);
        return slider;
    }

    private int getColor() {
        // Color.rgb always gives full alpha, so any alpha in the initial colour is lost.
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }
}
