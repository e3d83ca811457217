/*
 * Keeps the ImageView only as a drawing surface and hands zoom, pan, scale type and tap handling
 * to a PhotoTapHelper built over it. Every ZoomController method forwards to the helper, and every
 * way of setting a new image tells the helper through update so it can fit the new picture.
 * ImageView's own constructor can call the overridden setters before the helper field is assigned,
 * so those setters test helper for null.
 */
package com.selbeza.customctrls.BigPhoto;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.PhotoTapHelper;
import unnamed.ZoomController;

/**
 * Zoomable picture: pinch, drag and double tap through PhotoTapHelper, with photo and view taps.
 */
public class PhotoView extends ImageView implements ZoomController {

    /**
     * Assigned after super returns, so it is null during ImageView's constructor and set for the
     * rest of the view's life.
     */
    private final PhotoTapHelper helper;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scale type from XML (or the default) becomes the helper's fit; the view itself
        // draws through its matrix from now on.
        ScaleType scaleType = super.getScaleType();
        helper = new PhotoTapHelper(this);
        helper.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null only while ImageView's constructor sets a source from XML.
        if (helper != null) {
            helper.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (helper != null) {
            helper.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (helper != null) {
            helper.update();
        }
    }

    @Override
    public float getMidScale() {
        return helper.getMidScale();
    }

    @Override
    public void setMidScale(float midScale) {
        helper.setMidScale(midScale);
    }

    @Override
    public float getMinScale() {
        return helper.getMinScale();
    }

    @Override
    public void setMinScale(float minScale) {
        helper.setMinScale(minScale);
    }

    @Override
    public float getMaxScale() {
        return helper.getMaxScale();
    }

    @Override
    public void setMaxScale(float maxScale) {
        helper.setMaxScale(maxScale);
    }

    @Override
    public float getScale() {
        return helper.getScale();
    }

    @Override
    public void setZoomable(boolean zoomable) {
        helper.setZoomable(zoomable);
    }

    @Override
    public boolean isZoomable() {
        return helper.isZoomable();
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the helper's fit rather than the view's own type, which after construction is
        // the matrix the view draws through.
        return helper == null ? super.getScaleType() : helper.getScaleType();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (helper == null) {
            // Called while the view is being built, before the helper exists.
            super.setScaleType(scaleType);
        } else if (scaleType != ScaleType.MATRIX) {
            // Any type but MATRIX becomes the helper's fit; MATRIX is passed to ImageView, since
            // it describes how the view draws, not how the picture fits.
            helper.setScaleType(scaleType);
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public RectF getDisplayRect() {
        return helper.getDisplayRect();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // View's own long-click listener is left unset; the helper alone receives this listener.
        helper.setOnLongClickListener(l);
    }

    @Override
    public void setAllowParentInterceptOnEdge(boolean allow) {
        helper.setAllowParentInterceptOnEdge(allow);
    }

    @Override
    public void setOnMatrixChangeListener(PhotoTapHelper.MatrixChangeListener listener) {
        helper.setOnMatrixChangeListener(listener);
    }

    @Override
    public void setOnPhotoTapListener(PhotoTapHelper.PhotoTapListener listener) {
        helper.setOnPhotoTapListener(listener);
    }

    @Override
    public void setOnViewTapListener(PhotoTapHelper.ViewTapListener listener) {
        helper.setOnViewTapListener(listener);
    }

    @Override
    public void zoomTo(float scale, float focalX, float focalY) {
        helper.zoomTo(scale, focalX, focalY);
    }
}
