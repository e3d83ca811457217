/*
 * Paints a filled red circle behind the view's own white, centred text. It does this by drawing
 * the circle before TextView's normal drawing.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red dot with a white count, e.g. the number of goods in the cart.
 */
public class TipMessageView extends TextView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipMessageView(Context context) {
        this(context, null);
    }

    public TipMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super.onDraw so the count lands on top of it. Its diameter is
        // the shorter side, so a wide view gets a centred circle rather than an oval.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, dotPaint);
        super.onDraw(canvas);
    }
}
