package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.lorlenor.o2o.android.ui.czbank.BindCZBCardActivity;
import com.lorlenor.o2o.android.ui.czbank.CZBankListActivity;
import com.lorlenor.o2o.android.ui.home.refuel.PayOrderParcelable;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelAddCardActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelCardListActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelCzbVerifyCodeActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelHomeActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelHomeV2Activity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelPayDoneActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelRecordActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
import com.lorlenor.o2o.android.ui.user.UserTabOrderActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Discount refuelling: the refuel home (its newer-generation caller opens it with a plain Intent),
 * gas cards, paying a top-up with the pay stand-ins or a CZB bank card and its SMS code, and the
 * history of top-ups.
 */
public class RefuelTest extends AppTestBase {
    static final String SINOPEC = "1000113100012345678";

    /** The Alipay stand-in answers "not paid" again. */
    @After
    public void notPaid() {
        com.alipay.sdk.app.PayTask.paid = false;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRun.settle(1000);
        return activity;
    }

    private static RefuelHomeActivity home(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuelHomeActivity.class);
        intent.putExtra("tab", tab);
        return open(RefuelHomeActivity.class, intent);
    }

    private static String payButton(Activity home) {
        return ((Button) home.findViewById(R.id.refuel_pay_btn)).getText().toString();
    }

    /** The screen started for a result finishes: its caller receives the result, as Android hands it. */
    private static void back(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        AppRun.result(caller, screen);
        AppRun.settle(1000);
    }

    /** "添加油卡" of the tab, the card number typed twice, "添加": the home shows the card. */
    private static void addCard(RefuelHomeActivity home, int button, String number) {
        ViewGroup tab = home.findViewById(button == R.id.refuel_add_card_btn ? R.id.fragment1 : R.id.fragment2);
        home.findViewById(button).performClick();
        Activity add = AppRun.follow();
        assertTrue(add instanceof RefuelAddCardActivity);
        ((EditText) add.findViewById(R.id.card_number_et)).setText(number);
        ((EditText) add.findViewById(R.id.card_number_confirm_et)).setText(number);
        add.findViewById(R.id.refuel_add_btn).performClick();
        assertTrue(AppRun.until(add::isFinishing));
        back(home, add);
    }

    // not logged in, paying asks for the login first
    @Test
    public void payingLoggedOutOpensTheLogin() {
        AppRun.home();
        RefuelHomeActivity home = home(1);
        assertTrue(payButton(home), AppRun.until(() -> home.findViewById(R.id.refuel_pay_btn).isEnabled()));
        home.findViewById(R.id.refuel_pay_btn).performClick();
        Intent login = AppRun.started();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    // the home shows the backend's notices and banner; an amount or a package is priced from the discount
    @Test
    public void theHomePricesAmountsAndPackagesFromTheDiscount() {
        AppRun.login(AppRun.home(), "13900170001");
        RefuelHomeActivity home = home(1);
        assertTrue(AppRun.until(() -> home.findViewById(R.id.refuel_tip_tv).getVisibility() == android.view.View.VISIBLE));
        AppRun.settle(300);
        assertTrue(((TextView) home.findViewById(R.id.refuel_tip_tv)).getText().toString()
                .startsWith("油卡充值享98折，每月最高优惠20元 分期加油最低97折"));
        assertEquals("油卡充值98折", ((SliderLayout) home.findViewById(R.id.insurance_slider)).getCurrentSlider().getDescription());
        // 500 at 2 %: 10 off
        assertEquals("已优惠10元，支付490元", payButton(home));
        ViewGroup normal = home.findViewById(R.id.fragment1);
        ViewGroup picker = normal.findViewById(R.id.refuel_number_picker);
        picker.getChildAt(2).performClick();
        picker.getChildAt(2).performClick();
        assertEquals("已优惠14元，支付686元", payButton(home));
        // six months of 500 at 2 %
        normal.findViewById(R.id.refuel_package_1_layout).performClick();
        assertEquals("已优惠60元，支付2940元", payButton(home));
        picker.getChildAt(2).performClick();
        assertEquals("已优惠96元，支付4704元", payButton(home));
        // back to the free amount the user had
        normal.findViewById(R.id.refuel_fast_layout).performClick();
        assertEquals("已优惠14元，支付686元", payButton(home));
        for (int i = 0; i < 7; i++) {
            picker.getChildAt(0).performClick();
        }
        assertEquals("充值金额不能小于100哦～", ShadowToast.getTextOfLatestToast());
        assertEquals("已优惠2元，支付98元", payButton(home));
    }

    /** The row of the card list whose texts hold the text. */
    private static android.view.View row(Activity list, String text) {
        RecyclerView cards = list.findViewById(R.id.refuel_card_list);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (AppRun.texts(cards.getChildAt(i)).contains(text)) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    // a card is added (once with a confirmation that differs) and shows; the list adds another, which is chosen
    @Test
    public void addedCardsShowAndTheChosenOneIsUsed() {
        AppRun.login(AppRun.home(), "13900170002");
        RefuelHomeActivity home = home(1);
        assertTrue(texts(home).contains("添加油卡"));
        home.findViewById(R.id.refuel_add_card_btn).performClick();
        Activity add = AppRun.follow();
        ((EditText) add.findViewById(R.id.card_number_et)).setText(SINOPEC);
        ((EditText) add.findViewById(R.id.card_number_confirm_et)).setText("1000113100012345679");
        add.findViewById(R.id.refuel_add_btn).performClick();
        assertEquals("两次卡号不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.card_number_confirm_et)).setText(SINOPEC);
        add.findViewById(R.id.refuel_add_btn).performClick();
        assertTrue(AppRun.until(add::isFinishing));
        back(home, add);
        assertTrue(texts(home).toString(), texts(home).contains("1000 1131 0001 2345 678"));

        home.findViewById(R.id.refuel_choose_card).performClick();
        Activity list = AppRun.follow();
        assertTrue(list instanceof RefuelCardListActivity);
        AppRun.settle(300);
        row(list, "1000 1131 0001 2345 678");
        ((ViewGroup) row(list, "+ 添加油卡")).getChildAt(0).performClick();
        add = AppRun.follow();
        add.findViewById(R.id.refuel_company_right_panel).performClick();
        ((EditText) add.findViewById(R.id.card_number_et)).setText("9030000000000001");
        // a tap on the company already chosen keeps the number typed
        add.findViewById(R.id.refuel_company_right_panel).performClick();
        assertEquals("9030000000000001", ((EditText) add.findViewById(R.id.card_number_et)).getText().toString().replace(" ", ""));
        ((EditText) add.findViewById(R.id.card_number_confirm_et)).setText("9030000000000001");
        add.findViewById(R.id.refuel_add_btn).performClick();
        assertTrue(AppRun.until(add::isFinishing));
        back(list, add);
        ((ViewGroup) row(list, "9030 0000 0000 0001")).getChildAt(0).performClick();
        assertTrue(AppRun.until(list::isFinishing));
        back(home, list);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("9030 0000 0000 0001"));
        assertFalse(shown.toString(), shown.contains("1000 1131 0001 2345 678"));
    }

    /** Home "支付": the pay screen of the top-up, its coupons loaded. */
    private static Activity payScreen(RefuelHomeActivity home) {
        home.findViewById(R.id.refuel_pay_btn).performClick();
        Activity pay = AppRun.follow();
        assertTrue(pay instanceof RefuelOrderPayActivity);
        assertTrue(AppRun.until(() -> pay.findViewById(R.id.order_daijinquan_ll).getVisibility() == android.view.View.VISIBLE));
        return pay;
    }

    // a coupon off the top-up; not paid the screen says so, paid the pay-done page and the history show it
    @Test
    public void aTopUpNotPaidStaysOpenAndAPaidOneIsDoneAndListed() {
        AppRun.login(AppRun.home(), "13900170003");
        RefuelHomeActivity home = home(1);
        addCard(home, R.id.refuel_add_card_btn, SINOPEC);
        Activity pay = payScreen(home);
        List<String> shown = texts(pay);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("支付确认", "1000 1131 0001 2345 678",
                "￥500.00", "已优惠10元，支付490元")));
        pay.findViewById(R.id.order_daijinquan_ll).performClick();
        AppRun.settle(200);
        Activity coupons = AppRun.follow();
        android.widget.ListView items = (android.widget.ListView) ((ViewGroup) coupons.findViewById(android.R.id.content)).getChildAt(0);
        items.performItemClick(items.getChildAt(0), 0, 0);
        back(pay, coupons);
        shown = texts(pay);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("加油代金券", "已优惠20元，支付480元")));

        pay.findViewById(R.id.pay_total_price).performClick();
        assertTrue(AppRun.until(() -> "支付未完成！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());

        com.alipay.sdk.app.PayTask.paid = true;
        pay.findViewById(R.id.pay_total_price).performClick();
        assertTrue(AppRun.until(() -> AppRun.started() != null
                && RefuelPayDoneActivity.class.getName().equals(AppRun.started().getComponent().getClassName())));
        Activity done = AppRun.follow();
        assertTrue(texts(done).toString(), texts(done).contains("恭喜，支付成功！"));

        home.findViewById(R.id.top_ll).performClick();
        Activity records = AppRun.follow();
        assertTrue(records instanceof RefuelRecordActivity);
        assertTrue(AppRun.until(() -> texts(records).contains("充值成功")));
        shown = texts(records);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("累计充值500元，共节省20元",
                "1000 1131 0001 2345 678", "￥500", "￥480")));
        // the order centre's refuel tab lists it too
        UserTabOrderActivity orders = Robolectric.buildActivity(UserTabOrderActivity.class).setup().get();
        ((android.support.design.widget.TabLayout) orders.findViewById(R.id.user_tab_order)).getTabAt(1).select();
        assertTrue(AppRun.until(() -> texts(orders).contains("充值成功")));
        shown = texts(orders);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("中石化", "1000 1131 0001 2345 678",
                "￥500", "优惠20元", "￥480")));
    }

    /** CZB tab "添加浙商银行汽车卡": the card list, where the user binds a card (its code sent to the card's phone) and picks it. */
    private static void bindCzbCard(RefuelHomeActivity home, String cardno, String cardPhone) {
        home.findViewById(R.id.refuel_czb_add_bank_btn).performClick();
        Activity list = AppRun.follow();
        assertTrue(list instanceof CZBankListActivity);
        AppRun.settle(1000);
        list.findViewById(R.id.czbank_addcard_ll).performClick();
        Activity bind = AppRun.follow();
        assertTrue(bind instanceof BindCZBCardActivity);
        ((EditText) bind.findViewById(R.id.czb_bank_card_number_et)).setText(cardno);
        ((EditText) bind.findViewById(R.id.phone_number)).setText(cardPhone);
        // the SMS countdown of the login is the app's one shared timer: the user waits until it ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        bind.findViewById(R.id.get_vcode).performClick();
        assertTrue(AppRun.until(() -> AppRun.backend().sentBankCode(cardPhone) != null));
        ((EditText) bind.findViewById(R.id.vcode_et)).setText(AppRun.backend().sentBankCode(cardPhone));
        bind.findViewById(R.id.bind_card_next).performClick();
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.bind_success_tv).performClick();
        back(list, bind);
        list.findViewById(R.id.bank_card_item_rl).performClick();
        back(home, list);
    }

    // a CZB bank card pays with the SMS code the bank sends; a wrong code is refused
    @Test
    public void aCzbCardPaysWithTheCodeSentAndNotWithAWrongOne() {
        String phone = "13900170004";
        AppRun.login(AppRun.home(), phone);
        RefuelHomeActivity home = home(2);
        addCard(home, R.id.refuel_czb_add_card_btn, SINOPEC);
        bindCzbCard(home, "6222021000000017", "13900179917");
        // the card bound is the one chosen already, so the tab shows it when the home opens again
        home.finish();
        RefuelHomeActivity again = home(2);
        home = again;
        assertTrue(AppRun.until(() -> texts(again).contains("尾号0017")));
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("尾号0017"));
        // 500 at the card's 5 %: 25 more on the gas card
        assertEquals("充值525元，支付500元", payButton(home));
        home.findViewById(R.id.refuel_pay_btn).performClick();
        Activity verify = AppRun.follow();
        assertTrue(verify instanceof RefuelCzbVerifyCodeActivity);
        shown = texts(verify);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("浙商卡充值", "1000 1131 0001 2345 678",
                "￥500.00", "支付500元")));
        // the code goes to the phone the card was bound with
        verify.findViewById(R.id.refuel_get_verify_code_btn).performClick();
        assertTrue(AppRun.until(() -> AppRun.backend().sentBankCode("13900179917") != null));
        assertTrue(AppRun.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        String code = AppRun.backend().sentBankCode("13900179917");
        AppRun.settle(500); // the answer, with the order the code is for, reaches the screen
        EditText input = verify.findViewById(R.id.refuel_verify_code_et);
        input.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        verify.findViewById(R.id.pay_btn).performClick();
        assertTrue(AppRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(verify.isFinishing());
        input.setText(code);
        verify.findViewById(R.id.pay_btn).performClick();
        assertTrue(AppRun.until(verify::isFinishing));
        Activity done = AppRun.follow();
        assertTrue(done instanceof RefuelPayDoneActivity);
        assertTrue(texts(done).toString(), texts(done).contains("恭喜，支付成功！"));
        // the card used is kept for the next opening of the home
        RefuelHomeActivity next = home(2);
        assertTrue(AppRun.until(() -> texts(next).contains("尾号0017")));
    }

    // the history comes a page of ten at a time, the next page when the list is scrolled to its end
    @Test
    public void theHistoryIsPaged() {
        AppRun.login(AppRun.home(), "13900170005");
        RefuelHomeActivity home = home(1);
        addCard(home, R.id.refuel_add_card_btn, SINOPEC);
        ViewGroup picker = home.findViewById(R.id.refuel_number_picker);
        for (int i = 0; i < 4; i++) {
            picker.getChildAt(0).performClick();
        }
        com.alipay.sdk.app.PayTask.paid = true;
        for (int i = 0; i < 11; i++) {
            Activity pay = payScreen(home);
            pay.findViewById(R.id.pay_total_price).performClick();
            assertTrue(AppRun.until(() -> AppRun.started() != null
                    && RefuelPayDoneActivity.class.getName().equals(AppRun.started().getComponent().getClassName())));
            AppRun.follow().finish();
            pay.finish();
        }
        home.findViewById(R.id.top_ll).performClick();
        Activity records = AppRun.follow();
        // the month's coupon money (20) is spent after ten top-ups of 100
        assertTrue(AppRun.until(() -> texts(records).contains("累计充值1100元，共节省20元")));
        RecyclerView list = records.findViewById(R.id.recycler);
        // the header, a page of records and the footer
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 1 + 11 + 1));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppRun.until(() -> texts(records).contains("没有更多了")));
    }

    // the second home loads the user's cards, banner and config, and adds a card as the first one does
    @Test
    public void theSecondHomeShowsTheCardsAndPrices() {
        AppRun.login(AppRun.home(), "13900170006");
        RefuelHomeV2Activity home = open(RefuelHomeV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefuelHomeV2Activity.class));
        assertEquals("已优惠10元，支付490元", payButton(home));
        home.findViewById(R.id.refuel_add_card_btn).performClick();
        Activity add = AppRun.follow();
        add.findViewById(R.id.refuel_company_right_panel).performClick();
        ((EditText) add.findViewById(R.id.card_number_et)).setText("9030000000000002");
        ((EditText) add.findViewById(R.id.card_number_confirm_et)).setText("9030000000000002");
        add.findViewById(R.id.refuel_add_btn).performClick();
        assertTrue(AppRun.until(add::isFinishing));
        back(home, add);
        List<String> shown = texts(home);
        // PetroChina cards give no invoice
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("9030 0000 0000 0002", "中石油油卡暂不支持开具发票")));
        home.findViewById(R.id.refuel_package_2_layout).performClick();
        // twelve months of 500 at 3 %
        assertEquals("已优惠180元，支付5820元", payButton(home));
    }
}
