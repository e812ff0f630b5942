/*
 * Screen for asking to join a self-formed group by entering a group identifier. A tap on submit
 * runs validateInput, which shakes the field when its trimmed text is empty. Valid input goes to
 * submitJoin, which shows the loading dialog and sends the trimmed text to ShopApi.joinGroup with
 * a GroupJoinCallback holding this activity. Unlike the create screen, there is no toast on empty
 * input and nothing is requested on start.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * 自组团申请加入
 */
public class XmhzGroupJoinActivity extends BaseActivity implements View.OnClickListener {

    private EditText groupNameEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xmhz_group_join);

        // If finish() was already called during super.onCreate, setup is skipped and no listener
        // is attached.
        if (isFinishing()) {
            return;
        }

        initTopBar();
        initViews();
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("自组团申请加入");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new GroupJoinBackListener(XmhzGroupJoinActivity.this));
    }

    private void initViews() {
        groupNameEdt = (EditText) findViewById(R.id.mutual_group_number_edt);

        // Step icons use process_3, process_5 and process_4 in that order, tinted colorPrimary at
        // 24dp, as left drawables.
        IconicsDrawable process1Icon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_xmhz_process_3)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(24);
        IconicsDrawable process2Icon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_xmhz_process_5)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(24);
        IconicsDrawable process3Icon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_xmhz_process_4)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(24);

        ((TextView) findViewById(R.id.process_1_tv))
                .setCompoundDrawablesWithIntrinsicBounds(process1Icon, null, null, null);
        ((TextView) findViewById(R.id.process_2_tv))
                .setCompoundDrawablesWithIntrinsicBounds(process2Icon, null, null, null);
        ((TextView) findViewById(R.id.process_3_tv))
                .setCompoundDrawablesWithIntrinsicBounds(process3Icon, null, null, null);

        // The submit button is the only view given this listener, which is why onClick never
        // checks the view id.
        findViewById(R.id.mutual_submit_btn).setOnClickListener(XmhzGroupJoinActivity.this);
    }

    @Override
    public void onClick(View v) {
        // An invalid entry only shakes the field; no request is sent.
        if (validateInput()) {
            submitJoin();
        }
    }

    /**
     * 校验输入内容
     *
     * @return 合法true, 不合法false
     */
    private boolean validateInput() {
        boolean isOk = true;

        // The animation is loaded on every call, even when the input turns out valid and it is
        // never started.
        Animation shakeAnimation = AnimationUtils.loadAnimation(XmhzGroupJoinActivity.this, R.anim.shake);
        String inputName = groupNameEdt.getText().toString().trim();
        if (StringUtils.isEmpty(inputName)) {
            isOk = false;
            groupNameEdt.startAnimation(shakeAnimation);
        }
        return isOk;
    }


    private void submitJoin() {
        showLoadingDialog();
        // Sends the trimmed text, so "  abc " goes out as "abc"; the empty check above already
        // used the same trimming.
        ShopApi.joinGroup(this, groupNameEdt.getText().toString().trim(), new GroupJoinCallback(XmhzGroupJoinActivity.this));
    }

}
