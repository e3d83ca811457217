/*
 * Adds nothing to HorizontalScrollView; the attribute constructor is what lets layouts inflate it
 * from XML.
 */
package com.selbeza.ui.base.agstar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A row of items that scrolls sideways.
 */
public class HorizontalListView extends HorizontalScrollView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
