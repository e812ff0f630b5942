/*
 * Collects an ID-card number, an optional referrer and one uploaded photo URL, then hands all
 * three to the insurance detail screen. A photo comes from the camera or the gallery through a
 * bottom popup. It is cropped into mImageUri, previewed with a watermark and uploaded, and the
 * returned URL becomes mDriverpic. Photos already on the server are fetched into mData and shown
 * in a horizontal RecyclerView, where a row can be picked as mDriverpic or deleted. While
 * mIsUploading is set, new picks and popups are refused. The Next button proceeds only when the ID
 * field and mDriverpic are non-empty and the ID passes StringUtils.isCID.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import CyroroLog.Log;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.UserPichisEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.UserPichisGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.utils.ImageSelectUtils;
import com.lorlenor.o2o.android.utils.ScreenUtil;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroImageHelper;

/**
 * 填写资料界面
 */
public class InsuranceSellDriveLicenseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = InsuranceSellDriveLicenseActivity.class.getSimpleName();
    /**
     * Request codes that route onActivityResult: a picked or taken photo starts a crop, and the
     * crop result starts the upload.
     */
    private static final int REDCOD_CROP_PICTURE_WITH_DATA = 3020;
    private static final int REDCOD_PHOTO_PICKED_WITH_DATA = 3021;
    private static final int REDCOD_CAMERA_WITH_DATA = 3023;

    private View mDriveLicenseUploadPanel;
    private View mDriveLicensePanel;
    private EditText mIDCardET;
    private EditText mInvitePeopleET;
    private ImageView mDriveLicenseIV;
    private Button mDoneBtn;

    /**
     * Spinner over the upload panel; it is shown and hidden only when mSelectType is 1.
     */
    private ProgressWheel mWheelXszz;
    private View mCameraUploadPanel;
    private View mCameraUploadFailurePanel;
    private RecyclerView mRecyclerView;
    private Button mDone2Btn;
    private MyAdapter mMyAdapter;
    /**
     * Adapter position that was last marked selected, kept so its row can be redrawn on the next
     * pick.
     */
    private int mLastPosition = 0;
    private PopupWindow mPopupWindow = null;
    private TextView mPopTop;
    private TextView mPopMid;
    private ImageView mPopSampleImg;
    private TextView mPopBot;
    /**
     * Each assignment in this class sets 1; the popup sample image, the preview and the spinner
     * branch on this value.
     */
    private int mSelectType = 1;

    /**
     * True from showProgressWheel until dismissProgressWheel; while it is set, the popup and item
     * picks only show a toast.
     */
    private boolean mIsUploading = false;

    /**
     * 代表文件的输出路径
     */
    private Uri mImageUri = null;

    /**
     * 身份证号码
     */
    private String mIdcard;
    /**
     * 驾驶证照片
     */
    private String mDriverpic;

    /**
     * 推荐人ID
     */
    private String mShopid;
    /**
     * Server photos bound directly by MyAdapter; replaced only by a non-empty fetch result and
     * shrunk in place by MyAdapter.deleteItem.
     */
    private List<UserPichisEntity> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_sell_drive_license);
        mDriveLicenseUploadPanel = findViewById(R.id.ins_upload_panel);
        mDriveLicenseUploadPanel.setOnClickListener(this);
        mDriveLicensePanel = findViewById(R.id.ins_drive_license_panel);
        // Stays hidden until getMyDriveLicenses returns at least one photo and initRecyclerView
        // shows it.
        mDriveLicensePanel.setVisibility(View.GONE);
        mIDCardET = (EditText) findViewById(R.id.ins_ID_card_et);
        // Logs the same analytics event that the focus listener added in initView logs.
        mIDCardET.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(InsuranceSellDriveLicenseActivity.this, "rp132-1");
            }
        });
        mInvitePeopleET = (EditText) findViewById(R.id.ins_invite_people_et);
        mDriveLicenseIV = (ImageView) findViewById(R.id.ins_drive_license_iv);

        mCameraUploadPanel = findViewById(R.id.ins_camera_upload_panel);
        mCameraUploadFailurePanel = findViewById(R.id.ins_camera_upload_failure_panel);
        // The 40dp icon sits on the empty upload panel. Of the two 30dp icons, the camera one
        // reopens the popup and the upload one calls uploadImage directly.
        Drawable cameraUploadIcon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_insured_camera).color(Color.WHITE).sizeDp(40);
        ImageButton cameraUploadIconIV = (ImageButton) findViewById(R.id.ins_camera_upload_icon);
        cameraUploadIconIV.setImageDrawable(cameraUploadIcon);
        cameraUploadIconIV.setOnClickListener(this);
        Drawable cameraIcon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_insured_camera).color(Color.WHITE).sizeDp(30);
        ImageButton cameraIconIV = (ImageButton) findViewById(R.id.ins_camera_icon);
        cameraIconIV.setImageDrawable(cameraIcon);
        cameraIconIV.setOnClickListener(this);
        Drawable uploadIcon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_insured_upload).color(Color.WHITE).sizeDp(30);
        ImageButton uploadIconIV = (ImageButton) findViewById(R.id.ins_upload_icon);
        uploadIconIV.setImageDrawable(uploadIcon);
        uploadIconIV.setOnClickListener(this);
        //确定去往下一步
        mDoneBtn = (Button) findViewById(R.id.ins_sell_next_btn);
        mDoneBtn.setOnClickListener(this);
        // initView attaches a focus listener to mIDCardET, so it must run after that field is
        // found; the list fetch comes last so its callback finds every view ready.
        initView();
        getMyDriveLicenses();

    }

    @Override
    public void onClick(View v) {
        // The three photo controls share one guard: during an upload they only toast, otherwise
        // they open the popup for slot 1. The upload icon resends the current mImageUri, and Next
        // validates before moving on.
        switch (v.getId()) {
            case R.id.ins_upload_panel:
                MobclickAgent.onEvent(this, "rp132-4");
                if (mIsUploading) {
                    ToastHelper.showShort("图片上传中");
                } else {
                    mSelectType = 1;
                    showPopWindow();
                }
                break;
            case R.id.ins_camera_upload_icon:
                MobclickAgent.onEvent(this, "rp132-4");
                if (mIsUploading) {
                    ToastHelper.showShort("图片上传中");
                } else {
                    mSelectType = 1;
                    showPopWindow();
                }
                break;
            case R.id.ins_upload_icon:
                MobclickAgent.onEvent(this, "rp132-6");
                uploadImage();
                break;
            case R.id.ins_camera_icon:
                MobclickAgent.onEvent(this, "rp132-4");
                if (mIsUploading) {
                    ToastHelper.showShort("图片上传中");
                } else {
                    mSelectType = 1;
                    showPopWindow();
                }
                break;
            case R.id.ins_sell_next_btn:
                if (checkFormData()) {
                    MobclickAgent.onEvent(this, "rp132-5");
                    submitInsuranceData();
                }
                break;
        }
    }

    // 检查 Input 输入项的正确性
    private boolean checkFormData() {
        // Reads the ID into mIdcard and checks fields in order, shaking only the first empty one:
        // the ID field, then the upload panel when no photo URL is saved. The ID format is checked
        // later, in submitInsuranceData.
        mIdcard = mIDCardET.getText().toString();

        boolean result = false;
        if (StringUtils.isEmpty(mIdcard)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake); // 加载动画资源文件
            mIDCardET.startAnimation(shakeAnimation); // 给组件播放动画效果
        } else if (StringUtils.isEmpty(mDriverpic)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake); // 加载动画资源文件
            mDriveLicenseUploadPanel.startAnimation(shakeAnimation); // 给组件播放动画效果
        } else
            result = true;
        return result;
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // Runs after each successful non-empty fetch. The first call builds the RecyclerView;
        // later calls rebuild the selection map from mDriverpic and redraw all rows. reload runs
        // before setAdapter so the first bind already sees the selection.
        mDriveLicensePanel.setVisibility(View.VISIBLE);
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) mDriveLicensePanel.findViewById(R.id.ins_drive_license_rv);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.addItemDecoration(new MyDecoration());
            mMyAdapter = new MyAdapter();
            mMyAdapter.reload();
            mRecyclerView.setAdapter(mMyAdapter);
        } else {
            mMyAdapter.reload();
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中图片
     */
    public void itemClicked(View view) {
        MobclickAgent.onEvent(this, "rp132-2");
        // view must be the item's root view, a direct child of mRecyclerView, because
        // getChildViewHolder is called on it.
        ViewGroup parent = (ViewGroup) view;
        MyViewHolder vh = (MyViewHolder) mRecyclerView.getChildViewHolder(parent);
        int position = vh.getAdapterPosition();
        // NO_POSITION means the row is being removed or is not yet laid out, so the tap is
        // ignored.
        if (position != RecyclerView.NO_POSITION) {
            // When selectedImage refuses during an upload, the row selection and mDriverpic stay
            // as they were.
            if (selectedImage(mMyAdapter.getItem(position))) {
                // toggleSelected refreshes the new position and every previously selected one.
                // mLastPosition, which starts at 0, is refreshed as well.
                mMyAdapter.toggleSelected(position);
                mMyAdapter.notifyItemChanged(mLastPosition);
                mLastPosition = position;
                mRecyclerView.scrollToPosition(position);
                // An entity with an empty URL makes savePicUrl show the failure toast and clear
                // mDriverpic.
                savePicUrl(mMyAdapter.getItem(position).getUrl());
            }
        }
    }

    /**
     * 删除图片
     *
     */
    public void deleteItem(View view) {
        MobclickAgent.onEvent(this, "rp132-3");
        // The clicked view's parent must be the item root, so the delete button has to sit
        // directly inside it.
        ViewGroup parent = (ViewGroup) view.getParent();
        MyViewHolder vh = (MyViewHolder) mRecyclerView.getChildViewHolder(parent);
        final int position = vh.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The position is captured now and used later, when the server answers, to remove that
            // index from mData.
            deleteDriveLicense(position, mMyAdapter.getItem(position).getLid());
        }
    }

    /**
     * Shows the chosen server photo in the upload panel, hides the empty and failure states, and
     * returns true; while mIsUploading is set it only toasts and returns false.
     */
    private boolean selectedImage(UserPichisEntity data) {

        boolean result = false;
        if (mIsUploading) {
            ToastHelper.showShort("图片上传中");
        } else {
            mCameraUploadFailurePanel.setVisibility(View.GONE);
            mCameraUploadPanel.setVisibility(View.GONE);
            mDriveLicenseIV.setVisibility(View.VISIBLE);
            CyroroImageHelper.getInstance().loadImageWithWatermark(data.getUrl(), mDriveLicenseIV
                    , getString(R.string.upload_water_mark)
                    , 0, 0, getResources().getDisplayMetrics());
            result = true;
        }
        return result;
    }

    /**
     * 删除我的执照
     */
    private void deleteDriveLicense(final int position, long lid) {
        // The HUD is dismissed in both the success and the failure callback.
        showHUD(getString(R.string.hud_loading), true);
        HTTPServer.UserLicensehisDelete(this, lid, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                dismissHUD();
                if (response.isSuccess()) {
                    // Only the list row is removed here; mDriverpic and the selection map are left
                    // untouched.
                    mMyAdapter.deleteItem(position);
                } else {
                    ToastHelper.showLong(response.getError());
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                dismissHUD();
            }
        });
    }

    /**
     * 提交保险的相关资料
     */
    private void submitInsuranceData() {
        // Rereads both fields before navigating. The referrer may be empty and is passed on as it
        // is.
        mIdcard = mIDCardET.getText().toString();
        mShopid = mInvitePeopleET.getText().toString();
        if (!StringUtils.isCID(mIdcard)) {
            ToastHelper.showShort("请填写正确的身份证号码");
        } else {
            UIHelper.showInsuranceSellDetailActivity(this, mIdcard, mShopid, mDriverpic);
        }
    }

    private void getMyDriveLicenses() {
        // Runs at start-up and after each successful upload. A non-empty list replaces mData and
        // refreshes the panel. An empty or null list leaves the previous list and the panel's
        // visibility unchanged, and a failed request shows nothing.
        HTTPServer.UserPichisGet(this, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    UserPichisGetRsp resp = (UserPichisGetRsp) response;
                    ArrayList<UserPichisEntity> urls = resp.getUrls();
                    if (urls != null && urls.size() > 0) {
                        mData = urls;
                        initRecyclerView();
                    }
                } else {
                    ToastHelper.showLong(response.getError());
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        });
    }

    private void initView() {
        // Wires the shared top bar: back finishes the activity, and top_ll is made INVISIBLE, so
        // it still keeps its space.
        findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceSellDriveLicenseActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.top_title)).setText("填写资料");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);

        mWheelXszz = (ProgressWheel) findViewById(R.id.ins_upload_xszz_prw);
        mIDCardET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(InsuranceSellDriveLicenseActivity.this, "rp132-1");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so a cancelled capture, pick or crop leaves all state
        // unchanged.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            // The crop writes its output to mImageUri, which is created here if it is still null.
            case REDCOD_CAMERA_WITH_DATA:
                Log.d("upload", "onActivityResult start crop photo " + requestCode);
                if (mImageUri == null) {
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }
                ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, null, mImageUri);
                break;
            // Both popup options use this request code, so a taken photo and a gallery pick go
            // through the same crop call, with data passed along.
            case REDCOD_PHOTO_PICKED_WITH_DATA:
                Log.d("upload", "onActivityResult start uploadImage " + requestCode);
                if (mImageUri == null) {
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }
                ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, data, mImageUri);
                break;
            // Crop finished: the cropped file at mImageUri is previewed and then uploaded.
            case REDCOD_CROP_PICTURE_WITH_DATA:
                Log.d("upload", "REDCOD_CROP_PICTURE_WITH_DATA");
                updateSelectImageLayout();
                break;

            default:
                break;
        }
    }
    /**
     * 设置本地图片
     */
    private void updateSelectImageLayout() {
        Log.d("updateSelectImageLayout", "updateSelectImageLayout");
        if (mSelectType == 1) {
            mCameraUploadPanel.setVisibility(View.GONE);
            mDriveLicenseIV.setVisibility(View.VISIBLE);
            CyroroImageHelper.getInstance().loadImageWithWatermark("file://" + mImageUri.getPath(), mDriveLicenseIV
                    , getString(R.string.upload_water_mark)
                    , 0, 0, getResources().getDisplayMetrics());
        }
        // The upload is posted 300 ms later on the main thread, after this result callback has
        // returned and the preview load has started.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadImage();
            }
        }, 300);

    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Hides any earlier failure state and sets mIsUploading before the request starts, so taps
        // during the upload are refused.
        mCameraUploadFailurePanel.setVisibility(View.GONE);
        showProgressWheel();
        // Uploads whatever file mImageUri points to, which is the last cropped photo; the upload
        // icon can send it again.
        String filePath = mImageUri.getPath();
        HTTPServer.FileUploadForDrivingLicense(filePath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                UploadRsp rsp = new UploadRsp(response);
                dismissProgressWheel();
                if (rsp.isSuccess()) {
                    // Keeps the first returned URL and refetches the list; reload then marks the
                    // row whose URL equals that URL as selected.
                    savePicUrl(rsp.getFirstUrls());
                    getMyDriveLicenses();
                } else {
                    // An empty URL makes savePicUrl toast and clear mDriverpic, so Next stays
                    // blocked until a photo is chosen or uploaded again.
                    savePicUrl("");
                    mCameraUploadFailurePanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                // A transport error takes the same path as a rejected upload.
                dismissProgressWheel();
                savePicUrl("");
                mCameraUploadFailurePanel.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 进度加载
     */
    private void showProgressWheel() {
        // mIsUploading is set even when no spinner is shown, so the guard holds for every slot.
        if (mSelectType == 1) {
            mWheelXszz.setVisibility(View.VISIBLE);
            mWheelXszz.spin();
        }
        mIsUploading = true;
    }

    /**
     * 加载完成
     */
    private void dismissProgressWheel() {
        if (mSelectType == 1) {
            mWheelXszz.stopSpinning();
            mWheelXszz.setVisibility(View.GONE);
        }
        mIsUploading = false;
    }

    /**
     * 保存图片地址
     */
    private void savePicUrl(String url) {
        // Every write to mDriverpic goes through here: empty or null clears it and shows a toast,
        // and any other value is stored as it is.
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showShort("图片上传失败，请重新上传");
            mDriverpic = null;
        } else
            mDriverpic = url;
    }


    /**
     * 显示底部Pop
     */
    private void showPopWindow() {
        if (mPopupWindow == null)
            initPopupWindow();
        // Picks a sample image by mSelectType; the drawable URL is passed straight to the image
        // helper.
        if (mSelectType == 0) {
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837725", mPopSampleImg);
        } else if (mSelectType == 1) {
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837727", mPopSampleImg);
        } else {
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837726", mPopSampleImg);
        }
        // Dims the whole activity window to alpha 0.4 while the popup is up; the dismiss listener
        // sets it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(mDoneBtn, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
        // The listener is set again on each show and replaces the previous one.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 初始化弹窗
     */
    private void initPopupWindow() {
        // Built once and then reused. A tap on the content area that no option consumes dismisses
        // it.
        View contentview = View.inflate(this, R.layout.popupwindow_account_info, null);
        mPopTop = (TextView) contentview.findViewById(R.id.pop_tv_top);
        mPopMid = (TextView) contentview.findViewById(R.id.pop_tv_mid);
        mPopBot = (TextView) contentview.findViewById(R.id.pop_tv_bot);
        mPopSampleImg = (ImageView) contentview.findViewById(R.id.pop_upload_iv);
        contentview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        });
        // Camera option: makes sure an output URI exists; the captured photo comes back under
        // REDCOD_PHOTO_PICKED_WITH_DATA and is cropped there.
        mPopTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceSellDriveLicenseActivity.this, "rp132-4");
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                if (mImageUri == null) {
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }
                ImageSelectUtils.doTakePhoto(InsuranceSellDriveLicenseActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA, mImageUri);
            }
        });
        mPopMid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceSellDriveLicenseActivity.this, "rp132-5");
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                // The gallery option needs no output URI here, because onActivityResult creates
                // one before cropping.
                ImageSelectUtils.doPickPhotoFromGallery(InsuranceSellDriveLicenseActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA);
            }
        });
        // Cancel option: it only logs an event and dismisses.
        mPopBot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceSellDriveLicenseActivity.this, "rp132-6");
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置pop获取焦点  可以获取back事件  以及其他焦点相关事件
        mPopupWindow.setFocusable(true);
        //设置pop 其他部分可点
        mPopupWindow.setOutsideTouchable(true);
        // A background is set so that outside touches and Back can dismiss the popup on platform
        // versions that need one for that.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(contentview);
    }

    /**
     * Binds mData without copying it, so each change to mData needs a matching notify call.
     * Selection lives in mSelected, keyed by entity. After toggleSelected exactly one entry is
     * true; reload marks true each entity whose URL equals mDriverpic.
     */
    class MyAdapter extends RecyclerView.Adapter {

        ArrayMap<UserPichisEntity, Boolean> mSelected;

        public MyAdapter() {
            mSelected = new ArrayMap<UserPichisEntity, Boolean>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(getLayoutInflater().inflate(R.layout.insurance_drive_license_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            UserPichisEntity data = mData.get(position);
            String licensenum = data.getLicensenum();
            // Rows without a license number get a delete button; rows with one show the number and
            // offer no delete.
            if (StringUtils.isEmpty(licensenum)) {
                myViewHolder.deleteBtn.setVisibility(View.VISIBLE);
                myViewHolder.textView.setVisibility(View.GONE);
            } else {
                myViewHolder.deleteBtn.setVisibility(View.GONE);
                myViewHolder.textView.setVisibility(View.VISIBLE);
                myViewHolder.textView.setText(licensenum);
            }

            // A missing key counts as unselected, which avoids unboxing a null Boolean.
            boolean selected = false;
            if (mSelected.get(data) != null) {
                selected = mSelected.get(data);
            }
            // A selected row also hides the delete button, whatever its license number.
            if (selected) {
                myViewHolder.boxBg.setBackgroundResource(R.drawable.shape_box_green);
                myViewHolder.deleteBtn.setVisibility(View.GONE);
                myViewHolder.selected.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.boxBg.setBackgroundResource(R.drawable.shape_box_gray1);
                myViewHolder.selected.setVisibility(View.GONE);
            }
            // The default image is set as the background first, so the row shows something while
            // the thumbnail loads.
            myViewHolder.image.setBackgroundResource(R.drawable.ic_default_shop);
            CyroroImageHelper jigh = CyroroImageHelper.getInstance();
            jigh.loadImageWithUrlAndDefaultImageThumbnail(data.getUrl(), myViewHolder.image, R.drawable.ic_default_shop);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public UserPichisEntity getItem(int position) {
            return mData.get(position);
        }

        public void deleteItem(int position) {
            // A position at or past the current size is ignored, with no removal and no notify.
            if (position < mData.size()) {
                mData.remove(position);
                notifyItemRemoved(position);
            }
        }

        public void toggleSelected(int position) {
            // Each row that is currently true is notified so it redraws unselected, then the map
            // is cleared and only position is set. Example: rows 0 and 2 true, tap row 3 → rows 0
            // and 2 are notified, the map becomes {row 3: true}, and row 3 is notified.
            for (int i = 0; i < mData.size(); i++) {
                if (Boolean.TRUE.equals(mSelected.get(mData.get(i)))) {
                    notifyItemChanged(i);
                }
            }
            mSelected.clear();
            mSelected.put(mData.get(position), true);
            notifyItemChanged(position);
        }

        public void reload() {

            // Rebuilds the map from mDriverpic after a fetch, so a freshly uploaded photo shows as
            // selected. It sends no notify; callers do that.
            mSelected.clear();
            for (UserPichisEntity data : mData) {
                if (mDriverpic != null && mDriverpic.equals(data.getUrl())) {
                    mSelected.put(data, true);
                } else {
                    mSelected.put(data, false);
                }
            }
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageButton selected;
        public ImageButton deleteBtn;
        public View boxBg;
        public ImageView image;
        public TextView textView;
        public MyViewHolder(View v) {
            super(v);
            selected = (ImageButton) v.findViewById(R.id.selected);
            deleteBtn = (ImageButton) v.findViewById(R.id.delete_btn);
            // image and text are found by design-library resource ids, so the item layout must use
            // those ids.
            image = (ImageView) v.findViewById(android.support.design.R.id.image);
            textView = (TextView) v.findViewById(android.support.design.R.id.text);
            boxBg = v.findViewById(R.id.box_bg);
        }

        @Override
        public String toString() {
            // Appends the row's text to the default description.
            return super.toString() + " \"" + textView.getText() + "\"";
        }
    }

    class MyDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds a right gap of ScreenUtil.dip2px(10) after every item except the last. With 3
            // items, positions 0 and 1 get the gap and position 2 gets none.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (state.getItemCount()-1 != itemPosition){
                outRect.set(0,0, ScreenUtil.dip2px(10),0);
            }else {
                outRect.set(0,0,0,0);
            }

        }
    }
}
