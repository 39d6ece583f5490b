/*
 * Finds the activity that the manifest marks as launcher for this package and builds it through
 * Robolectric's full start-up sequence. It then prints the toolbar title, the on or off state of
 * five switches read from their drawables, and the unlock tip and timeout texts.
 */
package ios.iphone.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app as Android does, with Robolectric as its host: resolves the launcher activity
 * from AndroidManifest.xml, starts it and prints what its screen shows. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is used; with no launcher activity, get(0) throws and the run fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("Started " + type.getName());
        System.out.println("Title: " + ((Toolbar) screen.findViewById(R.id.action_bar)).getTitle());
        String[] names = {"Lock screen", "Passcode", "Sound", "Vibration", "24-hour time"};
        // names and ids run in parallel, so an entry added to one needs its partner at the same
        // index in the other.
        int[] ids = {R.id.enable_lockscreen, R.id.enable_passcode, R.id.lock_sound, R.id.lock_vibration, R.id.time_format};
        for (int i = 0; i < ids.length; i++) {
            int image = Shadows.shadowOf(((ImageView) screen.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
            // Any resource other than switch_on prints as off.
            System.out.println(names[i] + ": " + (image == R.drawable.switch_on ? "on" : "off"));
        }
        System.out.println("Unlock tip: " + ((TextView) screen.findViewById(R.id.edittext_unlocktips)).getText());
        System.out.println("Screen timeout: " + ((TextView) screen.findViewById(R.id.time_timeout)).getText());
    }
}
