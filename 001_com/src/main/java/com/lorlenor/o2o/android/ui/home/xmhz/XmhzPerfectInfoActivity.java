/*
 * Collects a group member's ID card photo, vehicle license photo, current and transfer insurer and
 * commercial insurance end date, then submits them for the group. onCreate reads the group from
 * the intent or saved state. A group with a positive time loads existing info into this form;
 * otherwise a car-select fragment fills the container, and showPerfectInfo later swaps in the info
 * fragment for the picked car. startUpload clears the stored URL for a document and starts an
 * ImageUploadTask, and setUploadedImageUrl stores the result. showUploadProgress and
 * hideUploadProgress keep each uploading flag in step with its spinner. On back, the form is
 * compared with the loaded licenseInfo, and the user is asked before leaving if they differ.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.httprsp.CooperationIdLicenseInfoGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventLogger;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.ChoosePhotoModeDialog;
import com.lorlenor.o2o.android.ui.user.car.UserInsCompSelectActivity;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.ui.widget.InsDatePickerDialog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Calendar;
import java.util.Date;

/**
 * A single OnClickListener handles every button and field on the page, dispatching on view id. The
 * edit-click and focus callbacks only show or hide the soft keyboard.
 */
public class XmhzPerfectInfoActivity extends BaseActivity implements View.OnClickListener,
        XEditText.EditClickListener, View.OnFocusChangeListener {
    public static final String TAG = XmhzPerfectInfoActivity.class.getSimpleName();

    /**
     * 必传 组信息
     */
    GroupEntityParcelable groupEntity;

    /**
     * 返回销毁标记位
     */
    private boolean canGoBack = true;

    /**
     * Put into its loading state by initViews before any request is sent.
     */
    LoadingEmptyLayout loadingLayout;

    //投保险公司
    HintTextView insCompany1Edit;

    //转保险公司
    HintTextView insCompany2Edit;

    //商业险到期时间
    HintTextView insDateEdit;

    View idUploadPanel;
    View idUploadLayout;
    ImageView idImage;

    private ProgressWheel idProgress;
    private ProgressWheel licenseProgress;

    private View licenseUploadPanel;
    View licenseUploadLayout;
    ImageView licenseImage;

    View idFailurePanel;
    View licenseFailurePanel;

    /**
     * Each flag is true from showUploadProgress until hideUploadProgress for the same type. While
     * it is set, tapping that panel only shows a toast, and hasUnsavedChanges counts the page as
     * changed.
     */
    private boolean idUploading = false;
    private boolean licenseUploading = false;

    String unusedText = null;

    /**
     * 获取购险完善信息
     */
    CooperationIdLicenseInfoGetRsp licenseInfo;

    /**
     * 证件照上传类型 0：身份证 1：行驶证
     */
    int uploadType;

    /**
     * 身份证Url
     */
    String idImageUrl;

    /**
     * 行驶证Url
     */
    String licenseImageUrl;

    /**
     * 投保险公司
     */
    String insCompany1Name;

    /**
     * 转保险公司
     */
    String insCompany2Name;

    /**
     * 商业险到期日期
     */
    String insEndDate;

    /**
     * 起始日期
     */
    String startDate;

    View.OnClickListener retryClickListener = new PerfectInfoRetryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xmhz_perfect_info);
        initParams(savedInstanceState);
        // initParams may already have called finish() when no group was passed. Skipping view setup
        // and the load keeps a closing activity from building views or sending the info request.
        if (!isFinishing()) {
            initTitleBar();
            initViews();
            initButtons();
            // A member's info is loaded into this page's form; without a member yet, a car is
            // picked first and its info completed in XmhzPerfectInfoFragment.
            if (groupEntity.getTime() > 0) {
                loadPerfectInfo();
            } else {
                findViewById(R.id.xmhz_perfect_info_container).setVisibility(View.VISIBLE);
                // replace leaves the car list as the only fragment in the container, and no
                // back-stack entry is added for it.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.xmhz_perfect_info_container, new XmhzCarSelectFragment()).commit();
            }
        }
    }

    /**
     * The info of the car picked in XmhzCarSelectFragment (carId 0 and no plate: a car typed in);
     * with addToBackStack the car list stays below it.
     */
    public void showPerfectInfo(long carId, String licenseNumber, boolean addToBackStack) {
        // replace swaps out whatever fragment the container holds. The new fragment is built from
        // the group and the plate number.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.xmhz_perfect_info_container, XmhzPerfectInfoFragment.newInstance(groupEntity, licenseNumber));
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** The fragment's plate number field takes the system keyboard. */
    @Override
    public void onEditClick(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus loss is handled here: the keyboard is hidden. Showing it is done by
        // onEditClick.
        if (!hasFocus) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 保存 当前页面传值 方便 页面重建时接收传递值信息
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initParams reads both values back under the same keys, so a recreated page keeps its
        // group and its back behaviour.
        outState.putParcelable(GroupEntityParcelable.TAG, groupEntity);
        outState.putBoolean("can_back", canGoBack);
    }


    /**
     * After recreation the saved state is used instead of the intent extras. Both bundles use the
     * same keys.
     */
    private void initParams(Bundle savedInstanceState) {
        Bundle bundle;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        // Without a group in either bundle the page has nothing to work on, so it shows a toast and
        // finishes. canGoBack falls back to true when "can_back" is absent.
        if (bundle != null) {
            canGoBack = bundle.getBoolean("can_back", true);
            groupEntity = bundle.getParcelable(GroupEntityParcelable.TAG);
        }
        if (groupEntity == null) {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.top_title);
        titleTv.setText("完善入团信息");
        // INVISIBLE, unlike GONE, hides the view but keeps its space in the layout.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
        insCompany1Edit = (HintTextView) findViewById(R.id.mutual_perfect_ins_company_1_edt);
        insCompany2Edit = (HintTextView) findViewById(R.id.mutual_perfect_ins_company_2_edt);
        insDateEdit = (HintTextView) findViewById(R.id.mutual_perfect_ins_date_edt);
        idUploadPanel = findViewById(R.id.mutual_upload_id_panel);
        licenseUploadPanel = findViewById(R.id.mutual_upload_license_panel);
        idUploadLayout = findViewById(R.id.mutual_upload_id_layout);
        licenseUploadLayout = findViewById(R.id.mutual_upload_license_layout);
        idImage = (ImageView) findViewById(R.id.mutual_upload_id_iv);
        licenseImage = (ImageView) findViewById(R.id.mutual_upload_license_iv);
        idProgress = (ProgressWheel) findViewById(R.id.mutual_id_upload_xszz_prw);
        licenseProgress = (ProgressWheel) findViewById(R.id.mutual_license_upload_xszz_prw);
        idFailurePanel = findViewById(R.id.mutual_upload_id_failure_panel);
        licenseFailurePanel = findViewById(R.id.mutual_upload_license_failure_panel);
    }

    private void initButtons() {
        ImageButton idFailureUploadButton = (ImageButton) findViewById(R.id.mutual_upload_id_icon);
        ImageButton licenseFailureUploadButton = (ImageButton) findViewById(R.id.mutual_upload_license_icon);
        // The upload icon goes on the two failure-panel buttons, and the camera icon below goes on
        // the two camera buttons. Both icons are white and 24dp.
        IconicsDrawable uploadDrawable = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_insured_upload)
                .color(Color.WHITE)
                .sizeDp(24);
        idFailureUploadButton.setImageDrawable(uploadDrawable);
        licenseFailureUploadButton.setImageDrawable(uploadDrawable);

        ImageButton idUploadButton = (ImageButton) findViewById(R.id.mutual_camera_id_icon);
        ImageButton licenseUploadButton = (ImageButton) findViewById(R.id.mutual_camera_license_icon);
        IconicsDrawable cameraDrawable = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_insured_camera)
                .color(Color.WHITE)
                .sizeDp(24);
        idUploadButton.setImageDrawable(cameraDrawable);
        licenseUploadButton.setImageDrawable(cameraDrawable);

        insCompany1Edit.setOnClickListener(this);
        insCompany2Edit.setOnClickListener(this);
        insDateEdit.setOnClickListener(this);
        findViewById(R.id.mutual_submit_btn).setOnClickListener(this);

        // The panels and camera icons open the photo chooser. The upload icons on the failure
        // panels retry the last photo instead; see onClick.
        idUploadPanel.setOnClickListener(this);
        licenseUploadPanel.setOnClickListener(this);

        idFailureUploadButton.setOnClickListener(this);
        licenseFailureUploadButton.setOnClickListener(this);
        idUploadButton.setOnClickListener(this);
        licenseUploadButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation only when the form differs from the loaded info or an
        // upload is running. Otherwise backToPrevious decides between finishing and opening the
        // group page.
        if (hasUnsavedChanges()) {
            showUnsavedDialog();
        } else {
            backToPrevious();
        }
    }

    final void backToPrevious() {
        // canGoBack comes from the "can_back" extra or saved state and defaults to true.
        if (canGoBack) {
            finish();
        } else {
            //不可直接返回时，打开团页面
            XmhzGroupActivity.launch(this, groupEntity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoResultHandler sees every result first, with this activity's callback. The 1000
        // and 1001 cases below are the insurer pickers started from onClick.
        PhotoResultHandler.handleActivityResult(requestCode, resultCode, data, this,
                new ActivityResultCallback(this));
        // An insurer pick needs RESULT_OK and non-null data. A cancelled picker leaves the
        // previous name and field text unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1000:
                    // The name is read from the extra keyed by UserInsCompSelectActivity.TAG.
                    // Storing it in the field is what feeds hasUnsavedChanges and submitInfo;
                    // setRealText only updates what is shown.
                    insCompany1Name = data.getStringExtra(UserInsCompSelectActivity.TAG);
                    insCompany1Edit.setRealText(insCompany1Name);
                    break;
                case 1001:
                    insCompany2Name = data.getStringExtra(UserInsCompSelectActivity.TAG);
                    insCompany2Edit.setRealText(insCompany2Name);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mutual_submit_btn:
                EventLogger.logEvent(this, "0007");
                // validateInput stops at the first missing item, so nothing is sent until every
                // required value is present.
                if (validateInput()) {
                    submitInfo();
                }
                break;
            case R.id.mutual_upload_id_panel:
            case R.id.mutual_camera_id_icon:
                EventLogger.logEvent(this, "0002");
                // A second tap during an upload only shows a toast. Returning early leaves
                // uploadType as it was.
                if (idUploading) {
                    ToastUtils.show("图片上传中");
                    return;
                }
                // uploadType is set before the chooser opens, so the value is in place when the
                // photo comes back.
                uploadType = 0;
                showPhotoDialog(R.drawable.xmhz_prefect_info_id);
                break;
            case R.id.mutual_upload_id_icon:
                uploadType = 0;
                // The image view's tag is passed to retryUpload as the photo path. When there is
                // no tag, the tap does nothing.
                if (idImage.getTag() != null) {
                    retryUpload(uploadType, idImage.getTag().toString());
                }
                break;
            case R.id.mutual_upload_license_panel:
            case R.id.mutual_camera_license_icon:
                EventLogger.logEvent(this, "0003");
                if (licenseUploading) {
                    ToastUtils.show("图片上传中");
                    return;
                }
                uploadType = 1;
                showPhotoDialog(R.drawable.xmhz_prefect_info_license);
                break;
            case R.id.mutual_upload_license_icon:
                uploadType = 1;
                if (licenseImage.getTag() != null) {
                    retryUpload(uploadType, licenseImage.getTag().toString());
                }
                break;
            case R.id.mutual_perfect_ins_company_1_edt:
                EventLogger.logEvent(this, "0004");
                // Request codes 1000 and 1001 tell the two insurer fields apart when the pick
                // returns in onActivityResult.
                Navigator.toInsCompSelect(this, 1000);
                break;
            case R.id.mutual_perfect_ins_company_2_edt:
                EventLogger.logEvent(this, "0005");
                Navigator.toInsCompSelect(this, 1001);
                break;
            case R.id.mutual_perfect_ins_date_edt:
                EventLogger.logEvent(this, "0006");
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based. The +1 here is undone by month - 1 in
                // showDatePicker, so the picker opens on today. For example, a MONTH index of 2 is
                // passed as 3 and becomes index 2 again.
                showDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
                break;
        }
    }

    /**
     * imageType is a drawable resource handed to ChoosePhotoModeDialog, for the ID or the license.
     */
    public void showPhotoDialog(int imageType) {
        ChoosePhotoModeDialog.newInstance(imageType)
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Nothing counts as changed until licenseInfo has loaded. Each local value is compared with
     * its loaded counterpart after null or empty is mapped to "". For example, a loaded insenddate
     * of "" against a null insEndDate compares "" with "" and matches. A running upload of either
     * photo also counts as a change.
     */
    private boolean hasUnsavedChanges() {
        return licenseInfo != null &&
                (!licenseInfo.getIdnourl().equals(StringUtils.isEmpty(idImageUrl) ? "" : idImageUrl) ||
                        !licenseInfo.getInsenddate().equals(StringUtils.isEmpty(insEndDate) ? "" : insEndDate)
                        || !licenseInfo.getLicenseurl().equals(StringUtils.isEmpty(licenseImageUrl) ? "" : licenseImageUrl)
                        || !licenseInfo.getLstinscomp().equals(StringUtils.isEmpty(insCompany1Name) ? "" : insCompany1Name)
                        || !licenseInfo.getSecinscomp().equals(StringUtils.isEmpty(insCompany2Name) ? "" : insCompany2Name)
                        || idUploading
                        || licenseUploading);
    }

    /**
     * 提示有未保存的信息
     */
    private void showUnsavedDialog() {
        // Continue has a null listener, so it only dismisses the dialog. Give up runs
        // CancelExitListener.
        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(R.string.tips)
                .setMessage("您有未保存的信息，是否在当前页面继续编辑？")
                .setPositiveButton("继续", null)
                .setNegativeButton("放弃", new CancelExitListener(this)).show();
    }


    /**
     * Clearing the URL first means validateInput and hasUnsavedChanges treat the document as
     * missing until setUploadedImageUrl stores the new URL.
     */
    void startUpload(int uploadType, String photoPath) {
        if (uploadType == 0) {
            idImageUrl = null;
        } else {
            licenseImageUrl = null;
        }
        ImageUploadTask task = new ImageUploadTask(this, photoPath, uploadType);
        task.upload();
    }

    /**
     * The failure panel is hidden and showUploadProgress sets the uploading flag before the thread
     * starts, so taps on the panel are refused while the retry runs.
     */
    private void retryUpload(int uploadType, String photoPath) {
        if (uploadType == 0) {
            idFailurePanel.setVisibility(View.GONE);
        } else {
            licenseFailurePanel.setVisibility(View.GONE);
        }
        showUploadProgress(uploadType);
        new RetryUploadThread(this, photoPath, uploadType).start();
    }

    /**
     * Any uploadType other than 0 is treated as the license: 0 is the ID and 1 is the license.
     */
    void showUploadProgress(int uploadType) {
        if (uploadType == 0) {
            idProgress.setVisibility(View.VISIBLE);
            idProgress.spin();
            idUploading = true;
        } else {
            licenseProgress.setVisibility(View.VISIBLE);
            licenseProgress.spin();
            licenseUploading = true;
        }
    }

    final void hideUploadProgress(int uploadType) {
        if (uploadType == 0) {
            idProgress.stopSpinning();
            idProgress.setVisibility(View.GONE);
            idUploading = false;
        } else {
            licenseProgress.stopSpinning();
            licenseProgress.setVisibility(View.GONE);
            licenseUploading = false;
        }
    }

    /**
     * @param picsUrl    证件图片链接
     * @param uploadType 证件图片类型
     */
    void setUploadedImageUrl(String picsUrl, int uploadType) {
        // A null or empty URL counts as a failed upload. A toast is shown and the stored URL
        // becomes null, so validateInput asks for that photo again.
        if (TextUtils.isEmpty(picsUrl)) {
            ToastUtils.show("图片上传失败，请重新上传");
            picsUrl = null;
        }
        if (uploadType == 0) {
            this.idImageUrl = picsUrl;
        } else {
            licenseImageUrl = picsUrl;
        }
    }

    /**
     * DatePicker时间选择器
     *
     * @param year
     * @param month
     * @param day
     */
    private void showDatePicker(int year, int month, int day) {
        // DatePickerDialog takes a zero-based month, hence month - 1.
        DatePickerDialog datePickerDialog = new InsDatePickerDialog(this, new DateSetListener(this), year, month - 1, day);

        Calendar twoYearsAfter = Calendar.getInstance();
        // The lower bound is the last second of startDate's day. startDate plus " 23:59:59" must
        // be in the format StringUtils.parseDate accepts (yyyy.MM.dd).
        String smallDateStr = this.startDate + " 23:59:59";
        twoYearsAfter.add(Calendar.YEAR, 2);
        // The upper bound is the last second of the same calendar day two years from now, written
        // as yyyy.MM.dd with padZero. For example, a month index of 0 becomes "01".
        String bigDateStr = twoYearsAfter.get(Calendar.YEAR)
                + "." + StringUtils.padZero(twoYearsAfter.get(Calendar.MONTH) + 1)
                + "." + StringUtils.padZero(twoYearsAfter.get(Calendar.DAY_OF_MONTH)) + " 23:59:59";

        //DatePicker Title
        TextView customTitle = new TextView(this);
        LinearLayoutCompat.LayoutParams titleParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customTitle.setPadding(0, DensityUtils.dp2px(6.0F), 0, DensityUtils.dp2px(6.0F));
        customTitle.setGravity(Gravity.CENTER);
        customTitle.setLayoutParams(titleParams);
        customTitle.setText("保险到期大致时间");
        customTitle.setTextSize(16);
        datePickerDialog.setCustomTitle(customTitle);

        // Adding 1000 ms moves the minimum from 23:59:59 of startDate's day to midnight, so the
        // earliest day the user can pick is the day after startDate.
        datePickerDialog.getDatePicker().setMinDate(StringUtils.parseDate(smallDateStr).getTime() + 1000);
        datePickerDialog.getDatePicker().setMaxDate(StringUtils.parseDate(bigDateStr).getTime());
        // The positive button is replaced by DateConfirmListener, which is given the same two
        // bound strings as the picker.
        datePickerDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                "确定",
                new DateConfirmListener(this,
                        smallDateStr,
                        bigDateStr));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setTitle("");
        }
        datePickerDialog.show();
    }

    /**
     * Returns the result of StringUtils.checkDateRange and shows a toast when the date falls
     * outside the range.
     */
    boolean isDateInRange(Date fromDate, Date toDate, Date targetDate) {
        if (!StringUtils.checkDateRange(fromDate, toDate, targetDate)) {
            ToastUtils.show("您选择的时间不合理，请重新选择！");
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: ID photo, license photo, current
     * insurer, end date. The transfer insurer is not required. The shake animation is applied to
     * the view that failed.
     */
    private boolean validateInput() {

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (StringUtils.isEmpty(idImageUrl)) {
            idUploadPanel.startAnimation(shake);
            ToastUtils.show("请上传身份证照片！");
            return false;
        }

        if (StringUtils.isEmpty(licenseImageUrl)) {
            licenseUploadPanel.startAnimation(shake);
            ToastUtils.show("请上传行驶证照片！");
            return false;
        }

        if (StringUtils.isEmpty(insCompany1Name)) {
            insCompany1Edit.startAnimation(shake);
            insCompany1Edit.requestFocus();
            ToastUtils.show("请选择现保险公司！");
            return false;
        }

        if (StringUtils.isEmpty(insEndDate)) {
            insDateEdit.startAnimation(shake);
            insDateEdit.requestFocus();
            ToastUtils.show("请选择商业险到期时间！");
            return false;
        }

        return true;
    }

    private void submitInfo() {
        // The progress dialog is shown before the request is sent, and SubmitInfoCallback receives
        // the outcome. The group's time value is sent with the form values.
        showProgressDialog();
        ShopApi.submitPerfectInfo(this, idImageUrl, licenseImageUrl, insCompany1Name, insCompany2Name,
                groupEntity.getTime(),
                insEndDate,
                new SubmitInfoCallback(this));
    }

    /**
     * Called from onCreate when the group time is positive. PerfectInfoCallback receives the
     * response.
     */
    final void loadPerfectInfo() {
        ShopApi.getPerfectInfo(this, groupEntity.getTime(),
                new PerfectInfoCallback(this));
    }


}
