/*
 * Activity base that overlays a LoadingView on its content until the first load finishes. It then
 * calls the subclass's initContextView once to build the real screen.
 */
package com.lorlenor.o2o.android.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenor.o2o.android.ui.widget.LoadingView;

public abstract class BaseLoadingAcitvity extends BaseActivity {

	private LoadingView mLoadingView = null;
	private boolean mFirstLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLoadingView != null) {
			mLoadingView.stop();
			mLoadingView = null;
		}
	}

	/**
	 * The loading view is created and added over the content only on the first call. Later calls
	 * reuse it and restart its animation.
	 */
	public void startLoading() {

		if (null == mLoadingView) {
			mLoadingView = new LoadingView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			mLoadingView.setLayoutParams(params);
			this.addContentView(mLoadingView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.start();
	}

	/**
	 * Acts only on the first call: it stops and hides the loading view, builds the content, then
	 * clears mFirstLoading, so later calls do nothing.
	 */
	public void stopLoading() {

		if (mFirstLoading) {
			if (null != mLoadingView) {
				mLoadingView.stop();
				mLoadingView.setVisibility(View.GONE);
			}
			if (mFirstLoading) {
				initContextView();
				mFirstLoading = false;
			}
		}

	}

	/**
	 * 首次加载结束后初始化界面
	 */
	protected abstract void initContextView();
}
