/*
 * Shows a finished rescue or assistance order and lets the user rate it, or shows an existing
 * rating. The order arrives as a parcelable under "data", and the mode under "type" (1 to rate, 2
 * to view), from either the intent or saved state. In view mode the page shows a loader, locks the
 * inputs and requests the stored comment. In rate mode the button checks that all three ratings
 * are set and then submits them through InsuranceApi. The commented flag is what onBackPressed
 * reports back to the caller.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.RescueHistoryEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.RatingBarView;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.umeng.analytics.MobclickAgent;

/**
 * Description : 评价页面
 */
public class RescueCommentActivity extends BaseActivity implements View.OnClickListener {

    private TextView serviceNameText;
    private LinearLayout rescueDateLayout;
    private LinearLayout reservationDateLayout;
    private TextView rescueDateText;
    private TextView reservationDateText;
    private TextView applyServiceText;
    private TextView carNameText;
    private TextView tipsTitleText;
    private TextView tipsText;
    RatingBarView customerRating;
    RatingBarView arriveRating;
    RatingBarView serviceRating;
    TextView commentText;
    EditText commentEdit;

    private Button commentButton;
    LoadingEmptyLayout loadingLayout;

    private TextView arriveText;
    private TextView serviceText;
    /**
     * The order being rated. Its type is 0 for assistance and 1 to 3 for rescue kinds, and it
     * drives the title, labels, icon and the orderType sent to the server.
     */
    private RescueHistoryEntity history;

    int type = 1; // 1表示评论，2表示查看评论
    boolean commented = false; // 标记是否已经评论过了
    View.OnClickListener reloadListener = new CommentReloadListener(this);

    /**
     * If readArguments finds no arguments it finishes the activity, and isFinishing then skips all
     * view setup.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_rescue_comment);
            initTitleBar();
            initViews();
            bindData();
            if (type == 2) { // 查看评论
                loadCommentDetail(); // 加载评论详情
            }
        }
    }

    /**
     * Saves under the same keys readArguments reads, so a recreated activity restores its mode and
     * order.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putParcelable("data", history);
    }

    /**
     * Saved state takes priority over the intent's extras.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            // A bundle without "type" yields 0, which is neither mode: the page then neither loads
            // a comment nor locks its inputs.
            type = savedInstanceState.getInt("type", 0);
            history = savedInstanceState.getParcelable("data");
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void initTitleBar() {
        // Type 0 gets the assistance-complete title; every other type gets the rescue-complete
        // title.
        String title = (history.getType() == 0 ? "协办完成" : "救援完成");
        TextView titleTv = (TextView) findViewById(R.id.top_title);
        titleTv.setText(title);
        View backView = findViewById(R.id.top_back);
        backView.setOnClickListener(new CommentBackListener(this));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // Only view mode starts with the loading overlay; rate mode shows the form at once.
        if (type == 2) {
            loadingLayout.showLoading();
        }
        serviceNameText = (TextView) findViewById(R.id.rescue_service_name_tv);
        rescueDateLayout = (LinearLayout) findViewById(R.id.rescue_date_layout);
        reservationDateLayout = (LinearLayout) findViewById(R.id.reservation_date_layout);
        rescueDateText = (TextView) findViewById(R.id.rescue_date_tv);
        reservationDateText = (TextView) findViewById(R.id.reservation_date_tv);
        applyServiceText = (TextView) findViewById(R.id.rescue_apply_service_tv);
        carNameText = (TextView) findViewById(R.id.rescue_car_name_tv);
        tipsTitleText = (TextView) findViewById(R.id.rescue_tips_title_tv);
        tipsText = (TextView) findViewById(R.id.rescue_tips_tv);
        arriveText = (TextView) findViewById(R.id.rescue_arrive_tv);
        serviceText = (TextView) findViewById(R.id.rescue_service_tv);

        customerRating = (RatingBarView) findViewById(R.id.rescue_customer_rtb);
        arriveRating = (RatingBarView) findViewById(R.id.rescue_arrive_rtb);
        serviceRating = (RatingBarView) findViewById(R.id.rescue_service_rtb);
        commentText = (TextView) findViewById(R.id.rescue_comment_tv);
        commentEdit = (EditText) findViewById(R.id.rescue_comment_edt);
        commentButton = (Button) findViewById(R.id.rescue_comment_btn);
        commentEdit.setOnTouchListener(new CommentTouchListener(this));
        tipsTitleText.setText(getString(R.string.rescue_comment_tips));
        commentButton.setOnClickListener(this);

        if (type == 2) {
            showCommentedState();
        }

    }

    /**
     * Fills the order summary. The rescue date is set from the apply time even when type 0 hides
     * its row.
     */
    private void bindData() {
        int colorRes = ContextCompat.getColor(this, R.color.rescue_orange);
        serviceNameText.setText(history.getServicename());
        rescueDateText.setText(StringUtils.unixTimestampToOriTime(history.getApplytime()));
        IconDrawable iconDrawable = null;
        // Type 0 swaps the rescue date for an appointment date formatted yyyy.MM.dd, relabels the
        // two rating rows for assistance and uses the primary colour. Types 1–3 each pick their
        // own icon in the rescue orange colour.
        switch (history.getType()) {
            case 0:
                rescueDateLayout.setVisibility(View.GONE);
                reservationDateLayout.setVisibility(View.VISIBLE);
                reservationDateText.setText(StringUtils.format(history.getAppointtime(), "yyyy.MM.dd"));
                arriveText.setText("协办服务速度：");
                serviceText.setText("协办服务态度：");
                iconDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_co)
                        .color(ContextCompat.getColor(this, R.color.colorPrimary))
                        .sizeDp(40);
                break;
            case 1:
                iconDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_towing)
                        .color(colorRes)
                        .sizeDp(40);
                break;
            case 2:
                iconDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_pump_electrical)
                        .color(colorRes)
                        .sizeDp(40);
                break;
            case 3:
                iconDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_tire_change)
                        .color(colorRes)
                        .sizeDp(40);
                break;
        }
        // For a type outside 0–3, iconDrawable stays null, so no left drawable is shown.
        serviceNameText.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        applyServiceText.setText(history.getServicename());
        carNameText.setText(history.getLicencenumber());

    }

    /**
     * Puts the page into read-only mode: it hides the tip, the input and the button, shows the
     * comment text and stops the three rating bars from taking taps.
     */
    final void showCommentedState() {
        tipsText.setVisibility(View.GONE);
        commentEdit.setVisibility(View.GONE);
        commentButton.setVisibility(View.GONE);
        commentText.setVisibility(View.VISIBLE);

        customerRating.setmClickable(false);
        arriveRating.setmClickable(false);
        serviceRating.setmClickable(false);
        tipsTitleText.setText(getString(R.string.rescue_commented_tips));
    }

    /**
     * Only the submit button is registered with this listener. An analytics event is logged on
     * every tap, even when validation then fails.
     */
    @Override
    public void onClick(View view) {
        if (type == 1) {
            MobclickAgent.onEvent(this, "rp706-1");
        } else {
            MobclickAgent.onEvent(this, "rp805-1");
        }
        if (checkRatings()) {
            submitComment();
        }
    }

    /**
     * Returns true only when all three ratings are non-zero. For example, customer 4 and arrive 0
     * stops at the second check with one toast, and nothing is submitted.
     */
    private boolean checkRatings() {
        boolean checkResult = false;
        if (customerRating.getStarCount() == 0) {
            ToastUtils.show("请给所有评分项评个分呗！");
        } else if (arriveRating.getStarCount() == 0) {
            ToastUtils.show("请给所有评分项评个分呗！");
        } else if (serviceRating.getStarCount() == 0) {
            ToastUtils.show("请给所有评分项评个分呗！");
        } else {
            checkResult = true;
        }
        return checkResult;
    }

    final void loadCommentDetail() {
        // Type 0 orders are sent as orderType 2 and all others as 1; submitComment uses the same
        // mapping, so loading and saving address the same record.
        int orderType = (history.getType() == 0) ? 2 : 1;
        InsuranceApi.getRescueComment(this, history.getApplyid(), orderType, new CommentDetailCallback(this));
    }

    private void submitComment() {
        int orderType = (history.getType() == 0) ? 2 : 1;
        // The progress HUD is shown before the request starts.
        showHUD();
        // The comment text is trimmed, so whitespace-only input is sent as an empty string.
        InsuranceApi.submitRescueComment(this, history.getApplyid(), customerRating.getStarCount(), arriveRating.getStarCount(),
                serviceRating.getStarCount(), commentEdit.getText().toString().trim(), orderType,
                new SubmitCommentCallback(this));
    }

    /**
     * When nothing was submitted, no result is set, so the caller receives the default
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (commented) { // 将是否评论的标记返回给调用者
            Intent data = new Intent();
            data.putExtra("comment", commented);
            setResult(RESULT_OK, data);
        }
        finish();
    }

}
