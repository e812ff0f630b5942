/*
 * Drives the newer shop screens against the backend: wash shop details, the beauty and maintenance
 * lists and their details, nearby service points on a list and a map, wash order details with a
 * review, and pay confirmation. Helpers open a screen from an intent (start) and wait until the
 * backend's data has arrived: the shop, its service rows, the first list page, or the user's wash
 * orders. Logged-in tests use PHONE with a three-digit suffix of their own, so favourites, cars
 * and orders do not carry over between tests. Adding a car and paying go through PayTest's
 * helpers, and started screens are read with AppRun.started, cleared between steps so each check
 * sees only the next start.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserOrderServiceGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.home.business.BusinessDetailsActivity;
import com.lorlenor.o2o.android.ui.home.nearby.NearbyServeAMapActivity;
import com.lorlenor.o2o.android.ui.home.nearby.NearbyServeActivity;
import com.lorlenor.o2o.android.ui.home.pay.PayConfirmActivity;
import com.lorlenor.o2o.android.ui.home.wash.BeautyActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.wash.UpKeepActivity;
import com.lorlenor.o2o.android.ui.home.wash.WashOrderDetailActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
import com.lorlenor.o2o.android.ui.user.UserOrderReviewActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The newer shop screens: shop details, beauty and maintenance lists, service points, wash order detail, pay confirmation. */
public class NewerShopsTest extends AppTestBase {
    /**
     * Eight digits. Tests append three more, such as "031", to get an eleven-digit number that no
     * other test uses.
     */
    private static final String PHONE = "13900023";

    /**
     * setClass points the given intent at the screen, so callers pass only extras.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The shop as the backend's shop detail gives it. */
    private static ShopEntity shop(String shopid) {
        // The callback can only add to a list, not assign a local. The wait ends at the first
        // result, and a null shop would end it too and be returned.
        List<ShopEntity> out = new ArrayList<>();
        ShopApi.getShopDetail(RuntimeEnvironment.getApplication(), shopid, 1, new ApiCallback<ShopEntity>() {
            @Override
            public void onDone(ApiResult result, ShopEntity shop) {
                out.add(shop);
            }
        });
        assertTrue(AppRun.until(() -> !out.isEmpty()));
        return out.get(0);
    }

    /** The wash shop details for the shop, as a newer caller opens them, once its services are listed. */
    private static com.lorlenor.o2o.android.ui.home.wash.BusinessDetailsActivity washDetail(String shopid) {
        // The fetched ShopEntity travels under the screen's TAG extra, as a caller would pass it.
        Intent intent = new Intent().putExtra(com.lorlenor.o2o.android.ui.home.wash.BusinessDetailsActivity.TAG, shop(shopid));
        com.lorlenor.o2o.android.ui.home.wash.BusinessDetailsActivity detail =
                start(com.lorlenor.o2o.android.ui.home.wash.BusinessDetailsActivity.class, intent);
        // Waits for at least one service row, then settles so the rows are filled before tests
        // read them.
        assertTrue(AppRun.until(() -> ((ViewGroup) detail.findViewById(R.id.servier_listview)).getChildCount() > 0));
        AppRun.settle(500);
        return detail;
    }

    /**
     * Gives null when nothing was started, so a check compares against null instead of throwing on
     * getComponent.
     */
    private static String startedScreen() {
        Intent next = AppRun.started();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The map's storage and location permissions, as the user grants them when asked. */
    private static void grantMapPermissions() {
        // Granted ahead, so the map screens do not stop to ask for these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Registers a package with this name in the shadow package manager. The tests then pick entry
     * 0 of the map chooser, which is 百度地图.
     */
    private static void installMaps() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // photos and services with prices, the reviews; booking logged out asks for the login
    @Test
    public void washShopDetailsShowServicesAndReviewsAndBookingAsksForLogin() {
        com.lorlenor.o2o.android.ui.home.wash.BusinessDetailsActivity detail = washDetail("1001");
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("晶亮洗车(文三路店)", "普通洗车(5座)", "精致洗车", "￥48", "￥60",
                "洗得很干净，服务热情")));
        detail.findViewById(R.id.business_detail_top_1).performClick(); // the photos, full screen
        // The full-screen photos show as a dialog. It is dismissed so later dialog lookups find
        // the next one.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.business_detail_top_3).performClick(); // call
        assertEquals("tel:057188000001", AppRun.started().getDataString());
        // Clears the call intent, so the next startedScreen sees only the map start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.business_detail_top_2).performClick(); // navigate: the shop on the map
        assertEquals(com.lorlenor.o2o.android.ui.home.wash.BusinessAMapActivity.class.getName(), startedScreen());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((ViewGroup) detail.findViewById(R.id.servier_listview)).getChildAt(1).findViewById(R.id.item_service_pay).performClick();
        assertEquals(NewLoginActivity.class.getName(), startedScreen());
    }

    // favourite and unfavourite when logged in; the backend keeps the favourites
    @Test
    public void washShopIsCollectedAndUncollected() {
        AppRun.login(AppRun.home(), PHONE + "031");
        com.lorlenor.o2o.android.ui.home.wash.BusinessDetailsActivity detail = washDetail("1003");
        TextView collect = detail.findViewById(R.id.top_right_iv_wash_detail);
        // The label toggles 收藏 ↔ 已收藏. The backend's favourites hold exactly "1003" after the first
        // click and are empty after the second.
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertTrue(AppRun.until(() -> "已收藏".contentEquals(collect.getText())));
        assertEquals(List.of("1003"), AppRun.backend().favorites(PHONE + "031"));
        collect.performClick();
        assertTrue(AppRun.until(() -> "收藏".contentEquals(collect.getText())));
        assertTrue(AppRun.backend().favorites(PHONE + "031").isEmpty());
    }

    // logged in without a car, booking asks for one; once added, the pay screen of that shop and service
    @Test
    public void bookingAServiceAddsTheCarThenOpensThePayScreen() {
        AppRun.login(AppRun.home(), PHONE + "032");
        com.lorlenor.o2o.android.ui.home.wash.BusinessDetailsActivity detail = washDetail("1001");
        ((ViewGroup) detail.findViewById(R.id.servier_listview)).getChildAt(1).findViewById(R.id.item_service_pay).performClick();
        // Logged in without a car, booking shows this alert. Its positive button leads to adding
        // one.
        AlertDialog ask = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("您尚未添加爱车，请先添加", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        // The car added here ("P23001") is shown on the pay screen as "沪P23001", together with the
        // shop and the booked service.
        PayTest.addCar(detail, "P23001");
        assertEquals(BusinessNewOrderPayActivity.class.getName(), startedScreen());
        BusinessNewOrderPayActivity pay = (BusinessNewOrderPayActivity) AppRun.follow();
        AppRun.settle(1500);
        assertTrue(texts(pay).toString(), texts(pay).containsAll(List.of("晶亮洗车(文三路店)", "精致洗车", "沪P23001")));
    }

    /** The beauty (BeautyActivity) or maintenance (UpKeepActivity) list once its first page is there. */
    private static Activity list(Class<? extends Activity> screen) {
        AppRun.home(); // the home keeps the located position the lists measure from
        Activity list = start(screen, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> rows.getChildCount() > 0));
        AppRun.settle(300);
        return list;
    }

    // shops with beauty services, nearest first; navigation with Baidu Map; a row opens its details
    @Test
    public void beautyShopsNearestFirstOpenTheirBeautyServices() {
        // Exactly two beauty shops are listed. Each row shows its first beauty service, 打蜡 for the
        // first row.
        Activity beauty = list(BeautyActivity.class);
        RecyclerView rows = beauty.findViewById(R.id.recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("车之美汽车美容", ((TextView) rows.getChildAt(0).findViewById(R.id.bdt_name_tv)).getText().toString());
        assertEquals("洁仕汽车美容", ((TextView) rows.getChildAt(1).findViewById(R.id.bdt_name_tv)).getText().toString());
        assertEquals("打蜡", ((TextView) rows.getChildAt(0).findViewById(R.id.item_name)).getText().toString());

        installMaps();
        rows.getChildAt(0).findViewById(R.id.wash_nav_ll).performClick();
        AlertDialog maps = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(maps.getListView()).performItemClick(0); // 百度地图
        // Choosing Baidu Map starts an intent with the "bdapp" scheme. The clear afterwards keeps
        // it from answering the next startedScreen.
        assertTrue(AppRun.until(() -> AppRun.started() != null && "bdapp".equals(AppRun.started().getScheme())));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        rows.getChildAt(0).performClick();
        // The beauty details open on the beauty tab. Services and reviews of the other tabs are
        // not shown.
        assertTrue(AppRun.until(() -> BusinessDetailsActivity.class.getName().equals(startedScreen())));
        BusinessDetailsActivity detail = (BusinessDetailsActivity) AppRun.follow();
        assertTrue(AppRun.until(() -> texts(detail).contains("打蜡后漆面很亮，品质不错")));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("车之美汽车美容", "洗车", "美容", "保养", "打蜡", "内饰清洗", "￥150", "原价￥200")));
        assertFalse(shown.contains("机油机滤更换"));
        assertFalse(shown.contains("洗得很干净，服务热情")); // the beauty tab shows the beauty reviews alone
        assertFalse(shown.contains("换油很快，配件是原厂的"));
    }

    // the maintenance tab lists the maintenance services; ordering one logged out asks for the login
    @Test
    public void businessDetailsSwitchToMaintenanceAndOrderAsksForLogin() {
        Activity upkeep = list(UpKeepActivity.class);
        RecyclerView rows = upkeep.findViewById(R.id.recycler);
        // The maintenance list orders the shops differently from the beauty list. The second row
        // here is the first shop there.
        assertEquals("好车汇养护", ((TextView) rows.getChildAt(0).findViewById(R.id.bdt_name_tv)).getText().toString());
        assertEquals("车之美汽车美容", ((TextView) rows.getChildAt(1).findViewById(R.id.bdt_name_tv)).getText().toString());
        rows.getChildAt(1).performClick();
        assertTrue(AppRun.until(() -> BusinessDetailsActivity.class.getName().equals(startedScreen())));
        BusinessDetailsActivity detail = (BusinessDetailsActivity) AppRun.follow();
        AppRun.settle(500);
        // "您还有1种选择" is checked on the details screen together with the maintenance service and its
        // price.
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("车之美汽车美容", "机油机滤更换", "￥350", "您还有1种选择")));
        detail.findViewById(R.id.business_detail_top_1).performClick(); // the photos, full screen
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.type_mei_rong).performClick();
        AppRun.settle(500);
        assertTrue(texts(detail).toString(), texts(detail).contains("内饰清洗"));
        detail.findViewById(R.id.type_bao_yang).performClick();
        AppRun.settle(500);
        // The maintenance tab's content is found by its fragment tag, so pay_btn is taken from the
        // visible tab and not another tab's layout.
        View visible = detail.getSupportFragmentManager().findFragmentByTag("type_bao_yang").getView();
        visible.findViewById(R.id.pay_btn).performClick();
        assertEquals(NewLoginActivity.class.getName(), startedScreen());
    }

    // the maintenance package booked from the shop details reaches the pay screen, which
    // picks the free wash coupon; the backend refuses that coupon for it, then orders it at its price
    @Test
    public void maintenancePackageIsOrderedAtItsPriceAndTheWashCouponRefused() {
        AppRun.login(AppRun.home(), PHONE + "041");
        RecyclerView rows = list(UpKeepActivity.class).findViewById(R.id.recycler);
        rows.getChildAt(0).performClick(); // 好车汇养护
        assertTrue(AppRun.until(() -> BusinessDetailsActivity.class.getName().equals(startedScreen())));
        BusinessDetailsActivity detail = (BusinessDetailsActivity) AppRun.follow();
        AppRun.settle(500);
        // Pay on the maintenance package. The no-car alert is then confirmed, and a car is added
        // before the pay screen opens.
        detail.getSupportFragmentManager().findFragmentByTag("type_bao_yang").getView().findViewById(R.id.pay_btn).performClick();
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        PayTest.addCar(detail, "P23041");
        BusinessNewOrderPayActivity pay = (BusinessNewOrderPayActivity) AppRun.follow();
        AppRun.settle(1500);
        TextView price = pay.findViewById(R.id.pay_total_price);
        assertTrue(texts(pay).toString(), texts(pay).containsAll(List.of("好车汇养护", "小保养套餐", "沪P23041")));
        // With the free wash coupon picked, the total is 0. The backend refuses the coupon for
        // this package with the toast below.
        assertEquals("您只需要支付0元，现在支付", price.getText().toString());
        PayTest.payNow(pay);
        assertTrue(AppRun.until(() -> "该优惠券不适用于此服务，请重新选择".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.settle(1500);
        pay.findViewById(R.id.pay_quan_cb).performClick(); // the wash coupon off
        // With the coupon unticked, the full 268 is due, and paying again creates the order.
        assertEquals("您只需要支付268元，现在支付", price.getText().toString());
        PayTest.payNow(pay);
        assertTrue(AppRun.until(() -> "订单生成成功".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.settle(1500);
        assertFalse(PayTest.payDoneAsked()); // Alipay's stand-in: not paid
        assertEquals("您只需要支付268元，现在支付", price.getText().toString());
    }

    // the 4S stores nearest first with their phones; the map's markers and a route planned to one
    @Test
    public void servicePointsListedAndRoutedToOnTheMap() {
        AppRun.home(); // the home keeps the located position the list measures from
        NearbyServeActivity list = start(NearbyServeActivity.class, new Intent().putExtra("extra_intent_type", 2));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Type 2 lists the 4S stores, exactly three rows.
        assertTrue(AppRun.until(() -> rows.getAdapter().getItemCount() == 3));
        AppRun.settle(300);
        assertEquals("附近4s店", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
        assertEquals("杭州大众4S店", ((TextView) rows.getChildAt(0).findViewById(R.id.nearby_serve_name)).getText().toString());
        assertEquals("0571-88100001", ((TextView) rows.getChildAt(0).findViewById(R.id.nearby_phone_number)).getText().toString());
        // Scrolling first makes sure row 2 has a view holder to read.
        rows.scrollToPosition(2);
        AppRun.settle(100);
        View last = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("杭州别克4S店", ((TextView) last.findViewById(R.id.nearby_serve_name)).getText().toString());
        // A store without a phone has its phone row GONE.
        assertEquals(View.GONE, last.findViewById(R.id.nearby_phone).getVisibility()); // no phone

        installMaps();
        grantMapPermissions();
        list.findViewById(R.id.top_ll).performClick();
        assertEquals(NearbyServeAMapActivity.class.getName(), startedScreen());
        NearbyServeAMapActivity map = (NearbyServeAMapActivity) AppRun.follow();
        AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertTrue(AppRun.until(() -> aMap.getMapScreenMarkers().size() == 2)); // the third is over 5 km away
        Marker second = aMap.getMapScreenMarkers().get(1);
        // Tapping the second marker moves the card pager to item 1.
        aMap.tap(second);
        AppRun.settle(500);
        android.support.v4.view.ViewPager pager = map.findViewById(R.id.nearby_serve_map_view_pager);
        assertEquals(1, pager.getCurrentItem());
        View card = pager.getChildAt(0);
        // The card's navigate row opens the chooser of installed map apps. Entry 0 starts a
        // "bdapp" intent.
        card.findViewById(R.id.map_bottom_nav_ll).performClick();
        AlertDialog apps = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(apps.getListView()).performItemClick(0);
        assertTrue(AppRun.until(() -> AppRun.started() != null && "bdapp".equals(AppRun.started().getScheme())));
        // toUri(0) turns the whole intent, data and extras, into one string, so the destination
        // can be searched for.
        String route = AppRun.started().toUri(0);
        assertTrue(route, route.contains("destination=latlng:30.30")); // 杭州丰田4S店, in Baidu's coordinates
    }

    // the parking lots come ten a page as the list is scrolled down: the second page, then the third
    @Test
    public void parkingLotsPageOnPastTheSecondPage() {
        AppRun.home(); // the home keeps the located position the list measures from
        NearbyServeActivity list = start(NearbyServeActivity.class, new Intent().putExtra("extra_intent_type", 1));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Type 1 lists parking lots. The first wait needs only a full first page of ten.
        assertTrue(AppRun.until(() -> rows.getAdapter().getItemCount() >= 10)); // the first page
        rows.scrollBy(0, 100000);
        // Scrolling far past the end loads the next page: 20 lots plus the footer row gives 21.
        assertTrue(AppRun.until(() -> rows.getAdapter().getItemCount() == 21)); // 20 lots and the footer
        rows.scrollBy(0, 100000);
        // The wait's result is not asserted, so the assertEquals after it reports the actual count
        // if the third page did not arrive. The third page adds one lot: 21 lots plus the footer
        // gives 22.
        AppRun.until(() -> rows.getAdapter().getItemCount() == 22);
        assertEquals(22, rows.getAdapter().getItemCount()); // the third page: 21 lots and the footer
        rows.scrollToPosition(20);
        AppRun.settle(100);
        // Position 20 is the 21st lot, the last one; the footer comes after it.
        View last = rows.findViewHolderForAdapterPosition(20).itemView;
        assertEquals("滨江宝龙城停车场", ((TextView) last.findViewById(R.id.nearby_serve_name)).getText().toString());
    }

    // a search around a point with service points lists them; one far from any lists none
    @Test
    public void mapSearchWithAndWithoutHits() {
        grantMapPermissions();
        // Type 3 on the map screen shows two markers around the located position.
        NearbyServeAMapActivity map = start(NearbyServeAMapActivity.class, new Intent().putExtra("extra_intent_type", 3));
        AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertTrue(AppRun.until(() -> aMap.getMapScreenMarkers().size() == 2));
        // Moving the camera to a point far from every service point leaves no markers and an empty
        // card pager.
        aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.changeLatLng(new com.amap.api.maps.model.LatLng(30.6, 120.5)));
        assertTrue(AppRun.until(() -> aMap.getMapScreenMarkers().isEmpty()));
        assertEquals(0, ((android.support.v4.view.ViewPager) map.findViewById(R.id.nearby_serve_map_view_pager)).getAdapter().getCount());
    }

    /** The user's wash orders as the backend lists them. */
    private static List<ServiceOrderEntity> washOrders(Activity screen) {
        List<ServiceOrderEntity> orders = new ArrayList<>();
        HTTPServer.UserOrderServiceV2Get(screen, 0, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                // The response is cast to UserOrderServiceGetRsp to read its orders. The wait ends
                // once any order has arrived.
                orders.addAll(((UserOrderServiceGetRsp) response).getOrders());
            }
        });
        assertTrue(AppRun.until(() -> !orders.isEmpty()));
        return orders;
    }

    // a paid wash order's detail: the order, its shop and pay time; reviewed, its detail shows the review
    @Test
    public void washOrderDetailShowsTheOrderAndItsReview() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + "071");
        // Pays a wash order first, so the order detail has a paid order to show.
        PayTest.payNow(PayTest.payScreen(home, 0, "P23071"));
        assertTrue(AppRun.until(PayTest::payDoneAsked));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        WashOrderDetailActivity detail = start(WashOrderDetailActivity.class, new Intent().putExtra(ServiceOrderEntity.TAG, washOrders(home).get(0)));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("订单详情", "好车汇养护", "普通洗车(5座)", "沪P23071", "去评价")));
        String paid = ((TextView) detail.findViewById(R.id.order_od_4)).getText().toString();
        // The pay time must be today's date in yyyy-MM-dd, a space, and two-digit hours and
        // minutes.
        assertTrue(paid, paid.matches(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " \\d\\d:\\d\\d"));
        detail.findViewById(R.id.order_review_go_tv).performClick();
        // "去评价" opens the review screen. A five-star rating and the text are sent, and the screen
        // finishes.
        UserOrderReviewActivity review = (UserOrderReviewActivity) AppRun.follow();
        ((RatingBar) review.findViewById(R.id.item_rank)).setRating(5);
        ((EditText) review.findViewById(R.id.review_et)).setText("新版订单页评价");
        review.findViewById(R.id.review_tv).performClick();
        assertTrue(AppRun.until(review::isFinishing));
        // The order is fetched again, because the detail shows the review only from the order as
        // the backend now returns it. "去评价" must be gone.
        WashOrderDetailActivity reviewed = start(WashOrderDetailActivity.class, new Intent().putExtra(ServiceOrderEntity.TAG, washOrders(home).get(0)));
        assertTrue(texts(reviewed).toString(), texts(reviewed).contains("新版订单页评价"));
        assertFalse(texts(reviewed).contains("去评价"));
    }

    /** The pay confirmation of the trade, once the backend's detail is shown (logged in: trades are signed). */
    private static PayConfirmActivity confirm(String tradeNo, String tradeType) {
        AppRun.login(AppRun.home(), PHONE + "081");
        // The trade number and type go in as extras. The settle gives the backend's detail time to
        // show.
        PayConfirmActivity pay = start(PayConfirmActivity.class, new Intent().putExtra("trade_no", tradeNo).putExtra("trade_type", tradeType));
        AppRun.settle(1500);
        return pay;
    }

    // a trade the backend does not hold shows its error, and nothing to pay
    @Test
    public void payConfirmationOfAnUnknownTradeShowsTheError() {
        PayConfirmActivity pay = confirm("T0000", "gas");
        // For a trade the backend does not hold, the error is shown and no recharge item is
        // listed.
        assertTrue(texts(pay).toString(), texts(pay).contains("订单不存在"));
        assertFalse(texts(pay).contains("加油卡充值"));
    }
}
