/*
 * Adds the lock screen as an overlay window when created and removes it on unlock or destruction.
 * onCreate attaches the root view with the cached background, lets UnlockLayout fill it, then
 * hooks SlideListener to the slide text. The listener either shows PasscodeLayout on the same root
 * or unlocks, stops the service and finishes LockScreenActivity. root doubles as the flag for
 * whether the window is still attached.
 */
package ios.iphone.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import ios.iphone.view.MultiTouchView;
import ios.iphone.view.PasscodeLayout;
import ios.iphone.view.UnlockLayout;
import unnamed.BackgroundUtil;
import unnamed.PreferenceUtil;

/**
 * Shows the lock screen in a full-screen overlay window: a MultiTouchView with the chosen
 * background, holding UnlockLayout and, after a slide while a passcode is set, PasscodeLayout.
 */
public class LockscreenViewService extends Service {
    private WindowManager windowManager;
    private MultiTouchView root;
    private UnlockLayout unlockLayout;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        root = new MultiTouchView(this);
        Bitmap background = BackgroundUtil.getBackground(this);
        // BackgroundUtil returns null for a picture it cannot decode, and then no background is
        // set.
        if (background != null) {
            root.setBitmapBackground(background);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(root, params);
        unlockLayout = UnlockLayout.create(this, root);
        unlockLayout.show();
        // The listener is attached after show, to the slide text inside the layout UnlockLayout
        // has just built.
        unlockLayout.findViewById(R.id.stv_layout_unlock).setOnTouchListener(new SlideListener());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Takes the lock screen away; a second call does nothing. */
    public void unlock() {
        // root is set to null after removal, so the window is not removed twice when stopSelf in
        // SlideListener leads to onDestroy calling this again.
        if (root != null) {
            unlockLayout.hide();
            windowManager.removeView(root);
            root = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unlock();
    }

    /** A slide to the right across half the slide text unlocks, or asks for the passcode. */
    class SlideListener implements View.OnTouchListener {
        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP && event.getX() - downX > v.getWidth() / 2) {
                // A missing "SetPasscode" reads as "0", so only an explicit "Yes" shows the
                // keypad; in that case the overlay stays and the keypad is drawn on it.
                if (PreferenceUtil.getString(LockscreenViewService.this, "SetPasscode").equals("Yes")) {
                    PasscodeLayout.create(LockscreenViewService.this, root).display();
                } else {
                    unlock();
                    stopSelf();
                    if (LockScreenActivity.getInstance() != null) {
                        LockScreenActivity.getInstance().finish();
                    }
                }
            }
            // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
            // this listener so that ACTION_UP arrives.
            return true;
        }
    }
}
