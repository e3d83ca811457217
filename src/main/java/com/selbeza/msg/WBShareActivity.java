/*
 * Empty subclass of Umeng's WBShareCallBackActivity that adds no members, so all its behaviour is
 * inherited.
 */
package com.selbeza.msg;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
