/*
 * Shows the user's other orders as a paged, pull-to-refresh list. The first page is requested with
 * cursor 0 once the activity exists. Later pages go through loadMore, which passes lastOrderId and
 * sets the footer state through LoadingFooterUtil. Results and failures come back through
 * OtherOrdersCallback, which receives this fragment. updateView switches the LoadingEmptyLayout
 * between content and empty, and showLoadFailure picks a full-page error or a footer error. A
 * local broadcast receiver for the other-order update action is registered once per instance and
 * removed in onDestroy.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.OtherOrderEntity;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserTabOtherFragment extends BaseFragment {
  public static final String TAG = UserTabOtherFragment.class.getSimpleName();

  /**
   * Kept across view recreation: onViewCreated builds it only when null, while the wrapper adapter
   * is rebuilt around it each time.
   */
  private OtherOrderAdapter adapter = null;
  HeaderFooterAdapter wrapperAdapter;
  LoadingEmptyLayout loadingLayout;
  XSwipeRefreshLayout swipeRefreshLayout;
  RecyclerView recyclerView;

  /**
   * Rows read by the adapter. Both getItemCount and updateView treat null as empty.
   */
  ArrayList<OtherOrderEntity> orderList;
  /**
   * Paging cursor read by loadMore. 0 stands for the first page, so loadMore requests nothing
   * while it is 0.
   */
  long lastOrderId = 0;
  boolean hasMore = true;
  /**
   * Checked by showLoadFailure. When false, a failure only stops the refresh spinner.
   */
  boolean canShowError = true;

  private LocalBroadcastManager localBroadcastManager;

  private BroadcastReceiver receiver;

  public static UserTabOtherFragment newInstance() {
    return new UserTabOtherFragment();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Always requests the first page, so every run of onActivityCreated restarts from the top.
    loadOrders(0);

    // The null check keeps the receiver from being registered twice if onActivityCreated runs
    // again for the same instance.
    if (receiver == null) {
      registerReceiver();
    }
  }

  private void registerReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_OTHER_UPDATE");

    receiver = new OtherUpdateReceiver(this);

    // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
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
    swipeRefreshLayout.setOnRefreshListener(new OtherRefreshListener(this));
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // setPadding takes pixels, so the 10dp top gap goes through DensityUtils.dp.
    recyclerView.setPadding(0, DensityUtils.dp(10f), 0, 0);
    recyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), 1));

    if (adapter == null) {
      adapter = new OtherOrderAdapter();
    }

    // The recycler shows the wrapper, not the inner adapter, so change notifications must go to
    // wrapperAdapter.
    wrapperAdapter = new HeaderFooterAdapter(adapter);
    recyclerView.setAdapter(wrapperAdapter);
    recyclerView.addOnScrollListener(new OtherScrollListener(this));
  }

  void loadOrders(final long lastOrderId) {
    // The parameter shadows the field of the same name. The callback gets the same cursor, so a
    // failure can tell a first-page load (0) from a next-page load.
    InsuranceApi.getOtherOrders(getActivity(), lastOrderId, new OtherOrdersCallback(this, lastOrderId));
  }

  final void updateView() {
    // With one or more rows, the content is shown and the wrapper is notified. A null or empty
    // list shows the empty message instead.
    if (orderList != null && orderList.size() > 0) {
      loadingLayout.showContent();
      wrapperAdapter.notifyDataSetChanged();
    } else {
      loadingLayout.showEmpty(getString(R.string.user_order_empty, "其他"));
    }
  }

  final void loadMore() {
    // Skipping while the footer already shows Loading stops repeated calls from sending a second
    // request for the same page.
    if (LoadingFooterUtil.getFooterState(recyclerView) != LoadingFooter.FooterState.Loading) {
      if (hasMore) {
        // A cursor of 0 means no page has set it yet, so nothing is requested and the footer stays
        // as it is.
        if (lastOrderId != 0) {
          LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
              LoadingFooter.FooterState.Loading, null);
          loadOrders(lastOrderId);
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
  private View.OnClickListener retryListener = new OtherEmptyRetryListener(this);
  private View.OnClickListener footerRetryListener = new OtherErrorRetryListener(this);

  final void showLoadFailure(long lastOrderId) {
    swipeRefreshLayout.setRefreshing(false);

    // isAdded and !isDetached keep getString and the views from being used after the fragment has
    // left its activity.
    if (canShowError && isAdded() && !isDetached()) {
      // For example, a failed loadOrders(0) replaces the list area with an error and a retry
      // button. A failed loadOrders(42) keeps the loaded rows and shows the error and retry in the
      // footer.
      if (lastOrderId == 0) {
        loadingLayout.showError(getString(R.string.network_server_failed_unavailable,
            "其他订单"), retryListener);
      } else {
        LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
            LoadingFooter.FooterState.NetWorkError, footerRetryListener);
      }
    }
  }

  private static class OtherOrderViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    TextView titleView;
    TextView originPriceView;
    TextView savePriceView;
    TextView paidPriceView;
    TextView dateView;
    ImageView logoView;

    private Activity activity;

    public OtherOrderViewHolder(View itemView) {
      super(itemView);

      // The item view's context is cast to Activity, and the views are looked up only when it is
      // non-null.
      activity = (Activity) itemView.getContext();

      if (activity != null) {
        nameView = (TextView) itemView.findViewById(R.id.tv_pay_name);
        titleView = (TextView) itemView.findViewById(R.id.tv_pay_title);
        originPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
        savePriceView = (TextView) itemView.findViewById(R.id.tv_save_price);
        paidPriceView = (TextView) itemView.findViewById(R.id.tv_actually_paid_price);
        dateView = (TextView) itemView.findViewById(R.id.tv_pay_date);
        logoView = (ImageView) itemView.findViewById(R.id.pay_top_iv);
      }
    }

    public void bind(OtherOrderEntity entity) {
      nameView.setText(entity.getProdname());
      titleView.setText(entity.getProddesc());

      originPriceView.setText(entity.getOriginprice());
      savePriceView.setText(entity.getCouponprice());
      paidPriceView.setText(activity.getString(R.string.pay_price, entity.getFee()));

      dateView.setText(StringUtils.formatDate(entity.getPayedtime()));

      // An empty logo gets the default shop image directly. Otherwise the path is expanded by
      // ImageUrls.getFullUrl and loaded with that same image as placeholder and error. Both
      // branches set an image so a recycled row never keeps the previous order's logo.
      if (!StringUtils.isEmpty(entity.getProdlogo())) {
        Picasso.with(activity).load(ImageUrls.getFullUrl(entity.getProdlogo()))
            .placeholder(R.drawable.ic_default_shop)
            .error(R.drawable.ic_default_shop).fit().into(logoView);
      } else {
        logoView.setImageResource(R.drawable.ic_default_shop);
      }
    }
  }

  /**
   * Inner, non-static class so it can read orderList and call getActivity on the fragment.
   */
  private class OtherOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new OtherOrderViewHolder(getActivity().getLayoutInflater()
          .inflate(R.layout.user_order_other_item, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates OtherOrderViewHolder.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((OtherOrderViewHolder) holder).bind(orderList.get(position));
    }

    @Override public int getItemCount() {
      return orderList == null ? 0 : orderList.size();
    }
  }
}
