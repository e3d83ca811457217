/*
 * Adds no behaviour to RelativeLayout; the constructors allow creating it from code or inflating
 * it from layout XML.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Bottom page of VerticalPager, holding the pictures and comments.
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
