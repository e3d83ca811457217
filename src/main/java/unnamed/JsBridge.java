/*
 * Forwards calls from JavaScript in a WebView, once registered with addJavascriptInterface, to one
 * Callback2 listener; calls arriving before a listener is set are dropped. They run on the
 * WebView's bridge thread, not the UI thread.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class JsBridge {
		private Callback2 listener = null;
		
		public void setListener(Callback2 listener) {
		    this.listener = listener;
		}
	
		@JavascriptInterface
		public void onMessage(String jsonStr) {
			if (listener != null) {
			    listener.onMessage(jsonStr);
			}
		}
		
		@JavascriptInterface
		public void onAction() {
			if (listener != null) {
		    	listener.onAction();
			}
		}
	
	/**
	 * JS 调用的回调接口
	 */
	public interface Callback2 {
	    public void onAction();
	    public void onMessage(String jsonStr);
	}
}
