/*
 * Base fragment that forces its host activity into portrait on create and reports analytics page
 * start and end under the subclass name on resume and pause. Like BaseActivity, it holds at most
 * one HUD, replaced by showHUD and cleared by dismissHUD. It also holds an empty-state overlay
 * that is created lazily and added to the fragment's root view, which must be a FrameLayout. The
 * remaining helpers hide the keyboard, check whether the fragment is attached to a running
 * activity with isActive, and send named analytics events.
 */
package com.lorlenor.o2o.android.ui.base;

import CyroroLog.Log;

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
import com.umeng.analytics.MobclickAgent;

import evviLio.CyroroHUD;

public abstract class BaseFragment extends Fragment {

    private CyroroHUD mHud = null;
    private EmptyView mEmptyView = null;


    /**
     * Logs the id and name of the constructing thread, including when the system recreates the
     * fragment.
     */
    public BaseFragment() {
        Log.d(getClass().getSimpleName(), getClass().getSimpleName() + "Thread Info: thread id: " + Thread.currentThread().getId() + "\n"
                + " thread name: " + Thread.currentThread().getName());
    }

    /**
     * Called when the fragment's page is selected at the given position; by default nothing
     * happens.
     */
    public void onFragmentOnSelect(int position) {
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole host activity is forced to portrait, not only this fragment's view.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(getClass().getSimpleName(), "onCreate");

    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(getClass().getSimpleName(), "onCreateView");

        // The base Fragment returns null here, so a subclass must override this to have a view for
        // the empty overlay to attach to.
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Only page start and end are reported; unlike BaseActivity, there is no session onResume
        // or onPause call.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        Log.d(getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        Log.d(getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(getClass().getSimpleName(), "onDestroy");
    }

    public void showHUD(String msg, boolean cancelable) {
        if (mHud != null) {
            mHud.dismiss();
            mHud = null;
        }

        mHud = CyroroHUD.show(BaseFragment.this.getActivity(), msg, cancelable);
    }

    public void dismissHUD() {

        if (mHud != null) {
            mHud.dismiss();
        }
        mHud = null;

    }

    public CyroroHUD getHUD() {
        return mHud;
    }


    private void initEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = new EmptyView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mEmptyView.setLayoutParams(params);
            // The cast requires the fragment's root view to be a FrameLayout. If getView() is
            // null, the overlay is created but never attached.
            FrameLayout rootFrameLayout = (FrameLayout) getView();
            if (rootFrameLayout != null) {
                rootFrameLayout.addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * showEmpty runs on the main looper 500 ms later and does nothing if the fragment no longer
     * has an activity.
     */
    public void showEmptyDelayed(final String message) {
        android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmpty(message);
            }
        }, 500);
    }

    private void showEmpty(String message) {
        if (getActivity() != null) {
            if (mEmptyView == null) {
                initEmptyView();
            }
            mEmptyView.showEmpty(message);

        }

    }


    public void dismissEmpty() {
        if (mEmptyView != null) {
            mEmptyView.dismissEmpty();
        }

    }


    public void hideSoftKeyBoard() {

        // getActivity() must be non-null here, so call this only while attached (see isActive).
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            im.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * All three loading helpers show a cancelable HUD with a null message, unlike BaseActivity,
     * which uses the hud_loading text.
     */
    public void showProgressDialog() {
        showHUD(null, true);
    }

    public void showLoadingDialog() {
        showHUD(null, true);
    }

    public void showLoading() {
        showHUD(null, true);
    }

    /**
     * True while the fragment is added to a running activity.
     */
    public boolean isActive() {
        // The checks run in order, so getActivity() is tested for null before isFinishing is
        // called on it.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * An analytics event of the page's view under the fragment's name followed by the given suffix.
     */
    public void trackPage(String suffix) {
        // The event id is the subclass name followed by the suffix; a subclass OrderFragment with
        // suffix "Share" sends "OrderFragmentShare".
        MobclickAgent.onEvent(getActivity(), getClass().getSimpleName() + suffix);
    }
}
