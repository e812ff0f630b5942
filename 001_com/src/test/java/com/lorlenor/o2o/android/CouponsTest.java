/*
 * Exercises the coupon screens through the running app: the weekly draw from the home tile, the me
 * tab's coupons by kind with a coupon's detail, gift-pack code redemption, the launch activity's
 * deep links, and two older screens built directly. Each test logs in its own phone number and
 * empties the queue of started intents with drain, so AppRun.started and startedName see only what
 * the test's own clicks start. List rows are read by asking the adapter for views. The login
 * session lives in the app's singleton context across tests, so loggedOut runs around each test
 * and logs out through the screens.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.home.RescueCouponActivity;
import com.lorlenor.o2o.android.ui.home.gift.GiftActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueHomeActivity;
import com.lorlenor.o2o.android.ui.home.wash.WashActivity;
import com.lorlenor.o2o.android.ui.user.UserCouponActivity;
import com.lorlenor.o2o.android.ui.user.UserGiftActivity;
import com.lorlenor.o2o.android.ui.user.UserNewCouponActivity;
import com.lorlenor.o2o.android.ui.user.UserNewCouponDetailActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Weekly coupon draw, my coupons by kind, coupon detail, gift-pack codes, the older coupon screens. */
public class CouponsTest extends AppTestBase {

    private static XMDDHome loggedIn(String phone) {
        // Logs in on a newly opened home, which callers use for tab navigation.
        return AppRun.login(AppRun.home(), phone);
    }

    /** The app keeps its session in memory from one test to the next: log out as the user does (me, header, "退出登录"). */
    @Before
    @After
    public void loggedOut() {
        // With no session there is nothing to undo, so no screen is opened.
        if (!XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
            return;
        }
        XMDDHome home = AppRun.home();
        // Emptying the queue first makes the follow below return the user-info screen that the
        // header click starts.
        drain();
        AppRun.tab(home, 2).findViewById(R.id.user_home_name_ll).performClick();
        Activity info = AppRun.follow();
        info.findViewById(R.id.userinfo_logout_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout completes asynchronously, so the test polls the singleton's login flag.
        assertTrue(AppRun.until(() -> !XMDDContext.getInstance().getmUserInfo().ismIsLogin()));
        // Drains again so the next test does not see intents that the logout started.
        drain();
    }

    private static void drain() {
        // Each call removes one started intent and returns null once the queue is empty. The loop
        // body is empty on purpose.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static String startedName() {
        // Returns null when nothing was started. Otherwise it returns the class name, which the
        // deep-link test compares with Class.getName strings.
        return AppRun.started() == null ? null : AppRun.started().getComponent().getClassName();
    }

    private static void visible(View v) {
        assertEquals(View.VISIBLE, v.getVisibility());
    }

    /** The texts of the list's rows the adapter makes (the header row excluded when it has one). */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // A ListView's adapter count includes headers and footers, so the loop skips both. For one
        // header and two coupons, the count is 3 and i runs over 1 and 2, giving two rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Asking for a view with a null convertView inflates a fresh row, so rows off screen
            // are read too. Texts are joined with "|" so assertions can match prefixes such as
            // 洗车代金券|洗车服务通用|有效期：.
            out.add(String.join("|", AppRun.texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static ListView couponList(Activity a) {
        // Waits until the list exists and has a row. The wait's result is ignored, so on a list
        // that stays empty this returns only after the wait ends. The insurance tab reads its list
        // directly for that reason.
        AppRun.until(() -> a.findViewById(R.id.list) != null && !rows(a.findViewById(R.id.list)).isEmpty());
        return a.findViewById(R.id.list);
    }

    private static void redeem(Activity gift, String code) {
        ((EditText) gift.findViewById(R.id.user_gift_et)).setText(code);
        // Clearing the last toast makes the wait below match this click's toast. Otherwise a
        // repeated message from the previous redeem would pass at once.
        ShadowToast.reset();
        gift.findViewById(R.id.user_gift_tv).performClick();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static Activity giftPacks(XMDDHome home) {
        // The me tab's row with this id opens the gift-pack screen, as the assertion checks.
        AppRun.tab(home, 2).findViewById(R.id.user_home_bankcard_ll).performClick();
        Activity gift = AppRun.follow();
        assertTrue(gift instanceof UserGiftActivity);
        AppRun.until(() -> gift.findViewById(R.id.user_gift_et) != null);
        return gift;
    }

    // home tile "礼券", draw, see the coupon won in my coupons, share
    @Test
    public void weeklyDrawFromTheHomeTileAddsTheCouponWon() {
        XMDDHome home = loggedIn("13900070001");
        drain();
        AppRun.tab(home, 0).findViewById(R.id.home_gift_layout).performClick();
        Activity gift = AppRun.follow();
        assertTrue(gift instanceof GiftActivity);
        TextView got = gift.findViewById(R.id.gift_got_tv);
        // The 已有 prefix shows that the screen has loaded the user's draw state.
        assertTrue(AppRun.until(() -> got.getText().toString().startsWith("已有")));
        visible(gift.findViewById(R.id.gift_context_1_layout));

        gift.findViewById(R.id.gift_get_gift_tv).performClick();
        TextView tip = gift.findViewById(R.id.gift_tips_tv);
        assertTrue(AppRun.until(() -> tip.getText().toString().startsWith("恭喜您获得")));
        visible(gift.findViewById(R.id.gift_context_2_layout));
        // The amount is read from the screen because the test does not fix it. It is checked in
        // the tip text and again in the won coupon's detail.
        String amount = ((TextView) gift.findViewById(R.id.gift_fee_tv)).getText().toString();
        assertEquals("恭喜您获得" + amount + "元洗车代金券，7天后再来领取吧！", tip.getText().toString());

        gift.findViewById(R.id.gift_see_tv).performClick();
        Activity coupons = AppRun.follow();
        assertTrue(coupons instanceof UserNewCouponActivity);
        List<String> rows = rows(couponList(coupons));
        // the new user's two wash coupons and the voucher won
        assertEquals(rows.toString(), 3, rows.size());
        assertEquals(rows.toString(), 2, rows.stream().filter(r -> r.startsWith("洗车代金券")).count());
        // List positions count the header row, so position 1 is the first coupon row, which is the
        // newest.
        couponList(coupons).performItemClick(null, 1, 1); // the newest: the voucher won, described by its amount
        Activity won = AppRun.follow();
        assertTrue(texts(won).toString(), AppRun.until(() -> texts(won).contains("使用说明：洗车抵扣" + amount + "元")));
        won.finish();

        // Here the share sheet is a Dialog. With WeChat absent under Robolectric, its first entry
        // shows the not-installed toast.
        gift.findViewById(R.id.gift_share_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.pop_share_ll_0).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    // a second visit in the same week shows the coupon drawn and the days to wait, no draw
    @Test
    public void secondDrawInTheSameWeekIsNotOffered() {
        XMDDHome home = loggedIn("13900070002");
        drain();
        AppRun.tab(home, 0).findViewById(R.id.home_gift_layout).performClick();
        Activity first = AppRun.follow();
        TextView got = first.findViewById(R.id.gift_got_tv);
        AppRun.until(() -> got.getText().length() > 0);
        first.findViewById(R.id.gift_get_gift_tv).performClick();
        TextView fee = first.findViewById(R.id.gift_fee_tv);
        // After the draw click the fee text is filled. Its value is compared on the second visit.
        assertTrue(AppRun.until(() -> fee.getText().length() > 0));
        first.finish();

        AppRun.tab(home, 0).findViewById(R.id.home_gift_layout).performClick();
        Activity again = AppRun.follow();
        TextView tip = again.findViewById(R.id.gift_tips_tv);
        assertTrue(AppRun.until(() -> tip.getText().length() > 0));
        assertEquals("您已领取礼券，7天后再来领取吧！", tip.getText().toString());
        // The finished first activity's views are still readable, so the earlier fee serves as the
        // expected value.
        assertEquals(fee.getText().toString(), ((TextView) again.findViewById(R.id.gift_fee_tv)).getText().toString());
        // The draw section is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, again.findViewById(R.id.gift_context_1_layout).getVisibility());
    }

    // the deep links open the draw, the coupon tabs and the gift packs, for a logged-in user
    @Test
    public void deepLinksOpenTheCouponScreens() {
        // Each row holds the link's t value, the activity expected once logged in, and the
        // expected data extra, or null when none is checked.
        String[][] links = {{"a", GiftActivity.class.getName(), null}, {"cp", UserNewCouponActivity.class.getName(), "1"},
                {"icp", UserNewCouponActivity.class.getName(), "2"}, {"ocp", UserNewCouponActivity.class.getName(), "3"},
                {"cpk", UserGiftActivity.class.getName(), null}};
        for (String[] link : links) {
            drain();
            // XMDDLaunch receives the link through EXTRA_DATA.
            Robolectric.buildActivity(XMDDLaunch.class, new Intent(RuntimeEnvironment.getApplication(), XMDDLaunch.class)
                    .putExtra(XMDDLaunch.EXTRA_DATA, "xmdd://?t=" + link[0])).setup();
            assertTrue(AppRun.until(() -> XMDDHome.class.getName().equals(startedName())));
            // The extra wait lets a later start replace the home, so the recheck below proves
            // nothing followed it.
            AppRun.settle(300);
            // not logged in: the home only
            assertEquals(link[0], XMDDHome.class.getName(), startedName());
        }
        // The same links are run again with a session, and this time each opens its own screen.
        loggedIn("13900070003");
        for (String[] link : links) {
            drain();
            Robolectric.buildActivity(XMDDLaunch.class, new Intent(RuntimeEnvironment.getApplication(), XMDDLaunch.class)
                    .putExtra(XMDDLaunch.EXTRA_DATA, "xmdd://?t=" + link[0])).setup();
            assertTrue(link[0], AppRun.until(() -> link[1].equals(startedName())));
            if (link[2] != null) {
                // The coupon list receives its tab in the data extra: cp gives 1, icp gives 2, ocp
                // gives 3.
                assertEquals(link[0], Integer.parseInt(link[2]), AppRun.started().getIntExtra("data", 0));
            }
        }
    }

    // me tab "优惠券": the wash tab lists the wash coupons, the insurance tab has none
    @Test
    public void myCouponsListedByKind() {
        XMDDHome home = loggedIn("13900070004");
        drain();
        AppRun.tab(home, 2).findViewById(R.id.user_home_coupon_ll).performClick();
        Activity coupons = AppRun.follow();
        List<String> rows = rows(couponList(coupons));
        assertEquals(rows.toString(), 2, rows.size());
        // The wash tab lists the voucher first, then the free wash coupon.
        assertTrue(rows.toString(), rows.get(0).startsWith("洗车代金券|洗车服务通用|有效期："));
        assertTrue(rows.toString(), rows.get(1).startsWith("免费洗车券|普通洗车(5座)|有效期："));

        // header_ll_1 is the insurance tab.
        coupons.findViewById(R.id.view_coupon_header_ll_1).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(coupons.getWindow().getDecorView()).contains("暂无保险优惠券")));
        // The list is read directly, because couponList would wait for a row that never comes.
        assertEquals(List.of(), rows(coupons.findViewById(R.id.list)));
    }

    // a wash coupon's detail from the server, shared, then used at the wash list
    @Test
    public void washCouponDetailSharedAndUsed() {
        XMDDHome home = loggedIn("13900070005");
        drain();
        AppRun.tab(home, 2).findViewById(R.id.user_home_coupon_ll).performClick();
        Activity coupons = AppRun.follow();
        ListView list = couponList(coupons);
        // row 2 (after the header) is the free wash coupon, which may be shared
        list.performItemClick(null, 2, 2);
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof UserNewCouponDetailActivity);
        ListView guide = detail.findViewById(R.id.coupon_detail_use_ll);
        // The usage guide loads separately, so the test polls until its two items arrive.
        assertTrue(AppRun.until(() -> guide.getAdapter().getCount() == 2));
        assertEquals("使用说明：全国合作商户免费洗车一次", ((TextView) detail.findViewById(R.id.coupon_dt_des)).getText().toString());
        assertEquals("在合作商户洗车后用示例应用支付时选择本券",
                ((TextView) guide.getAdapter().getView(0, null, guide).findViewById(R.id.coupon_detai_guide_item_use)).getText().toString());

        // Clearing the dialog record makes the wait below ignore any earlier dialog.
        ShadowDialog.reset();
        detail.findViewById(R.id.coupon_des_share_tv).performClick();
        // Waits until the share dialog is showing and its entries can be found.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pop_share_ll_0) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_share_ll_0).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.coupon_des_go_use_tv).performClick();
        assertEquals(WashActivity.class.getName(), startedName());
        // Besides starting the wash list, the use button stores a positive coupon id in the
        // singleton context.
        assertTrue(XMDDContext.getInstance().getmUserEntryCouponID() > 0);
    }

    // me tab gift packs: a valid code adds the pack and its coupons; used, unknown and empty codes are refused
    @Test
    public void giftPackCodeRedeemedOnceOnly() {
        XMDDHome home = loggedIn("13900070006");
        drain();
        Activity gift = giftPacks(home);
        redeem(gift, "BAOYANG50");
        assertEquals("领取成功，礼包将于5分钟内发送到您的账户，请注意查收", ShadowToast.getTextOfLatestToast());
        View packs = gift.findViewById(R.id.user_gift_context_out_ll);
        assertTrue(AppRun.until(() -> AppRun.texts(packs).contains("保养礼包")));
        // The pack section shows exactly the pack name, its coupon and the count of uses left.
        assertEquals(List.of("保养礼包", "保养优惠券", "可用1次"), AppRun.texts(packs));

        // The same code again, an unknown code and an empty code are each refused with their own
        // toast.
        redeem(gift, "BAOYANG50");
        assertEquals("该礼包码已被使用", ShadowToast.getTextOfLatestToast());
        redeem(gift, "NOSUCHCODE");
        assertEquals("礼包码无效，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        redeem(gift, "");
        assertEquals("请输入礼包兑换码", ShadowToast.getTextOfLatestToast());

        gift.finish();
        AppRun.tab(home, 2).findViewById(R.id.user_home_coupon_ll).performClick();
        Activity coupons = AppRun.follow();
        couponList(coupons);
        // header_ll_2 is the tab where maintenance and rescue coupons appear.
        coupons.findViewById(R.id.view_coupon_header_ll_2).performClick();
        ListView list = couponList(coupons);
        // Polls until exactly one row shows, since the pack's coupons may arrive after the list
        // first draws.
        assertTrue(AppRun.until(() -> rows(list).size() == 1));
        assertTrue(rows(list).get(0).startsWith("保养优惠券|保养通用"));
    }

    // a rescue coupon's "去使用" opens the rescue home; the older rescue coupon list shows it
    @Test
    public void rescueCouponUsedAtTheRescueHomeAndListedInTheOlderScreen() {
        XMDDHome home = loggedIn("13900070007");
        drain();
        Activity gift = giftPacks(home);
        // This code adds the rescue coupon that the list below shows.
        redeem(gift, "JIUYUAN2015");
        gift.finish();
        drain();

        AppRun.tab(home, 2).findViewById(R.id.user_home_coupon_ll).performClick();
        Activity coupons = AppRun.follow();
        couponList(coupons);
        coupons.findViewById(R.id.view_coupon_header_ll_2).performClick();
        ListView list = couponList(coupons);
        assertTrue(rows(list).get(0).startsWith("免费救援券"));
        list.performItemClick(null, 1, 1);
        Activity detail = AppRun.follow();
        // Unlike the free wash coupon, a rescue coupon offers no share button.
        assertEquals(View.GONE, detail.findViewById(R.id.coupon_des_share_tv).getVisibility());
        detail.findViewById(R.id.coupon_des_go_use_tv).performClick();
        assertEquals(RescueHomeActivity.class.getName(), startedName());

        Activity old = Robolectric.buildActivity(RescueCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RescueCouponActivity.class).putExtra("data", 5)).setup().get();
        assertEquals("查看救援券", ((TextView) old.findViewById(R.id.top_title)).getText().toString());
        List<String> oldRows = rows(couponList(old));
        assertEquals(oldRows.toString(), 1, oldRows.size());
        assertTrue(oldRows.get(0).startsWith("免费救援券|道路救援"));
    }

    // the older coupon list: unused coupons with their state, sharing one, the used tab empty
    @Test
    public void olderCouponListShowsUnusedAndUsedTabs() {
        loggedIn("13900070008");
        // Built with no extras. It loads the logged-in user's unused coupons.
        Activity old = Robolectric.buildActivity(UserCouponActivity.class).setup().get();
        List<String> rows = rows(couponList(old));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).startsWith("洗车代金券|使用说明：洗车抵扣10元|有效期："));
        // Each row ends with its state label, and the second row's label differs from the first's.
        assertTrue(rows.toString(), rows.get(0).endsWith("有   效"));
        assertTrue(rows.toString(), rows.get(1).endsWith("转   赠"));

        ListView list = old.findViewById(R.id.list);
        // On this older screen, tapping a row opens the share sheet as a PopupWindow rather than a
        // Dialog.
        list.performItemClick(null, 1, 1);
        assertTrue(AppRun.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.pop_share_ll_0).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // top_coupon_right switches to used coupons, which a new user has none of.
        old.findViewById(R.id.top_coupon_right).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(old.getWindow().getDecorView()).contains("您未使用过优惠券")));
        assertFalse(AppRun.texts(old.getWindow().getDecorView()).contains("洗车代金券"));
    }
}
