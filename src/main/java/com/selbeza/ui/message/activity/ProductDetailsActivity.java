/*
 * Shows the product detail layout, with no data loading or event handling of its own.
 */
package com.selbeza.ui.message.activity;

import android.os.Bundle;

import com.selbeza.msg.R;
import com.selbeza.ui.base.BaseActivity;

public class ProductDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
    }
}
