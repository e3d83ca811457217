/*
 * Rounds an image's corners by drawing it through a mask. onDraw records the padded content area
 * in bounds, paints the mask into one off-screen layer and draws the image into a second layer
 * composited with SRC_IN. Subclasses can override drawMask to change the shape and read bounds.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to rounded corners. The picture is drawn as the image view
 * draws it (scale type included) and kept only inside the mask.
 */
public class RoundImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint();
    /**
     * The content area of the last draw.
     */
    protected final RectF bounds = new RectF();
    private final float cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is 5 dp in pixels, fixed when the view is created.
        cornerRadius = 5 * getResources().getDisplayMetrics().density;
        // SRC_IN keeps image pixels only where the layer below already has paint, that is, inside
        // the mask.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // The outer layer holds only the mask. saveCount lets both layers be popped with one
        // restore.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawMask(canvas, bounds, maskPaint);
        // This second layer is composited with imagePaint's SRC_IN when it is restored, so the
        // image drawn into it survives only over the mask.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), imagePaint);
        super.onDraw(canvas);
        // Pops the image layer onto the mask layer, then the mask layer onto the view's canvas.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws the shape the picture is kept in.
     */
    protected void drawMask(Canvas canvas, RectF bounds, Paint paint) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }
}
