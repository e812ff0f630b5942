/*
 * Shows one of two order lists in a pull-to-refresh RecyclerView, picked by the "extra_type"
 * argument: type 1 loads service orders through ServiceApi.getServiceOrders, type 2 loads
 * insurance orders through ServiceApi.getInsuranceOrders. The lists, paging fields and flags are
 * package-private, and the fragment passes itself into every callback and listener it creates.
 * OrderAdapter reads orderType on each count and bind to choose which list to show. Loading starts
 * in onActivityCreated, after onViewCreated has built the views, and a local broadcast receiver is
 * registered then and removed in onDestroy. A failed load shows either a full-page error or a
 * footer error, depending on whether the first page failed.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;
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

import com.lorlenor.o2o.android.api.ServiceApi;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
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

public class UserTabMaintenanceOrInsuranceFragment extends BaseFragment {

    public static final String TAG = UserTabMaintenanceOrInsuranceFragment.class.getSimpleName();


    XSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LoadingEmptyLayout loadingLayout;
    HeaderFooterAdapter footerAdapter;

    /**
     * 1 selects service orders and 2 selects insurance orders; it is read from the arguments in
     * onCreate. With any other value loadOrders sends nothing and the adapter counts zero items.
     */
    int orderType;

    OrderAdapter adapter = null;
    ArrayList<InsOrderEntity> insOrders = new ArrayList<>();
    ArrayList<ServiceOrderEntity> serviceOrders = new ArrayList<>();

    /**
     * Paging cursor passed to loadOrders; 0 asks for the first page, and tryLoadMore only requests
     * a later page while it is non-zero.
     */
    long lastOrderId = 0;
    boolean hasMore = true;
    /**
     * When false, showLoadError still stops the refresh spinner but shows no error view.
     */
    boolean loadEnabled = true;

    /**
     * The type goes under "extra_type", which onCreate reads back from getArguments, so the
     * fragment relies on being built through this factory.
     */
    public static UserTabMaintenanceOrInsuranceFragment newInstance(int type) {
        UserTabMaintenanceOrInsuranceFragment fragment = new UserTabMaintenanceOrInsuranceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderType = getArguments().getInt("extra_type");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests the first page (cursor 0); by now onViewCreated has run, so the loading layout
        // and list exist when results or errors arrive.
        loadOrders(0);
        registerOrderReceiver();
    }

    private OrderUpdateReceiver orderReceiver;

    private LocalBroadcastManager broadcastManager;

    private void registerOrderReceiver() {
        // Guard so that a second onActivityCreated on the same instance does not register a second
        // receiver.
        if (orderReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_INS_UPDATE");
        filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_WASH_UPDATE");
        // Listens for both actions together, so an update broadcast reaches this fragment
        // whichever list it shows.
        orderReceiver = new OrderUpdateReceiver(UserTabMaintenanceOrInsuranceFragment.this);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(orderReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager stays null only if registerOrderReceiver never ran, and unregistering
        // is skipped in that case.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(orderReceiver);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_and_load_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        // The loading state stays up until updateEmptyView or showLoadError replaces it.
        loadingLayout.showLoading();

        refreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new OrderRefreshListener(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setPadding(0, DensityUtils.dp(10.0F), 0, 0);

        // The adapter is kept when the view is recreated, because the fragment and its lists
        // outlive the view.
        if (adapter == null) {
            adapter = new OrderAdapter();
        }

        // Type 1 wraps the adapter in a HeaderFooterAdapter so LoadingFooterUtil can show footer
        // states, and adds the scroll listener that pages; type 2 uses the bare adapter with no
        // footer.
        if (orderType == 1) {
            // 保险不需要加载更多
            footerAdapter = new HeaderFooterAdapter(adapter);

            recyclerView.setAdapter(footerAdapter);

            recyclerView.addOnScrollListener(new OrderScrollListener(this));
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    final void tryLoadMore() {
        // If a footer request is already loading, return, so the next page is never requested
        // twice at once.
        LoadingFooter.FooterState footerState = LoadingFooterUtil.getFooterState(recyclerView);
        if (footerState == LoadingFooter.FooterState.Loading) {
            return;
        }

        // Example: type 1, hasMore true, lastOrderId 57 sets the footer to Loading and calls
        // loadOrders(57); with hasMore false the footer shows TheEnd; with lastOrderId still 0
        // nothing happens.
        if (orderType == 1 && hasMore) {
            if (lastOrderId != 0) {
                LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Loading, null);
                loadOrders(lastOrderId);
            }
        } else {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
        }
    }

    final void updateEmptyView() {
        // A null or empty list for the current type shows the empty message, with the order
        // category filled into the string; otherwise the list is shown.
        if (orderType == 1
                && (serviceOrders == null || serviceOrders.size() == 0)) {
            loadingLayout.showEmpty(getString(R.string.user_order_empty, "养护"));
        } else if (orderType == 2
                && (insOrders == null || insOrders.size() == 0)) {
            loadingLayout.showEmpty(getString(R.string.user_order_empty, "保险"));
        } else {
            loadingLayout.showContent();
        }
    }

    // ----- 加载出错的监听器设置 ----- ↓ ----- ↓ ----- ↓ ----- ↓ ----- ↓ -----

    private View.OnClickListener retryListener = new RetryListener(this);

    /**
     * Used only for the footer error, when a later page fails.
     */
    private View.OnClickListener loadMoreRetryListener = new LoadMoreRetryListener(this);

    // 是否是在加载更多的过程中出错？是则只设置底部的刷新提示，否则是加载数据的刷新按钮
    void showLoadError(long lastId) {
        // The spinner is stopped before the guard, so a pull-to-refresh never keeps spinning even
        // when no error is shown.
        refreshLayout.setRefreshing(false);
        // getString throws on a fragment not attached to an activity, so a late failure callback
        // must stop here.
        if (!loadEnabled || !isAdded() || isDetached()) {
            return;
        }

        switch (orderType) {
            case 1:
                // A cursor of 0 means the first page failed, so the whole page shows the error and
                // retry; a later-page failure keeps the loaded rows and marks only the footer.
                if (lastId == 0) {
                    loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "养护订单"), retryListener);
                } else {
                    LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.NetWorkError, loadMoreRetryListener);
                }
                break;
            case 2:
                // Insurance orders are fetched without a cursor, so any failure is shown
                // full-page.
                loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "保险订单"), retryListener);
                break;
        }
    }

    // ----- 加载出错的监听器设置 ----- ↑ ----- ↑ ----- ↑ ----- ↑ ----- ↑ -----

    // 加载数据
    final void loadOrders(long lastId) {
        if (orderType == 1) {
            // Only the service request takes lastId; the insurance request takes none and passes
            // lastId only to its callback.
            ServiceApi.getServiceOrders(getActivity(), lastId, new ServiceOrderCallback(this, lastId));
        } else if (orderType == 2) {
            ServiceApi.getInsuranceOrders(getActivity(), new InsOrderCallback(this, lastId));
        }
    }


    /**
     * One holder and one item layout serve both order types; the same views get different content
     * in bindServiceOrder and bindInsOrder.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView shopNameText, statusText, reviewBtn, serviceNameText, timeText, payText;
        public ImageView logoImg;

        Activity activity = null;
        private View evaluateLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);

            // If the context is null, all view fields stay null.
            activity = (Activity) itemView.getContext();
            if (activity == null) {
                return;
            }

            shopNameText = (TextView) itemView.findViewById(R.id.order_shop_name_tv);
            statusText = (TextView) itemView.findViewById(R.id.order_status_tv);
            logoImg = (ImageView) itemView.findViewById(R.id.ord_iv);

            serviceNameText = (TextView) itemView.findViewById(R.id.order_service_name_tv);
            timeText = (TextView) itemView.findViewById(R.id.order_service_time_tv);
            payText = (TextView) itemView.findViewById(R.id.order_pay_tv);

            reviewBtn = (TextView) itemView.findViewById(R.id.order_review_tv);
            evaluateLayout = itemView.findViewById(R.id.order_evaluate);

        }

        public void bindServiceOrder(ServiceOrderEntity order) {
            // Statuses 4 and 5 hide the review row; for example, status 3 with ratetime 0 shows an
            // enabled green "去评价" button, and a non-zero ratetime shows a gray, disabled "已评价"
            // one.
            if (order.getStatus() != 4 && order.getStatus() != 5) {
                evaluateLayout.setVisibility(View.VISIBLE);
                if (order.getRatetime() == 0) {
                    reviewBtn.setText("去评价");
                    reviewBtn.setEnabled(true);
                    reviewBtn.setBackgroundResource(R.drawable.btn_green_round_white_bg);
                    reviewBtn.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                } else {
                    reviewBtn.setText("已评价");
                    reviewBtn.setBackgroundResource(R.drawable.btn_gray_box_white_shape_bg);
                    reviewBtn.setTextColor(ContextCompat.getColor(activity, R.color.secondary_text_color));
                    reviewBtn.setEnabled(false);
                }
            } else {
                evaluateLayout.setVisibility(View.GONE);
            }

            shopNameText.setText(order.getShop().getName());
            statusText.setText(order.getStatusStr());
            // An empty first picture goes straight to the default drawable; otherwise Picasso
            // loads a thumbnail URL and shows the same drawable while loading or on error.
            if (!StringUtils.isEmpty(order.getShop().getPicsFirst())) {
                Picasso.with(activity)
                        .load(ImageUrls.toThumbnailUrl(order.getShop().getPicsFirst()))
                        .placeholder(R.drawable.ic_default_shop)
                        .error(R.drawable.ic_default_shop)
                        .fit()
                        .into(logoImg);
            } else {
                logoImg.setImageResource(R.drawable.ic_default_shop);
            }
            timeText.setText(StringUtils.formatDateTime(order.getTxtime()));
            serviceNameText.setText(order.getServicename());

            payText.setText(String.format("￥%s", StringUtils.formatPrice(order.getFee())));

            // Listeners are set again on every bind, so a recycled row never keeps the previous
            // order's listeners.
            reviewBtn.setOnClickListener(new ReviewClickListener(this, order));

            itemView.setOnClickListener(new ServiceOrderClickListener(this, order));
        }

        public void bindInsOrder(InsOrderEntity order) {
            final InsOrderEntity insOrderEntity = order;
            // A null order binds nothing, so the row keeps whatever it showed before.
            if (insOrderEntity != null) {

                evaluateLayout.setVisibility(View.VISIBLE);

                // Status 2 shows "买了" and every other status shows "联系客服"; color and background
                // are the same in both cases.
                if (insOrderEntity.getStatus() == 2) {
                    reviewBtn.setText("买了");
                    reviewBtn.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    reviewBtn.setBackgroundResource(R.drawable.btn_green_round_white_bg);
                } else {
                    reviewBtn.setText("联系客服");
                    reviewBtn.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    reviewBtn.setBackgroundResource(R.drawable.btn_green_round_white_bg);
                }
                // The action button is enabled for every insurance order.
                reviewBtn.setEnabled(true);

                if (!StringUtils.isEmpty(insOrderEntity.getInscomplogo())) {
                    Picasso.with(activity)
                            .load(insOrderEntity.getInscomplogo())
                            .placeholder(R.drawable.ic_default_shop)
                            .error(R.drawable.ic_default_shop)
                            .into(logoImg);
                } else {
                    logoImg.setImageResource(R.drawable.ic_default_shop);
                }
                shopNameText.setText(insOrderEntity.getInscomp());
                statusText.setText(insOrderEntity.getStatusdesc());

                serviceNameText.setText(insOrderEntity.getServicename());

                timeText.setText(StringUtils.formatDateTime(insOrderEntity.getLstupdatetime()));
                // The price is formatted through the pay_price string resource, unlike the literal
                // "￥" prefix used for service orders.
                payText.setText(activity.getString(R.string.pay_price, StringUtils.formatPrice(insOrderEntity.getFee())));

                reviewBtn.setOnClickListener(new InsOrderActionListener(OrderViewHolder.this, insOrderEntity));

                itemView.setOnClickListener(new InsOrderClickListener(this, insOrderEntity));
            }
        }
    }

    /**
     * Inner, not static, so it can read the fragment's orderType and lists directly.
     */
    class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OrderAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderViewHolder(getActivity().getLayoutInflater().inflate(R.layout.user_new_order_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position indexes straight into the list that getItemCount measured for the same
            // orderType.
            if (orderType == 1) {
                ((OrderViewHolder) holder).bindServiceOrder(serviceOrders.get(position));
            } else if (orderType == 2) {
                ((OrderViewHolder) holder).bindInsOrder(insOrders.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (orderType == 1) {
                return serviceOrders != null ? serviceOrders.size() : 0;
            } else if (orderType == 2) {
                return insOrders != null ? insOrders.size() : 0;
            }
            return 0;
        }
    }
}
