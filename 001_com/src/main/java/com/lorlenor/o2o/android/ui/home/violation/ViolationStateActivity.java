/*
 * Shows the progress of a violation-handling request for one record, loaded from the server by its
 * id. showDetail maps the status code to a row of step buttons, the order block and the action
 * buttons, and builds one order row per key-value entry in the response. For status 3 it loads a
 * finish picture that can be opened full screen. A local receiver for
 * "action_violation_state_pay_done", which ViolationPayActivity broadcasts after a successful
 * payment, is registered in onCreate and removed in onDestroy.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.SingleMapEntry;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionApplyDetailGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.image.ImageViewerActivity;
import com.lorlenor.o2o.android.ui.widget.CheckedButton;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

public class ViolationStateActivity extends BaseActivity {

    LoadingEmptyLayout loadingLayout;
    /**
     * Saved and restored under "record_id", a different key from the one the pay screen uses.
     */
    long recordId;
    int pageState = 0;
    private CheckedButton waitBtn;
    private CheckedButton payBtn;
    private CheckedButton dealBtn;
    private CheckedButton doneBtn;
    private LinearLayout checkLayout;
    private TextView failTv;
    private TextView licenseTv;
    private TextView locationTv;
    private TextView descriptionTv;
    private LinearLayout orderDetailLayout;
    private LinearLayout orderLayout;
    private TextView resultTv;
    private TextView abandonBtn;
    private TextView payActionTv;
    private LinearLayout btnLayout;
    private ImageView evidenceIv;
    private View evidenceLayout;

    /**
     * Set by each showDetail call and read by loadEvidence, so loadEvidence must run after
     * showDetail.
     */
    private String finishPicUrl;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver payDoneReceiver;

    /**
     * Passed to the error view so that a retry can trigger a new load.
     */
    private View.OnClickListener retryListener = new StateClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If no extras exist, readExtras finishes the activity, and the return below skips the
        // layout, the receiver and the request.
        readExtras(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_violation_state);

        initTopBar();
        initViews();
        registerPayDoneReceiver();
        loadDetail();
    }

    /**
     * Uses the saved state when the activity is being recreated and the launch intent otherwise;
     * with neither it shows a toast and finishes.
     */
    private void readExtras(Bundle savedInstanceState) {
        Bundle extras = null;
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }

        if (extras != null) {
            recordId = extras.getLong("record_id");
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("record_id", recordId);
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("代办状态");
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_other)).setText("联系客服");
        findViewById(R.id.top_ll).setOnClickListener(new TopOtherClickListener(this));
        findViewById(R.id.top_back).setOnClickListener(new StateBackClickListener(this));
    }

    private void initViews() {
        waitBtn = (CheckedButton) findViewById(R.id.violation_state_wait);
        payBtn = (CheckedButton) findViewById(R.id.violation_state_pay);
        dealBtn = (CheckedButton) findViewById(R.id.violation_state_deal);
        doneBtn = (CheckedButton) findViewById(R.id.violation_state_done);

        checkLayout = (LinearLayout) findViewById(R.id.violation_state_check_layout);

        failTv = (TextView) findViewById(R.id.violation_state_fail_tv);

        licenseTv = (TextView) findViewById(R.id.violation_state_license_tv);
        locationTv = (TextView) findViewById(R.id.violation_state_location_tv);
        descriptionTv = (TextView) findViewById(R.id.violation_state_description_tv);

        orderDetailLayout = (LinearLayout) findViewById(R.id.violation_state_order_detail_layout);
        orderLayout = (LinearLayout) findViewById(R.id.violation_state_order_layout);

        resultTv = (TextView) findViewById(R.id.violation_state_result_tv);

        abandonBtn = (TextView) findViewById(R.id.violation_state_abandon_btn);
        payActionTv = (TextView) findViewById(R.id.violation_state_pay_btn);
        btnLayout = (LinearLayout) findViewById(R.id.violation_state_btn_layout);

        evidenceIv = (ImageView) findViewById(R.id.violation_state_evidence_iv);
        evidenceLayout = findViewById(R.id.violation_state_evidence_layout);

        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
    }

    private void registerPayDoneReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_violation_state_pay_done");

        payDoneReceiver = new PayDoneReceiver(this);
        localBroadcastManager.registerReceiver(payDoneReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only when onCreate gets past the extras check, so a
        // finished-early activity has no manager to unregister from.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(payDoneReceiver);
        }
        super.onDestroy();
    }

    final void loadDetail() {
        InsuranceApi.getApplyDetail(this, recordId, new ApplyDetailLoadCallback(this));
    }

    final void showError() {
        loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "代办状态"), retryListener);
    }

    /**
     * Fills the header from the response, then picks which blocks are visible from the status.
     * Order rows are rebuilt from scratch and the click listeners are attached again, so calling
     * it again after a reload replaces the old content.
     */
    void showDetail(UserViolationCommissionApplyDetailGetRsp rsp) {
        licenseTv.setText(rsp.getLicencenumber());
        locationTv.setText(rsp.getArea());

        if (!StringUtils.isEmpty(rsp.getAct())) {
            descriptionTv.setText(rsp.getAct());
            descriptionTv.setVisibility(View.VISIBLE);
        } else {
            descriptionTv.setVisibility(View.GONE);
        }

        // The tip arrives with literal backslash-n pairs; they are turned into real line breaks
        // before display.
        resultTv.setText(rsp.getTip().replace("\\n", "\n"));
        evidenceIv.setOnClickListener(new EvidenceClickListener(this, rsp));

        finishPicUrl = rsp.getFinishpicurl();

        // Statuses 0 to 3 check the step buttons up to the current step; for example, status 2
        // checks the first three. Only status 1 shows the abandon and pay buttons, and only status
        // 3 touches the evidence block. Statuses 4 and 6 swap the step row for a failure label,
        // and any other value leaves the views unchanged.
        switch (rsp.getStatus()) {
            case 0:
                waitBtn.setChecked(true);
                payBtn.setChecked(false);
                dealBtn.setChecked(false);
                doneBtn.setChecked(false);

                checkLayout.setVisibility(View.VISIBLE);
                failTv.setVisibility(View.GONE);

                orderLayout.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                resultTv.setTextColor(ContextCompat.getColor(this, R.color.orange));
                break;
            case 1:
                waitBtn.setChecked(true);
                payBtn.setChecked(true);
                dealBtn.setChecked(false);
                doneBtn.setChecked(false);

                checkLayout.setVisibility(View.VISIBLE);
                failTv.setVisibility(View.GONE);

                orderLayout.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.VISIBLE);
                resultTv.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;
            case 2:
                waitBtn.setChecked(true);
                payBtn.setChecked(true);
                dealBtn.setChecked(true);
                doneBtn.setChecked(false);

                checkLayout.setVisibility(View.VISIBLE);
                failTv.setVisibility(View.GONE);

                orderLayout.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.GONE);
                resultTv.setTextColor(ContextCompat.getColor(this, R.color.orange));
                break;
            case 3:
                waitBtn.setChecked(true);
                payBtn.setChecked(true);
                dealBtn.setChecked(true);
                doneBtn.setChecked(true);

                checkLayout.setVisibility(View.VISIBLE);
                failTv.setVisibility(View.GONE);

                orderLayout.setVisibility(View.VISIBLE);
                btnLayout.setVisibility(View.GONE);
                resultTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                // The evidence block is shown and the image loaded only when a finish picture URL
                // exists.
                if (!StringUtils.isEmpty(finishPicUrl)) {
                    evidenceLayout.setVisibility(View.VISIBLE);
                    loadEvidence();
                } else {
                    evidenceLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
            case 6:
                checkLayout.setVisibility(View.GONE);
                failTv.setVisibility(View.VISIBLE);

                orderLayout.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                if (rsp.getStatus() == 4) {
                    failTv.setText("代办失败");
                } else {
                    failTv.setText("证件审核失败");
                }
                resultTv.setTextColor(ContextCompat.getColor(this, R.color.orange));
                break;

            default:
                break;
        }

        // Previous rows are removed first, so reloading does not add the same entries twice; a
        // null list leaves the old rows in place.
        if (rsp.getOrderinfo() != null) {
            orderDetailLayout.removeAllViews();

            for (SingleMapEntry<String, String> item : rsp.getOrderinfo()) {
                ViewGroup i = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.violation_state_order_item, orderDetailLayout, false);
                ((TextView) i.findViewById(R.id.key_tv)).setText(item.getKey());
                ((TextView) i.findViewById(R.id.value_tv)).setText(StringUtils.format(item.getValue()));

                orderDetailLayout.addView(i);
            }
        }
        abandonBtn.setOnClickListener(new AbandonClickListener(this));
        payActionTv.setOnClickListener(new PayClickListener(this));
    }

    /**
     * Picasso shows a loading drawable while fetching and an error drawable on failure;
     * EvidenceImageCallback is notified with the outcome.
     */
    final void loadEvidence() {
        // Show the image
        Picasso.with(this).load(finishPicUrl)
                .placeholder(R.drawable.violation_evidence_loading)
                .error(R.drawable.violation_evidence_error)
                .into(evidenceIv, new EvidenceImageCallback(this));
    }

    /**
     * Opens the image viewer with a one-item SparseArray, starting at index 0, using the finish
     * picture URL from the given response rather than the stored field.
     */
    protected void previewEvidence(UserViolationCommissionApplyDetailGetRsp rsp) {
        SparseArray<ImageViewerActivity.BaseImageItem> images = new SparseArray<ImageViewerActivity.BaseImageItem>();
        images.append(0, new ImageViewerActivity.BaseImageItem(rsp.getFinishpicurl()));
        ImageViewerActivity.start(this, images, 0, false);
    }
}
