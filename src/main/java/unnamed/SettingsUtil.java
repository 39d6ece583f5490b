/*
 * Reads and writes the Wi-Fi, Bluetooth, auto-rotate, ringer and brightness state through the
 * matching system services and Settings.System entries. Each getter pairs with a setter for the
 * same state.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.WindowManager;

/** The system settings that the lock screen's slide-up panel shows and sets. */
public class SettingsUtil {

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifi(context).isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        wifi(context).setWifiEnabled(enabled);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, so Bluetooth reads as off and
        // setBluetoothEnabled does nothing.
        return adapter != null && adapter.isEnabled();
    }

    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    public static boolean isAutoRotateEnabled(Context context) {
        // 1 means rotation is on; a missing entry falls back to 0 and reads as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void setAutoRotate(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    public static boolean isMuted(Context context) {
        return audio(context).getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    public static void setMuted(Context context, boolean muted) {
        // Unmuting always returns the ringer to normal, even if it was on vibrate before muting.
        audio(context).setRingerMode(muted ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
    }

    /** 0 to 255. */
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /** Writes the system brightness and gives the activity's window the same level at once. */
    public static void setBrightness(Activity activity, int brightness) {
        // Writing Settings.System values needs the write-settings grant, which the settings screen
        // asks for before it opens the lock screen.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The window expects a level from 0 to 1, so 128 becomes 128/255 ≈ 0.502 and 255 becomes
        // full brightness.
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }
}
