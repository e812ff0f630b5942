/*
 * Robolectric tests that drive the rescue and assist screens through clicks and check what they
 * show, which toasts and dialogs appear and what the test backend records. Private helpers open a
 * screen from the home tabs, wait through AppRun.until for its data to arrive and hand the screen
 * back, so each test is a chain of helper calls followed by assertions. Toasts are checked by
 * resetting ShadowToast just before the click that should raise one and then waiting for its text.
 * Each test logs in with its own phone number, so the rescues, bookings and coupons it reads back
 * from the backend are kept apart from those of other tests.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlenor.o2o.android.ui.home.co.CoApplyDoneActivity;
import com.lorlenor.o2o.android.ui.home.co.CoConfirmActivity;
import com.lorlenor.o2o.android.ui.home.co.CoHomeActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueCommentActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueCouponActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueHistoryActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The rescue home and the annual-inspection assist home, and the screens they open: detail, history,
 * rating, coupons, booking an assist.
 */
public class RescueTest extends AppTestBase {

    /** Me tab, gift packs: gains the pack of this code. */
    private static void redeem(XMDDHome home, String code) {
        AppRun.tab(home, 2).findViewById(R.id.user_home_bankcard_ll).performClick();
        Activity gift = AppRun.follow();
        // The code field is waited for because the gift screen may not have its views in place
        // when follow returns, and setText on a missing view would throw.
        AppRun.until(() -> gift.findViewById(R.id.user_gift_et) != null);
        ((EditText) gift.findViewById(R.id.user_gift_et)).setText(code);
        // Clearing the last toast first means the wait below is met only by a toast raised by this
        // redemption; any toast text satisfies it, and the tests that use the packs check the
        // outcome through their coupon assertions.
        ShadowToast.reset();
        gift.findViewById(R.id.user_gift_tv).performClick();
        assertTrue(AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null));
        // Closing the gift screen puts the flow back on the home screen, so the next helper starts
        // from its tabs.
        gift.finish();
    }

    /** Forgets the screens the app asked for and no test opened. */
    private static void drain() {
        // Each call takes one queued started-activity intent off the shadow application, and the
        // empty body repeats until none is left, so a later wait for a newly started screen cannot
        // be met by an intent queued before it.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Home tile "救援": the rescue home with its three services. */
    private static Activity rescueHome(XMDDHome home) {
        AppRun.tab(home, 0).findViewById(R.id.home_rescue_ll).performClick();
        Activity rescue = AppRun.follow();
        ViewGroup rows = rescue.findViewById(R.id.rescue_services_layout);
        // The tests reach the services by child index: 0 is the tow service, 1 the battery service
        // and 2 the tyre service, as the detail and history checks show; waiting for exactly three
        // means the backend's list is laid out before any index is used.
        assertTrue(AppRun.until(() -> rows.getChildCount() == 3));
        return rescue;
    }

    /** Home tile "服务": the assist home with the backend's text. */
    private static Activity coHome(XMDDHome home) {
        AppRun.tab(home, 0).findViewById(R.id.home_service_ll).performClick();
        Activity co = AppRun.follow();
        assertTrue(co instanceof CoHomeActivity);
        // The backend's description text arriving is the sign that the assist home has finished
        // loading.
        assertTrue(AppRun.until(() -> texts(co).contains("上门取车、代办年检、送车上门")));
        // Whatever screens the assist home queued while loading are cleared here, so the intent
        // raised by its apply button is the next one the tests see.
        drain();
        return co;
    }

    /** The title bar's record link ("救援记录" / "协办记录"): the history once loaded. */
    private static Activity history(Activity from) {
        // top_ll is the record link on both the rescue home and the assist home, so this one
        // helper opens either history.
        from.findViewById(R.id.top_ll).performClick();
        Activity history = AppRun.follow();
        assertTrue(history instanceof RescueHistoryActivity);
        RecyclerView list = history.findViewById(R.id.recycler);
        // Both counts are needed because the adapter can hold items before the RecyclerView has
        // laid out any child, and rows reads children, not the adapter.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0));
        return history;
    }

    /** The texts of the history's rows, one string a row, newest first. */
    private static List<String> rows(Activity history) {
        RecyclerView list = history.findViewById(R.id.recycler);
        // The pause lets a pending refresh or layout pass land before the children are read.
        AppRun.settle(200);
        List<String> out = new java.util.ArrayList<>();
        // Only laid-out children are read, so rows beyond the visible area are not returned;
        // joining each row's texts with "|" lets one contains check cover a whole row.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join("|", AppRun.texts(list.getChildAt(i))));
        }
        return out;
    }

    /** Picks the day this many days ahead in the confirm screen's date dialog; the day as yyyy.MM.dd. */
    private static String pick(Activity confirm, int days) {
        confirm.findViewById(R.id.co_date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so days=10 gives the calendar date ten days
        // after today.
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the chosen date to the app, which then either shows
        // it or refuses it with a toast.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(200);
        // Locale.US keeps the digits and separators of the returned text independent of the JVM's
        // default locale, so it can be matched against the screen's text.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(day.getTime());
    }

    private static List<String> dialogTexts() {
        // Waiting for a dialog that is actually showing, not merely the latest one, keeps the
        // texts from coming from a dialog already dismissed.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    // a rescue row opens the detail of that service, with the backend's text for it
    @Test
    public void rescueRowOpensItsDetail() {
        Activity rescue = rescueHome(AppRun.home());
        ((ViewGroup) rescue.findViewById(R.id.rescue_services_layout)).getChildAt(0).performClick();
        Activity detail = AppRun.follow();
        assertEquals("com.lorlenor.o2o.android.ui.home.rescue.RescueDetailActivity", detail.getClass().getName());
        // The result of this wait is not asserted; the two checks after it fail on their own if
        // the detail never loads.
        AppRun.until(() -> texts(detail).contains("注册会员的爱车"));
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("拖车服务"));
        assertTrue(texts.toString(), texts.contains("故障车辆拖至就近合作维修点"));
    }

    // "一键救援" sends the located position, then the call
    @Test
    public void oneTapRescueSendsTheLocatedPosition() {
        String phone = "13900150001";
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        // A car is added first because, as the detail test shows, a rescue request without one
        // only gives a toast.
        AppRun.addCar(home, "R10001");
        Activity rescue = rescueHome(home);
        // This user has redeemed no rescue coupon, so the remaining-count text that the coupon
        // test waits for must be absent.
        assertFalse(texts(rescue).contains("还剩1次"));
        ShadowToast.reset();
        rescue.findViewById(R.id.rescue_call_btn).performClick();
        assertTrue(AppRun.until(() -> "救援请求已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("救援电话: 4000-123-456"));
        List<String> sent = AppRun.backend().rescues(phone);
        assertEquals(1, sent.size());
        // The recorded request must carry the one-tap name, the latitude 30.2741 that the Baidu
        // navigation test also expects as its origin, and the plate, which appears with a prefix
        // ahead of the number passed to addCar.
        assertTrue(sent.get(0), sent.get(0).contains("一键救援") && sent.get(0).contains("\"latitude\":\"30.2741\"")
                && sent.get(0).contains("沪R10001"));
    }

    // "申请救援" on a service's detail needs a car; applied, it is in the rescue history
    @Test
    public void detailApplicationIsRecordedAndListed() {
        String phone = "13900150002";
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        Activity rescue = rescueHome(home);
        ((ViewGroup) rescue.findViewById(R.id.rescue_services_layout)).getChildAt(1).performClick();
        Activity detail = AppRun.follow();
        // The battery service's text marks that the detail of child 1 has loaded.
        AppRun.until(() -> texts(detail).contains("电瓶亏电现场搭电"));
        ShadowToast.reset();
        detail.findViewById(R.id.rescue_apply_btn).performClick();
        assertTrue(AppRun.until(() -> "请先添加爱车".equals(ShadowToast.getTextOfLatestToast())));
        // Without a car the app only shows the toast, and the backend holds no request for this
        // phone.
        assertTrue(AppRun.backend().rescues(phone).isEmpty());

        AppRun.addCar(home, "R20002");
        // The car was added while the detail stayed open, and the same button now goes through
        // without reopening the screen.
        detail.findViewById(R.id.rescue_apply_btn).performClick();
        assertTrue(AppRun.until(() -> "救援请求已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.backend().rescues(phone).get(0).contains("泵电服务"));
        List<String> rows = rows(history(rescue));
        assertEquals(1, rows.size());
        // A fresh application shows as applied, with the service name and the plate after its
        // label.
        assertTrue(rows.get(0), rows.get(0).contains("已申请") && rows.get(0).contains("泵电服务")
                && rows.get(0).contains("服务车辆：沪R20002"));
    }

    // newest first; a finished rescue is rated with stars and a comment, then shows as rated
    @Test
    public void finishedRescueIsRatedFromTheHistory() {
        String phone = "13900150003";
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        AppRun.addCar(home, "R30003");
        Activity rescue = rescueHome(home);
        // The one-tap request is made first, so it becomes the older of the two rows.
        rescue.findViewById(R.id.rescue_call_btn).performClick();
        // Waiting for a backend count of 1 before the second request fixes the order of the two
        // records.
        assertTrue(AppRun.until(() -> AppRun.backend().rescues(phone).size() == 1));
        ((ViewGroup) rescue.findViewById(R.id.rescue_services_layout)).getChildAt(2).performClick();
        Activity detail = AppRun.follow();
        detail.findViewById(R.id.rescue_apply_btn).performClick();
        assertTrue(AppRun.until(() -> AppRun.backend().rescues(phone).size() == 2));
        // After the backend marks both of this phone's rescues finished, the history is expected
        // to show them finished with a rating link.
        AppRun.backend().finishRescues(phone);

        Activity history = history(rescue);
        List<String> rows = rows(history);
        assertEquals(2, rows.size());
        // Newest first: row 0 is the tyre service applied from child 2, row 1 the earlier one-tap
        // rescue.
        assertTrue(rows.get(0), rows.get(0).contains("换胎服务") && rows.get(0).contains("已完成") && rows.get(0).contains("去评价"));
        assertTrue(rows.get(1), rows.get(1).contains("一键救援"));

        RecyclerView list = history.findViewById(R.id.recycler);
        list.getChildAt(0).performClick();
        Activity comment = AppRun.follow();
        assertTrue(comment instanceof RescueCommentActivity);
        assertTrue(texts(comment).contains("救援完成"));
        ShadowToast.reset();
        comment.findViewById(R.id.rescue_comment_btn).performClick();
        // The toast is read without waiting, so the missing-rating message must be raised during
        // the click itself.
        assertEquals("请给所有评分项评个分呗！", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) comment.findViewById(R.id.rescue_customer_rtb)).getChildAt(4).performClick();
        ((ViewGroup) comment.findViewById(R.id.rescue_arrive_rtb)).getChildAt(3).performClick();
        ((ViewGroup) comment.findViewById(R.id.rescue_service_rtb)).getChildAt(2).performClick();
        ((EditText) comment.findViewById(R.id.rescue_comment_edt)).setText("来得很快");
        // All three star bars are tapped by child index before submitting; index 3 on the arrival
        // bar is read back below as 4 stars.
        comment.findViewById(R.id.rescue_comment_btn).performClick();
        assertTrue(AppRun.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));
        // A successful rating hides the submit button, so the same screen offers no second
        // submission.
        assertEquals(View.GONE, comment.findViewById(R.id.rescue_comment_btn).getVisibility());
        comment.onBackPressed();
        // Going back and then passing the comment screen's result to the history is what the wait
        // below relies on for row 0 to turn to rated.
        AppRun.result(history, comment);
        assertTrue(AppRun.until(() -> rows(history).get(0).contains("已评价")));

        // the rating as the backend keeps it
        list.getChildAt(0).performClick();
        Activity rated = AppRun.follow();
        assertTrue(AppRun.until(() -> texts(rated).contains("来得很快")));
        // Reopening the rated row shows the saved rating as the backend returns it; 4 stars match
        // child index 3 tapped above.
        assertEquals(4, ((com.lorlenor.o2o.android.ui.widget.RatingBarView) rated.findViewById(R.id.rescue_arrive_rtb)).getStarCount());
    }

    // the newer coupon list of each kind (the new-user pack's insurance voucher in neither); a
    // rescue coupon counts on the rescue home, an assist coupon's "去使用" opens the assist home
    @Test
    public void rescueAndAssistCouponsAreListedByKind() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900150004");
        redeem(home, "CHEZHU2016");
        // The two packs together give the rescue coupon counted on the rescue home, the assist
        // coupon listed below and an insurance voucher that neither list may show.
        redeem(home, "XMDD2015");
        Activity rescue = rescueHome(home);
        assertTrue(texts(rescue).toString(), AppRun.until(() -> texts(rescue).contains("还剩1次")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RescueCouponActivity.class);
        // The coupon screen is built directly from an intent rather than reached by clicks; type 5
        // gives the rescue coupons.
        Activity rescueCoupons = Robolectric.buildActivity(RescueCouponActivity.class,
                intent.putExtra("rescue_coupon_type", 5)).setup().get();
        assertTrue(AppRun.until(() -> texts(rescueCoupons).contains("免费救援券")));
        assertTrue(texts(rescueCoupons).contains("查看救援券"));
        assertFalse(texts(rescueCoupons).contains("年检协办券"));

        // A copy of the first intent with the type replaced by 3 gives the assist coupons in a
        // second screen.
        Activity coCoupons = Robolectric.buildActivity(RescueCouponActivity.class,
                new Intent(intent).putExtra("rescue_coupon_type", 3)).setup().get();
        assertTrue(AppRun.until(() -> texts(coCoupons).contains("年检协办券")));
        assertTrue(texts(coCoupons).contains("查看协办券"));
        assertFalse(texts(coCoupons).contains("车险代金券"));
        RecyclerView list = coCoupons.findViewById(R.id.recycler);
        list.getChildAt(0).performClick();
        Activity detail = AppRun.follow();
        // The pause lets the coupon detail finish loading before its use link is clicked.
        AppRun.settle(500);
        detail.findViewById(R.id.coupon_des_go_use_tv).performClick();
        // Only the started intent's class is checked; the assist home itself is not opened here.
        assertEquals(CoHomeActivity.class.getName(), AppRun.started().getComponent().getClassName());
    }

    // "申请协办" -> confirm (car, date 3 to 29 days ahead, coupons) -> done; listed, then cancelled
    @Test
    public void assistIsBookedListedAndCancelled() {
        String phone = "13900150005";
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        // This pack gives the single assist coupon that the confirm screen counts as one
        // available.
        redeem(home, "XIEBAN2015");
        AppRun.addCar(home, "R50005");
        Activity co = coHome(home);
        co.findViewById(R.id.co_apply_btn).performClick();
        // The confirm screen may be started after the click rather than during it, so the test
        // waits for an intent before following it.
        assertTrue(AppRun.until(() -> AppRun.started() != null));
        Activity confirm = AppRun.follow();
        assertTrue(confirm instanceof CoConfirmActivity);
        assertTrue(texts(confirm).toString(), AppRun.until(() -> texts(confirm).contains("可用协办券1张")));
        assertTrue(texts(confirm).contains("沪R50005"));

        // a day 40 days ahead is refused with the app's message; 10 days ahead is taken
        String refused = pick(confirm, 40);
        // The refusal toast is read right after pick, whose own pause lets it arrive, and the
        // refused date must then be missing from the screen.
        assertEquals("不好意思，预约时间需在30天内，请修改后再尝试！", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(confirm).contains(refused));
        String date = pick(confirm, 10);
        assertTrue(texts(confirm).toString(), texts(confirm).contains(date));
        // Clearing queued intents here makes the done screen's intent the next one seen after the
        // apply click.
        drain();

        confirm.findViewById(R.id.co_apply_btn).performClick();
        assertTrue(AppRun.until(() -> AppRun.started() != null));
        Activity done = AppRun.follow();
        assertTrue(done instanceof CoApplyDoneActivity);
        assertTrue(texts(done).contains("沪R50005"));
        // The done screen repeats the plate and the date that pick returned.
        assertTrue(texts(done).contains(date));

        Activity history = history(co);
        assertTrue(texts(history).contains("协办记录"));
        List<String> rows = rows(history);
        assertEquals(1, rows.size());
        // The assist row shows the service, the applied state, the booked date after its label and
        // a cancel link.
        assertTrue(rows.get(0), rows.get(0).contains("年检协办") && rows.get(0).contains("已申请")
                && rows.get(0).contains("预约日期：" + date) && rows.get(0).contains("取消"));
        ((RecyclerView) history.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.rescue_comment_btn).performClick();
        // In an assist row the cancel link sits in the view with id rescue_comment_btn, and it
        // asks for confirmation before anything is sent.
        assertTrue(dialogTexts().contains("您确定要取消本次协办吗？"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // rows re-reads the list on each poll, so the wait ends once the refreshed row shows
        // cancelled.
        assertTrue(AppRun.until(() -> rows(history).get(0).contains("已取消")));
    }

    // with no car the app asks for one; with a car but no assist coupon it points at the coupons
    @Test
    public void assistNeedsACarAndAnAssistCoupon() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900150006");
        Activity co = coHome(home);
        co.findViewById(R.id.co_apply_btn).performClick();
        // With no car, the apply button only shows a dialog asking for one.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("您尚未添加爱车，请先添加"));
        // The dialog is kept so that the later wait can tell a new dialog apart from it.
        Dialog noCar = ShadowDialog.getLatestDialog();
        noCar.dismiss();

        AppRun.addCar(home, "R60006");
        co.findViewById(R.id.co_apply_btn).performClick();
        // Requiring a dialog other than the dismissed one, and of the support AlertDialog class,
        // keeps dialogTexts from reading the no-car dialog again.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != noCar && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog));
        // With a car but no assist coupon, the dialog points the user to the coupon guide.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("亲，暂时只支持协办券办理哦！点击省钱攻略免费获取协办券！"));
    }
}
