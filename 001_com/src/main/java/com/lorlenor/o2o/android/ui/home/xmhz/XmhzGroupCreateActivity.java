/*
 * Screen for starting a new mutual-aid group. On creation it shows the loading dialog and asks
 * ShopApi for a random group name, and the random-name button repeats that request. Submit rejects
 * a name that is empty after trimming with a toast and a shake; otherwise it shows the loading
 * dialog and calls ShopApi.createGroup. Each ShopApi call and dialog button gets a listener or
 * callback that holds this activity. showGroupInfoDialog and groupNameEdt are package-private, so
 * classes in this package, such as those callbacks, can reach them.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.httprsp.CooperationGroupAddRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * 立即组团
 */
public class XmhzGroupCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the group name. It is read on submit and again when the result dialog is built, so the
     * dialog shows whatever text the field holds at that moment.
     */
    EditText groupNameEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xmhz_group_create);

        // If finish() was already called during super.onCreate, no views are wired and no
        // random-name request is sent.
        if (isFinishing()) {
            return;
        }

        initTopBar();
        initProcessViews();

        // Runs on every creation, so the first request starts before the user touches anything.
        requestRandomName();
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("立即组团");
        // INVISIBLE, not GONE, so the hidden top-bar area still takes its layout space.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new GroupCreateBackListener(XmhzGroupCreateActivity.this));
    }

    private void initProcessViews() {
        groupNameEdt = (EditText) findViewById(R.id.mutual_group_number_edt);

        // The three step icons are built the same way: tinted colorPrimary, 24dp, and set as the
        // left drawable of each step label. The third step uses process_6, not process_3.
        IconicsDrawable process1Icon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_xmhz_process_1)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(24);
        IconicsDrawable process2Icon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_xmhz_process_2)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(24);
        IconicsDrawable process3Icon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_xmhz_process_6)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(24);

        ((TextView) findViewById(R.id.process_1_tv)).setCompoundDrawablesWithIntrinsicBounds(process1Icon, null, null, null);
        ((TextView) findViewById(R.id.process_2_tv)).setCompoundDrawablesWithIntrinsicBounds(process2Icon, null, null, null);
        ((TextView) findViewById(R.id.process_3_tv)).setCompoundDrawablesWithIntrinsicBounds(process3Icon, null, null, null);

        findViewById(R.id.mutual_group_submit_btn).setOnClickListener(this);
        findViewById(R.id.random_name_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.random_name_btn:
                requestRandomName();
                break;
            case R.id.mutual_group_submit_btn:
                // Trimming applies only to this check, so a name of only spaces is rejected.
                // submitGroupCreate sends the text as typed, surrounding spaces included.
                String groupText = groupNameEdt.getText().toString().trim();
                if (StringUtils.isEmpty(groupText)) {
                    Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
                    ToastUtils.showToast("请输入团队名称！");
                    groupNameEdt.startAnimation(shakeAnimation);
                } else {
                    submitGroupCreate();
                }
                break;
        }
    }

    private void requestRandomName() {
        // The loading dialog is shown before the request starts; the callback receives the
        // activity, not the dialog.
        showLoadingDialog();
        ShopApi.getRandomGroupName(this, new GroupCreateRandomNameCallback(XmhzGroupCreateActivity.this));
    }


    private void submitGroupCreate() {
        showLoadingDialog();
        ShopApi.createGroup(this, groupNameEdt.getText().toString(), new GroupCreateSubmitCallback(XmhzGroupCreateActivity.this));
    }

    /**
     * 对话框显示组团信息
     *
     * @param groupInfo 组团信息
     */
    void showGroupInfoDialog(CooperationGroupAddRsp groupInfo) {

        // Inflated with a null root because AlertDialog.setView attaches the view itself.
        View dialogView = getLayoutInflater().inflate(R.layout.xmhz_group_create_dialog, null);
        ((TextView) dialogView.findViewById(R.id.group_name)).setText(groupNameEdt.getText());
        ((TextView) dialogView.findViewById(R.id.group_cipher)).setText(groupInfo.getCipher());

        // Not cancelable, so back and outside touches do nothing and the user must choose complete
        // info, invite friends or cancel. Each listener gets groupInfo where it needs it.
        new AlertDialog.Builder(XmhzGroupCreateActivity.this, R.style.XMDD_Xmhz_AlertDialogTheme)
                .setTitle("本团信息")
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("完善资料", new GroupCreateCompleteInfoListener(XmhzGroupCreateActivity.this, groupInfo))
                .setNegativeButton("邀请好友", new GroupCreateInviteListener(XmhzGroupCreateActivity.this, groupInfo))
                .setNeutralButton("取消", new GroupCreateCancelListener(XmhzGroupCreateActivity.this))
                .show();
    }
}
