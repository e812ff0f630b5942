/*
 * Runs a four-step photo wizard for one order, with one XmhzTakePhotoFragment per step, and then
 * submits the photo ids of all steps together. onCreate checks the extras, binds the views and
 * loads the step config. The config's texts fill stepKeys, and goToStep(true) then moves from -1
 * to step 0. Each Next press validates the current step and stores its joined ids in stepPhotoIds.
 * On the last step, Next checks every step for uploads in progress before submitting. currentStep,
 * pageFragments, stepKeys and stepPhotoIds are all indexed by step, 0 to 3. Fragments are tagged
 * with their step index, so they are found again after the activity is recreated.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.BaseJson;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CheckedButton;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.util.List;

import cz.msebera.android.httpclient.Header;

public class XmhzTakePhotoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the required extra is missing, readExtras finishes the activity, and onCreate
        // returns before setContentView so no views are touched.
        readExtras(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_xmhz_take_photo);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Fragments restored by the FragmentManager are found by their step-index tag. Without
            // this, new fragments would be added on top of the restored ones.
            for (int p = 0; p < pageFragments.length; p++) {
                pageFragments[p] = (XmhzTakePhotoFragment) fragmentManager.findFragmentByTag(p + "");
            }
        }

        setupTitleBar();
        bindViews();
        loadPhotoConfig();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the order id under TAG lets readExtras find that key when the activity is
        // recreated.
        outState.putLong(TAG, orderId);
    }

    private long orderId;

    private void readExtras(Bundle savedInstanceState) {
        Bundle extras = null;
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        // The TAG key must be present in the intent extras, or in the saved bundle after
        // recreation. If it is missing, a toast is shown and the activity finishes.
        if (extras == null || !extras.containsKey(TAG)) {
            com.lorlenor.o2o.android.ui.common.ToastUtils.show(R.string.get_extra_fail);
            finish();
            return;
        }
        // The value itself is always read from the launching intent, with -1 as the default.
        orderId = getIntent().getLongExtra(TAG, -1);
    }

    private void setupTitleBar() {
        TextView titleTV = (TextView) findViewById(R.id.top_title);
        titleTV.setText("现场拍照");
        View submitLayout = findViewById(R.id.top_ll);
        submitLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * One tab per step. updateStepUi checks every tab up to and including the current step.
     */
    private CheckedButton[] tabButtons = new CheckedButton[4];

    LoadingEmptyLayout loadingLayout;

    private void bindViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        nextButton = (Button) findViewById(R.id.mutual_next_btn);
        previousButton = (Button) findViewById(R.id.mutual_previous_btn);
        tabButtons[0] = ((CheckedButton) this.findViewById(R.id.tab_one));
        tabButtons[1] = ((CheckedButton) this.findViewById(R.id.tab_two));
        tabButtons[2] = ((CheckedButton) this.findViewById(R.id.tab_three));
        tabButtons[3] = ((CheckedButton) this.findViewById(R.id.tab_four));

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
    }

    public static final String TAG = XmhzTakePhotoActivity.class.getSimpleName();

    public static final String EXTRA_PHOTO_TYPE = "extra_photo_type";

    @Override
    public void onBackPressed() {
        // Builds each existing step's joined ids from its fragment. The activity closes at once
        // only when every entry is empty according to StringUtils.isEmpty. Any uploaded id, or a
        // "loading" marker, brings up the exit confirmation instead.
        String[] stepPhotoIds = new String[4];
        for (int p = 0; p < pageFragments.length; p++) {
            XmhzTakePhotoFragment fragment = pageFragments[p];
            if (fragment != null) {
                stepPhotoIds[p] = joinPhotoIds(fragment.getPhotos());
            }
        }
        boolean isAllSubmit = true;
        for (String ids : stepPhotoIds) {
            if (StringUtils.isEmpty(ids)) {

            } else {
                isAllSubmit = false;
                break;
            }
        }
        if (isAllSubmit) {
            super.onBackPressed();
            return;
        }
        showExitConfirm();

    }

    /**
     * Returns null for no photos, and "loading" as soon as a photo that is still uploading is
     * reached, whatever ids came before it. Otherwise it returns the uploaded ids joined by
     * commas, e.g. "12,15". Photos without an uploaded id are skipped.
     */
    public String joinPhotoIds(List<XmhzTakePhotoBean> photoSuccess) {
        if (photoSuccess == null || photoSuccess.size() == 0) {
            return null;
        }
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (XmhzTakePhotoBean photoInfo : photoSuccess) {
            if (photoInfo.getUploadedId() != null) {
                if (!first) {
                    sb.append(",");
                } else {
                    first = false;
                }
                sb.append(photoInfo.getUploadedId());

            }
            // a photo row (view type 3) with status 0 is still being uploaded
            if (photoInfo.getViewType() == 3 && photoInfo.getStatus() == 0) {
                return "loading";
            }
        }
        return sb.toString();
    }

    private void showExitConfirm() {
        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange).setIcon(R.drawable.alert_tips_icon).setTitle(R.string.tips).setMessage("您还未保存照片，现在返回将导致照片无法保存，是否现在返回？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass directly, because calling this class's onBackPressed would
                // run the check again and reopen this dialog.
                XmhzTakePhotoActivity.super.onBackPressed();
            }
        }).setNegativeButton("继续上传", new DialogInterface.OnClickListener() {

            // Keeps the user on the current step; the dialog only closes.
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mutual_previous_btn:
                EventTracker.onEvent(this, "0012");
                goToStep(false);
                return;

            case R.id.mutual_next_btn:

                // Validation has to pass before the step can advance. On the last step it must
                // also pass before the upload check and the submit.
                if (validateCurrentStep()) {
                    if (currentStep == 3) {
                        EventTracker.onEvent(this, "0013");
                        if (!hasUploadingPhotos()) {
                            submitPhotos();
                        }
                    } else {
                        EventTracker.onEvent(this, "0011");
                        goToStep(true);
                    }
                }
                return;

        }
    }

    /**
     * Passes only when the current step has at least one uploaded id, and then stores the joined
     * ids for that step. The upload-in-progress check blocks only while no id has been added yet.
     * Example: [uploaded 12, uploading] stores "12" and returns true. [uploading, uploaded 15]
     * shows the still-uploading toast and returns false.
     */
    private boolean validateCurrentStep() {
        List<XmhzTakePhotoBean> photoSuccess = pageFragments[currentStep].getPhotos();
        if (photoSuccess == null || photoSuccess.size() == 0) {
            ToastUtils.show("请上传照片！");
            return false;
        }

        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (XmhzTakePhotoBean photoInfo : photoSuccess) {
            if (photoInfo.getUploadedId() != null) {
                if (!first) {
                    sb.append(",");
                } else {
                    first = false;
                }
                sb.append(photoInfo.getUploadedId());

            }
            if (photoInfo.getViewType() == 3 && photoInfo.getStatus() == 0) {
                if (first) {
                    first = false;
                    ToastUtils.show("图片正在上传中，请稍后！");
                    return false;
                }
            }
        }
        if (StringUtils.isEmpty(sb.toString())) {
            ToastUtils.show("请上传照片！");
            return false;
        }

        stepPhotoIds[currentStep] = sb.toString();
        return true;
    }

    /**
     * Runs only on the last step. Reaching that step requires passing steps 0 to 2, each of which
     * creates its fragment, so every slot in pageFragments is filled here.
     */
    private boolean hasUploadingPhotos() {
        for (XmhzTakePhotoFragment fragment : pageFragments) {
            for (XmhzTakePhotoBean photoInfo : fragment.getPhotos()) {
                if (photoInfo.getViewType() == 3 && photoInfo.getStatus() == 0) {
                    ToastUtils.show("您有照片正在上传，请上传完成后再提交！");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * -1 until the step config loads. The first goToStep(true) then moves it to 0.
     */
    private int currentStep = -1;
    private FragmentManager fragmentManager;

    String[] stepKeys = new String[4];
    private XmhzTakePhotoFragment[] pageFragments = new XmhzTakePhotoFragment[4];
    private Button nextButton;
    private Button previousButton;

    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadPhotoConfig();
        }
    };

    private void updateStepUi() {
        // Example: at step 2, tabs 0, 1 and 2 are checked and tab 3 is not.
        int pçrogress = currentStep;
        for (int p = 0; p < tabButtons.length; p++) {
            if (p <= pçrogress) {
                tabButtons[p].setChecked(true);
            } else {
                tabButtons[p].setChecked(false);
            }
        }
        nextButton.setText("下一步");
        if (currentStep == 0) {
            previousButton.setVisibility(View.GONE);
        } else {
            if (currentStep == 3) {
                nextButton.setText("提交所有照片");
            }
            previousButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Moving forward is not bounded here; callers move forward only from the config load or when
     * currentStep is below 3. Moving back stops at 0. All fragments are hidden and then the
     * current one is shown or added, so only one step is visible at a time.
     */
    private void goToStep(boolean goNext) {
        if (goNext) {
            currentStep++;
        } else {
            if (currentStep > 0) {
                currentStep--;
            }
        }
        updateStepUi();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        hideAllFragments(trans);
        showCurrentFragment(trans);

        // commitAllowingStateLoss lets the change go through even when it runs from a network
        // callback after the state has been saved.
        trans.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction trans) {
        for (XmhzTakePhotoFragment fragment : pageFragments) {
            if (fragment != null) {
                trans.hide(fragment);
            }
        }
    }

    private void showCurrentFragment(FragmentTransaction trans) {
        // A new fragment gets the step index and that step's config text as arguments. It is
        // tagged with the index so that onCreate can find it after the activity is recreated.
        XmhzTakePhotoFragment fragment = pageFragments[currentStep];

        Bundle extras = new Bundle();
        extras.putInt(EXTRA_PHOTO_TYPE, currentStep);
        extras.putString(XmhzTakePhotoFragment.TAG, stepKeys[currentStep]);
        if (fragment == null) {
            pageFragments[currentStep] = fragment = new XmhzTakePhotoFragment();
            fragment.setArguments(extras);
            trans.add(R.id.layout_body, fragment, currentStep + "");
        } else {
            trans.show(fragment);
        }
    }

    /**
     * Joined uploaded ids per step, in the format returned by joinPhotoIds. Slots for steps that
     * were never reached stay null.
     */
    private String[] stepPhotoIds = new String[4];

    /**
     * Also called from retryListener. Each successful load ends with goToStep(true), which moves
     * forward one step.
     */
    final void loadPhotoConfig() {

        InsuranceApi.getPhotoSteps(this, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    BaseJson<List<XmhzTakePhotoBean>> baseInfo = new Gson().fromJson(json.toString(), new TypeToken<BaseJson<List<XmhzTakePhotoBean>>>() {
                    }.getType());
                    if (!baseInfo.isBOOL()) {
                        ToastUtils.show(baseInfo.getErrMsg());
                        return;
                    }
                    loadingLayout.showContent();
                    // Each step's id must be between 0 and 3 to index stepKeys. An out-of-range id
                    // throws inside the try, and the catch stops processing before goToStep runs.
                    for (XmhzTakePhotoBean step : baseInfo.getData()) {
                        stepKeys[step.getId()] = step.getText();
                    }
                    goToStep(true);

                } catch (Exception e) {
                }
            }
        });
    }

    private void submitPhotos() {
        showLoadingDialog(getString(R.string.waiting_more), false);
        // stepPhotoIds is rebuilt from every step here, since a photo may finish uploading after
        // its step was passed. Success finishes the activity; a failure only hides the progress dialog.
        for (int p = 0; p < pageFragments.length; p++) {
            if (pageFragments[p] != null) {
                stepPhotoIds[p] = joinPhotoIds(pageFragments[p].getPhotos());
            }
        }
        InsuranceApi.submitGroupPhotos(this, orderId, stepPhotoIds, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                hideLoadingDialog();
                try {
                    BaseJson<Object> baseInfo = new Gson().fromJson(json.toString(), new TypeToken<BaseJson<Object>>() {
                    }.getType());
                    if (baseInfo.isBOOL()) {
                        finish();
                    } else {
                        ToastUtils.show(baseInfo.getErrMsg());
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
