/*
 * Lets the user edit one text value handed in through the intent extras "type" and "data", then
 * hands the edited value back through setResult. onCreate must read the extras before initView,
 * since initView picks the title from mType and seeds the edit box from mData. The TextWatcher
 * then keeps mData equal to the box's text, so onBackPress always sees the latest input. Type 0 is
 * the only type whose value must be non-empty to save, and the only one whose back action closes
 * without returning a result.
 */
package com.lorlenor.o2o.android.ui.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class UserInfoModActivity extends BaseActivity {
    /**
     * Stays -1 when no extras arrive, which matches neither title branch and falls into the second
     * hint branch of updateEditView.
     */
    private int       mType = -1;
    private String    mData = "";

    private ImageView mClear;
    private EditText mMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_mod);

        getExtraDatas();
        initView();
        updateEditView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any soft keyboard opened for the edit box when the screen leaves the foreground.
        hideSoftKeyBoard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onBackPressed() {
        // System back takes the same non-saving path as the top back button.
        onBackPress(false);

    }

    private void getExtraDatas() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getInt("type");
            mData = extras.getString("data");
        }
    }

    private void initView() {
        //top
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress(false);
            }
        });
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress(true);
            }
        });
        ((TextView) findViewById(R.id.top_other)).setText("保存");
        if (mType == 0) {
            ((TextView) findViewById(R.id.top_title)).setText("昵称");
        } else if (mType == 1) {
            ((TextView) findViewById(R.id.top_title)).setText("手机号");
        }

        mClear = (ImageView)findViewById(R.id.clear_text_img);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the TextWatcher, which hides this button and sets mData to empty
                // text.
                mMod.getText().clear();
            }
        });

        mMod = (EditText) findViewById(R.id.user_info_mod_et);
        mMod.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    mClear.setVisibility(View.GONE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "ab" and then deleting both characters leaves mData as "", which
                // onBackPress rejects for a type 0 save.
                mData = s.toString();
            }
        });
        // setText runs after the watcher is attached, so the clear button's visibility and mData
        // already match the initial text; empty initial text hides the button.
        mMod.setText(mData);
        mMod.requestFocus();

        mMod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(UserInfoModActivity.this, "rp305-3");
                }
            }
        });
    }

    private void updateEditView() {
        if (mType == 0) {
            mMod.setHint("输入您的昵称");
        } else {
            mMod.setHint("输入您的手机号");
        }
    }

    private void onBackPress(boolean isSave) {
        // Checked in order: a type 0 save with empty text shows a toast and stays open; a type 0
        // back finishes with no result; every other case, including backing out of other types,
        // returns RESULT_OK with the current type and text.
        if (mType == 0 && isSave && TextUtils.isEmpty(mData)) {
            ToastHelper.showShort("昵称不能为空，请输入您的昵称");
        } else if (mType == 0 && !isSave) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", mType);
            intent.putExtra("data", mData);

            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
