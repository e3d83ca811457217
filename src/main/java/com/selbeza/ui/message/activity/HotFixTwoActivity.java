/*
 * Declares an activity that adds nothing to what BaseActivity provides.
 */
package com.selbeza.ui.message.activity;

import com.selbeza.ui.base.BaseActivity;

public class HotFixTwoActivity extends BaseActivity {
}
