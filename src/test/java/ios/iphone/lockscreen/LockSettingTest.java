/*
 * Drives LockSetting and the screens it opens under Robolectric. Each switch, button and result is
 * checked against the preference keys the lock screen reads and against the intents, services and
 * system settings it touches. Helpers open a fully set-up LockSetting, withdraw the write-settings
 * grant, read which drawable an ImageView was built from, and compare bitmaps by their centre
 * pixel. Started activities are queued, so a test clears the queue before the clicks it checks.
 */
package ios.iphone.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackgroundUtil;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class LockSettingTest {
    /**
     * Robolectric gives every test a fresh application, so preferences start empty in each test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    static LockSetting open() {
        // setup runs create, start, post-create, resume and visible, so LockSetting's start-up
        // writes and grant checks are done by the time it returns.
        return Robolectric.buildActivity(LockSetting.class).setup().get();
    }

    /** Robolectric grants write settings unless told otherwise. */
    static void denyWriteSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the op to MODE_ERRORED for this package and uid withdraws the grant.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    static int image(Activity activity, int id) {
        // Returns the resource id the view's drawable was created from, which tells switch_on from
        // switch_off.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    String pref(String key) {
        return PreferenceUtil.getString(app, key);
    }

    Intent nextStarted() {
        // Each call takes the next started activity off the queue, so consecutive calls see
        // launches in the order they happened.
        return shadowOf(app).getNextStartedActivity();
    }

    static int color(Bitmap bitmap) {
        // A single centre pixel is enough to tell b01, b02 and the red test picture apart.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void freshInstallShowsDefaultsStoresB01AndAsksForGrants() {
        // The grant is withdrawn before the screen opens, so start-up must ask for it, and the
        // last two assertions expect the write-settings request before the overlay one. A fresh
        // install must also select b01, store "No" for the passcode and start MyService.
        denyWriteSettings();
        LockSetting setting = open();
        assertEquals("Lock Screen", ((Toolbar) setting.findViewById(R.id.action_bar)).getTitle());
        assertEquals(R.drawable.switch_on, image(setting, R.id.enable_lockscreen));
        assertEquals(R.drawable.switch_off, image(setting, R.id.enable_passcode));
        assertEquals("Slide To Unlock", ((EditText) setting.findViewById(R.id.edittext_unlocktips)).getText().toString());
        assertEquals("30", ((EditText) setting.findViewById(R.id.time_timeout)).getText().toString());
        assertEquals(String.valueOf(R.drawable.b01), pref("imageid"));
        assertEquals("No", pref("SetPasscode"));
        // Comparing the decoded drawable with the cached background shows that the stored id
        // really reached BackgroundUtil.
        assertEquals(color(BitmapFactory.decodeResource(app.getResources(), R.drawable.b01)), color(BackgroundUtil.getBackground(app)));
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStarted().getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
    }

    @Test
    public void lockscreenSwitchStopsAndStartsServicesAndSwitchesKeepTheirStateAfterPause() {
        ActivityController<LockSetting> controller = Robolectric.buildActivity(LockSetting.class).setup();
        LockSetting setting = controller.get();
        // Drops the MyService start from setup so that only what the click causes is seen.
        shadowOf(app).clearStartedServices();
        setting.findViewById(R.id.enable_lockscreen).performClick();
        assertEquals(R.drawable.switch_off, image(setting, R.id.enable_lockscreen));
        // Switching off must stop LockscreenViewService before MyService and clear both "isenable"
        // and "islocked".
        assertEquals(LockscreenViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PreferenceUtil.getBoolean(app, "isenable"));
        assertFalse(PreferenceUtil.getBoolean(app, "islocked"));
        setting.findViewById(R.id.lock_sound).performClick();
        controller.pause().stop().destroy();

        // A new screen after the old one is destroyed checks that both switches are read back from
        // preferences, and that no service starts while the lock screen is off.
        LockSetting again = open();
        assertEquals(R.drawable.switch_off, image(again, R.id.enable_lockscreen));
        assertEquals(R.drawable.switch_off, image(again, R.id.lock_sound));
        assertNull(shadowOf(app).getNextStartedService());
        // Switching back on restarts MyService and sets both flags again.
        again.findViewById(R.id.enable_lockscreen).performClick();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(PreferenceUtil.getBoolean(app, "isenable"));
        assertTrue(PreferenceUtil.getBoolean(app, "islocked"));
    }

    @Test
    public void changePinSavesFourDigitsAndTurnsThePasscodeSwitchOn() {
        LockSetting setting = open();
        setting.findViewById(R.id.btnChangePin).performClick();
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        // The intent from the request is reused to build SetCPasscodeActivity, as the system would
        // do.
        SetCPasscodeActivity pin = Robolectric.buildActivity(SetCPasscodeActivity.class, started.intent).setup().get();
        EditText field = pin.findViewById(R.id.edit_passcode);
        // Three digits must be refused: a toast appears, the screen stays open, and "Passcode"
        // keeps its "0" default.
        field.setText("123");
        pin.findViewById(R.id.btn_save_passcode).performClick();
        assertEquals("Enter 4 digits", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        assertEquals("0", pref("Passcode"));

        field.setText("4821");
        pin.findViewById(R.id.btn_save_passcode).performClick();
        assertTrue(pin.isFinishing());
        assertEquals("4821", pref("Passcode"));
        assertEquals("Yes", pref("SetPasscode"));
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // Handing the pin screen's result back to LockSetting must switch the passcode image on.
        shadowOf(setting).receiveResult(started.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertEquals(R.drawable.switch_on, image(setting, R.id.enable_passcode));
    }

    @Test
    public void passcodeSwitchOpensSetupWithoutPasscodeAndTogglesWithOne() {
        LockSetting setting = open();
        // With no passcode stored, the switch opens setup instead of flipping, and "SetPasscode"
        // stays at "No".
        setting.findViewById(R.id.enable_passcode).performClick();
        assertEquals(SetCPasscodeActivity.class.getName(), shadowOf(setting).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("No", pref("SetPasscode"));

        // With a stored code the switch only flips "SetPasscode" and shows a toast, and it never
        // clears "Passcode".
        PreferenceUtil.putString(app, "Passcode", "4821");
        PreferenceUtil.putString(app, "SetPasscode", "Yes");
        setting = open();
        assertEquals(R.drawable.switch_on, image(setting, R.id.enable_passcode));
        setting.findViewById(R.id.enable_passcode).performClick();
        assertEquals("No", pref("SetPasscode"));
        assertEquals("Disable Passcode", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_off, image(setting, R.id.enable_passcode));
        setting.findViewById(R.id.enable_passcode).performClick();
        assertEquals("Yes", pref("SetPasscode"));
        assertEquals("Enable Passcode", ShadowToast.getTextOfLatestToast());
        assertEquals("4821", pref("Passcode"));
    }

    @Test
    public void themeListsTheBundledBackgroundsAndAppliesTheTappedOne() {
        LockSetting setting = open();
        // Clears launches from setup so that nextStarted returns the one the theme button makes.
        shadowOf(app).clearNextStartedActivities();
        setting.findViewById(R.id.btnTheme).performClick();
        Intent intent = nextStarted();
        ActivityWallpaperByCategory themes = Robolectric.buildActivity(ActivityWallpaperByCategory.class, intent).setup().get();
        // The content frame holds the ScrollView, whose only child is the column of images.
        ViewGroup list = (ViewGroup) ((ViewGroup) themes.findViewById(android.R.id.content)).getChildAt(0);
        list = (ViewGroup) list.getChildAt(0);
        assertEquals(app.getResources().obtainTypedArray(R.array.backgrounds).length(), list.getChildCount());
        // Tapping the second row must store b02 and close the list.
        list.getChildAt(1).performClick();
        assertTrue(themes.isFinishing());
        assertEquals(String.valueOf(R.drawable.b02), pref("imageid"));
        int b02 = color(BitmapFactory.decodeResource(app.getResources(), R.drawable.b02));
        // b01 and b02 must differ at the centre, or the last assertion could pass with the old
        // background.
        assertTrue(b02 != color(BitmapFactory.decodeResource(app.getResources(), R.drawable.b01)));
        assertEquals(b02, color(BackgroundUtil.getBackground(app)));
    }

    @Test
    public void galleryPictureIsStoredAsImagePathAndApplied() throws Exception {
        LockSetting setting = open();
        setting.findViewById(R.id.btnThemeGalaxy).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);

        // An 8 by 8 opaque red PNG in the cache serves as the picked picture; its centre pixel is
        // 0xFFFF0000.
        File picture = new File(app.getCacheDir(), "picture.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery/images/7");
        // The content resolver answers the picked uri with a one-row cursor whose DATA column
        // holds the file's path.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][] {{picture.getPath()}});
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(picture.getPath(), pref("ImagePath"));
        // "imageid" goes back to "0", which sends BackgroundUtil to "ImagePath".
        assertEquals("0", pref("imageid"));
        assertEquals(0xFFFF0000, color(BackgroundUtil.getBackground(app)));

        Uri noPath = Uri.parse("content://gallery/images/8");
        RoboCursor idOnly = new RoboCursor();
        idOnly.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        idOnly.setResults(new Object[][] {{8}});
        shadowOf(app.getContentResolver()).setCursor(noPath, idOnly);
        // Neither a uri with no cursor nor a cursor without a DATA column may overwrite the stored
        // path.
        for (Uri picked : new Uri[] {Uri.parse("content://nowhere/9"), noPath}) {
            shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(picture.getPath(), pref("ImagePath"));
        }
        // The cursor must be closed even when its path column is missing.
        assertTrue(idOnly.isClosed());
    }

    @Test
    public void soundVibrationAndTimeFormatSwitchesWriteWhatTheLockScreenReads() {
        LockSetting setting = open();
        // Opening the screen alone must store "Yes" for "TimeFormat".
        assertEquals("Yes", pref("TimeFormat"));
        int[] ids = {R.id.lock_sound, R.id.lock_vibration, R.id.time_format};
        String[] keys = {"Screen_Sound", "Vibrate", "TimeFormat"};
        for (int i = 0; i < ids.length; i++) {
            setting.findViewById(ids[i]).performClick();
            // The key is the assertion message, so a failure names the switch that broke; each
            // switch must go to "No" and back to "Yes", with its image following.
            assertEquals(keys[i], "No", pref(keys[i]));
            assertEquals(R.drawable.switch_off, image(setting, ids[i]));
            setting.findViewById(ids[i]).performClick();
            assertEquals(keys[i], "Yes", pref(keys[i]));
            assertEquals(R.drawable.switch_on, image(setting, ids[i]));
        }
    }

    @Test
    public void screenTimeoutIsWrittenInMillisecondsOnlyWithTheGrantAndAText() {
        LockSetting setting = open();
        EditText field = setting.findViewById(R.id.time_timeout);
        field.setText("45");
        setting.findViewById(R.id.change_screen_timeout).performClick();
        // The field holds seconds and the system setting holds milliseconds, so 45 becomes 45000.
        assertEquals(45000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals("save successfully", ShadowToast.getTextOfLatestToast());
        // A screen opened afterwards must show the saved value, not the 30 shown on a fresh
        // install.
        assertEquals("45", open().timeoutEdit.getText().toString());

        // An empty text, letters and 3000000 must all be refused and leave 45000 in place; 3000000
        // seconds would be 3,000,000,000 ms, past Integer.MAX_VALUE.
        for (String refused : new String[] {"", "abc", "3000000"}) {
            // Resetting toasts makes sure the failure toast seen comes from this click, not from
            // the earlier success.
            ShadowToast.reset();
            field.setText(refused);
            setting.findViewById(R.id.change_screen_timeout).performClick();
            assertEquals("Can't save. Try again !!", ShadowToast.getTextOfLatestToast());
            assertEquals(45000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        }
        assertEquals("45", open().timeoutEdit.getText().toString());

        // Without the grant, the click must open the write-settings screen and write nothing.
        denyWriteSettings();
        shadowOf(app).clearNextStartedActivities();
        field.setText("60");
        setting.findViewById(R.id.change_screen_timeout).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStarted().getAction());
        assertEquals(45000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void unlockTipIsSavedForBothScreensAndAnEmptyOneIsRefused() {
        LockSetting setting = open();
        EditText field = setting.findViewById(R.id.edittext_unlocktips);
        field.setText("Swipe me");
        setting.findViewById(R.id.unlock_tip).performClick();
        // The tip is stored under "name" and shown again on a newly opened screen.
        assertEquals("Swipe me", pref("name"));
        assertEquals("save successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Swipe me", open().unlockTipsEdit.getText().toString());

        // An empty tip is refused and the earlier one is kept.
        field.setText("");
        setting.findViewById(R.id.unlock_tip).performClick();
        assertEquals("Can't save. Try again !!", ShadowToast.getTextOfLatestToast());
        assertEquals("Swipe me", pref("name"));
    }

    @Test
    public void rateAndDownloadOpenTheStorePageAndPreviewOpensTheLockScreen() {
        LockSetting setting = open();
        shadowOf(app).clearNextStartedActivities();
        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=ios.iphone.lockscreen");
        setting.findViewById(R.id.rate_app).performClick();
        // Rate and download must both open the same store page.
        assertEquals(store, nextStarted().getData());
        setting.findViewById(R.id.dowload_app).performClick();
        assertEquals(store, nextStarted().getData());
        setting.findViewById(R.id.preview).performClick();
        assertEquals(LockScreenActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Previewing without the grant must ask for it instead of opening the lock screen.
        denyWriteSettings();
        setting.findViewById(R.id.preview).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextStarted().getAction());
    }
}
