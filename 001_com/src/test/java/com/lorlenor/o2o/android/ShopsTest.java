/*
 * Robolectric tests for the car-wash shop screens: the nearest-first paged list, name search with
 * its history, the map with shop markers, handing navigation to an installed map app, dialing, the
 * shop detail, favourites, reviews and the older single-screen detail. Helpers open the wash list
 * from the home tile and read its rows in one of two ways: they ask the adapter for a fresh view
 * of a data position to read texts, or they find the laid-out child to click it. Header-wrapped
 * adapters are unwrapped, so row counts and positions refer to data only. Installed map apps are
 * simulated by adding packages to the shadow package manager, and the default time zone, which one
 * test moves, is saved before every test and restored after it.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessAMapActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessDetailInfoActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewDetailInfoActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewRateActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessSearchActivity;
import com.lorlenor.o2o.android.ui.home.wash.WashActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
import com.lorlenor.o2o.android.ui.user.UserCollectActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Car-wash shops: list, search, map, navigation, call, detail, favourites, reviews, the older one-screen flow. */
public class ShopsTest extends AppTestBase {
    /**
     * Test phone numbers are this prefix plus a suffix that differs per test, so each logged-in
     * test keeps its own favourites in the backend.
     */
    private static final String PHONE = "13900005";
    private TimeZone zone;

    @Before
    public void keepZone() {
        // The default zone is shared by the whole JVM; saving it before each test lets restore
        // undo the shift made by the open/closed test.
        zone = TimeZone.getDefault();
    }

    @After
    public void restore() {
        // @After runs even when the test fails, so a moved zone does not carry into later tests.
        TimeZone.setDefault(zone);
    }

    /** Home, tile "洗车", the wash list once its first page is there. */
    private static WashActivity wash(XMDDHome home) {
        AppRun.tab(home, 0).findViewById(R.id.home_wash_in_layout).performClick();
        // Only an intent for the wash list satisfies the wait, so the cast after follow holds.
        assertTrue(AppRun.until(() -> AppRun.started() != null
                && WashActivity.class.getName().equals(AppRun.started().getComponent().getClassName())));
        WashActivity wash = (WashActivity) AppRun.follow();
        assertTrue(AppRun.until(() -> rows(wash.findViewById(R.id.list)) > 0));
        // Rows are counted from the data adapter; the extra pause lets the list lay out the
        // children that shown reads.
        AppRun.settle(300);
        return wash;
    }

    /** The image view shows the drawable's colour (each placeholder icon is one solid colour). */
    private static boolean shows(android.widget.ImageView view, int drawable) {
        // A drawable not yet loaded, or one of another type, counts as not matching, so the
        // callers' waits keep polling.
        if (!(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
            return false;
        }
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        android.graphics.Bitmap icon = android.graphics.BitmapFactory.decodeResource(view.getResources(), drawable);
        // Comparing only the centre pixel of each bitmap works whatever their sizes.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        // A list with header or footer views wraps its adapter; unwrapping it drops them from
        // counts and positions, so one header above ten shops counts as 10, not 11.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int rows(View list) {
        return data((ListView) list).getCount();
    }

    /** The row of data position i as the list's adapter draws it. */
    private static View row(ListView list, int i) {
        // getView with a null convert view builds a detached row, which is fine for reading texts;
        // clicks need the on-screen child that shown returns.
        return data(list).getView(i, null, list);
    }

    /** The row of data position i as it stands on screen (so its clicks reach the screen). */
    private static View shown(ListView list, int i) {
        AppRun.settle(100);
        // The child index adds the header count and subtracts the first visible position: with one
        // header and the list at the top, data position 0 is child 1, and a row scrolled off
        // screen gives null.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private static List<String> names(ListView list, int nameId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            // Each name comes from a freshly built row, so every data position is read whether or
            // not it is on screen.
            out.add(((android.widget.TextView) row(list, i).findViewById(nameId)).getText().toString());
        }
        return out;
    }

    /** The user scrolls to the end of the list and pulls up. */
    private static void pullUp(View refresh, ListView list) {
        // The list scrolls half its height at a time, at most 20 times, until the last item is
        // visible; getCount here includes any headers and footers.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            AppRun.settle(50);
        }
        assertEquals("scrolled to the end", list.getCount() - 1, list.getLastVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // The three events share down time t, and the move drags from y 400 to y 100, a 300-pixel
        // upward pull on the refresh layout, which the paging test expects to load the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static double km(String text) {
        // The text must be a number and the unit m or km with nothing else; "850m" gives 0.85 and
        // "1.2km" gives 1.2, so both units compare in kilometres.
        Matcher m = Pattern.compile("^(\\d+(?:\\.\\d+)?)(k?m)$").matcher(text);
        assertTrue(text, m.matches());
        return Double.parseDouble(m.group(1)) / (m.group(2).equals("m") ? 1000 : 1);
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // A PackageInfo carrying only the package name is all the navigation tests add to make a
        // map app count as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static PopupWindow popup() {
        // Returns null when no popup has been shown, which the no-map-app test asserts.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // paging end
    @Test
    public void washTileListsTheShopsNearestFirstPageByPage() {
        WashActivity wash = wash(AppRun.home());
        ListView list = wash.findViewById(R.id.list);
        // The first page holds 10 shops.
        assertEquals(10, rows(list));
        List<Double> km = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            km.add(km(((android.widget.TextView) row(list, i).findViewById(R.id.bdt_dis_tv)).getText().toString()));
        }
        for (int i = 1; i < km.size(); i++) {
            // Each distance must be at least the one before it, so the first page is ordered
            // nearest first.
            assertTrue(km.toString(), km.get(i - 1) <= km.get(i));
        }
        assertEquals("好车汇养护", names(list, R.id.bdt_name_tv).get(0));
        assertTrue(AppRun.texts(row(list, 0)).containsAll(List.of("普通洗车(5座)", "￥40.00", "￥25.00")));

        pullUp(wash.findViewById(R.id.nearby_re_ll), list);
        // The first pull-up brings a second page of two shops, at positions 10 and 11.
        assertTrue(AppRun.until(() -> rows(list) == 12));
        assertEquals(List.of("途安汽车保养", "洁仕汽车美容"), names(list, R.id.bdt_name_tv).subList(10, 12));
        pullUp(wash.findViewById(R.id.nearby_re_ll), list);
        // After the second pull-up, the pause gives any further request time to answer, and the
        // count must still be 12.
        AppRun.settle(1000);
        assertEquals(12, rows(list));
    }

    // without a location
    @Test
    public void washTileWithoutALocationSaysSo() {
        for (String k : new String[] {"lat", "lng", "province", "city", "district"}) {
            // With these properties cleared the test expects no location: a toast and no wash list
            // started.
            System.clearProperty("xmdd.location." + k);
        }
        XMDDHome home = AppRun.home();
        AppRun.tab(home, 0).findViewById(R.id.home_wash_in_layout).performClick();
        AppRun.settle(300);
        assertTrue(ShadowToast.showedToast("无法获取您的位置信息"));
        Intent next = AppRun.started();
        // Either no started intent or one for another screen passes; only the wash list fails.
        assertTrue(next == null || !WashActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    // closed vs open: at 21:00 the shops closing at 20:00 rest, those closing at 21:30 are open
    @Test
    public void aShopShowsOpenOrClosedByItsHours() {
        long now = System.currentTimeMillis();
        // utcMinute is the minutes since UTC midnight, and the zone offset is 21:00 minus that, so
        // local time becomes 21:00 within the current minute: at 13:30 UTC utcMinute is 810,
        // giving (1260 - 810) = 450 minutes, +7:30; at 23:00 UTC the offset is -120 minutes.
        int utcMinute = (int) ((now / 60000) % 1440);
        TimeZone.setDefault(new SimpleTimeZone((21 * 60 - utcMinute) * 60000, "at 21:00"));
        WashActivity wash = wash(AppRun.home());
        ListView list = wash.findViewById(R.id.list);
        List<String> names = names(list, R.id.bdt_name_tv);
        // Rows are looked up by name because their order follows distance, not opening hours.
        String open = ((android.widget.TextView) row(list, names.indexOf("好车汇养护")).findViewById(R.id.bdp_rank_status)).getText().toString();
        String closed = ((android.widget.TextView) row(list, names.indexOf("车之美汽车美容")).findViewById(R.id.bdp_rank_status)).getText().toString();
        assertEquals("营业中", open);
        assertEquals("已休息", closed);
    }

    @Test
    public void searchFindsShopsByNameNearestFirstAndKeepsTheHistory() {
        WashActivity wash = wash(AppRun.home());
        wash.findViewById(R.id.nearby_search_ll).performClick();
        BusinessSearchActivity search = (BusinessSearchActivity) AppRun.follow();
        EditText key = search.findViewById(R.id.search_ed);
        ListView list = search.findViewById(R.id.list);
        key.setText("洗车");
        // top_other runs the search for the typed key.
        search.findViewById(R.id.top_other).performClick();
        List<String> expected = List.of("晶亮洗车(文三路店)", "速洁洗车中心", "蓝天洗车", "城北洗车行");
        assertTrue(AppRun.until(() -> rows(list) == 4));
        // The four matches must come in this exact order, nearest first.
        assertEquals(expected, names(list, R.id.bdt_name_tv));

        key.setText("");
        // Emptying the field switches the list to the history: a title row, the one term searched
        // and a clear row, all read through search_history_tv.
        assertEquals(List.of("搜索历史", "洗车", "清空历史搜索"), names(list, R.id.search_history_tv));
        list.performItemClick(row(list, 1), 1, 1);
        // Clicking history row 1 reruns the search and puts the term back into the field; the wait
        // checks the adapter and the names together because the list changes content.
        assertTrue(AppRun.until(() -> rows(list) == 4 && list.getAdapter() != null && data(list).getCount() == 4
                && names(list, R.id.bdt_name_tv).equals(expected)));
        assertEquals("洗车", key.getText().toString());

        key.setText("");
        list.performItemClick(row(list, 2), 2, 2);
        // Row 2 is the clear row; after it the list has no rows.
        assertEquals(0, rows(list));
    }

    // empty search
    @Test
    public void aNameNoShopHoldsFindsNothing() {
        WashActivity wash = wash(AppRun.home());
        wash.findViewById(R.id.nearby_search_ll).performClick();
        BusinessSearchActivity search = (BusinessSearchActivity) AppRun.follow();
        ((EditText) search.findViewById(R.id.search_ed)).setText("无此商户");
        search.findViewById(R.id.top_other).performClick();
        // The empty message is searched for across the whole window because it is not a list row,
        // while the list itself stays empty.
        assertTrue(AppRun.until(() -> AppRun.texts(search.getWindow().getDecorView()).contains("附近30公里内，没有您要找的商户")));
        assertEquals(0, rows(search.findViewById(R.id.list)));
    }

    @Test
    public void mapShowsTheShopsAroundAndTheCardOfATappedMarker() {
        // The position is set before the wash list opens so the map centres among the shops; a
        // distinct login keeps this test's collects apart.
        AppRun.locate("30.2800", "120.1420", "浙江省", "杭州市", "西湖区");
        WashActivity wash = wash(AppRun.login(AppRun.home(), PHONE + "060"));
        wash.findViewById(R.id.top_ll).performClick();
        BusinessAMapActivity map = (BusinessAMapActivity) AppRun.follow();
        AMap amap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        List<Marker> shops = new ArrayList<>();
        // the camera settles on the located position (each move may ask for the shops around again)
        AppRun.settle(1500);
        // Each poll rebuilds the shop list from scratch, counting only markers whose object is an
        // Integer, and waits for exactly two.
        assertTrue(AppRun.until(() -> {
            shops.clear();
            for (Marker m : amap.getMapScreenMarkers()) {
                if (m.getObject() instanceof Integer) {
                    shops.add(m);
                }
            }
            return shops.size() == 2;
        }));
        List<String> card = AppRun.texts(map.findViewById(R.id.map_bottom_ll));
        // Before any tap, the card already shows a shop.
        assertTrue(card.toString(), card.contains("晶亮洗车(文三路店)"));
        for (Marker m : shops) {
            // The marker whose object is 1 is tapped; after the pause the card shows that shop's
            // name and address.
            if ((Integer) m.getObject() == 1) {
                amap.tap(m);
            }
        }
        AppRun.settle(300);
        card = AppRun.texts(map.findViewById(R.id.map_bottom_ll));
        assertTrue(card.toString(), card.containsAll(List.of("车之美汽车美容", "杭州市西湖区教工路56号")));
        // the card's collect button collects the shop and shows it collected, then uncollects it
        android.widget.ImageView icon = map.findViewById(R.id.map_collect_shop_img);
        map.findViewById(R.id.map_bottom_collect_ll).performClick();
        // The icon is compared against the collected and uncollected drawables with shows, polling
        // until each click's result arrives.
        assertTrue(AppRun.until(() -> shows(icon, R.drawable.ic_wash_shop_collect)));
        map.findViewById(R.id.map_bottom_collect_ll).performClick();
        assertTrue(AppRun.until(() -> shows(icon, R.drawable.ic_top_title_collct)));
        map.findViewById(R.id.map_shop_detail_tv).performClick();
        Intent detail = AppRun.started();
        assertEquals(BusinessNewDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail link only starts an intent; the shop travels as JSON in the "data" extra,
        // parsed here with Gson into ShopEntity.
        assertEquals("1002", new Gson().fromJson(detail.getStringExtra("data"), ShopEntity.class).getShopid());
    }

    // Baidu: the position is converted by the coordinate service
    @Test
    public void navigatingWithBaiduMapSendsTheConvertedPosition() {
        // With only Baidu's package installed, the AMap entry pop_tv_top must be hidden and the
        // Baidu entry pop_tv_mid is used.
        install("com.baidu.BaiduMap");
        WashActivity wash = wash(AppRun.home());
        ListView list = wash.findViewById(R.id.list);
        shown(list, 0).findViewById(R.id.wash_nav_ll).performClick();
        View choices = popup().getContentView();
        assertEquals(View.GONE, choices.findViewById(R.id.pop_tv_top).getVisibility());
        choices.findViewById(R.id.pop_tv_mid).performClick();
        assertTrue(AppRun.until(() -> AppRun.started() != null && "com.baidu.BaiduMap".equals(AppRun.started().getPackage())));
        // The data string is decoded before matching because its parts may be percent-encoded;
        // groups 1 to 4 are origin latitude, origin longitude, destination latitude and
        // destination longitude.
        Matcher m = Pattern.compile("origin=latlng:([\\d.]+),([\\d.]+)\\|.*destination=latlng:([\\d.]+),([\\d.]+)\\|")
                .matcher(Uri.decode(AppRun.started().getDataString()));
        assertTrue(AppRun.started().getDataString(), m.find());
        // BD-09 lies about 0.006 north and 0.0065 east of GCJ-02 here: shop 1004 is at 30.276, 120.17
        assertEquals(30.2741 + 0.006, Double.parseDouble(m.group(1)), 0.001);
        assertEquals(120.1551 + 0.0065, Double.parseDouble(m.group(2)), 0.001);
        assertEquals(30.276 + 0.006, Double.parseDouble(m.group(3)), 0.001);
        assertEquals(120.17 + 0.0065, Double.parseDouble(m.group(4)), 0.001);
        // The Baidu URI must also carry a region parameter.
        assertTrue(AppRun.started().getDataString().contains("region="));
    }

    // without a map app, and with AMap
    @Test
    public void withoutAMapAppNavigationSaysSoAndAMapGetsTheShopsPosition() {
        WashActivity wash = wash(AppRun.home());
        ListView list = wash.findViewById(R.id.list);
        shown(list, 0).findViewById(R.id.wash_nav_ll).performClick();
        assertEquals("您还没有安装地图", ShadowToast.getTextOfLatestToast());
        // With no map app installed there is only the toast, and no popup is shown.
        assertNull(popup());

        install("com.autonavi.minimap");
        shown(list, 0).findViewById(R.id.wash_nav_ll).performClick();
        View choices = popup().getContentView();
        // With only AMap installed, the Baidu entry is hidden.
        assertEquals(View.GONE, choices.findViewById(R.id.pop_tv_mid).getVisibility());
        choices.findViewById(R.id.pop_tv_top).performClick();
        Intent nav = AppRun.started();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertEquals("30.276", nav.getData().getQueryParameter("lat"));
        // AMap gets the shop's own coordinates, 30.276 and 120.17, unshifted, unlike the BD-09
        // values sent to Baidu.
        assertEquals("120.17", nav.getData().getQueryParameter("lon"));
    }

    @Test
    public void callingAShopDialsItsNumber() {
        WashActivity wash = wash(AppRun.home());
        shown(wash.findViewById(R.id.list), 0).findViewById(R.id.wash_call_ll).performClick();
        Intent call = AppRun.started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Only the intent is checked: ACTION_CALL with a tel: URI of the shop's number.
        assertEquals("tel:057188000004", call.getDataString());
    }

    private static BusinessNewDetailInfoActivity detail(WashActivity wash, int row) {
        shown(wash.findViewById(R.id.list), row).findViewById(R.id.business_detail_top_1).performClick();
        BusinessNewDetailInfoActivity detail = (BusinessNewDetailInfoActivity) AppRun.follow();
        // The review header with its count of 2 is the sign that the detail has loaded.
        assertTrue(AppRun.until(() -> AppRun.texts(detail.getWindow().getDecorView()).contains("商户评价（2）")));
        return detail;
    }

    @Test
    public void shopDetailShowsPhotosAddressServicesPricesAndRatings() {
        BusinessNewDetailInfoActivity detail = detail(wash(AppRun.home()), 0);
        // Texts are gathered from the whole window, so the photo count, services, prices and
        // reviews are all checked at once.
        List<String> texts = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("好车汇养护", "杭州市下城区体育场路300号", "1 张",
                "普通洗车(5座)", "￥25.00", "精致洗车", "￥48.00", "￥60.00", "排队稍久，效果不错", "洗得很干净，服务热情")));
    }

    // favourite toggling and its login rule
    @Test
    public void theHeartNeedsALoginThenAddsAndRemovesTheFavourite() {
        String phone = PHONE + "027";
        XMDDHome home = AppRun.home();
        BusinessNewDetailInfoActivity detail = detail(wash(home), 0);
        detail.findViewById(R.id.top_right_iv_wash_detail).performClick();
        // Without a login, the heart starts the login screen instead of collecting; this detail is
        // then closed so that the logged-in run opens a fresh one.
        assertEquals(NewLoginActivity.class.getName(), AppRun.started().getComponent().getClassName());
        detail.finish();

        AppRun.login(home, phone);
        detail = detail(wash(home), 0);
        detail.findViewById(R.id.top_right_iv_wash_detail).performClick();
        // After login, the first tap on a fresh detail adds shop 1004 to this phone's favourites
        // in the backend.
        assertTrue(AppRun.until(() -> AppRun.backend().favorites(phone).equals(List.of("1004"))));
        // The pause lets the screen take in the first answer before the second tap removes the
        // favourite.
        AppRun.settle(300);
        detail.findViewById(R.id.top_right_iv_wash_detail).performClick();
        assertTrue(AppRun.until(() -> AppRun.backend().favorites(phone).isEmpty()));
    }

    @Test
    public void favouritesListShowsTheShopsAndDeletesTheSelected() {
        String phone = PHONE + "051";
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        WashActivity wash = wash(home);
        for (int i = 0; i < 2; i++) {
            BusinessNewDetailInfoActivity detail = detail(wash, i);
            detail.findViewById(R.id.top_right_iv_wash_detail).performClick();
            // The loop index is copied into a final local for the lambda, and each wait expects
            // one more favourite.
            final int n = i + 1;
            assertTrue(AppRun.until(() -> AppRun.backend().favorites(phone).size() == n));
            detail.finish();
        }
        AppRun.tab(home, 2).findViewById(R.id.user_home_collect_ll).performClick();
        UserCollectActivity collect = (UserCollectActivity) AppRun.follow();
        // The list may be inflated after follow returns, so the wait checks for its presence
        // before counting rows.
        assertTrue(AppRun.until(() -> collect.findViewById(R.id.list) != null && rows(collect.findViewById(R.id.list)) == 2));
        ListView list = collect.findViewById(R.id.list);
        assertEquals(List.of("晶亮洗车(文三路店)", "好车汇养护"), names(list, R.id.bdt_name_tv));
        // Searched in the list view's texts, the coupon tag must be absent.
        assertFalse(AppRun.texts(list).contains("券")); // no coupon tag without data for it

        collect.findViewById(R.id.top_other).performClick();
        shown(list, 0).findViewById(R.id.business_detail_top_1).performClick();
        // The title button, a tap on the on-screen row 0, then the delete button remove that
        // single shop.
        collect.findViewById(R.id.collect_del_sub_tv).performClick();
        assertTrue(AppRun.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(List.of("1004"), AppRun.backend().favorites(phone));
        // Both the backend and the list keep only shop 1004.
        assertEquals(List.of("好车汇养护"), names(list, R.id.bdt_name_tv));
    }

    @Test
    public void allReviewsOfAShopShowNewestFirst() {
        BusinessNewDetailInfoActivity detail = detail(wash(AppRun.home()), 0);
        detail.findViewById(R.id.business_top_ll).performClick();
        BusinessNewRateActivity rates = (BusinessNewRateActivity) AppRun.follow();
        ListView list = rates.findViewById(R.id.list);
        assertTrue(AppRun.until(() -> rows(list) == 2));
        // Reviews are checked by reviewer name, in newest-first order.
        assertEquals(List.of("车主8", "车主7"), names(list, R.id.item_name));
    }

    // started by Android with the shop its callers give
    @Test
    public void olderOneScreenFlowShowsTheShopItsReviewsAndKeepsFavourites() {
        String phone = PHONE + "002";
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailInfoActivity.class);
        WashActivity wash = wash(home);
        shown(wash.findViewById(R.id.list), 0).findViewById(R.id.business_detail_top_1).performClick();
        // The older screen gets the same shop JSON that the wash list row put into the intent it
        // started.
        intent.putExtra("data", AppRun.started().getStringExtra("data"));
        // buildActivity with setup runs the screen through create, start and resume directly,
        // outside the app's own navigation.
        BusinessDetailInfoActivity flow = Robolectric.buildActivity(BusinessDetailInfoActivity.class, intent).setup().get();
        assertTrue(AppRun.until(() -> AppRun.texts(flow.getWindow().getDecorView()).contains("商户评价（2）")));
        List<String> texts = AppRun.texts(flow.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("商户详情", "好车汇养护", "杭州市下城区体育场路300号", "￥25.00")));

        flow.findViewById(R.id.top_ll).performClick();
        // On this screen the title link collects the shop.
        assertTrue(AppRun.until(() -> AppRun.backend().favorites(phone).equals(List.of("1004"))));

        flow.findViewById(R.id.business_top_ll).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(flow.getWindow().getDecorView()).contains("评价列表")
                && AppRun.texts(flow.getWindow().getDecorView()).contains("车主7")));
        // The review list opens inside the same screen, so back returns to the detail without
        // finishing the activity.
        flow.onBackPressed();
        AppRun.settle(300);
        assertTrue(AppRun.texts(flow.getWindow().getDecorView()).contains("商户详情"));
        assertFalse(flow.isFinishing());
        // paying needs a car first
        ListView services = flow.findViewById(R.id.servier_listview);
        services.getChildAt(0).findViewById(R.id.item_service_pay).performClick();
        assertEquals("您还没有添加爱车，请先添加爱车",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        flow.onBackPressed();
        // With the detail back on screen, a second back finishes the activity.
        assertTrue(flow.isFinishing());
    }
}
