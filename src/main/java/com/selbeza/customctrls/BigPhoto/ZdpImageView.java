/*
 * Starts an Animatable drawable whenever one is set or the view is attached to a window, and stops
 * it when the view is detached, so a GIF plays only while the view is on screen.
 */
package com.selbeza.customctrls.BigPhoto;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-screen picture that may be an animated GIF. The loader hands it an animated drawable; the
 * view fits it to the screen and keeps it playing while it is shown.
 */
public class ZdpImageView extends ImageView {

    public ZdpImageView(Context context) {
        this(context, null);
    }

    public ZdpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also runs for a drawable set while the view is detached; a drawable that is not
        // Animatable is ignored.
        playAnimation(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playAnimation(getDrawable());
    }

    @Override
    protected void onDetachedFromWindow() {
        Drawable drawable = getDrawable();
        // Stops the animation before the view leaves the window so the drawable does not keep
        // animating for a view no longer shown.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        super.onDetachedFromWindow();
    }

    private void playAnimation(Drawable drawable) {
        // The isRunning test leaves an animation that is already playing alone.
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }
}
