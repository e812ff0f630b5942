/*
 * Collects a contact phone number and a feedback text, checks them, and posts them to the server.
 * onCreate inflates the layout and then calls initView and setOnClickListener, which bind the two
 * fields, their clear icons, the back and submit buttons and an analytics hook. On submit the
 * login state is checked first, then editCheck, and only then does submitFeeback send the request.
 * The progress HUD shown before the request is dismissed in both the success and the failure
 * callback, and a successful response closes the screen.
 */
package com.lorlenor.o2o.android.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class UserFeedBackActivity extends BaseActivity {


    private EditText mContactEt;
    private EditText mContextEt;
    /**
     * Clear icon for the contact field; it is visible only while that field holds text.
     */
    private ImageView mClear;
    /**
     * Clear icon for the feedback field, kept visible on the same rule as mClear.
     */
    private ImageView mContextClear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeback);


        initView();
        setOnClickListener();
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



    private void initView(){
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.top_title)).setText("意见反馈");

        mContactEt = ((EditText) findViewById(R.id.fee_containt_et));
        mContextEt = ((EditText) findViewById(R.id.fee_context_et));


        // Prefills the contact field with the phone held in the shared user info, so the user
        // usually need not type it, and moves focus to the feedback field instead.
        mContactEt.setText(XMDDContext.getInstance().getmUserInfo().getmPhone());
        mContextEt.requestFocus();

        mClear = ((ImageView) findViewById(R.id.clear_text_img));

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContactEt.getText().clear();
            }
        });
        // Registered after the prefill above, so that initial text does not pass through this
        // watcher; the icon's starting visibility comes from the layout, and from then on it
        // follows each edit.
        mContactEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0){
                    mClear.setVisibility(View.GONE);
                }else{
                    mClear.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        mContextClear = ((ImageView) findViewById(R.id.feedback_context_clear));
        mContextClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContextEt.getText().clear();

            }
        });

        mContextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0){
                    mContextClear.setVisibility(View.GONE);
                }else{
                    mContextClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    private void setOnClickListener(){
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.feeback_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserFeedBackActivity.this, "rp323-2");
                // Login is checked before any field validation, so a logged-out user is sent to
                // the login screen without seeing input prompts.
                if (!XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
                    UIHelper.showLogin(UserFeedBackActivity.this);
                    return;
                }
                submitFeeback();
            }
        });


        // Logs an analytics event each time the feedback field gains focus, not only the first
        // time.
        mContextEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    MobclickAgent.onEvent(UserFeedBackActivity.this, "rp323-1");
                }
            }
        });
    }


    private void submitFeeback(){

        if (editCheck()){
            // The HUD must be dismissed on every path through the response handler below, or it
            // stays on screen.
            showHUD(getString(R.string.hud_loading), true);
            HTTPServer.UserFeedBack(this,mContactEt.getText().toString(),mContextEt.getText().toString(),new JsonSignRspHandler(){
                @Override
                public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                    super.onSignSuccess(statusCode, headers, response);
                    // A server-side rejection keeps the screen open and shows the server's error
                    // text, so the user can edit and resend.
                    if (response.isSuccess()) {
                        ToastHelper.showShort("反馈成功，您的意见是我们宝贵的财富");
                        finish();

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
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which shows one prompt and
     * returns false. For example, an empty contact with feedback "abc" shows only the contact
     * prompt, and a contact that fails mn4_isPhoneNumber hides any problem in the feedback field
     * until it is corrected.
     */
    private boolean editCheck(){
        if (TextUtils.isEmpty(mContactEt.getText().toString())){
            ToastHelper.showShort("请输入联系方式");
        }else if (!StringUtils.mn4_isPhoneNumber(mContactEt.getText().toString())){
            ToastHelper.showShort("请输入正确的手机号码");
        }else if (TextUtils.isEmpty(mContextEt.getText().toString())){
            ToastHelper.showShort("请输入您的建议或意见");
        }else {
            return true;
        }
        return false;
    }
}
