/*
 * Keeps one static reference to the live activity so LockscreenViewService can finish it after an
 * unlock, and starts that service each time it is created.
 */
package ios.iphone.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands behind the lock screen while it shows: it starts LockscreenViewService, and its window
 * takes the brightness that the slide-up panel sets.
 */
public class LockScreenActivity extends Activity {
    private static LockScreenActivity instance;

    /** The running instance, or null once it is destroyed. */
    public static LockScreenActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        startService(new Intent(this, LockscreenViewService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only if it still points here, so an older instance destroyed
        // after a newer one was created cannot wipe the newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
