/*
 * Caches one decoded Bitmap in a static field shared by the settings screens and the lock screen
 * service. setBackground replaces it, and getBackground rebuilds it from preferences when the
 * field is empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The lock screen's background: a drawable id written as text, or a picture's file path.
 */
public class BackgroundUtil {
    private static Bitmap background;

    public static void setBackground(Context context, String image) {
        // An all-digit text such as String.valueOf(R.drawable.b01) is read as a resource id and
        // anything else as a file path; either decode gives null when the image cannot be read.
        background = image.matches("\\d+")
                ? BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(image))
                : BitmapFactory.decodeFile(image);
    }

    /**
     * The latest choice; after a restart it is read back from "imageid", or from "ImagePath"
     * where "imageid" is "0". Null when the picture cannot be read.
     */
    public static Bitmap getBackground(Context context) {
        if (background == null) {
            String imageId = PreferenceUtil.getString(context, "imageid");
            setBackground(context, imageId.equals("0") ? PreferenceUtil.getString(context, "ImagePath") : imageId);
        }
        return background;
    }
}
