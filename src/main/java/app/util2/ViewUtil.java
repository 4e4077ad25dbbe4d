/*
 * A single static helper, called before a view is put into a new parent.
 */
package app.util2;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    /**
     * Takes the view out of a former parent, so that it can be added to another.
     */
    public static void prepare(View view) {
        // A null view, an unattached view and a parent that is not a ViewGroup are all left
        // untouched.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
