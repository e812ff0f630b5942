/*
 * Collects a vehicle's plate, up to two insurance companies, an ID photo and a license photo, and
 * a yes/no choice from a checkbox, then sends them in one InsuranceApi.submitCooperationInfo call.
 * The arguments supply a group entity and an optional preset license number; a preset number fills
 * and locks the plate fields, and a group time above zero loads earlier saved data. Taps either
 * open pickers, whose results come back through onActivityResult by request code, or start a photo
 * pick or upload retry tagged by photoType. The per-photo uploading flags and image URLs are
 * shared by onClick, the upload helpers, validateInput, hasChanges and submit.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.CooperationIdLicenseInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.ChoosePhotoModeDialog;
import com.lorlenor.o2o.android.ui.user.car.UserInsCompSelectActivity;
import com.lorlenor.o2o.android.ui.widget.CircleLoadingView;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.SafeEditText;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;

public class XmhzPerfectInfoFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = XmhzPerfectInfoFragment.class.getSimpleName();

    /**
     * Holds the plate number without its one-character prefix, which lives in plateText; the two
     * are joined for submit and for the saved-info comparison in hasChanges.
     */
    SafeEditText carNumberEdit;
    private View noticeLayout;
    private View noticeLine;
    private TextView noticeText;
    LoadingEmptyLayout loadingEmptyLayout;
    HintTextView insCompany1Edit;
    HintTextView insCompany2Edit;

    View uploadIdLayout;
    View uploadLicenseLayout;
    CircleLoadingView uploadIdIv;
    CircleLoadingView uploadLicenseIv;
    TextView plateText;
    CheckBox insBuyCheckBox;

    View uploadIdFailurePanel;
    View uploadLicenseFailurePanel;
    View uploadIdPanel;
    View uploadLicensePanel;

    /**
     * Photo type code for the current pick or retry: 0 means the ID photo and any other value the
     * license photo, matching the branches in startUpload, retryUpload, showUploadProgress,
     * finishUpload and handleUploadResult.
     */
    int photoType;
    /**
     * Optional preset plate from the arguments; when non-empty its first character is the prefix
     * and the rest the number, and hasChanges treats that prefilled state as "no input".
     */
    private String licenseNumber;
    /**
     * Set true by showUploadProgress and false by finishUpload; while true, tapping that photo's
     * panel only shows a toast, and hasChanges reports the form as changed.
     */
    private boolean idUploading = false;
    private boolean licenseUploading = false;

    /**
     * Server URLs of the uploaded photos; startUpload and handleUploadResult reset them to null,
     * validateInput requires both to be non-empty, and submit sends them.
     */
    String idImageUrl;
    String licenseImageUrl;

    /**
     * Previously submitted data used by hasChanges; null means there is nothing to compare
     * against, so any entered input counts as unsaved.
     */
    CooperationIdLicenseInfoGetRsp savedInfo;
    GroupEntityParcelable groupEntity;

    View.OnClickListener clickListener = new PerfectInfoClickListener(this);

    /**
     * The entity must not be null: onActivityCreated, submit and loadSavedInfo all call methods on
     * it.
     */
    public static XmhzPerfectInfoFragment newInstance(GroupEntityParcelable entity,
                                                      String licenseNumber) {
        XmhzPerfectInfoFragment fragment = new XmhzPerfectInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(GroupEntityParcelable.TAG, entity);
        args.putString("extra_license_number", licenseNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupEntity = getArguments().getParcelable(GroupEntityParcelable.TAG);
        licenseNumber = getArguments().getString("extra_license_number");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xmhz_perfect_info_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeLayout = view.findViewById(R.id.xmhz_notice_layout);
        noticeLine = view.findViewById(R.id.xmhz_notice_line);
        noticeText = (TextView) view.findViewById(R.id.xmhz_notice);
        loadingEmptyLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        insCompany1Edit = (HintTextView) view.findViewById(R.id.mutual_perfect_ins_company_1_edt);
        insCompany2Edit = (HintTextView) view.findViewById(R.id.mutual_perfect_ins_company_2_edt);
        plateText = (TextView) view.findViewById(R.id.mutual_select_plate_tv);
        carNumberEdit = (SafeEditText) view.findViewById(R.id.mutual_car_number);
        insBuyCheckBox = (CheckBox) view.findViewById(R.id.mutual_ins_buy);
        uploadIdPanel = view.findViewById(R.id.mutual_upload_id_panel);
        uploadLicensePanel = view.findViewById(R.id.mutual_upload_license_panel);
        uploadIdLayout = view.findViewById(R.id.mutual_upload_id_layout);
        uploadLicenseLayout = view.findViewById(R.id.mutual_upload_license_layout);
        uploadIdIv = (CircleLoadingView) view.findViewById(R.id.mutual_upload_id_iv);
        uploadLicenseIv = (CircleLoadingView) view.findViewById(R.id.mutual_upload_license_iv);
        uploadIdFailurePanel = view.findViewById(R.id.mutual_upload_id_failure_panel);
        uploadLicenseFailurePanel = view.findViewById(R.id.mutual_upload_license_failure_panel);
        View submitView = view.findViewById(R.id.mutual_submit_btn);

        ImageButton idUploadIcon = (ImageButton) view.findViewById(R.id.mutual_upload_id_icon);
        ImageButton licensUploadIcon = (ImageButton) view.findViewById(R.id.mutual_upload_license_icon);
        // One drawable instance is shared by both upload buttons, and another by both camera
        // buttons below.
        IconDrawable iconDrawable =
                new IconDrawable(getActivity(), IconFontCatalog.IconFont.xmd_insured_upload)
                        .color(Color.WHITE)
                        .sizeDp(24);
        idUploadIcon.setImageDrawable(iconDrawable);
        licensUploadIcon.setImageDrawable(iconDrawable);
        ImageButton idCameraIcon = (ImageButton) view.findViewById(R.id.mutual_camera_id_icon);
        ImageButton licenseCameraIcon = (ImageButton) view.findViewById(R.id.mutual_camera_license_icon);
        IconDrawable cameraIDwawable =
                new IconDrawable(getActivity(), IconFontCatalog.IconFont.xmd_insured_camera)
                        .color(Color.WHITE)
                        .sizeDp(24);
        idCameraIcon.setImageDrawable(cameraIDwawable);
        licenseCameraIcon.setImageDrawable(cameraIDwawable);

        // Car numbers are forced to upper case and capped at 6 characters; the filters are set
        // before the preset number is written below.
        InputFilter[] carInfoInputFilter =
                new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)};
        carNumberEdit.setFilters(carInfoInputFilter);
        // The host activity must implement XEditText.EditClickListener and
        // View.OnFocusChangeListener, otherwise these casts throw ClassCastException.
        carNumberEdit.setOnEditClickListener((XEditText.EditClickListener) getActivity());
        carNumberEdit.setOnFocusChangeListener((View.OnFocusChangeListener) getActivity());
        plateText.setOnClickListener(this);
        insCompany1Edit.setOnClickListener(this);
        insCompany2Edit.setOnClickListener(this);
        submitView.setOnClickListener(this);
        uploadIdPanel.setOnClickListener(this);
        uploadLicensePanel.setOnClickListener(this);
        idUploadIcon.setOnClickListener(this);
        licensUploadIcon.setOnClickListener(this);
        idCameraIcon.setOnClickListener(this);
        licenseCameraIcon.setOnClickListener(this);

        insBuyCheckBox.setOnCheckedChangeListener(new InsBuyCheckedChangeListener(this));

        // A preset value is split and both fields disabled; for example "X123456" gives prefix "X"
        // and number "123456".
        if (!StringUtils.isEmpty(licenseNumber)) {
            plateText.setText(licenseNumber.substring(0, 1));
            carNumberEdit.setText(licenseNumber.substring(1));
            plateText.setEnabled(false);
            carNumberEdit.setEnabled(false);
        }
        // The notice block is visible only when a description is configured under
        // "cooperationdesc"; otherwise it is hidden and its text cleared.
        String desc = XMDDContext.getInstance().getDescByKey("cooperationdesc");
        if (!StringUtils.isEmpty(desc)) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeLine.setVisibility(View.VISIBLE);
            noticeText.setText(desc);
        } else {
            noticeLayout.setVisibility(View.GONE);
            noticeLine.setVisibility(View.GONE);
            noticeText.setText("");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        trackPage("");
        // A time of zero or less means there is no earlier submission to load.
        if (groupEntity.getTime() > 0) {
            loadSavedInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        trackPage("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to PhotoResultHandler; the picker results below are
        // applied only for RESULT_OK with non-null data.
        PhotoResultHandler.handleActivityResult(requestCode, resultCode, data, getActivity(),
                new PhotoResultCallback(this));

        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // These request codes match those passed to Navigator in onClick: 1000 and 1001
                // fill the first and second company, 3001 the plate prefix.
                case 1000:
                    String insComp = data.getStringExtra(UserInsCompSelectActivity.TAG);
                    insCompany1Edit.setRealText(insComp);

                    break;
                case 1001:
                    String insComp2 = data.getStringExtra(UserInsCompSelectActivity.TAG);
                    insCompany2Edit.setRealText(insComp2);

                    break;
                case 3001:
                    final String plate = data.getStringExtra("selectPlate");
                    plateText.setText(plate);
                    break;

                default:
                    break;

            }

        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.mutual_upload_id_panel:
            case R.id.mutual_camera_id_icon:
                // A new photo cannot be picked for a slot while its upload is still running.
                if (idUploading) {
                    ToastUtils.show("");
                    return;
                }
                EventTracker.trackPerfectInfoEvent(getActivity(), "2");
                photoType = 0;
                showPhotoModeDialog(R.drawable.xmhz_prefect_info_id);
                break;
            // Retry re-sends the file path stored as the loading view's tag; with no tag the tap
            // does nothing.
            case R.id.mutual_upload_id_icon:
                photoType = 0;
                if (uploadIdIv.getTag() != null) {
                    retryUpload(photoType, uploadIdIv.getTag().toString());
                }
                break;

            case R.id.mutual_upload_license_panel:
            case R.id.mutual_camera_license_icon:
                if (licenseUploading) {
                    ToastUtils.show("");
                    return;
                }
                EventTracker.trackPerfectInfoEvent(getActivity(), "3");
                photoType = 1;
                showPhotoModeDialog(R.drawable.xmhz_prefect_info_license);
                break;
            case R.id.mutual_upload_license_icon:
                photoType = 1;
                if (uploadLicenseIv.getTag() != null) {
                    retryUpload(photoType, uploadLicenseIv.getTag().toString());
                }
                break;

            case R.id.mutual_perfect_ins_company_1_edt:
                EventTracker.trackPerfectInfoEvent(getActivity(), "4");
                Navigator.toInsCompSelect(this, 1000);

                break;
            case R.id.mutual_perfect_ins_company_2_edt:
                EventTracker.trackPerfectInfoEvent(getActivity(), "5");
                Navigator.toInsCompSelect(this, 1001);

                break;

            case R.id.mutual_select_plate_tv:
                Navigator.toSelectPlate(this, 3001);
                break;


            case R.id.mutual_submit_btn:
                if (validateInput()) {
                    EventTracker.trackPerfectInfoEvent(getActivity(), "7");
                    submit();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shakes the offending view
     * and shows a toast; true is returned only when every check passes, including a ticked
     * checkbox.
     */
    private boolean validateInput() {
        Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        boolean flag = false;
        if (TextUtils.isEmpty(carNumberEdit.getText().toString())) {
            carNumberEdit.startAnimation(shakeAnim);
            ToastUtils.show("");
        } else if (!StringUtils.isValidPlate(carNumberEdit.getText().toString())) {
            carNumberEdit.startAnimation(shakeAnim);
            ToastUtils.show("");
        } else if (StringUtils.isEmpty(idImageUrl)) {
            uploadIdPanel.startAnimation(shakeAnim);
            ToastUtils.show("");
        } else if (StringUtils.isEmpty(licenseImageUrl)) {
            uploadLicensePanel.startAnimation(shakeAnim);
            ToastUtils.show("\u8bf7\u4e0a\u4f20\u884c\u9a76\u8bc1\u7167\u7247\uff01");
        } else if (StringUtils.isEmpty(insCompany1Edit.getRealText())) {
            insCompany1Edit.startAnimation(shakeAnim);
            insCompany1Edit.requestFocus();
            ToastUtils.show("");
        } else if (insBuyCheckBox.isChecked() == false) {
            new AlertDialog.Builder(getActivity(), R.style.XMDD_AlertDialog_Theme_Orange)
                    .setIcon(R.drawable.alert_tips_icon)
                    .setTitle(R.string.tips)
                    .setMessage("\u60a8\u786e\u8ba4\u65e0\u9700\u672c\u5e73\u53f0\u4e3a\u60a8\u4ee3\u7406\u8d2d\u4e70\u4ea4\u5f3a\u9669/\u8f66\u8239\u7a0e\uff1f")
                    .setPositiveButton("", new PositiveClickListener(this))
                    .setNegativeButton("", new NegativeClickListener(this))
                    .show();

        } else {
            flag = true;

        }

        return flag;
    }

    // 是否有未保存的修改
    boolean hasChanges() {
        // No input means the plate prefix and number are both empty, or both still equal the
        // preset license number's two parts.
        boolean noInput = (plateText.getText().toString().equals("") && StringUtils
                .isEmpty(carNumberEdit.getText().toString().trim()))
                || (!StringUtils.isEmpty(licenseNumber)
                        && plateText.getText().toString().equals(licenseNumber.substring(0, 1))
                        && carNumberEdit.getText().toString().trim()
                                .equals(licenseNumber.substring(1)));
        // No changes means every other field is at its default; a ticked checkbox counts as the
        // default, so unticking it is a change.
        boolean noChanges =
                StringUtils.isEmpty(insCompany1Edit.getRealText())
                        && StringUtils.isEmpty(insCompany2Edit.getRealText())
                        && StringUtils.isEmpty(licenseImageUrl) && StringUtils.isEmpty(idImageUrl)
                        && insBuyCheckBox.isChecked() && !licenseUploading && !idUploading;
        // True when nothing was saved, any field differs from the saved values, or an upload is in
        // progress.
        boolean noSavedChanges =
                savedInfo == null
                        || !savedInfo.getLicensenumber().equals(
                                plateText.getText().toString().trim()
                                        + carNumberEdit.getText().toString().trim())
                        || !savedInfo.getLstinscomp().equals(insCompany1Edit.getRealText())
                        || !savedInfo.getSecinscomp().equals(insCompany2Edit.getRealText())
                        || !savedInfo.getIdnourl().equals(idImageUrl)
                        || !savedInfo.getLicenseurl().equals(licenseImageUrl) || idUploading
                        || licenseUploading;
        // For example, with nothing saved, empty fields, the box ticked and no uploads, noInput
        // and noChanges are both true and the result is false; picking one company makes noChanges
        // false and the result true.
        return !(noInput && noChanges) && noSavedChanges;
    }


    /**
     * The dialog is shown only while isActive() holds; otherwise it is built and dropped.
     */
    private void showPhotoModeDialog(int tipsBgRes) {
        ChoosePhotoModeDialog dialog =
                ChoosePhotoModeDialog.newInstanceWithEvents(tipsBgRes, "wanshanziliao",
                        "wanshanziliao", "8", "9");
        if (isActive()) {
            dialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * The old URL is cleared first so validateInput rejects the form until the new upload
     * succeeds; unlike retryUpload this neither hides the failure panel nor resets progress.
     */
    void startUpload(int type, String path) {
        if (type == 0) {
            idImageUrl = null;
        } else {
            licenseImageUrl = null;
        }

        new UploadTask(this, path, type).start();
    }


    /**
     * Hides that photo's failure panel and resets its progress to 0, marking it as uploading,
     * before the retry task starts.
     */
    private void retryUpload(int type, String path) {
        if (type == 0) {
            uploadIdFailurePanel.setVisibility(View.GONE);
        } else {
            uploadLicenseFailurePanel.setVisibility(View.GONE);
        }

        showUploadProgress(type);
        new RetryUploadTask(this, path, type).start();
    }

    /**
     * The type is handed to the callback so the response can be matched to the right slot.
     */
    void uploadPhoto(String path, int type) {
        InsuranceApi.uploadImage(path, new UploadCallback(this, UploadRsp.class, type));
    }

    void showUploadProgress(int type) {
        if (type == 0) {
            uploadIdIv.setPercent(0);
            idUploading = true;
        } else {
            uploadLicenseIv.setPercent(0);
            licenseUploading = true;
        }
    }

    final void finishUpload(int type) {
        if (type == 0) {
            idUploading = false;
        } else {
            licenseUploading = false;
        }
    }

    /**
     * An empty URL shows a failure toast and is stored as null, so for example a failed license
     * upload leaves licenseImageUrl null and validateInput stops at that check.
     */
    void handleUploadResult(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
            url = null;
        }
        if (type == 0) {
            idImageUrl = url;
        } else {
            licenseImageUrl = url;
        }
    }

    /**
     * Sends 1 when the checkbox is ticked and 0 otherwise; the plate is the trimmed prefix plus
     * the upper-cased but untrimmed number, for example "X" and "123456" give "X123456".
     */
    final void submit() {
        showProgressDialog();
        InsuranceApi.submitCooperationInfo(getActivity(), idImageUrl, licenseImageUrl, insCompany1Edit.getRealText(),
                insCompany2Edit.getRealText(), groupEntity.getTime(),
                (insBuyCheckBox.isChecked() == false) ? 0 : 1, plateText.getText().toString()
                        .trim()
                        + carNumberEdit.getText().toString().toUpperCase(),
                groupEntity.getId(), new SubmitCallback(this));
    }

    /**
     * Saved data is looked up by the group's time value, with the loading state shown until the
     * callback responds.
     */
    final void loadSavedInfo() {
        loadingEmptyLayout.showLoading();
        InsuranceApi.getCooperationIdLicenseInfo(getActivity(), groupEntity.getTime(), new LoadInfoCallback(
                XmhzPerfectInfoFragment.this));
    }
}
