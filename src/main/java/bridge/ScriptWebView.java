/*
 * evaluateJs may be called from any thread: post queues each script for the UI thread in call
 * order, and the script's result is dropped.
 */
package bridge;

import android.content.Context;
import android.webkit.WebView;

public class ScriptWebView extends WebView {
    public ScriptWebView(Context context) {
        super(context);
    }

    /**
     * Runs the script in the page on the UI thread.
     */
    public void evaluateJs(String js) {
        post(() -> evaluateJavascript(js, null));
    }
}
