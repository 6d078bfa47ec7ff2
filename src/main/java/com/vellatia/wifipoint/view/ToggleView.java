package com.vellatia.wifipoint.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vellatia.wifipoint.R;

public class ToggleView extends TextView {

	private static final int	ALPHA_OPAQUE		= 0xFF;
	private static final int[]	CHECKED_STATE_SET	= {
											android.R.attr.state_checked
										};

	private Context				context;

	/**
	 * Text for the On state
	 */
	private CharSequence			textOn;

	/**
	 * Text for the Off state
	 */
	private CharSequence			textOff;

	/**
	 * Internal state tracking
	 */
	private boolean				checked			= false;

	/**
	 * Alhpa value to be used when button is disabled
	 */
	private float				disabledAlpha	= 0.5f;

	public ToggleView(Context context) {
		super(context);
		init(context);
	}

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
		textOn = a.getText(R.styleable.ToggleButton_textOn);
		textOff = a.getText(R.styleable.ToggleButton_textOff);
		disabledAlpha = a.getFloat(R.styleable.ToggleButton_disabledAlpha, 0.5f);
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

		updateLabels();
		updateBackground();
	}

	private void updateLabels() {
	}

	private void updateBackground() {
		if (checked) {
			setBackgroundResource(R.mipmap.switch_on);
		} else {
			setBackgroundResource(R.mipmap.switch_off);
		}
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable bg = getBackground();
		if (bg != null) {
			int alpha = isEnabled() ? ALPHA_OPAQUE : (int) (ALPHA_OPAQUE * disabledAlpha);
			bg.setAlpha(alpha);
		}
	}

	@Override
	public boolean performClick() {
		if (!super.performClick()) {
			toggle();
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Return whether button is in checked/on state
	 * 
	 * @return <code>true</code> if in On state, else false
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Set the checked/on state of the button
	 * 
	 * @param checked
	 *            <code>true</code> if in checked/On state, else
	 *            <code>false</code> for Off
	 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;

			// Always refresh Drawable state when checked state changes
			refreshDrawableState();

			updateLabels();
			updateBackground();
		}
	}

	/**
	 * Toggles the On/Off state of the button
	 */
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * Set the text for On/Off states of the button.
	 * 
	 * @param textOnId
	 *            Text resource for On state
	 * @param textOffId
	 *            Text resource for Off state
	 */
	public void setTexts(int textOnId, int textOffId) {
		this.textOn = context.getText(textOnId);
		this.textOff = context.getText(textOffId);
		updateLabels();
	}

	public void setTexts(CharSequence textOn, CharSequence textOff) {
		this.textOn = textOn;
		this.textOff = textOff;
		updateLabels();
	}

	/**
	 * Set the text size for the button text
	 * 
	 * @param px
	 *            to set the size, in sp
	 */
	public void setToggleTextSize(int px) {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, px);
	}
}
