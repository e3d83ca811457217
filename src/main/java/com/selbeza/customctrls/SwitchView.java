/*
 * A toggle drawn entirely in onDraw: a pill-shaped track, green when on and light grey when off,
 * with a white knob at one end. performClick either flips the state itself or, if a listener is
 * set, asks it to open or close. setState and setOpened are the only ways the state changes, and
 * each redraws the view.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle: a rounded track with a round knob. A tap asks the listener to open or close;
 * the listener confirms with setState (or setOpened). Without a listener the tap toggles at once.
 */
public class SwitchView extends View {

    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        void onOpened(View view);

        void onClosed(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Only STATE_SWITCH_ON counts as open; any other int passed to setState draws as off.
     */
    private int state = STATE_SWITCH_OFF;
    private OnStateChangedListener stateChangedListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 × 32 dp. resolveSize gives way to an EXACTLY spec or shrinks the
        // size to fit an AT_MOST one.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean opened = isOpened();
        float height = getHeight();
        float radius = height / 2f;
        track.set(0, 0, getWidth(), height);
        paint.setColor(opened ? 0xFF4CD964 : 0xFFE5E5E5);
        canvas.drawRoundRect(track, radius, radius, paint);
        // Example: a height of 32 px gives radius 16 and inset 2, so the knob is a circle of
        // radius 14 with 2 px of track around it.
        float inset = height / 16f;
        // The knob's centre sits one radius in from the right end when on and from the left end
        // when off.
        float knobX = opened ? getWidth() - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, radius - inset, paint);
    }

    @Override
    public boolean performClick() {
        // With a listener the state stays as it is; only the listener's later setState or
        // setOpened call moves the knob.
        if (stateChangedListener == null) {
            setOpened(!isOpened());
        } else if (isOpened()) {
            stateChangedListener.onClosed(this);
        } else {
            stateChangedListener.onOpened(this);
        }
        // super.performClick still runs any OnClickListener and sends the click accessibility
        // event after the state handling.
        return super.performClick();
    }

    private boolean isOpened() {
        return state == STATE_SWITCH_ON;
    }

    public void setOpened(boolean opened) {
        setState(opened ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    /**
     * STATE_SWITCH_ON (4) or STATE_SWITCH_OFF (1).
     */
    public void setState(int state) {
        this.state = state;
        // invalidate redraws with the new colour and knob position; nothing animates between the
        // two states.
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }
}
