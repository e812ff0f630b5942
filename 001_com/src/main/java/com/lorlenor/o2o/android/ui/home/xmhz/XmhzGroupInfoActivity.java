/*
 * Landing page for a mutual-aid group. It reads the group entity, group type, join type, car id
 * and page URL from the intent, or from saved state after recreation, and finishes when the URL is
 * empty. onSaveInstanceState writes back under the same keys. The page loads the URL in a WebView.
 * joinType decides the bottom bar's label and visibility, and groupType decides whether the create
 * button shows and where join leads. Every click goes to login first when the user is signed out.
 * A request-1010 result reporting a deleted car broadcasts a group update and closes
 * XmhzHomeActivity.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.common.EventLogger;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * 互助小组信息Activity
 */
public class XmhzGroupInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log TAG
     */
    public static final String TAG = XmhzGroupInfoActivity.class.getSimpleName();

    /**
     * 参团链接
     */
    private String url;
    /**
     * 小组信息
     */
    GroupEntityParcelable groupEntity;
    /**
     * 小组类型
     */
    int groupType = 0;
    /**
     * 加入小组类型
     * 0: 立即加入, 1: 报名未开始, 2: 申请加入, 3: 再加一辆车
     */
    private int joinType;
    /**
     * 车辆ID
     */
    long carId;

    /**
     * 创建小组
     */
    Button createButton;
    /**
     * 加入小组按钮
     */
    Button joinButton;
    // 底部加入区域
    private View bottomLayout;
    // 加入协议
    private View agreementLayout;
    /**
     * Both agreement views get listeners that hold this activity; no click in this file reads the
     * checkbox state.
     */
    private CheckBox agreementCheck;
    private TextView agreementLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, because readExtras may finish the activity and then there is
        // no layout to build.
        readExtras(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_xmhz_group_info);

        initTopBar();
        initViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // groupEntity may be absent; the other four values are always written, even as defaults.
        if (groupEntity != null) {
            outState.putParcelable(GroupEntityParcelable.TAG, groupEntity);
        }
        outState.putInt("extra_group_type", groupType);
        outState.putInt("extra_group_join_type", joinType);
        outState.putLong("extra_group_car_id", carId);
        outState.putString("extra_group_url", url);
    }

    /**
     * 获取传入参数
     * @param savedInstanceState onCreate(Bundle)
     */
    private void readExtras(Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so a recreated activity restores the values
        // written in onSaveInstanceState rather than rereading the original extras.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            groupEntity = bundle.getParcelable(GroupEntityParcelable.TAG);
            groupType = bundle.getInt("extra_group_type", 0);
            joinType = bundle.getInt("extra_group_join_type");
            // A missing car id reads as 0, not -1, so the join button would call joinCarGroup
            // instead of opening the group detail page.
            carId = bundle.getLong("extra_group_car_id");
            url = bundle.getString("extra_group_url");
            // Only a non-empty URL counts as success. A bundle with every other value but a null
            // or empty URL still falls through to the toast and finish().
            if (!StringUtils.isEmpty(url)) {
                return;
            }
        }
        ToastUtils.showToast(R.string.get_extra_fail);
        finish();
    }

    /**
     * 初始化导航栏
     */
    private void initTopBar() {
        // groupType 1 uses the group's own name, which reads groupEntity; any other type shows the
        // fixed title.
        String title = groupType == 1 ? groupEntity.getName() : "内测计划";
        ((TextView) findViewById(R.id.top_title)).setText(title);
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new GroupInfoBackListener(XmhzGroupInfoActivity.this));
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        WebView webView = (WebView) findViewById(R.id.webView);
        ImageUrls.configure(webView);
        // The raw url is passed through BaseX5WebActivity.pageUrl before loading.
        webView.loadUrl(BaseX5WebActivity.pageUrl(url));

        createButton = (Button) findViewById(R.id.mutual_group_create_btn);
        joinButton = (Button) findViewById(R.id.mutual_group_join_btn);
        bottomLayout = findViewById(R.id.bottom_layout);
        agreementLayout = findViewById(R.id.xmhz_agreement_ll);
        agreementCheck = (CheckBox) findViewById(R.id.xmhz_agreement_check);
        agreementLink = (TextView) findViewById(R.id.xmhz_agreement_link);

        // 0, 2 and 3 show the bar and agreement with different labels. 1 shows a disabled button
        // and hides the agreement. 4 to 7 hide the whole bar. Any other value leaves the views as
        // the layout defines them.
        switch (joinType) {
            case 0://立即加入
                bottomLayout.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
                joinButton.setText("立即加入");
                break;
            case 1://报名未开始
                bottomLayout.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.GONE);
                joinButton.setText("报名未开始");
                joinButton.setEnabled(false);
                break;
            case 2: // 申请加入
                bottomLayout.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
                joinButton.setText("申请加入");
                break;
            case 3:
                bottomLayout.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
                joinButton.setText("再加一辆车");
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                bottomLayout.setVisibility(View.GONE);
                break;
            default: break;
        }

        // Type 1 groups hide the create button; for all other types it stays visible.
        createButton.setVisibility(groupType == 1 ? View.GONE : View.VISIBLE);
        createButton.setOnClickListener(XmhzGroupInfoActivity.this);
        joinButton.setOnClickListener(XmhzGroupInfoActivity.this);

        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(XmhzGroupInfoActivity.this));
        agreementLink.setOnClickListener(new AgreementLinkListener(XmhzGroupInfoActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 with RESULT_OK and a non-null intent is handled; other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 1010 && data != null) {
            boolean isChanged = data.getBooleanExtra("data", false);
            boolean isDeleted = data.getBooleanExtra("delete", false);
            // Both flags must be true. A changed but not deleted car triggers nothing.
            if (isChanged && isDeleted) {
                // 车辆已删除：通知小组更新并关闭首页
                LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("action_group_update"));
                ActivityStack.getInstance().finishActivity(XmhzHomeActivity.class);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the switch, so a signed-out user who taps either button
        // goes to login, and the tap is not acted on after login.
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.toLogin(XmhzGroupInfoActivity.this);
            return;
        }

        switch (v.getId()) {
            case R.id.mutual_group_create_btn:
                Navigator.toGroupCreate(XmhzGroupInfoActivity.this); // 创建团队信息页面
                break;
            case R.id.mutual_group_join_btn:
                // Type 1 with a group: a car id of -1 opens the group detail page in mode 1, and
                // any other id joins directly. Type 0 opens the join-by-name screen. Type 1
                // without a group, or any other type, does nothing.
                if (groupType == 1 && groupEntity != null) {
                    EventLogger.logEvent(XmhzGroupInfoActivity.this, "0010");
                    if (carId == -1) {
                        Navigator.toGroupDetail(XmhzGroupInfoActivity.this, groupEntity, 1);
                    } else {
                        joinCarGroup(); // 调用立即加入接口加入小组
                    }
                } else if (groupType == 0) {
                    Navigator.toGroupJoin(XmhzGroupInfoActivity.this); // 加入团队信息页面
                }
                break;
        }
    }

    /**
     * Shows the given string as the message. 立即完善 hands carInfo to CarCompleteInfoListener, and 取消
     * has no listener, so it only dismisses.
     */
    private void showCompleteInfoDialog(CarDetailEntity carInfo, String groupid) {
        new AlertDialog.Builder(XmhzGroupInfoActivity.this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(R.string.tips)
                .setMessage(groupid)
                .setPositiveButton("立即完善", new CarCompleteInfoListener(XmhzGroupInfoActivity.this, carInfo))
                .setNeutralButton("取消", null)
                .show();
    }

    /**
     * 立即加入小组
     */
    private void joinCarGroup() {
        // Sends the group's id and the car id; groupEntity must be non-null here, which the type-1
        // check in onClick ensures.
        showLoadingDialog();
        ShopApi.joinCarGroup(this, groupEntity.getId(), carId, new GroupInfoJoinCallback(XmhzGroupInfoActivity.this));
    }
}
