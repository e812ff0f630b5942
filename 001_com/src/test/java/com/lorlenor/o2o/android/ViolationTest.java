package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.lorlenor.o2o.android.ui.home.pay.PayConfirmActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationAgentActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationAgentSuccessActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationMyAgencyActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationPassportActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationPayActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationStateActivity;
import com.lorlenor.o2o.android.ui.image.ImageViewerActivity;
import com.lorlenor.o2o.android.ui.user.UserNewOrderActivity;
import com.lorlenor.o2o.android.ui.user.UserOrderFragment;
import com.lorlenor.o2o.android.ui.user.UserOtherOrderDetailActivity;
import com.lorlenor.o2o.android.ui.user.UserTabOrderActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Traffic violations (newer generation): the query per car, applying for an agent, licence photos,
 * my agent orders and their state, paying the fee, the image viewer. No running screen opens the
 * violation screen: the tests start it from the Intent as Android would.
 */
public class ViolationTest extends AppTestBase {

    private static final String PLATE = "沪A12345";

    /** The Alipay stand-in answers "not paid" again. */
    @After
    public void notPaid() {
        com.alipay.sdk.app.PayTask.paid = false;
    }

    /** Logged in, the violation screen with a car added from its "添加爱车" tab (the app's car form). */
    private static ViolationActivity withCar(String phone) {
        return withCar(AppRun.login(AppRun.home(), phone));
    }

    private static ViolationActivity withCar(XMDDHome home) {
        ViolationActivity violations = Robolectric.buildActivity(ViolationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViolationActivity.class)).setup().get();
        assertEquals(Arrays.asList("违章查询", "添加爱车"), texts(violations).subList(0, 2));
        page(violations).findViewById(R.id.layout_add_car).performClick();
        Activity form = AppRun.follow();
        CarsTest.saveNewCar(form, "a12345");
        AppRun.result(violations, form);
        AppRun.settle(1500);
        return violations;
    }

    /** The view of the pager's current page: the car's query page, or the "添加爱车" page. */
    private static View page(ViolationActivity violations) {
        ViewPager pager = violations.findViewById(R.id.pager);
        boolean add = "添加爱车".equals(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        for (Fragment f : violations.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(add ? "ViolationCarAddFragment" : "ViolationCarFragment")) {
                return f.getView();
            }
        }
        throw new IllegalStateException("no page");
    }

    private static long carId() {
        return XMDDContext.getInstance().getUserInfo().getmMyCar().get(0).getCarid();
    }

    private static void search(View page) {
        ShadowToast.reset();
        page.findViewById(R.id.search_layout).performClick();
    }

    // a car added on the screen gets its tab; the located city (杭州) asks for 6 of the frame number; the query lists the plate's violations with totals
    @Test
    public void aCarsQueryListsItsViolationsAndTotals() {
        ViolationActivity violations = withCar("13900190001");
        assertEquals(Arrays.asList(PLATE, "添加爱车"), texts(violations).subList(1, 3));
        View page = page(violations);
        List<String> shown = AppRun.texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("杭州市", "车架号", "(后6位)", "查询违章信息")));
        assertFalse(shown.toString(), shown.contains("发动机号"));

        search(page);
        assertEquals("车架号码不能为空！", ShadowToast.getTextOfLatestToast());
        EditText frame = page.findViewById(R.id.chassis_edt);
        frame.setText("12345");
        search(page);
        assertEquals("车架号码不足6位！", ShadowToast.getTextOfLatestToast());

        frame.setText("123456");
        search(page);
        assertTrue(AppRun.until(() -> AppRun.texts(page).contains("共扣3分，罚款500元")));
        shown = AppRun.texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("更新违章信息", "上海市延安高架路近茂名路",
                "机动车违反禁止标线指示的", "2016-03-02 08:15", "200", "未处理")));
        // the query row, the totals and the plate's three violations
        assertEquals(5, ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.get(shown.indexOf("更新违章信息") + 1).endsWith("新增3条"));
    }

    // a tap on a number field opens the app's letter and number keyboard, which types into it
    @Test
    public void theKeyboardTypesIntoTheFrameNumberField() {
        ViolationActivity violations = withCar("13900190002");
        EditText engine = page(violations).findViewById(R.id.chassis_edt);
        engine.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.settle(300);
        android.support.v7.widget.RecyclerView keys = null;
        for (Fragment f : violations.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lorlenor.o2o.android.ui.widget.KeyboardFragment) {
                keys = f.getView().findViewById(R.id.recycler);
            }
        }
        // keys: 1..0, Q..P, A..L and delete (29), Z..M, confirm (37)
        keys.findViewHolderForAdapterPosition(20).itemView.performClick();
        keys.findViewHolderForAdapterPosition(7).itemView.performClick();
        keys.findViewHolderForAdapterPosition(29).itemView.performClick();
        keys.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertEquals("A9", engine.getText().toString());
        keys.findViewHolderForAdapterPosition(37).itemView.performClick();
        AppRun.settle(300);
        assertFalse(engine.hasFocus());
    }

    /** The agent screen for the car, as its caller opens it with the plate and the car id. */
    private static Activity agent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationAgentActivity.class)
                .putExtra("extra_licence_number", PLATE).putExtra("extra_car_id", carId());
        Activity agent = Robolectric.buildActivity(ViolationAgentActivity.class, intent).setup().get();
        assertTrue(AppRun.until(() -> texts(agent).contains("服务费30元")));
        return agent;
    }

    /** A small photo file, as the gallery hands one over. */
    private static Uri photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(com.lorlenor.o2o.stubs.backend.BackendServer.class.getName().getBytes());
        }
        return Uri.fromFile(file);
    }

    /** Picks a photo from the gallery for one side of the licence (its panel opens the photo dialog). */
    private static void pick(Activity passport, int panel, String name) throws IOException {
        passport.findViewById(panel).performClick();
        AppRun.settle(300);
        android.support.v4.app.DialogFragment dialog = null;
        for (Fragment f : ((android.support.v4.app.FragmentActivity) passport).getSupportFragmentManager().getFragments()) {
            dialog = f instanceof android.support.v4.app.DialogFragment ? (android.support.v4.app.DialogFragment) f : dialog;
        }
        dialog.getDialog().findViewById(R.id.open_photo_gallery_btn).performClick();
        Intent gallery = AppRun.started();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(passport).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo(name)));
        AppRun.settle(1000);
    }

    /** From the agent screen's tip: both licence photos uploaded and saved; back on the agent screen. */
    private static void licencePhotos(Activity agent) throws IOException {
        agent.findViewById(R.id.head_layout).performClick();
        Activity passport = AppRun.follow();
        assertTrue(passport instanceof ViolationPassportActivity);
        assertTrue(AppRun.until(() -> texts(passport).contains("上传沪A12345的行驶证正本照片")));
        ShadowToast.reset();
        passport.findViewById(R.id.submit_btn).performClick();
        assertEquals("请上传行驶证正本照片！", ShadowToast.getTextOfLatestToast());
        pick(passport, R.id.violation_upload_font_panel, "font.jpg");
        pick(passport, R.id.violation_upload_duplicate_panel, "copy.jpg");
        passport.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppRun.until(passport::isFinishing));
        AppRun.result(agent, passport);
    }

    /** Checks the first violation and the agreement, applies; the success screen. */
    private static Activity apply(Activity agent) {
        ((android.support.v7.widget.RecyclerView) agent.findViewById(R.id.recycler)).getChildAt(0).performClick();
        ((android.widget.CheckBox) agent.findViewById(R.id.violation_agreement_iv)).setChecked(true);
        assertEquals("申请代办（服务费30元）", ((android.widget.TextView) agent.findViewById(R.id.violation_agent_apply)).getText().toString());
        agent.findViewById(R.id.violation_agent_apply).performClick();
        assertTrue(AppRun.until(agent::isFinishing));
        Activity success = AppRun.follow();
        assertTrue(success instanceof ViolationAgentSuccessActivity);
        return success;
    }

    // the tip asks for licence photos first (applying is refused without them); uploaded and saved, the application goes through to my agents
    @Test
    public void anAgentIsAppliedForOnceTheLicencePhotosAreSaved() throws IOException {
        withCar("13900190003");
        // my agents with none yet: the car's tip once, above the empty page
        Activity none = Robolectric.buildActivity(ViolationMyAgencyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViolationMyAgencyActivity.class)).setup().get();
        assertTrue(AppRun.until(() -> texts(none).contains("暂无代办记录")));
        assertEquals(texts(none).toString(), 1, java.util.Collections.frequency(texts(none), "沪A12345的行驶证照片未上传，上传后即可申请代办"));
        none.finish();
        Activity agent = agent();
        List<String> shown = texts(agent);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("沪A12345的行驶证照片未上传，点此上传后即可申请代办",
                "2016-03-02 08:15", "罚款200元", "2016-04-18 17:40", "罚款100元")));
        assertFalse(shown.toString(), shown.contains("2016-01-09 10:05")); // already handled
        licencePhotos(agent);
        assertEquals(View.GONE, agent.findViewById(R.id.head_layout).getVisibility());

        Activity success = apply(agent);
        success.findViewById(R.id.check_agent).performClick();
        Activity mine = AppRun.follow();
        assertTrue(mine instanceof ViolationMyAgencyActivity);
        assertTrue(AppRun.until(() -> texts(mine).contains("待支付")));
        shown = texts(mine);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(PLATE, "2016-03-02 08:15", "罚款200元", "服务费30元")));
        // applied once: it is no longer offered
        assertFalse(texts(agent()).contains("2016-03-02 08:15"));
    }

    /** A car with saved licence photos and one application: my agents, once they list it. */
    private static Activity mine(XMDDHome home) throws IOException {
        withCar(home);
        Activity agent = agent();
        licencePhotos(agent);
        apply(agent).findViewById(R.id.check_agent).performClick();
        Activity mine = AppRun.follow();
        assertTrue(AppRun.until(() -> texts(mine).contains("待支付")));
        return mine;
    }

    /** My agents' last row opened: the agent order's state, once its order items show. */
    private static Activity state(Activity mine) {
        android.support.v7.widget.RecyclerView rows = mine.findViewById(R.id.recycler);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Activity state = AppRun.follow();
        assertTrue(state instanceof ViolationStateActivity);
        assertTrue(AppRun.until(() -> texts(state).contains("合计")));
        return state;
    }

    // an agent order's progress with its order items; paid (a second try) from my agents, where a
    // second car's tip stands above it, its row shows the agent taking it on and the first try's trade is no longer to pay;
    // the order centre's other orders list the fee and open its detail; once the agent has finished it, the order shows it
    // done with its photo, which opens in the image viewer
    @Test
    public void aPaidAgentOrderIsHandledAndItsPhotoOpensInTheViewer() throws IOException, InterruptedException {
        String phone = "13900190004";
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        Activity mine = mine(home);
        Activity state = state(mine);
        List<String> shown = texts(state);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(PLATE, "上海市延安高架路近茂名路", "罚款", "200元",
                "服务费", "30元", "合计", "230元", "去支付", "暂不支付")));
        assertTrue(shown.toString(), shown.contains("请支付罚款与代办服务费\n支付后我们将尽快为您办理"));

        CarsTest.addCar(CarsTest.myCars(home), "B67890");
        Activity listed = Robolectric.buildActivity(ViolationMyAgencyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViolationMyAgencyActivity.class)).setup().get();
        assertTrue(AppRun.until(() -> texts(listed).containsAll(Arrays.asList("沪B67890的行驶证照片未上传，上传后即可申请代办", "待支付"))));
        android.support.v7.widget.RecyclerView rows = listed.findViewById(R.id.recycler);
        rows.getChildAt(1).findViewById(R.id.violation_check_iv).performClick();
        listed.findViewById(R.id.violation_my_pay).performClick();
        Activity pay = AppRun.follow();
        AppRun.settle(1000);
        pay.findViewById(R.id.alipay_out_ll).performClick();
        AppRun.settle(200);
        pay.findViewById(R.id.pay_total_price).performClick(); // Alipay's stand-in: not paid
        AppRun.settle(1000);
        String first = ((ViolationPayActivity) pay).tradeId;
        com.alipay.sdk.app.PayTask.paid = true;
        pay.findViewById(R.id.pay_total_price).performClick();
        // a backend hears of a payment from the pay service before the app does; the stand-in hears of it from the app's
        // paid notice, so the pay-done broadcast (the list's reload) waits here until that notice has reached it
        long end = System.currentTimeMillis() + 10000;
        while (!pay.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        Thread.sleep(1000);
        assertTrue(pay.isFinishing());
        assertFalse(first, first == null || first.equals(((ViolationPayActivity) pay).tradeId)); // two trades
        assertTrue(AppRun.until(() -> texts(listed).contains("代办中")));
        assertFalse(texts(listed).toString(), texts(listed).contains("待支付"));
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.violation_check_iv).getVisibility());
        AppRun.settle(1000); // the paid notice reaches the backend
        PayConfirmActivity confirm = Robolectric.buildActivity(PayConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayConfirmActivity.class).putExtra("trade_no", first).putExtra("trade_type", "OTHER")).setup().get();
        assertTrue(AppRun.until(() -> texts(confirm).contains("订单不存在")));
        assertFalse(texts(confirm).toString(), texts(confirm).contains("支付230元"));
        confirm.finish();

        UserTabOrderActivity orders = Robolectric.buildActivity(UserTabOrderActivity.class).setup().get();
        ((android.support.design.widget.TabLayout) orders.findViewById(R.id.user_tab_order)).getTabAt(4).select();
        assertTrue(AppRun.until(() -> texts(orders).containsAll(Arrays.asList("违章代办", "沪A12345 机动车违反禁止标线指示的", "￥230"))));
        orders.finish();
        Bundle other = new Bundle();
        other.putInt(UserNewOrderActivity.TAG, 3);
        Activity list = OrdersTest.host(new UserOrderFragment(), other);
        OrdersTest.tap(list, "违章代办");
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof UserOtherOrderDetailActivity);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("违章代办", "原价￥230", "优惠￥0", "￥230", "支付宝")));
        state.finish();
        Activity paid = state(mine);
        shown = texts(paid);
        assertTrue(shown.toString(), shown.contains("代办受理中，请耐心等待"));
        assertFalse(shown.toString(), shown.contains("去支付"));
        paid.finish();

        AppRun.backend().finishViolations(phone);
        Activity done = state(mine);
        assertTrue(texts(done).toString(), texts(done).contains("代办已完成"));
        assertEquals(View.VISIBLE, done.findViewById(R.id.violation_state_evidence_layout).getVisibility());
        done.findViewById(R.id.violation_state_evidence_iv).performClick();
        Activity viewer = AppRun.follow();
        assertTrue(viewer instanceof ImageViewerActivity);
        // the one photo, which cannot be deleted here
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.paintings_view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.top_ll).getVisibility());
    }

    // the fee of an agent order: fine and service fee, a violation coupon off the total; UnionPay answers "not paid"
    @Test
    public void anAgentFeeWithACouponIsNotPaidWhenThePaymentIsCancelled() throws IOException {
        XMDDHome home = AppRun.login(AppRun.home(), "13900190005");
        // the violation coupon of a gift pack (me tab, gift packs)
        AppRun.tab(home, 2).findViewById(R.id.user_home_bankcard_ll).performClick();
        Activity gift = AppRun.follow();
        AppRun.until(() -> gift.findViewById(R.id.user_gift_et) != null);
        ((EditText) gift.findViewById(R.id.user_gift_et)).setText("WEIZHANG20");
        gift.findViewById(R.id.user_gift_tv).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(gift.getWindow().getDecorView()).contains("违章代办代金券")));
        Activity state = state(mine(home));

        state.findViewById(R.id.violation_state_pay_btn).performClick();
        Activity pay = AppRun.follow();
        assertTrue(pay instanceof ViolationPayActivity);
        assertTrue(AppRun.until(() -> texts(pay).contains("支付230元")));
        List<String> shown = texts(pay);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("违章代办", "￥200", "￥30", "￥230", "银联支付")));
        AppRun.settle(1000); // the coupons' answer reaches the screen too
        pay.findViewById(R.id.order_daijinquan_ll).performClick();
        AppRun.settle(300);
        shown = texts(pay);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("20元代金券", "支付210元")));
        // the coupon is valid from today, which the validity text starts with
        String today = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
        String validity = ((android.widget.TextView) pay.findViewById(R.id.pay_quan_2_expire)).getText().toString();
        assertTrue(validity, validity.startsWith("有效期：" + today + " - "));

        pay.findViewById(R.id.pay_total_price).performClick();
        AppRun.settle(1000);
        Activity unionPay = AppRun.follow();
        AppRun.result(pay, unionPay);
        assertEquals("您取消了支付！", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // the trade made for the fee in the pay confirmation: its price, the coupon off it and its channels;
        // Alipay's stand-in answers not paid and the screen says so
        ShadowToast.reset();
        PayConfirmActivity confirm = Robolectric.buildActivity(PayConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayConfirmActivity.class).putExtra("trade_no", ((ViolationPayActivity) pay).tradeId).putExtra("trade_type", "OTHER")).setup().get();
        assertTrue(AppRun.until(() -> texts(confirm).contains("支付210元")));
        shown = texts(confirm);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("支付确认", "违章代办", "原价￥230", "已优惠￥20", "￥210")));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.alipay_out_ll).getVisibility());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.up_pay_out_ll).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.czbank_pay_out_ll).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.wechat_pay_out_ll).getVisibility()); // WeChat is not installed
        confirm.findViewById(R.id.pay_total_price).performClick();
        assertTrue(AppRun.until(() -> "您取消了支付！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(confirm.isFinishing());
    }
}
