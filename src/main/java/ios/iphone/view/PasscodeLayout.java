/*
 * A four-digit passcode keypad, inflated from layout_passcode and shown inside a container kept in
 * static fields. create inflates the view and records the container and context; display adds the
 * view and shows or hides it from the "SetPasscode" preference. Key presses go through
 * appendDigit, which grows enteredPasscode and calls updateDots to fill one dot per digit. On the
 * fourth digit it compares the code with the "Passcode" preference. A match plays an optional
 * sound and unlocks through the context, which is cast to LockscreenViewService, so create must be
 * given that service. A mismatch shakes the keypad, vibrates and resets the code.
 */
package ios.iphone.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ios.iphone.lockscreen.LockScreenActivity;
import ios.iphone.lockscreen.LockscreenViewService;
import ios.iphone.lockscreen.R;

import unnamed.ShakeUtil;
import unnamed.ToastUtil;
import unnamed.PreferenceUtil;
import unnamed.VibrationUtil;

public class PasscodeLayout extends RelativeLayout {

	public PasscodeLayout(Context context) {
		super(context);
	}

	public PasscodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasscodeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Static, so every instance shares them and the most recent create call wins.
	 */
	private static ViewGroup mContainer;
	private static Context mContext;

	// Views
	private RelativeLayout passcodeLayout;
	private ImageView dotOneView;
	private ImageView dotTwoView;
	private ImageView dotThreeView;
	private ImageView dotFourView;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button0;
	private TextView clearText;
	private TextView emergencyText;
	private TextView passText;

	/**
	 * attachToRoot is false, so the view is not added until display runs; onFinishInflate fires
	 * during inflate, before these statics are set, and it only looks up child views.
	 */
	public static PasscodeLayout create(Context context, ViewGroup container) {
		LayoutInflater inflater = LayoutInflater.from(context);
		PasscodeLayout passcodeLayout = (PasscodeLayout) inflater.inflate(
				R.layout.layout_passcode, container, false);
		mContainer = container;
		mContext = context;
		return passcodeLayout;
	}

	/**
	 * Field initializers run inside the constructor, so this listener exists before the inflater
	 * calls onFinishInflate, which attaches it.
	 */
	public OnClickListener keyClickListener = new KeyClickListener();

	// Params
	private String enteredPasscode = "";

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Views
		passcodeLayout = (RelativeLayout) findViewById(R.id.rll_layout_passcode_pass);
		dotOneView = (ImageView) findViewById(R.id.img_layout_passcode_dot1);
		dotTwoView = (ImageView) findViewById(R.id.img_layout_passcode_dot2);
		dotThreeView = (ImageView) findViewById(R.id.img_layout_passcode_dot3);
		dotFourView = (ImageView) findViewById(R.id.img_layout_passcode_dot4);
		button1 = (Button) findViewById(R.id.btn_layout_passcode_num1);
		button2 = (Button) findViewById(R.id.btn_layout_passcode_num2);
		button3 = (Button) findViewById(R.id.btn_layout_passcode_num3);
		button4 = (Button) findViewById(R.id.btn_layout_passcode_num4);
		button5 = (Button) findViewById(R.id.btn_layout_passcode_num5);
		button6 = (Button) findViewById(R.id.btn_layout_passcode_num6);
		button7 = (Button) findViewById(R.id.btn_layout_passcode_num7);
		button8 = (Button) findViewById(R.id.btn_layout_passcode_num8);
		button9 = (Button) findViewById(R.id.btn_layout_passcode_num9);
		button0 = (Button) findViewById(R.id.btn_layout_passcode_num0);
		clearText = (TextView) findViewById(R.id.txv_layout_passcode_clear);
		emergencyText = (TextView) findViewById(R.id.txv_layout_passcode_emergency);
		passText = (TextView) findViewById(R.id.txv_layout_passcode_pass);

		// Listeners
		button1.setOnClickListener(keyClickListener);
		button2.setOnClickListener(keyClickListener);
		button3.setOnClickListener(keyClickListener);
		button4.setOnClickListener(keyClickListener);
		button5.setOnClickListener(keyClickListener);
		button6.setOnClickListener(keyClickListener);
		button7.setOnClickListener(keyClickListener);
		button8.setOnClickListener(keyClickListener);
		button9.setOnClickListener(keyClickListener);
		button0.setOnClickListener(keyClickListener);
		emergencyText.setOnClickListener(keyClickListener);
		clearText.setOnClickListener(keyClickListener);
	}

	class KeyClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Matching is by view identity against the fields found in onFinishInflate; a click
			// from any other view does nothing.
			if (v == button1) {
				appendDigit("1");
			} else if (v == button2) {
				appendDigit("2");
			} else if (v == button3) {
				appendDigit("3");
			} else if (v == button4) {
				appendDigit("4");
			} else if (v == button5) {
				appendDigit("5");
			} else if (v == button6) {
				appendDigit("6");
			} else if (v == button7) {
				appendDigit("7");
			} else if (v == button8) {
				appendDigit("8");
			} else if (v == button9) {
				appendDigit("9");
			} else if (v == button0) {
				appendDigit("0");
			} else if (v == clearText) {
				clearPasscode();
			} else if (v == emergencyText) {
				dialEmergency();
			}

		}

	}

	private void dialEmergency() {

		Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
		// A service is not an Activity context, and starting an activity from one needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

	}

	private void attachToContainer() {
		mContainer.addView(this);
		// Visibility is decided only after the view is attached, so each display call reads the
		// current preference.
		setUpData();
	}

	private void clearPasscode() {
		enteredPasscode = "";
		updateDots(enteredPasscode);

	}

	public void appendDigit(String digit) {
		// A digit is accepted only while fewer than four are held; a length of 4 shows the toast
		// and the digit is dropped.
		if (enteredPasscode.length() > 3) {
			ToastUtil.show(mContext, "4 Digit Only");
		} else {
			enteredPasscode += digit;
			// The key vibration comes before updateDots, so that a wrong code's error vibration,
			// started there, is not cut short by it. The preference value is dereferenced
			// directly, so a null for "Vibrate" would throw here.
			if (PreferenceUtil.getValue(mContext, "Vibrate").equalsIgnoreCase("Yes")) {
				VibrationUtil.vibrateOnKey(mContext);
			}
			updateDots(enteredPasscode);

		}
	}

	/**
	 * Length 0 resets all four dots, while length n fills only dot n, relying on earlier dots
	 * staying filled from earlier calls; for example, after "1" then "12", dot one is filled by
	 * the first call and dot two by the second.
	 */
	private void updateDots(String passcode) {
		if (passcode.length() == 0) {
			Drawable drawableForeground = this.getResources().getDrawable(
					R.drawable.open_dot);
			Bitmap bitmap = ((BitmapDrawable) drawableForeground).getBitmap();
			dotOneView.setImageBitmap(bitmap);
			dotTwoView.setImageBitmap(bitmap);
			dotThreeView.setImageBitmap(bitmap);
			dotFourView.setImageBitmap(bitmap);
		}
		if (passcode.length() == 1) {
			Drawable drawableForeground = this.getResources().getDrawable(
					R.drawable.feelpass);
			Bitmap bitmap = ((BitmapDrawable) drawableForeground).getBitmap();
			dotOneView.setImageBitmap(bitmap);
		}
		if (passcode.length() == 2) {
			Drawable drawableForeground = this.getResources().getDrawable(
					R.drawable.feelpass);
			Bitmap bitmap = ((BitmapDrawable) drawableForeground).getBitmap();
			dotTwoView.setImageBitmap(bitmap);
		}
		if (passcode.length() == 3) {
			Drawable drawableForeground = this.getResources().getDrawable(
					R.drawable.feelpass);
			Bitmap bitmap = ((BitmapDrawable) drawableForeground).getBitmap();
			dotThreeView.setImageBitmap(bitmap);
		}
		if (passcode.length() == 4) {
			Drawable drawableForeground = this.getResources().getDrawable(
					R.drawable.feelpass);
			Bitmap bitmap = ((BitmapDrawable) drawableForeground).getBitmap();
			dotFourView.setImageBitmap(bitmap);
			// If the stored passcode is null, equalsIgnoreCase returns false and the wrong-code
			// branch runs.
			if (enteredPasscode.equalsIgnoreCase(PreferenceUtil.getValue(mContext,
					"Passcode"))) {
				// This preference value is dereferenced directly, so a null for "Screen_Sound"
				// would throw before the unlock.
				if (PreferenceUtil.getValue(mContext, "Screen_Sound").equalsIgnoreCase(
						"Yes")) {
					MediaPlayer mp = MediaPlayer.create(mContext, R.raw.unlock);
					if (mp != null) {
						// Releasing on completion frees the player once the sound ends, since no
						// reference to it is kept.
						mp.setOnCompletionListener(MediaPlayer::release);
						mp.start();
					}
				}
				// The code and dots are cleared before unlocking so the keypad starts empty if it
				// is shown again.
				enteredPasscode = "";
				updateDots(enteredPasscode);
				((LockscreenViewService) mContext).unlock();
				// The activity is finished only while an instance exists. The service is stopped
				// either way, and the system then calls its onDestroy once.
				if (LockScreenActivity.getInstance() != null) {
					((LockscreenViewService) mContext)
							.stopService(new Intent(LockScreenActivity.getInstance(),
									LockscreenViewService.class));
					LockScreenActivity.getInstance().finish();
				}
				((LockscreenViewService) mContext).stopSelf();

			} else {
				try {
					// Any exception in this branch is swallowed; if one is thrown before the
					// reset, the four digits stay held and further keys only raise the toast.
					ShakeUtil.shake(mContext, passcodeLayout);
					if (PreferenceUtil.getValue(mContext, "Vibrate").equalsIgnoreCase(
							"Yes")) {
						VibrationUtil.vibrateOnError(mContext);
					}
					enteredPasscode = "";
					updateDots(enteredPasscode);
				} catch (Exception e) {

				}
			}
		}
	}

	private void setUpData() {
		// "NO" or "0", in any letter case, hides the keypad; any other value shows it, and a null
		// would throw.
		if (PreferenceUtil.getValue(mContext, "SetPasscode")
				.equalsIgnoreCase("NO")
				|| PreferenceUtil.getValue(mContext, "SetPasscode")
						.equalsIgnoreCase("0")) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}

	}

	public void detachFromContainer() {
		mContainer.removeView(this);
		// Focus is dropped after removal so the detached view no longer keeps it.
		clearFocus();
	}

	public void display() {
		attachToContainer();
		// Focus and layout are requested after the view has been added to the container.
		requestFocus();
		requestLayout();

	}

}
