/*
 * Collects two document photos for one car, named the font and duplicate sides, uploads each, and
 * submits both resulting URLs. onCreate reads the car id and license number first and stops if
 * there are no extras, then builds the views and asks for the car's stored photo info. Each side
 * has its own URL field, uploading flag, loading view and failure panel, chosen by a side value of
 * 0 for font and any other value for duplicate. A chosen photo comes back through
 * PhotoResultHandler and PhotoCallback, uploadPhoto clears that side's URL and starts an
 * UploadTask, and setImageUrl and markUploadDone record the outcome. Submitting needs both URLs,
 * and pressing back asks before dropping unsaved changes.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionCarInfoGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.ChoosePhotoModeDialog;
import com.lorlenor.o2o.android.ui.widget.CircleLoadingView;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;

/**
 * Expects the extras "extra_license_number" and "extra_car_id".
 */
public class ViolationPassportActivity extends BaseActivity implements View.OnClickListener
{

  private static final String TAG = ViolationPassportActivity.class.getSimpleName();

  LoadingEmptyLayout loadingLayout;
  View fontUploadLayout;
  View duplicateUploadLayout;
  CircleLoadingView fontLoadingView;
  CircleLoadingView duplicateLoadingView;
  View fontFailurePanel;
  View fontPanel;
  View duplicateFailurePanel;
  View duplicatePanel;
  /**
   * Set to 0 or 1 before the photo dialog or a retry opens, to record which side the next photo
   * belongs to.
   */
  int uploadSide;

  private String licenseNumber;
  private long carId;
  /**
   * Only read in submit, where it is sent with the updated photo URLs.
   */
  long ownerId;
  String fontUrl;
  String duplicateUrl;
  UserViolationCommissionCarInfoGetRsp carInfo;

  /**
   * Each flag is set by markUploading and cleared by markUploadDone; while it is set, that side's
   * photo dialog is not offered.
   */
  private boolean fontUploading = false;
  private boolean duplicateUploading = false;

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    readExtras(savedInstanceState);
    // readExtras may have called finish(), so the layout must not be built without extras.
    if (isFinishing()) {
      return;
    }
    setContentView(R.layout.activity_violation_passport);
    initTitleBar();
    initViews();
    loadCarInfo();
  }

  @Override public void onBackPressed()
  {
    // Only an upload in progress, or URLs that differ from the loaded car info, leads to the
    // discard dialog.
    boolean changed = hasUnsavedChanges();

    if (changed) {
      showDiscardDialog();
    } else {
      super.onBackPressed();
    }
  }

  private void readExtras(Bundle savedInstanceState)
  {
    Bundle bundle;

    // A restored instance reads the same keys from the saved state instead of the intent.
    if (savedInstanceState == null) {
      bundle = getIntent().getExtras();
    } else {
      bundle = savedInstanceState;
    }

    if (bundle != null) {
      licenseNumber = bundle.getString("extra_license_number");
      carId = bundle.getLong("extra_car_id");
    } else {
      ToastUtils.show(getString(R.string.get_extra_fail));
      finish();
    }
  }

  private void initTitleBar()
  {
    TextView titleText = (TextView) findViewById(R.id.top_title);
    titleText.setText("\u6211\u7684\u8bc1\u4ef6\u7167");

    findViewById(R.id.top_back).setOnClickListener(new PassportBackClickListener(this));
  }

  private void initViews()
  {
    loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
    loadingLayout.showLoading();

    ((TextView)findViewById(R.id.violation_font_text)).setText(getString(R.string.violation_upload_font, licenseNumber));
    ((TextView)findViewById(R.id.violation_duplicate_text)).setText(getString(R.string.violation_upload_duplicate, licenseNumber));
    fontPanel = findViewById(R.id.violation_upload_font_panel);
    duplicatePanel = findViewById(R.id.violation_upload_duplicate_panel);
    fontUploadLayout = findViewById(R.id.violation_upload_font_layout);
    duplicateUploadLayout = findViewById(R.id.violation_upload_duplicate_layout);
    fontLoadingView = (CircleLoadingView) findViewById(R.id.violation_upload_font_iv);
    duplicateLoadingView = (CircleLoadingView) findViewById(R.id.violation_upload_duplicate_iv);

    fontFailurePanel = findViewById(R.id.violation_upload_font_failure_panel);
    duplicateFailurePanel = findViewById(R.id.violation_upload_duplicate_failure_panel);

    ImageButton uploadFontIcon = (ImageButton) findViewById(R.id.violation_upload_font_icon);
    ImageButton uploadDuplicateIcon = (ImageButton) findViewById(R.id.violation_upload_duplicate_icon);
    IconDrawable uploadDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_insured_upload).color(
        Color.WHITE).sizeDp(24);
    uploadFontIcon.setImageDrawable(uploadDrawable);
    uploadDuplicateIcon.setImageDrawable(uploadDrawable);

    ImageButton cameraFontIcon = (ImageButton) findViewById(R.id.violation_camera_font_icon);
    ImageButton cameraDuplicateIcon = (ImageButton) findViewById(R.id.violation_camera_duplicate_icon);
    IconDrawable cameraDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_insured_camera).color(
        Color.WHITE).sizeDp(24);
    cameraFontIcon.setImageDrawable(cameraDrawable);
    cameraDuplicateIcon.setImageDrawable(cameraDrawable);

    findViewById(R.id.submit_btn).setOnClickListener(this);
    fontPanel.setOnClickListener(this);
    duplicatePanel.setOnClickListener(this);
    uploadFontIcon.setOnClickListener(this);
    uploadDuplicateIcon.setOnClickListener(this);
    cameraFontIcon.setOnClickListener(this);
    cameraDuplicateIcon.setOnClickListener(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // PhotoResultHandler decides whether this result is a photo; PhotoCallback receives the path.
    PhotoResultHandler.handleResult(requestCode, resultCode, data, this, new PhotoCallback(this));
  }

  @Override public void onClick(View v)
  {
    switch (v.getId()) {
      // Falls through on purpose: a tap on the panel logs its event, then acts like the camera
      // icon.
      case R.id.violation_upload_font_panel:
        EventTracker.onViolationPassportEvent(ViolationPassportActivity.this, "2");
      case R.id.violation_camera_font_icon:
        // An upload in progress blocks a new photo for that side, shows a toast, and leaves
        // uploadSide unchanged.
        if (fontUploading) {
          ToastUtils.show("\u56fe\u7247\u4e0a\u4f20\u4e2d");
          break;
        } else {
          uploadSide = 0;
          showPhotoDialog(R.drawable.xmhz_prefect_info_license);
        }
        break;
      case R.id.violation_upload_font_icon:
        uploadSide = 0;
        // A retry is possible only when the loading view holds a local path in its tag; otherwise
        // the tap does nothing.
        if (fontLoadingView.getTag() != null) {
          String path = fontLoadingView.getTag().toString();
          retryUpload(uploadSide, path);
        }
        break;
      case R.id.violation_upload_duplicate_panel:
        EventTracker.onViolationPassportEvent(ViolationPassportActivity.this, "3");
      case R.id.violation_camera_duplicate_icon:
        if (duplicateUploading) {
          ToastUtils.show("\u56fe\u7247\u4e0a\u4f20\u4e2d");
          break;
        } else {
          uploadSide = 1;
          showPhotoDialog(R.drawable.violation_driving_license_duplicate);
        }
        break;
      case R.id.violation_upload_duplicate_icon:
        uploadSide = 1;
        if (duplicateLoadingView.getTag() != null) {
          String path = duplicateLoadingView.getTag().toString();
          retryUpload(uploadSide, path);
        }
        break;
      case R.id.submit_btn:
        EventTracker.onViolationPassportEvent(ViolationPassportActivity.this, "4");
        // Submits only when both sides have a URL.
        if (validateUploads()) {
          submit();
        }
    }
  }

  private boolean validateUploads()
  {
    boolean valid = false;
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);

    // Checks the font side first, so only the first missing side shakes and shows a toast.
    if (StringUtils.isEmpty(fontUrl)) {
      fontPanel.startAnimation(animation);
      ToastUtils.show("\u8bf7\u4e0a\u4f20\u884c\u9a76\u8bc1\u6b63\u672c\u7167\u7247\uff01");
    } else if (StringUtils.isEmpty(duplicateUrl)) {
      duplicatePanel.startAnimation(animation);
      ToastUtils.show("\u8bf7\u4e0a\u4f20\u884c\u9a76\u8bc1\u526f\u672c\u7167\u7247\uff01");
    } else {
      valid = true;
    }

    return valid;
  }

  private boolean hasUnsavedChanges()
  {
    // True once either side has a URL or an upload is running.
    boolean hasFont = !(StringUtils.isEmpty(duplicateUrl) && StringUtils.isEmpty(fontUrl) && !duplicateUploading
        && !fontUploading);
    // False only when car info is loaded, both URLs equal the stored ones and neither side is
    // uploading; for example, loaded URLs A and B with fontUrl A and duplicateUrl B lets back
    // exit, but replacing A with C shows the dialog.
    boolean different = !((carInfo != null) && carInfo.getLicenseurl().equals(fontUrl) && carInfo.getLicensecopyurl()
        .equals(duplicateUrl) && !fontUploading && !duplicateUploading);

    return hasFont && different;
  }

  private void showDiscardDialog()
  {
    // The positive button has no listener, so it only closes the dialog and keeps the user on the
    // page.
    new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange).setIcon(R.drawable.alert_tips_icon)
        .setTitle(R.string.tips)
        .setMessage("\u60a8\u6709\u672a\u4fdd\u5b58\u7684\u4fe1\u606f\uff0c\u662f\u5426\u5728\u5f53\u524d\u9875\u9762\u7ee7\u7eed\u7f16\u8f91\uff1f")
        .setPositiveButton("\u7ee7\u7eed", null)
        .setNegativeButton("\u653e\u5f03", new DiscardCancelListener(this))
        .show();
  }

  private void showPhotoDialog(int photoRes)
  {
    ChoosePhotoModeDialog photoDialog =
        ChoosePhotoModeDialog.newInstanceWithCancelEvent(photoRes, "zhengjianzhao", "zhengjianzhao", "5",
            "6", "7");
    // The dialog is not shown once the activity is finishing.
    if (!isFinishing()) {
      photoDialog.show(getSupportFragmentManager(), null);
    }
  }

  void uploadPhoto(int side, String path)
  {
    // Clearing the URL first means validation fails until this upload reports a new URL.
    if (side == 0) {
      fontUrl = null;
    } else {
      duplicateUrl = null;
    }
    new UploadTask(this, path, side).startTask();
  }

  private void retryUpload(int side, String path)
  {
    if (side == 0) {
      // Hides the failure panel and resets progress before the task restarts from the stored path.
      fontFailurePanel.setVisibility(View.GONE);
    } else {
      duplicateFailurePanel.setVisibility(View.GONE);
    }
    markUploading(side);
    new DeleteTask(this, path, side).startTask();
  }

  /**
   * Sends the file and passes the side to UploadCallback so the result reaches the right fields.
   */
  void uploadImage(String imageUrl, int side)
  {
    InsuranceApi.uploadFile(imageUrl,
        new UploadCallback(ViolationPassportActivity.this, UploadRsp.class, side));
  }

  /**
   * @param side 面
   */
  void markUploading(int side)
  {
    // Resets the side's progress ring to 0 and blocks new photo picks until markUploadDone.
    if (side == 0) {
      fontLoadingView.setPercent(0);
      fontUploading = true;
    } else {
      duplicateLoadingView.setPercent(0);
      duplicateUploading = true;
    }
  }

  void markUploadDone(int side)
  {
    if (side == 0) {
      fontUploading = false;
    } else {
      duplicateUploading = false;
    }
  }

  void setImageUrl(String url, int side)
  {
    // An empty result counts as a failed upload: a toast is shown and the URL is stored as null,
    // so validation treats the side as missing.
    if (TextUtils.isEmpty(url)) {
      ToastUtils.show("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
      url = null;
    }
    if (side == 0) {
      fontUrl = url;
    } else {
      duplicateUrl = url;
    }
  }

  //************************************/
  //       APIs
  //************************************/

  /**
   * 获取用户车辆证件照信息
   */
  private void loadCarInfo()
  {
    InsuranceApi.getViolationCommissionCarInfo(ViolationPassportActivity.this, carId,
        new CarInfoCallback(ViolationPassportActivity.this));
  }

  private void submit()
  {
    // The progress dialog is shown before the request; SubmitCallback receives the activity for
    // the result.
    showProgressDialog();
    InsuranceApi.updateViolationCommissionCarInfo(ViolationPassportActivity.this, ownerId, fontUrl, duplicateUrl, carId,
        licenseNumber, new SubmitCallback(this));
  }
}
