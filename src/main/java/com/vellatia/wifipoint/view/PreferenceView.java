package com.vellatia.wifipoint.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.gc.materialdesign.views.Switch;

import java.util.HashSet;

public class PreferenceView extends LinearLayout {

	public static final String TYPE_NORMAL = "normal";
	public static final String TYPE_SWITCH = "switch";
	public static final String TYPE_NONE = "none";
	public static final String TYPE_ICON = "icon";

	protected TextView nameView;

	protected TextView summaryView;

	protected Switch toggle;

	protected ImageView moreIcon;

	protected ImageView detailIcon;

	protected ImageView icon;

	protected TextView newTipView;

	protected TextView countTipView;

	protected View normalPanel;

	private OnClickListener clickListener = null;

	protected OnPreferenceChangeListener changeListener = null;

	protected String title = null;

	protected String summaryText = null;

	protected String value = null;

	protected String type = null;

	protected boolean enabled;

	protected boolean isNone;

	protected boolean isSwitch;

	protected boolean hasIcon;

	protected boolean showDetail;

	protected int iconRes;

	protected int layoutRes;

	protected static final boolean ENABLE_BY_DEFAULT = true;

	private PreferenceView dependence;

	private HashSet<PreferenceView> dependents = new HashSet<PreferenceView>();

	private Resources resources = getResources();

	public PreferenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
		onInit();
		if (layoutRes == 0) {
			layoutRes = a.getResourceId(R.styleable.PreferenceView_prefLayout, R.layout.prefs_view);
		}
		title = a.getString(R.styleable.PreferenceView_prefTitle);
		summaryText = a.getString(R.styleable.PreferenceView_prefSummary);
		enabled = a.getBoolean(R.styleable.PreferenceView_prefEnabled, ENABLE_BY_DEFAULT);
		type = a.getString(R.styleable.PreferenceView_prefType);
		isSwitch = TYPE_SWITCH.equals(type);
		isNone = TYPE_NONE.equals(type);
		hasIcon = a.getBoolean(R.styleable.PreferenceView_prefHasIcon, false);
		iconRes = a.getResourceId(R.styleable.PreferenceView_prefIcon, -1);
		a.recycle();
		inflate(getContext(), layoutRes, this);
	}

	protected void onInit() {}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		normalPanel = findViewById(R.id.normal_panel);
		moreIcon = (ImageView) findViewById(R.id.more);
		nameView = (TextView) findViewById(R.id.name);
		icon = (ImageView) findViewById(R.id.icon);
		detailIcon = (ImageView) findViewById(R.id.detail_icon);
		if (title != null) {
			nameView.setText(title);
			nameView.setVisibility(View.VISIBLE);
		}
		summaryView = (TextView) findViewById(R.id.summary);
		if (!TextUtils.isEmpty(summaryText)) {
			setSummary(summaryText);
		} else {
			summaryView.setVisibility(View.GONE);
		}
		toggle = (Switch) findViewById(R.id.toggle);
		if (isSwitch) {
			toggle.setVisibility(View.VISIBLE);
			moreIcon.setVisibility(View.GONE);
			setChecked(isChecked());
		} else if (isNone) {
			toggle.setVisibility(View.GONE);
			moreIcon.setVisibility(View.GONE);
		} else {
			if (showDetail) {
			    detailIcon.setVisibility(View.VISIBLE);
			    toggle.setVisibility(View.GONE);
			    moreIcon.setVisibility(View.VISIBLE);
			} else {
			    toggle.setVisibility(View.GONE);
	            moreIcon.setVisibility(View.VISIBLE);
			}
		}
		if (iconRes > 0) {
			icon.setImageResource(iconRes);
			icon.setVisibility(VISIBLE);
		}
		setFocusable(true);
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		updateEnabledState();
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.common_list_item_bg);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateEnabledState();
	}

	public void setDependence(PreferenceView dependence) {
		if (dependence != this) {
			this.dependence = dependence;
			if (this.dependence != null && this.dependence.isSwitch) {
				this.dependence.dependents.add(this);
			}
		}
	}

	private void updateEnabledState() {
		nameView.setEnabled(enabled);
		if (summaryView != null) {
			summaryView.setEnabled(enabled);
		}
		if (moreIcon != null) {
			moreIcon.setEnabled(enabled);
		}
		if (toggle != null) {
			toggle.setEnabled(enabled);
		}
		setClickable(enabled);
		setFocusable(enabled);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	public void setChecked(boolean checked) {
		if (toggle != null) {
			toggle.setChecked(checked);
			for (PreferenceView pv : dependents) {
				pv.setEnabled(checked);
			}
		}
	}

	public boolean isChecked() {
		return (toggle != null) ? toggle.isChecked() : false;
	}

	public void setValue(String value) {
		this.value = value;
		summaryView.setText(value);
	}

	public void setValue(int strId) {
		setValue(resources.getString(strId));
	}

	public void setSummary(CharSequence summary) {
		if (summaryView != null) {
			if (summary != null && summary.length() > 0) {
				summaryView.setVisibility(View.VISIBLE);
				summaryView.setText(summary);
			} else {
				summaryView.setVisibility(View.GONE);
			}
		}
	}

	public void setSummary(int resId) {
		if (summaryView != null) {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(resId);
		}
	}

	public void setIndicator(int res) {
		nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
	}

	public TextView getNameView() {
		return nameView;
	}

	public void setName(CharSequence name) {
		nameView.setText(name);
	}

	public void setName(int resId) {
		setName(resources.getString(resId));
	}

	@Override
	public void setPressed(boolean pressed) {
		if (moreIcon != null) {
			moreIcon.setPressed(pressed);
		}
		super.setPressed(pressed);
	}

	public void setIcon(int iconId) {
		this.icon.setImageResource(iconId);
		this.icon.setVisibility(View.VISIBLE);
	}
	
	public void setDetailIcon(Drawable drawable) {
	    if (drawable == null) {
	        detailIcon.setVisibility(GONE);
	    } else {
	        detailIcon.setVisibility(View.VISIBLE);
	        detailIcon.setImageDrawable(drawable);
	    }
	}

	public void setDetailIcon(int resId) {
	    if (resId <= 0) {
	        detailIcon.setVisibility(GONE);
	    } else {
	        detailIcon.setVisibility(View.VISIBLE);
	        detailIcon.setImageResource(resId);
	    }
	}
	
	public void setNewTipVisible(boolean visible) {
		newTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setNewTipText(CharSequence text) {
		newTipView.setText(text);
	}

	public void setCountTipVisible(boolean visible) {
		countTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCountTipText(CharSequence text) {
		countTipView.setText(text);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean performClick() {
		if (!enabled)
			return false;
		Log.d(getClass().getSimpleName(), "doClick");
		if (clickListener != null) {
			clickListener.onClick(this);
		} else if (isSwitch) {
			boolean checked = !isChecked();
			setChecked(checked);
			if (changeListener != null) {
				changeListener.onPreferenceChanged(this, checked);
			}
		}
		return true;
	}

	public String getValue() {
		return this.value;
	}

	public CharSequence getText() {
		return summaryView.getText();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void setOnPrefenceChangeListener(OnPreferenceChangeListener onPreferenceChange) {
		changeListener = onPreferenceChange;
	}

	public interface OnPreferenceChangeListener {
		public void onPreferenceChanged(PreferenceView preference, Object objValue);
	}
}
