/*
 * Declares what a photo view's zoom controller exposes: minimum, middle and maximum scale bounds,
 * the current scale, the scale type and displayed rectangle, and zooming to a scale around a focal
 * point. It also declares whether zooming is enabled, whether a parent may intercept touches at an
 * edge, and the long-click and PhotoTapHelper listener hooks.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface ZoomController {

	public float getMidScale();

	public void setMidScale(float midScale);

	public float getMinScale();

	public void setMinScale(float minScale);

	public float getMaxScale();

	public void setMaxScale(float maxScale);

	public float getScale();

	public void setZoomable(boolean zoomable);

	public ImageView.ScaleType getScaleType();

	public RectF getDisplayRect();

	public void setScaleType(ImageView.ScaleType scaleType);

	public void setOnLongClickListener(View.OnLongClickListener l);

	public void setAllowParentInterceptOnEdge(boolean allow);

	public void setOnMatrixChangeListener(PhotoTapHelper.MatrixChangeListener listener);

	public void setOnPhotoTapListener(PhotoTapHelper.PhotoTapListener listener);

	public void setOnViewTapListener(PhotoTapHelper.ViewTapListener listener);

	public void zoomTo(float scale, float focalX, float focalY);

	public boolean isZoomable();

}
