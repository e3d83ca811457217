// Stand-in for the Umeng share SDK's Config (not on Maven Central): whether its handlers show
// their own error toasts.
package com.umeng.socialize;

public class Config {
    public static boolean IsToastTip = true;
}
