/*
 * Runs a lock-screen overlay: a clock and date, a slide-up control panel, and optional ad slots.
 * create() inflates the layout, and onFinishInflate() binds the child views, wires the listeners,
 * reads the current music volume and advances the native and interstitial ad counters. show()
 * attaches the view, starts a TimeUpdateTask and registers for TIME_TICK so the clock is rebuilt
 * each minute. Each TimeUpdateTask builds strings on a background thread and then applies them to
 * the views on the main thread. Panel check boxes and seek bars write system state through
 * SettingsUtil and AudioManager. hide() and onDetachedFromWindow() both unregister the receiver.
 */
package ios.iphone.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ios.iphone.lockscreen.LockScreenActivity;
import ios.iphone.lockscreen.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.FlashController;
import unnamed.PreferenceUtil;
import unnamed.SettingsUtil;

/**
 * Lock-screen view. create() inflates it, show() attaches it and starts the clock, and hide()
 * removes it. The context and container are static, so every instance shares the ones from the
 * latest create() call.
 */
public class UnlockLayout extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    private static ViewGroup mContainer;
    private static Context mContext;
    private NativeAd nativeAd;
    private CheckBox bluetoothCheckBox;
    private SeekBar brightnessSeekBar;
    private CheckBox muteCheckBox;
    private CheckBox orientationCheckBox;
    private CheckBox planeCheckBox;
    private CheckBox wifiCheckBox;
    private ImageView arrowIcon;
    private ImageView unlockCameraIcon;
    private ImageView logoView;
    private ImageView calculatorIcon;
    private ImageView slideCameraIcon;
    private ImageView flashIcon;
    private ImageView timerIcon;
    private RelativeLayout rootView;
    private ImageView mediaPlayIcon;
    private ImageView mediaPrevIcon;
    private ImageView mediaNextIcon;
    /**
     * Holds the torch on/off state that the flash icon toggles; hide() releases it.
     */
    FlashController flashController = new FlashController();
    private SeekBar volumeSeekBar;
    public final String TAG = UnlockLayout.class.getSimpleName();
    private View.OnClickListener clickListener = new ButtonClickListener();
    /**
     * Non-null only while a countdown started by a panel click is running; HideTimer.onFinish sets
     * it back to null.
     */
    private CountDownTimer hideTimer;
    private TextView amText;
    private TextView dateText;
    private TextView timeView;
    private ShimmerTextView slideText;
    private SlidingUpPanelLayout slidePanel;
    /**
     * Registered in show() and unregistered in both hide() and onDetachedFromWindow(), so it is
     * unregistered up to twice per show.
     */
    private BroadcastReceiver timeTickReceiver = new TimeTickReceiver();
    private AudioManager audioManager;
    private Shimmer shimmer;
    private Typeface lightTypeface;
    private Typeface bodyTypeface;
    /**
     * These strings, like the typefaces and shimmer above, are written by
     * TimeUpdateTask.doInBackground and read by UiUpdater on the main thread; each run overwrites
     * them, so the views show the latest run that finished.
     */
    private String timeText;
    private String hourText;
    private String dayOfMonthText;
    private String dayOfWeekInMonthText;
    private String monthText;
    private String weekdayText;
    private String amPmText;
    /**
     * All three constructors only call super; views are bound later in onFinishInflate(), which
     * relies on the static mContext that create() sets.
     */
    public UnlockLayout(Context context) {
        super(context);
    }

    public UnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnlockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The statics must be set before inflate(), because onFinishInflate() runs inside inflate()
     * and reads mContext. attachToRoot is false, so the view is not shown until show() adds it.
     */
    public static UnlockLayout create(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        return (UnlockLayout) LayoutInflater.from(context).inflate(R.layout.layout_unlock, container, false);
    }


    public void hide() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example when onDetachedFromWindow already unregistered it; the catch only prints it.
            mContext.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContainer.removeView(this);
        // This clears every child of the shared container, not only this view, so anything else
        // placed there is removed too.
        mContainer.removeAllViews();
        flashController.release();
        this.clearFocus();

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each cast must match the view type declared for that id in layout_unlock; a mismatch
        // throws ClassCastException during inflation.
        rootView = (RelativeLayout) findViewById(R.id.rll_layout_unlock__rootview);
        logoView = (ImageView) findViewById(R.id.abc);
        timeView = (TextView) findViewById(R.id.txv_layout_unlock_time);
        dateText = (TextView) findViewById(R.id.txv_layout_unlock_day);
        slideText = (ShimmerTextView) findViewById(R.id.stv_layout_unlock);
        amText = (TextView) findViewById(R.id.txv_layout_unlock_am);
        unlockCameraIcon = (ImageView) findViewById(R.id.img_layout_unlock_camera);
        slidePanel = (SlidingUpPanelLayout) findViewById(R.id.slu_layout_unlock);
        planeCheckBox = (CheckBox) findViewById(R.id.ckb_layout_slideup_plane);
        wifiCheckBox = (CheckBox) findViewById(R.id.ckb_layout_slideup_wifi);
        bluetoothCheckBox = (CheckBox) findViewById(R.id.ckb_layout_slideup_bluetooth);
        muteCheckBox = (CheckBox) findViewById(R.id.ckb_layout_slideup_mute);
        orientationCheckBox = (CheckBox) findViewById(R.id.ckb_layout_slideup_orientation);
        brightnessSeekBar = (SeekBar) findViewById(R.id.skb_layout_slideup_brightness);
        arrowIcon = (ImageView) findViewById(R.id.img_layout_slideup_arrow);
        mediaPlayIcon = (ImageView) findViewById(R.id.media_play);
        mediaNextIcon = (ImageView) findViewById(R.id.media_next);
        mediaPrevIcon = (ImageView) findViewById(R.id.media_prev);
        flashIcon = (ImageView) findViewById(R.id.imv_layout_slideup_flash);
        timerIcon = (ImageView) findViewById(R.id.imv_layout_slideup_timmer);
        calculatorIcon = (ImageView) findViewById(R.id.imv_layout_slideup_calculator);
        slideCameraIcon = (ImageView) findViewById(R.id.imv_layout_slideup_camera);
        volumeSeekBar = (SeekBar) findViewById(R.id.skb_layout_slideup_volume);
        flashIcon.setOnClickListener(clickListener);
        timerIcon.setOnClickListener(clickListener);
        calculatorIcon.setOnClickListener(clickListener);
        slideCameraIcon.setOnClickListener(clickListener);
        mediaPlayIcon.setOnClickListener(clickListener);
        mediaPrevIcon.setOnClickListener(clickListener);
        mediaNextIcon.setOnClickListener(clickListener);
        wifiCheckBox.setOnCheckedChangeListener(this);
        bluetoothCheckBox.setOnCheckedChangeListener(this);
        muteCheckBox.setOnCheckedChangeListener(this);
        orientationCheckBox.setOnCheckedChangeListener(this);
        // The brightness bar runs from 0 to 255, matching the value range passed to
        // SettingsUtil.setBrightness.
        brightnessSeekBar.setMax(255);
        planeCheckBox.setOnCheckedChangeListener(this);
        // The listener is attached before show() calls setProgress, so that call also reaches
        // BrightnessListener and writes the current brightness back.
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessListener());
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        try {
            // The bar's range is the music stream's own maximum, so bar progress maps one-to-one
            // onto volume steps; the listener is added after setProgress, so the initial value is
            // not written back to AudioManager.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("WTF", "onScreenON: "+PreferenceUtil.getBoolean(mContext, "NATIVEON"));
        Log.d("WTF", "INTER-ON: "+PreferenceUtil.getBoolean(mContext, "INTERON"));
        // The counter counts inflations in shared preferences and loads an ad every nativecount
        // inflations. With nativecount 3, the first two inflations store 1 and 2, and the third
        // stores 3, resets it to 0 and loads; a threshold of 1 or less loads on every inflation
        // after a reset.
        if (PreferenceUtil.getBoolean(mContext, "NATIVEON")) {
            // RENDER NATIVE AD



            int countNative = PreferenceUtil.getInt(mContext, "nativesum");
            countNative = countNative + 1;
            PreferenceUtil.putInt(mContext, "nativesum", countNative);
            if (countNative >= PreferenceUtil.getInt(mContext, "nativecount")) {
                countNative = 0;
                PreferenceUtil.putInt(mContext, "nativesum", countNative);
                loadNativeAd();
            }
        }
        // The interstitial counter follows the same rule with intersum and intercount, independent
        // of the native counter.
        if (PreferenceUtil.getBoolean(mContext, "INTERON")) {

            int countInter = PreferenceUtil.getInt(mContext, "intersum");
            countInter = countInter + 1;
            PreferenceUtil.putInt(mContext, "intersum", countInter);
            if (countInter >= PreferenceUtil.getInt(mContext, "intercount")) {
                countInter = 0;
                PreferenceUtil.putInt(mContext, "intersum", countInter);
                // The interstitial is shown through Appodeal on the LockScreenActivity instance,
                // not on this view's context.
                Appodeal.show(LockScreenActivity.getInstance(), 1);

            }
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the children on detach leaves this instance empty, so a detached UnlockLayout
        // cannot be shown again; a new one must come from create().
        this.removeAllViews();
        if (nativeAd!=null) {
            // nativeAd is only set when loadNativeAd ran, so the null check covers inflations
            // whose counters did not reach the threshold.
            nativeAd.unregisterView();
        }

        try {
            mContext.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loading runs asynchronously: loadAd returns at once, and onAdLoaded later inflates the ad
     * layout into the FrameLayout with id asd and binds title, body, call-to-action, media and the
     * AdChoices icon.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(mContext, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("wtf", "onError: facebook error no. =  " + error);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // If loadNativeAd ran again and replaced the field, a late callback from the
                // earlier ad does not match and is dropped.
                if (ad != nativeAd) {
                    return;
                }
                try {

                    // Setting the Text
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    // The ad layout is inflated without attaching and then added by hand, so an
                    // earlier ad's view is not removed first.
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.asd);
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_charge_native, frameLayout, false);
                    frameLayout.addView(adView);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    // Size the media view from the cover image, capped at half the screen height.
                    NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
                    int width = adCoverImage.getWidth();
                    int height = adCoverImage.getHeight();
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    // Example: a 1080-pixel-wide screen at density 3 gives 1080 - 48 = 1032; a
                    // 1200x628 cover then gives ratio 0.86 and height 540, below the 960 cap on a
                    // 1920-pixel-high screen.
                    int viewWidth = outMetrics.widthPixels - dpToPx(mContext, 16);
                    double ratio = (double) viewWidth / width;
                    int viewHeight = (int) (ratio * height);
                    if (viewHeight > outMetrics.heightPixels / 2) {
                        viewHeight = outMetrics.heightPixels / 2;
                    }
                    nativeAdMedia.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
                    nativeAdMedia.setNativeAd(nativeAd);
                    // The AdChoices icon is looked up in this layout, not inside the inflated
                    // adView.
                    ImageView nativeAdIcon = (ImageView) findViewById(R.id.adchoice);
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdChoicesIcon(), nativeAdIcon);
                    // Registering adView makes the whole ad layout clickable for the SDK;
                    // onDetachedFromWindow undoes it with unregisterView.
                    nativeAd.registerViewForInteraction(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onAdClicked(Ad ad) {


            }
        });
        // Request an Ad

        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.0, 16 dp gives
     * 32.5 and so 32; at density 1.5, 3 dp gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    public void show() {
        // Adding the view attaches it to the window; the statics from the most recent create()
        // decide which container is used.
        mContainer.addView(this);

        // A first update runs at once because TIME_TICK arrives only at the next minute boundary,
        // so without it the clock stays empty for up to a minute.
        new TimeUpdateTask().execute();
        try {
            // TIME_TICK can only be received by a receiver registered in code, not one declared in
            // the manifest, hence registration here.
            mContext.registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The boxes start unchecked, so setChecked(true) changes state and fires onCheckedChanged,
        // which writes the same enabled state back through SettingsUtil; disabled settings leave
        // the boxes untouched and fire nothing.
        if (SettingsUtil.isWifiEnabled(mContext)) {
            wifiCheckBox.setChecked(true);
        }
        if (SettingsUtil.isBluetoothEnabled()) {
            bluetoothCheckBox.setChecked(true);
        }
        if (SettingsUtil.isAutoRotateEnabled(mContext)) {
            orientationCheckBox.setChecked(true);
        }
        if (SettingsUtil.isMuted(mContext)) {
            muteCheckBox.setChecked(true);
        }
        // Setting progress here triggers BrightnessListener with fromUser false, which applies the
        // value as well when it is above 10.
        brightnessSeekBar.setProgress(SettingsUtil.getBrightness(mContext));
        this.requestFocus();
        this.requestLayout();

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The airplane box has a listener but no branch, so toggling it changes only the box.
        if (compoundButton != planeCheckBox) {
            if (compoundButton == wifiCheckBox) {
                SettingsUtil.setWifiEnabled(mContext, isChecked);
            } else if (compoundButton == bluetoothCheckBox) {
                SettingsUtil.setBluetoothEnabled(isChecked);
            } else if (compoundButton == orientationCheckBox) {
                SettingsUtil.setAutoRotate(mContext, isChecked);
            } else if (compoundButton == muteCheckBox) {
                SettingsUtil.setMuted(mContext, isChecked);
            }
        }


    }

    class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Values of 10 or less are ignored, so dragging to 5 leaves brightness unchanged while
            // 11 is applied; nothing happens when LockScreenActivity has no instance.
            if (i > 10 && LockScreenActivity.getInstance() != null) {

                SettingsUtil.setBrightness(LockScreenActivity.getInstance(), i);
            }
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    /**
     * Builds the time and date strings and loads typefaces off the main thread. The fields are
     * read later by UiUpdater on the main thread. A new task runs on show() and on every
     * TIME_TICK, and each run overwrites the shared fields.
     */
    class TimeUpdateTask extends AsyncTask<Void, Void, Void> {

        private TimeUpdateTask() {
        }


        /**
         * Writes true under onsound in the dovui preferences with commit(), which blocks until
         * written; doInBackground calls it on every run, so the stored value is true after any
         * clock update.
         */
        public void saveSoundSetting(Context context, boolean on) {
            SharedPreferences SoundSetting = context.getSharedPreferences("dovui", Context.MODE_PRIVATE);
            SharedPreferences.Editor SoundEditor = SoundSetting.edit();
            SoundEditor.putBoolean("onsound", on);
            SoundEditor.commit();
        }

        @Override
        protected Void doInBackground(Void[] params) {
            // A new Shimmer and both typefaces are created on every run, each minute, and replace
            // the ones the previous run stored.
            shimmer = new Shimmer();

            lightTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/lightfont.otf");
            bodyTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");
            Calendar calendar = Calendar.getInstance();
            // Calendar.DATE gives the day of month without padding, so the 5th shows as 5.
            dayOfMonthText = String.valueOf(calendar.get(Calendar.DATE));
            dayOfWeekInMonthText = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH));
            hourText = String.valueOf(calendar.get(Calendar.HOUR));
            if (hourText.length() < 2) {
                hourText = "0" + hourText;
            }
            if (dayOfWeekInMonthText.length() < 2) {
                dayOfWeekInMonthText = "0" + dayOfWeekInMonthText;
            }
            Date date = new Date();
            // Both the time and AM/PM strings use the device's default locale, so the AM/PM text
            // follows its language.
            timeText = new SimpleDateFormat("h:mm").format(date);
            amPmText = new SimpleDateFormat("a").format(date);
            // "Yes" selects 24-hour time. The "H" pattern runs 0–23, so five past midnight shows
            // "0:05". "No" selects 12-hour time with AM/PM. Any other value keeps the 12-hour
            // default set above.
            if (PreferenceUtil.getString(mContext,"TimeFormat").equalsIgnoreCase("Yes")) {
                Date twentyFourHourDate = new Date();
                timeText = new SimpleDateFormat("H:mm").format(twentyFourHourDate);
                amPmText = "";
            }
            if (PreferenceUtil.getString(mContext,"TimeFormat").equalsIgnoreCase("No")) {
                Date twelveHourDate = new Date();
                timeText = new SimpleDateFormat("h:mm").format(twelveHourDate);
                amPmText = new SimpleDateFormat("a").format(twelveHourDate);
            }
            // Four or more M letters select the full month name, as in March; EEEE likewise gives
            // the full weekday name, as in Monday.
            monthText = new SimpleDateFormat("MMMMMMMMM").format(calendar.getTime());
            weekdayText = new SimpleDateFormat("EEEE").format(new Date());
            saveSoundSetting(mContext, true);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute already runs on the main thread; posting through a new Handler defers
            // the view update to a later main-loop message.
            new Handler().post(new PostRunnable());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        class PostRunnable implements Runnable {

            @Override
            public void run() {
                // Calling run() directly, not start(), executes UiUpdater on the current thread,
                // which here is the main thread, so it may touch views.
                new Thread(new UiUpdater()).run();
            }

            class UiUpdater implements Runnable {
                @Override
                public void run() {

                    // A stored name of 0 means no custom text, so the default label is shown; any
                    // other value replaces it.
                    if (PreferenceUtil.getString(mContext, "name").equalsIgnoreCase("0")) {
                        slideText.setText("> Slide to Unlock");
                    } else {
                        slideText.setText(PreferenceUtil.getString(mContext, "name"));
                    }
                    // The Shimmer animation is started only on Honeycomb or later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        shimmer.setDuration(2000L);
                        shimmer.start(slideText);
                    }
                    timeView.setTypeface(lightTypeface);
                    // For Vietnamese the day comes before the month, as in Monday, 5 March;
                    // otherwise the month comes first, as in Monday, March 5, and only that branch
                    // applies bodyTypeface to the date and slide text.
                    boolean isVietnamese = Locale.getDefault().getLanguage().equals("vi");
                    timeView.setText(timeText);
                    amText.setText(String.valueOf(amPmText));
                    if (isVietnamese) {
                        dateText.setText(weekdayText + ", " + dayOfMonthText + " " + monthText);
                    } else {
                        dateText.setText(weekdayText + ", " + monthText + " " + dayOfMonthText);
                        dateText.setTypeface(bodyTypeface);
                        slideText.setTypeface(bodyTypeface);
                    }

                }
            }
        }

    }

    class VolumeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Volume is set directly from bar progress with no flags, so no system volume panel
            // appears while dragging.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked because the same receiver object could be registered for other
            // filters; only TIME_TICK starts a new update.
            if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                // An AsyncTask instance can execute only once, so each tick creates a new task.
                new TimeUpdateTask().execute();
            }
        }

    }


    class ButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {

            // Each click replaces the timer with a fresh 3-second timer that ticks every second.
            // The old timer is cancelled, and the onFinish call clears the field before the new
            // timer is stored.
            if (hideTimer!=null)
            {
                hideTimer.cancel();
                hideTimer.onFinish();
            }
            hideTimer = new HideTimer(3000, 1000);
            hideTimer.start();

            // Toggles by reading the controller's current state and setting the opposite.
            if (view == flashIcon)
            {
                if (flashController.isFlashOn())
                {
                    flashController.setFlash(false);
                }
                else
                    {
                    flashController.setFlash(true);
                }
            }

            if (view== calculatorIcon)
            {
                }
            if (view== timerIcon)
            {
                    }
            if (view==slideCameraIcon)
            {

            }

            // The play, previous and next icons only show a short toast.
            if (view==mediaPlayIcon)
            {
                Toast.makeText(mContext, "Coming Sooon !!", Toast.LENGTH_SHORT).show();
            }
            if (view==mediaPrevIcon)
            {
                Toast.makeText(mContext, "Coming Sooon !!", Toast.LENGTH_SHORT).show();
            }
            if (view==mediaNextIcon)
            {
                Toast.makeText(mContext, "Coming Sooon !!", Toast.LENGTH_SHORT).show();
            }

            }

        class HideTimer extends CountDownTimer {


            /**
             * Each HideTimer runs for the given milliseconds and ticks at the given interval;
             * onTick does nothing, so the timer only marks how long since the last click.
             */
            HideTimer(long millisInFuture, long countDownInterval) {

                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // Clearing the field lets the next click skip cancelling, and it also runs when a
                // click calls onFinish by hand on an older timer.
                hideTimer = null;

            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        }
        }
    }
