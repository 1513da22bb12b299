package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the editor's photo with one finger and zooms it with two. Every change is applied to
 * SecondActivity.photoBorder too: its bitmap has the photo's pixel size, so the same matrix keeps
 * the border on the photo.
 */
public class PhotoTouchListener implements View.OnTouchListener {

    /**
     * One matrix serves both the photo and the border, so they can never drift apart.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public PhotoTouchListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed: a factor
                // of 1.1 at (100, 100) leaves that point where it is.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView photo = (ImageView) v;
        // The first touch takes over the photo's fitted placement, so it starts from what shows.
        if (photo.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(photo.getImageMatrix());
            photo.setScaleType(ImageView.ScaleType.MATRIX);
            // An ImageView uses its image matrix only in MATRIX scale type, so without this the
            // border would ignore the matrix.
            SecondActivity.photoBorder.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // The detector sees every event before the switch, so a pinch's moves reach onScale.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With two fingers down, moves only scale; translating as well would make the
                // photo jump.
                if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                // fall through: the next move starts from here
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays down goes on dragging from where it is
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                // Without this, the next one-finger move would jump by the gap between the two
                // fingers.
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
        }
        // This runs on DOWN and UP too; on those events the matrix is unchanged.
        photo.setImageMatrix(matrix);
        SecondActivity.photoBorder.setImageMatrix(matrix);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
