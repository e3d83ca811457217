/*
 * Adds nothing to MyGridView: each constructor passes straight through, so it inherits the measure
 * step that gives the grid the full height of all its rows.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView of the channels the user has not picked; like MyGridView it shows all its rows inside the
 * scrolling channel screen.
 */
public class OtherGridView extends MyGridView {

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
