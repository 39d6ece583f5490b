/*
 * An ImageView that keeps a checked flag, flips it on each click and exposes it as android's
 * state_checked, so selector drawables can show it. Every setChecked call notifies the listener,
 * even when the value is unchanged.
 */
package ios.iphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class ToggleImageView extends ImageView implements Checkable {

	public ToggleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public ToggleImageView(Context context) {
		super(context);
		setClickable(true);
	}

	private boolean checked;
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	CheckedChangeListener checkedChangeListener;

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// The drawable state is refreshed only on a real change.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}

		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(this, this.checked);
		}

	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked; mergeDrawableStates writes into that free
		// space.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE);
		}
		return drawableState;
	}

	@Override
	public boolean performClick() {
		// Toggling first means any OnClickListener run by super.performClick sees the new state.
		toggle();
		return super.performClick();
	}

	public void setOnCheckedChangeListener(CheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public static interface CheckedChangeListener {
		public void onCheckedChanged(ToggleImageView v, boolean isChecked);
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

}
