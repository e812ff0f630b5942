/*
 * Lists the violations for one licence plate, lets the user tick the ones to hand over to an
 * agent, and submits their dates. onCreate reads the plate and car id, builds the RecyclerView and
 * buttons, then loads the list through InsuranceApi with AgentLoadCallback. The agents list is
 * shared by the adapter, the agreement checkbox handler and submitApplication, and each entry's
 * isCheck flag records whether it is selected. While headLayout is visible, the apply button opens
 * a dialog about missing car papers instead of submitting. The head is hidden only when
 * onActivityResult receives request 1000 with RESULT_OK.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.ViolationAgentEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Constants;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.List;

/**
 * The activity is its own click listener for the head, agreement link and apply button, and its
 * own checked-change listener for the agreement box.
 */
public class ViolationAgentActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String TAG = ViolationAgentActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    ViolationAgentAdapter adapter;
    TextView applyButton;
    private CheckBox agreementCheck;
    TextView headTipView;
    View headLayout;

    LoadingEmptyLayout loadingLayout;
    String licenceNumber;
    long carId;
    /**
     * This stays null until it is loaded; while it is null, getItemCount reports 0 and
     * onCheckedChanged treats nothing as selected.
     */
    List<ViolationAgentEntity> agents;
    View.OnClickListener clickListener = new AgentHeadClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        // readArguments may already have called finish, and this check stops the layout from being
        // built and a network load from starting for a closing activity.
        if (!isFinishing()) {
            setContentView(R.layout.activity_violation_agent);
            initTopBar();
            initViews();
            loadAgentList();
        }
    }

    /**
     * Prefers the intent extras over savedInstanceState. With neither, it shows a toast and
     * finishes.
     */
    private void readArguments(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = savedInstanceState;
        }
        // When the bundle lacks a key, licenceNumber becomes null and carId becomes 0, and loading
        // goes ahead with those values.
        if (extras != null) {
            licenceNumber = extras.getString("extra_licence_number");
            carId = extras.getLong("extra_car_id");
        } else {
            ToastUtils.show(getString(R.string.get_extra_fail));
            finish();
        }
    }

    private void initTopBar() {
        TextView hdtitle = (TextView) findViewById(R.id.top_title);
        hdtitle.setText("违章代办");
        findViewById(R.id.top_back).setOnClickListener(new AgentBackClickListener(this));
    }

    private void initViews() {
        headLayout = findViewById(R.id.head_layout);
        headTipView = (TextView) findViewById(R.id.violation_head_tip);
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The loading state is shown here rather than in loadAgentList, so calling loadAgentList
        // again does not show it.
        loadingLayout.showLoading();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ViolationAgentAdapter();
        recyclerView.setAdapter(adapter);

        applyButton = (TextView) findViewById(R.id.violation_agent_apply);
        agreementCheck = (CheckBox) findViewById(R.id.violation_agreement_iv);
        agreementCheck.setOnCheckedChangeListener(this);

        headLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        findViewById(R.id.violation_agreement_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_layout:
                EventTracker.trackViolationAgent(this, "2");
                Navigator.toImproveCarInfo(this, licenceNumber, carId);
                break;
            case R.id.violation_agreement_tv:
                EventTracker.trackViolationAgent(this, "6");
                Navigator.toWebView(this, Constants.UrlConstants.VIOLATION_AGREEMENT_URL);
                break;
            case R.id.violation_agent_apply:
                EventTracker.trackViolationAgent(this, "7");
                // A visible head means the car papers are incomplete, so the user is sent to the
                // dialog instead of the server.
                if (headLayout.getVisibility() == View.VISIBLE) {
                    showIncompleteDialog();
                } else {
                    submitApplication();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from request 1000 hides the head, so the next tap on apply goes straight to
        // submitApplication.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            headLayout.setVisibility(View.GONE);
        }
    }

    private void showIncompleteDialog() {
        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(getString(R.string.tips))
                .setMessage("您的爱车的证件信息不完整，完善爱车的证件信息后即可申请代办")
                .setPositiveButton("立即完善", new IncompleteConfirmListener(this))
                .setNegativeButton(getString(R.string.cancel), new IncompleteCancelListener(this))
                .show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        EventTracker.trackViolationAgent(this, "5");
        boolean isAnyChecked = false;
        if (agents != null) {
            for (ViolationAgentEntity oneAgent : agents){
                if (oneAgent.isCheck()){
                    isAnyChecked = true;
                    break;
                }
            }
        }
        applyButton.setEnabled(isAnyChecked && b);
    }

    final void loadAgentList() {
        InsuranceApi.getViolationAgentList(this, licenceNumber, new AgentLoadCallback(this));
    }

    /**
     * Selected dates are joined with "@" in list order, so two selected items dated d1 and d2
     * produce "d1@d2". The loop reads agents without a null check.
     */
    private void submitApplication() {
        showLoading();
        StringBuilder dateBuilder = new StringBuilder();
        boolean isFirst = true;
        for (ViolationAgentEntity agent : agents){
            if (agent.isCheck()){
                if (!isFirst){
                    dateBuilder.append("@");
                }
                isFirst = false;
                dateBuilder.append(agent.getDate());
            }
        }
        InsuranceApi.applyViolationAgent(this, carId, licenceNumber, dateBuilder.toString(),
                new AgentSubmitCallback(this));
    }


    /**
     * checkIcon is package-visible because the adapter passes it to the click listeners, which
     * update the icon in place.
     */
    static class ViolationAgentHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView serviceFeeView;
        private TextView licenceView;
        private TextView dateView;
        private TextView locationView;
        ImageView checkIcon;
        private TextView actionView;
        private View lineView;

        public ViolationAgentHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.violation_money_tv);
            serviceFeeView = (TextView) itemView.findViewById(R.id.violation_service_fee_tv);
            licenceView = (TextView) itemView.findViewById(R.id.violation_license);
            dateView = (TextView) itemView.findViewById(R.id.violation_date);
            locationView = (TextView) itemView.findViewById(R.id.violation_location);
            actionView = (TextView) itemView.findViewById(R.id.violation_action);
            checkIcon = (ImageView) itemView.findViewById(R.id.violation_check_iv);
            lineView = itemView.findViewById(R.id.violation_line);
        }

        public void bind(ViolationAgentEntity agent) {
            moneyView.setText(itemView.getContext().getString(R.string.violation_fee,
                    StringUtils.formatPrice(agent.getMoney())));
            serviceFeeView.setText(itemView.getContext().getString(R.string.violation_service,
                    StringUtils.formatPrice(agent.getServicefee())));
            licenceView.setText(agent.getLicencenumber());
            dateView.setText(agent.getDate());
            locationView.setText(agent.getArea());
            if (!StringUtils.isEmpty(agent.getAct())) {
                actionView.setText(agent.getAct());
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }
            checkIcon.setImageResource(agent.isCheck() ?
                    R.drawable.violation_agent_selected : R.drawable.violation_agent_unselected);
            // The first row has no top divider; any other position shows it.
            lineView.setVisibility(getAdapterPosition() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the enclosing activity's agents field directly, so the adapter shows whatever list is
     * assigned there at the time.
     */
    class ViolationAgentAdapter extends RecyclerView.Adapter<ViolationAgentHolder> {

        private ViolationAgentAdapter() {
        }

        @Override
        public void onBindViewHolder(ViolationAgentHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public ViolationAgentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ViolationAgentHolder createHolder(ViewGroup parent, int viewType) {
            return new ViolationAgentHolder(getLayoutInflater().inflate(
                    R.layout.violation_agent_item, parent, false));
        }

        /**
         * The listeners are rebuilt on every bind so a recycled holder always acts on the entity
         * it now shows.
         */
        public void bindHolder(final ViolationAgentHolder holder, int position) {
            final ViolationAgentEntity agent = agents.get(position);
            holder.bind(agent);
            holder.itemView.setOnClickListener(new AgentItemClickListener(this, holder, agent));
            holder.checkIcon.setOnClickListener(new AgentCheckClickListener(this, holder, agent));
        }

        @Override
        public int getItemCount() {
            return agents == null ? 0 : agents.size();
        }

        /**
         * Flips one entity, then rescans the whole list for any selection and for the sum of
         * selected service fees. For example, selected fees of 10 and 5 give a label built from
         * formatPrice(15). With nothing selected, the label switches to a prompt. Only the given
         * icon is redrawn; no notify call is made.
         */
        void toggleSelection(ViolationAgentEntity agent, ImageView icon) {
            agent.setIsCheck(!agent.isCheck());
            boolean isAnyChecked = false;
            for (ViolationAgentEntity oneAgent : agents){
                if (oneAgent.isCheck()){
                    isAnyChecked = true;
                    break;
                }
            }
            float totalServiceFee = 0;
            for (ViolationAgentEntity oneAgent : agents){
                if (oneAgent.isCheck()){
                    totalServiceFee += oneAgent.getServicefee();
                }
            }
            // The button also requires the agreement box to be ticked, which matches the rule in
            // onCheckedChanged.
            applyButton.setEnabled(isAnyChecked && agreementCheck.isChecked());
            applyButton.setText(isAnyChecked ? getString(R.string.violation_agent_service_fee, StringUtils.formatPrice(totalServiceFee)) : "请选择您需要代办的违章");
            icon.setImageResource(agent.isCheck() ?
                    R.drawable.violation_agent_selected : R.drawable.violation_agent_unselected);
        }
    }
}
