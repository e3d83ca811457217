/*
 * Draws the standard horizontal bar, then writes its whole-number percentage centred on top of it
 * on every draw.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Horizontal progress bar with its percentage written in the middle.
 */
public class MyProgressBar extends android.widget.ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.BLACK);
        // The size is 12 scaled pixels, so the text follows the user's font size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The percentage is rounded down: progress 37 of max 200 gives 3700 / 200 = 18%. A max of
        // 0 shows 0% instead of dividing by zero.
        String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // x centres the measured text width. y is the baseline, set half the text height below the
        // middle, so the glyphs sit roughly centred.
        canvas.drawText(text, (getWidth() - textBounds.width()) / 2f,
                (getHeight() + textBounds.height()) / 2f, textPaint);
    }
}
