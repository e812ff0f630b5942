/*
 * Shows one of two order lists, chosen by the type argument. Type 1 lists refuel orders fetched
 * page by page with a lastId cursor and a loading footer. Type 2 lists orders fetched in one
 * request with no paging. newInstance stores the type and onCreate reads it back. The first load
 * starts in onActivityCreated, and results and failures return through callbacks that receive this
 * fragment. One view holder serves both types: bindRefuel or bindXmhz fills the shared row layout.
 * A local receiver for both update actions is registered once and removed in onDestroy.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.OrderRefuelEntity;
import com.lorlenor.o2o.android.entity.OrderXmhzEntity;
import com.lorlenor.o2o.android.entity.UserOrderXmhzForceInfoEntity;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.widget.BrandLogoTransform;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserTabXmhzOrRefuelFragment extends BaseFragment {

  public static final String TAG = UserTabXmhzOrRefuelFragment.class.getSimpleName();

  /**
   * 1 selects refuel orders and 2 the other list. Any other value sends no request and shows zero
   * rows.
   */
  int type;

  HeaderFooterAdapter wrapperAdapter;
  LoadingEmptyLayout loadingLayout;
  XSwipeRefreshLayout swipeRefreshLayout;
  RecyclerView recyclerView;

  XmhzOrRefuelAdapter adapter = null;
  /**
   * Both lists start empty and non-null. The adapter reads only the one that matches type.
   */
  ArrayList<OrderXmhzEntity> xmhzList = new ArrayList<>();
  ArrayList<OrderRefuelEntity> refuelList = new ArrayList<>();

  private LocalBroadcastManager localBroadcastManager;

  private BroadcastReceiver receiver;

  /**
   * Paging cursor for type 1, read by loadMore. 0 stands for the first page, so no next-page
   * request is made while it is 0.
   */
  long lastId = 0;

  boolean hasMore = true;
  boolean canShowError = true;

  /**
   * The type travels in the arguments Bundle, which the framework keeps when it recreates the
   * fragment.
   */
  public static UserTabXmhzOrRefuelFragment newInstance(int type) {
    UserTabXmhzOrRefuelFragment mXmhzOrRefuelFragment = new UserTabXmhzOrRefuelFragment();

    Bundle bundle = new Bundle();
    bundle.putInt("extra_type", type);
    mXmhzOrRefuelFragment.setArguments(bundle);

    return mXmhzOrRefuelFragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getArguments is non-null only when arguments were set, as newInstance does, so creating the
    // fragment another way leaves nothing to read here.
    type = getArguments().getInt("extra_type");
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Starts from the first page on every run. The receiver check below keeps registration to once
    // per instance.
    loadOrders(0);

    if (receiver == null) {
      registerReceiver();
    }
  }

  private void registerReceiver() {
    IntentFilter filter = new IntentFilter();
    // One receiver handles both actions, whatever this fragment's type.
    filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_XMHZ_UPDATE");
    filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_REFUEL_UPDATE");

    receiver = new XmhzRefuelUpdateReceiver(this);

    localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
    localBroadcastManager.registerReceiver(receiver, filter);
  }

  @Override public void onDestroy() {
    super.onDestroy();

    // registerReceiver sets both fields together, so a non-null manager means there is a receiver
    // to remove.
    if (localBroadcastManager != null) {
      localBroadcastManager.unregisterReceiver(receiver);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_refresh_and_load_recyclerview, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
    // Configure loading-empty layout
    loadingLayout.showLoading();

    swipeRefreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
    swipeRefreshLayout.setOnRefreshListener(new XmhzRefuelRefreshListener(this));
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), 1));
    recyclerView.setPadding(0, DensityUtils.dp(10f), 0, 0);

    if (adapter == null) {
      adapter = new XmhzOrRefuelAdapter();
    }

    // Only type 1 pages, so only it gets the header/footer wrapper and the scroll listener. Type 2
    // binds the adapter directly and has no footer for loading or end states.
    if (type == 1) {
      wrapperAdapter = new HeaderFooterAdapter(adapter);
      recyclerView.setAdapter(wrapperAdapter);
      recyclerView.addOnScrollListener(new XmhzRefuelScrollListener(this));
    } else {
      recyclerView.setAdapter(adapter);
    }
  }

  final void loadMore() {
    if (LoadingFooterUtil.getFooterState(recyclerView) != LoadingFooter.FooterState.Loading) {
      // For type 2, or when no more refuel pages exist, the footer is set to TheEnd instead of
      // loading more.
      if (type == 1 && hasMore) {
        // A cursor of 0 means no page has set it yet, so no request is made and the footer is left
        // as it is.
        if (lastId != 0) {
          LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
              LoadingFooter.FooterState.Loading, null);
          loadOrders(lastId);
        }
      } else {
        LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
            LoadingFooter.FooterState.TheEnd, null);
      }
    }
  }

  /**
   * Field initializers run before any lifecycle method, so both listeners exist before
   * showLoadFailure can use them.
   */
  private View.OnClickListener retryListener = new XmhzRetryListener(this);
  private View.OnClickListener footerRetryListener = new XmhzFooterRetryListener(this);

  void showLoadFailure(long lastOrderId) {
    swipeRefreshLayout.setRefreshing(false);

    // isAdded and !isDetached keep getString and the views from being used after the fragment has
    // left its activity.
    if (canShowError && isAdded() && !isDetached()) {
      switch (type) {
        case 1:
          // For example, a failed first refuel load (cursor 0) replaces the list with a full-page
          // error and retry. A failed load at cursor 42 keeps the rows and shows the error and
          // retry in the footer.
          if (lastOrderId == 0) {
            loadingLayout.showError(getString(R.string.network_server_failed_unavailable,
                "加油订单"), retryListener);
          } else {

            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
                LoadingFooter.FooterState.NetWorkError, footerRetryListener);
          }
          break;
        // Type 2 has no footer, so every failure shows the full-page error, whatever the cursor.
        // Other type values only stop the spinner.
        case 2:
          loadingLayout.showError(getString(R.string.network_server_failed_unavailable,
              "互助订单"), retryListener);
          break;
      }
    }
  }

  /**
   * Type 2 calls the API without a cursor but still passes lastOrderId to its callback. Type
   * values other than 1 and 2 send nothing.
   */
  final void loadOrders(long lastOrderId) {
    if (type == 1) {
      InsuranceApi.getGasOrders(getActivity(), lastOrderId, new RefuelOrdersCallback(this, lastOrderId));
    } else if (type == 2) {
      InsuranceApi.getXmhzOrders(getActivity(), new XmhzOrdersCallback(this, lastOrderId));
    }
  }

  /**
   * Static holder shared by both order types. It looks up every view of the row layout once, and
   * each bind method fills the parts its type uses.
   */
  public static class XmhzOrRefuelViewHolder extends RecyclerView.ViewHolder {

    // User Order
    public TextView nameView;
    public TextView statusView;
    public ImageView iconView;
    public TextView licenseView;
    public TextView timeView;
    public TextView contractStartView;
    public TextView contractEndView;
    public TextView feeView;
    public TextView payTypeView;
    public TextView serviceFeeView;
    public TextView payMoneyView;

    private View contractTimeLayout;

    // Force insurance info
    private View forceLayout;
    private ImageView insurerIconView;
    private TextView insurerNameView;
    private TextView buyTimeView;
    private TextView insStartView;
    private TextView insEndView;
    private TextView forceFeeView;
    private TextView shipTaxFeeView;

    private View orderView;

    public XmhzOrRefuelViewHolder(View itemView) {
      super(itemView);

      // User order
      nameView = (TextView) itemView.findViewById(R.id.order_name);
      statusView = (TextView) itemView.findViewById(R.id.order_pay_status);
      iconView = (ImageView) itemView.findViewById(R.id.order_icon);
      licenseView = (TextView) itemView.findViewById(R.id.order_license_or_card_tv);
      timeView = (TextView) itemView.findViewById(R.id.order_time_tv);
      contractStartView = (TextView) itemView.findViewById(R.id.xmhz_contract_start);
      contractEndView = (TextView) itemView.findViewById(R.id.xmhz_contract_end);
      feeView = (TextView) itemView.findViewById(R.id.order_fund_or_charge_fee);
      payTypeView = (TextView) itemView.findViewById(R.id.order_pay_type);
      serviceFeeView = (TextView) itemView.findViewById(R.id.order_xmhz_service_fee);
      payMoneyView = (TextView) itemView.findViewById(R.id.order_pay_money);

      contractTimeLayout = itemView.findViewById(R.id.order_contract_time);

      // Force insurance info
      forceLayout = itemView.findViewById(R.id.order_force_and_ship_tax);
      insurerIconView = (ImageView) itemView.findViewById(R.id.order_ins_company_icon);
      insurerNameView = (TextView) itemView.findViewById(R.id.order_ins_company_name);
      buyTimeView = (TextView) itemView.findViewById(R.id.order_generation_buy_time_tv);
      insStartView = (TextView) itemView.findViewById(R.id.order_ins_start);
      insEndView = (TextView) itemView.findViewById(R.id.order_ins_end);
      forceFeeView = (TextView) itemView.findViewById(R.id.order_force_fee);
      shipTaxFeeView = (TextView) itemView.findViewById(R.id.order_ship_tax_fee);

      orderView = itemView.findViewById(R.id.order_xmhz);
    }

    public void bindRefuel(OrderRefuelEntity orderEntity) {
      if (orderEntity != null) {
        // Refuel rows have no contract period, so that block is hidden.
        contractTimeLayout.setVisibility(View.GONE);

        // cardtype 1 picks the first fixed name and small icon. Any other value, including 0,
        // picks the second.
        if (orderEntity.getCardtype() == 1) {
          nameView.setText("中石化");
          iconView.setImageResource(R.drawable.refuel_sinopec_icon_small);
        } else {
          nameView.setText("中石油");
          iconView.setImageResource(R.drawable.refuel_cnpc_icon_small);
        }
        statusView.setText(orderEntity.getStatusdesc());
        licenseView.setText(StringUtils.formatCardNumber(orderEntity.getGascardno()));
        timeView.setText(StringUtils.formatDateTime(orderEntity.getPayedtime()));
        // Both amounts go through the pay_price string resource. The paid time and card number are
        // formatted by StringUtils first.
        feeView.setText(itemView.getContext().getString(R.string.pay_price, orderEntity.getChargemoney()));
        payTypeView.setText(orderEntity.getChargetip());
        payMoneyView.setText(itemView.getContext().getString(R.string.pay_price, orderEntity.getPaymoney()));

        // Only a trade type equal to the fixed code gets a pressable background and a listener
        // holding the entity. Every other row gets a plain white background and the default
        // listener. Both branches set background and listener, because a recycled holder would
        // otherwise keep the previous row's settings.
        if (!StringUtils.isEmpty(orderEntity.getTradetype()) && orderEntity.getTradetype().equals(
            "FQJY")) {
          itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(),
              R.drawable.btn_white_bg));
          itemView.setOnClickListener(new RefuelItemClickListener(this, orderEntity));
        } else {
          itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.color.white));
          itemView.setOnClickListener(new RefuelItemDefaultClickListener(this));
        }
      }
    }

    public void bindXmhz(final OrderXmhzEntity orderEntity) {
      if (orderEntity != null) {
        // Show contract time
        contractTimeLayout.setVisibility(View.VISIBLE);

        // An empty brand logo gets the default car image directly. Otherwise the URL is loaded as
        // given, passed through BrandLogoTransform, with the default car image as placeholder and
        // error.
        if (!StringUtils.isEmpty(orderEntity.getBrandlogo())) {
          Picasso.with(itemView.getContext()).load(orderEntity.getBrandlogo())
              .transform(new BrandLogoTransform())
              .placeholder(R.drawable.ic_default_car)
              .error(R.drawable.ic_default_car)
              .into(iconView);
        } else {
          iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
              R.drawable.ic_default_car));
        }
        nameView.setText("小马互助");
        statusView.setText(orderEntity.getStatusdesc());
        licenseView.setText(orderEntity.getLicensenumber());
        // The creation time is shown as received, while refuel rows format their paid time.
        timeView.setText(orderEntity.getCreatetime());

        contractStartView.setText(itemView.getContext().getString(R.string.user_order_xmhz_ins_start,
            orderEntity.getInsstarttime()));
        contractEndView.setText(itemView.getContext().getString(R.string.user_order_xmhz_ins_end,
            orderEntity.getInsendtime()));

        // Share money, member fee and total fee all go through pay_price. The pay-type label is a
        // fixed text for this type.
        feeView.setText(itemView.getContext().getString(R.string.pay_price, orderEntity.getSharemoney()));
        payTypeView.setText("互助金");
        serviceFeeView.setText(itemView.getContext().getString(R.string.pay_price,
            orderEntity.getMemberfee()));
        payMoneyView.setText(itemView.getContext().getString(R.string.pay_price, orderEntity.getFee()));

        // Without force info, the whole section is hidden. With it, every field in the section is
        // set again, so a recycled row shows no stale values.
        if (orderEntity.getForceinfo() == null) {
          forceLayout.setVisibility(View.GONE);
        } else {
          forceLayout.setVisibility(View.VISIBLE);
          UserOrderXmhzForceInfoEntity forceInfo = orderEntity.getForceinfo();

          // An empty insurer logo gets the default shop image. Otherwise the URL is loaded as
          // given, with that image as placeholder and error.
          if (!StringUtils.isEmpty(forceInfo.getProxylogo())) {
            Picasso.with(itemView.getContext()).load(forceInfo.getProxylogo())
                .placeholder(R.drawable.ic_default_shop)
                .error(R.drawable.ic_default_shop).into(insurerIconView);
          } else {
            insurerIconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
                R.drawable.ic_default_shop));
          }

          insurerNameView.setText(forceInfo.getInscomp());
          buyTimeView.setText(forceInfo.getCreatetime());
          insStartView.setText(itemView.getContext().getString(R.string.user_order_xmhz_force_start,
              forceInfo.getForcestartdate()));
          insEndView.setText(itemView.getContext().getString(R.string.user_order_xmhz_force_end,
              forceInfo.getForceenddate()));
          forceFeeView.setText(itemView.getContext().getString(R.string.pay_price,
              forceInfo.getForcefee()));
          shipTaxFeeView.setText(itemView.getContext().getString(R.string.pay_price,
              forceInfo.getTaxshipfee()));
        }

        // Both touch listeners and the click listener are replaced on every bind, holding this
        // holder or the current entity, so a recycled row never acts on an earlier order.
        orderView.setOnTouchListener(new XmhzTouchListener(this));
        forceLayout.setOnTouchListener(new XmhzForceTouchListener(this));

        itemView.setOnClickListener(new XmhzItemClickListener(this, orderEntity));
      }
    }
  }

  class XmhzOrRefuelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The private constructor is still reachable from the enclosing fragment, which builds the
     * adapter in onViewCreated.
     */
    private XmhzOrRefuelAdapter() {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new XmhzOrRefuelViewHolder(getActivity().getLayoutInflater()
          .inflate(R.layout.user_order_xmhz_or_refuel_item, parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Type 1 rows read refuelList and type 2 rows read xmhzList. getItemCount makes the same
      // choice, so positions stay in range.
      if (type == 1) {
        ((XmhzOrRefuelViewHolder) holder).bindRefuel(refuelList.get(position));
      } else if (type == 2) {
        ((XmhzOrRefuelViewHolder) holder).bindXmhz(xmhzList.get(position));
      }
    }

    /**
     * Counts 0 for any type other than 1 or 2, so those fragments show an empty list.
     */
    @Override public int getItemCount() {
      int count = 0;
      if (type == 1 && refuelList != null) {
        count = refuelList.size();
      } else if (type == 2 && xmhzList != null) {
        count = xmhzList.size();
      }
      return count;
    }
  }
}
