// Stand-in for the loopj android-smart-image-view library's SmartImageView (not on Maven
// Central). The app uses it as a plain ImageView and sets its bitmaps itself.
package com.loopj.android.image;

import android.content.Context;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
    /**
     * This is the only constructor, so unlike the library's class it cannot be inflated from
     * layout XML, and it has no setImageUrl to load pictures itself.
     */
    public SmartImageView(Context context) {
        super(context);
    }
}
