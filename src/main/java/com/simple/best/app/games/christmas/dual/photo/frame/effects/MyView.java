/*
 * Lets the user paint glowing finger strokes into an offscreen bitmap that the view shows as its
 * content. Down, move and up touch events run startStroke, continueStroke and endStroke in that
 * order. These build two paths from the touch points and draw them into the bitmap with a sharp
 * core paint (strokePaint) and a mask-filtered glow paint (blurPaint). The static
 * ThirdActivity.effectIndex is read by continueStroke, endStroke and onDraw. It chooses how the
 * paths are built, which path each paint draws, their layering, and whether the path restarts
 * after each segment. Public methods change stroke widths, switch both paints to erasing, or
 * rebuild the paints.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyView extends View {

	/**
	 * Minimum movement in pixels, along either axis, from the last accepted point before a move
	 * extends the stroke. Rejected moves leave lastX and lastY unchanged, so small steps add up:
	 * two 2-pixel moves to the right are accepted at the second, which is 4 away.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * Holds everything painted so far; onSizeChanged replaces it with a blank view-sized bitmap,
	 * so earlier drawing is lost on a resize.
	 */
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private Paint bitmapPaint;

	/**
	 * Current stroke; drawn with strokePaint in every effect that draws, and with blurPaint in
	 * effects 0, 2 and 5 to 8.
	 */
	private Path path;

    private Paint strokePaint,blurPaint;
	/**
	 * Last accepted touch point; each new curve segment is built from it.
	 */
	private float lastX;
	private float lastY;

	/**
	 * The first and last entries are the same red, so wrapping from index 6 to 0 shows red twice
	 * in a row.
	 */
	private int colors[];
	/**
	 * Persists across strokes and effect changes, advancing once per accepted move.
	 */
	int colorIndex = 0;
	/**
	 * Counts every move event, including those under TOUCH_TOLERANCE.
	 */
	int moveCount = 0;
	Context context;


    public MaskFilter blurFilter;
    private MaskFilter embossFilter;
    /**
     * Follows the same curve as path; effects 1 and 3 reset it after each accepted move, so
     * blurPaint draws only the newest piece while path keeps the whole stroke.
     */
    private Path altPath;


    /**
     * Each constructor calls initPaints, so paints and paths exist however the view is created;
     * layout inflation uses the AttributeSet constructor.
     */
    public MyView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

    public MyView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public MyView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
   }

    /**
     * Must run before any touch or draw. strokePaint is a 5-pixel white core; blurPaint is a
     * 10-pixel stroke with a 10-pixel blur and no color, so it draws in Paint's default black
     * until the first accepted move sets one.
     */
    private void initPaints(){
		colors = new int[7];
		colors[0] = Color.RED;
		colors[1] = 0xffff00ff;
		colors[2] = Color.BLUE;
		colors[3] = Color.CYAN;
		colors[4] = Color.GREEN;
		colors[5] = Color.YELLOW;
		colors[6] = Color.RED;

		// paint for stroke
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(5);
		strokePaint.setColor(Color.WHITE);


		// bluring paint
		 blurPaint = new Paint();
		 blurPaint.setAntiAlias(true);
		 blurPaint.setDither(true);
		 blurPaint.setStyle(Paint.Style.STROKE);
		 blurPaint.setStrokeJoin(Paint.Join.ROUND);
		 blurPaint.setStrokeCap(Paint.Cap.ROUND);
		 blurPaint.setStrokeWidth(10);
		 blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));

		 // these effects are used in other brushes
		 embossFilter = new EmbossMaskFilter(
 		   new float[] { 1, 1, 1 },
 		  0.4f,  6, 3.5f);
		 blurFilter = new BlurMaskFilter(8, Blur.NORMAL);

		 path = new Path();
		 altPath = new Path();

	     // this Paint is used to draw bitmap
		 bitmapPaint = new Paint(Paint.DITHER_FLAG);

		 }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// we create a bitmap with the size of the view
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// create a canvas to use the bitmap
		bitmapCanvas = new Canvas(bitmap);


	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The paths below go into bitmapCanvas, not canvas, so they reach the screen on the next
		// draw. A path that is not reset gets its glow laid down again on each frame.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

		// depending on selected brush,...
        if (ThirdActivity.effectIndex == 5 || ThirdActivity.effectIndex == 7 || ThirdActivity.effectIndex == 8) {

        	bitmapCanvas.drawPath(path, strokePaint);
        	bitmapCanvas.drawPath(path, blurPaint);


        } else if (ThirdActivity.effectIndex == 0 || ThirdActivity.effectIndex == 2) {


        	bitmapCanvas.drawPath(path, blurPaint);
        	bitmapCanvas.drawPath(path, strokePaint);


        } else if (ThirdActivity.effectIndex == 1 || ThirdActivity.effectIndex == 3) {

        	// In effects 1 and 3 altPath carries the glow and path the core.
        	bitmapCanvas.drawPath(altPath, blurPaint);
        	bitmapCanvas.drawPath(path, strokePaint);

        }

	}


	/**
	 * Setting lastX and lastY here makes the first tolerance check measure from the touch-down
	 * point.
	 */
	private void startStroke(float x, float y) {
		path.reset();
		altPath.reset();
		path.moveTo(x, y);
		altPath.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	private void continueStroke(float x, float y) {

		moveCount++;
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);



		// Example: from (100,100), a move to (102,105) passes on dy=5 and adds a curve ending at
		// the midpoint (101,102.5); lastX and lastY then become (102,105).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// used when using a standard Path
			// quadTo() adds a quadratic bezier from the last point,
			// approaching control point (x1,y1), and ending at (x2,y2).

			path.quadTo(lastX, lastY, (lastX+x)/2, (lastY+y)/2);
			
			altPath.quadTo(lastX, lastY, (lastX+x)/2, (lastY+y)/2);

			lastX = x;
			lastY = y;

             
             // this is a trick to draw non-connected bezier curves.
             if (ThirdActivity.effectIndex ==2) {
                     // lastX and lastY already equal x and y here, so this starts a new contour at
                     // (0,0).
                     path.moveTo((lastX-x), (lastY-y));

                     altPath.lineTo(lastX, lastY);
             } else if(ThirdActivity.effectIndex == 3) {

                     // Effect 3 adds a zero-length segment at the touch point to both paths.
                     path.moveTo(lastX, lastY);

                     path.lineTo(lastX, lastY);

                     altPath.moveTo(lastX, lastY);

                     altPath.lineTo(lastX, lastY);
             } else {
                     // Joins the curve's midpoint end to the actual touch point.
                     path.lineTo(lastX, lastY);

                     altPath.lineTo(lastX, lastY);

             }

             // depending on currently selected brush...
             if (ThirdActivity.effectIndex == 0) {

             	// Effect 0 never resets path during a stroke, so each accepted move redraws the
             	// whole stroke in the new glow color, under the white core.
             	bitmapCanvas.drawPath(path, blurPaint);
             	bitmapCanvas.drawPath(path, strokePaint);

             	// Starting from 0 the first move uses index 1; index 6 or above wraps to 0.
             	if (colorIndex >= colors.length - 1)
             		colorIndex = 0;
             	else
             		colorIndex++;
             	blurPaint.setColor(colors[colorIndex]);
             	// Effects 0 to 3 replace the mask filter on every accepted move, so an emboss or
             	// missing mask from a restore method lasts only until then.
             	blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));
             	 // Starts a new contour here so later segments are not joined to the previous one.
             	 path.moveTo(lastX, lastY);

             } else if (ThirdActivity.effectIndex == 1) {

                 // Effect 1 draws only the newest piece of glow, then the whole core on top.
                 bitmapCanvas.drawPath(altPath, blurPaint);

                 bitmapCanvas.drawPath(path, strokePaint);

                 if (colorIndex >= colors.length - 1)
                         colorIndex = 0;
                 else
                        colorIndex++;

                 blurPaint.setColor(colors[colorIndex]);

                 blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));
                 altPath.reset();
                 altPath.moveTo(lastX, lastY);


             } else if (ThirdActivity.effectIndex == 2) {

                 // Same drawing as effect 0; the difference lies in the contour moves made above.
                 bitmapCanvas.drawPath(path, blurPaint);

                 bitmapCanvas.drawPath(path, strokePaint);

                 if (colorIndex >= colors.length - 1)
                         colorIndex = 0;
                 else
                        colorIndex++;

                 blurPaint.setColor(colors[colorIndex]);

                 blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));

                 path.moveTo(lastX,lastY);

             } else if (ThirdActivity.effectIndex == 3) {

                 // Like effect 1; path also starts a new contour.
                 bitmapCanvas.drawPath(altPath, blurPaint);

                 bitmapCanvas.drawPath(path, strokePaint);

                 if (colorIndex >= colors.length - 1)
                         colorIndex = 0;
                 else
                        colorIndex++;

                 blurPaint.setColor(colors[colorIndex]);

                 blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));
                 path.moveTo(lastX, lastY);
                 altPath.reset();
                 altPath.moveTo(lastX, lastY);

             } else if (ThirdActivity.effectIndex == 5) {

                 // Effect 5 draws the glow over the core, then resets path so only the newest
                 // segment is drawn and each segment keeps its own glow color.
                 bitmapCanvas.drawPath(path, strokePaint);

                 bitmapCanvas.drawPath(path, blurPaint);

                 if (colorIndex >= colors.length - 1)
                         colorIndex = 0;
                 else
                        colorIndex++;

                 blurPaint.setColor(colors[colorIndex]);

                 path.reset();
                 path.moveTo(lastX, lastY);

             } else if (ThirdActivity.effectIndex == 6) {

            	 // Same as effect 5, but onDraw and endStroke do not draw for effect 6.
            	 bitmapCanvas.drawPath(path, strokePaint);

            	 bitmapCanvas.drawPath(path, blurPaint);

            	 if (colorIndex >= colors.length - 1)
            		 colorIndex = 0;
            	 else
            		colorIndex++;

            	 blurPaint.setColor(colors[colorIndex]);

            	 path.reset();
            	 path.moveTo(lastX,lastY);

            	 } else if (ThirdActivity.effectIndex == 7) {

            		 // Effects 7 and 8 give both paints the new color and never reset path, so the
            		 // whole stroke is redrawn in one color per move.
            		 bitmapCanvas.drawPath(path, strokePaint);

            		 bitmapCanvas.drawPath(path, blurPaint);

            		 if (colorIndex >= colors.length - 1)
            			 colorIndex = 0;
            		 else
            			colorIndex++;

            		 strokePaint.setColor(colors[colorIndex]);
            		 blurPaint.setColor(colors[colorIndex]);

            		 } else if (ThirdActivity.effectIndex == 8) {

						 bitmapCanvas.drawPath(path, strokePaint);

						 bitmapCanvas.drawPath(path, blurPaint);

						 if (colorIndex >= colors.length - 1)
							 colorIndex = 0;
						 else
							 colorIndex++;

						 strokePaint.setColor(colors[colorIndex]);
						 blurPaint.setColor(colors[colorIndex]);

					 }

		}
	}

	/**
	 * The final lineTo goes to the last accepted point, so touch movement under the tolerance at
	 * the end is dropped.
	 */
	private void endStroke() {

		 path.lineTo(lastX, lastY);

		 altPath.lineTo(lastX, lastY);

		 if (ThirdActivity.effectIndex == 5 || ThirdActivity.effectIndex == 7 || ThirdActivity.effectIndex == 8) {

         	bitmapCanvas.drawPath(path, strokePaint);
         	bitmapCanvas.drawPath(path, blurPaint);


         } else if (ThirdActivity.effectIndex == 0 || ThirdActivity.effectIndex == 2) {
            bitmapCanvas.drawPath(path, blurPaint);
            bitmapCanvas.drawPath(path, strokePaint);

         } else if (ThirdActivity.effectIndex == 1 || ThirdActivity.effectIndex == 3) {

         	bitmapCanvas.drawPath(altPath, blurPaint);
         	bitmapCanvas.drawPath(path, strokePaint);
         }


		 // Resetting after the final draw keeps the onDraw that follows the invalidate from adding
		 // this stroke again.
		 path.reset();

		 altPath.reset();

		 }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// getAction is compared without masking, so pointer-index bits from extra fingers make an
		// event match no case.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			endStroke();
			invalidate();
			break;
		}
		// Returning true for ACTION_DOWN is what makes the view receive the move and up events of
		// the gesture.
		return true;
	}

	/**
	 * This sets the field blurFilter, which is not attached to either paint here. Besides the
	 * stroke width, it undoes an earlier clearStrokes on both paints, as setThinBrush does.
	 */
	public void setThickBrush() {

        strokePaint.setXfermode(null);
        strokePaint.setAlpha(0xFF);
        blurFilter = new BlurMaskFilter(28, Blur.NORMAL);

        // Only strokePaint's width changes; blurPaint keeps whatever width it last had.
        strokePaint.setStrokeWidth(32);

        blurPaint.setXfermode(null);
        blurPaint.setAlpha(0xFF);

}

/**
 * Gives blurPaint a 20-pixel width, wider than the 12-pixel core, and undoes an earlier
 * clearStrokes on both paints.
 */
public void setThinBrush() {
        strokePaint.setXfermode(null);
        strokePaint.setAlpha(0xFF);
        blurFilter = new BlurMaskFilter(8, Blur.NORMAL);

        strokePaint.setStrokeWidth(12);

blurPaint.setXfermode(null);
       blurPaint.setAlpha(0xFF);
       blurFilter = new BlurMaskFilter(8, Blur.NORMAL);

       blurPaint.setStrokeWidth(20);

}

	/**
	 * Replaces both paints with new objects set up as in initPaints, dropping widths, cycled
	 * colors and the erase mode. The glow is black until the next accepted move; nothing happens
	 * when visible is false.
	 */
	public void restoreStrokes( boolean visible) {
		 if (visible) {

			 strokePaint = new Paint();
	         strokePaint.setAntiAlias(true);
	         strokePaint.setDither(true);
	strokePaint.setStyle(Paint.Style.STROKE);
	         strokePaint.setStrokeJoin(Paint.Join.ROUND);
	strokePaint.setStrokeCap(Paint.Cap.ROUND);

	strokePaint.setStrokeWidth(5);
	         strokePaint.setColor(Color.WHITE);

	           blurPaint = new Paint();
	           blurPaint.setAntiAlias(true);
	           blurPaint.setDither(true);
	          blurPaint.setStyle(Paint.Style.STROKE);
	          blurPaint.setStrokeJoin(Paint.Join.ROUND);
	          blurPaint.setStrokeCap(Paint.Cap.ROUND);
	          blurPaint.setStrokeWidth(10);
	          blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));

	  }
	 }

	/**
	 * Same result as restoreStrokes.
	 */
	public void restoreBlurredStrokes(  boolean visible) {
	 if (visible) {

		 strokePaint = new Paint();
	     strokePaint.setAntiAlias(true);
	     strokePaint.setDither(true);
         strokePaint.setStyle(Paint.Style.STROKE);
	    strokePaint.setStrokeJoin(Paint.Join.ROUND);
	     strokePaint.setStrokeCap(Paint.Cap.ROUND);
	     strokePaint.setStrokeWidth(5);
	     strokePaint.setColor(Color.WHITE);

	     blurPaint = new Paint();
	     blurPaint.setAntiAlias(true);
	blurPaint.setDither(true);
	blurPaint.setStyle(Paint.Style.STROKE);
	blurPaint.setStrokeJoin(Paint.Join.ROUND);
	blurPaint.setStrokeCap(Paint.Cap.ROUND);
	     blurPaint.setStrokeWidth(10);
	     blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));

	  }
	 }

	/**
	 * When visible, acts as restoreStrokes.
	 */
	public void restoreStrokesAndGlow(  boolean visible) {
		 if (visible) {

			 strokePaint = new Paint();
	         strokePaint.setAntiAlias(true);
	         strokePaint.setDither(true);
	         strokePaint.setStyle(Paint.Style.STROKE);
	         strokePaint.setStrokeJoin(Paint.Join.ROUND);
	         strokePaint.setStrokeCap(Paint.Cap.ROUND);
	         strokePaint.setStrokeWidth(5);
	         strokePaint.setColor(Color.WHITE);

	         blurPaint = new Paint();
	         blurPaint.setAntiAlias(true);
	         blurPaint.setDither(true);
	         blurPaint.setStyle(Paint.Style.STROKE);

	         blurPaint.setStrokeJoin(Paint.Join.ROUND);
	  blurPaint.setStrokeCap(Paint.Cap.ROUND);
	         blurPaint.setStrokeWidth(10);

	        blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));
	  } else {
	          // Otherwise only blurPaint is rebuilt, without a mask filter, so the glow becomes a
	          // hard 10-pixel stroke.
	          blurPaint = new Paint();
	        blurPaint.setAntiAlias(true);
	         blurPaint.setDither(true);
	        blurPaint.setStyle(Paint.Style.STROKE);
	         blurPaint.setStrokeJoin(Paint.Join.ROUND);
	         blurPaint.setStrokeCap(Paint.Cap.ROUND);
	         blurPaint.setStrokeWidth(10);
	  }
	  }

	/**
	 * Same result as restoreStrokes.
	 */
	public void restoreStrokesWithBlur(  boolean visible) {
		 if (visible) {

			 strokePaint = new Paint();
	         strokePaint.setAntiAlias(true);
	  strokePaint.setDither(true);
	         strokePaint.setStyle(Paint.Style.STROKE);
	         strokePaint.setStrokeJoin(Paint.Join.ROUND);
	         strokePaint.setStrokeCap(Paint.Cap.ROUND);
	        strokePaint.setStrokeWidth(5);
	        strokePaint.setColor(Color.WHITE);

	        blurPaint = new Paint();
	         blurPaint.setAntiAlias(true);
	         blurPaint.setDither(true);
	         blurPaint.setStyle(Paint.Style.STROKE);
	         blurPaint.setStrokeJoin(Paint.Join.ROUND);
	         blurPaint.setStrokeCap(Paint.Cap.ROUND);
	         blurPaint.setStrokeWidth(10);
	         blurPaint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));

	  }
	 }

	/**
	 * Rebuilds only blurPaint, with no mask filter; strokePaint keeps its settings.
	 */
	public void restoreGlowPaint(  boolean visible) {
		if (visible) {
	          blurPaint = new Paint();
	         blurPaint.setAntiAlias(true);
	         blurPaint.setDither(true);
	         blurPaint.setStyle(Paint.Style.STROKE);
	         blurPaint.setStrokeJoin(Paint.Join.ROUND);
	         blurPaint.setStrokeCap(Paint.Cap.ROUND);

	         blurPaint.setStrokeWidth(10);

	  }
	 }

	/**
	 * The shared embossFilter instance is attached. In effects 0 to 3 a blur replaces it on the
	 * next accepted move.
	 */
	public void restoreEmbossedGlow(  boolean visible) {
		if (visible) {
	          blurPaint = new Paint();
	         blurPaint.setAntiAlias(true);
	         blurPaint.setDither(true);
	         blurPaint.setStyle(Paint.Style.STROKE);
	         blurPaint.setStrokeJoin(Paint.Join.ROUND);
	         blurPaint.setStrokeCap(Paint.Cap.ROUND);
	         blurPaint.setStrokeWidth(10);
	         blurPaint.setMaskFilter(embossFilter);

	  }
	 }

	/**
	 * Same result as restoreGlowPaint.
	 */
	public void restorePlainGlow(  boolean visible) {
		 if (visible) {
	          blurPaint = new Paint();
	         blurPaint.setAntiAlias(true);
	          blurPaint.setDither(true);
	          blurPaint.setStyle(Paint.Style.STROKE);
	          blurPaint.setStrokeJoin(Paint.Join.ROUND);
	          blurPaint.setStrokeCap(Paint.Cap.ROUND);
	          blurPaint.setStrokeWidth(10);

	  }
	 }

	/**
	 * Same result as restoreEmbossedGlow.
	 */
	public void restoreGlowPaintEmbossed(  boolean visible) {
		 if (visible) {
	          blurPaint = new Paint();
	          blurPaint.setAntiAlias(true);
	          blurPaint.setDither(true);
	          blurPaint.setStyle(Paint.Style.STROKE);
	          blurPaint.setStrokeJoin(Paint.Join.ROUND);
	          blurPaint.setStrokeCap(Paint.Cap.ROUND);
	          blurPaint.setStrokeWidth(10);
	          blurPaint.setMaskFilter(embossFilter);

	  }
	 }

	/**
	 * Alpha goes back to full before CLEAR is applied, and CLEAR sets every covered bitmap pixel
	 * to transparent whatever the paint color. The setters and the restore methods leave this
	 * mode.
	 */
	public void clearStrokes() {
        strokePaint.setXfermode(null);
        strokePaint.setAlpha(0xFF);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    blurPaint.setXfermode(null);
    blurPaint.setAlpha(0xFF);
    blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

}
}
