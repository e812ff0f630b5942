package com.lorlenor.o2o.android.ui.base;

import CyroroLog.Log;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lorlenor.o2o.android.XMDDAppManager;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.EmptyView;
import com.lorlenor.o2o.android.ui.widget.KeyboardFragment;
import com.lorlenor.o2o.android.xmdd.R;
import android.app.Dialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import evviLio.CyroroHUD;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base for the app's activities. It registers with XMDDAppManager, reports page timing to
 * MobclickAgent and owns at most one HUD and one lazily added empty view.
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private CyroroHUD mHud = null;
    private EmptyView mEmptyView = null;
    /**
     * The plate/letter keyboard of screens that embed KeyboardFragment in their layout.
     */
    protected KeyboardFragment keyboardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(getClass().getSimpleName(), "onCreate");
        // This is paired with finishActivity in onDestroy, so subclasses that override onCreate or
        // onDestroy must call super.
        XMDDAppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(getClass().getSimpleName(), "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        displayBriefMemory();
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so it names whichever activity came to the front most recently.
        XMDDApplication.getInstance().setmCurrentActivity(this);
        // onPageStart and onPageEnd use the same simple class name and must stay paired across
        // onResume and onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        Log.d(getClass().getSimpleName(), "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        Log.d(getClass().getSimpleName(), "onPause");
    }

    @Override
    protected void onDestroy() {
        // The HUD is dismissed and requests for this activity are cancelled before
        // super.onDestroy() runs.
        XMDDAppManager.getAppManager().finishActivity(this);
        Log.d(getClass().getSimpleName(), "onDestroy");
        dismissHUD();
        mEmptyView = null;

        HTTPServer.cancelRequests(this);

        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initStatusBar() {

        // Tinting applies only on API 21 and above. Older devices keep their default bar colours.
        if (Build.VERSION.SDK_INT >= 21) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor("#FFFFFF"));
        }

    }

    /**
     * The empty view is added once, full size, on top of the existing content. The null check
     * keeps repeated calls from stacking copies.
     */
    private void initEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = new EmptyView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mEmptyView.setLayoutParams(params);
            this.addContentView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }

    /**
     * Shows after 300 ms on the main looper. The posted task is never cancelled, so a
     * dismissEmpty() made within that delay does not stop the later show.
     */
    public void showEmptyDelayed(final String message) {
        android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmpty(message);
            }
        }, 300);
    }

    private void showEmpty(String message) {
        if (!this.isFinishing()) {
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


    /**
     * Any HUD already shown is dismissed first, so there is at most one per activity. This version
     * shows the loading text and can be cancelled.
     */
    public void showHUD() {

        if (mHud != null) {
            mHud.dismiss();
            mHud = null;
        }

        mHud = CyroroHUD.show(BaseActivity.this, getString(R.string.hud_loading), true);
    }

    public void showHUD(String msg, boolean cancelable) {
        if (mHud != null) {
            mHud.dismiss();
            mHud = null;
        }

        mHud = CyroroHUD.show(BaseActivity.this, msg, cancelable);
    }

    /**
     * Can be called with no HUD shown. It always leaves mHud null.
     */
    public void dismissHUD() {

        if (mHud != null) {
            mHud.dismiss();
        }
        mHud = null;

    }

    public CyroroHUD getHUD() {
        return mHud;
    }


    /**
     * isFinishing() is checked when the task is posted, and the dialog appears 100 ms later. The
     * dialog cannot be cancelled, so the button is the only way out. The button opens login and
     * clears the force-out alert flag.
     */
    public void showAlert(final String message) {

        if (!this.isFinishing()) {

            android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage(message);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    UIHelper.showLogin(BaseActivity.this, false);
                                    dialog.dismiss();
                                    XMDDApplication.getInstance().setmHasForceOutAlert(false);
                                }
                            }
                    );
                    builder.setCancelable(false);//不可点空白处
                    AlertDialog mAlertDlg = builder.create();
                    mAlertDlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
                    mAlertDlg.show();

                }
            }, 100);

        }


    }


    /**
     * Does nothing when no view in this window has focus.
     */
    public void hideSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        if (focus != null) {
            im.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void displayBriefMemory() {
    }

    /**
     * Returns isTaskRoot(), meaning this activity is the root of its task. It does not report
     * whether the activity is visible.
     */
    public boolean isForeground() {
        return isTaskRoot();
    }

    public void showLoading() {
        showHUD();
    }
    /**
     * Hands the answer to a permission request to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied and re-runs the @AfterPermissionGranted method of the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void showProgressDialog() {
        showHUD();
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void showLoadingDialog() {
        showHUD();
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    public void hideLoadingDialog() {
        dismissHUD();
    }

    public void showProgress() {
        showHUD();
    }

    /**
     * The loading HUD, null while none is shown.
     */
    public Dialog getProgressDialog() {
        return getHUD();
    }

    public void dismissLoadingDialog() {
        dismissHUD();
    }
}
