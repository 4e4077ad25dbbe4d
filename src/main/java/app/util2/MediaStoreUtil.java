/*
 * Counts rows in the MediaStore image tables through the application's content resolver.
 * countExternalImages and countInternalImages pass the external and internal image URIs to
 * countRows. countRows returns 0 when the query returns null or throws, so 0 can mean either no
 * images or no access to them.
 */
package app.util2;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.common.App;

public class MediaStoreUtil {

    public static int countRows(Uri uri, String[] projection) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = App.getInstance().getContentResolver().query(uri,
                    projection, null, null, null);
            if (null != cursor) {
                // The count is read before the cursor is closed.
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            /**
             * IGNORE Exception
             */
        }

        return count;
    }

    public static int countExternalImages() {
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        return countRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection);
    }

    public static int countInternalImages() {
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        return countRows(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection);
    }
}
