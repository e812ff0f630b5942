/*
 * Lets the user add a new car, or edit or delete an existing one, then tells the caller whether
 * the cached car list changed. The "type" extra picks the mode; in edit mode the car arrives as
 * JSON, is parsed into mCarDetailEntity, and initUI fills the form from it. Plate prefix, brand
 * and model are picked on separate screens and come back through onActivityResult, while the dates
 * come from a shared dialog and update the date ints. On save, checkCarInfo validates the form and
 * copies it into mCarDetailEntity before the add or update request; each successful server call
 * also updates the user info held by XMDDContext and closes through hasModeFinish. A licence photo
 * goes through camera or gallery, then crop, then upload, with mUpload telling updateCar to stay
 * quiet while it stores the licence URL.
 */
package com.lorlenor.o2o.android.ui.user.car;

import CyroroLog.Log;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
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
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.ImageSelectUtils;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroImageHelper;

/**
 * Implements OnClickListener only for the plate prefix view; every other control gets its own
 * anonymous listener in initUI.
 */
public class UserCarAddOrEditActivity extends BaseActivity implements OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = UserCarAddOrEditActivity.class.getSimpleName();

    /**
     * Request code for the plate prefix screen, whose result arrives as the "selectPlate" extra;
     * the brand and model screens use 1007 and 1008 inline.
     */
    private static final int REQUEST_CODE_SELECT_PLATE = 1001;
    /**
     * A crop result starts the upload, while a gallery or camera result starts a crop into
     * mImageUri.
     */
    private static final int REDCOD_CROP_PICTURE_WITH_DATA = 5020;
    private static final int REDCOD_PHOTO_PICKED_WITH_DATA = 5021;
    private static final int REDCOD_CAMERA_WITH_DATA = 5023;

    private LinearLayout mTop;
    private ScrollView mScrollView;
    private TextView mSelectPlate;
    private EditText mNumber;
    private TextView mDate;
    private TextView mMake;
    private TextView mModel;
    private EditText mPrice;
    private EditText mOdo;
    private TextView mInsDate;
    private EditText mInsComp;
    private ImageView mDefault;
    private ImageView mLicenseClear;
    private ImageView mInsCompClear;

    /**
     * Purchase and insurance dates are kept as separate year, month and day ints with a 1-based
     * month; 2014-1-1 is both the start value and the baseline checkCarInfoFilled compares
     * against.
     */
    private int mBuyYear = 2014;
    private int mBuyMonth = 1;
    private int mBuyDay = 1;
    private int mInsYear = 2014;
    private int mInsMonth = 1;
    private int mInsDay = 1;
    /**
     * Chooses which date pair the shared date dialog writes; the row click sets it before the
     * dialog opens.
     */
    private int mDateType = 0; // 0 Buy 1 Ins
    /**
     * Toggled by the default row and stored on the entity as isdefault 1 when true, 2 when false.
     */
    private boolean mIsDefault = true;
    private boolean mType = false; // false add true edit
    /**
     * Set only after a licence upload succeeds in add mode, so leaving makes canBack ask first;
     * the uploaded URL lives only in the unsaved entity.
     */
    private boolean mModified = false;
    private CarDetailEntity mCarDetailEntity = null;
    /**
     * True from the start of an upload until that upload fails or updateCar finishes; while it is
     * true updateCar shows no HUD and no success toast, and does not close the screen.
     */
    private boolean mUpload = false;

    /**
     * Display text of dates confirmed in this session, null until then; checkCarInfo writes an
     * insurance date to the entity only when mAnnualInsDate is set.
     */
    private String mPurchaseDate=null;
    private String mAnnualInsDate=null;

    /**
     * Brand id from the brand picker; -1 means no brand chosen in this session, so tapping the
     * model row opens the brand picker instead. A result without "bid" stores 0.
     */
    private int mBid = -1;

    /**
     * Returned as the boolean "data" result extra; it becomes true after any successful add,
     * update or delete.
     */
    private boolean mHasMod = false;

    // //////////////////////////////////popupWindow///////////////////
    private PopupWindow mPopupWindow = null;

    private TextView mPopTop;
    private TextView mPopMid;
    private TextView mPopBot;

    /**
     * Target file for camera capture and crop output, created on first need and kept across
     * recreation under "image_select_uri", so a result that arrives after the activity was rebuilt
     * still finds the file.
     */
    private Uri mImageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent extras are read first and saved state second, so a restored state overrides the
        // launch mode and car data.
        getExtradata(getIntent().getExtras());
        if (savedInstanceState != null)
            getExtradata(savedInstanceState);

        if (savedInstanceState != null)
            mImageUri = savedInstanceState.getParcelable("image_select_uri");

        // The layout has to be set before initUI looks up views; the fields parsed above decide
        // what initUI shows.
        setContentView(R.layout.activity_user_car_add_edit);

        initUI();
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

    /**
     * Reads the mode and, in edit mode, the car JSON, from either the launch extras or saved
     * state. An entity isdefault of 1 maps to mIsDefault true and any other value to false. Each
     * date int is replaced by what StringUtils.D8ToYear, D8ToMonth or D8ToDay returns for the
     * stored date string, with the current value passed in alongside. A null bundle, or type
     * false, leaves every field untouched.
     */
    private void getExtradata(Bundle bundle) {
        if (bundle != null) {
            mType = bundle.getBoolean("type", false);
            if (mType == true) {
                Gson gson = new Gson();
                String str = bundle.getString("data");
                mCarDetailEntity = gson.fromJson(str, CarDetailEntity.class);

                if (mCarDetailEntity.getIsdefault() == 1)
                    mIsDefault = true;
                else
                    mIsDefault = false;

                mBuyYear = StringUtils.D8ToYear(mCarDetailEntity.getPurchasedate(), mBuyYear);
                mBuyMonth = StringUtils.D8ToMonth(mCarDetailEntity.getPurchasedate(), mBuyMonth);
                mBuyDay = StringUtils.D8ToDay(mCarDetailEntity.getPurchasedate(), mBuyDay);

                mInsYear = StringUtils.D8ToYear(mCarDetailEntity.getInsexipiredate(), mInsYear);
                mInsMonth = StringUtils.D8ToMonth(mCarDetailEntity.getInsexipiredate(), mInsMonth);
                mInsDay = StringUtils.D8ToDay(mCarDetailEntity.getInsexipiredate(), mInsDay);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Backing out of any picker, the camera or the crop leaves the form unchanged.
        if (resultCode != RESULT_CANCELED) { // If the request is not
                                             // cancelled
            switch (requestCode) {

                case REQUEST_CODE_SELECT_PLATE:
                    if (data != null) {
                        // Only the prefix view changes; the typed remainder in mNumber stays as it
                        // is.
                        mSelectPlate.setText(data.getStringExtra("selectPlate"));
                    }
                    break;

                case REDCOD_PHOTO_PICKED_WITH_DATA:// 从相册中选取照片
                    Log.d("new car", "REDCOD_PHOTO_PICKED_WITH_DATA");

                    // The crop reads the picked image from data and writes into mImageUri, which
                    // is created here when no earlier step made one.
                    if (mImageUri == null)
                        mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());

                    // 从相册开始裁剪
                    ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, data, mImageUri);
                    break;
                case REDCOD_CAMERA_WITH_DATA:// 从相机中选取照片
                    Log.d("new car", "REDCOD_CAMERA_WITH_DATA");

                    // This branch passes null as the crop source, so the crop works on the file
                    // already written at mImageUri.
                    if (mImageUri == null)
                        mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());

                    // 从系统相机开始裁剪
                    ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, null, mImageUri);
                    break;
                case REDCOD_CROP_PICTURE_WITH_DATA: // 去调用系统截图
                    Log.d("new car", "REDCOD_CROP_PICTURE_WITH_DATA");
                    // The crop has finished, so the cropped file at mImageUri is uploaded.
                    uploadImage();
                    break;

                // Brand screen result sets make and model together and keeps the brand id, so the
                // model row can open the model list for that brand.
                case 1007:
                    if (data != null) {

                        mMake.setText(data.getStringExtra("brand"));
                        mModel.setText(data.getStringExtra("model"));
                        mBid = data.getIntExtra("bid", 0);
                    }
                    break;
                // Model screen result; the make and brand id stay unchanged.
                case 1008:
                    if (data != null) {

                        mModel.setText(data.getStringExtra("model"));
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        canBack();
    }

    /**
     * Decides on back whether to warn, checking in order. An upload still waiting to be saved
     * (mModified) gets the plain unsaved dialog first. Otherwise edit mode warns when any field
     * differs from the loaded car, and add mode warns when any field has text or a date moved off
     * 2014-1-1. Only when none of these holds does it leave at once through hasModeFinish.
     */
    private void canBack() {
        if (mModified == true) {
            showUnsavedAlert();
            return;
        }

        if (mType == true && checkCarInfoModified() == true) {
            showEditorUnsavedAlert();
            return;
        }

        if (mType == false && checkCarInfoFilled() == true) {
            showEditorUnsavedAlert();
            return;
        }

        hasModeFinish();
    }

    /**
     * Saves the car as JSON with the mode so getExtradata can rebuild the same state. Both are
     * written only when an entity exists, so an add screen with nothing uploaded restores from its
     * launch extras alone. The photo URI is saved on its own.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("UserCarAddOrEditActivity", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();

        if (mCarDetailEntity != null) {
            String str = gson.toJson(mCarDetailEntity);
            outState.putString("data", str);
            outState.putBoolean("type", mType);
        }

        if (mImageUri != null)
            outState.putParcelable("image_select_uri", mImageUri);
    }

    /**
     * Looks up every view, wires all listeners, applies the plate-lock rules and, in edit mode,
     * fills the form. It must run after setContentView and after getExtradata, so mType and
     * mCarDetailEntity are already known.
     */
    private void initUI() {
        ((TextView) findViewById(R.id.top_title)).setText("我的爱车");
        findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                canBack();
            }
        });

        // The delete row is shown only in edit mode.
        if (mType == true) {
            findViewById(R.id.user_car_delete_ll).setVisibility(View.VISIBLE);
        }

        mScrollView = (ScrollView) findViewById(R.id.user_car_scrollView);
        mTop = (LinearLayout) findViewById(R.id.user_car_ae_top_ll);
        mSelectPlate = (TextView) findViewById(R.id.user_car_select_plate_tv);
        mNumber = (EditText) findViewById(R.id.user_car_ae_et0);
        mInsCompClear = (ImageView) findViewById(R.id.car_ins_comp_clear);
        mDate = (TextView) findViewById(R.id.user_car_ae_et1);
        mMake = (TextView) findViewById(R.id.user_car_ae_et2);
        mModel = (TextView) findViewById(R.id.user_car_ae_et3);
        mPrice = (EditText) findViewById(R.id.user_car_ae_et4);
        mOdo = (EditText) findViewById(R.id.user_car_ae_et5);
        mInsDate = (TextView) findViewById(R.id.user_car_ae_et6);
        mInsComp = (EditText) findViewById(R.id.user_car_ae_et7);
        mDefault = (ImageView) findViewById(R.id.user_car_ae_et8);
        mLicenseClear = (ImageView) findViewById(R.id.car_license_clear);

        mSelectPlate.setOnClickListener(this);
        // Clearing the text fires the plate watcher, which hides this icon again.
        mLicenseClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mNumber.getText().clear();
            }
        });

        // The prefix view holds the first character, so the typed part is upper-cased and capped
        // at 6 characters; with a one-character prefix the full plate is 7 characters, the length
        // updateModeUIView splits.
        mNumber.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(6) });

        mNumber.addTextChangedListener(mNumberTextWatcher);
        // When isApprovalBy is true the plate is locked: the watcher is removed so the clear icon
        // no longer toggles, the prefix picker stops responding and the field is disabled.
        if (mCarDetailEntity != null && mCarDetailEntity.isApprovalBy()) {
            mNumber.removeTextChangedListener(mNumberTextWatcher);
            mSelectPlate.setClickable(false);
            mLicenseClear.setVisibility(View.GONE);
            mNumber.setEnabled(false);
            mNumber.setClickable(false);
        }

        mInsCompClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mInsComp.getText().clear();
            }
        });

        // Shows the clear icon for the insurance company field only while the field has text.
        mInsComp.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    mInsCompClear.setVisibility(View.VISIBLE);
                } else {
                    mInsCompClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 改变文本颜色
        TextView textView = ((TextView) findViewById(R.id.insurance_enquiry_2tv22));
        String str = this.getResources().getString(R.string.insurance_aq);
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        // Colours the first character gray, the second red, and index 3 to the end gray; the
        // character at index 2 keeps the view's own colour. The string resource must have at least
        // 3 characters or setSpan throws.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), 3, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);

        // 车牌号不可编辑，不可删除
        if (mType == true && mCarDetailEntity != null && mCarDetailEntity.getIseditable() == 2) {
            mNumber.setEnabled(false);
            findViewById(R.id.user_car_ae_new_del_tv).setEnabled(false);
            findViewById(R.id.user_car_ae_new_del_tv).setAlpha(0.3f);
        }
        // 车牌号不可编辑，可删除
        if (mType == true && mCarDetailEntity != null && mCarDetailEntity.getIseditable() == 1) {
            mNumber.setEnabled(false);
            findViewById(R.id.user_car_ae_new_del_tv).setEnabled(true);
            findViewById(R.id.user_car_ae_new_del_tv).setAlpha(1.0f);
        }
        // 车牌号可编辑，不可删除
        if (mType == true && mCarDetailEntity != null && mCarDetailEntity.getIseditable() == 3) {
            mNumber.setEnabled(true);
            findViewById(R.id.user_car_ae_new_del_tv).setEnabled(false);
            findViewById(R.id.user_car_ae_new_del_tv).setAlpha(0.3f);
        }

        // These focus listeners only record analytics events through MobclickAgent and change no
        // state.
        mNumber.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-2");
                }
            }
        });
        mPrice.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-6");
                }
            }
        });
        mOdo.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-7");
                }
            }
        });
        mInsComp.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-9");
                }
            }
        });

        findViewById(R.id.user_car_ae_ll_1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-3");
                // mDateType has to be set before the dialog shows, because the shared
                // positive-button handler reads it to decide which date to overwrite.
                mDateType = 0;
                showDatePickDialog(mBuyYear, mBuyMonth, mBuyDay);
            }
        });
        findViewById(R.id.user_car_ae_ll_2).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-4");
                UIHelper.showNewCarBrandSelectActivity(UserCarAddOrEditActivity.this,
                        1007);
            }
        });
        findViewById(R.id.user_car_ae_ll_3).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-5");
                // Opens the model list only when a make is shown and a brand id is known. In edit
                // mode mBid stays -1 until a brand is chosen again, so the loaded make alone still
                // leads to the brand picker.
                if (!TextUtils.isEmpty(mMake.getText().toString())) {
                    if (mBid != -1)
                        UIHelper.showNewCarModelSelectActivity(UserCarAddOrEditActivity.this, mBid,
                                1008);
                    else
                        UIHelper.showNewCarBrandSelectActivity(UserCarAddOrEditActivity.this,
                                1007);
                } else {
                    UIHelper.showNewCarBrandSelectActivity(UserCarAddOrEditActivity.this,
                            1007);
                }
            }
        });
        findViewById(R.id.user_car_ae_ll_6).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-8");
                mDateType = 1;
                showDatePickDialog(mInsYear, mInsMonth, mInsDay);
            }
        });
        findViewById(R.id.user_car_ae_ll_8).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-10");
                // Changes only the local flag and icon; nothing is sent until save.
                mIsDefault = !mIsDefault;
                if (mIsDefault == true) {
                    CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837735", mDefault);
                } else {
                    CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837734", mDefault);
                }
            }
        });

        findViewById(R.id.user_car_ae_new_del_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-11");

                // In add mode this button just closes the screen without setting a result; in edit
                // mode it asks before deleting.
                if (mType == false) {
                    finish();
                } else {
                    showDelAlert();
                }
            }
        });

        findViewById(R.id.top_user_car_ae_save_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-12");
                // checkCarInfo both validates and copies the form into mCarDetailEntity, creating
                // one in add mode, so the entity passed on already holds the form values.
                if (checkCarInfo()) {
                    if (mType == false)
                        addNewCar(mCarDetailEntity);
                    else
                        updateCar(mCarDetailEntity.getCarid(), mCarDetailEntity);
                }
            }
        });

        // The upload button starts enabled here; updateModeUIView disables it again for a car
        // whose licence status is 1 or 2.
        findViewById(R.id.user_car_ae_onekey_tv).setEnabled(true);
        findViewById(R.id.user_car_ae_onekey_tv).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserCarAddOrEditActivity.this, "rp312-1");
                showPopWindow();
            }
        });
        // Filling the form runs last, after the watchers are attached, so setting mNumber's text
        // also shows its clear icon unless isApprovalBy removed the watcher.
        if (mType == true)
            updateModeUIView();
    }

    /**
     * Shows the plate clear icon only while there is text, and moves the cursor to the end after
     * every change, including text set in code. Being a field initializer, it exists before
     * onCreate, so initUI can attach or remove it.
     */
    private TextWatcher mNumberTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() != 0) {
                mLicenseClear.setVisibility(View.VISIBLE);
            } else {
                mLicenseClear.setVisibility(View.GONE);
            }
            mNumber.setSelection(mNumber.getText().toString().length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Asks whether to save before leaving. The positive button fires the save button's own click
     * handler, so validation and the add or update request run as on a tap, and the screen closes
     * only if those succeed. The negative button leaves without saving. The dialog window is made
     * fullscreen before it is shown.
     */
    private void showEditorUnsavedAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.car_editor_unsaved_dialog_message);
        builder.setPositiveButton(R.string.car_editor_unsaved_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                findViewById(R.id.top_user_car_ae_save_tv).callOnClick();
            }
        });
        builder.setNegativeButton(R.string.car_editor_unsaved_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                hasModeFinish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.show();
    }

    /**
     * Shown when an uploaded licence photo has not yet been saved with a car. The positive button
     * only closes the dialog and stays on the screen; the negative one leaves through
     * hasModeFinish without saving.
     */
    private void showUnsavedAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.car_unsaved_dialog_message);
        builder.setPositiveButton(R.string.car_unsaved_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.car_unsaved_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                hasModeFinish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.show();
    }

    /**
     * Confirms a delete; only the positive button sends the request, using the loaded car's id.
     */
    private void showDelAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定要删除爱车吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                delCar(mCarDetailEntity.getCarid());
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.show();
    }

    /**
     * Copies the loaded car into the form. Status 1 or 2 marks the licence as already uploaded and
     * disables the upload button. A 7-character plate is split into its first character for the
     * prefix view and the other six for mNumber, so "AB12345" gives "A" and "B12345"; any other
     * length leaves both views as the layout set them. An empty insurance date shows a placeholder
     * instead.
     */
    private void updateModeUIView() {
        if (mCarDetailEntity != null) {
            if (mCarDetailEntity.getStatus() == 1
                    || mCarDetailEntity.getStatus() == 2) {
                ((TextView) findViewById(R.id.user_car_ae_onekey_tv)).setText("行驶证已上传");
                findViewById(R.id.user_car_ae_onekey_tv).setEnabled(false);
            }
            if (mCarDetailEntity.getLicencenumber().length() == 7) {
                mNumber.setText(mCarDetailEntity.getLicencenumber().substring(1, 7));
                mSelectPlate.setText(mCarDetailEntity.getLicencenumber().substring(0, 1));
            }
            mDate.setText(StringUtils.D8ToYMD(mCarDetailEntity.getPurchasedate()));
            mMake.setText(mCarDetailEntity.getMake());
            mModel.setText(mCarDetailEntity.getModel());
            mPrice.setText("" + mCarDetailEntity.getPrice());
            mOdo.setText("" + mCarDetailEntity.getOdo());
            mInsDate
                    .setText(!TextUtils.isEmpty(mCarDetailEntity.getInsexipiredate()) ? StringUtils.D8ToYMD(mCarDetailEntity.getInsexipiredate()) : "请填写");
            mInsComp.setText(mCarDetailEntity.getInscomp());

            if (mCarDetailEntity.getIsdefault() == 1)
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837735", mDefault);
            else
                CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837734", mDefault);
        }
    }

    /**
     * Tells in add mode whether anything was entered. It is true when plate, make, price, odometer
     * or insurance company has text, or when either date moved off 2014-1-1. Picking 2014-1-1
     * itself counts as unfilled, because the ints still match the start value. The model is not
     * checked on its own; the UI only sets it together with or after a make.
     */
    private boolean checkCarInfoFilled() {
        return !TextUtils.isEmpty(mNumber.getText().toString())
                || !(StringUtils.YMToD8(2014, 1, 1).equals(StringUtils.YMToD8(mBuyYear, mBuyMonth, mBuyDay)))
                || !TextUtils.isEmpty(mMake.getText().toString()) || !TextUtils.isEmpty(mPrice.getText().toString())
                || !TextUtils.isEmpty(mOdo.getText().toString())
                || !(StringUtils.YMToD8(2014, 1, 1).equals(StringUtils.YMToD8(mInsYear, mInsMonth, mInsDay)))
                || !TextUtils.isEmpty(mInsComp.getText().toString());
    }

    /**
     * Tells in edit mode whether the form differs from the loaded car. The plate is compared as
     * prefix plus upper-cased number. An empty price counts as 0.00 and an empty odometer as 0, so
     * a loaded price of 120000 against the text "120000.0" is no change. The insurance date is
     * compared only when the car had one, and the model is not compared.
     */
    private boolean checkCarInfoModified() {
        return mCarDetailEntity != null
                && (!mCarDetailEntity.getLicencenumber().equals(
                        mSelectPlate.getText().toString() + mNumber.getText().toString().toUpperCase())
                        || !mCarDetailEntity.getPurchasedate().equals(
                                StringUtils.YMToD8(mBuyYear, mBuyMonth, mBuyDay))
                        || !mCarDetailEntity.getMake().equals(mMake.getText().toString())
                        || ((mCarDetailEntity.getPrice() != Double.parseDouble(TextUtils.isEmpty(mPrice.getText()
                                .toString()) ? "0.00" : mPrice.getText().toString())))
                        || ((mCarDetailEntity.getOdo() != Long.parseLong(TextUtils.isEmpty(mOdo.getText().toString()) ? "0"
                                : mOdo.getText().toString())))
                        || (!StringUtils.isEmpty(mCarDetailEntity.getInsexipiredate()) && !mCarDetailEntity
                                .getInsexipiredate().equals(StringUtils.YMToD8(mInsYear, mInsMonth, mInsDay)))
                        || !mCarDetailEntity.getInscomp().equals(mInsComp.getText().toString())
                        || ((mCarDetailEntity.getIsdefault() == 1) != mIsDefault));

    }

    /**
     * Validates plate, purchase date text, make, model, and then the plate format via
     * StringUtils.isLicencenumber2, in that order. The first failure shows a toast and returns
     * false without touching the entity. On success it writes the form into mCarDetailEntity,
     * creating one if none exists, and returns true; both save paths rely on that side effect.
     */
    private boolean checkCarInfo() {
        if (TextUtils.isEmpty(mNumber.getText().toString())) {
            ToastHelper.showShort("请填写爱车完整信息");
            return false;
        } else if (TextUtils.isEmpty(mDate.getText().toString())) {
            ToastHelper.showShort("请填写爱车完整信息");
            return false;
        } else if (TextUtils.isEmpty(mMake.getText().toString())) {
            ToastHelper.showShort("请填写爱车完整信息");
            return false;
        } else if (TextUtils.isEmpty(mModel.getText().toString())) {
            ToastHelper.showShort("请填写爱车完整信息");
            return false;
        } else if (!StringUtils.isLicencenumber2(mNumber.getText().toString())) {
            ToastHelper.showShort("请输入正确的车牌号码");
            return false;
        }

        else {
            if (mCarDetailEntity == null)
                mCarDetailEntity = new CarDetailEntity();
            mCarDetailEntity.setLicencenumber(mSelectPlate.getText().toString()
                    + mNumber.getText().toString().toUpperCase());
            mCarDetailEntity.setPurchasedate(StringUtils.YMToD8(mBuyYear, mBuyMonth, mBuyDay));
            mCarDetailEntity.setMake(mMake.getText().toString());
            mCarDetailEntity.setModel(mModel.getText().toString());
            // An empty price is stored as "0.00" and an empty odometer as "0".
            mCarDetailEntity.setPrice(TextUtils.isEmpty(mPrice.getText().toString()) ? "0.00" : mPrice.getText()
                    .toString());
            mCarDetailEntity.setOdo(TextUtils.isEmpty(mOdo.getText().toString()) ? "0" : mOdo.getText().toString());
            // The insurance date is written only when it was confirmed in this session's dialog;
            // otherwise the entity keeps the date it already had.
            if (mAnnualInsDate != null)
                mCarDetailEntity.setInsexipiredate(StringUtils.YMToD8(mInsYear, mInsMonth, mInsDay));
            mCarDetailEntity.setInscomp(mInsComp.getText().toString());
            // The default flag is stored as 1 for default and 2 otherwise.
            mCarDetailEntity.setIsdefault(mIsDefault == true ? 1 : 2);
            return true;
        }
    }

    /**
     * Opens a date picker from a 1-based month by passing month - 1, because the picker counts
     * months from 0; month 1 opens on January (0). The date-set listener does nothing. Instead the
     * positive button is replaced and reads the picker directly, adding 1 back to the month;
     * cancel changes nothing.
     */
    private void showDatePickDialog(int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        }, year, month - 1, day);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker dp = ((DatePickerDialog) dialog).getDatePicker();
                if (mDateType == 0) {
                    mBuyYear = dp.getYear();
                    mBuyMonth = dp.getMonth() + 1;
                    mBuyDay = dp.getDayOfMonth();
                    // Builds display text such as 2014年3月5日 for March 5 and keeps it, which also
                    // marks the purchase date as confirmed in this session.
                    mPurchaseDate=mBuyYear + "年" + mBuyMonth + "月" + mBuyDay + "日";
                    mDate.setText(mPurchaseDate);
                } else {
                    mInsYear = dp.getYear();
                    mInsMonth = dp.getMonth() + 1;
                    mInsDay = dp.getDayOfMonth();
                    mAnnualInsDate=mInsYear + "年" + mInsMonth + "月" + mInsDay + "日";
                    mInsDate.setText(mAnnualInsDate );
                }
            }
        });
        dialog.show();
    }

    /**
     * Marks the licence as uploaded and blocks further uploads from this screen.
     */
    private void updateOneKeyUpload() {
        findViewById(R.id.user_car_ae_onekey_tv).setEnabled(false);
        ((TextView) findViewById(R.id.user_car_ae_onekey_tv)).setText("行驶证已上传");
    }

    /**
     * Only the plate prefix view uses this activity as its listener; its result returns under
     * REQUEST_CODE_SELECT_PLATE.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_car_select_plate_tv:
            UIHelper.showUserCarSelectPlateActivity(this, REQUEST_CODE_SELECT_PLATE);
            break;
        }
    }

    /**
     * Builds the popup on first use and reuses it afterwards. While it shows, the activity window
     * is dimmed to alpha 0.4. The dismiss listener is attached again on each show and restores
     * full opacity however the popup closes.
     */
    public void showPopWindow() {
        if (mPopupWindow == null) {
            initPopupWindow();
        }

        mPopTop.setText("拍照");
        mPopMid.setText("从相册选择");

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mPopupWindow.showAtLocation(mTop, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Inflates the three-option sheet: the top item takes a photo into mImageUri, the middle picks
     * from the gallery, and the bottom item and the surrounding area only dismiss. Both photo
     * options report under REDCOD_PHOTO_PICKED_WITH_DATA, so both results take the branch that
     * crops from data. The popup fills the screen, takes focus, and has a background drawable so
     * taps outside it dismiss it.
     */
    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.pop_account_info, null);
        mPopTop = (TextView) view.findViewById(R.id.pop_tv_top);
        mPopMid = (TextView) view.findViewById(R.id.pop_tv_mid);
        mPopBot = (TextView) view.findViewById(R.id.pop_tv_bot);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                // The camera writes into mImageUri, so the URI must exist before capture starts;
                // the crop later writes to the same URI.
                if (mImageUri == null)
                    mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());

                ImageSelectUtils.doTakePhoto(UserCarAddOrEditActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA, mImageUri);
            }
        });
        mPopMid.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                ImageSelectUtils.doPickPhotoFromGallery(UserCarAddOrEditActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA);
            }
        });
        mPopBot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(view);
    }

    /**
     * Uploads the cropped file at mImageUri and stores the first returned URL as the licence URL,
     * with status 1. In edit mode the car is saved at once through updateCar, which sees mUpload
     * and stays silent. In add mode the URL waits in the entity for the next save, and mModified
     * makes back navigation warn. Both failure paths reset mUpload, and each path closes the HUD.
     */
    private void uploadImage() {
        showHUD();
        mUpload = true;

        String filePath = mImageUri.getPath();
        HTTPServer.FileUpload(filePath, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                UploadRsp rsp = new UploadRsp(response);

                Log.d("UserCar", rsp.toString());

                if (rsp.isSuccess()) {
                    ToastHelper.showShort("上传成功");

                    // Creating the entity here in add mode means a later save fills this same
                    // object, keeping the licence URL and status.
                    if (mCarDetailEntity == null)
                        mCarDetailEntity = new CarDetailEntity();

                    mCarDetailEntity.setLicenceurl(rsp.getFirstUrls());
                    mCarDetailEntity.setStatus(1);

                    if (mType == true)
                        updateCar(mCarDetailEntity.getCarid(), mCarDetailEntity);
                    else {
                        mModified = true;
                    }

                    updateOneKeyUpload();
                } else {
                    ToastHelper.showShort("上传失败");
                    mUpload = false;
                }

                dismissHUD();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                ToastHelper.showShort("上传失败");

                dismissHUD();
                mUpload = false;
            }
        });
    }

    /**
     * Sends the new car to the server. On success, if this car is the default, the default mark is
     * first cleared on the cached cars. The id the server assigned is then stored and the car is
     * added to the cached list before closing with mHasMod true. A server error shows its message
     * and keeps the screen open; a transport failure only closes the HUD.
     */
    public void addNewCar(final CarDetailEntity carDetailEntity) {
        showHUD();

        HTTPServer.UserCarAdd(this, carDetailEntity, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);

                if (response.isSuccess()) {
                    ToastHelper.showShort("添加成功");

                    if (carDetailEntity.getIsdefault() == 1)
                        XMDDContext.getInstance().getmUserInfo().setMyCarnoDefault();

                    // The response is cast to UserCarAddRsp to read the new car id.
                    carDetailEntity.setCarid(((UserCarAddRsp) response).getCarid());

                    XMDDContext.getInstance().getmUserInfo().addmMyCar(carDetailEntity);

                    mHasMod = true;

                    hasModeFinish();
                } else {
                    ToastHelper.showShort(response.getError());
                }

                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);

                dismissHUD();
            }
        });
    }

    /**
     * Saves changes to an existing car and updates the cached copy, first clearing other cars'
     * default mark when this one is the default. When called during an upload it shows no HUD or
     * success toast and keeps the screen open. mUpload is reset after every outcome, so the next
     * save by the user behaves normally.
     */
    public void updateCar(final int carid, final CarDetailEntity cardetail) {
        if (!mUpload)
            showHUD();

        HTTPServer.UserCarUpdate(this, carid, cardetail, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);

                if (response.isSuccess()) {
                    if (!mUpload) {
                        ToastHelper.showShort("修改成功");
                    }
                    if (cardetail.getIsdefault() == 1)
                        XMDDContext.getInstance().getmUserInfo().setMyCarnoDefault();

                    XMDDContext.getInstance().getmUserInfo().updateCar(cardetail);

                    mHasMod = true;
                    if (!mUpload) {
                        hasModeFinish();
                    }
                } else {
                    ToastHelper.showShort(response.getError());
                }

                dismissHUD();
                mUpload = false;
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);

                dismissHUD();
                mUpload = false;
            }
        });
    }

    /**
     * Deletes the car on the server and removes it by id from the cached list, then closes with
     * mHasMod true; a server error keeps the screen open and shows the message.
     */
    public void delCar(final int carId) {
        showHUD();

        HTTPServer.UserCarDelete(this, carId, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);

                if (response.isSuccess()) {
                    ToastHelper.showShort("删除成功");

                    XMDDContext.getInstance().getmUserInfo().delMyCar(carId);

                    mHasMod = true;
                    hasModeFinish();
                } else {
                    ToastHelper.showShort(response.getError());
                }

                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);

                dismissHUD();
            }
        });
    }

    /**
     * Every exit that reports to the caller passes through here: it reuses the launch intent, puts
     * mHasMod under "data" and returns RESULT_OK. In edit mode this replaces the car JSON that the
     * same key carried in.
     */
    private void hasModeFinish() {
        Intent intent = this.getIntent();
        intent.putExtra("data", mHasMod);
        this.setResult(RESULT_OK, intent);
        finish();
    }
}
