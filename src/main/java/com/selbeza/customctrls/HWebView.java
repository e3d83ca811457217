/*
 * Wraps LJWebView's inner WebView. setWebChromeClient installs a chrome client that keeps the
 * loading bar from ProgressChromeClient and forwards both generations of file-chooser calls to a
 * host callback. canBack and goBack pass straight through to the inner WebView's history.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web page with a loading bar whose file inputs (input type=file) are handed to the host to pick
 * the file.
 */
public class HWebView extends LJWebView {

    public interface FileChooserCallback {
        /**
         * Before Android 5.0.
         */
        void onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

        /**
         * Android 5.0 and later.
         */
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    private FileChooserCallback fileChooserCallback;

    public HWebView(Context context) {
        super(context);
    }

    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpenFileChooserCallBack(FileChooserCallback callback) {
        fileChooserCallback = callback;
    }

    /**
     * Installs the chrome client that moves the loading bar and forwards file inputs.
     */
    public void setWebChromeClient() {
        // Must be called for file inputs to reach fileChooserCallback.
        getMWebView().setWebChromeClient(new FileChooserChromeClient());
    }

    public boolean canBack() {
        return getMWebView().canGoBack();
    }

    public void goBack() {
        getMWebView().goBack();
    }

    private class FileChooserChromeClient extends ProgressChromeClient {

        // Called by WebViews before Android 5.0; not part of the public WebChromeClient API.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The capture argument is dropped; only the accept type reaches the host.
            if (fileChooserCallback != null) {
                fileChooserCallback.onShowFileChooser(uploadMsg, acceptType);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // false leaves the request to WebView's default handling.
            if (fileChooserCallback == null) {
                return false;
            }
            fileChooserCallback.onShowFileChooser(filePathCallback, fileChooserParams);
            // true promises that the host will call filePathCallback, with null if the user picks
            // nothing.
            return true;
        }
    }
}
