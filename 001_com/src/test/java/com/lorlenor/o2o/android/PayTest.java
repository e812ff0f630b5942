package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewDetailInfoActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewPayDoneActivity;
import com.lorlenor.o2o.android.ui.home.wash.WashActivity;
import com.lorlenor.o2o.android.ui.user.UserNewOrderActivity;
import com.lorlenor.o2o.android.ui.user.UserOrderActivity;
import com.lorlenor.o2o.android.ui.user.UserOrderDetailActivity;
import com.lorlenor.o2o.android.ui.user.UserOrderReviewActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarAddOrEditActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Paying a wash service, rating it, my orders, an order's detail and review, the older order list. */
public class PayTest extends AppTestBase {

    private static final String PHONE = "13900060";

    /** The Alipay stand-in answers "not paid" again. */
    @After
    public void notPaid() {
        PayTask.paid = false;
    }

    /** Home tile "洗车", the shop at the row (nearest first), its detail. */
    private static BusinessNewDetailInfoActivity detail(XMDDHome home, int row) {
        AppRun.tab(home, 0).findViewById(R.id.home_wash_in_layout).performClick();
        WashActivity wash = (WashActivity) AppRun.follow();
        AppRun.settle(1500);
        shadowOf((ListView) wash.findViewById(R.id.list)).performItemClick(row);
        BusinessNewDetailInfoActivity detail = (BusinessNewDetailInfoActivity) AppRun.follow();
        AppRun.settle(1500);
        return detail;
    }

    /** The service's "支付" on the shop detail. */
    private static void payButton(BusinessNewDetailInfoActivity detail, int service) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the first run's guide, if any
        ((ViewGroup) detail.findViewById(R.id.servier_listview)).getChildAt(service).findViewById(R.id.item_service_pay).performClick();
    }

    /** The pay screen the service's "支付" opens, with the coupons the backend gave. */
    private static BusinessNewOrderPayActivity pay(BusinessNewDetailInfoActivity detail, int service) {
        payButton(detail, service);
        BusinessNewOrderPayActivity pay = (BusinessNewOrderPayActivity) AppRun.follow();
        AppRun.settle(1500);
        return pay;
    }

    /** With no car, "支付" asks for one; its "确定" opens the form: 沪 + number, 大众 高尔夫, saved. */
    private static void addCarAtTheGate(BusinessNewDetailInfoActivity detail, String number) {
        payButton(detail, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有添加爱车，请先添加爱车", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        addCar(detail, number);
    }

    /** The car form the caller opened: 沪 + number, 大众 高尔夫, saved; its result back to the caller. */
    static void addCar(Activity caller, String number) {
        Activity form = AppRun.follow();
        assertTrue(String.valueOf(form), form instanceof UserCarAddOrEditActivity);
        form.findViewById(R.id.user_car_select_plate_tv).performClick();
        Activity plates = AppRun.follow();
        AppRun.settle(200);
        ((RecyclerView) plates.findViewById(R.id.recycler_car_select_plate)).getChildAt(1).performClick();
        AppRun.result(form, plates);
        ((EditText) form.findViewById(R.id.user_car_ae_et0)).setText(number);
        form.findViewById(R.id.user_car_ae_ll_1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2015, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.user_car_ae_ll_2).performClick();
        Activity brands = AppRun.follow();
        AppRun.settle(1000);
        shadowOf((ListView) brands.findViewById(R.id.list)).performItemClick(1);
        Activity models = AppRun.follow();
        AppRun.settle(1000);
        shadowOf((ListView) models.findViewById(R.id.list)).performItemClick(1);
        AppRun.result(brands, models);
        AppRun.result(form, brands);
        form.findViewById(R.id.top_user_car_ae_save_tv).performClick();
        assertTrue(AppRun.until(form::isFinishing));
        AppRun.result(caller, form);
        AppRun.settle(1000);
    }

    /** The price the pay button shows. */
    private static String price(BusinessNewOrderPayActivity pay) {
        return ((android.widget.TextView) pay.findViewById(R.id.pay_total_price)).getText().toString();
    }

    /** The pay button, then "确定" in the warning the screen shows. */
    static void payNow(BusinessNewOrderPayActivity pay) {
        pay.findViewById(R.id.pay_total_price).performClick();
        AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warn).getMessage().toString().startsWith("请务必到店享受服务"));
        warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
    }

    /** Me tab, "订单": the wash orders the backend holds. */
    private static UserNewOrderActivity myOrders(XMDDHome home) {
        AppRun.tab(home, 2).findViewById(R.id.user_home_order_ll).performClick();
        UserNewOrderActivity orders = (UserNewOrderActivity) AppRun.follow();
        AppRun.settle(1500);
        return orders;
    }

    // the car gate, the wash coupon
    @Test
    public void aWashPaidWithTheFreeCouponIsRatedAndListedInMyOrders() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + "029");
        BusinessNewDetailInfoActivity detail = detail(home, 0);
        addCarAtTheGate(detail, "P29001");
        BusinessNewOrderPayActivity pay = pay(detail, 0);
        List<String> shown = texts(pay);
        assertTrue(shown.toString(), shown.containsAll(List.of("好车汇养护", "普通洗车(5座)", "沪P29001", "洗车券：1张", "代金券：1张", "已选中")));
        assertEquals("您只需要支付0元，现在支付", price(pay));
        payNow(pay);
        assertTrue(AppRun.until(() -> AppRun.started() != null
                && BusinessNewPayDoneActivity.class.getName().equals(AppRun.started().getComponent().getClassName())));
        assertEquals("订单生成成功", ShadowToast.getTextOfLatestToast());
        BusinessNewPayDoneActivity done = (BusinessNewPayDoneActivity) AppRun.follow();
        AppRun.settle(500);
        done.findViewById(R.id.fastrate_img_4).performClick();
        ((EditText) done.findViewById(R.id.fast_rate_content_ed)).setText("洗得很亮");
        done.findViewById(R.id.fast_rate_submit_tv).performClick();
        assertTrue(AppRun.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(texts(done).toString(), texts(done).contains("评价成功！"));

        UserNewOrderActivity orders = myOrders(home);
        shown = texts(orders);
        assertTrue(shown.toString(), shown.containsAll(List.of("好车汇养护", "普通洗车(5座)", "￥ 0", "已评价")));

        // the voucher still valid, the used wash coupon after it under the heading
        orders.finish();
        AppRun.tab(home, 2).findViewById(R.id.user_home_coupon_ll).performClick();
        Activity coupons = AppRun.follow();
        AppRun.until(() -> texts(coupons).contains("免费洗车券"));
        shown = texts(coupons);
        assertTrue(shown.toString(), shown.indexOf("洗车代金券") < shown.indexOf("已失效的优惠券"));
        assertTrue(shown.toString(), shown.indexOf("已失效的优惠券") < shown.indexOf("免费洗车券"));
    }

    /** A logged-in new user (a free wash coupon and a 10 yuan voucher) with a car, on the pay screen of the row's shop. */
    static BusinessNewOrderPayActivity payScreen(XMDDHome home, int row, String number) {
        BusinessNewDetailInfoActivity detail = detail(home, row);
        addCarAtTheGate(detail, number);
        return pay(detail, 0);
    }

    /** Whether the app asked Android for the pay-done screen. */
    static boolean payDoneAsked() {
        Intent next = AppRun.started();
        return next != null && BusinessNewPayDoneActivity.class.getName().equals(next.getComponent().getClassName());
    }

    // the order's detail (its pay time as the list shows it), "去评价" there, the review it then shows; the list
    // marks it rated
    @Test
    public void anOrderReviewedFromItsDetailShowsTheReview() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + "047");
        BusinessNewOrderPayActivity pay = payScreen(home, 0, "P47001");
        payNow(pay);
        assertTrue(AppRun.until(PayTest::payDoneAsked));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        UserNewOrderActivity orders = myOrders(home);
        assertTrue(texts(orders).toString(), texts(orders).containsAll(List.of("好车汇养护", "交易成功", "去评价")));
        String time = ((android.widget.TextView) orders.findViewById(R.id.order_service_time_tv)).getText().toString();
        shadowOf((ListView) orders.findViewById(R.id.list)).performItemClick(1); // row 0 is the header
        UserOrderDetailActivity detail = (UserOrderDetailActivity) AppRun.follow();
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("订单详情", "好车汇养护", "普通洗车(5座)", "￥ 25", "沪P47001", "去评价", time)));
        detail.findViewById(R.id.order_review_go_tv).performClick();
        UserOrderReviewActivity review = (UserOrderReviewActivity) AppRun.follow();
        ((RatingBar) review.findViewById(R.id.item_rank)).setRating(4);
        ((EditText) review.findViewById(R.id.review_et)).setText("排队不久，洗得干净");
        review.findViewById(R.id.review_tv).performClick();
        assertTrue(AppRun.until(review::isFinishing));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        AppRun.result(detail, review);
        assertTrue(AppRun.until(() -> texts(detail).contains("排队不久，洗得干净")));
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.item_rank)).getRating(), 0);
        assertFalse(texts(detail).contains("去评价"));
        detail.onBackPressed();
        AppRun.result(orders, detail);
        assertTrue(AppRun.until(() -> texts(orders).contains("已评价")));
    }

    // rules: coupon taken off and vouchers instead; Alipay answers "not paid", then paid
    @Test
    public void withoutTheCouponTheScreenAndTheBackendChargeThePriceLessTheVouchers() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + "201");
        BusinessNewOrderPayActivity pay = payScreen(home, 0, "P20101");
        assertEquals("您只需要支付0元，现在支付", price(pay));
        pay.findViewById(R.id.pay_quan_cb).performClick(); // the wash coupon off
        assertEquals("您只需要支付25元，现在支付", price(pay));
        pay.findViewById(R.id.order_daijinquan_ll).performClick(); // the vouchers: the 10 yuan one picked
        Activity vouchers = AppRun.follow();
        assertTrue(texts(vouchers).toString(), texts(vouchers).containsAll(List.of("选择代金券", "洗车代金券")));
        shadowOf((ListView) vouchers.findViewById(R.id.list)).performItemClick(0);
        vouchers.findViewById(R.id.top_back).performClick();
        AppRun.result(pay, vouchers);
        AppRun.returnTo(pay);
        assertEquals("您只需要支付15元，现在支付", price(pay));
        assertTrue(((android.widget.CheckBox) pay.findViewById(R.id.pay_alipay_cb)).isChecked());
        assertEquals(View.GONE, pay.findViewById(R.id.wechat_pay_out_ll).getVisibility()); // WeChat is not installed

        payNow(pay); // Alipay's stand-in: the user cancelled
        AppRun.settle(1500);
        assertFalse(payDoneAsked());
        assertFalse(pay.isFinishing());
        assertEquals("您只需要支付15元，现在支付", price(pay));

        PayTask.paid = true; // the user pays this time: the voucher, unused so far, goes with this order
        payNow(pay);
        assertTrue(AppRun.until(PayTest::payDoneAsked));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppRun.settle(500);

        UserNewOrderActivity orders = myOrders(home);
        List<String> shown = texts(orders);
        assertTrue(shown.toString(), shown.containsAll(List.of("交易成功", "￥ 15", "待支付", "支付宝")));
    }

    // rule: two vouchers picked (the new user's 10 yuan one and this week's one) are both taken off,
    // on the screen and by the backend's checkout
    @Test
    public void twoVouchersPickedAreBothTakenOff() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + "203");
        AppRun.tab(home, 0).findViewById(R.id.home_gift_layout).performClick(); // 每周礼券
        Activity gift = AppRun.follow();
        AppRun.settle(1500);
        gift.findViewById(R.id.gift_get_gift_tv).performClick();
        assertTrue(AppRun.until(() -> texts(gift).toString().contains("恭喜您获得")));
        int weekly = Integer.parseInt(((android.widget.TextView) gift.findViewById(R.id.gift_fee_tv)).getText().toString());
        gift.finish();
        BusinessNewDetailInfoActivity detail = detail(home, 0);
        addCarAtTheGate(detail, "P20301");
        BusinessNewOrderPayActivity pay = pay(detail, 1); // 精致洗车, 48 yuan
        pay.findViewById(R.id.pay_quan_cb).performClick(); // the wash coupon off
        pay.findViewById(R.id.order_daijinquan_ll).performClick();
        Activity vouchers = AppRun.follow();
        shadowOf((ListView) vouchers.findViewById(R.id.list)).performItemClick(0);
        shadowOf((ListView) vouchers.findViewById(R.id.list)).performItemClick(1);
        vouchers.findViewById(R.id.top_back).performClick();
        AppRun.result(pay, vouchers);
        AppRun.returnTo(pay);
        String left = "您只需要支付" + (48 - 10 - weekly) + "元，现在支付";
        assertEquals(left, price(pay));
        ShadowToast.reset();
        payNow(pay);
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单生成成功", ShadowToast.getTextOfLatestToast());
        assertEquals(left, price(pay)); // the backend's total
    }

    // rule: a shop more than 3 km away with a coupon picked: "原价支付" drops the coupon
    @Test
    public void outOfRangeTheOriginalPriceIsPaidAndTheCouponKept() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + "202");
        BusinessNewOrderPayActivity pay = payScreen(home, 5, "P20201"); // 运河汽车服务, 3.5 km
        assertEquals("您只需要支付0元，现在支付", price(pay));
        pay.findViewById(R.id.pay_total_price).performClick();
        AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您不在该商户服务范围内，请刷新或者到店后洗完车后再支付或者原价支付。", shadowOf(warn).getMessage().toString());
        warn.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 原价支付
        AppRun.settle(1500);
        assertEquals("您只需要支付30元，现在支付", price(pay));
        assertFalse(payDoneAsked()); // Alipay: not paid
        pay.finish();

        UserNewOrderActivity orders = myOrders(home);
        assertTrue(texts(orders).toString(), texts(orders).containsAll(List.of("运河汽车服务", "￥ 30", "待支付")));
        orders.finish();
        pay = pay((BusinessNewDetailInfoActivity) detail(home, 5), 0);
        assertTrue(texts(pay).toString(), texts(pay).contains("洗车券：1张"));
    }

    // rule: the backend refuses a comment with a sensitive word; the screens say which; a rating
    // sent with no star chosen (0) is refused too
    @Test
    public void aCommentWithASensitiveWordIsRefused() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + "030");
        BusinessNewOrderPayActivity pay = payScreen(home, 0, "P03001");
        payNow(pay);
        assertTrue(AppRun.until(PayTest::payDoneAsked));
        BusinessNewPayDoneActivity done = (BusinessNewPayDoneActivity) AppRun.follow();
        AppRun.settle(500);
        done.findViewById(R.id.fast_rate_submit_tv).performClick();
        assertTrue(AppRun.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您的评论")));
        assertFalse(texts(done).contains("评价成功！"));
        done.findViewById(R.id.fastrate_img_0).performClick();
        ((EditText) done.findViewById(R.id.fast_rate_content_ed)).setText("什么垃圾店");
        done.findViewById(R.id.fast_rate_submit_tv).performClick();
        assertTrue(AppRun.until(() -> "您的评论包含敏感词：垃圾".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(texts(done).contains("评价成功！"));
        done.finish();

        UserNewOrderActivity orders = myOrders(home);
        orders.findViewById(R.id.order_review_tv).performClick();
        UserOrderReviewActivity review = (UserOrderReviewActivity) AppRun.follow();
        ((RatingBar) review.findViewById(R.id.item_rank)).setRating(1);
        ((EditText) review.findViewById(R.id.review_et)).setText("骗子");
        review.findViewById(R.id.review_tv).performClick();
        assertTrue(AppRun.until(() -> "您的评论包含敏感词：骗子".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(review.isFinishing());
    }

    // nothing opens the older order list; Android starts it through its manifest entry
    @Test
    public void theOlderOrderListShowsTheOrdersOfTheBackend() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE + "010");
        payNow(payScreen(home, 0, "P01001"));
        assertTrue(AppRun.until(PayTest::payDoneAsked));
        UserOrderActivity old = Robolectric.buildActivity(UserOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class)).setup().get();
        AppRun.settle(1500);
        List<String> shown = texts(old);
        assertTrue(shown.toString(), shown.containsAll(List.of("我的订单", "好车汇养护", "普通洗车(5座)", "￥ 0", "优惠券", "去评价")));
    }
}
