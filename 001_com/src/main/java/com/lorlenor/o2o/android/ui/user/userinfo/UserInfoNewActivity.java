/*
 * Shows the signed-in user's profile and lets them change avatar, nickname, gender and birthday,
 * using the shared user record in XMDDContext as the source for both the screen and the server
 * requests. onCreate builds the views, starts a fetch that overwrites the local record and redraws
 * it, and meanwhile shows the stored avatar. Each edit path writes the record first; refreshUI
 * then redraws it and updateUserInfo sends nickname, avatar, gender and birthday together from it.
 * Avatar changes go from camera or gallery to crop through onActivityResult, with mImageUri as the
 * shared target file, and the cropped image is uploaded before its new URL is sent. Logout clears
 * the record and token only after the server confirms.
 */
package com.lorlenor.o2o.android.ui.user.userinfo;

import CyroroLog.Log;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.UserBasicinfoGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.ImageSelectUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

import melteNo.CyroroImageHelper;

import evviLio.CircleImageView;

public class UserInfoNewActivity extends BaseActivity {

    private static final String TAG = "UserInfoNewActivity";

    /**
     * Request codes that route onActivityResult: camera and gallery results both start the crop
     * request, and the crop result triggers the upload.
     */
    private static final int REDCOD_CROP_PICTURE_WITH_DATA = 4020;
    private static final int REDCOD_PHOTO_PICKED_WITH_DATA = 4021;
    private static final int REDCOD_CAMERA_WITH_DATA       = 4023;

    private CircleImageView mAvatar;
    private TextView        mNick;
    private TextView        mSex;
    private TextView        mBrith;
    private TextView        mPhone;

    /**
     * Built on the first showPopWindow call and reused for both the avatar menu and the gender
     * menu; mPopType decides which one its buttons act as.
     */
    private PopupWindow mPopupWindow = null;
    private TextView mPopTop;
    private TextView mPopBot;
    private TextView mPopMid;
    /**
     * Set by the row click before showPopWindow, because the popup's labels and click actions read
     * it at that moment.
     */
    private int      mPopType        = -1;    // 0:update avatar; 1:update sex
    /**
     * Target file for the camera photo and crop output. It is saved across recreation through
     * onSaveInstanceState and cleared after a successful upload, so the next change generates a
     * fresh one.
     */
    private Uri      mImageUri       = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_userinfo);
        // Restores the pending image target saved in onSaveInstanceState, so a crop result that
        // arrives after recreation still points at the same file.
        if (savedInstanceState != null) {
            String imageUriStr = savedInstanceState.getString("image_select_uri");
            if (imageUriStr != null) {
                mImageUri = Uri.parse(imageUriStr);
            }
        }
        initView();
        getUserInfoData();
        // Shows the locally stored avatar right away; the later response from getUserInfoData only
        // redraws the text rows, not this image.
        CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(
                XMDDContext.getInstance().getmUserInfo().getmAvatar(), mAvatar, R.drawable.ic_default_avatar);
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
        super.onSaveInstanceState(outState);
        if (mImageUri != null) {
            String imageUriStr = mImageUri.toString();
            outState.putString("image_select_uri", imageUriStr);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except a cancel is handled, so RESULT_OK and custom result codes both pass.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REDCOD_CAMERA_WITH_DATA:
                    Log.d(TAG, "REDCOD_CAMERA_WITH_DATA");
                    // The crop needs a target file; if none is held, a new one is generated here.
                    if (mImageUri == null) {
                        mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                    }
                    ImageSelectUtils.doCropPhoto(this, REDCOD_CROP_PICTURE_WITH_DATA,
                            null, mImageUri);
                    break;
                case REDCOD_PHOTO_PICKED_WITH_DATA:
                    Log.d(TAG, "REDCOD_PHOTO_PICKED_WITH_DATA");
                    if (mImageUri == null) {
                        mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                    }
                    // The gallery result passes its Intent so the crop can use the picked image,
                    // while the camera case passes null.
                    ImageSelectUtils.doCropPhoto(this, REDCOD_CROP_PICTURE_WITH_DATA,
                            data, mImageUri);
                    break;
                case REDCOD_CROP_PICTURE_WITH_DATA:
                    Log.d(TAG, "REDCOD_CROP_PICTURE_WITH_DATA");
                    updateSelectImageLayout();
                    break;
                // The handler reads the "type" and "data" extras, the same keys
                // UserInfoModActivity sets on its result.
                case 1013:
                    getModDatasAndUpdate(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshUI() {
        // Redraws the four text rows from the shared user record; the avatar is drawn separately.
        mNick.setText(XMDDContext.getInstance().getmUserInfo().getmNick());
        mSex.setText(XMDDContext.getInstance().getmUserInfo().getmSexString());
        mBrith.setText(XMDDContext.getInstance().getmUserInfo().getBirthday());
        mPhone.setText(XMDDContext.getInstance().getmUserInfo().getmPhone());
    }

    private void initView() {
        //top
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_title)).setText("个人信息");
        // Hides the top-right action area; each edit on this screen is sent to the server as soon
        // as it is made.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        //mid
        mAvatar = (CircleImageView) findViewById(R.id.userif_in_0);
        mNick = (TextView) findViewById(R.id.userif_in_1);
        mSex = (TextView) findViewById(R.id.userif_in_2);
        mBrith = (TextView) findViewById(R.id.userif_in_3);
        mPhone = (TextView) findViewById(R.id.userif_in_4);
        //bot
        findViewById(R.id.userif_ll_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfoNewActivity.this, "rp302-1");
                mPopType = 0;
                showPopWindow();
            }
        });
        findViewById(R.id.userif_ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfoNewActivity.this, "rp302-2");
                // Passes type 0 and the current nickname to the edit-screen helper.
                UIHelper.showUserInfoMod(UserInfoNewActivity.this, 0, XMDDContext.getInstance().getmUserInfo().getmNick());
            }
        });
        findViewById(R.id.userif_ll_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfoNewActivity.this, "rp302-3");
                mPopType = 1;
                showPopWindow();
            }
        });
        findViewById(R.id.userif_ll_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfoNewActivity.this, "rp302-4");
                showDatePickDialog();
            }
        });
        // The phone row only records the analytics event and opens no editor.
        findViewById(R.id.userif_ll_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfoNewActivity.this, "rp302-5");
            }
        });

        findViewById(R.id.userinfo_logout_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfoNewActivity.this, "rp302-6");
                showLogoutDialog();
            }
        });
    }

    private void showDatePickDialog() {
        //初始化一个空的DatePickerDialog.OnDateSetListener
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        }, 2000, 0, 1);

        // Caps the picker at the current moment, so a future birthday can't be chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                DatePicker dp = ((DatePickerDialog)dialog).getDatePicker();
                XMDDContext.getInstance().getmUserInfo().setmYear(dp.getYear());
                // DatePicker months are zero-based, while the record stores 1 to 12: picking March
                // gives getMonth() 2, which is stored as 3.
                XMDDContext.getInstance().getmUserInfo().setmMonth(dp.getMonth() + 1);
                XMDDContext.getInstance().getmUserInfo().setmDay(dp.getDayOfMonth());

                // updateUserInfo reads the record when it is called, so the setters above must run
                // first.
                updateUserInfo();
                refreshUI();
            }
        });

        int year = XMDDContext.getInstance().getmUserInfo().getmYear();
        int monthOfYear = XMDDContext.getInstance().getmUserInfo().getmMonth();
        int dayOfMonth = XMDDContext.getInstance().getmUserInfo().getmDay();
        // Converts the stored 1-based month back, so a stored month of 3 opens on index 2, March.
        // This replaces the 2000-01-01 start date given to the constructor.
        dialog.updateDate(year, monthOfYear - 1, dayOfMonth);
        dialog.show();
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定退出登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void logout() {
        // The HUD is dismissed in both callbacks, so a failed request does not leave it showing.
        showHUD();

        HTTPServer.AuthLogout(this, new JsonSignRspHandler () {

            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    // On success the unread-message flag, the local user record and the request
                    // token are all cleared before the screen closes; on a server error the user
                    // sees its message and the screen stays open.
                    XMDDApplication.getInstance().setmHasNewMsg(false);
                    XMDDContext.getInstance().getmUserInfo().logout();
                    HTTPServer.setToken(null);
                    UserInfoNewActivity.this.finish();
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

    private void updateSelectImageLayout() {
        Log.d(TAG, "start loading Image");
        // Shows the cropped local file at once while the upload runs; getPath returns a bare
        // filesystem path, so the file scheme is added back.
        CyroroImageHelper.getInstance().loadImageWithUrlForAvatar("file://"+mImageUri.getPath(), mAvatar);
        Log.d(TAG, "start uploading Image");
        // upload
        uploadImage();
    }

    private void uploadImage() {
        // Uploads the crop output file. mImageUri is still set here because it is only cleared
        // after a successful upload.
        String filePath = mImageUri.getPath();

        HTTPServer.FileUpload(filePath, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                UploadRsp rsp = new UploadRsp(response);
                Log.d(TAG, "start uploading Image success");
                if(rsp.isSuccess())   {
                    Log.d(TAG, "update userInfo avatar");
                    // The server URL is set first because updateUserInfo reads the fields when
                    // called, so the request carries the remote URL. The URL stays stored so later
                    // updates send it too.
                    XMDDContext.getInstance().getmUserInfo().setmAvatar(rsp.getFirstUrls());
                    updateUserInfo();
                    // Saves the new URL locally right away; the success handler in updateUserInfo
                    // saves again once the server accepts.
                    XMDDContext.getInstance().getmUserInfo().updateAndSaveAccountInfo();
                    // Clearing it makes the next avatar change generate a new target file.
                    mImageUri = null;
                } else {
                    ToastHelper.showShort("上传失败");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d(TAG, "start uploading Image failure");
                ToastHelper.showShort("上传失败");
            }
        });
    }


    private void showPopWindow() {
        // Built once on the first call; later calls reuse it and only change the labels.
        if (mPopupWindow == null)
            initPopupWindow();
        // Only the top and middle labels change per mode; the bottom button always just dismisses.
        if (mPopType == 0) {
            mPopTop.setText("拍照");
            mPopMid.setText("从相册选择");
        } else if (mPopType == 1) {
            mPopTop.setText("男");
            mPopMid.setText("女");
        }

        // 这里将alpha值调整为0.4f
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window behind the popup to 40% opacity; the dismiss listener below
        // restores full opacity.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        // 显示PopupWindow
        mPopupWindow.showAtLocation(mAvatar, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();

        // Registered on every show, replacing the previous listener; without it the window would
        // stay dimmed after the popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.pop_account_info, null);
        mPopTop = (TextView) view.findViewById(R.id.pop_tv_top);
        mPopMid = (TextView) view.findViewById(R.id.pop_tv_mid);
        mPopBot = (TextView) view.findViewById(R.id.pop_tv_bot);

        // Taps on the popup background outside the buttons dismiss it.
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
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // In avatar mode the top option takes a photo into mImageUri, generating a file if
                // none is held. In gender mode it stores sex code 1, while the middle option
                // stores 2.
                if (mPopType == 0) {
                    if (mImageUri == null) {
                        mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
                    }
                    ImageSelectUtils.doTakePhoto(UserInfoNewActivity.this, REDCOD_CAMERA_WITH_DATA, mImageUri);
                } else if (mPopType == 1) {
                    XMDDContext.getInstance().getmUserInfo().setmSex(1);
                    refreshUI();
                    updateUserInfo();
                }
            }
        });
        mPopMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (mPopType == 0) {
                    // Gallery picking needs no target yet; onActivityResult generates one before
                    // cropping if needed.
                    ImageSelectUtils.doPickPhotoFromGallery(UserInfoNewActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA);
                } else if (mPopType == 1) {
                    XMDDContext.getInstance().getmUserInfo().setmSex(2);
                    refreshUI();
                    updateUserInfo();
                }
            }
        });
        mPopBot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // Full-screen size with a background drawable lets touches outside the content and the
        // back key dismiss the popup; PopupWindow needs a background for outside-touch dismissal
        // on older platform versions.
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(view);
    }

    private void getUserInfoData() {
        HTTPServer.UserBasicinfoGet(this, new JsonSignRspHandler () {

            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    // The cast relies on UserBasicinfoGet delivering a UserBasicinfoGetRsp as its
                    // response.
                    UserBasicinfoGetRsp rsp = (UserBasicinfoGetRsp) response;
                    XMDDContext.getInstance().getmUserInfo().setmAvatar(rsp.getAvatar());
                    XMDDContext.getInstance().getmUserInfo().setmNick(rsp.getNickname());
                    XMDDContext.getInstance().getmUserInfo().setmSex(rsp.getSex());
                    XMDDContext.getInstance().getmUserInfo().setBirthday(rsp.getBirthday());
                    XMDDContext.getInstance().getmUserInfo().setmPhone(rsp.getPhone());
                    // Saves the fetched values before redrawing; a failed fetch leaves the locally
                    // stored values on screen.
                    XMDDContext.getInstance().getmUserInfo().updateAndSaveAccountInfo();

                    refreshUI();
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        });
    }

    private void getModDatasAndUpdate(Intent intent) {
        if (intent != null) {
            int type = intent.getIntExtra("type", -1);
            String data = intent.getStringExtra("data");
            // An unchanged value returns early, so no redraw or server request is made; getmNick
            // and getmPhone must be non-null for these equals calls. Types other than 0 and 1 skip
            // both branches and still redraw and send.
            if (type == 0) {
                if (XMDDContext.getInstance().getmUserInfo().getmNick().equals(data))
                    return;
                XMDDContext.getInstance().getmUserInfo().setmNick(data);
            } else if (type == 1) {
                if (XMDDContext.getInstance().getmUserInfo().getmPhone().equals(data))
                    return;
                XMDDContext.getInstance().getmUserInfo().setmPhone(data);
            }
            refreshUI();
            updateUserInfo();
        }
    }

    private void updateUserInfo() {
        // Sends the whole profile from the shared record each time, so callers must update the
        // record before calling; the phone number is not part of this request.
        String nickName = XMDDContext.getInstance().getmUserInfo().getmNick();
        String avatar = XMDDContext.getInstance().getmUserInfo().getmAvatar();
        int sex = XMDDContext.getInstance().getmUserInfo().getmSex();
        String birthday = XMDDContext.getInstance().getmUserInfo().getYYMMDD();
        HTTPServer.UserBasicinfoUpdate(this, nickName, avatar, sex, birthday, new JsonSignRspHandler () {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    // Only an update the server accepts is saved locally; on a failure the
                    // caller's values stay set in memory without this save.
                    XMDDContext.getInstance().getmUserInfo().updateAndSaveAccountInfo();
                } else {
                    ToastHelper.showShort(response.getError());
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
            }
        });
    }
}
