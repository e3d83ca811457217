/*
 * Empty subclass of Umeng's WXCallbackActivity that adds nothing to the behaviour it inherits.
 */
package com.selbeza.msg.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity       extends WXCallbackActivity
{
}
