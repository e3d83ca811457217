/*
 * Adapts Universal Image Loader's ImageLoadingListener into overridable no-op hooks. Each library
 * callback forwards to a shorter-named method, and onLoadStarted forwards once more to
 * onLoadStart, so subclasses override only what they need.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image load callback for ImageLoaderHelper.loadImage / loadImageWithListener. Callers override
 * one of three spellings of the same callbacks: Universal Image Loader's onLoading* names,
 * onLoadStarted/onLoadFailed/onLoadComplete/onLoadCancelled, or onLoadStart for the start. Each
 * library callback runs on to the next spelling, so whichever set a caller overrides is called.
 */
public abstract class ImageLoadListener implements ImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Overriding onLoadingStarted without calling super stops onLoadStarted and onLoadStart
        // from running; the other three callbacks cut off their hook the same way.
        onLoadStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onLoadFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        onLoadComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        onLoadCancelled(imageUri, view);
    }

    public void onLoadStarted(String imageUri, View view) {
        // Overriding onLoadStarted without calling super cuts off onLoadStart.
        onLoadStart(imageUri, view);
    }

    public void onLoadStart(String imageUri, View view) {
    }

    public void onLoadFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    public void onLoadCancelled(String imageUri, View view) {
    }
}
