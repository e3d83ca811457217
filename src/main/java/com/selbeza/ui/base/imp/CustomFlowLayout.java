/*
 * Adds nothing to the library FlowLayout it extends; its two constructors pass through so it can
 * be created in code or inflated from a layout.
 */
package com.selbeza.ui.base.imp;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit.
 * Children's margins are kept.
 */
public class CustomFlowLayout extends FlowLayout {

    public CustomFlowLayout(Context context) {
        super(context);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
