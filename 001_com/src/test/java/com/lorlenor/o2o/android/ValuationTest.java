package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.home.valuation.ValuationHistoryActivity;
import com.lorlenor.o2o.android.ui.home.valuation.ValuationResultActivity;
import com.lorlenor.o2o.android.ui.home.valuation.ValuationSuccessActivity;
import com.lorlenor.o2o.android.ui.home.valuation.ValuationTradeActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Car valuation: valuing a car of the user in a city, the result, offering the car to the platforms, the history. */
public class ValuationTest extends AppTestBase {

    /**
     * Logged in with one car (15.8, bought 2015-05-20, 大众 高尔夫); the valuation home opened at that car, as a car of
     * the newer "my cars" opens it, with 浙江省/杭州市 picked in the city pickers its city row opens.
     */
    private static Activity valuationHome(String phone, String number) {
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        CarsTest.addCar(CarsTest.myCars(home), number);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Navigator.startCarValuation(home, 0);
        Activity valuation = AppRun.follow();
        AppRun.settle(300);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        valuation.findViewById(R.id.val_city).performClick();
        Activity provinces = AppRun.follow();
        InsuranceFlowTest.tap(provinces, "浙江省");
        Activity cities = AppRun.follow();
        InsuranceFlowTest.tap(cities, "杭州市");
        AppRun.result(provinces, cities);
        AppRun.result(valuation, provinces);
        return valuation;
    }

    /** Types the mileage and values the car: the result screen. */
    private static Activity value(Activity valuation, String mileage) {
        ((EditText) valuation.findViewById(R.id.val_car_mileage)).setText(mileage);
        valuation.findViewById(R.id.val_submit_btn).performClick();
        assertTrue(AppRun.until(() -> AppRun.started() != null));
        return AppRun.follow();
    }

    // the car's tab, the model, the mileage; the result of the backend's valuation; selling it
    @Test
    public void aCarValuedInTheSavedCityShowsItsPriceRange() {
        Activity valuation = valuationHome("13900180001", "V10001");
        String plate = XMDDContext.getInstance().getmUserInfo().getmMyCar().get(0).getLicencenumber();
        List<String> texts = texts(valuation);
        assertTrue(texts.toString(), texts.contains(plate) && texts.contains("添加爱车"));
        assertTrue(texts.toString(), texts.contains("浙江省/杭州市"));
        assertTrue(texts.toString(), texts.contains("2015年05月20日"));
        CarsTest.brandAndModel(valuation, R.id.val_car_models_layout, 1, 1); // 大众 高尔夫
        Activity result = value(valuation, "30000");
        assertTrue(result instanceof ValuationResultActivity);
        texts = texts(result);
        assertTrue(texts.toString(), texts.contains(plate));
        assertTrue(texts.toString(), texts.contains("大众 高尔夫"));
        assertTrue(texts.toString(), texts.contains("30000公里"));
        assertTrue(texts.toString(), texts.contains("2015年5月20日"));
        assertTrue(texts.toString(), texts.contains("浙江省/杭州市"));
        float normal = price(result, R.id.val_normal_price);
        // bought for 15.8 years ago: worth less, better condition worth more
        assertTrue(normal > 0 && normal < 15.8f);
        assertTrue(price(result, R.id.val_better_price) > normal);
        assertTrue(price(result, R.id.val_best_price) > price(result, R.id.val_better_price));
        // "我要卖车": the backend's page for selling the car in that city
        result.findViewById(R.id.val_submit_btn).performClick();
        assertTrue(AppRun.until(() -> AppRun.started() != null));
        assertTrue(AppRun.started().getStringExtra("data").contains("/apphtml/sellcar.html?province="));
    }

    /** Taps the screen's submit button: the app says the text. */
    private static void submitSays(Activity screen, String toast) {
        screen.findViewById(R.id.val_submit_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static float price(Activity result, int id) {
        String text = ((android.widget.TextView) result.findViewById(id)).getText().toString();
        assertTrue(text, text.endsWith("万元"));
        return Float.parseFloat(text.replace("万元", ""));
    }

    // the app's own checks: no request without a mileage or a model
    @Test
    public void aValuationNeedsTheMileageAndTheModel() {
        Activity valuation = valuationHome("13900180002", "V10002");
        EditText mileage = valuation.findViewById(R.id.val_car_mileage);
        mileage.setText("");
        submitSays(valuation, "请填写行驶里程！");
        mileage.setText("0");
        submitSays(valuation, "请填写行驶里程！");
        mileage.setText("30000");
        submitSays(valuation, "请填写行车型信息！");
        AppRun.settle(500);
        assertNull(AppRun.started());
    }

    // a user without cars gets only the page that adds one, without the valuation button
    @Test
    public void aUserWithoutCarsIsAskedToAddOne() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900180003");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Navigator.startCarValuation(home, 0);
        Activity valuation = AppRun.follow();
        AppRun.settle(300);
        assertTrue(texts(valuation).toString(), texts(valuation).contains("添加爱车"));
        assertEquals(View.GONE, valuation.findViewById(R.id.bottom_layout).getVisibility());
        valuation.findViewById(R.id.page_panel).performClick();
        assertEquals("com.lorlenor.o2o.android.ui.user.car.UserCarAddOrEditActivity",
                AppRun.started().getComponent().getClassName());
    }

    // the history from the home's "估值记录", newest first; deleting one
    @Test
    public void theHistoryListsTheValuationsNewestFirstAndDeletesOne() {
        Activity valuation = valuationHome("13900180004", "V10004");
        CarsTest.brandAndModel(valuation, R.id.val_car_models_layout, 1, 1); // 大众 高尔夫
        value(valuation, "30000");
        value(valuation, "60000");
        valuation.findViewById(R.id.top_ll).performClick();
        Activity history = AppRun.follow();
        RecyclerView list = history.findViewById(R.id.list);
        assertTrue(AppRun.until(() -> list.getChildCount() == 2));
        List<String> first = AppRun.texts(list.getChildAt(0));
        assertTrue(first.toString(), first.contains("60000.0公里"));
        assertTrue(first.toString(), first.contains("杭州市"));
        assertTrue(AppRun.texts(list.getChildAt(1)).contains("30000.0公里"));

        assertEquals("编辑", ((android.widget.TextView) history.findViewById(R.id.top_other)).getText().toString());
        history.findViewById(R.id.top_ll).performClick();
        list.getChildAt(0).performClick();
        history.findViewById(R.id.collect_del_sub_tv).performClick();
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.until(() -> list.getChildCount() == 1)); // the deleted row leaves the list
        assertTrue(AppRun.texts(list.getChildAt(0)).contains("30000.0公里"));

        Activity again = Robolectric.buildActivity(ValuationHistoryActivity.class).setup().get();
        RecyclerView left = again.findViewById(R.id.list);
        assertTrue(AppRun.until(() -> left.getChildCount() == 1));
        assertTrue(AppRun.texts(left.getChildAt(0)).contains("30000.0公里"));
    }

    // the platforms of the city from the backend, a contact, submitted: the success page
    @Test
    public void aCarOfferedToAPlatformIsSubmitted() {
        Activity trade = trade("13900180005", "V10005");
        ViewGroup rows = trade.findViewById(R.id.val_trade_list_panel);
        assertTrue(AppRun.until(() -> rows.getChildCount() == 3));
        assertTrue(AppRun.texts(rows).contains("快卖车"));
        assertEquals("13900180005", ((EditText) trade.findViewById(R.id.val_my_phone)).getText().toString());
        rows.getChildAt(1).performClick();
        ((EditText) trade.findViewById(R.id.val_my_name)).setText("张三");
        trade.findViewById(R.id.val_submit_btn).performClick();
        assertTrue(AppRun.until(() -> AppRun.started() != null));
        Activity success = AppRun.follow();
        assertTrue(success instanceof ValuationSuccessActivity);
        assertTrue(texts(success).contains("提交成功"));
    }

    // the offer is sent only with a name, a valid phone and a platform
    @Test
    public void anOfferNeedsANameAPhoneAndAPlatform() {
        Activity trade = trade("13900180006", "V10006");
        ViewGroup rows = trade.findViewById(R.id.val_trade_list_panel);
        assertTrue(AppRun.until(() -> rows.getChildCount() == 3));
        submitSays(trade, "请输入车主姓名！");
        ((EditText) trade.findViewById(R.id.val_my_name)).setText("张三");
        ((EditText) trade.findViewById(R.id.val_my_phone)).setText("12345");
        submitSays(trade, "手机号码不合法！");
        ((EditText) trade.findViewById(R.id.val_my_phone)).setText("13900180006");
        submitSays(trade, "请选择平台！");
        rows.getChildAt(0).performClick();
        rows.getChildAt(0).performClick(); // chosen, then not
        submitSays(trade, "请选择平台！");
        AppRun.settle(300);
        assertNull(AppRun.started());
    }

    /** Logged in with one car; the offer screen of that car in 杭州市 (3301), from the intent it reads. */
    private static Activity trade(String phone, String number) {
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        CarsTest.addCar(CarsTest.myCars(home), number);
        Intent intent = new Intent(home, ValuationTradeActivity.class);
        intent.putExtra("extra_city_id", 3301);
        intent.putExtra("extra_car_id", (long) XMDDContext.getInstance().getmUserInfo().getmMyCar().get(0).getCarid());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(ValuationTradeActivity.class, intent).setup().get();
    }
}
