/*
 * Shows one category of the user's coupons in a paged, pull-to-refresh list, with valid coupons
 * first and a collapsible section of expired or used ones below. Each page fetched by
 * requestCoupons passes through handleCouponResponse into validCoupons, the single list the
 * adapter renders. invalidCoupons keeps every invalid coupon so the section can be spliced in and
 * out. The fields page, hasNextPage, validCount and showInvalid are shared by the scroll listener,
 * the refresh paths, the broadcast receiver and the view holders, and the reset paths clear them
 * before requesting page 1 again. A failure shows a full error view on the first page or a retry
 * footer on later ones.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

import com.android.volley.VolleyError;
import com.lorlenor.o2o.android.api.Entry;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.XHttpHandler;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesCouponGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.widget.CircleImageView;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserCouponFragment extends BaseFragment {


    public static final String TAG = UserCouponFragment.class.getSimpleName();
    LoadingEmptyLayout loadingEmptyLayout;
    XSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;

    /**
     * Number of valid coupons; they occupy indices 0 to validCount-1 of validCoupons, and the
     * section header, when present, sits at index validCount.
     */
    int validCount;
    /**
     * Despite its name, this is the whole rendered list: valid coupons, then a header entry with
     * view type 0, then the invalid coupons while the section is expanded.
     */
    ArrayList<CouponEntity> validCoupons = new ArrayList<>();
    /**
     * Every invalid coupon received since the last reset, kept whether or not the section is
     * expanded so it can be added or removed in one step.
     */
    ArrayList<CouponEntity> invalidCoupons = new ArrayList<>();
    /**
     * After each response this holds the server's next page number, where 0 means no further
     * pages.
     */
    int page = 1;//请求第几页
    boolean hasNextPage = true;
    /**
     * Whether a failed first-page request may replace the list with the full error view; scrolling
     * clears it and pull-to-refresh sets it again.
     */
    boolean showErrorState = true;
    /**
     * Category sent with each request and compared with the response type; values 1 to 4 select
     * the empty-state message.
     */
    int couponType = 1;
    /**
     * True while the invalid section is expanded; new invalid coupons are then also appended to
     * the rendered list, and scroll paging is skipped.
     */
    boolean showInvalid = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without this key give
            // type 0 rather than the default 1.
            couponType = bundle.getInt(TAG);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets all list state so a recreated view starts from page 1 with an empty list.
        page = 1;
        validCoupons.clear();
        invalidCoupons.clear();
        validCount = 0;
        showInvalid = false;
        requestCoupons(page);
        // onActivityCreated can run again for the same instance, and this check keeps registration
        // to a single receiver.
        if (receiver == null) {
            registerBroadcast();
        }
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_COUPON_REFRESH");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A refresh broadcast drops everything loaded and reloads page 1, notifying the
                // adapter of the cleared list before the request is sent.
                page = 1;
                validCoupons.clear();
                invalidCoupons.clear();
                validCount = 0;
                adapter.notifyDataSetChanged();
                requestCoupons(page);
            }

        };

        // LocalBroadcastManager delivers only broadcasts sent within this app's process; onDestroy
        // unregisters the receiver.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    /*
     * 销毁 BroadcastReceiver
     */
    @Override
    public void onDestroy() {
        // The manager is set only once registerBroadcast has run.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_wash_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingEmptyLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        // Loading stays visible until updateEmptyView shows content or an empty message, or
        // onLoadFailed shows the error view.
        loadingEmptyLayout.showLoading();
        refreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new XSwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging, collapses the invalid section and re-enables the
                // full error view for a failing first page.
                page = 1;
                showErrorState = true;
                validCoupons.clear();
                invalidCoupons.clear();
                validCount = 0;
                showInvalid = false;
                adapter.notifyDataSetChanged();
                // Resetting the footer here clears a TheEnd or NetWorkError state left by the
                // previous load.
                LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Normal, null);
                requestCoupons(page);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The coupon adapter is wrapped so a loading footer can sit under the list;
        // LoadingFooterUtil reaches that footer through recyclerView.
        adapter = new HeaderFooterAdapter(new CouponAdapter());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While expanded, the list ends in invalid coupons, so reaching the bottom does
                // not load another page.
                if (showInvalid) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Once the user has scrolled, a failing first-page request no longer replaces the
                // visible list with the error view.
                showErrorState = false;
                Logger.debug(TAG, "total:" + totalItemCount + "  last:" + lastVisibleItemPosition);

                // Fires when the last item counted by the layout manager is visible; e.g. with 12
                // items and last visible position 11, updateFooter runs with the current page
                // field.
                if (lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0) {
                    updateFooter(hasNextPage, page);
                }
            }
        });
    }


    /**
     * True when validCoupons holds entries past the valid coupons, that is the section header and
     * any expanded invalid coupons.
     */
    final boolean hasMoreCoupons() {
        return validCount < validCoupons.size();
    }

    private void updateFooter(boolean hasMore, int page) {
        LoadingFooter.FooterState state = LoadingFooterUtil.getFooterState(recyclerView);
        // Returning while a load is in progress stops repeated scroll events from sending the same
        // page request again.
        if (state == LoadingFooter.FooterState.Loading) {
            return;
        }
        Logger.debug("load more", "page-->" + page);
        if (hasMore) {
            // hasMore and page come from the last response; when it reported a next page of 1,
            // nothing is requested here.
            if (page == 1) {
                // do nothing
            } else {
                LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Loading, null);
                requestCoupons(this.page);
            }
        } else {
            // hasMore is false when the last response reported next page 0, so the footer shows
            // the end of the list.
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
        }
    }

    /**
     * Example: a first page with valid A, B and invalid X gives [A, B, header] with validCount 2;
     * a second page with valid C inserts it at index 2, giving [A, B, C, header] and validCount 3.
     */
    private void handleCouponResponse(UserResourcesCouponGetRsp userResourcesCouponGetRsp) {

        for (CouponEntity coupon : userResourcesCouponGetRsp.getCoupons()) {
            // View type 1 makes the adapter bind a ValidCouponHolder, which also renders invalid
            // coupons in gray.
            coupon.setViewType(1);
            if (coupon.getValid() == 1) {
                // Inserting at validCount rather than appending keeps later valid coupons above
                // the header and the invalid section.
                validCoupons.add(validCount, coupon);
                validCount++;
            } else {
                // When expanded, the invalid coupon also appears at the end of the list; when
                // collapsed it is only stored for the next toggle.
                if (showInvalid) {
                    validCoupons.add(coupon);
                }
                invalidCoupons.add(coupon);
            }
        }
        if (invalidCoupons.size() > 0) {//如果有已失效的，就添加一个
            // A size equal to validCount means nothing follows the valid coupons, so no header
            // exists yet; this keeps later pages from adding a second header.
            if (validCoupons.size() == validCount) {//如果优惠券全部是有效的，就添加一行“已失效优惠券”
                final CouponEntity coupon = new CouponEntity();
                // The header starts with type 0, the collapsed state that InvalidCouponHolder
                // reads to pick its arrow.
                coupon.setViewType(0);
                coupon.setType(0);
                validCoupons.add(validCount, coupon);//插入到有效优惠券逻辑末尾
            }

        }
        adapter.notifyDataSetChanged();
    }

    private void requestCoupons(final int page) {
        // The parameter page, not the field, decides whether this was a first-page load, since
        // onSuccess overwrites the field with the next page before checking.
        InsuranceApi.getCoupons(getActivity(), couponType, page, new XHttpHandler<UserResourcesCouponGetRsp>(getActivity(), true, false) {

            @Override
            public void onSuccess(Entry<BaseRsp, UserResourcesCouponGetRsp> entry) {
                UserResourcesCouponGetRsp rsp = entry.getResult();
                // The server's next page becomes the page for the next scroll load and for both
                // retry listeners.
                UserCouponFragment.this.page = rsp.getNextpage();
                hasNextPage = UserCouponFragment.this.page != 0;
                refreshLayout.setRefreshing(false);
                if (page == 1) {
                    handleCouponResponse(rsp);
                    // A first page of fewer than 10 coupons is treated as the whole list, so the
                    // footer shows the end at once.
                    if (rsp.getCoupons().size() < 10) {
                        LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
                    }
                } else {
                    LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Normal, null);
                    // The count before this page is saved because handleCouponResponse advances
                    // it; new valid coupons are inserted starting at that old index.
                    int validCount = UserCouponFragment.this.validCount;
                    handleCouponResponse(rsp);
                    adapter.notifyItemRangeInserted(validCount, rsp.getCoupons().size());

                    // An empty later page ends paging in the footer even if a next page was
                    // reported.
                    if (rsp.getCoupons().size() > 0) {
                        LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Normal, null);
                    } else {
                        LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
                    }
                }

                // The response type is passed so updateEmptyView ignores a result that does not
                // belong to this fragment's category.
                updateEmptyView("\u52A0\u8F7D\u6210\u529F" + entry.getResult().getCoupons().size() + "\u4E2A\u4F18\u60E0\u5238", entry.getResult().getType());
            }

            @Override
            public void onFailure(BaseRsp bean, VolleyError errorResp) {
                onLoadFailed(page);
            }
        });


    }

    final void onLoadFailed(int page) {
        refreshLayout.setRefreshing(false);
        // A page 1 failure affects the whole screen; later pages only change the footer, keeping
        // loaded coupons visible.
        if (page == 1) {
            String error = "\u83B7\u53D6\u4F18\u60E0\u5238\u5931\u8D25\\n\u89E6\u6478\u5C4F\u5E55\u91CD\u65B0\u52A0\u8F7D";
            // getString needs the fragment attached to an activity, so the literal assigned above
            // is kept otherwise.
            if (isAdded()) {
                error = getString(R.string.network_server_failed_unavailable, "优惠券");
            }
            if (showErrorState) {
                loadingEmptyLayout.showError(error, retryListener);
            }
        } else {
            // The footer retry re-requests the page field, which stays unchanged because no
            // response arrived.
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.NetWorkError, netErrorRetryListener);
        }
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestCoupons(page);
        }
    };

    // 回调方法点击重试
    private View.OnClickListener netErrorRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestCoupons(page);
        }
    };

    private synchronized void updateEmptyView(String tips, int type) {
        Logger.debug("updateEmptyView", "   updateEmptyView   : " + tips + " type:" + type);
        // Stops a response for another category from changing this fragment's loading view.
        if (couponType != type) {
            return;
        }
        // Any entry counts as content, including the invalid-section header on its own.
        if (validCoupons != null && validCoupons.size() != 0) {
            loadingEmptyLayout.showContent();
        } else {
            // Each of the four categories has its own empty message; any other type leaves the
            // view as it is.
            if (couponType == 1) {
                loadingEmptyLayout.showEmpty("暂无洗车优惠券");
            } else if (couponType == 2) {
                loadingEmptyLayout.showEmpty("暂无保险优惠券");
            } else if (couponType == 3) {
                loadingEmptyLayout.showEmpty("暂无其它优惠券");
            } else if (couponType == 4) {
                loadingEmptyLayout.showEmpty("暂无加油优惠券");
            }

        }
    }

    /**
     * Binds one coupon row, used for valid and invalid coupons alike, which differ in badge, logo
     * placeholder, background and enabled state.
     */
    class ValidCouponHolder extends CouponViewHolder {
        // 名称
        private TextView nameView;
        // 描述
        private TextView descView;
        // 有效期
        private TextView validView;
        // 标志
        private CircleImageView logoView;
        // 是否使用标志
        private ImageView usedView;
        private View containerView;

        public ValidCouponHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.coupon_name_tv);
            descView = (TextView) itemView.findViewById(R.id.coupon_des_tv);
            validView = (TextView) itemView.findViewById(R.id.coupon_valid_tv);
            logoView = (CircleImageView) itemView.findViewById(R.id.coupon_logo_img);
            usedView = (ImageView) itemView.findViewById(R.id.coupon_used_img);
            containerView = itemView.findViewById(R.id.coupon_ll);
        }

        @Override
        public void bind(final CouponEntity coupon) {
            // Invalid coupons show a badge, chosen by the used flag between the used and expired
            // images.
            if (coupon.getValid() == 1) {
                usedView.setVisibility(View.INVISIBLE);
            } else {
                usedView.setVisibility(View.VISIBLE);
                if (coupon.getUsed() == 1) {
                    // 已使用
                    usedView.setBackgroundResource(R.drawable.coupon_used_ic);
                } else {
                    // 已过期
                    usedView.setBackgroundResource(R.drawable.coupon_valid_ic);
                }
            }

            nameView.setText(coupon.getName());
            descView.setText(coupon.getSubname());
            String validStr = getString(R.string.pay_coupons_validity, StringUtils.formatDate(coupon.getValidsince()), StringUtils.formatDate(coupon.getValidthrough()));
            validView.setText(validStr);
            int defaultImg;
            if (coupon.getValid() == 1) {
                defaultImg = R.drawable.ic_coupon_default_logo;
            } else {
                defaultImg = R.drawable.ic_coupon_defult_logo_gray;
            }
            // With a logo URL, Picasso loads it scaled to the view, showing the normal or gray
            // default while loading and on error; without one the default is set directly.
            if (!StringUtils.isEmpty(coupon.getLogo())) {
                Picasso.with(getActivity()).load(coupon.getLogo()).placeholder(defaultImg).error(defaultImg).fit().into(logoView);
            } else {
                logoView.setImageResource(defaultImg);
            }

            containerView.setBackgroundResource(coupon.getValid() == 1 ? R.drawable.coupon_green_bg : R.drawable.coupon_gray_bg);

            // Only valid coupons leave the row enabled.
            itemView.setEnabled(coupon.getValid() == 1);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
        }

    }


    /**
     * Binds the header row between valid and invalid coupons; its entity's type records collapsed
     * (0) or expanded (1).
     */
    class InvalidCouponHolder extends CouponViewHolder {

        TextView invalidLabel;

        public InvalidCouponHolder(View itemView) {
            super(itemView);
            invalidLabel = (TextView) itemView.findViewById(R.id.invalid_coupon);
        }

        @Override
        public void bind(CouponEntity coupon) {
            super.bind(coupon);
            invalidLabel.setText("下列优惠券已失效");
            invalidLabel.setCompoundDrawablePadding(10);
            if (coupon.getType() == 0) {// 0 表示已失效优惠券处于收起状态
                invalidLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_coupon_down, 0);
                // Binding the collapsed header also resets the footer to its normal state.
                LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Normal, null);
            } else {
                invalidLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_coupon_up, 0);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showInvalid is flipped first because toggleInvalidCoupons reads it to choose
                    // add or remove; the header's type is then updated and rebound to swap the
                    // arrow.
                    showInvalid = !showInvalid;
                    CouponEntity header = toggleInvalidCoupons();
                    header.setType(showInvalid ? 1 : 0);
                    adapter.notifyItemChanged(getAdapterPosition());
                }
            });
        }

        /**
         * Adds or removes the stored invalid coupons just after the header and returns the entity
         * at this holder's position. Example: with validCount 3 and 2 invalid coupons, expanding
         * notifies an insert of 2 items at position 4.
         */
        final CouponEntity toggleInvalidCoupons() {

            if (invalidCoupons != null) {
                if (showInvalid) {
                    validCoupons.addAll(invalidCoupons);
                    // The range starts one past validCount because the header occupies index
                    // validCount.
                    adapter.notifyItemRangeInserted(validCount + 1, invalidCoupons.size());
                    if (invalidCoupons.size() > 0) {
                        // Scrolls to the first invalid coupon, just below the header.
                        recyclerView.smoothScrollToPosition(getAdapterPosition() + 1);
                    }
                } else {
                    // removeAll drops every entry equal to a stored invalid coupon, leaving the
                    // valid coupons and the header.
                    validCoupons.removeAll(invalidCoupons);
                    adapter.notifyItemRangeRemoved(validCount + 1, invalidCoupons.size());
                }
            }
            // Changes happen only after the header, so its position is unchanged and this returns
            // the header itself.
            return validCoupons.get(getAdapterPosition());
        }

    }

    /**
     * Common base that lets the adapter bind any row through bind; the base bind does nothing.
     */
    private class CouponViewHolder extends RecyclerView.ViewHolder {


        public CouponViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(CouponEntity coupon) {

        }
    }

    private class CouponAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is the invalid-section header; any other type gets a coupon row.
            if (viewType == 0) {
                return new InvalidCouponHolder(getActivity().getLayoutInflater().inflate(R.layout.coupon_invalid_item, parent, false));
            }
            return new ValidCouponHolder(getActivity().getLayoutInflater().inflate(R.layout.coupon_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions index straight into validCoupons, which is the entire rendered list.
            if (holder instanceof CouponViewHolder) {
                ((CouponViewHolder) holder).bind(validCoupons.get(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The type stored on the entity, 0 for the header and 1 for coupons, decides which
            // holder is created.
            CouponEntity couponEntity = validCoupons.get(position);
            return couponEntity.getViewType();
        }

        @Override
        public int getItemCount() {
            return validCoupons == null ? 0 : validCoupons.size();
        }
    }
}
