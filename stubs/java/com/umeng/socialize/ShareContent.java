// Stand-in for the Umeng share SDK's ShareContent (not on Maven Central): what a share sends.
// The app only passes it through to the QQ share handlers, which read none of it.
package com.umeng.socialize;

public class ShareContent {
}
