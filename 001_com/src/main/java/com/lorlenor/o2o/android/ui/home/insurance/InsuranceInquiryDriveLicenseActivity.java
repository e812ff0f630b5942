/*
 * Collects an ID card number and a driving-licence picture, then sends them in one of two
 * insurance requests: a calculation update tied to the car id, or an appointment with price,
 * chosen insurance list and invite code. The picture comes either from a horizontal list of the
 * user's earlier uploads fetched from the server, or from camera or gallery through crop and
 * upload. Both paths end in savePicUrl, which keeps the chosen URL in mDriverpic for the form
 * check and the requests. mIsUploading blocks new picks while an upload runs. mImageUri is shared
 * by the capture, crop and upload steps. A successful request shows a bottom-sheet dialog whose
 * dismissal asks the app manager to pop the back stack to InsuracneHomeActivity.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import CyroroLog.Log;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.lorlenor.o2o.android.XMDDAppManager;
import com.lorlenor.o2o.android.entity.UserPichisEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.UserPichisGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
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
 * Activity that handles its own buttons through onClick. The list item layout reaches it through
 * the public itemClicked and deleteItem methods.
 */
public class InsuranceInquiryDriveLicenseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = InsuranceInquiryDriveLicenseActivity.class.getSimpleName();
    private EditText mIDCardET;
    private EditText mInvitePeopleET;
    private View mDriveLicensePanel;
    private View mDriveLicenseUploadPanel;
    private ImageView mDriveLicenseIV;
    private Button mDoneBtn;
    private Button mDone2Btn;
    private View mCameraUploadPanel;
    private View mCameraUploadFailurePanel;
    private RecyclerView mRecyclerView;
    private MyAdapter mMyAdapter;
    /**
     * Adapter position of the last picked list item. It starts at 0, so the first pick also
     * redraws item 0.
     */
    private int mLastPosition = 0;

    private PopupWindow mPopupWindow = null;
    private TextView mPopTop;
    private TextView mPopMid;
    private TextView mPopBot;
    private ImageView mPopSampleImg;

    /**
     * Chooses the sample picture in the popup and whether the progress wheel is shown. Every
     * assignment in this class sets it to 1.
     */
    private int mSelectType = 1;
    /**
     * Set true by showProgressWheel and false by dismissProgressWheel. While true, opening the
     * picker and picking from the list are refused with a toast.
     */
    private boolean mIsUploading = false;
    /**
     * Car id from the extras. It is sent only with the type 1 calculation update.
     */
    private long mCid;
    private ProgressWheel mWheelXszz;

    /**
     * File URI created lazily by ImageSelectUtils. The camera writes to it, the crop writes to it,
     * and uploadImage reads its path. Once created it is reused for every later pick.
     */
    private Uri mImageUri = null;

    /**
     * Stays null until the server returns a non-empty list. The adapter is only built after that,
     * so its methods can rely on it.
     */
    private List<UserPichisEntity> mData;
    private float mPurchaseprice;
    private String mInslist;
    private String mShopid;
    private String mIdcard;
    /**
     * URL of the picture that will be submitted, or null when none is chosen. An upload sets it, a
     * list pick sets it, and any failed upload clears it.
     */
    private String mDriverpic;

    private static final int REDCOD_CROP_PICTURE_WITH_DATA = 3020;  // 截取图片返回
    private static final int REDCOD_PHOTO_PICKED_WITH_DATA = 3021;  // 调用图库返回
    private static final int REDCOD_CAMERA_WITH_DATA = 3023;  // 调用系统相机返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras these checks are skipped, and price and list keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCid = bundle.getLong("cid");
            mPurchaseprice = bundle.getFloat("purchaseprice", 0);
            mInslist = bundle.getString("inslist");
            // A zero price or a missing insurance list ends the screen at once.
            if (mPurchaseprice == 0 || mInslist == null) {
                Log.e(TAG, "没有购车价格或已选险种！");
                ToastHelper.showShort(getApplicationContext(), "数据异常！");
                finish();
            }
        }
        // finish() does not stop onCreate from running on, so the view setup is skipped once the
        // activity is finishing.
        if (!isFinishing()) {
            setContentView(R.layout.activity_insurance_inquiry_drive_license);
            mDriveLicenseUploadPanel = findViewById(R.id.ins_upload_panel);
            mDriveLicenseUploadPanel.setOnClickListener(this);
            mDriveLicensePanel = findViewById(R.id.ins_drive_license_panel);
            // Hidden until getMyDriveLicenses receives at least one earlier picture.
            mDriveLicensePanel.setVisibility(View.GONE);

            mIDCardET = (EditText) findViewById(R.id.ins_ID_card_et);
            mIDCardET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(InsuranceInquiryDriveLicenseActivity.this, "rp126-1");
                }
            });
            mInvitePeopleET = (EditText) findViewById(R.id.ins_invite_people_et);
            // Logs the event on both focus gain and focus loss.
            mInvitePeopleET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    MobclickAgent.onEvent(InsuranceInquiryDriveLicenseActivity.this, "rp126-6");
                }
            });

            mDriveLicenseIV = (ImageView) findViewById(R.id.ins_drive_license_iv);
            mCameraUploadPanel = findViewById(R.id.ins_camera_upload_panel);
            mCameraUploadFailurePanel = findViewById(R.id.ins_camera_upload_failure_panel);

            Drawable cameraUploadIcon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_insured_camera).color(0xFFFFFFFF).sizeDp(40);
            ImageButton cameraUploadIconIV = (ImageButton) findViewById(R.id.ins_camera_upload_icon);
            cameraUploadIconIV.setImageDrawable(cameraUploadIcon);
            cameraUploadIconIV.setOnClickListener(this);

            Drawable cameraIcon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_insured_camera).color(0xFFFFFFFF).sizeDp(30);
            ImageButton cameraIconIV = (ImageButton) findViewById(R.id.ins_camera_icon);
            cameraIconIV.setImageDrawable(cameraIcon);
            cameraIconIV.setOnClickListener(this);

            Drawable uploadIcon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_insured_upload).color(0xFFFFFFFF).sizeDp(30);
            ImageButton uploadIconIV = (ImageButton) findViewById(R.id.ins_upload_icon);
            uploadIconIV.setImageDrawable(uploadIcon);
            uploadIconIV.setOnClickListener(this);

            mDoneBtn = (Button) findViewById(R.id.ins_submit1_btn);
            mDoneBtn.setOnClickListener(this);
            mDone2Btn = (Button) findViewById(R.id.ins_submit2_btn);
            mDone2Btn.setOnClickListener(this);

            // initView needs mIDCardET, so the field lookups must run first. The list request runs
            // last because its callback fills views set up here.
            initView();
            getMyDriveLicenses();
        }
    }

    @Override
    public void onClick(View v) {
        // The upload panel and both camera icons open the picture popup behind the same upload
        // guard. The upload icon instead sends the current mImageUri file again.
        switch (v.getId()) {
            case R.id.ins_upload_panel: {
                MobclickAgent.onEvent(this, "rp126-3");
                if (mIsUploading) {
                    ToastHelper.showShort("图片上传中");
                } else {
                    mSelectType = 1;
                    showPopWindow();
                }
            }
            break;
            case R.id.ins_camera_upload_icon: {
                MobclickAgent.onEvent(this, "rp126-3");
                if (mIsUploading) {
                    ToastHelper.showShort("图片上传中");
                } else {
                    mSelectType = 1;
                    showPopWindow();
                }
            }
            break;
            case R.id.ins_upload_icon: {
                MobclickAgent.onEvent(this, "rp126-8");
                uploadImage();
            }
            break;
            case R.id.ins_camera_icon: {
                MobclickAgent.onEvent(this, "rp126-3");
                if (mIsUploading) {
                    ToastHelper.showShort("图片上传中");
                } else {
                    mSelectType = 1;
                    showPopWindow();
                }
            }
            break;
            // Button 1 sends submitInsuranceData(1), the calculation update. Button 2 sends type
            // 2, the appointment. Both run only after checkFormData passes.
            case R.id.ins_submit1_btn: {
                MobclickAgent.onEvent(this, "rp126-4");
                if (checkFormData()) {
                    submitInsuranceData(1);
                }
            }
            break;
            case R.id.ins_submit2_btn: {
                MobclickAgent.onEvent(this, "rp126-7");
                if (checkFormData()) {
                    submitInsuranceData(2);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks the ID card first, then the picture, and shakes only the first empty one. It tests
     * only for emptiness. The ID card format is checked later, in submitInsuranceData.
     */
    private boolean checkFormData() {
        boolean result = false;
        mIdcard = mIDCardET.getText().toString();

        if (StringUtils.isEmpty(mIdcard)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mIDCardET.startAnimation(shake);
        } else if (StringUtils.isEmpty(mDriverpic)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mDriveLicenseUploadPanel.startAnimation(shake);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The first call builds the list and its adapter. Later calls, made after each refetch, only
     * rebuild the selection map from mDriverpic and redraw.
     */
    private void initRecyclerView() {
        mDriveLicensePanel.setVisibility(View.VISIBLE);
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) mDriveLicensePanel.findViewById(R.id.ins_drive_license_rv);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRecyclerView.addItemDecoration(new MyDecoration());
            mMyAdapter = new MyAdapter();
            // reload runs before setAdapter so the first bind already marks the item whose URL
            // equals mDriverpic.
            mMyAdapter.reload();
            mRecyclerView.setAdapter(mMyAdapter);
        } else {
            mMyAdapter.reload();
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one list item: the tick, the delete button, the thumbnail, the licence
     * text and the framed background.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageButton selected;
        public ImageButton deleteBtn;
        public ImageView image;
        public TextView textView;
        public View boxBg;

        public MyViewHolder(View v) {
            super(v);
            selected = (ImageButton) v.findViewById(R.id.selected);
            deleteBtn = (ImageButton) v.findViewById(R.id.delete_btn);
            image = (ImageView) v.findViewById(R.id.image);
            textView = (TextView) v.findViewById(R.id.text);
            boxBg = v.findViewById(R.id.box_bg);
        }

        @Override
        public String toString() {
            // Adds the item text to the default description, which helps in log output.
            return super.toString() + " \"" + textView.getText() + "\"";
        }
    }

    class MyDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except the last gets a 10dp right gap. With three items, positions 0 and
            // 1 get 10dp and position 2 gets none.
            int pos = parent.getChildAdapterPosition(view);
            if (state.getItemCount() - 1 != pos) {
                outRect.set(0, 0, ScreenUtil.dip2px(10), 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    /**
     * Receives the item's root view, since it is passed straight to getChildViewHolder.
     */
    public void itemClicked(View view) {

        MobclickAgent.onEvent(this, "rp126-2");

        ViewGroup parent = (ViewGroup) view;
        MyViewHolder holder = (MyViewHolder) mRecyclerView.getChildViewHolder(parent);
        int position = holder.getAdapterPosition();
        // NO_POSITION comes back for a holder whose item is being removed. Such clicks are
        // ignored.
        if (position != RecyclerView.NO_POSITION) {
            // selectedImage refuses while an upload runs, and then the selection and mDriverpic
            // stay unchanged.
            if (selectedImage(mMyAdapter.getItem(position))) {
                // toggleSelected keeps one selection only and redraws every previously selected
                // item. mLastPosition, which starts at 0, is redrawn as well.
                mMyAdapter.toggleSelected(position);
                mMyAdapter.notifyItemChanged(mLastPosition);
                mLastPosition = position;
                mRecyclerView.scrollToPosition(position);
                // The picked earlier upload becomes the picture that is submitted.
                savePicUrl(mMyAdapter.getItem(position).getUrl());
            }
        }
    }

    /**
     * The delete button sits directly inside the item root, so its parent is what
     * getChildViewHolder expects.
     */
    public void deleteItem(View view) {
        MobclickAgent.onEvent(this, "rp126-5");

        ViewGroup parent = (ViewGroup) view.getParent();
        MyViewHolder holder = (MyViewHolder) mRecyclerView.getChildViewHolder(parent);
        final int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The item is removed from the list only after the server confirms the deletion.
            deleteDriveLicense(position, mMyAdapter.getItem(position).getLid());
        }
    }

    /**
     * Shows the chosen picture in the large preview with the upload watermark and hides both
     * camera panels. It returns false, and changes nothing, while an upload runs.
     */
    private boolean selectedImage(UserPichisEntity path) {
        if (mIsUploading) {
            ToastHelper.showShort("图片上传中");
            return false;
        } else {
            mCameraUploadFailurePanel.setVisibility(View.GONE);
            mCameraUploadPanel.setVisibility(View.GONE);
            mDriveLicenseIV.setVisibility(View.VISIBLE);
            CyroroImageHelper.getInstance().loadImageWithWatermark(path.getUrl(), mDriveLicenseIV, getString(R.string.upload_water_mark), 0, 0, getResources().getDisplayMetrics());
            return true;
        }
    }

    /* 网络请求 */
    private void deleteDriveLicense(final int position, long lid) {
        showHUD(getString(R.string.hud_loading), true);
        HTTPServer.UserLicensehisDelete(this, lid, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int i, Header[] headers, BaseSignRsp rsp) {
                super.onSignSuccess(i, headers, rsp);
                dismissHUD();
                if (rsp.isSuccess()) {
                    // Uses the position captured before the request. MyAdapter.deleteItem ignores
                    // a position past the end of the list.
                    mMyAdapter.deleteItem(position);
                } else {
                    ToastHelper.showLong(rsp.getError());
                }
            }

            @Override
            public void onSignFailure(int i, Header[] headers, Throwable throwable) {
                super.onSignFailure(i, headers, throwable);
                dismissHUD();
            }
        });
    }

    /**
     * 网络请求：预约
     */
    private void submitInsuranceData(final int type) {

        mIdcard = mIDCardET.getText().toString();
        mShopid = mInvitePeopleET.getText().toString();
        // isCID checks the ID card format. On failure it returns before any HUD or request.
        if (!StringUtils.isCID(mIdcard)) {
            ToastHelper.showShort("请填写正确的身份证号码");
            return;
        }

        showHUD(getString(R.string.hud_loading), true);
        if (type == 2) {
            // The appointment carries the purchase price, ID card, picture URL, insurance list and
            // invite code, but not the car id.
            HTTPServer.InsuranceAppointmentGet(this, mPurchaseprice, mIdcard, mDriverpic, mInslist, mShopid, new JsonSignRspHandler() {
                @Override
                public void onSignSuccess(int i, Header[] headers, BaseSignRsp rsp) {
                    super.onSignSuccess(i, headers, rsp);
                    dismissHUD();
                    if (rsp.isSuccess()) {
                        openBottomSheet(type);
                    } else {
                        ToastHelper.showLong(rsp.getError());
                    }
                }

                @Override
                public void onSignFailure(int i, Header[] headers, Throwable throwable) {
                    super.onSignFailure(i, headers, throwable);
                    dismissHUD();
                }
            });
        } else if (type == 1) {
            // The calculation update carries the car id, ID card and picture URL.
            HTTPServer.InsuranceCalculateUpdate(this, mCid, mIdcard, mDriverpic, new JsonSignRspHandler() {
                @Override
                public void onSignSuccess(int i, Header[] headers, BaseSignRsp rsp) {
                    super.onSignSuccess(i, headers, rsp);
                    dismissHUD();
                    if (rsp.isSuccess()) {
                        openBottomSheet(type);
                    } else {
                        ToastHelper.showLong(rsp.getError());
                    }
                }

                @Override
                public void onSignFailure(int i, Header[] headers, Throwable throwable) {
                    super.onSignFailure(i, headers, throwable);
                    // Only this request shows a toast on a network failure. The appointment
                    // request just dismisses the HUD.
                    dismissHUD();
                    ToastHelper.showShort("询价失败");
                }
            });
        }
    }

    /**
     * Builds a full-width dialog anchored to the bottom, with text chosen by request type: 1 gets
     * the first success text, any other type the second.
     */
    private void openBottomSheet(int type) {
        View view = getLayoutInflater().inflate(R.layout.insurance_bottom_sheet, null);
        View backBtn = view.findViewById(R.id.back_btn);

        TextView description = (TextView) view.findViewById(R.id.insurance_reservation_success_desc);
        if (type == 1) {
            description.setText(R.string.insurance_reservation_success1);
        } else {
            description.setText(R.string.insurance_reservation_success2);
        }

        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog is posted through the decor view's handler and shown 400 ms later, after the
        // HUD has been dismissed.
        Handler handler = getWindow().getDecorView().getHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBottomSheetDialog.show();
            }
        }, 400);

        // The back button, a cancel and any other dismissal all lead here and leave this screen
        // through the app manager.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                XMDDAppManager.getAppManager().popBackStack(InsuracneHomeActivity.class);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceInquiryDriveLicenseActivity.this, "rp134-1");
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /* 网络请求 */
    private void getMyDriveLicenses() {
        HTTPServer.UserPichisGet(this, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int i, Header[] headers, BaseSignRsp rsp) {
                super.onSignSuccess(i, headers, rsp);
                if (rsp.isSuccess()) {
                    ArrayList<UserPichisEntity> urls = ((UserPichisGetRsp) rsp).getUrls();
                    if (urls != null && urls.size() > 0) {
                        mData = urls;
                        initRecyclerView();
                    }
                } else {
                    ToastHelper.showLong(rsp.getError());
                }
            }

            @Override
            public void onSignFailure(int i, Header[] headers, Throwable throwable) {
                super.onSignFailure(i, headers, throwable);
            }
        });
    }

    /**
     * Binds mData to the horizontal list. mSelected maps each entity to whether it is the picked
     * picture.
     */
    class MyAdapter extends RecyclerView.Adapter {

        /**
         * Keyed by the entity objects from mData. reload and toggleSelected rebuild it whenever
         * the selection or the data changes.
         */
        ArrayMap<UserPichisEntity, Boolean> mSelected = new ArrayMap<>();

        public MyAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(getLayoutInflater().inflate(R.layout.insurance_drive_license_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            UserPichisEntity entity = mData.get(position);
            String itemText = entity.getLicensenum();
            // Items without a licence number show a delete button in place of the text.
            if (StringUtils.isEmpty(itemText)) {
                viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                viewHolder.textView.setVisibility(View.GONE);
            } else {
                viewHolder.deleteBtn.setVisibility(View.GONE);
                viewHolder.textView.setVisibility(View.VISIBLE);
                viewHolder.textView.setText(itemText);
            }

            boolean isSelected = false;
            // An entity missing from the map counts as not selected.
            if (mSelected.get(entity) != null) {
                isSelected = mSelected.get(entity);
            }

            if (isSelected) {
                viewHolder.boxBg.setBackgroundResource(R.drawable.shape_box_green);
                // A selected item hides its delete button, even when it has no licence number.
                viewHolder.deleteBtn.setVisibility(View.GONE);
                viewHolder.selected.setVisibility(View.VISIBLE);

            } else {
                viewHolder.boxBg.setBackgroundResource(R.drawable.shape_box_gray1);
                viewHolder.selected.setVisibility(View.GONE);
            }
            // The default picture is set as the background first, so it shows until the thumbnail
            // loads.
            viewHolder.image.setBackgroundResource(R.drawable.ic_default_shop);
            CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(entity.getUrl(), viewHolder.image, R.drawable.ic_default_shop);

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public UserPichisEntity getItem(int position) {
            return mData.get(position);
        }

        public void deleteItem(int position) {
            // Positions at or beyond the list size are ignored. This guards against a list that
            // changed while the delete request was pending.
            if (position < mData.size()) {
                mData.remove(position);
                this.notifyItemRemoved(position);
            }
        }

        /**
         * Makes position the only selected item. If item 1 is selected and item 3 is tapped, the
         * loop redraws 1, the map is cleared, 3 is marked and redrawn.
         */
        public void toggleSelected(int position) {
            for (int i = 0; i < mData.size(); i++) {
                if (Boolean.TRUE.equals(mSelected.get(mData.get(i)))) {
                    notifyItemChanged(i);
                }
            }
            mSelected.clear();
            mSelected.put(mData.get(position), true);
            notifyItemChanged(position);
        }

        /**
         * Marks as selected the entity whose URL equals mDriverpic and all others as not selected.
         * After an upload, the refetched list therefore highlights the new picture when it
         * contains that URL.
         */
        public void reload() {
            mSelected.clear();
            for (UserPichisEntity itemText : mData) {
                if (mDriverpic != null && mDriverpic.equals(itemText.getUrl())) {
                    mSelected.put(itemText, true);
                } else {
                    mSelected.put(itemText, false);
                }
            }
        }
    }

    /**
     * Sets up the top bar, with back finishing the activity, and finds the upload progress wheel.
     * It also logs focus gains on the ID card field.
     */
    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_title)).setText("填写资料");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);

        mWheelXszz = (ProgressWheel) findViewById(R.id.ins_upload_xszz_prw);
        mIDCardET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(InsuranceInquiryDriveLicenseActivity.this, "rp126-1");
                }
            }
        });
    }

    /*
                   返回照片
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, gallery or crop leaves the preview and mDriverpic as they were.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Camera and gallery both return under REDCOD_PHOTO_PICKED_WITH_DATA and lead to a crop
        // into mImageUri. The crop then returns REDCOD_CROP_PICTURE_WITH_DATA, which shows and
        // uploads the result.
        switch (requestCode) {

            case REDCOD_CROP_PICTURE_WITH_DATA:
                Log.d("upload", "REDCOD_CROP_PICTURE_WITH_DATA");
                updateSelectImageLayout();
                break;

            case REDCOD_PHOTO_PICKED_WITH_DATA: {

                Log.d("upload", "onActivityResult start uploadImage " + requestCode);
                if (mImageUri == null) {
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }

                // The gallery result is passed to the crop as its source. The output goes to
                // mImageUri.
                ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, data, mImageUri);


            }
            break;

            case REDCOD_CAMERA_WITH_DATA: {
                Log.d("upload", "onActivityResult start crop photo " + requestCode);


                if (mImageUri == null) {
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }

                // No intent data is passed here, so the crop works from mImageUri itself.
                ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, null, mImageUri);

            }
            break;

        }

    }

    /**
     * Shows the cropped file from mImageUri with the watermark. The upload starts 300 ms later on
     * the main thread.
     */
    private void updateSelectImageLayout() {


        Log.d("updateSelectImageLayout", "updateSelectImageLayout");


        if (mSelectType == 1) {
            mCameraUploadPanel.setVisibility(View.GONE);
            mDriveLicenseIV.setVisibility(View.VISIBLE);
            CyroroImageHelper.getInstance().loadImageWithWatermark("file://" + mImageUri.getPath(), mDriveLicenseIV, getString(R.string.upload_water_mark), 0, 0, getResources().getDisplayMetrics());
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadImage();
            }
        }, 300);
    }

    /**
     * Uploads the file at mImageUri. The progress wheel and mIsUploading stay set until either
     * callback runs.
     */
    private void uploadImage() {
        mCameraUploadFailurePanel.setVisibility(View.GONE);
        showProgressWheel();

        String filePath = mImageUri.getPath();
        HTTPServer.FileUploadForDrivingLicense(filePath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                UploadRsp rsp = new UploadRsp(response);
                dismissProgressWheel();
                if (rsp.isSuccess()) { // 上传成功
                    // Keeps the first returned URL, then refetches the list so reload can mark the
                    // new picture.
                    savePicUrl(rsp.getFirstUrls());
                    getMyDriveLicenses();

                } else {
                    // The empty URL makes savePicUrl show its failure toast and clear mDriverpic,
                    // so the form check fails until another picture is chosen.
                    savePicUrl("");
                    mCameraUploadFailurePanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dismissProgressWheel();
                savePicUrl("");
                mCameraUploadFailurePanel.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets mIsUploading whatever mSelectType is. Only type 1 has a wheel to show.
     */
    private void showProgressWheel() {
        if (mSelectType == 1) {
            mWheelXszz.setVisibility(View.VISIBLE);
            mWheelXszz.spin();
        }
        mIsUploading = true;
    }

    private void dismissProgressWheel() {
        if (mSelectType == 1) {
            mWheelXszz.stopSpinning();
            mWheelXszz.setVisibility(View.GONE);
        }
        mIsUploading = false;
    }


    /**
     * A null or empty URL shows the upload failure toast and clears the picture. A failed upload
     * therefore also drops an earlier list pick.
     */
    private void savePicUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showShort("图片上传失败，请重新上传");
            mDriverpic = null;
        } else {
            mDriverpic = url;
        }
    }


    /**
     * Builds the popup on first use. Each time it is shown, it loads the sample picture for
     * mSelectType and dims the activity window to 0.4 alpha.
     */
    private void showPopWindow() {

        if (mPopupWindow == null) {
            initPopupWindow();
        }

        if (mSelectType == 0) {
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837725", mPopSampleImg);
        } else if (mSelectType == 1) {
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837727", mPopSampleImg);
        } else {
            CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837726", mPopSampleImg);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(mDoneBtn, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
        // Restores full window alpha however the popup is closed: an option, a tap outside the
        // options, or the back key.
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
     * Builds the full-screen picker popup. A tap on its root closes it. The top option takes a
     * photo into mImageUri, the middle opens the gallery, and the bottom only closes it.
     */
    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.popupwindow_account_info, null);
        mPopTop = (TextView) view.findViewById(R.id.pop_tv_top);
        mPopMid = (TextView) view.findViewById(R.id.pop_tv_mid);
        mPopBot = (TextView) view.findViewById(R.id.pop_tv_bot);
        mPopSampleImg = (ImageView) view.findViewById(R.id.pop_upload_iv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceInquiryDriveLicenseActivity.this, "rp126-4");

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                if (mImageUri == null) {
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                }
                // The camera result is requested under REDCOD_PHOTO_PICKED_WITH_DATA, so
                // onActivityResult crops it from mImageUri.
                ImageSelectUtils.doTakePhoto(InsuranceInquiryDriveLicenseActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA, mImageUri);
            }
        });

        mPopMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceInquiryDriveLicenseActivity.this, "rp126-5");

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                ImageSelectUtils.doPickPhotoFromGallery(InsuranceInquiryDriveLicenseActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA);
            }
        });
        mPopBot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceInquiryDriveLicenseActivity.this, "rp126-6");

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        int w = WindowManager.LayoutParams.MATCH_PARENT;
        int h = WindowManager.LayoutParams.MATCH_PARENT;
        mPopupWindow.setWidth(w);
        mPopupWindow.setHeight(h);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, together with focusable and outside-touchable, lets the popup
        // close on an outside touch or the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(view);
    }

}
