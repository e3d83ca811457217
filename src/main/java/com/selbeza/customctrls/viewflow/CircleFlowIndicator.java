/*
 * Draws one dot per item in a centred row, the active dot fully white and the others at half
 * alpha. ViewFlow pushes the active index and item count through update, which asks for a new
 * layout only when the count changes and always redraws.
 */
package com.selbeza.customctrls.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per item, the current one filled.
 */
public class CircleFlowIndicator extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int active;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with screen density: a 3 dp radius and 6 dp between dots.
        radius = 3 * density;
        spacing = 6 * density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x80FFFFFF);
    }

    /**
     * Called by the ViewFlow whenever it shows another item.
     */
    public void update(int active, int count) {
        boolean resize = count != this.count;
        this.active = active;
        this.count = count;
        // Only a new count changes the measured width; a new active dot needs just a redraw.
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count diameters plus count minus one gaps, e.g. 3 dots at density 1 give 3*6 +
        // 2*6 = 30 px plus padding; zero dots give only the padding.
        int width = Math.round(count * 2 * radius + Math.max(count - 1, 0) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = Math.round(2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's measure spec cap or fix these sizes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots are centred in the view.
        float total = count * 2 * radius + Math.max(count - 1, 0) * spacing;
        // The first centre sits one radius in from the left edge of the centred row.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // An active index outside 0 to count-1 leaves every dot unfilled.
            canvas.drawCircle(x, y, radius, i == active ? activePaint : inactivePaint);
            x += 2 * radius + spacing;
        }
    }
}
