/*
 * Shows one kind of user order in a RecyclerView. The kind comes from orderType, read from the
 * fragment arguments, and ShopApi callbacks fill three lists kept on the fragment. Every load goes
 * through loadOrders: id 0 means the first page and replaces the list, and any other id is the
 * paging cursor taken from the last order received. Wash and other orders sit in a
 * HeaderFooterAdapter whose footer shows loading, end or a retry, and scrolling near the end calls
 * loadMore; insurance orders load as one list with no footer. Local broadcasts, pull-to-refresh
 * and the full-screen retry restart from page 0, and handleLoadError sends each failure either to
 * the full-screen error or to the footer.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.OtherOrderEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one kind of user order, chosen by orderType: 1 wash, 2 insurance, 3 other. Wash and other
 * orders page on scroll, with a retry footer when a later page fails.
 */
public class UserOrderFragment extends BaseFragment {

    /**
     * Created once in onViewCreated and kept while the fragment lives, so a recreated view reuses
     * it together with the order lists it reads.
     */
    OrderAdapter adapter = null;

    LoadingEmptyLayout loadingEmptyLayout;
    XSwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    HeaderFooterAdapter wrapperAdapter;
    /**
     * Holds the received orders of each type; the adapter reads only the list matching orderType,
     * later pages are appended, and a successful page 0 clears the list first.
     */
    ArrayList<ServiceOrderEntity> serviceOrders = new ArrayList<ServiceOrderEntity>();
    ArrayList<InsOrderEntity> insOrders = new ArrayList<>();
    ArrayList<OtherOrderEntity> otherOrders = new ArrayList<>();

    public static final String TAG = UserOrderFragment.class.getSimpleName();

    //实现订单状态更新的Receiver
    //1.保险订单的状态更新
    //2.洗车订单的状态更新
    //3.其他订单的状态更新
    private LocalBroadcastManager broadcastManager;
    /**
     * Replaced on each onActivityCreated, which first unregisters the previous receiver so that
     * only one stays registered; onDestroy unregisters the last one.
     */
    private BroadcastReceiver updateReceiver;

    //订单类型：1 洗车，2 保险，3 其他
    int orderType = 1;

    //分页加载时最后一条订单的 id
    long lastId = 0;
    /**
     * Set to false once a page comes back empty or any load fails, and loadMore then shows TheEnd
     * instead of requesting; only a successful wash or other page sets it back to true.
     */
    boolean hasMore = true;
    /**
     * When false, a failed first-page load leaves the screen as it is instead of showing the
     * full-screen error; pull-to-refresh clears it and the full-screen retry sets it again.
     */
    boolean showError = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments at all orderType stays 1; with arguments that lack the key, getInt
        // returns 0.
        Bundle args = getArguments();
        if (args != null) {
            orderType = args.getInt(UserNewOrderActivity.TAG);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads the first page once the activity exists; by then onViewCreated has set up
        // swipeRefreshLayout and the adapter that the callbacks use.
        loadOrders(0l);

        //注册状态更新的Receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_INS_UPDATE");
        intentFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_WASH_UPDATE");
        intentFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_OTHER_UPDATE");

        // Guards against a second registration when onActivityCreated runs again for the same
        // fragment instance.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(updateReceiver);
        }
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each of the three actions reloads page 0 of this fragment's own orderType,
                // whatever kind of order the broadcast was about; the comparison ignores case.
                if ("com.lorlenor.o2o.android.xmdd.ACTION_WASH_UPDATE".equalsIgnoreCase(intent.getAction())) {
                    //通知列表更新洗车订单
                    loadOrders(0l);
                    return;
                }
                if ("com.lorlenor.o2o.android.xmdd.ACTION_INS_UPDATE".equalsIgnoreCase(intent.getAction())) {
                    //通知列表更新保险订单
                    loadOrders(0l);
                    return;
                }
                if ("com.lorlenor.o2o.android.xmdd.ACTION_OTHER_UPDATE".equalsIgnoreCase(intent.getAction())) {
                    //通知列表更新其他订单
                    loadOrders(0l);
                    return;
                }
            }
        };

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(updateReceiver);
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

        loadingEmptyLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        // Shown before the first page arrives; the load callbacks later switch the layout through
        // showEmptyState or showError.
        loadingEmptyLayout.showLoading();

        swipeRefreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new XSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps a failed refresh from covering the list with the full-screen error.
                showError = false;
                lastId = 0l;
                // Only the wash list is emptied here; for every type, the page-0 success in
                // loadOrders clears that type's own list before adding.
                serviceOrders.clear();
                adapter.notifyDataSetChanged();
                if (wrapperAdapter != null) {
                    wrapperAdapter.notifyDataSetChanged();
                }
                loadOrders(lastId);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        if (adapter == null) {
            adapter = new OrderAdapter();
        }
        // Wash and other orders get the footer wrapper and the scroll listener; for insurance
        // orders wrapperAdapter stays null, which the null checks in loadOrders rely on.
        if (orderType == 1 || orderType == 3) {
            wrapperAdapter = new HeaderFooterAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //dy>0 下滚动
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (dy > 0) {
                        // Only downward scrolls are checked. Loading starts when the last visible
                        // row is within three of the end: with 20 items, 8 visible and the first
                        // at 9, 8 + 9 = 17 >= 20 - 3, so loadMore runs. loadMore itself drops
                        // repeat calls while the footer is Loading.
                        int visibleCount = manager.getChildCount();
                        int totalCount = manager.getItemCount();
                        int firstVisibleIndex = manager.findFirstVisibleItemPosition();
                        //接近列表末尾时加载更多
                        if ((visibleCount + firstVisibleIndex) >= totalCount - 3) {
                            loadMore();
                        }
                    }
                }
            });
        } else {
            // Insurance orders use the bare adapter, with no footer and no scroll listener, so
            // they are never paged.
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Runs on every qualifying scroll event, so repeats must be harmless. The Loading footer state
     * serves as the in-flight flag: it is set here before the request, and the loadOrders
     * callbacks later set it to Normal, TheEnd or NetWorkError.
     */
    final void loadMore() {
        LoadingFooter.FooterState state = LoadingFooterUtil.getFooterState(recyclerView);
        if (state == LoadingFooter.FooterState.Loading) {
            return;
        }

        // Wash (type 1) and other (type 3) orders page from here; insurance orders go straight to
        // TheEnd.
        if (orderType == 2 || !hasMore) {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
            return;
        }

        // lastId is still 0 before any non-empty page has arrived, so nothing is requested here;
        // the first page comes from onActivityCreated, refresh, retry or a broadcast.
        if (lastId != 0) {
            //load from server
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Loading, null);
            loadOrders(lastId);
        }
    }

    /**
     * Picks the empty message for the current type; in any other case, a non-empty list or an
     * unknown orderType, it hides the empty view.
     */
    final void showEmptyState() {
        if (orderType == 1 && (serviceOrders == null || serviceOrders.size() == 0)) {
            loadingEmptyLayout.showEmpty("您还没有洗车订单");
        } else if (orderType == 2 && (insOrders == null || insOrders.size() == 0)) {
            loadingEmptyLayout.showEmpty("您还没有保险订单");
        } else if (orderType == 3 && (otherOrders == null || otherOrders.size() == 0)) {
            loadingEmptyLayout.showEmpty("您还没有其他订单");
        } else {
            loadingEmptyLayout.hideEmpty();
        }
    }

    /**
     * Full-screen retry turns showError back on so that another failure shows again, then resets
     * the cursor and the list and reloads page 0. Insurance has no cursor, so only its list is
     * cleared.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showError = true;
            if (orderType == 1) {
                lastId = 0;
                serviceOrders.clear();
                loadOrders(0);
            } else if (orderType == 2) {
                insOrders.clear();
                loadOrders(0);
            } else if (orderType == 3) {
                lastId = 0;
                otherOrders.clear();
                loadOrders(0);
            }
        }
    };

    /**
     * A failure does not move lastId, so loading lastId again requests the same page that failed.
     * The call goes straight to loadOrders and so skips the hasMore check in loadMore, which the
     * failure had set to false.
     */
    private View.OnClickListener footerRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Loading, null);
            loadOrders(lastId);
        }
    };

    //处理Error
    final void handleLoadError(long id) {
        // id is the failed request's cursor. Id 0 is a first-page load and gets the full-screen
        // error with retryListener; any other id is a later page and gets the footer error with
        // footerRetryListener. The full-screen error is skipped when showError is off or the
        // fragment is no longer added, since getString needs an attached fragment.
        swipeRefreshLayout.setRefreshing(false);

        switch (orderType) {
            case 1:
                if (id == 0) {
                    if (showError && isAdded() && !isDetached()) {
                        loadingEmptyLayout.showError(getString(R.string.network_server_failed_unavailable, "洗车订单"), retryListener);
                    }
                } else {
                    LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.NetWorkError, footerRetryListener);
                }
                break;
            // Insurance has no pages, so every failure takes the full-screen path.
            case 2:
                //保险Error
                if (showError && isAdded() && !isDetached()) {
                    loadingEmptyLayout.showError(getString(R.string.network_server_failed_unavailable, "保险订单"), retryListener);
                }
                break;
            case 3:
                //其他订单Error
                if (id == 0) {
                    if (showError && isAdded() && !isDetached()) {
                        loadingEmptyLayout.showError(getString(R.string.network_server_failed_unavailable, "其他订单"), retryListener);
                    }
                } else {
                    LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.NetWorkError, footerRetryListener);
                }
                break;
            default:
                break;
        }
    }

    final void loadOrders(final long id) {
        // Dispatches on orderType, and the else branch covers every type other than 1 and 2. id is
        // final so the callbacks can still tell a first page (0) from a later one when they run.
        if (orderType == 1) {
            ShopApi.loadServiceOrders(getActivity(), id, new ShopApi.ListCallback<ServiceOrderEntity>() {
                @Override
                public void onSuccess(List<ServiceOrderEntity> list) {
                    swipeRefreshLayout.setRefreshing(false);
                    // A null list changes no data, but the code still goes on to showEmptyState.
                    if (list != null) {

                        // A page-0 result replaces the list, so refreshes and broadcast reloads
                        // don't append duplicates.
                        if (id == 0) {
                            serviceOrders.clear();
                        }
                        // The cursor becomes the orderid of the last order received; for example,
                        // a page ending in order 5081 makes the next loadMore request id 5081. An
                        // empty page keeps the old cursor and sets hasMore to false, which ends
                        // paging and shows TheEnd.
                        lastId = list.size() > 0 ? list.get(list.size() - 1).getOrderid() : id;
                        hasMore = list.size() > 0;
                        serviceOrders.addAll(list);
                        adapter.notifyDataSetChanged();
                        if (wrapperAdapter != null) {
                            wrapperAdapter.notifyDataSetChanged();
                        }
                        // With Normal the footer allows another scroll-triggered load, and with
                        // TheEnd loadMore stops requesting.
                        LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
                                hasMore ? LoadingFooter.FooterState.Normal : LoadingFooter.FooterState.TheEnd, null);
                    }

                    showEmptyState();
                }

                @Override
                public void onFail(String err) {
                    // Blocks further scroll loads until a footer retry or a page-0 reload
                    // succeeds.
                    hasMore = false;
                    handleLoadError(id);
                }
            });

        } else if (orderType == 2) {
            // Insurance orders come in one call with no cursor argument; id only decides whether
            // the list is cleared and which error path runs.
            ShopApi.loadInsOrders(getActivity(), new ShopApi.ListCallback<InsOrderEntity>() {
                @Override
                public void onSuccess(List<InsOrderEntity> list) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (list != null) {

                        if (id == 0) {
                            insOrders.clear();
                        }

                        insOrders.addAll(list);
                        // Only the inner adapter is notified, because insurance orders are shown
                        // without the footer wrapper.
                        adapter.notifyDataSetChanged();
                    }

                    showEmptyState();
                }

                @Override
                public void onFail(String err) {
                    hasMore = false;
                    handleLoadError(id);
                }
            });
        } else {
            // Follows the same flow as wash orders, using the other-order list and its oid cursor.
            ShopApi.loadOtherOrders(getActivity(), id, new ShopApi.ListCallback<OtherOrderEntity>() {
                @Override
                public void onSuccess(List<OtherOrderEntity> list) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (list != null) {
                        if (id == 0) {
                            otherOrders.clear();
                        }

                        // Other orders page by their oid, so the cursor passed back to
                        // loadOtherOrders is an oid.
                        lastId = list.size() > 0 ? list.get(list.size() - 1).getOid() : id;
                        hasMore = list.size() > 0;
                        otherOrders.addAll(list);
                        adapter.notifyDataSetChanged();
                        if (wrapperAdapter != null) {
                            wrapperAdapter.notifyDataSetChanged();
                        }
                        LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
                                hasMore ? LoadingFooter.FooterState.Normal : LoadingFooter.FooterState.TheEnd, null);
                    }

                    showEmptyState();
                }

                @Override
                public void onFail(String err) {
                    hasMore = false;
                    handleLoadError(id);
                }
            });
        }
    }

    /**
     * Row for other orders: bind fills the product, price and date views and opens the detail
     * screen on a tap.
     */
    static class OtherOrderViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        TextView productTitle;
        TextView originPrice;
        TextView savePrice;
        TextView paidPrice;
        TextView payDate;
        ImageView logo;
        Activity activity;

        public OtherOrderViewHolder(Activity activity, View itemView) {
            super(itemView);
            this.activity = activity;

            productName = (TextView) itemView.findViewById(R.id.tv_pay_name);
            productTitle = (TextView) itemView.findViewById(R.id.tv_pay_title);
            originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            savePrice = (TextView) itemView.findViewById(R.id.tv_save_price);
            paidPrice = (TextView) itemView.findViewById(R.id.tv_actually_paid_price);
            payDate = (TextView) itemView.findViewById(R.id.tv_pay_date);
            logo = (ImageView) itemView.findViewById(R.id.pay_top_iv);
        }

        /**
         * Runs on every rebind of a recycled row, so the text, the logo and the click listener are
         * all set again and replace the previous order's values.
         */
        public void bind(final OtherOrderEntity orderEntity) {
            productName.setText(orderEntity.getProdname());
            productTitle.setText(orderEntity.getProddesc());
            originPrice.setText(orderEntity.getOriginprice());
            savePrice.setText(orderEntity.getCouponprice());
            // Only the paid fee gets the ￥ prefix; the original and coupon prices are shown as the
            // entity returns them.
            paidPrice.setText(String.format("￥%s", orderEntity.getFee()));
            payDate.setText(StringUtils.formatDate(orderEntity.getPayedtime()));

            // An empty logo path sets the default image directly; otherwise Picasso loads the full
            // URL, with the same default image as placeholder and error fallback.
            if (!StringUtils.isEmpty(orderEntity.getProdlogo())) {
                Picasso.with(activity).load(ImageUrls.getFullUrl(orderEntity.getProdlogo()))
                        .placeholder(R.drawable.ic_default_shop).error(R.drawable.ic_default_shop).fit().into(logo);
            } else {
                logo.setImageResource(R.drawable.ic_default_shop);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserOtherOrderDetailActivity.showOtherOrderDetail(activity, orderEntity);
                }
            });
        }

    }

    /**
     * Row shared by wash and insurance orders; the two bind overloads fill the same views from
     * different fields and wire the button to different actions.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {

        public TextView shopName;
        public TextView statusText;
        public ImageView shopLogo;
        public TextView serviceName;
        public TextView serviceTime;
        public TextView payPrice;
        public TextView reviewButton;

        Activity activity;

        public OrderViewHolder(Activity activity, View itemView) {
            super(itemView);

            this.activity = activity;

            shopName = (TextView) itemView.findViewById(R.id.order_shop_name_tv);
            statusText = (TextView) itemView.findViewById(R.id.order_status_tv);
            shopLogo = (ImageView) itemView.findViewById(R.id.ord_iv);
            serviceName = (TextView) itemView.findViewById(R.id.order_service_name_tv);
            serviceTime = (TextView) itemView.findViewById(R.id.order_service_time_tv);
            payPrice = (TextView) itemView.findViewById(R.id.order_pay_tv);
            reviewButton = (TextView) itemView.findViewById(R.id.order_review_tv);
        }

        //洗车订单
        public void bind(final ServiceOrderEntity orderEntity) {
            //设置是否评论了
            if (orderEntity.getRatetime() == 0) {
                // A zero rating time marks an unrated order, so the button invites a review and
                // stays enabled; otherwise it is grayed out and disabled. Both branches set text,
                // background, color and enabled state, so a recycled row keeps nothing of the
                // previous order's look.
                reviewButton.setText("去评价");
                reviewButton.setEnabled(true);
                reviewButton.setBackgroundResource(R.drawable.btn_green_round_white_bg);
                reviewButton.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            } else {
                reviewButton.setText("已评价");
                reviewButton.setBackgroundResource(R.drawable.btn_gray_box_white_shape_bg);
                reviewButton.setTextColor(ContextCompat.getColor(activity, R.color.secondary_text_color));
                reviewButton.setEnabled(false);
            }

            // getShop() is used without a null check, so a wash order must carry a shop.
            shopName.setText(orderEntity.getShop().getName());
            statusText.setText(orderEntity.getStatusStr());
            if (!StringUtils.isEmpty(orderEntity.getShop().getPicsFirst())) {
                Picasso.with(activity).load(ImageUrls.getFullUrl(orderEntity.getShop().getPicsFirst()))
                        .placeholder(R.drawable.ic_default_shop).error(R.drawable.ic_default_shop).fit().into(shopLogo);
            } else {
                shopLogo.setImageResource(R.drawable.ic_default_shop);
            }
            serviceTime.setText(StringUtils.formatTime(orderEntity.getTxtime()));
            serviceName.setText(orderEntity.getServicename());
            // The fee goes through StringUtils.formatPrice before the literal ￥ prefix is added.
            payPrice.setText(String.format("￥ %s", StringUtils.formatPrice(orderEntity.getFee())));

            //评论
            reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewOrderRateActivity.rateOrderWash(activity, orderEntity);
                }
            });

            //项目点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewOrderDetailActivity.showOrderDetail(activity, orderEntity);
                }
            });
        }

        //保险订单
        public void bind(final InsOrderEntity orderEntity) {

            //设置按钮的action 及 状态
            if (orderEntity.getStatus() == 2) {
                //可以购买保险
                reviewButton.setText("买了");
                // Status 2 shows the buy button and every other status shows contact-service. Both
                // use the same click handler, rateOrderIns, so only the look of the button
                // differs.
                reviewButton.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                reviewButton.setBackgroundResource(R.drawable.insurance_order_buy_bg);
            } else {
                reviewButton.setText("联系客服");
                reviewButton.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                reviewButton.setBackgroundResource(R.drawable.btn_green_round_white_bg);
            }

            // The button is enabled for every status.
            reviewButton.setEnabled(true);

            if (!StringUtils.isEmpty(orderEntity.getInscomplogo())) {
                // Unlike the other logos, the insurer logo path is loaded as given, without
                // ImageUrls.getFullUrl and without fit().
                Picasso.with(activity).load(orderEntity.getInscomplogo()).placeholder(R.drawable.ic_default_shop)
                        .error(R.drawable.ic_default_shop).into(shopLogo);
            } else {
                shopLogo.setImageResource(R.drawable.ic_default_shop);
            }

            shopName.setText(orderEntity.getInscomp());
            statusText.setText(orderEntity.getStatusdesc());
            serviceName.setText(orderEntity.getServicename());
            serviceTime.setText(StringUtils.formatTime(orderEntity.getLstupdatetime()));
            // The price is formatted through the pay_price string resource, whereas wash rows use
            // a literal ￥ prefix.
            payPrice.setText(activity.getString(R.string.pay_price, StringUtils.formatPrice(orderEntity.getFee())));

            //按钮点击
            reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewOrderRateActivity.rateOrderIns(activity, orderEntity);
                }
            });

            //保险项目点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewOrderDetailActivity.showInsOrderDetail(activity, orderEntity);
                }
            });
        }

    }

    /**
     * Keeps no data of its own: it reads the fragment's orderType and lists, and the
     * notifyDataSetChanged calls from loadOrders and the refresh listener refresh it.
     */
    class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OrderAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is always orderType (see getItemViewType), so type 3 gets the other-order
            // layout and every other type gets the shared order layout.
            if (viewType == 3) {
                return new OtherOrderViewHolder(getActivity(),
                        getActivity().getLayoutInflater()
                                .inflate(R.layout.user_order_other_item, parent, false));
            }
            return new OrderViewHolder(getActivity(),
                    getActivity().getLayoutInflater().inflate(R.layout.user_new_order_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts match the holders created in onCreateViewHolder, because the view type and
            // this switch both come from orderType; an unknown type binds nothing.
            switch (orderType) {
                case 1:
                    //洗车
                    ((OrderViewHolder) holder).bind(serviceOrders.get(position));
                    break;
                case 2:
                    //保险
                    ((OrderViewHolder) holder).bind(insOrders.get(position));
                    break;
                case 3:
                    //其他
                    ((OtherOrderViewHolder) holder).bind(otherOrders.get(position));
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row in one fragment has the same type, so a list never mixes the two holders.
            return orderType;
        }

        @Override
        public int getItemCount() {
            return countOrders();
        }

        //统计当前类型请求回来的订单数
        private int countOrders() {
            // Returns 0 for an unknown orderType, so such a fragment shows an empty list.
            int allCount = 0;
            if (orderType == 1) {
                if (serviceOrders != null) {
                    allCount = serviceOrders.size();
                }
            } else if (orderType == 2) {
                if (insOrders != null) {
                    allCount = insOrders.size();
                }
            } else if (orderType == 3) {
                if (otherOrders != null) {
                    allCount = otherOrders.size();
                }
            }

            return allCount;
        }
    }

}
