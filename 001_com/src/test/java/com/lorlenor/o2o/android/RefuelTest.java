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

    // O24: not logged in, paying asks for the login first
    @Test
    public void payingLoggedOutOpensTheLogin() {
        AppRun.home();
        RefuelHomeActivity home = home(1);
        assertTrue(payButton(home), AppRun.until(() -> home.findViewById(R.id.refuel_pay_btn).isEnabled()));
        home.findViewById(R.id.refuel_pay_btn).performClick();
        Intent login = AppRun.started();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    // O24: the home shows the backend's notices and banner; an amount or a package is priced from the discount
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
}
