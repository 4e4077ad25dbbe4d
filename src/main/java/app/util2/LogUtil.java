/*
 * Writes every app log line at Android's error level under one shared tag that callers can change.
 */
package app.util2;

import android.util.Log;

public class LogUtil {
    public static String tag = "demo_app";

    public static void log(String content) {
        Log.e(tag, content);
    }
}
