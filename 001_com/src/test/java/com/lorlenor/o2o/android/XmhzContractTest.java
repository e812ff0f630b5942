package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.lorlenor.o2o.android.ui.home.xmhz.XmhzCouponActiveActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzOrderDetailActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzOrderPayActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Mutual-aid contracts: the member's contract order, paying it (coupons, channel), the offers of the order.
 */
public class XmhzContractTest extends AppTestBase {

    /** Logged in; the contract order as the group page opens it (Navigator.startContract). */
    private static Activity contract(String phone) {
        AppRun.login(AppRun.home(), phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmhzOrderDetailActivity.class);
        intent.putExtra("extra_contract_id", 9001L);
        Activity detail = Robolectric.buildActivity(XmhzOrderDetailActivity.class, intent).setup().get();
        assertTrue(AppRun.until(() -> texts(detail).contains("立即支付")));
        return detail;
    }

    // O51: the contract order shows its cover, notes and amounts
    @Test
    public void contractOrderShowsCoverNotesAndAmounts() {
        List<String> shown = texts(contract("13800000051"));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("订单详情", "张三",
                "车辆损失互助", "￥100000.00", "第三者责任互助", "互助范围", "车辆损失与第三者责任",
                "保费1000.00元，优惠100.00元", "￥900.00", "请在团截止前完成支付")));
    }
}
