/*
 * Shows a paged, pull-to-refresh list of nearby shops for one tab, fetched through ShopApi around
 * the home location stored in PrefsManager. onCreate reads the tab from the arguments,
 * onViewCreated wires the views and adapters, and onActivityCreated requests page 1. The shared
 * shopResponse backs both the adapter rows and the call and navigate actions, which look a shop up
 * by its row index. Request, refresh, scroll, retry and map callbacks are separate listener
 * classes that are handed this fragment. Their results are reported back through members such as
 * onLoadError, updateEmptyState and navigateToShop.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.entity.ServiceEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.MapUtils;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.ui.widget.DividerDecoration;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class BusinessWashFragment extends BaseFragment {

    /**
     * Bound in onViewCreated. They are null before that, so loads must not report back before the
     * view exists.
     */
    RecyclerView recyclerView;
    XSwipeRefreshLayout refreshLayout;
    LoadingEmptyLayout loadingLayout;

    /**
     * Current list of shops shown by ShopAdapter. While it is null the adapter reports zero rows
     * and callShop and navigateToShop do nothing.
     */
    ShopGetByNameRsp shopResponse;

    /**
     * Wraps adapter so a loading footer can be added. Positions seen by view holders are offset by
     * its header count, which getRealPosition removes.
     */
    HeaderFooterAdapter wrapperAdapter;
    /**
     * Created at most once, because of the null check in onViewCreated, so it outlives view
     * re-creation.
     */
    private ShopAdapter adapter;
    /**
     * Page to request next. loadMore returns without requesting while this is 1, so paging only
     * happens once it holds a later page number.
     */
    int page = 1;
    /**
     * When false, loadMore shows the TheEnd footer instead of sending a request.
     */
    boolean hasMoreData = true;
    String emptyText = "";
    /**
     * Set by navigateToShop and read by openBaiduMap and the Gaode call. If the row index is out
     * of range they keep the values of the previous navigation.
     */
    double shopLatitude, shopLongitude, userLatitude, userLongitude;
    /**
     * Controls whether a failed first page replaces the list with the full-screen error and retry.
     */
    boolean showErrorOnFirstPage = true;
    /**
     * Sent with every shop request. bind also reads it: tab 1 shows the second service differently
     * from other tabs.
     */
    private int tabPosition = 0;

    /**
     * Used by the full-screen error after a failed first page.
     */
    private View.OnClickListener retryListener = new ShopRetryClickListener(this);

    /**
     * Used by the footer after a later page fails.
     */
    private View.OnClickListener netErrorRetryListener = new ShopFooterRetryClickListener(this);

    /**
     * Stores the tab under "wash_tab_position" for onCreate to read. Create the fragment this way,
     * because getArguments() returns null otherwise and onCreate would throw.
     */
    public static BusinessWashFragment newInstance(int tabPosition) {
        BusinessWashFragment fragment = new BusinessWashFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("wash_tab_position", tabPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabPosition = getArguments().getInt("wash_tab_position");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated runs before this, so loadingLayout, refreshLayout and recyclerView already
        // exist when the first page's result comes back.
        loadShops(1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_wash_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        // The loading view stays up until a result switches it to content, empty or error.
        loadingLayout.showLoading();

        refreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new ShopRefreshListener(this));

        if (adapter == null) {
            adapter = new ShopAdapter(getActivity());
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration());
        // The wrapper, not adapter itself, is the RecyclerView's adapter, so footer states set
        // through LoadingFooterUtil appear under the rows.
        wrapperAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addOnScrollListener(new ShopScrollListener(this));
    }

    /**
     * Returns early while the footer already shows Loading, so repeated scroll events cannot send
     * duplicate requests for the same page.
     */
    final void loadMore() {
        LoadingFooter.FooterState state = LoadingFooterUtil.getFooterState(recyclerView);
        if (state == LoadingFooter.FooterState.Loading) {
            return;
        }

        if (hasMoreData) {
            // Page 1 is owned by the initial load and refresh, so it is never requested from here.
            if (page == 1)
                return;
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
                    LoadingFooter.FooterState.Loading, null);
            loadShops(page);
        } else {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
                    LoadingFooter.FooterState.TheEnd, null);
        }
    }

    /**
     * Longitude is passed before latitude, read from the same two preference keys that bind and
     * navigateToShop use. The callback is given the page number so its results can be tied to that
     * request.
     */
    final void loadShops(final int page) {
        ShopApi.getNearbyShops(getActivity(), PrefsManager.getInstance().getDouble("home_loc_longitude"),
                PrefsManager.getInstance().getDouble("home_loc_latidue"), page, 1, tabPosition, new ShopsLoadCallback(this,page));
    }

    /**
     * Always stops the refresh spinner. A first-page failure uses the full-screen error (only if
     * showErrorOnFirstPage is set), while a later page keeps the loaded rows and shows a
     * NetWorkError footer with its own retry.
     */
    final void onLoadError(int page) {
        refreshLayout.setRefreshing(false);
        if (page == 1) {
            if (showErrorOnFirstPage) {
                loadingLayout
                        .showError(getString(R.string.network_server_failed_unavailable,
                                "商户"), retryListener);
            }
        } else {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10,
                    LoadingFooter.FooterState.NetWorkError, netErrorRetryListener);
        }
    }

    /**
     * Rows come straight from shopResponse.getShops(). The two icons are built once here and
     * shared by every row rather than created per bind.
     */
    class ShopAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private Drawable callIcon, navIcon;

        public ShopAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            navIcon = new IconicsDrawable(context).icon(XMDDIcon.Icon.xmd_insured_navigate)
                    .color(ContextCompat.getColor(context, R.color.colorPrimary))
                    .sizeDp(16);
            callIcon = new IconicsDrawable(context).icon(XMDDIcon.Icon.xmd_insured_call)
                    .color(ContextCompat.getColor(context, R.color.colorPrimary))
                    .sizeDp(16);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            return new ShopViewHolder(inflater.inflate(
                    R.layout.wash_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     final int position) {
            ShopViewHolder vh = (ShopViewHolder) holder;
            // This position belongs to the inner adapter, so it already indexes the shop list
            // without any header offset.
            vh.bind(shopResponse.getShops().get(position), navIcon, callIcon);
        }

        @Override
        public int getItemCount() {
            return shopResponse == null ? 0 : shopResponse.getShops().size();
        }

    }

    class ShopViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public RelativeLayout topLayout;
        public LinearLayout navLayout, callLayout;
        private LinearLayout topLayout2;
        public ImageView shopImage, navImage, callImage;
        private ImageView suspendImage;
        public TextView tag1View, tag2View, rankView, addressView, bankTagView,
                bankPointsView, distanceView, nameView, priceView,
                oldPriceView, statusView, numberView, serviceNameView, jxPriceView, jxOldPriceView, jxNameView;
        public View jxTopView, jxPriceTagView;
        private View oldPriceLine, jxOldPriceLine;
        public RatingBar ratingBar;

        public ShopViewHolder(View itemView) {
            super(itemView);
            topLayout = (RelativeLayout) itemView
                    .findViewById(R.id.business_detail_top_1);
            navLayout = (LinearLayout) itemView.findViewById(R.id.wash_nav_ll);
            callLayout = (LinearLayout) itemView.findViewById(R.id.wash_call_ll);
            shopImage = (ImageView) itemView.findViewById(R.id.bdt_iv);
            tag1View = (TextView) itemView.findViewById(R.id.bdt_tag_1_tv);
            tag2View = (TextView) itemView.findViewById(R.id.bdt_tag_2_tv);
            ratingBar = (RatingBar) itemView.findViewById(R.id.bdp_rank_rb);
            rankView = (TextView) itemView.findViewById(R.id.bdp_rank_tv);
            addressView = (TextView) itemView.findViewById(R.id.wash_address_tv);
            distanceView = (TextView) itemView.findViewById(R.id.bdt_dis_tv);
            nameView = (TextView) itemView.findViewById(R.id.bdt_name_tv);
            serviceNameView = (TextView) itemView.findViewById(R.id.item_name);
            bankTagView = (TextView) itemView.findViewById(R.id.item_rate_bank_tag);
            bankPointsView = (TextView) itemView.findViewById(R.id.item_bank_points);
            // 原价
            oldPriceView = (TextView) itemView.findViewById(R.id.item_service_old_price);
            // OR-ing in the strike-through flag keeps the paint's existing flags, such as
            // anti-aliasing.
            oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            oldPriceLine = itemView.findViewById(R.id.item_service_old_price_view);
            // 现价
            priceView = (TextView) itemView.findViewById(R.id.item_service_price);

            statusView = (TextView) itemView.findViewById(R.id.bdp_rank_status);
            numberView = (TextView) itemView.findViewById(R.id.bdp_number_tv);
            navImage = (ImageView) itemView.findViewById(R.id.wash_nav_img);
            callImage = (ImageView) itemView.findViewById(R.id.wash_call_img);
            suspendImage = (ImageView) itemView.findViewById(R.id.bdt_suspend_business_iv);

            topLayout2 = (LinearLayout) itemView.findViewById(R.id.business_detail_top_2);

            // Hidden once at construction, and nothing in bind shows them again.
            tag2View.setVisibility(View.GONE);
            bankTagView.setVisibility(View.GONE);
            bankPointsView.setVisibility(View.GONE);

            jxNameView = (TextView) itemView.findViewById(R.id.item_jx_name);
            jxPriceView = (TextView) itemView.findViewById(R.id.item_jx_service_price);
            // 原价
            jxOldPriceView = (TextView) itemView.findViewById(R.id.item_jx_service_old_price);
            jxOldPriceView.getPaint().setFlags(jxOldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            jxOldPriceLine = itemView.findViewById(R.id.item_jx_service_old_price_view);

            jxPriceTagView = itemView.findViewById(R.id.item_wash_jx_sp);
            jxTopView = itemView.findViewById(R.id.business_detail_top_jx);
        }

        /**
         * Holders are recycled, so every visibility and text bind depends on is set again for each
         * shop. Otherwise a previous shop's old price or second-service block would still show.
         */
        public void bind(final ShopEntity shop, Drawable navIcon,
                         Drawable callIcon) {
            navLayout.setOnClickListener(this);
            callLayout.setOnClickListener(this);

            itemView.setOnClickListener(new ShopItemClickListener(this, shop));

            navImage.setImageDrawable(navIcon);
            callImage.setImageDrawable(callIcon);
            // An empty first picture shows the default image directly. A failing URL shows the
            // same image through Picasso's error().
            if (!StringUtils.isEmpty(shop.getPicsFirst())) {
                Picasso.with(getActivity())
                        .load(ImageUrls.toThumbnailUrl(shop.getPicsFirst()))
                        .placeholder(R.drawable.ic_default_shop)
                        .error(R.drawable.ic_default_shop)
                        .fit()
                        .into(shopImage);
            } else {
                shopImage.setImageResource(R.drawable.ic_default_shop);
            }
            nameView.setText(shop.getName());
            ratingBar.setRating(shop.getRate());
            float fRate = shop.getRate();
            // new BigDecimal(float) keeps the float's exact binary value, so 4.25f becomes 4.3,
            // but 4.35f (stored just under 4.35) becomes 4.3 rather than 4.4.
            BigDecimal bigRate = new BigDecimal(fRate);
            float fRated = bigRate.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            rankView.setText(String.format("%s分", fRated));
            addressView.setText(shop.getAddress());
            // Shop coordinates first and home coordinates second, each given as latitude then
            // longitude.
            distanceView.setText(StringUtils.GPS_KM(shop.getLatitude(), shop.getLongitude(),
                    PrefsManager.getInstance().getDouble("home_loc_latidue"),
                    PrefsManager.getInstance().getDouble("home_loc_longitude")));


            // Reset before the service checks so that only the branches below can make these
            // visible for this shop.
            jxTopView.setVisibility(View.GONE);
            jxPriceTagView.setVisibility(View.GONE);
            oldPriceLine.setVisibility(View.GONE);
            jxOldPriceLine.setVisibility(View.GONE);

            if (shop.getServices() != null && shop.getServices().size() > 0) {
                // The first service fills the main price block. Its struck-through old price is
                // shown only for category 2 when origprice is below oldoriginprice, for example
                // origprice 30 and oldoriginprice 45.
                if (shop.getServices().size() > 0) {
                    topLayout2.setVisibility(View.VISIBLE);
                    serviceNameView.setText(shop.getServices().get(0).getName());
                    priceView.setText(getString(R.string.pay_price, StringUtils.formatPrice(shop.getServices().get(0).getContractprice())));
                    if (shop.getServices().get(0).getCategory() == 2) {
                        if (shop.getServices().get(0).getOrigprice() < shop.getServices().get(0).getOldoriginprice()) {
                            oldPriceLine.setVisibility(View.VISIBLE);
                            oldPriceView.setText(getString(R.string.pay_price, StringUtils.formatPrice(shop.getServices().get(0).getOldoriginprice())));
                        } else {
                            oldPriceLine.setVisibility(View.GONE);
                        }
                    }
                }

                // On tab 1 the second service's texts are filled but jxTopView stays hidden from
                // the reset above. Other tabs swap the main block for the second-service block
                // with its own old-price rule.
                if (shop.getServices().size() > 1) {
                    jxNameView.setText(shop.getServices().get(1).getName());
                    jxPriceView.setText(getString(R.string.pay_price, StringUtils.formatPrice(shop.getServices().get(1).getContractprice())));
                    if (tabPosition == 1) {
                        topLayout2.setVisibility(View.VISIBLE);
                    } else {
                        topLayout2.setVisibility(View.GONE);
                        jxTopView.setVisibility(View.VISIBLE);
                        if (shop.getServices().get(1).getOrigprice() < shop.getServices().get(1).getOldoriginprice()) {
                            jxOldPriceLine.setVisibility(View.VISIBLE);
                            jxOldPriceView.setText(getString(R.string.pay_price, StringUtils.formatPrice(shop.getServices().get(1).getOldoriginprice())));
                        } else {
                            jxOldPriceLine.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // With no services, the block is hidden and its texts are cleared, so recycled
                // rows do not show stale prices.
                topLayout2.setVisibility(View.GONE);
                serviceNameView.setText("");
                oldPriceView.setText("");
                priceView.setText("");
            }

            // A value of 0 shows the open or resting badge, chosen by the opening and closing
            // hours. Any other value hides the badge and shows the suspended image.
            if (shop.getIsvacation() == 0) {
                // 不是暂停营业
                suspendImage.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.VISIBLE);
                if (StringUtils.isOpen(shop.getOpenhour(), shop.getClosehour())) {
                    statusView.setText("营业中");
                    statusView
                            .setBackgroundResource(R.drawable.business_sales_operate_bg);
                } else {
                    statusView.setText("已休息");
                    statusView
                            .setBackgroundResource(R.drawable.business_sales_rest_bg);
                }

            } else {
                statusView.setVisibility(View.GONE);
                suspendImage.setVisibility(View.VISIBLE);
            }
            int ratenumber = shop.getRatenumber();
            // Zero ratings show placeholder text instead of "0".
            if (ratenumber == 0) {
                numberView.setText("暂无");
            } else {
                numberView.setText(String.format("%d", ratenumber));
            }
        }

        // adapter position minus the wrapper's header count
        public int getRealPosition() {
            int position = this.getAdapterPosition();
            // NO_POSITION is passed through unchanged, so callers can still detect it. Otherwise,
            // with one header, adapter position 3 maps to shop index 2.
            if (position != RecyclerView.NO_POSITION)
                position -= wrapperAdapter.getHeaderCount();
            return position;
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed or is not yet laid out has no position, so its clicks
            // are ignored.
            if (getRealPosition() == RecyclerView.NO_POSITION)
                return;
            switch (v.getId()) {
                case R.id.wash_nav_ll:
                    MobclickAgent.onEvent(getActivity(), "rp201-4");
                    showMapChooser(getRealPosition());
                    break;
                case R.id.wash_call_ll:
                    MobclickAgent.onEvent(getActivity(), "rp201-5");
                    callShop(getRealPosition());
                    break;
            }
        }
    }

    /**
     * The size check stops a stale row index from reading past the current list after a reload.
     */
    private void callShop(int position) {
        if (shopResponse != null && shopResponse.getShops() != null
                && shopResponse.getShops().size() > position) {
            Navigator.showCallDialog(getActivity(), "商户电话",
                    shopResponse.getShops().get(position).getPhone());
        }
    }

    /**
     * An empty or missing list shows the "no nearby shops" message. Anything else reveals the
     * list.
     */
    final void updateEmptyState() {
        if (shopResponse == null || shopResponse.getShops() == null
                || shopResponse.getShops().size() == 0)
            loadingLayout.showEmpty("附近暂无商户");
        else {
            loadingLayout.showContent();
        }
    }

    private void showMapChooser(int position) {
        String[] allMapName;
        // The code maps 0 to offering both map apps, 1 to Baidu only and 2 to Gaode only. Any
        // other value shows a toast and opens no dialog.
        switch (MapUtils.getInstalledMaps(getActivity())) {
            case 0:
                allMapName = new String[]{"百度地图", "高德地图"};
                break;
            case 1:
                allMapName = new String[]{"百度地图"};
                break;
            case 2:
                allMapName = new String[]{"高德地图"};
                break;
            default:
                ToastUtils.show("请安装高德地图或百度地图后再使用");
                return;
        }
        // The listener gets the same names array and the row index, so a tapped item can be turned
        // back into a map name for navigateToShop.
        new AlertDialog.Builder(getActivity()).setItems(allMapName, new MapChooserClickListener(this, allMapName, position)).show();
    }

    /**
     * Coordinates are refreshed only for an in-range index; otherwise the earlier values are used.
     * endsWith on the literal matches a name from the chooser array exactly.
     */
    void navigateToShop(String mapName, int position) {
        if (shopResponse != null && shopResponse.getShops() != null
                && shopResponse.getShops().size() > position) {
            shopLongitude = shopResponse.getShops().get(position).getLongitude();
            shopLatitude = shopResponse.getShops().get(position).getLatitude();
            userLongitude = PrefsManager.getInstance().getDouble("home_loc_longitude");
            userLatitude = PrefsManager.getInstance().getDouble("home_loc_latidue");
        }
        if ("百度地图".endsWith(mapName)) {
            openBaiduMap();
        } else if ("高德地图".endsWith(mapName)) {
            MapUtils.openGaodeMap(getActivity(), shopLatitude, shopLongitude);
        }
    }

    /**
     * Unlike Gaode, Baidu navigation goes through a ShopApi request with both user and shop
     * coordinates. A loading dialog is shown first while that request is outstanding.
     */
    private void openBaiduMap() {
        showLoadingDialog();
        ShopApi.requestBaiduNavigation(userLatitude, userLongitude, shopLatitude, shopLongitude, new BaiduNavigationListener(this), new BaiduNavigationErrorListener(this));
    }


}
