/*
 * Base for the app's fragments: it logs each lifecycle callback under the subclass's simple name,
 * locks the host activity to portrait, and reports page start and end to Umeng's MobclickAgent on
 * resume and pause. It also keeps at most one progress HUD, can replace the fragment's root
 * content with an EmptyView, and hides the soft keyboard. The HUD and empty-view helpers assume
 * the fragment is attached, and the empty view also assumes the root view is a FrameLayout, as
 * BaseLoadingFragment supplies.
 */
package com.lorlenor.o2o.android.ui.base;

import CyroroLog.Log;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lorlenor.o2o.android.ui.widget.EmptyView;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import evviLio.CyroroHUD;

/**
 * 类描述：The base fragment class
 */
public abstract class BaseJTFragment extends Fragment {

	private CyroroHUD mHud = null;
	private EmptyView mEmptyView = null;

	public BaseJTFragment() {
		Log.d(getClass().getSimpleName(), getClass().getSimpleName()
				+ "Thread Info: thread id: " + Thread.currentThread().getId()
				+ "\n thread name: " + Thread.currentThread().getName());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(getClass().getSimpleName(), "onLowMemory");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 强制屏幕竖屏 
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d(getClass().getSimpleName(), "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(getClass().getSimpleName(), "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(getClass().getSimpleName(), "onAttach");
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket each visible period under the same
		// page name, so the two calls must stay paired.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		Log.d(getClass().getSimpleName(), "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		Log.d(getClass().getSimpleName(), "onPause");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(getClass().getSimpleName(), "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(getClass().getSimpleName(), "onDestroy");
	}

	/**
	 * Dismisses any HUD already held before showing the new one, so only the latest is referenced
	 * and no earlier one is left on screen without a handle.
	 */
	public void showHUD(String msg, boolean isCancel) {
		if (mHud != null) {
			mHud.dismiss();
			mHud = null;
		}
		mHud = CyroroHUD.show(getActivity(), msg, isCancel);
	}

	/**
	 * Same as showHUD(msg, true), with the loading string resource as the message.
	 */
	public void showHUD() {
		if (mHud != null) {
			mHud.dismiss();
			mHud = null;
		}
		mHud = CyroroHUD.show(getActivity(),
				getResources().getString(R.string.hud_loading), true);
	}

	/**
	 * Dismisses only while the activity is still attached, but always drops the reference, so a
	 * later getHUD returns null.
	 */
	public void dismissHUD() {
		if (mHud != null && getActivity() != null) {
			mHud.dismiss();
		}
		mHud = null;
	}

	public CyroroHUD getHUD() {
		return mHud;
	}

	private void initEmptyView() {
		mEmptyView = new EmptyView(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mEmptyView.setLayoutParams(params);
		// Casting getView to FrameLayout relies on the subclass's root being a FrameLayout.
		// removeAllViews drops any content or loading view, so the empty view fills the whole
		// fragment. With no view yet, the EmptyView is built but never attached.
		FrameLayout rootFrameLayout = (FrameLayout) getView();
		if (rootFrameLayout != null) {
			rootFrameLayout.removeAllViews();
			rootFrameLayout.addView(mEmptyView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void showEmptyDelayed(final String msg) {
		// The runnable runs on the main thread 300 ms later. It builds a new EmptyView each time,
		// unless the fragment has been detached meanwhile.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					showEmpty(msg);
				}
			}
		}, 300);
	}

	private void showEmpty(String msg) {
		initEmptyView();
		mEmptyView.showEmpty(msg);
	}

	/**
	 * Does nothing if no empty view has been shown yet.
	 */
	public void dismissEmpty() {
		if (mEmptyView != null) {
			mEmptyView.dismissEmpty();
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftKeyBoard() {
		((InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getView().getWindowToken(), 0);
	}

	@SuppressWarnings("unused")
	private void displayBriefMemory() {
		ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);

		Log.d(getClass().getSimpleName(), "系统是否处于低内存运行: "
				+ info.lowMemory);
		// Byte counts are divided by 1024*1024 to give whole megabytes; for example 524288000
		// bytes logs as 500MB.
		Log.d(getClass().getSimpleName(), "系统剩余内存: "
				+ (info.availMem / (1024 * 1024)) + "MB");
		Log.d(getClass().getSimpleName(), "当系统剩余内存低于"
				+ (info.threshold / (1024 * 1024)) + "MB" + "时就看成低内存运行");

	}
	
	 /** 
     * 判断Fragment 是否可见 、  
     * True if the Fragment is visible. Not potential. 
     */ 
    public boolean isForeground() {  
        return !isHidden();  
    }  
}
