/*
 * Extends RoundImageView by supplying a circle as the mask shape and, after the masked picture is
 * drawn, an optional white ring along the circle's edge. The radius is half the shorter side of
 * the bounds, so a non-square view gets a circle centred in it.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Round avatar: the picture is cropped to the largest centred circle, optionally with a white
 * ring around it.
 */
public class CircleImageView extends RoundImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Stroke style draws only the outline; the width is 2 dp.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean whiteCircle;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Fills the circle unless the layout asks for another scale type.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    /**
     * true draws a white ring around the avatar.
     */
    public void setWhiteCircle(boolean whiteCircle) {
        this.whiteCircle = whiteCircle;
        invalidate();
    }

    @Override
    protected void drawMask(Canvas canvas, RectF bounds, Paint paint) {
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius(bounds), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (whiteCircle) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                    radius(bounds) - ringPaint.getStrokeWidth() / 2, ringPaint);
        }
    }

    private static float radius(RectF bounds) {
        // Half the shorter side, so a 100 by 80 rectangle gives 40.
        return Math.min(bounds.width(), bounds.height()) / 2f;
    }
}
