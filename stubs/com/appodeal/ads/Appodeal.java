// Stand-in for the Appodeal ad SDK, which is not rebuilt here: no ad is ever shown.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
