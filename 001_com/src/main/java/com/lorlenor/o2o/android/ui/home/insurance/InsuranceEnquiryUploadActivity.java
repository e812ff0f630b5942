/*
 * Lets the user photograph or pick a picture of a vehicle document, crops it, shows it with a
 * watermark, uploads it, and then submits an ID number together with the uploaded picture's URL
 * before saving the car. A tap on the image area opens a popup; the camera or gallery result comes
 * back to onActivityResult, goes through a crop, and updateSelectImageLayout shows the cropped
 * file and starts uploadImage. savePicUrl stores the returned URL in shared preferences and sets
 * mIsUploadSuc, and updateDoneBt enables Done only after a good upload with a non-empty ID. Done
 * runs insuranceCalculateUpdate, then updateOrAddCar picks addCar or updateCar, and each outcome
 * ends in an alert that finishes the activity.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import CyroroLog.Log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.UserCarAddRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.utils.ImageSelectUtils;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.wxpay.MD5;
import com.lorlenor.o2o.android.xmdd.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroImageHelper;
import melteNo.CyroroSharedPreHelper;

public class InsuranceEnquiryUploadActivity extends BaseActivity {

    private ImageView mXszzImg;
    private LinearLayout mXszzLl;
    private EditText mIDTv;
    private ProgressWheel mWheelXszz;

    private PopupWindow mPopupWindow=null;
    private TextView mPopTop;
    private TextView mPopMid;
    private TextView mPopBot;
    private ImageView mPopSampleImg;

    /**
     * Request codes passed to ImageSelectUtils and matched in onActivityResult; both popup actions
     * launch with REDCOD_PHOTO_PICKED_WITH_DATA, and the crop then reports back with
     * REDCOD_CROP_PICTURE_WITH_DATA.
     */
    private static final int REDCOD_CROP_PICTURE_WITH_DATA = 3020;
    private static final int REDCOD_PHOTO_PICKED_WITH_DATA = 3021;
    private static final int REDCOD_CAMERA_WITH_DATA = 3023;

    /**
     * Parsed from the "cardata" extra and stays null without it; the submit callbacks, addCar and
     * updateCar read it, so they depend on that extra having been supplied.
     */
    private CarDetailEntity mCar =null;
    /**
     * True while the ID field holds any text; format is checked only on submit by
     * StringUtils.isCID.
     */
    private boolean mHasId = false;
    private TextView mDoneTv;

    private boolean mIsSelf = false;
    /**
     * True when the user info already has a selected car; updateOrAddCar then updates that car
     * instead of adding mCar as a new one.
     */
    private boolean mAddorUpdate = false;
    /**
     * Chooses the shared preference key in savePicUrl (0, 1, anything else) and whether the image
     * view and wheel are touched; the code here only sets it to 1.
     */
    private int mSelectType = 1;
    /**
     * Once true, the first-layout handler no longer replaces the picture with the car's stored
     * licence image.
     */
    private boolean mSelected = false;
    /**
     * Set by showProgressWheel and cleared by dismissProgressWhell; while true, taps on the image
     * area are refused and Done stays disabled.
     */
    private boolean mIsUploading = false;
    private boolean mIsUploadSuc = false;

    /**
     * Measured size of the image container; a width of 0 means the first layout has not happened
     * yet.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * File that the camera and the crop write into; once generated it is reused for later
     * selections and survives recreation through the saved state.
     */
    private Uri mImageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default for add-or-update; a restored instance state can override it below.
        mAddorUpdate = XMDDContext.getInstance().getmUserInfo().hasSelectMycar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mIsSelf = extras.getBoolean("uploadType");
            String  str = extras.getString("cardata");
            Gson gson = new Gson();
            mCar = gson.fromJson(str,CarDetailEntity.class);
            // Status 1 or 2 counts as already having materials: the upload is treated as done and
            // the stored licence URL is seeded into preferences, so Done can submit without a new
            // upload.
            if(mCar!=null && (mCar.getStatus() == 1 || mCar.getStatus() == 2)) {
                mIsUploadSuc = true;
                CyroroSharedPreHelper.getInstance().setValue_apply("upload_image_url_xszz",mCar.getLicenceurl());
            }
        }

        if (savedInstanceState != null) {
            mAddorUpdate = savedInstanceState.getBoolean("addmod",mAddorUpdate);
            // mImageUri is kept so that a camera or crop result arriving after the activity is
            // recreated still points at the same file. Without it, the crop branch would read a
            // null URI.
            mImageUri = savedInstanceState.getParcelable("image_select_uri");

        }
        setContentView(R.layout.activity_insurance_enquiry_upload);
        initView();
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the add-or-update flag so a recreated activity keeps the choice made at first
        // launch.
        outState.putBoolean("addmod", mAddorUpdate);
        if(mImageUri!=null) {
            outState.putParcelable("image_select_uri", mImageUri);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled pick, photo or crop leaves the current picture and upload state untouched.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch(requestCode){

            // Gallery result: the intent data carries the picked image, and the crop writes its
            // output into mImageUri, creating that target first if needed.
            case REDCOD_PHOTO_PICKED_WITH_DATA:
                Log.d("upload", "onActivityResult start uploadImage " +requestCode);
                if(mImageUri==null){
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }
                ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, data, mImageUri);
                break;
            // Camera result: the photo is already in mImageUri, so the crop gets no intent data
            // and works from that URI.
            case REDCOD_CAMERA_WITH_DATA:
                Log.d("upload", "onActivityResult start crop photo " + requestCode);
                if(mImageUri==null){
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }
                ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, null, mImageUri);
                break;
            // The crop has written mImageUri, so the picture can be shown and uploaded.
            case REDCOD_CROP_PICTURE_WITH_DATA:
                Log.d("upload","REDCOD_CROP_PICTURE_WITH_DATA");
                updateSelectImageLayout();
                break;
        }

    }

    /**
     * Hides the placeholder, loads the cropped file with the watermark at the measured container
     * size, and marks the picture as chosen. The upload is queued on the main thread 300 ms later
     * rather than run inline.
     */
    private void updateSelectImageLayout(){
        Log.d("updateSelectImageLayout","updateSelectImageLayout");
        if(mSelectType == 1) {
            mXszzLl.setVisibility(View.INVISIBLE);
            CyroroImageHelper.getInstance().loadImageWithWatermark("file://"+mImageUri.getPath(), mXszzImg,  getString(R.string.upload_water_mark), mWidth, mHeight, getResources().getDisplayMetrics());
            mSelected = true;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadImage();
            }
        }, 300);

    }


    /**
     * Hashes a random int from 0 to 9999 with MD5 to name a PNG in the cache folder, so there are
     * at most 10000 distinct names and two calls can return the same path.
     */
    private String genFilePath(){
        Random r = new Random();
        return "/sdcard/com.lorlenor.o2o.android.xmdd/cache/" + MD5.getMessageDigest(String.valueOf(r.nextInt(10000)).getBytes())+".png";
    }

    /**
     * Loads the picture at mImageUri (an empty path when it is null), redraws it with the
     * watermark along the diagonal, shows it in iv, writes it as PNG to filePath and uploads that
     * file through the path overload.
     */
    private void loadImageSaveWithWaterMark(final String filePath, final DisplayMetrics dm,final String waterMarkStr,final ImageView iv){
        // The loader decodes toward a 1024 by 1024 target size, which limits memory for large
        // camera pictures.
        CyroroImageHelper.getInstance().getImageLoader().loadImage("file://" + (mImageUri != null?mImageUri.getPath():""), new ImageSize(1024, 1024), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {

                int w = loadedImage.getWidth();
                int h = loadedImage.getHeight();

                // RGB_565 has no alpha and uses 2 bytes per pixel, so a 1024 by 768 picture takes
                // about 1.5 MB.
                Bitmap nBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

                Canvas c = new Canvas(nBitmap);

                Paint p = new Paint();
                p.setDither(true);
                p.setFilterBitmap(true);
                c.drawBitmap(loadedImage, 0, 0, p);
                // The decoded source is recycled once copied, so only nBitmap is used from here
                // on.
                loadedImage.recycle();

                p = new Paint();
                // 30sp is converted to pixels with the given metrics; with a scaled density of 2.0
                // the text is 60 px tall.
                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, dm));
                p.setTypeface(Typeface.DEFAULT_BOLD);
                // Alpha 0x3A is 58 of 255, so the text is black at about 23 percent opacity.
                p.setColor(Color.parseColor("#3A000000"));
                p.setTextAlign(Paint.Align.LEFT);
                // The path runs from the bottom-left corner to the top-right one, so the
                // left-aligned text climbs diagonally across the picture from its bottom-left
                // corner.
                Path  pt = new Path();
                pt.moveTo(0, h);
                pt.lineTo(w, 0);

                // 写入文字
                c.drawTextOnPath(waterMarkStr, pt, 0, 0, p);
                // 保存
                c.save(Canvas.ALL_SAVE_FLAG);
                // 恢复
                c.restore();

                iv.setImageBitmap(nBitmap);

                try {

                    File file = new File(filePath);
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    nBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                }
                catch (Exception ex) {
                    Log.d("file", ex.getMessage());
                }

                iv.setImageBitmap(nBitmap);
                uploadImage(filePath);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Finds the views and wires the back button, the image area, the ID field and Done; the image
     * size is handled in a layout listener because it is unknown until layout.
     */
    private void initView(){
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.top_title)).setText("填写资料");

        // The top bar's right-hand area is hidden on this screen.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        mXszzImg = (ImageView)findViewById(R.id.ins_upload_xszz_iv);
        mXszzLl = (LinearLayout)findViewById(R.id.ins_upload_xszz_ll);
        mWheelXszz = (ProgressWheel)findViewById(R.id.ins_upload_xszz_prw);
        mIDTv = (EditText)findViewById(R.id.insurance_uploading_et);

        mDoneTv = (TextView)findViewById(R.id.upload_done);
        // Done starts at the dimmed alpha that updateDoneBt also uses for its disabled state.
        mDoneTv.setAlpha(0.6f);

        mIDTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Analytics event recorded each time the ID field gains focus.
                    MobclickAgent.onEvent(InsuranceEnquiryUploadActivity.this, "rp124-1");
                }
            }
        });

        // view 宽度在onCreate 的时候未确定，放在这个事件中来做，仅一次
        RelativeLayout rl = ((RelativeLayout)findViewById(R.id.ins_upload_xszz_rl));
        rl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // If the first layout reports width 0, the size is taken again on a later layout,
                // since 0 still means "not measured".
                if(mWidth==0){
                    mWidth = v.getWidth();
                    mHeight = v.getHeight();

                    updateImageViewLayout();

                    //已经有图片活动参数进入
                    if(!mSelected && mCar != null && !TextUtils.isEmpty(mCar.getLicenceurl())){
                        mSelected = true;
                        mXszzLl.setVisibility(View.INVISIBLE);
                        CyroroImageHelper.getInstance().loadImageWithWatermark(mCar.getLicenceurl(),mXszzImg,mWidth,mHeight,getString(R.string.upload_water_mark),getResources().getDisplayMetrics());
                        // A non-empty URL sets mIsUploadSuc, and the next call refreshes Done.
                        savePicUrl(mCar.getLicenceurl());
                        updateDoneBt();
                    }
                }
            }
        });
        findViewById(R.id.ins_upload_xszz_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceEnquiryUploadActivity.this,"rp124-2");
                // Taps during an upload only show a toast, so a second picture cannot be started
                // while one is in flight.
                if(mIsUploading){
                    ToastHelper.showShort("图片上传中");
                    return;
                }
                mSelectType = 1;
                // For a car with status 1 or 2 the image area is read-only and the popup is not
                // shown.
                if(mCar!= null && (mCar.getStatus() == 1 || mCar.getStatus() == 2)){
                    //已经有资料
                    return;
                }
                showPopWindow();

            }
        });
        mDoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(InsuranceEnquiryUploadActivity.this,"rp124-3");
                insuranceCalculateUpdate();
            }
        });
        mIDTv.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as having an ID; a bad format is rejected only when
                // Done is pressed.
                if(s!=null && s.length()>0){
                    mHasId = true;
                }else{
                    mHasId = false;
                }
                updateDoneBt();
            }
        });
    }

    /**
     * Done is enabled only if no upload is running, the last upload succeeded and the ID field is
     * non-empty. For example, an empty ID after a good upload leaves it disabled at 0.6 alpha.
     */
    private void updateDoneBt(){
        if(mIsUploading ||!mIsUploadSuc || !mHasId){
            mDoneTv.setEnabled(false);
            mDoneTv.setAlpha(0.6f);
        }else{
            mDoneTv.setEnabled(true);
            mDoneTv.setAlpha(1.0f);
        }
    }


    /**
     * Sizes the image view to the full measured container with 2dp margins on every side, and
     * makes the progress wheel a square half the container height, centred. With a height of 400
     * px the wheel is 200 by 200, and at density 3 each margin is 6 px.
     */
    private void updateImageViewLayout(){

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
        lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()));
        mXszzImg.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(mHeight/2, mHeight/2);
        // -1 is RelativeLayout.TRUE, which turns on the centring rule.
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        mWheelXszz.setLayoutParams(lp2);
    }

    /**
     * Uploads a given file; a success with a URL stores it, while a failed response or a transport
     * error stores "", which marks the upload as failed.
     */
    private void uploadImage(String filePath){
        showProgressWheel();
        HTTPServer.FileUpload(filePath, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                super.onSuccess(statusCode, headers, response);
                UploadRsp rsp = new UploadRsp(response);
                dismissProgressWhell();
                if (rsp.isSuccess()) {
                    savePicUrl(rsp.getFirstUrls());
                } else {
                    savePicUrl("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
                super.onFailure(statusCode, headers, responseString, throwable);
                dismissProgressWhell();
                savePicUrl("");
            }

        });
    }

    /**
     * Uploads the cropped file at mImageUri directly; mImageUri must be set, as it is after a
     * crop.
     */
    private void uploadImage(){
        showProgressWheel();
        String filePath = mImageUri.getPath();
        HTTPServer.FileUpload(filePath, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                super.onSuccess(statusCode, headers, response);
                UploadRsp rsp = new UploadRsp(response);
                dismissProgressWhell();
                // The first URL in the upload response becomes the stored picture URL; a response
                // marked unsuccessful counts as a failure.
                if (rsp.isSuccess()) {
                    savePicUrl(rsp.getFirstUrls());
                } else {
                    savePicUrl("");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
                dismissProgressWhell();
                savePicUrl("");

            }

        });
    }

    /**
     * Checks the ID format, shows the HUD, and sends the stored cid, the ID and the stored licence
     * URL. For a new car without a plate it ends at an alert; otherwise a good response goes on to
     * updateOrAddCar, which leaves the HUD up until addCar or updateCar removes it.
     */
    private void insuranceCalculateUpdate(){
        if(!StringUtils.isCID(mIDTv.getText().toString())){
            ToastHelper.showShort("请填写正确的身份证号码");
            return;
        }
        showHUD(getString(R.string.hud_loading), true);
        HTTPServer.InsuranceCalculateUpdate(this,
                CyroroSharedPreHelper.getInstance().getIntValue("upload_image_cid"),mIDTv.getText().toString(),
                CyroroSharedPreHelper.getInstance().getStringValue("upload_image_url_xszz"),new JsonSignRspHandler(){
                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response){
                        super.onSignSuccess(statusCode, headers, response);
                        // Cars whose plate holds the new-car marker text end here at the alert,
                        // whose button finishes the activity, before response.isSuccess() is
                        // checked.
                        if(mCar.getLicencenumber()!=null && mCar.getLicencenumber().equals("新车未上牌")){
                            showAddNewCarAlert("温馨提示", "工作人员将于1个工作日内为您精准报价");
                            return;
                        }
                        if(response.isSuccess()){
                            updateOrAddCar();
                        }else{
                            ToastHelper.showShort("询价失败");
                            dismissHUD();
                        }
                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable){
                        super.onSignFailure(statusCode, headers, throwable);
                        dismissHUD();
                        ToastHelper.showShort("询价失败");
                    }

                });
    }

    /**
     * Without a selected car, mCar is saved as a new car; otherwise it updates the existing one.
     */
    private void updateOrAddCar(){
        if(!mAddorUpdate){//没有选中的爱车
            //给mcar set license url
            mCar.setLicenceurl(CyroroSharedPreHelper.getInstance().getStringValue("upload_image_url_xszz"));
            addCar();
        }else{
            updateCar();
        }
    }

    /**
     * Adds mCar on the server; on success it takes the new car id from the response, which must be
     * a UserCarAddRsp for the cast to work, and adds the car to the local user info.
     */
    private void addCar(){
        HTTPServer.UserCarAdd(this, mCar, new JsonSignRspHandler(){
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response){
                super.onSignSuccess(statusCode, headers, response);

                if(response.isSuccess()){
                    //需要服务器给我返回carid
                    mCar.setCarid(((UserCarAddRsp)response).getCarid());
                    // The local car list gets mCar only after it holds the server-assigned id.
                    XMDDContext.getInstance().getmUserInfo().addmMyCar(mCar);
                    showAddNewCarAlert("温馨提示", "该车辆已保存至爱车信息中，工作人员将于1个工作日内为您精准报价");
                }else{
                    showAddNewCarAlert("温馨提示", "爱车信息添加失败");
                }
                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable){
                super.onSignFailure(statusCode, headers, throwable);
                dismissHUD();
                showAddNewCarAlert("温馨提示", "爱车信息添加失败");
            }

        });
    }

    private void updateCar(){
        // The stored picture URL is copied into the car before the update is sent, as in the add
        // path.
        mCar.setLicenceurl(CyroroSharedPreHelper.getInstance().getStringValue("upload_image_url_xszz"));
        HTTPServer.UserCarUpdate(this, mCar.getCarid(), mCar,new JsonSignRspHandler(){
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response){
                super.onSignSuccess(statusCode, headers, response);
                if(response.isSuccess()){
                    // The local copy of the car is replaced only when the server accepted the
                    // update.
                    XMDDContext.getInstance().getmUserInfo().updateCar(mCar);
                    showAddNewCarAlert("温馨提示", "该爱车信息已更新，工作人员将于1个工作日内为您精准报价");
                }else{
                    showAddNewCarAlert("温馨提示", "该爱车信息已更新，工作人员将于1个工作日内为您精准报价");
                }
                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable){
                super.onSignFailure(statusCode, headers, throwable);
                dismissHUD();
                showAddNewCarAlert("温馨提示", "爱车信息更新失败");
            }

        });
    }

    /**
     * The wheel is shown only for select type 1, but mIsUploading is set for every type.
     */
    private void showProgressWheel() {
        if(mSelectType == 1) {
            mWheelXszz.setVisibility(View.VISIBLE);
            mWheelXszz.spin();
        }
        mIsUploading = true;
    }

    private void dismissProgressWhell(){
        if(mSelectType == 1) {
            mWheelXszz.stopSpinning();
            mWheelXszz.setVisibility(View.INVISIBLE);
        }
        mIsUploading = false;

    }

    /**
     * Stores the URL under the key for the current select type: 0, 1, or any other value. An empty
     * URL means failure: it overwrites any earlier URL under that key, shows a toast, clears
     * mIsUploadSuc and then refreshes Done.
     */
    private void savePicUrl(String url){
        if(mSelectType == 0){
            CyroroSharedPreHelper.getInstance().setValue_apply("upload_image_url_sfz",url);
        }else if(mSelectType == 1){
            CyroroSharedPreHelper.getInstance().setValue_apply("upload_image_url_xszz",url);
        }else{
            CyroroSharedPreHelper.getInstance().setValue_apply("upload_image_url_xszf",url);
        }

        if(TextUtils.isEmpty(url)){
            ToastHelper.showShort("图片上传失败，请重新上传");
            mIsUploadSuc = false;
        }else{
            mIsUploadSuc = true;
        }
        updateDoneBt();
    }

    /**
     * Builds the popup on first use, loads the sample picture for the current select type, dims
     * the activity window to 0.4 alpha and shows the popup at the bottom. The dismiss listener,
     * set again on every show, restores full alpha.
     */
    private void showPopWindow(){
        if(mPopupWindow==null){
            initPopupWindow();
        }
        if(mSelectType == 0){
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837725", mPopSampleImg);
        }else if(mSelectType == 1){
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837727", mPopSampleImg);
        }else {
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837726", mPopSampleImg);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        // mDoneTv serves only as the anchor that gives the popup a window token; Gravity.BOTTOM
        // places it at the screen bottom.
        mPopupWindow.showAtLocation(mDoneTv, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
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
     * Inflates the popup layout. A tap on its background dismisses it, the top item opens the
     * camera, the middle one opens the gallery and the bottom one cancels. Both pick actions
     * report back with REDCOD_PHOTO_PICKED_WITH_DATA.
     */
    private void initPopupWindow(){
        // 取得popupwindow的view
        View view= View.inflate(this ,R.layout.popupwindow_account_info,
                null);
        mPopTop=(TextView)view.findViewById(R.id.pop_tv_top);
        mPopMid=(TextView)view.findViewById(R.id.pop_tv_mid);
        mPopBot=(TextView)view.findViewById(R.id.pop_tv_bot);
        mPopSampleImg=(ImageView)view.findViewById(R.id.pop_upload_iv);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mPopupWindow!=null){
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceEnquiryUploadActivity.this, "rp124-4");
                if(mPopupWindow!=null){
                    mPopupWindow.dismiss();
                }
                // The camera needs a target file, so mImageUri is created here if it does not
                // exist yet.
                if(mImageUri==null){
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }
                // The camera writes the full picture into mImageUri, and its result goes to the
                // pick branch of onActivityResult, which passes the returned intent to the crop.
                ImageSelectUtils.doTakePhoto(InsuranceEnquiryUploadActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA, mImageUri);
            }
        });
        mPopMid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(InsuranceEnquiryUploadActivity.this, "rp124-5");
                if(mPopupWindow!=null){
                    mPopupWindow.dismiss();
                }
                // The gallery needs no output file; the pick branch creates mImageUri before
                // cropping.
                ImageSelectUtils.doPickPhotoFromGallery(InsuranceEnquiryUploadActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA);
            }
        });
        mPopBot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceEnquiryUploadActivity.this, "rp124-6");
                //消失
                if(mPopupWindow!=null){
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);

        mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // 实现下面两个方法即可在点击除popupwindow外的区域以及back键时popupwindow消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // An empty BitmapDrawable gives the popup a non-null background, which PopupWindow uses
        // for the outside-touch and back-key dismissal set above.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(view);
    }


    /**
     * Every submit outcome ends here; the OK button dismisses the dialog and finishes the
     * activity. Back still cancels the dialog without finishing, because the builder keeps the
     * default cancelable setting.
     */
    private void showAddNewCarAlert(String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        // The dialog window is flagged fullscreen, so showing it does not bring back the status
        // bar.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.show();
    }
}
