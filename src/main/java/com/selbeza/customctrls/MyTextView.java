/*
 * A plain TextView with no added behaviour; both constructors pass straight to TextView, so code
 * and XML layouts can create it.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Goods description of the goods lists; shows the text or the coupon-marked spanned text it is
 * given.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
