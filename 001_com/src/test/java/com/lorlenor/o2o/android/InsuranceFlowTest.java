package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lorlenor.o2o.android.ui.city.SelectAreaActivity;
import com.lorlenor.o2o.android.ui.city.SelectCityActivity;
import com.lorlenor.o2o.android.ui.city.SelectProvinceActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceAppointSuccessActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceAppointmentActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceGuideActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceHomeActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOnLinePayActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceResultFailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSelectDateActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSubmitResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceWriteDataActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceXmddHelpActivity;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The newer insurance flow, from the insurance home to the order, and the province/city/district
 * picker it uses.
 */
public class InsuranceFlowTest extends AppTestBase {

    /** The Alipay stand-in answers "not paid" again. */
    @org.junit.After
    public void notPaid() {
        com.alipay.sdk.app.PayTask.paid = false;
    }

    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The visible view showing the text, or the nearest of its parents that takes a tap. */
    static View view(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen of the class once the app has asked for it; screens asked for before it are passed over. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> screen) {
        assertTrue(screen.getName(), AppRun.until(() -> {
            Intent next = AppRun.started();
            while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                next = AppRun.started();
            }
            return next != null;
        }));
        return (T) AppRun.follow();
    }

    /** Taps the row showing the text once the screen shows it. */
    static void tap(Activity a, String text) {
        assertTrue(text + " not in " + texts(a), AppRun.until(() -> view(a, text) != null));
        view(a, text).performClick();
    }

    // province, city and district picked in turn come back to the caller with their ids
    @Test
    public void pickProvinceCityDistrict() {
        XMDDHome home = AppRun.home();
        Navigator.startAreaSelect(home, -1, null, -1, null, -1, null, true);
        Activity provinces = AppRun.follow();
        assertTrue(provinces instanceof SelectProvinceActivity);
        assertTrue(texts(provinces).toString(), AppRun.until(() -> texts(provinces).contains("浙江省 杭州市 西湖区")));
        tap(provinces, "江苏省");
        Activity cities = AppRun.follow();
        assertTrue(cities instanceof SelectCityActivity);
        tap(cities, "南京市");
        Activity areas = AppRun.follow();
        assertTrue(areas instanceof SelectAreaActivity);
        assertTrue(AppRun.until(() -> texts(areas).contains("玄武区")));
        tap(areas, "鼓楼区");
        AppRun.result(cities, areas);
        AppRun.result(provinces, cities);
        assertTrue(provinces.isFinishing());
        Intent picked = shadowOf(provinces).getResultIntent();
        assertEquals(32, picked.getIntExtra("provinceId", 0));
        assertEquals("江苏省", picked.getStringExtra("province"));
        assertEquals(3201, picked.getIntExtra("cityId", 0));
        assertEquals("南京市", picked.getStringExtra("city"));
        assertEquals(320106, picked.getIntExtra("areaId", 0));
        assertEquals("鼓楼区", picked.getStringExtra("area"));
    }

    // the located region is taken at once; without districts a city ends the choice
    @Test
    public void locatedRegionAndCityOnly() {
        XMDDHome home = AppRun.home();
        Navigator.startAreaSelect(home, -1, null, -1, null, -1, null, true);
        Activity provinces = AppRun.follow();
        tap(provinces, "浙江省 杭州市 西湖区");
        Intent picked = shadowOf(provinces).getResultIntent();
        assertNotNull(picked);
        assertEquals(330106, picked.getIntExtra("areaId", 0));

        Navigator.openCitySelector(home, -1, -1, null, -1, null, false);
        Activity again = open(SelectProvinceActivity.class);
        tap(again, "浙江省");
        Activity cities = open(SelectCityActivity.class);
        tap(cities, "宁波市");
        assertTrue(cities.isFinishing());
        AppRun.result(again, cities);
        assertEquals(3302, shadowOf(again).getResultIntent().getIntExtra("cityId", 0));
        assertEquals("浙江省", shadowOf(again).getResultIntent().getStringExtra("province"));
    }

    /** Logged in, the newer insurance home (its guide page's button opens it). */
    private static InsuranceHomeActivity insuranceHome(String phone) {
        AppRun.login(AppRun.home(), phone);
        InsuranceHomeActivity ins = Robolectric.buildActivity(InsuranceHomeActivity.class).setup().get();
        AppRun.settle(500);
        return ins;
    }

    /** Plate "浙" + plate, "添加", the owner's name, "确定": the vehicle data form. */
    private static InsuranceWriteDataActivity addCar(InsuranceHomeActivity ins, String plate) {
        ((EditText) ins.findViewById(R.id.user_car_ae_et0)).setText(plate);
        ins.findViewById(R.id.user_car_cl_add_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ins_carUser_et)).setText("张三");
        dialog.findViewById(R.id.pop_ok_btn).performClick();
        return open(InsuranceWriteDataActivity.class);
    }

    /** A tap on the form, after the form's one-second guard against double taps. */
    private static void click(Activity a, int id) {
        AppRun.settle(1100);
        a.findViewById(id).performClick();
    }

    /** A date a month from now, picked in the date dialog that a tap on the field opens. */
    private static void pickDate(View field) {
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.add(java.util.Calendar.MONTH, 1);
        picker.updateDate(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
    }

    /** Registration date, city (浙江省, 杭州市), frame, model and engine numbers, "下一步": the start dates. */
    private static InsuranceSelectDateActivity fillVehicleData(InsuranceWriteDataActivity form, String model) {
        click(form, R.id.ins_regtime_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2015, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.ins_city_layout);
        Activity provinces = open(SelectProvinceActivity.class);
        tap(provinces, "浙江省");
        Activity cities = open(SelectCityActivity.class);
        tap(cities, "杭州市");
        AppRun.result(provinces, cities);
        AppRun.result(form, provinces);
        assertEquals("杭州市", ((HintTextView) form.findViewById(R.id.ins_city_et)).getRealText());
        ((EditText) form.findViewById(R.id.ins_cjh_et)).setText("L12345");
        ((EditText) form.findViewById(R.id.ins_clxh_et)).setText(model);
        ((EditText) form.findViewById(R.id.ins_fdjh_et)).setText("E12345");
        click(form, R.id.ins_write_next);
        return open(InsuranceSelectDateActivity.class);
    }

    /** A new car through form and start dates to the quotes of the insurers for the model picked. */
    private static InsuranceResultActivity quotes(String phone, String model, String modelName) {
        InsuranceSelectDateActivity dates = fillVehicleData(addCar(insuranceHome(phone), "A12345"), model);
        assertTrue(AppRun.until(() -> view(dates, modelName) != null));
        tap(dates, modelName);
        pickDate(dates.findViewById(R.id.ins_select_date_jq_start_time_et));
        pickDate(dates.findViewById(R.id.ins_select_date_bus_start_time_et));
        click(dates, R.id.ins_select_date_next_btn);
        InsuranceResultActivity results = open(InsuranceResultActivity.class);
        RecyclerView rows = results.findViewById(R.id.ins_result_success);
        assertTrue(AppRun.until(() -> rows.getChildCount() == 3));
        return results;
    }

    // a car added by plate gets its data, its start dates and a quote per insurer priced from
    // the model's purchase price; the insurer whose limit the price passes declines it
    @Test
    public void addCarAndQuote() {
        InsuranceResultActivity results = quotes("13800001601", "奔驰", "奔驰S级 3.0T 豪华型 新车购置价1038000元");
        RecyclerView rows = results.findViewById(R.id.ins_result_success);
        // compulsory and commercial cover at 1 038 000 yuan, less the insurer's 10 %
        List<String> first = AppRun.texts(rows.getChildAt(0));
        assertTrue(first.toString(), first.contains("原价￥16418.63") && first.contains("14776.77"));
        assertTrue(AppRun.texts(rows.getChildAt(2)).toString(),
                AppRun.texts(rows.getChildAt(2)).contains("该车型的新车购置价超出本公司的承保范围，请选择其他保险公司或拨打客服电话咨询"));
        // the car is listed as quoted
        InsuranceHomeActivity home = Robolectric.buildActivity(InsuranceHomeActivity.class).setup().get();
        assertTrue(AppRun.until(() -> texts(home).contains("浙A12345") && texts(home).contains("查看核保记录")));
    }

    // buying an insurer's quote online makes an order to pay with the insurer's gifts, which the
    // submit result opens; the car then opens the order's policy detail too
    @Test
    public void buyOnlineAndOpenTheOrder() {
        InsuranceResultActivity results = quotes("13800001602", "大众", "大众朗逸 1.6L 自动舒适版 新车购置价129900元");
        RecyclerView rows = results.findViewById(R.id.ins_result_success);
        rows.getChildAt(0).findViewById(R.id.ins_pay_type_btn).performClick();
        InsuranceOnLinePayActivity buy = open(InsuranceOnLinePayActivity.class);
        List<String> shown = texts(buy);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("示例人保财险", "张三", "车辆损失险",
                "13800001602", "浙江省 杭州市")));
        String price = ((android.widget.TextView) buy.findViewById(R.id.ins_detail_current_price_tv)).getText().toString();
        click(buy, R.id.ins_affirm_pay_btn);
        assertEquals("车主身份证不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.ins_detail_user_sdcard_et)).setText(InsuranceTest.ID);
        ((EditText) buy.findViewById(R.id.ins_detail_user_address_et)).setText("文三路1号");
        ((EditText) buy.findViewById(R.id.ins_detail_user_name_et)).setText("李四"); // the owner's name as edited
        click(buy, R.id.ins_affirm_pay_btn);
        // the submit result shows the insurer's gifts; "查看订单" goes back to the insurance home and
        // opens the new order
        InsuranceSubmitResultActivity submitted = open(InsuranceSubmitResultActivity.class);
        assertTrue(AppRun.until(() -> texts(submitted).contains("洗车券")));
        click(submitted, R.id.ins_read_order);
        InsuranceOrderDetailActivity detail = open(InsuranceOrderDetailActivity.class);
        assertTrue(submitted.isFinishing() && buy.isFinishing() && results.isFinishing());
        assertTrue(AppRun.until(() -> texts(detail).contains(InsuranceTest.ID)));
        assertTrue(texts(detail).toString(), texts(detail).contains("李四"));
        // the cover rows give the insured amount (the car's price) and the third-party limit
        assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.Arrays.asList(price, "去支付", "129900.00", "500000.00")));

        InsuranceHomeActivity home = Robolectric.buildActivity(InsuranceHomeActivity.class).setup().get();
        assertTrue(AppRun.until(() -> texts(home).contains("订单待支付")));
        tap(home, "浙A12345");
        InsuranceOrderDetailActivity again = open(InsuranceOrderDetailActivity.class);
        assertTrue(AppRun.until(() -> texts(again).contains(price)));
        // "去支付" asks for the premium the order totals; paid, the car shows its order paid
        again.findViewById(R.id.ins_order_desc).performClick();
        InsuranceOrderPayActivity pay = open(InsuranceOrderPayActivity.class);
        assertTrue(texts(pay).toString(), texts(pay).contains("您只需要支付" + price.substring(1) + "元，现在支付"));
        com.alipay.sdk.app.PayTask.paid = true;
        pay.findViewById(R.id.alipay_out_ll).performClick();
        AppRun.settle(200);
        pay.findViewById(R.id.pay_total_price).performClick();
        assertTrue(AppRun.until(() -> texts(home).contains("订单已支付")));
    }

    // booking an insurer's quote, after the app's ID number check, ends on the success page
    @Test
    public void bookAnAppointment() {
        InsuranceResultActivity results = quotes("13800001603", "大众", "大众朗逸 1.6L 自动舒适版 新车购置价129900元");
        RecyclerView rows = results.findViewById(R.id.ins_result_success);
        rows.getChildAt(1).findViewById(R.id.ins_pay_type_btn).performClick();
        InsuranceAppointmentActivity appoint = open(InsuranceAppointmentActivity.class);
        assertTrue(texts(appoint).toString(), texts(appoint).containsAll(java.util.Arrays.asList("示例平安车险", "道路救援")));
        ((EditText) appoint.findViewById(R.id.ins_appoint_user_sdcard_et)).setText("110105194912310021");
        appoint.findViewById(R.id.ins_appoint_pay_btn).performClick();
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) appoint.findViewById(R.id.ins_appoint_user_sdcard_et)).setText(InsuranceTest.ID);
        AppRun.settle(3100);
        appoint.findViewById(R.id.ins_appoint_pay_btn).performClick();
        Activity done = open(InsuranceAppointSuccessActivity.class);
        assertTrue(texts(done).contains("预约成功！客服将尽快与您联系"));
    }

    // a plate of another province; the form stops at its first empty field; a car is deleted in
    // the list's edit mode
    @Test
    public void formCheckAndDeleteACar() {
        InsuranceHomeActivity ins = insuranceHome("13800001604");
        ins.findViewById(R.id.user_car_select_plate_tv).performClick();
        Activity plates = open(com.lorlenor.o2o.android.ui.home.insurance.InsuranceSelectPlateActivity.class);
        tap(plates, "苏(江苏)");
        AppRun.result(ins, plates);
        InsuranceWriteDataActivity form = addCar(ins, "B12345");
        assertTrue(texts(form).toString(), AppRun.until(() -> texts(form).contains("苏B12345")));
        click(form, R.id.ins_write_next);
        assertEquals("注册日期不能为空！", ShadowToast.getTextOfLatestToast());
        InsuranceHomeActivity list = Robolectric.buildActivity(InsuranceHomeActivity.class).setup().get();
        assertTrue(AppRun.until(() -> texts(list).contains("苏B12345")));
        list.findViewById(R.id.top_ll).performClick();
        AppRun.settle(300);
        list.findViewById(R.id.car_delete_btn).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        assertTrue(texts(list).toString(), AppRun.until(() -> !texts(list).contains("苏B12345")));
        AppRun.settle(1000);
        InsuranceHomeActivity again = Robolectric.buildActivity(InsuranceHomeActivity.class).setup().get();
        AppRun.settle(1000);
        assertFalse(texts(again).toString(), texts(again).contains("苏B12345"));
    }

    // the failed underwriting page shows why, calls the service and re-opens the vehicle data form
    @Test
    public void failedUnderwritingPage() {
        AppRun.login(AppRun.home(), "13800001605");
        Intent failed = new Intent(RuntimeEnvironment.getApplication(), InsuranceResultFailActivity.class)
                .putExtra("extra_ins_fail_msg", "车辆信息有误，核保未通过").putExtra("extra_car_premium_id", 1L)
                .putExtra("extra_license_no", "浙A12345");
        InsuranceResultFailActivity fail = Robolectric.buildActivity(InsuranceResultFailActivity.class, failed).setup().get();
        assertTrue(texts(fail).contains("车辆信息有误，核保未通过"));
        fail.findViewById(R.id.ins_call_btn).performClick();
        assertEquals("tel:4000000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        fail.findViewById(R.id.top_other).performClick();
        open(InsuranceWriteDataActivity.class);
    }

    // the help quote: a licence photo uploaded through the photo dialog, the quote request sent with
    // the ID number; a photo of the history is deleted
    @Test
    public void helpQuoteWithAnUploadedLicence() throws IOException {
        InsuranceWriteDataActivity form = addCar(insuranceHome("13800001606"), "C12345");
        click(form, R.id.ins_xmdd_help_rv);
        InsuranceXmddHelpActivity help = open(InsuranceXmddHelpActivity.class);
        assertTrue(texts(help).contains("1个工作日后给您精准报价！"));
        help.findViewById(R.id.ins_upload_panel).performClick();
        AppRun.settle(300);
        android.support.v4.app.DialogFragment chooser = (android.support.v4.app.DialogFragment)
                help.getSupportFragmentManager().getFragments().get(help.getSupportFragmentManager().getFragments().size() - 1);
        chooser.getDialog().findViewById(R.id.open_photo_gallery_btn).performClick();
        Intent pick = shadowOf(help).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(help.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(help).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView licences = help.findViewById(R.id.ins_drive_license_rv);
        assertTrue(AppRun.until(() -> licences.getChildCount() == 1));
        ((EditText) help.findViewById(R.id.ins_ID_card_et)).setText(InsuranceTest.ID);
        click(help, R.id.ins_xmdd_help_ok_btn);
        assertTrue(AppRun.until(help::isFinishing));
        assertEquals("提交成功，1个工作日后给您精准报价！", ShadowToast.getTextOfLatestToast());

        InsuranceXmddHelpActivity again = Robolectric.buildActivity(InsuranceXmddHelpActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.ins_drive_license_rv);
        assertTrue(AppRun.until(() -> history.getChildCount() == 1));
        history.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        assertTrue(AppRun.until(() -> history.getChildCount() == 0));
    }

    // the guide page shows the insurance service page and opens the insurance home
    @Test
    public void guidePage() {
        AppRun.login(AppRun.home(), "13800001607");
        InsuranceGuideActivity guide = Robolectric.buildActivity(InsuranceGuideActivity.class).setup().get();
        assertEquals(System.getProperty("xmdd.web.url") + "/apphtml/baoxianfuwu.html",
                shadowOf((android.webkit.WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl());
        guide.findViewById(R.id.insurance_home_btn).performClick();
        open(InsuranceHomeActivity.class);
        assertTrue(guide.isFinishing());
    }
}
