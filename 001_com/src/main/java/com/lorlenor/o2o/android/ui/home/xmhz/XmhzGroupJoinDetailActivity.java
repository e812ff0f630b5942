/*
 * Confirmation page for a group found by search. It takes a CooperationGroupSearchRsp from the
 * launching intent and shows its name, cipher and, when present, creator name. Submit goes to
 * login when the user is signed out. Otherwise it builds a GroupEntityParcelable from the result's
 * group id and name and opens the group detail page in mode 1, the same page and mode the info
 * screen uses when no car id is set.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.httprsp.CooperationGroupSearchRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * 团队信息确认页面
 */
public class XmhzGroupJoinDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = XmhzGroupJoinDetailActivity.class.getSimpleName();

    private CooperationGroupSearchRsp searchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xmhz_group_join_detail);

        // Called after setContentView; if it finishes the activity, the check below stops the rest
        // of setup.
        readExtras(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        initTopBar();
        initViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under CooperationGroupSearchRsp.TAG, the same key readExtras uses for the intent
        // extra.
        outState.putParcelable(CooperationGroupSearchRsp.TAG, searchResult);
    }

    private void readExtras(Bundle savedInstanceState) {
        // The chosen bundle only decides whether to finish. The value itself is always read from
        // the intent extras, whichever bundle was picked.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        // Only a missing bundle fails. A bundle without the key leaves searchResult null, and
        // initViews dereferences it.
        if (bundle == null) {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        } else {
            searchResult = getIntent().getParcelableExtra(CooperationGroupSearchRsp.TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("本团信息");
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new GroupJoinDetailBackListener(XmhzGroupJoinDetailActivity.this));
    }

    private void initViews() {
        ((TextView)findViewById(R.id.group_name_tv)).setText(searchResult.getName());
        // An empty creator name hides the whole creator row instead of showing a blank label.
        if (StringUtils.isEmpty(searchResult.getCreatorname())) {
            findViewById(R.id.group_head_name_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.group_head_name_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.group_head_name_tv)).setText(searchResult.getCreatorname());
        }
        ((TextView)findViewById(R.id.group_cipher_tv)).setText(searchResult.getCipher());

        IconicsDrawable process1Icon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_xmhz_process_5)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(24);
        IconicsDrawable process2Icon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_xmhz_process_4)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(24);

        ((TextView) findViewById(R.id.process_1_tv)).setCompoundDrawablesWithIntrinsicBounds(process1Icon, null, null, null);
        ((TextView) findViewById(R.id.process_2_tv)).setCompoundDrawablesWithIntrinsicBounds(process2Icon, null, null, null);

        findViewById(R.id.mutual_submit_btn).setOnClickListener(XmhzGroupJoinDetailActivity.this);
    }


    @Override
    public void onClick(View v) {
        // Signed-out users go to login, and the tap is not repeated afterwards.
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.toLogin(XmhzGroupJoinDetailActivity.this);
        } else {

            // Only id and name are set; the detail page gets no other group fields from here.
            GroupEntityParcelable groupEntity = new GroupEntityParcelable();
            groupEntity.setId(searchResult.getGroupid());
            groupEntity.setName(searchResult.getName());

            Navigator.toGroupDetail(XmhzGroupJoinDetailActivity.this, groupEntity, 1);

        }
    }

}
