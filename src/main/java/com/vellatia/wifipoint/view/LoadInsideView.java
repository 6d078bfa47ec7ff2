package com.vellatia.wifipoint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.util.AppUtils;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

public class LoadInsideView extends FrameLayout implements View.OnClickListener {

	private RefreshListener	refreshListener;														// 刷新监听器
	private LinearLayout	progressLayout;															// 加载进度
	private FrameLayout		errorFrame;																// 错误
	private TextView		loadingText;															// 加载文字
	private Button			refreshButton;															// 加载按钮
	private Button openNetworkButton;
	private ProgressBarCircularIndeterminate	progressBar;

	public LoadInsideView(Context context) {
		super(context);
	}

	public LoadInsideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.loadinside_layout, this);
	}

	@Override
	protected void onFinishInflate() {
		progressLayout = (LinearLayout) findViewById(R.id.progress_ll);
		errorFrame = (FrameLayout) findViewById(R.id.error_frame);
		loadingText = (TextView) findViewById(R.id.loading_text);
		refreshButton = (Button) findViewById(R.id.refresh);
		progressBar = (ProgressBarCircularIndeterminate) findViewById(R.id.progress);
		openNetworkButton = (Button) findViewById(R.id.open_network);

		openNetworkButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		super.onFinishInflate();
	}
	
	public void showLoading() {
	    setVisibility(View.VISIBLE);
	    refreshButton.setVisibility(View.GONE);
	    openNetworkButton.setVisibility(View.GONE);
	    errorFrame.setVisibility(View.GONE);
	    progressBar.setVisibility(View.VISIBLE);
	    loadingText.setText(R.string.loading);
	}

	public void showError() {
	    setVisibility(View.VISIBLE);
	    refreshButton.setVisibility(View.VISIBLE);
        openNetworkButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorFrame.setVisibility(View.VISIBLE);
	    loadingText.setText(R.string.network_error);
	}

	public void setBtnText(int resId) {
		refreshButton.setText(resId);
	}
	
	public void setLoadingText(int resId) {
	    loadingText.setText(resId);
	}

	/**
     * 设置刷新监听器
     * 
     * @param listener
     */
	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == refreshButton) {
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		} else if (v == openNetworkButton) {
		    AppUtils.openNetworkSettings(getContext());
		}
	}

	/** 刷新监听器 */
	public interface RefreshListener {
		public void onRefresh();
	}
}
