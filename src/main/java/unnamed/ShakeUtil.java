/*
 * Plays a short side-to-side shake on any view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import ios.iphone.view.UnlockLayout;

public class ShakeUtil {
    /** Shakes the view sideways, as a keypad does on a wrong code. */
    public static void shake(Context context, View view) {
        Animation shake = new TranslateAnimation(0, UnlockLayout.dpToPx(context, 10), 0, 0);
        shake.setDuration(500);
        // CycleInterpolator(4) runs a sine wave four times over the 500 ms, so the view swings
        // between plus and minus the dpToPx distance every 125 ms and ends where it began.
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}
