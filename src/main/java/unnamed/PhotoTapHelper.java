/*
 * Attaches itself to an ImageView as touch and layout listener and switches the view to MATRIX
 * scaling, so all placement goes through the matrices held here. Touch events feed a scale
 * detector and a gesture detector, whose callbacks post scales and translations onto suppMatrix.
 * Every change then passes through checkAndDisplayMatrix, which pulls the image back inside the
 * view, records which horizontal edge is reached and pushes the combined matrix to the view.
 * onLayoutChange calls update() only when the view's size changes, so a new drawable in a view of
 * the same size needs an explicit call to update().
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Pinch-zoom, drag, double-tap zoom and taps for an ImageView that draws through its image
 * matrix. The base matrix fits the drawable by the chosen scale type; the user's zoom and drag go
 * into a second matrix that is kept within the view's bounds.
 */
public class PhotoTapHelper implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface PhotoTapListener {
        /**
         * x and y are the tap's place within the photo, each from 0 to 1.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface ViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface MatrixChangeListener {
        void onMatrixChanged(RectF rect);
    }

    /**
     * Records which horizontal sides of the view the image touches, as found by
     * checkAndDisplayMatrix: BOTH when the image is no wider than the view, NONE when it overhangs
     * both sides. onScroll reads it to decide whether the parent may take the drag.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final ImageView imageView;
    /**
     * Fits the drawable to the padded view for scaleType; only update() rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan, applied after the fit; update() resets it.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix that getDrawMatrix overwrites with the fit followed by the user matrix on
     * every call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by displayRectOf, so its value changes on the next call; getDisplayRect hands callers
     * a copy.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /**
     * Zoom levels relative to the fitted size. onDoubleTap steps through them and expects min
     * below mid below max; the setters do not check that order.
     */
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private boolean zoomable = true;
    private boolean allowParentInterceptOnEdge = true;
    private int scrollEdge = EDGE_BOTH;
    /**
     * The fit used to build baseMatrix; the view itself always stays in MATRIX mode.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    private PhotoTapListener photoTapListener;
    private ViewTapListener viewTapListener;
    private MatrixChangeListener matrixChangeListener;
    private View.OnLongClickListener longClickListener;

    public PhotoTapHelper(ImageView view) {
        imageView = view;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // The view must draw through its image matrix for setImageMatrix to have any effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Zooming in is allowed only while the scale is below maxScale, and zooming out
                // always, so a pinch can dip under minScale until ACTION_UP puts it back. The test
                // runs before the step, so from 2.9 a factor of 1.1 ends at 3.19.
                if (getScale() < maxScale || factor < 1f) {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                // Returning true makes the next scale factor relative to this event, which the
                // step-by-step postScale relies on.
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored while a pinch is running, so a two-finger gesture only
                // scales.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // At an edge the pager may take the drag and turn the page.
                ViewParent parent = imageView.getParent();
                // A distanceX of -1 or less means the finger moved right. So with the image's left
                // edge showing, that drag goes to the parent; EDGE_RIGHT works the other way, and
                // EDGE_BOTH always releases the drag.
                if (allowParentInterceptOnEdge && parent != null && (scrollEdge == EDGE_BOTH
                        || (scrollEdge == EDGE_LEFT && distanceX <= -1f)
                        || (scrollEdge == EDGE_RIGHT && distanceX >= 1f))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // With the default scales, 1 goes to 1.75, 1.75 goes to 3, and 3 or more goes back
                // to 1, each time around the tapped point.
                if (scale < midScale) {
                    zoomTo(midScale, e.getX(), e.getY());
                } else if (scale < maxScale) {
                    zoomTo(maxScale, e.getX(), e.getY());
                } else {
                    zoomTo(minScale, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap's place inside the photo is given as fractions: with the image's left at
                // 100 and a width of 400, a tap at x 300 gives 0.5. Taps outside the image, or
                // with no photo listener set, go to the view listener.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    // The long-click listener's return value is ignored.
                    longClickListener.onLongClick(imageView);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the events to the view's normal handling, and no matrix changes.
        if (!zoomable || imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pager must not take the gesture until the image reaches its edge.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a pinch that ended below minScale, the image is zoomed back to minScale
                // around its own centre.
                if (getScale() < minScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        zoomTo(minScale, rect.centerX(), rect.centerY());
                    }
                }
                break;
        }
        // The scale detector runs first, so isInProgress is already current when the gesture
        // detector calls onScroll. Every event is reported as consumed.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits; a layout pass that merely moves the view keeps the user's
        // zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * Fits a new drawable or view size again and drops the user's zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // A missing drawable, an unmeasured view, or a drawable without an intrinsic size
        // (reported as -1) leaves baseMatrix as identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float widthScale = viewWidth / width;
            float heightScale = viewHeight / height;
            if (scaleType == ImageView.ScaleType.CENTER) {
                // CENTER keeps the drawable's own size and centres it, cropping it or leaving
                // space around it as needed.
                baseMatrix.postTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // The larger factor covers the whole view: a 200 by 100 drawable in a 400 by 400
                // view gets scale 4, becomes 800 by 400 and is shifted left by 200.
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
            } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                // Capped at 1, so the drawable is shrunk to fit but never enlarged.
                float scale = Math.min(1f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
            } else {
                RectF src = new RectF(0, 0, width, height);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                baseMatrix.setRectToRect(src, dst, toFit(scaleType));
            }
        }
        // Dropping the user matrix makes the new fit the visible state, at scale 1.
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    private static Matrix.ScaleToFit toFit(ImageView.ScaleType type) {
        if (type == ImageView.ScaleType.FIT_START) {
            return Matrix.ScaleToFit.START;
        } else if (type == ImageView.ScaleType.FIT_END) {
            return Matrix.ScaleToFit.END;
        } else if (type == ImageView.ScaleType.FIT_XY) {
            return Matrix.ScaleToFit.FILL;
        }
        // FIT_CENTER and every type not listed fall back to centred fitting.
        return Matrix.ScaleToFit.CENTER;
    }

    private void checkAndDisplayMatrix() {
        RectF rect = displayRectOf(getDrawMatrix());
        if (rect != null) {
            int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float deltaX = 0;
            float deltaY = 0;
            // Vertically, an image no taller than the view is centred, and a taller one is pinned
            // so that no gap shows at the top or bottom.
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            // Horizontally the rule is the same, and the result also sets scrollEdge: an image 600
            // wide in a view 400 wide, with its left at 50, is moved by -50 and marked EDGE_LEFT.
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
                scrollEdge = EDGE_BOTH;
            } else if (rect.left >= 0) {
                deltaX = -rect.left;
                scrollEdge = EDGE_LEFT;
            } else if (rect.right <= viewWidth) {
                deltaX = viewWidth - rect.right;
                scrollEdge = EDGE_RIGHT;
            } else {
                scrollEdge = EDGE_NONE;
            }
            // The correction goes into suppMatrix, so it persists and later gestures start from
            // the corrected position.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        // The draw matrix is rebuilt after the correction, so the view gets the adjusted
        // placement.
        imageView.setImageMatrix(getDrawMatrix());
        if (matrixChangeListener != null) {
            RectF display = getDisplayRect();
            if (display != null) {
                matrixChangeListener.onMatrixChanged(display);
            }
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after the fit, so its translations and scale focus points
        // are in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF displayRectOf(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Mapping the drawable's intrinsic bounds through the matrix gives where the image is
        // drawn in the view.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public RectF getDisplayRect() {
        RectF rect = displayRectOf(getDrawMatrix());
        return rect == null ? null : new RectF(rect);
    }

    /**
     * The user's zoom on top of the fitted image; 1 is the fitted size.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only uniform scales are ever posted to suppMatrix, so the X scale stands for both axes.
        // Any scale in baseMatrix is not included.
        return matrixValues[Matrix.MSCALE_X];
    }

    public void zoomTo(float scale, float focalX, float focalY) {
        // The factor is the target divided by the current scale: going from 1.75 to 3 gives about
        // 1.714. Nothing here clamps to the min or max; checkAndDisplayMatrix then re-centres or
        // pins the result.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        checkAndDisplayMatrix();
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMidScale() {
        return midScale;
    }

    public void setMidScale(float midScale) {
        this.midScale = midScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off refits the image and drops any current zoom.
        if (!zoomable) {
            update();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is refused because the view already uses it to apply this helper's matrices; a
        // type equal to the current one skips the refit.
        if (scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnMatrixChangeListener(MatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }
}
