/*
 * Shows a paged list of nearby shops of one kind, chosen by an integer type from the launching
 * intent or from saved state, and lets the user call a shop or start navigation to it. onCreate
 * reads the type, builds the icons, the top bar and the list, then requests page 1. Each
 * successful response either replaces or extends the shared shopRsp, advances the page counter and
 * sets hasMore, and scrolling near the end calls loadMore for the next page. ShopAdapter reads
 * shopRsp through the activity and hands each entry, with the type and the icon map, to
 * ShopViewHolder, whose clicks open a phone-number dialog or a choice of map app. A failure on
 * page 1 shows an error with a retry in the loading layout, while a later failure shows a retry in
 * the list footer.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenor.o2o.android.api.RspHandler;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.ExtShopEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.ExtShopRsp;
import com.lorlenor.o2o.android.httprsp.MapRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.MapUtils;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.DividerDecoration;
import com.lorlenor.o2o.android.ui.widget.DividerView;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyServeActivity extends BaseActivity {

    public static final String TAG = NearbyServeActivity.class.getSimpleName();

    RecyclerView recyclerView;

    private ShopAdapter adapter;

    LoadingEmptyLayout loadingLayout;

    HeaderFooterAdapter wrapperAdapter;

    /**
     * Icons built once in initIcons and shared by every row, keyed by names such as "car_icon" and
     * "map_icon". initTopBar and bindShop read them, so initIcons must run first.
     */
    private Map<String, Drawable> iconDrawables = new HashMap<>();

    /**
     * Shop kind sent to the server and used to pick titles and messages. 1 selects the parking
     * texts and hides the phone and call views in rows, 3 selects the gas-station texts, and any
     * other value falls to the 4S-shop messages. Only 2 also gets a 4S title.
     */
    int intentType;

    /**
     * Holds all shops loaded so far: page 1 replaces it and later pages append to its list. It is
     * null until the first success, and the adapter and refreshEmptyState treat null as empty.
     */
    ExtShopRsp shopRsp;

    /**
     * Next page to request. requestShops sets it to the page just loaded plus one on success only,
     * so a retry after a failure asks for the same page again.
     */
    int page = 1;
    boolean hasMore = true;
    /**
     * Gates the full-screen error for page 1 failures; the retry on that error sets it back to
     * true before requesting.
     */
    boolean canShowError = true;

    /**
     * Retry from the full-screen error; page is still the page that failed, normally 1.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            canShowError = true;
            requestShops(page);
        }
    };

    /**
     * Retry from the footer's network-error state, used for pages after the first.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestShops(page);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads intentType first. When neither saved state nor intent extras exist it calls
        // finish, and the isFinishing check then skips building the screen.
        readIntentExtras(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_nearby_serve);
            initIcons();
            initTopBar();
            initRecyclerView();
            // Page 1 makes the response replace shopRsp rather than append to it.
            requestShops(1);
        }
    }


    /**
     * Runs from the scroll listener, possibly many times per gesture. A footer already in Loading
     * means a request is in flight, so nothing is sent again. With no more pages the footer
     * switches to its end state instead.
     */
    final void loadMore() {
        if (LoadingFooterUtil.getFooterState(recyclerView) != LoadingFooter.FooterState.Loading) {
            if (hasMore) {
                LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.Loading, null);
                requestShops(page);
            } else {
                LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
            }
        }
    }

    /**
     * Fetches one page near the user's stored home location for the current intentType. The
     * parameter page, not the field, decides whether the result replaces or extends shopRsp.
     */
    private void requestShops(final int page) {
        ShopApi.getNearbyShops(this, PrefsManager.getInstance().getDouble("home_loc_longitude"),
                PrefsManager.getInstance().getDouble("home_loc_latidue"),
                page,
                intentType,
                1,
                new RspHandler() {

                    @Override
                    protected void onSuccess(BaseRsp response) {
                        ExtShopRsp rsp = (ExtShopRsp) response;
                        if (page == 1) {
                            shopRsp = rsp;
                        } else {
                            // Appends to the list held from earlier pages, which requires that
                            // page 1 has already succeeded and set shopRsp.
                            shopRsp.getExtshops().addAll(rsp.getExtshops());
                        }
                        NearbyServeActivity.this.page = page + 1;
                        // More pages exist while the server's total count exceeds the entries
                        // held. Example with pages of 10 and a count of 25: after page 1 there are
                        // 10 entries and after page 2 there are 20, so hasMore is true both times;
                        // after page 3 there are 25, so hasMore is false.
                        if (shopRsp.getCount() > shopRsp.getExtshops().size()) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // Resets the footer from Loading so the next loadMore can fire.
                        LoadingFooterUtil.setFooterState(NearbyServeActivity.this, recyclerView, 10, LoadingFooter.FooterState.Normal, null);
                        wrapperAdapter.notifyDataSetChanged();
                        // Replaces the loading spinner with either the list or the empty message.
                        refreshEmptyState();
                    }

                    @Override
                    protected void onFailure(BaseRsp baseRsp, int errcode, String desc) {
                        // A failure on page 1 uses the full-screen error and a later one uses the
                        // footer. The server's own message is also shown when a response body came
                        // back.
                        showLoadError(page);
                        if (baseRsp != null)
                            baseRsp.showErrorMessage();
                    }

                    @Override
                    protected void onComplete() {

                    }
                });
    }

    private void showLoadError(int page) {
        if (page == 1) {
            if (canShowError) {
                loadingLayout.showError(getString(R.string.network_server_failed_unavailable,
                        intentType == 3 ? "加油站" : (intentType == 1
                                ? "停车场" : "附近4s店")), emptyClickListener);
            }
        } else {
            LoadingFooterUtil.setFooterState(this, recyclerView, 10, LoadingFooter.FooterState.NetWorkError, retryClickListener);
        }
    }

    /**
     * A null response, a null list or zero entries all count as empty and show the type-specific
     * empty text; otherwise the list is revealed.
     */
    final void refreshEmptyState() {
        if (shopRsp == null || shopRsp.getExtshops() == null || shopRsp.getExtshops().size() <= 0) {
            String msg = intentType == 3 ? "附近暂无加油站" : (intentType
                    == 1 ? "附近暂无停车场" : "附近暂无4s店");
            loadingLayout.showEmpty(msg);
        } else {
            loadingLayout.showContent();
        }
    }

    /**
     * Gray 14dp icons go beside the row details and primary-colored 16dp icons mark the active
     * navigate and call actions. A gray 16dp call icon marks a shop without phones, and a 20dp map
     * icon sits in the top bar.
     */
    private void initIcons() {
        IconicsDrawable carIcon = new IconicsDrawable(this).icon(XMDDIcon.Icon.xmd_car)
                .color(ContextCompat.getColor(this, R.color.gray11)).sizeDp(14);
        IconicsDrawable addressIcon = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_nearby_address)
                .color(ContextCompat.getColor(this, R.color.gray11)).sizeDp(14);
        IconicsDrawable phoneIcon = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_insured_call)
                .color(ContextCompat.getColor(this, R.color.gray11)).sizeDp(14);
        IconicsDrawable navigateIcon = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_insured_navigate)
                .color(ContextCompat.getColor(this, R.color.colorPrimary)).sizeDp(16);
        IconicsDrawable canCallIcon = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_insured_call)
                .color(ContextCompat.getColor(this, R.color.colorPrimary)).sizeDp(16);
        IconicsDrawable callIcon = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_insured_call)
                .color(ContextCompat.getColor(this, R.color.gray11)).sizeDp(16);
        IconicsDrawable mapIcon = new IconicsDrawable(this)
                .icon(XMDDIcon.Icon.xmd_wash_map)
                .color(ContextCompat.getColor(this, R.color.colorPrimary)).sizeDp(20);
        iconDrawables.put("phone_icon", phoneIcon);
        iconDrawables.put("car_icon", carIcon);
        iconDrawables.put("address_icon", addressIcon);
        iconDrawables.put("call_icon", callIcon);
        iconDrawables.put("navigate_icon", navigateIcon);
        iconDrawables.put("can_call_icon", canCallIcon);
        iconDrawables.put("map_icon", mapIcon);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the launching extra, so readIntentExtras reads either source
        // the same way.
        outState.putInt("extra_intent_type", this.intentType);
    }

    /**
     * Prefers saved state over the intent. A bundle without the key yields 0, which matches none
     * of the types handled in initTopBar.
     */
    private void readIntentExtras(Bundle bundle) {
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            intentType = bundle.getInt("extra_intent_type");
        } else {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        }
    }

    private void initTopBar() {
        String topTitle = "";
        // A type other than 1, 2 or 3 leaves the title empty.
        switch (intentType) {
            case 1:
                topTitle = "停车场";
                break;
            case 3:
                topTitle = "加油站";
                break;
            case 2:
                topTitle = "附近4s店";
                break;
        }
        TextView titleTv = ((TextView) findViewById(R.id.top_title));
        titleTv.setText(topTitle);

        this.findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        ImageView topRightIv = (ImageView) findViewById(R.id.top_right_iv);
        topRightIv.setVisibility(View.VISIBLE);
        // map_icon must already be in iconDrawables, which is why onCreate calls initIcons before
        // this method.
        topRightIv.setImageDrawable(iconDrawables.get("map_icon"));

        // Opens the map view for the same kind of shop, passing intentType on under the same extra
        // key.
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NearbyServeActivity.this, NearbyServeAMapActivity.class);
                intent.putExtra("extra_intent_type", intentType);
                startActivity(intent);
            }
        });


        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void initRecyclerView() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // The spinner stays until the first response, when refreshEmptyState or showLoadError
        // replaces it.
        loadingLayout.showLoading();
        if (adapter == null) {
            adapter = new ShopAdapter();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration());
        // The wrapper supplies the footer that LoadingFooterUtil drives, and data changes are
        // announced on the wrapper rather than on adapter.
        wrapperAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount, totalItemCount, firstVisibleItem;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = ((LinearLayoutManager) layoutManager)
                            .findFirstVisibleItemPosition();
                    // Loads early, once the last visible item is within five of the end. Example:
                    // 8 children visible from position 8 with 20 items gives 16 >= 15, so loadMore
                    // runs.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount - 5) {
                        loadMore();
                    }
                }
            }
        });
    }


    /**
     * Binds one shop row and handles its navigate and call taps. It keeps the bound shop and,
     * during navigation, the shop and user coordinates that the map callbacks need. Its context is
     * the NearbyServeActivity passed in by ShopAdapter, which openBaiduMap relies on when it casts
     * the context back.
     */
    public static class ShopViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private WeakReference<Context> contextRef;

        private ExtShopEntity shop;

        Context context;

        private TextView nameView, carBrandView, addressDetailView, phoneNumberView,
                distanceView, callTextView;

        private ImageView carIconView, addressIconView, phoneIconView, navIconView, callIconView;

        private View carLayout, addressLayout, phoneLayout, navLayout, callLayout, contextInfoView;

        private DividerView divider;

        /**
         * Set on each bind and read by onClick to ignore call taps for shops without phones.
         */
        private boolean noContactPhones;

        /**
         * These four coordinates are copied in navigateByMapName and read by the Baidu request and
         * its callback.
         */
        double longitude;

        double latitude;

        double userLongitude;

        double userLatitude;

        /**
         * Destination name placed in the Baidu URI; it is reset on every response.
         */
        String label = "";

        public ShopViewHolder(View itemView, Context context) {
            super(itemView);
            contextRef = new WeakReference<>(context);
            this.context = contextRef.get();
            nameView = ((TextView) itemView.findViewById(R.id.nearby_serve_name));
            carLayout = itemView.findViewById(R.id.nearby_car);
            addressLayout = itemView.findViewById(R.id.nearby_address);
            phoneLayout = itemView.findViewById(R.id.nearby_phone);
            carIconView = ((ImageView) itemView.findViewById(R.id.nearby_car_icon));
            addressIconView = ((ImageView) itemView.findViewById(R.id.nearby_address_icon));
            phoneIconView = ((ImageView) itemView.findViewById(R.id.nearby_phone_icon));
            carBrandView = ((TextView) itemView.findViewById(R.id.nearby_car_brand));
            addressDetailView = ((TextView) itemView.findViewById(R.id.nearby_address_detail));
            phoneNumberView = ((TextView) itemView.findViewById(R.id.nearby_phone_number));
            distanceView = ((TextView) itemView.findViewById(R.id.nearby_distance));
            navLayout = itemView.findViewById(R.id.nearby_nav_ll);
            callLayout = itemView.findViewById(R.id.nearby_call_ll);
            callTextView = ((TextView) itemView.findViewById(R.id.nearby_call_text));
            divider = ((DividerView) itemView.findViewById(R.id.divider));
            navIconView = ((ImageView) itemView.findViewById(R.id.nearby_nav_img));
            callIconView = ((ImageView) itemView.findViewById(R.id.nearby_call_img));
            contextInfoView = itemView.findViewById(R.id.context_info);
        }

        /**
         * Sets visibility, icons and text for one shop. The holder registers itself as the click
         * listener for both actions on each bind, so clicks act on the shop stored by the last
         * successful bind.
         */
        private void bindShop(ExtShopEntity shopEntity, int intentType, Map<String,
                Drawable> iconDrawables) {
            // Binding is skipped for a null shop or one with no name, and a row with no name is
            // hidden.
            if (shopEntity == null) {
                return;
            }
            if (TextUtils.isEmpty(shopEntity.getName())) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            shop = shopEntity;
            boolean carIsEmpty = TextUtils.isEmpty(shopEntity.getCarrefname());
            boolean addressIsEmpty = TextUtils.isEmpty(shopEntity.getAddress());
            noContactPhones = shopEntity.getContactphones() == null || shopEntity
                    .getContactphones().size() <= 0;

            boolean isParking = intentType == 1;

            // The detail block is hidden only when no detail row would show: there is no car
            // reference, no address, and the phones are either absent or hidden because the type
            // is parking. Example: a parking shop with phones but no car or address hides the
            // block.
            if (carIsEmpty && addressIsEmpty && (isParking || noContactPhones)) {
                contextInfoView.setVisibility(View.GONE);
            } else {
                contextInfoView.setVisibility(View.VISIBLE);
            }

            callLayout.setVisibility(isParking ? View.GONE : View.VISIBLE);
            divider.setVisibility(isParking ? View.GONE : View.VISIBLE);
            phoneLayout.setVisibility(isParking || noContactPhones ? View.GONE : View.VISIBLE);
            carLayout.setVisibility(carIsEmpty ? View.GONE : View.VISIBLE);
            addressLayout.setVisibility(addressIsEmpty ? View.GONE : View.VISIBLE);

            carIconView.setImageDrawable(iconDrawables.get("car_icon"));
            addressIconView.setImageDrawable(iconDrawables.get("address_icon"));
            phoneIconView.setImageDrawable(iconDrawables.get("phone_icon"));
            navIconView.setImageDrawable(iconDrawables.get("navigate_icon"));
            // Without phones the call action stays visible but is drawn gray, and onClick ignores
            // taps on it.
            callIconView.setImageDrawable(noContactPhones ? iconDrawables.get("call_icon") :
                    iconDrawables.get("can_call_icon"));
            callTextView.setTextColor(ContextCompat.getColor(context,
                    noContactPhones ? R.color.secondary_text_color : R.color.normal_text_color));

            nameView.setText(shop.getName());
            if (!carIsEmpty) {
                carBrandView.setText(shop.getCarrefname());
            }
            if (!addressIsEmpty) {
                addressDetailView.setText(shop.getAddress());
            }
            if (!noContactPhones) {
                // Only the first number is shown in the row; the dialog lists them all.
                phoneNumberView.setText(shop.getContactphones().get(0));
            }
            // A distance of zero or less leaves the text blank, which also clears any value left
            // over from a recycled row.
            if (shop.getDistance() > 0) {
                distanceView.setText(context.getString(R.string.distance_km, shop.getDistance()));
            } else {
                distanceView.setText("");
            }
            navLayout.setOnClickListener(this);
            callLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nearby_nav_ll:
                    showNavigationDialog();
                    break;
                case R.id.nearby_call_ll:
                    // The gray call action still receives clicks, so the case with no phones is
                    // filtered out here.
                    if (!noContactPhones) {
                        showPhoneDialog(shop.getContactphones());
                    }
                    break;
            }
        }

        /**
         * Shows every number in a ListView. Tapping one opens the dialer prefilled with that
         * number without placing the call.
         */
        private void showPhoneDialog(final ArrayList<String> phones) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            final ListView phoneList = (ListView) layoutInflater.inflate(R.layout.nearby_phone,
                    null);
            phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel://"
                            + phones.get(position))));
                }
            });
            // SimpleAdapter reads each row as a map, so every number goes under the key "list",
            // which is bound to the nearby_phone text view.
            List list = new ArrayList<>();
            for (String phone : phones) {
                Map map = new HashMap<String, Object>();
                map.put("list", phone);
                list.add(map);
            }
            phoneList.setAdapter(new SimpleAdapter(context, list, R.layout
                    .nearby_phones_item, new String[]{"list"}, new int[]{R.id.nearby_phone}));

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            TextView title = new TextView(context);
            LinearLayoutCompat.LayoutParams titleLayoutParams= new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            title.setPadding(0, DensityUtils.dp(10.0F), 0, DensityUtils.dp(10.0F));
            title.setGravity(Gravity.CENTER);
            title.setLayoutParams(titleLayoutParams);
            title.setText("拨打电话");
            title.setTextSize(20);
            title.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));
            dialog.setCustomTitle(title);
            dialog.setView(phoneList);
            // The only button has no listener, so it just closes the dialog.
            dialog.setPositiveButton(R.string.cancel, null).show();
        }

        private void showNavigationDialog() {
            // Returns without showing anything when there is no context.
            if (context == null) {
                return;
            }
            final String[] mapsName;
            // 0: both map apps available, 1: Baidu only, 2: Amap only
            switch (MapUtils.getInstalledMaps(context)) {
                case 0:
                    mapsName = new String[]{"百度地图", "高德地图"};
                    break;
                case 1:
                    mapsName = new String[]{"百度地图"};
                    break;
                case 2:
                    mapsName = new String[]{"高德地图"};
                    break;
                default:
                    ToastUtils.showToast("请安装高德地图或百度地图后再使用");
                    return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            // which is the index into mapsName, so the chosen label decides which app opens.
            dialog.setItems(mapsName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateByMapName(mapsName[which]);
                }
            }).show();

        }


        /**
         * Captures the coordinates at tap time. The user location comes from the same stored keys
         * that requestShops uses.
         */
        private void navigateByMapName(String mapName) {
            longitude = shop.getLongitude();
            latitude = shop.getLatitude();
            userLongitude = PrefsManager.getInstance().getDouble("home_loc_longitude");
            userLatitude = PrefsManager.getInstance().getDouble("home_loc_latidue");
            if ("百度地图".endsWith(mapName)) {
                openBaiduMap();
            } else if ("高德地图".endsWith(mapName)) {
                MapUtils.openGaodeMap((Activity) context, latitude, longitude);
            }
        }

        /**
         * Asks the server for a short place name before launching Baidu Map, with the activity's
         * loading dialog shown in the meantime. Both the success and error callbacks hide that
         * dialog, but only success launches the map.
         */
        private void openBaiduMap() {
            ((NearbyServeActivity) context).showLoadingDialog();
            ShopApi.getMapInfo(userLatitude, userLongitude, latitude, longitude,
                    new Response.Listener<MapRsp>() {
                        @Override
                        public void onResponse(MapRsp mapRsp) {
                            ((NearbyServeActivity) context).hideLoadingDialog();
                            // An empty or missing short name leaves label as an empty string.
                            label = "";
                            if (mapRsp != null && !TextUtils.isEmpty(mapRsp.getShortname())) {
                                label = mapRsp.getShortname();
                            }
                            // The origin is the user's stored location and the destination is the
                            // shop, both written as latitude,longitude, in driving mode. Example:
                            // a label of X gives ...|name:X&mode=driving&src= followed by this
                            // app's package name.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "baidumap://map/direction?origin=latlng:"
                                            + userLatitude + "," + userLongitude
                                            + "&destination=latlng:" + latitude + "," + longitude
                                            + "|name:" + label
                                            + "&mode=driving"
                                            + "&src=" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((NearbyServeActivity) context).hideLoadingDialog();
                        }
                    });
        }

    }


    /**
     * Inner rather than static, so it reads the activity's shopRsp, intentType and iconDrawables
     * directly. Adapter positions map one to one onto shopRsp's list.
     */
    public class ShopAdapter extends RecyclerView.Adapter {
        @Override
        public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(NearbyServeActivity.this);
            // Passes the activity as the context, which ShopViewHolder later casts back to
            // NearbyServeActivity.
            return new ShopViewHolder(layoutInflater.inflate(R.layout.nearby_serve_item,
                    parent, false), NearbyServeActivity.this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
            shopViewHolder.bindShop(shopRsp.getExtshops().get(position), intentType, iconDrawables);
        }

        @Override
        public int getItemCount() {
            // Zero until the first page arrives, so the list starts out empty.
            return (shopRsp != null && shopRsp.getExtshops() != null) ? shopRsp.getExtshops()
                    .size() : 0;
        }

    }

}
