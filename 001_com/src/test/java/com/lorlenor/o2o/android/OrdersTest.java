/*
 * Drives the order centre, the coupon fragment, the car list and series picker, the merchant join
 * forms, and UnionPay card binding and SMS payment under Robolectric. Each test logs in a phone
 * built from PHONE and a two-digit suffix through user, which also empties the queue of started
 * activities. The test then builds its screen with start from a fresh Intent, or with host from an
 * argument Bundle. Orders, cars and cards reach AppRun.backend() through the app's own HTTP and
 * API calls, except the bulk "other" orders, which use reflection on BackendServer. Waits go
 * through AppRun.until, and assertion messages carry the screen's texts so a failure shows what
 * was on screen.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.BankCardEntity;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.PayInfoEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.bank.BankCardsActivity;
import com.lorlenor.o2o.android.ui.bank.unionpay.UnPayVerificationActivity;
import com.lorlenor.o2o.android.ui.user.BusinessJoinActivity;
import com.lorlenor.o2o.android.ui.user.UserAboutShopJoinActivity;
import com.lorlenor.o2o.android.ui.user.UserNewOrderActivity;
import com.lorlenor.o2o.android.ui.user.UserOrderFragment;
import com.lorlenor.o2o.android.ui.user.UserCouponFragment;
import com.lorlenor.o2o.android.ui.user.UserTabOrderActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarSeriesSelectActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.apache.http.Header;
import com.lorlenor.o2o.stubs.backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * The newer order centre, coupon tab, my cars with the series picker, merchant join and UnionPay
 * bank cards. No running screen opens them: each starts from the Intent its newer caller builds.
 */
public class OrdersTest extends AppTestBase {

    /**
     * Each test appends a two-digit suffix, so "01" gives the phone 13900024001.
     */
    private static final String PHONE = "139000240";

    /** A logged-in user, on the home. */
    private static XMDDHome user(String last) {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + last);
        // getNextStartedActivity removes the Intent it returns, so this loop empties the queue;
        // otherwise a later AppRun.follow or getNextStartedActivity would pick up a start request
        // from the home instead of the one under test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home asked for (the guide pages) is left aside
        }
        return home;
    }

    /** The activity started from the Intent, as Android starts it. */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass fixes the component on the given Intent, so its extras reach the screen;
        // setup() then takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The fragment, with its arguments, in a plain activity. */
    static FragmentActivity host(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist in
        // android.R.id.content as soon as host returns and findViewById can reach them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static boolean shows(Activity a, String... texts) {
        // containsAll passes only when every given text is on screen, in any order; an empty texts
        // argument is met at once.
        return AppRun.until(() -> texts(a).containsAll(List.of(texts)));
    }

    static void tap(Activity a, String text) {
        // Checking first gives a failure message listing the screen's texts; without the check, a
        // missing view would end in a NullPointerException on the next line.
        assertTrue(text + " not in " + texts(a), AppRun.until(() -> InsuranceFlowTest.view(a, text) != null));
        InsuranceFlowTest.view(a, text).performClick();
    }

    /** A wash order made through the app's checkout call, paid by Alipay later (so not rated). */
    private static void washOrder(Activity a) {
        // A one-element array lets the anonymous handler set a flag that the lambda at the end can
        // read; a plain local would have to be effectively final.
        boolean[] done = {false};
        HTTPServer.OrderServiceCheckout(a, 10011, "浙A24001", null, 2, "大众", "高尔夫", new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                // Only onSignSuccess sets the flag, so a failed checkout leaves it false and the
                // assertion below fails.
                done[0] = true;
            }
        });
        assertTrue(AppRun.until(() -> done[0]));
    }

    // the maintenance tab lists the wash order, a row opens its detail, an unrated one is rated
    @Test
    public void washOrderOpensAndIsRated() {
        XMDDHome home = user("01");
        washOrder(home);
        UserTabOrderActivity orders = start(UserTabOrderActivity.class, new Intent());
        // "去评价" (to rate) on the row shows that the new wash order is still unrated.
        assertTrue(texts(orders).toString(), shows(orders, "晶亮洗车(文三路店)", "普通洗车(5座)", "去评价"));
        tap(orders, "晶亮洗车(文三路店)");
        Activity detail = AppRun.follow();
        assertEquals("com.lorlenor.o2o.android.ui.user.NewOrderDetailActivity", detail.getClass().getName());
        assertTrue(texts(detail).toString(), texts(detail).contains("晶亮洗车(文三路店)"));

        // The rate link is tapped on the list, not on the detail, so the list is what must refresh
        // once rating ends.
        tap(orders, "去评价");
        Activity rate = AppRun.follow();
        assertEquals("com.lorlenor.o2o.android.ui.user.NewOrderRateActivity", rate.getClass().getName());
        ((RatingBar) rate.findViewById(R.id.item_rank)).setRating(5);
        ((EditText) rate.findViewById(R.id.review_et)).setText("很干净");
        // review_tv sends the star set to 5 and the text typed above.
        rate.findViewById(R.id.review_tv).performClick();
        assertTrue(AppRun.until(rate::isFinishing));
        // The same row now reads "已评价" (rated), which means the list reloaded after the rating
        // screen finished.
        assertTrue(texts(orders).toString(), shows(orders, "已评价"));
    }

    // the refuel, mutual-aid and other tabs list the user's orders of that kind (ViolationTest finds a paid agent fee
    // among the other orders and opens its detail)
    @Test
    public void eachTabListsItsKind() {
        user("02");
        UserTabOrderActivity orders = start(UserTabOrderActivity.class, new Intent());
        // Tab 0 is selected when the screen opens, and this user has no maintenance orders.
        assertTrue(texts(orders).toString(), shows(orders, "您还没有养护订单"));
        TabLayout tabs = orders.findViewById(R.id.user_tab_order);
        // Tabs 1, 2 and 4 are checked here; tab 3 is not visited in this test.
        tabs.getTabAt(1).select();
        assertTrue(texts(orders).toString(), shows(orders, "您还没有加油订单"));
        tabs.getTabAt(2).select();
        assertTrue(texts(orders).toString(), shows(orders, "您还没有互助订单"));
        tabs.getTabAt(4).select();
        assertTrue(texts(orders).toString(), shows(orders, "您还没有其他订单"));
    }

    // more other orders than a page: the rest come as the list is scrolled down
    @Test
    public void otherOrdersPageOnScroll() throws Exception {
        user("06");
        // getDeclaredMethod finds the methods at any access level, and setAccessible below lets
        // invoke call them from this package.
        java.lang.reflect.Method trade = BackendServer.class.getDeclaredMethod("trade", String.class, String.class, String.class,
                String.class, String.class, int.class, double.class, Runnable.class);
        java.lang.reflect.Method paid = BackendServer.class.getDeclaredMethod("paid", String.class, String.class);
        trade.setAccessible(true);
        paid.setAccessible(true);
        // Eleven orders, one more than the first page of at least ten rows, so a second page has
        // to load.
        for (int i = 1; i <= 11; i++) { // eleven paid agent fees
            // Each trade gets a distinct id, OT1 to OT11, under kind "OTHER", and paid then marks
            // that same id paid for the same phone.
            trade.invoke(AppRun.backend(), PHONE + "06", "OT" + i, "OTHER", "违章代办", "代办费" + i, 50, 50.0, null);
            paid.invoke(AppRun.backend(), PHONE + "06", "OT" + i);
        }
        Bundle other = new Bundle();
        // Kind 3 makes the fragment list the OTHER trades, as the row counts below show.
        other.putInt(UserNewOrderActivity.TAG, 3);
        Activity list = host(new UserOrderFragment(), other);
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> rows.getAdapter().getItemCount() >= 10)); // the first page
        // Scrolling far past the content reaches the end of the list, which is what triggers the
        // next page.
        rows.scrollBy(0, 100000);
        // 11 orders plus 1 footer row gives 12.
        assertTrue(AppRun.until(() -> rows.getAdapter().getItemCount() == 12)); // eleven orders and the footer
    }

    // the coupons of a kind; a kind the user has none of shows its empty text
    @Test
    public void couponsOfAKind() {
        user("04");
        Bundle wash = new Bundle();
        // Kind 1 lists the wash coupons, and kind 2 below lists insurance coupons, of which this
        // user has none.
        wash.putInt(UserCouponFragment.TAG, 1);
        FragmentActivity host = host(new UserCouponFragment(), wash);
        assertTrue(texts(host).toString(), shows(host, "免费洗车券", "洗车代金券"));
        Bundle insurance = new Bundle();
        insurance.putInt(UserCouponFragment.TAG, 2);
        FragmentActivity none = host(new UserCouponFragment(), insurance);
        assertTrue(texts(none).toString(), shows(none, "暂无保险优惠券"));
    }

    // the user's cars as pages; edit and valuation open their screens; a licence photo puts the car under review
    @Test
    public void myCarsEditValuationAndLicence() {
        XMDDHome home = user("05");
        // Gson reads JSON leniently here, which is why unquoted keys and single quotes parse.
        CarDetailEntity car = new com.google.gson.Gson().fromJson(
                "{licencenumber:'浙A56001',make:'大众',model:'高尔夫',purchasedate:'20200101',isdefault:1}", CarDetailEntity.class);
        boolean[] added = {false};
        HTTPServer.UserCarAdd(home, car, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                added[0] = true;
            }
        });
        assertTrue(AppRun.until(() -> added[0]));
        UserCarActivity cars = start(UserCarActivity.class, new Intent());
        // purchasedate 20200101 is displayed as "2020.01.01".
        assertTrue(texts(cars).toString(), shows(cars, "浙A56001", "大众 高尔夫", "2020.01.01", "送千元礼包"));

        cars.findViewById(R.id.user_car_edit).performClick();
        // The Intent is only inspected, not started, so the car screen stays in front for the next
        // clicks.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lorlenor.o2o.android.ui.user.car.UserCarAddOrEditActivity", edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("data").contains("浙A56001"));
        cars.findViewById(R.id.car_valuation).performClick();
        Intent valuation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lorlenor.o2o.android.ui.home.valuation.ValuationHomeActivity", valuation.getComponent().getClassName());
        // The default of -1 makes the assertion fail when the extra is missing rather than read 0
        // by accident.
        assertEquals(0, valuation.getIntExtra("extra_page_number", -1));

        cars.findViewById(R.id.car_attestation).performClick();
        // A short settle lets the photo dialog appear before ShadowDialog reads the latest one.
        AppRun.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_photo_gallery_btn).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/24");
        // The resolver returns these four bytes when the app opens the picked photo's URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(new byte[] { (byte) 0xff, (byte) 0xd8, 2, 4 }));
        // receiveResult hands the picker's reply to the car screen as if the gallery had returned
        // this photo.
        shadowOf(cars).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(texts(cars).toString(), shows(cars, "已上传行驶证", "审核中"));
    }

    // the series of a brand, then a model: the series and the model go back to the caller
    @Test
    public void seriesThenModel() {
        user("06");
        UserCarSeriesSelectActivity series = start(UserCarSeriesSelectActivity.class, new Intent().putExtra("extra_brand_id", 1));
        assertTrue(texts(series).toString(), shows(series, "帕萨特", "高尔夫"));
        ListView list = series.findViewById(R.id.list);
        // Position 1 is the series that comes back below as 高尔夫 with id 102.
        shadowOf(list).performItemClick(1);
        Activity models = AppRun.follow();
        assertTrue(texts(models).toString(), shows(models, "高尔夫 1.6L 自动舒适版", "高尔夫 2.0L 自动豪华版"));
        shadowOf((ListView) models.findViewById(R.id.list)).performItemClick(1);
        // Once the models screen's result reaches series, series finishes with its own result,
        // which getResultIntent reads.
        AppRun.result(series, models);
        assertTrue(series.isFinishing());
        Intent picked = shadowOf(series).getResultIntent();
        assertEquals("高尔夫", picked.getStringExtra("extra_series_name"));
        assertEquals(102, picked.getIntExtra("extra_series_id", 0));
        assertEquals("高尔夫 2.0L 自动豪华版", picked.getStringExtra("extra_models_name"));
        assertEquals(1022, picked.getIntExtra("extra_models_id", 0));
    }

    // phone (the user's), name and the region picked are sent; the form gives way to the success tips
    @Test
    public void merchantJoinSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        user("07");
        BusinessJoinActivity join = start(BusinessJoinActivity.class, new Intent());
        // The phone field is filled from the logged-in user, here 13900024007.
        assertEquals(PHONE + "07", ((EditText) join.findViewById(R.id.contacts_phone_edt)).getText().toString());
        ((EditText) join.findViewById(R.id.contacts_name_edt)).setText("张三");
        join.findViewById(R.id.layout_location).performClick();
        Activity provinces = AppRun.follow();
        InsuranceFlowTest.tap(provinces, "浙江省 杭州市 西湖区");
        AppRun.result(join, provinces);
        assertTrue(texts(join).toString(), texts(join).contains("浙江省 杭州市 西湖区"));
        join.findViewById(R.id.apply_join_btn).performClick();
        // The success tips show and the bottom form hides, so the form gave way after sending.
        assertTrue(AppRun.until(() -> join.findViewById(R.id.tips_success_tv).isShown()));
        assertFalse(join.findViewById(R.id.layout_bottom).isShown());
    }

    // an empty name is refused before anything is sent
    @Test
    public void merchantJoinWithoutName() {
        user("08");
        UserAboutShopJoinActivity join = start(UserAboutShopJoinActivity.class, new Intent());
        join.findViewById(R.id.apply_join_btn).performClick();
        // "姓名不能为空！" (name must not be empty) is shown without anything typed.
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        AppRun.settle(500);
        // Even after 500 ms the success tips stay hidden, so nothing was accepted.
        assertFalse(join.findViewById(R.id.tips_success_tv).isShown());
    }

    // add a card (its bank found by its number, once an unknown number), the bank's page, the list; unbind it
    @Test
    public void bankCardAddedThenUnbound() {
        user("09");
        BankCardsActivity cards = start(BankCardsActivity.class, new Intent());
        assertTrue(texts(cards).toString(), shows(cards, "您还没有绑定银行卡"));
        cards.findViewById(R.id.bank_card_add_empty).performClick();
        Activity add = AppRun.follow();
        EditText number = add.findViewById(R.id.union_pay_bank_card_number_et);
        number.setText("9999000011112222");
        // An unrecognised number brings "暂不支持该银行卡" (card not supported) and keeps the add button
        // disabled.
        assertTrue(AppRun.until(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.findViewById(R.id.bank_card_add_btn).isEnabled());
        number.setText("6222020200112233445");
        assertTrue(texts(add).toString(), shows(add, "工商银行 借记卡"));
        // The 19 digits are grouped in fours as they are typed, leaving 3 digits at the end.
        assertEquals("6222 0202 0011 2233 445", number.getText().toString());
        add.findViewById(R.id.bank_card_add_btn).performClick();
        // The add button asks for a new screen; the assertion passes once AppRun.started() reports
        // one.
        assertTrue(AppRun.until(() -> AppRun.started() != null));
        Activity web = AppRun.follow();
        assertEquals("com.lorlenor.o2o.android.ui.bank.unionpay.UnPayWebViewActivity", web.getClass().getName());
        assertTrue(web.getIntent().getStringExtra("extra_url").endsWith("/apphtml/unionpay.html"));
        // Leaving the UnionPay web page returns to the card list, which then shows the bound card.
        web.onBackPressed();
        // The list masks the middle of the number: the first four digits 6222 and the last four
        // 3445 remain.
        assertTrue(texts(cards).toString(), shows(cards, "工商银行", "6222 **** **** 3445", "借记卡"));

        // The menu handler is called directly with the menu view; it opens the confirm dialog
        // whose positive button unbinds the card.
        cards.onMenuClick(cards.findViewById(R.id.expanded_menu));
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(texts(cards).toString(), shows(cards, "您还没有绑定银行卡"));
    }

    // paying with a card by SMS code: a wrong code is refused; the right one reaches the (unpaid) payment
    @Test
    public void cardPaymentCode() {
        XMDDHome home = user("10");
        BankCardsActivity cards = start(BankCardsActivity.class, new Intent());
        cards.findViewById(R.id.bank_card_add_empty).performClick();
        Activity add = AppRun.follow();
        ((EditText) add.findViewById(R.id.union_pay_bank_card_number_et)).setText("6227000000001234");
        // This number's bank is recognised, which enables the add button.
        assertTrue(AppRun.until(() -> add.findViewById(R.id.bank_card_add_btn).isEnabled()));
        add.findViewById(R.id.bank_card_add_btn).performClick();
        assertTrue(AppRun.until(() -> AppRun.started() != null));
        AppRun.follow().onBackPressed();
        assertTrue(texts(cards).toString(), shows(cards, "建设银行"));

        List<?>[] bound = {null};
        InsuranceApi.getBankCards(home, 10, new ApiCallback<java.util.ArrayList<BankCardEntity>>() {
            @Override
            public void onDone(ApiResult result, java.util.ArrayList<BankCardEntity> data) {
                bound[0] = data;
            }
        });
        assertTrue(AppRun.until(() -> bound[0] != null));
        // The bound cards go back through Gson as unionpayinfo, so the payment screen offers the
        // card just added.
        PayInfoEntity pay = new com.google.gson.Gson().fromJson("{tradeid:'T1024',total:88,unionpaydesc:'普通洗车',unionpayinfo:"
                + new com.google.gson.Gson().toJson(bound[0]) + "}", PayInfoEntity.class);
        UnPayVerificationActivity verify = start(UnPayVerificationActivity.class, new Intent().putExtra(PayInfoEntity.TAG, pay));
        // The total of 88 is shown as "￥88.00".
        assertTrue(texts(verify).toString(), texts(verify).containsAll(List.of("￥88.00", "普通洗车", "建设银行")));
        verify.findViewById(R.id.get_code).performClick();
        // The code must have been sent to this phone and be six characters long; the message adds
        // the latest toast for diagnosis.
        assertTrue(ShadowToast.getTextOfLatestToast() + texts(verify), AppRun.until(() -> AppRun.backend().sentCode(PHONE + "10") != null
                && AppRun.backend().sentCode(PHONE + "10").length() == 6));
        // The code button starts a countdown from 60 seconds.
        assertTrue(texts(verify).toString(), texts(verify).contains("剩余60秒"));
        EditText code = verify.findViewById(R.id.code_et);
        // Whatever code was sent, the one typed differs from it, so it is always wrong: "000000"
        // when the sent code is not "000000", otherwise "111111".
        code.setText("000000".equals(AppRun.backend().sentCode(PHONE + "10")) ? "111111" : "000000");
        verify.findViewById(R.id.pay_affirm).performClick();
        // "验证码错误" means the code was wrong.
        assertTrue(AppRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        code.setText(AppRun.backend().sentCode(PHONE + "10"));
        verify.findViewById(R.id.pay_affirm).performClick();
        // With the right code the payment is reached but not completed ("银联支付未完成"), and the screen
        // stays open.
        assertTrue(AppRun.until(() -> "银联支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(verify.isFinishing());
    }
}
