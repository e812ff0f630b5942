/*
 * Fragment base that shows a LoadingView while its first data load runs, then swaps in the content
 * view from initContextView. onCreateView returns an empty FrameLayout root, onActivityCreated
 * starts loading and calls getData, and the subclass ends that phase by calling stopLoading. The
 * mFirstLoading flag is saved with the instance state, so a recreated fragment builds its content
 * at once instead of loading again.
 */
package com.lorlenor.o2o.android.ui.base;

import CyroroLog.Log;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenor.o2o.android.ui.widget.LoadingView;

public abstract class BaseLoadingFragment extends BaseJTFragment {

	private LoadingView mLoadingView = null;
	private boolean mFirstLoading = true;

	public BaseLoadingFragment() {
		Log.d(getClass().getSimpleName(), getClass().getSimpleName()
				+ "Thread Info: thread id: " + Thread.currentThread().getId()
				+ "\n thread name: " + Thread.currentThread().getName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The restored flag defaults to true when the key is absent, so such a bundle repeats the
		// first load.
		if (null != savedInstanceState) {
			mFirstLoading = savedInstanceState.getBoolean("firstloading", true);
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout frameLayout = new FrameLayout(getActivity());
		frameLayout.setLayoutParams(params);
		// After a restore with loading already finished, the content view is added right away,
		// since stopLoading will not run again to add it.
		if (!mFirstLoading) {
			frameLayout.addView(initContextView(),
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return frameLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading is shown and data fetched only while the first load has not yet finished.
		if (mFirstLoading) {
			startLoading();
			getData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("firstloading", mFirstLoading);
	}

	/**
	 * Needs getView to already be the FrameLayout from onCreateView. onActivityCreated runs after
	 * onCreateView, so the call made there finds a root.
	 */
	public void startLoading() {

		if (null == mLoadingView) {
			mLoadingView = new LoadingView(getActivity());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			mLoadingView.setLayoutParams(params);
			FrameLayout rootFrameLayout = (FrameLayout) getView();
			rootFrameLayout.addView(mLoadingView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.start();
	}

	public void stopLoading() {
		if (mFirstLoading) {
			if (null != mLoadingView) {
				mLoadingView.stop();
				mLoadingView.setVisibility(View.GONE);
			}
			if (mFirstLoading) {
				// The loading view is removed and replaced by the content view. The flag is
				// cleared only when a root exists, so a call made while there is no view leaves
				// the first-load phase open.
				FrameLayout rootFrameLayout = (FrameLayout) getView();
				if (null != rootFrameLayout) {
					rootFrameLayout.removeView(mLoadingView);
					rootFrameLayout.addView(initContextView(),
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					mFirstLoading = false;
				}

			}
		}
	}

	/**
	 * 创建加载结束后显示的内容视图
	 */
	public abstract View initContextView();

	/**
	 * get data
	 */
	public abstract void getData();
}
