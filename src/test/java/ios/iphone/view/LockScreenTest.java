/*
 * Robolectric tests drive the lock screen app end to end by setting up the settings activity, the
 * lock activity and the overlay service, then finding the overlay among the window manager's
 * views. They act on the overlay by view id, using clicks, a synthetic swipe and broadcasts.
 * Preferences and system settings are written before lock() so the views read them when they are
 * created. idle() drains the paused main looper so that posted work and broadcasts land before the
 * assertions. Native graphics mode makes drawing produce real pixels, so drawn bitmaps can be
 * compared pixel by pixel.
 */
package ios.iphone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ios.iphone.lockscreen.LockScreenActivity;
import ios.iphone.lockscreen.LockSetting;
import ios.iphone.lockscreen.LockscreenViewService;
import ios.iphone.lockscreen.MyService;
import ios.iphone.lockscreen.R;
import unnamed.PreferenceUtil;
import unnamed.VibrationUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    final Application app = RuntimeEnvironment.getApplication();
    LockScreenActivity activity;
    ServiceController<LockscreenViewService> service;
    MultiTouchView root;
    /**
     * JUnit builds a new instance for each test, so this holds the default zone from before the
     * test changed it, and restoreZone puts it back.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The lock screen's overlay window, or null while none is shown. */
    static MultiTouchView overlay() {
        Context app = RuntimeEnvironment.getApplication();
        // Any view added through the window manager shows up here, and the first MultiTouchView is
        // taken to be the overlay.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window instanceof MultiTouchView) {
                return (MultiTouchView) window;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh install's settings screen, then the lock screen as LockSetting's Preview opens it. */
    void lock() {
        // AsyncTask background work runs inline on the calling thread; results posted to the main
        // looper arrive at the idle() below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(LockSetting.class).setup();
        activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Only create() is called, with no start command; the overlay is in the window manager
        // once the looper has been drained.
        service = Robolectric.buildService(LockscreenViewService.class).create();
        idle();
        root = overlay();
    }

    String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void click(int id) {
        root.findViewById(id).performClick();
    }

    void slide() {
        // The swipe goes from x 0 to one pixel past the view's right edge, 50 ms later, at a fixed
        // y of 10.
        View slideText = root.findViewById(R.id.stv_layout_unlock);
        slideText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        slideText.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, slideText.getWidth() + 1, 10, 0));
        idle();
    }

    void assertUnlocked() {
        assertNull(overlay());
        assertTrue(activity.isFinishing());
    }

    /**
     * SimpleDateFormat takes the default zone and locale when it is built, so expected strings
     * follow any zone that a test has set.
     */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Drawables are compared by their centre pixel alone, which is enough to tell two distinct
     * images apart.
     */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void screenOffLocksThroughTheServiceChain() {
        // Setting up LockSetting starts MyService, which is picked up as the next started service
        // and given start id 1.
        Robolectric.buildActivity(LockSetting.class).setup();
        Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // No overlay exists until the screen-off broadcast reaches MyService.
        assertNull(overlay());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The lock activity must be started in a new task, because it is launched from a service
        // context.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        activity = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        assertEquals(activity, LockScreenActivity.getInstance());
        // The activity in turn starts LockscreenViewService, whose overlay holds UnlockLayout as
        // child 0.
        Robolectric.buildService(LockscreenViewService.class, shadowOf(app).getNextStartedService()).create();
        idle();
        assertTrue(overlay().getChildAt(0) instanceof UnlockLayout);
    }

    @Test
    public void lockScreenShowsClockDateBackgroundAndSlideText() {
        // Half past midnight, where 24-hour time shows hour 0.
        TimeZone.setDefault(new SimpleTimeZone(1800000 - (int) (System.currentTimeMillis() % 86400000), "Half past midnight"));
        lock();
        // At 00:30, "H:mm" gives "0:30" while "h:mm" gives "12:30", so the two formats can be told
        // apart.
        assertEquals(now("H:mm"), text(R.id.txv_layout_unlock_time));
        assertEquals("", text(R.id.txv_layout_unlock_am));
        assertEquals(now("EEEE, MMMM d"), text(R.id.txv_layout_unlock_day));
        assertEquals("> Slide to Unlock", text(R.id.stv_layout_unlock));
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // A corner pixel of the drawn screen must match the centre of the default background
        // drawable b01.
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.b01)), screen.getPixel(2, 2));
        // A window skips onDraw, where the background is drawn, for a view that will not draw.
        assertFalse(root.willNotDraw());

        // A TimeFormat of "No" selects 12-hour time, and name replaces the slide text; both take
        // effect on the next time tick.
        PreferenceUtil.putString(app, "TimeFormat", "No");
        PreferenceUtil.putString(app, "name", "Swipe me");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(now("h:mm"), text(R.id.txv_layout_unlock_time));
        // The "a" pattern gives the AM/PM marker, which is AM at 00:30.
        assertEquals(now("a"), text(R.id.txv_layout_unlock_am));
        assertEquals("Swipe me", text(R.id.stv_layout_unlock));
    }

    @Test
    public void slideUnlocksWithoutPasscodeAndShowsTheKeypadWithOne() {
        lock();
        slide();
        assertUnlocked();
        // With no passcode, the service stops itself once the overlay is removed.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        PreferenceUtil.putString(app, "SetPasscode", "Yes");
        // The second lock is built without idle(); the overlay is already present as soon as the
        // service is created.
        activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        service = Robolectric.buildService(LockscreenViewService.class).create();
        root = overlay();
        slide();
        // With SetPasscode set, the swipe shows the keypad (child 1) instead of unlocking, and the
        // overlay stays.
        assertTrue(root.getChildAt(1) instanceof PasscodeLayout);
        assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
        assertNotNull(overlay());
    }

    int dot(int id) {
        // The centre pixel of a passcode dot shows whether it currently holds the open or the
        // filled image.
        return centre(((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap());
    }

    @Test
    public void passcodeKeypadUnlocksWithTheStoredCodeShakesOnAWrongOneClearsAndDials() {
        // These preferences are written before lock() so the keypad reads the passcode, vibration
        // and sound settings when it is built.
        PreferenceUtil.putString(app, "Passcode", "4821");
        PreferenceUtil.putString(app, "SetPasscode", "Yes");
        PreferenceUtil.putString(app, "Vibrate", "Yes");
        PreferenceUtil.putString(app, "Screen_Sound", "Yes");
        lock();
        slide();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        int open = centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.open_dot));
        int filled = centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.feelpass));
        // If both dot images had the same centre pixel, the dot assertions below would prove
        // nothing.
        assertTrue(open != filled);
        click(R.id.btn_layout_passcode_num4);
        // Each key press vibrates for KEY_MILLIS.
        assertEquals(VibrationUtil.KEY_MILLIS, shadowOf(vibrator).getMilliseconds());
        click(R.id.btn_layout_passcode_num8);
        // After two digits, only dots 1 and 2 are filled.
        assertEquals(filled, dot(R.id.img_layout_passcode_dot2));
        assertEquals(open, dot(R.id.img_layout_passcode_dot3));
        click(R.id.txv_layout_passcode_clear);
        // Clear empties every dot, starting with dot 1.
        assertEquals(open, dot(R.id.img_layout_passcode_dot1));
        click(R.id.txv_layout_passcode_emergency);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.phone.EmergencyDialer.DIAL", dial.getAction());
        assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The wrong code 1234 shakes the dot row, vibrates for ERROR_MILLIS, empties the dots and
        // keeps the overlay.
        for (int key : new int[] {R.id.btn_layout_passcode_num1, R.id.btn_layout_passcode_num2, R.id.btn_layout_passcode_num3, R.id.btn_layout_passcode_num4}) {
            click(key);
        }
        assertNotNull(root.findViewById(R.id.rll_layout_passcode_pass).getAnimation());
        assertEquals(VibrationUtil.ERROR_MILLIS, shadowOf(vibrator).getMilliseconds());
        assertEquals(open, dot(R.id.img_layout_passcode_dot4));
        assertNotNull(overlay());

        int[] code = {R.id.btn_layout_passcode_num4, R.id.btn_layout_passcode_num8, R.id.btn_layout_passcode_num2, R.id.btn_layout_passcode_num1};
        for (int key : code) {
            click(key);
        }
        // The stored code 4821 unlocks, and the activity stops LockscreenViewService through
        // stopService.
        assertUnlocked();
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The first service is destroyed before the next round builds a new one.
        service.destroy();

        // Here the lock activity is created and destroyed at once, so the unlock below runs with
        // no live activity; the service then removes the overlay and stops itself.
        Robolectric.buildActivity(LockScreenActivity.class).setup().destroy();
        service = Robolectric.buildService(LockscreenViewService.class).create();
        root = overlay();
        slide();
        for (int key : code) {
            click(key);
        }
        assertNull(overlay());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void panelShowsAndSetsTheSystemSettings() {
        // Each setting is switched on (or to silent) before lock() so every panel checkbox starts
        // checked.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        lock();
        int[] boxes = {R.id.ckb_layout_slideup_wifi, R.id.ckb_layout_slideup_bluetooth, R.id.ckb_layout_slideup_orientation, R.id.ckb_layout_slideup_mute};
        for (int box : boxes) {
            assertTrue(((CheckBox) root.findViewById(box)).isChecked());
            // Clicking each checkbox turns its setting off, and the mute box sets the ringer back
            // to normal.
            click(box);
        }
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        SeekBar brightness = root.findViewById(R.id.skb_layout_slideup_brightness);
        // The brightness bar starts at the stored system value.
        assertEquals(120, brightness.getProgress());
        brightness.setProgress(204);
        assertEquals(204, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // The window brightness is progress / 255, so 204 / 255 = 0.8.
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        brightness.setProgress(10);
        // Progress 10 leaves the stored brightness at 204.
        assertEquals(204, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        ((SeekBar) root.findViewById(R.id.skb_layout_slideup_volume)).setProgress(3);
        // The volume bar sets the music stream directly, so progress 3 gives volume 3.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void mediaButtonsSayComingSoon() {
        lock();
        for (int id : new int[] {R.id.media_prev, R.id.media_play, R.id.media_next}) {
            // Resetting before each click makes sure the toast checked is the one this button
            // produced.
            ShadowToast.reset();
            click(id);
            assertEquals("Coming Sooon !!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void flashIconTurnsTheTorchOnAndOffAndHidingReleasesIt() {
        lock();
        UnlockLayout unlock = (UnlockLayout) root.getChildAt(0);
        ToggleImageView flash = root.findViewById(R.id.imv_layout_slideup_flash);
        flash.performClick();
        assertTrue(flash.isChecked());
        assertTrue(unlock.flashController.isFlashOn());
        flash.performClick();
        assertFalse(unlock.flashController.isFlashOn());
        // The third click turns the torch back on, so the check after slide() shows that hiding
        // the lock screen turns it off.
        flash.performClick();
        slide();
        assertFalse(unlock.flashController.isFlashOn());
    }
}
