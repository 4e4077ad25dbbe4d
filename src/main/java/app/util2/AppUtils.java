/*
 * Static helpers: the app label through the App singleton, and screen size and dp to pixels from
 * the context's display metrics.
 */
package app.util2;

import android.content.Context;

import com.common.App;

public class AppUtils {
    public static String getAppName() {
        // Needs App.onCreate to have run first, since getInstance returns null before it.
        App app = App.getInstance();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // The +0.5 before the int cast rounds to nearest: 5 dp at density 2.75 is 13.75, plus 0.5
        // is 14.25, giving 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
