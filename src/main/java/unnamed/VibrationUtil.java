/*
 * Vibrates once at default strength through the system vibrator: 40 ms for a key press and 400 ms
 * for an error.
 */
package unnamed;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationUtil {
    public static final long KEY_MILLIS = 40;
    public static final long ERROR_MILLIS = 400;

    public static void vibrateOnKey(Context context) {
        vibrate(context, KEY_MILLIS);
    }

    public static void vibrateOnError(Context context) {
        vibrate(context, ERROR_MILLIS);
    }

    private static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect needs API level 26 or newer.
        vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
