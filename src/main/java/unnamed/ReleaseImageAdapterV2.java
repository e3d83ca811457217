/*
 * Same grid and same behaviour: the constructor hands every argument to ReleaseImageAdapter
 * unchanged and nothing is overridden, so server URLs and local paths go through the same
 * ImageLoader.loadImage call.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The picture grid of the goods release form. The paths may mix pictures already on the server
 * (URLs) with newly picked files; both load the same way.
 */
public class ReleaseImageAdapterV2 extends ReleaseImageAdapter {

    public ReleaseImageAdapterV2(ArrayList<String> paths, Context context, int layoutId, int max,
            int addIconRes, OnDeleteListener onDeleteListener) {
        super(paths, context, layoutId, max, addIconRes, onDeleteListener);
    }
}
