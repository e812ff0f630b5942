/*
 * Shows the user's violation agency orders in a pull-to-refresh list, lets them check one order to
 * pay, and reloads the list after a successful payment result. onCreate sets up the title bar, the
 * list, the pay button and a local broadcast receiver, then calls loadEntities. The entities and
 * tips lists start null and are shared by ViolationAdapter, applyCommission and selectEntity. The
 * adapter puts tip rows first and order rows after them, so every order position is offset by the
 * tip count. selectEntity keeps at most one order checked and drives the pay button, while
 * applyCommission refreshes one order from the single-record response that loadCommission
 * requests.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.ViolationMyEntity;
import com.lorlenor.o2o.android.entity.ViolationMyTipEntity;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionGetByIdRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.Iterator;
import java.util.List;

public class ViolationMyAgencyActivity extends BaseActivity
{
  /**
   * Request code that onActivityResult matches; only a RESULT_OK result with this code triggers a
   * reload.
   */
  private static final int REQUEST_CODE_PAY = 1000;

  XSwipeRefreshLayout swipeRefreshLayout;
  Button payButton;

  private LocalBroadcastManager broadcastManager;
  private BroadcastReceiver receiver;

  /**
   * Record id of the order last toggled in selectEntity; it is set even when that toggle unchecks
   * the order.
   */
  long selectedRecordId;

  ViolationAdapter adapter;

  LoadingEmptyLayout loadingEmptyLayout;

  boolean isLoading;
  /**
   * Both lists stay null until loaded; the adapter treats null tips as zero tip rows and null
   * entities as an empty list.
   */
  List<ViolationMyEntity> entities = null;
  List<ViolationMyTipEntity> tips = null;
  View payLayout;
  private LinearLayout headLayout;
  View emptyView;

  View.OnClickListener clickListener = new MyAgencyClickListener(this);

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_violation_my_agency);

    initTitleBar();
    initViews();
    // The receiver is registered here and unregistered in onDestroy, so the two calls must stay
    // paired.
    registerReceiver();

    loadEntities();
  }

  @Override protected void onDestroy()
  {
    // Checks for null because a failure before registerReceiver would leave broadcastManager
    // unset.
    if (broadcastManager != null) {
      broadcastManager.unregisterReceiver(receiver);
    }

    super.onDestroy();
  }

  private void initTitleBar()
  {
    TextView titleText = (TextView) findViewById(R.id.top_title);
    titleText.setText("\u6211\u7684\u4ee3\u529e");

    findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));

    findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
    findViewById(R.id.top_ll).setOnClickListener(new HelpClickListener(this));

    TextView topOtherText = (TextView) findViewById(R.id.top_other);
    topOtherText.setText("\u670d\u52a1\u8bf4\u660e");
  }

  private void initViews()
  {
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
    headLayout = (LinearLayout) findViewById(R.id.violation_my_head_layout);
    emptyView = findViewById(R.id.violation_my_empty);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new ViolationAdapter();
    recyclerView.setAdapter(adapter);

    swipeRefreshLayout = (XSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

    payButton = (Button) findViewById(R.id.violation_my_pay);
    payLayout = findViewById(R.id.violation_pay_layout);

    loadingEmptyLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
    loadingEmptyLayout.showLoading();

    payButton.setOnClickListener(new PayClickListener(this));
  }

  private void registerReceiver()
  {
    broadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter();
    // Only this action reaches PayDoneReceiver, through the app-local broadcast manager rather
    // than a system-wide broadcast.
    intentFilter.addAction("action_violation_my_pay_done");

    receiver = new PayDoneReceiver(this);

    broadcastManager.registerReceiver(receiver, intentFilter);
  }

  /**
   * Fetches one order by id; CommissionCallback keeps recordId so the response can be matched back
   * to its entity.
   */
  void loadCommission(final long recordId)
  {
    InsuranceApi.getViolationCommissionById(ViolationMyAgencyActivity.this, recordId,
        new CommissionCallback(ViolationMyAgencyActivity.this, recordId));
  }

  /**
   * Copies the fetched fields onto the loaded entity with the same record id and redraws only that
   * row.
   */
  void applyCommission(UserViolationCommissionGetByIdRsp rsp, long recordId)
  {
    ViolationMyEntity mapEntity = null;
    Iterator<ViolationMyEntity> iterator = entities.iterator();
    ViolationMyEntity next = null;

    // Scans the whole list without stopping, so if two entities share the id, the last one is
    // updated.
    while (iterator.hasNext()) {
      next = iterator.next();

      if (next.getRecordid() != recordId) {
        continue;
      }

      mapEntity = next;
    }

    mapEntity.setAct(rsp.getAct());
    mapEntity.setArea(rsp.getArea());
    mapEntity.setDate(rsp.getDate());
    mapEntity.setLicencenumber(rsp.getLicencenumber());
    mapEntity.setMoney(rsp.getMoney());
    mapEntity.setServicefee(rsp.getServicefee());
    mapEntity.setStatus(rsp.getStatus());

    // An updated order is unchecked, and the pay button is reset to its disabled prompt so it
    // cannot pay with stale amounts.
    if (mapEntity.isCheck()) {
      mapEntity.setIsCheck(false);

      payButton.setEnabled(false);
      payButton.setText("\u8bf7\u9009\u62e9\u60a8\u9700\u8981\u652f\u4ed8\u7684\u4ee3\u529e\u8ba2\u5355");
    }

    // The order's row comes after the tip rows.
    int index = entities.indexOf(mapEntity);
    // For example, with 2 tips and the order at entities index 3, adapter row 5 is refreshed; with
    // null tips the index is used as is.
    adapter.notifyItemChanged(tips != null ? index + tips.size() : index);
  }

  final void loadEntities()
  {
    // Clears the flag before the request; the callback receives the activity for the result.
    isLoading = false;
    InsuranceApi.getMyViolationCommissions(this, new EntitiesCallback(this));
  }

  // 添加上方提示
  final void addTipHeaders()
  {
    // Inflates one header view per tip into headLayout, each opening its tip through
    // TipHeaderClickListener.
    for (int i = 0; i < tips.size(); i++) {
      final ViolationMyTipEntity entity = tips.get(i);

      View headItemView = getLayoutInflater().inflate(R.layout.violation_my_agent_header_item, null);

      TextView tipText = (TextView) headItemView.findViewById(R.id.violation_head_tip);

      tipText.setText(entity.getTip());

      headItemView.setOnClickListener(new TipHeaderClickListener(this, entity));

      // The first header gets no divider line above it.
      if (i == 0) {
        headItemView.findViewById(R.id.violation_head_line).setVisibility(View.GONE);
      }

      headLayout.addView(headItemView);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Both checks are needed: a cancelled payment or another request code leaves the list as it
    // is.
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PAY) {
      loadEntities();
    }
  }

  /**
   * Binds one order row; its checkImage is read by the adapter, which gives it a
   * CheckClickListener.
   */
  static class ViolationItemHolder extends RecyclerView.ViewHolder
  {
    private TextView moneyText;
    private TextView serviceFeeText;
    private TextView licenseText;
    private TextView dateText;
    private TextView locationText;
    private TextView actionText;
    private ImageView checkImage;
    private View lineView;
    private TextView tagText;

    ViolationMyAgencyActivity activity;

    public ViolationItemHolder(View itemView, ViolationMyAgencyActivity topActivity)
    {
      super(itemView);

      moneyText = (TextView) itemView.findViewById(R.id.violation_money_tv);
      serviceFeeText = (TextView) itemView.findViewById(R.id.violation_service_fee_tv);
      licenseText = (TextView) itemView.findViewById(R.id.violation_license);
      dateText = (TextView) itemView.findViewById(R.id.violation_date);
      locationText = (TextView) itemView.findViewById(R.id.violation_location);
      actionText = (TextView) itemView.findViewById(R.id.violation_action);
      checkImage = (ImageView) itemView.findViewById(R.id.violation_check_iv);
      lineView = itemView.findViewById(R.id.violation_line);
      tagText = (TextView) itemView.findViewById(R.id.violation_tag_tv);

      this.activity = topActivity;
    }

    public void bind(ViolationMyEntity entity)
    {
      // Amounts go through StringUtils.formatPrice and are placed into string resources, so
      // wording and format live in resources.
      moneyText.setText(
          itemView.getContext().getString(R.string.violation_fee, StringUtils.formatPrice(entity.getMoney())));
      serviceFeeText.setText(itemView.getContext()
          .getString(R.string.violation_service, StringUtils.formatPrice(entity.getServicefee())));
      licenseText.setText(entity.getLicencenumber());
      dateText.setText(entity.getDate());
      locationText.setText(entity.getArea());

      // The action line is hidden, not left blank, when the entity has no act text.
      if (!StringUtils.isEmpty(entity.getAct())) {
        actionText.setText(entity.getAct());
        actionText.setVisibility(View.VISIBLE);
      } else {
        actionText.setVisibility(View.GONE);
      }

      checkImage.setImageResource(
          entity.isCheck() ? R.drawable.radio_btn_select : R.drawable.radio_btn_unselect);
      // Only status 1 orders show the check control; INVISIBLE keeps its space so rows stay
      // aligned.
      checkImage.setVisibility(entity.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);

            /* 隐藏第一条记录的分割线 */
      lineView.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);

      // Statuses not listed here clear tagText.
      switch (entity.getStatus()) {

        case 0:

          tagText.setText("\u7b49\u5f85\u53d7\u7406");
          break;

        case 1:

          tagText.setText("\u5f85\u652f\u4ed8");
          break;

        case 2:

          tagText.setText("\u4ee3\u529e\u4e2d");
          break;

        case 3:

          tagText.setText("\u4ee3\u529e\u5b8c\u6210");
          break;

        case 4:

          tagText.setText("\u4ee3\u529e\u5931\u8d25");
          break;

        case 6:

          tagText.setText("\u8bc1\u4ef6\u5ba1\u6838\u5931\u8d25");
          break;

        default:

          tagText.setText("");
          break;
      }

      // A new listener is set on every bind, so a recycled row always points at its current
      // entity.
      itemView.setOnClickListener(new EntityClickListener(this, entity));
    }
  }

  /**
   * Binds one tip row in the list; its layout is the same one addTipHeaders inflates.
   */
  static class ViolationTipHolder extends RecyclerView.ViewHolder
  {
    private TextView tipText;
    private View lineView;

    ViolationMyAgencyActivity activity;

    public ViolationTipHolder(View itemView, ViolationMyAgencyActivity topActivity)
    {
      super(itemView);

      tipText = (TextView) itemView.findViewById(R.id.violation_head_tip);
      lineView = itemView.findViewById(R.id.violation_head_line);

      activity = topActivity;
    }

    public void bind(ViolationMyTipEntity entity)
    {
      tipText.setText(entity.getTip());
      itemView.setOnClickListener(new TipItemClickListener(this, entity));
      // Hides the divider only on the row at adapter position 0.
      lineView.setVisibility(getAdapterPosition() != 0 ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Maps list positions onto the tips list followed by the entities list.
   */
  class ViolationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_TIP = 1;

    private ViolationAdapter()
    {
    }

    @Override public int getItemViewType(int position)
    {
      // Positions below the tip count are tips; for example, with 2 tips, positions 0 and 1 are
      // tips and 2 onward are orders.
      return tips != null && position < tips.size() ? TYPE_TIP : TYPE_ITEM;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // The view type picks both the layout and the holder class, which onBindViewHolder then
      // tells apart with instanceof.
      return viewType == TYPE_TIP ? new ViolationTipHolder(
          getLayoutInflater().inflate(R.layout.violation_my_agent_header_item, parent, false),
          ViolationMyAgencyActivity.this)
          : new ViolationItemHolder(
              getLayoutInflater().inflate(R.layout.violation_my_agent_item, parent, false),
              ViolationMyAgencyActivity.this);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

      if (holder instanceof ViolationTipHolder) {
        ViolationMyTipEntity entity = tips.get(position);
        ((ViolationTipHolder) holder).bind(entity);
      } else if (holder instanceof ViolationItemHolder) {
        ViolationMyEntity entity;
        // Subtracts the tip count so adapter position 2 with 2 tips reads entities[0].
        if (tips != null && tips.size() > 0) {
          entity = entities.get(position - tips.size());
        } else {
          entity = entities.get(position);
        }
        ((ViolationItemHolder) holder).bind(entity);

        ((ViolationItemHolder) holder).checkImage.setOnClickListener(
            new CheckClickListener(this, entity, holder));
      }
    }

    // 选中一项消息
    final void selectEntity(ViolationMyEntity entity, ViolationItemHolder holder)
    {
      // Logs the selection event before changing any state.
      EventTracker.onViolationMyAgencyEvent(ViolationMyAgencyActivity.this, "7");

      // Tapping a checked order unchecks it; tapping another clears every entity first, so at most
      // one is ever checked.
      if (entity.isCheck()) {
        entity.setIsCheck(false);
      } else {
        for (ViolationMyEntity violationEntity : entities) {
          violationEntity.setIsCheck(false);
        }

        entity.setIsCheck(true);
      }

      // A full refresh is needed because checking one order can uncheck another row anywhere in
      // the list.
      adapter.notifyDataSetChanged();

      // The total to pay is the service fee plus the fine; for example, 20 plus 200 gives 220,
      // which formatPrice then formats.
      float moneySum = entity.getServicefee() + entity.getMoney();
      selectedRecordId = entity.getRecordid();
      boolean isChecked = entity.isCheck();

      payButton.setText(isChecked ? getString(R.string.violation_my_pay, StringUtils.formatPrice(moneySum))
          : "\u8bf7\u9009\u62e9\u60a8\u9700\u8981\u652f\u4ed8\u7684\u4ee3\u529e\u8ba2\u5355");
      // The button is enabled exactly when the toggled order ended up checked.
      payButton.setEnabled(isChecked);

      holder.checkImage.setImageResource(
          entity.isCheck() ? R.drawable.radio_btn_select : R.drawable.radio_btn_unselect);
    }

    @Override public int getItemCount()
    {
      // With entities null, the count is 0 even if tips are loaded, so tip rows appear only once
      // orders are loaded.
      if (entities != null) {
        return tips != null ? entities.size() + tips.size() : entities.size();
      } else {
        return 0;
      }
    }
  }
}
