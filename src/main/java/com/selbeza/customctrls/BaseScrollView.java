/*
 * Adds nothing to ScrollView but a public way to read its vertical scroll range.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Top page of VerticalPager. Exposes its scroll range so the pager can tell when the page is
 * scrolled to its end.
 */
public class BaseScrollView extends ScrollView {

    public BaseScrollView(Context context) {
        super(context);
    }

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * computeVerticalScrollRange is protected in View, so this public wrapper is the only way
     * another class can read it.
     */
    public int _computeVerticalScrollRange() {
        return computeVerticalScrollRange();
    }
}
