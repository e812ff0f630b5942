package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.daimajia.slider.library.SliderLayout;
import com.lorlenor.o2o.android.ui.czbank.BindCZBCardActivity;
import com.lorlenor.o2o.android.ui.czbank.CZBankListActivity;
import com.lorlenor.o2o.android.ui.czbank.CardDetailActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Bank cards: the list and a card's privileges, binding with the code the bank sends, unbinding. */
public class BankCardTest extends AppTestBase {

    /** Me tab "我的银行卡": the card list. */
    private static Activity cardList(XMDDHome home) {
        // Reopening this way creates a new list screen.
        AppRun.tab(home, 2).findViewById(R.id.user_home_czbankcard_ll).performClick();
        Activity list = AppRun.follow();
        assertTrue(list instanceof CZBankListActivity);
        // The list loads from the backend, so the looper runs for a second before the texts are
        // read.
        AppRun.settle(1000);
        return list;
    }

    /** "添加银行卡", card number, the card's phone, "获取验证码": the bind screen with a code sent. */
    private static Activity bindScreenWithCode(Activity list, String cardno, String phone) {
        list.findViewById(R.id.czbank_addcard_ll).performClick();
        Activity bind = AppRun.follow();
        assertTrue(bind instanceof BindCZBCardActivity);
        ((EditText) bind.findViewById(R.id.czb_bank_card_number_et)).setText(cardno);
        ((EditText) bind.findViewById(R.id.phone_number)).setText(phone);
        // The code button may still be counting down from the login code, so the countdown must
        // finish before the tap.
        waitForTheCodeButton(bind);
        bind.findViewById(R.id.get_vcode).performClick();
        assertTrue(AppRun.until(() -> AppRun.backend().sentBankCode(phone) != null));
        AppRun.settle(300);
        return bind;
    }

    /** The login's SMS countdown is the app's one shared timer: the user waits until it ends. */
    private static void waitForTheCodeButton(Activity bind) {
        // Advances 62 s of looper time with no real waiting, enough for the countdown started at
        // login to finish; the button must then be enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(bind.findViewById(R.id.get_vcode).isEnabled());
    }

    /** Binds the card as the user does and returns to the list, which shows it. */
    private static void bind(Activity list, String cardno, String phone) {
        Activity bind = bindScreenWithCode(list, cardno, phone);
        ((EditText) bind.findViewById(R.id.vcode_et)).setText(AppRun.backend().sentBankCode(phone));
        bind.findViewById(R.id.bind_card_next).performClick();
        // Binding goes through the success popup back to the list that started the bind screen.
        done(list, bind);
    }

    /** Taps "完成" on the success popup and hands the screen's result back to its caller. */
    private static void done(Activity caller, Activity screen) {
        // The popup shows only after the backend replies, so the looper runs until it is showing.
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The popup has its own layout, so the button is found through its window.
        dialog.getWindow().findViewById(R.id.bind_success_tv).performClick();
        returnTo(caller, screen);
    }

    /** Android's part when a screen started for a result finishes: the caller receives the result. */
    private static void returnTo(Activity caller, Activity screen) {
        // The screen must have finished itself; receiveResult then delivers its result code and
        // intent to the caller's onActivityResult.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        AppRun.settle(1000);
    }

    private static int banners(Activity list) {
        try {
            // getRealAdapter is private, so it is called by reflection; a missing method fails the
            // test with an AssertionError.
            java.lang.reflect.Method adapter = SliderLayout.class.getDeclaredMethod("getRealAdapter");
            adapter.setAccessible(true);
            return ((android.support.v4.view.PagerAdapter) adapter.invoke(list.findViewById(R.id.czbank_silder))).getCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void cardListShowsTheBoundCardsAndADetailShowsTheirPrivileges() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900091001");
        Activity list = cardList(home);
        // One banner is expected for this user before any card is bound.
        assertEquals(1, banners(list));
        bind(list, "6222021000000001", "13900091001");
        // The list is opened afresh, so the bound card must come from a new load, not from the old
        // screen.
        list = cardList(home);
        // 6222021000000001 is expected as 6222 0210 0000 0001; the message prints every text when
        // the check fails.
        assertTrue(texts(list).toString(), texts(list).contains("6222 0210 0000 0001"));
        list.findViewById(R.id.bank_card_item_rl).performClick();
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof CardDetailActivity);
        detail.findViewById(R.id.card_detail_rescue_ll).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("救援特权"));
        dialog.getWindow().findViewById(R.id.card_ensure_tv).performClick();
        assertFalse(dialog.isShowing());
    }

    // the code goes to the card's reserved phone, which need not be the login phone
    @Test
    public void bindingWithTheCodeSentToTheCardsPhoneListsTheNewCard() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900091002");
        Activity list = cardList(home);
        assertFalse(texts(list).contains("6222 0210 0000 0002"));
        // The card's phone differs from the login phone, so the code is read for the card's phone.
        bind(list, "6222021000000002", "13900091992");
        assertTrue(texts(list).toString(), texts(list).contains("6222 0210 0000 0002"));
        assertNull(AppRun.backend().sentBankCode("13900091992"));
    }

    @Test
    public void unbindingWithTheCodeSentToTheUsersPhoneTakesTheCardOffTheList() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900091003");
        Activity list = cardList(home);
        bind(list, "6222021000000003", "13900091003");
        bind(list, "6222021000000004", "13900091003");
        assertTrue(texts(list).toString(), texts(list).contains("6222 0210 0000 0004"));
        // Taps the first item under the card list layout, expected to be the first bound card,
        // 0003, which the later checks find gone.
        list.findViewById(R.id.czb_bank_cardlist_ll).findViewById(R.id.bank_card_item_rl).performClick();
        Activity detail = AppRun.follow();
        detail.findViewById(R.id.top_other).performClick();
        // The action menu is a PopupWindow, reached through the application's shadow.
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.unbind_card).performClick();
        Activity unbind = AppRun.follow();
        // Opening the unbind screen sends a code to the user's phone without a tap.
        assertTrue(AppRun.until(() -> AppRun.backend().sentBankCode("13900091003") != null));
        AppRun.settle(300);
        // The screen names the phone with its middle four digits masked.
        assertTrue(texts(unbind).toString(), texts(unbind).contains("已发送验证码至139****1003，请输入验证码解绑~"));
        ((EditText) unbind.findViewById(R.id.phone_number)).setText(AppRun.backend().sentBankCode("13900091003"));
        unbind.findViewById(R.id.bind_card_next).performClick();
        // Two results are handed back: the unbind screen's to the detail screen, then the detail
        // screen's to the list.
        done(detail, unbind);
        returnTo(list, detail);
        assertFalse(texts(list).toString(), texts(list).contains("6222 0210 0000 0003"));
        assertTrue(texts(list).toString(), texts(list).contains("6222 0210 0000 0004"));
        // A freshly loaded list must also lack the unbound card.
        assertFalse(texts(cardList(home)).contains("6222 0210 0000 0003"));
    }

    // a wrong code binds nothing and shows the backend's error
    @Test
    public void aWrongCodeShowsTheBackendsErrorAndBindsNothing() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900091004");
        Activity list = cardList(home);
        Activity bind = bindScreenWithCode(list, "6222021000000005", "13900091004");
        String code = AppRun.backend().sentBankCode("13900091004");
        assertEquals("验证码已发送成功", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.vcode_et)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bind_card_next).performClick();
        AppRun.settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the error the screen stays open.
        assertFalse(bind.isFinishing());
        assertFalse(texts(cardList(home)).contains("6222 0210 0000 0005"));
    }

    // the screen's own checks come before any code is asked for
    @Test
    public void theBindScreenAsksForCardPhoneAndAgreementBeforeSendingACode() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900091005");
        Activity list = cardList(home);
        list.findViewById(R.id.czbank_addcard_ll).performClick();
        Activity bind = AppRun.follow();
        EditText card = bind.findViewById(R.id.czb_bank_card_number_et);
        EditText phone = bind.findViewById(R.id.phone_number);
        // The phone field comes prefilled with the login phone.
        assertEquals("13900091005", phone.getText().toString());
        waitForTheCodeButton(bind);
        bind.findViewById(R.id.get_vcode).performClick();
        // With the card number empty, the first check refuses the tap.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        card.setText("6222021000000006");
        // The phone is emptied to reach the second check.
        phone.setText("");
        bind.findViewById(R.id.get_vcode).performClick();
        assertEquals("请输入预留手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900091005");
        // The expected toast shows that the agreement box starts ticked and that this tap clears
        // it.
        bind.findViewById(R.id.czbbank_cb).performClick();
        bind.findViewById(R.id.get_vcode).performClick();
        assertEquals("请选择同意《服务协议》", ShadowToast.getTextOfLatestToast());
        AppRun.settle(500);
        // None of the three refused taps sent a code, and no countdown started, so the button
        // stays enabled.
        assertNull(AppRun.backend().sentBankCode("13900091005"));
        assertTrue(bind.findViewById(R.id.get_vcode).isEnabled());
    }
}
