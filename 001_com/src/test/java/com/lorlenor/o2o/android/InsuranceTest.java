/*
 * Robolectric tests that walk the app's car-insurance screens from the home tabs the way a user
 * would: tap a view, take the intent it started, build that screen, wait, then read texts, toasts,
 * dialogs and the backend's stored orders. The private helpers chain into longer paths:
 * insuranceHome feeds quote, and quote plus pickPhoto and sheet make up bookAnOrder.
 * insuranceOrders feeds orderDetail, which feeds orderId and payScreen. Each logged-in test uses
 * its own phone number, and the backend's insuranceOrders is looked up per phone. The one piece of
 * static state, PayTask.paid, is reset after every test.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.lorlenor.o2o.android.ui.city.SelectAreaActivity;
import com.lorlenor.o2o.android.ui.city.SelectCityActivity;
import com.lorlenor.o2o.android.ui.city.SelectProvinceActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuracneHomeActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceEnquiryActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceEnquiryResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceEnquiryResultDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceEnquiryUploadActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceInquiryActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceInquiryDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceInquiryDriveLicenseActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsurancePayResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSelfActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSellActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSellDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSellDriveLicenseActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
import com.lorlenor.o2o.android.ui.user.UserInsOrderDetailActivity;
import com.lorlenor.o2o.android.ui.user.UserNewOrderActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Car insurance: the insurance home, a quote from the purchase price, the ID number and licence photo that
 * confirm or book it, direct sale, the insurance order and its payment; the older enquiry chain and the
 * self-purchase page that nothing opens.
 */
public class InsuranceTest extends AppTestBase {
    /** A valid resident ID number (its check character fits). */
    static final String ID = "11010519491231002X";

    /** The Alipay stand-in answers "not paid" again. */
    @After
    public void notPaid() {
        // One test sets this static flag to true, and it would otherwise carry over. Clearing it
        // after each test makes every Alipay payment answer "not paid" again, whatever order the
        // tests run in.
        com.alipay.sdk.app.PayTask.paid = false;
    }

    /** Home tile "保险": the insurance home. */
    private static Activity insuranceHome(XMDDHome home) {
        // Tab 0 holds the insurance tile. The click only starts an intent, and follow returns the
        // screen it opened, which the next line checks by type.
        AppRun.tab(home, 0).findViewById(R.id.home_insurance_ll).performClick();
        Activity ins = AppRun.follow();
        assertTrue(ins instanceof InsuracneHomeActivity);
        // Gives the screen 800 ms to finish loading before callers read its views.
        AppRun.settle(800);
        return ins;
    }

    /** "保险询价", the price in 10 000 yuan, "询价": the package screen. */
    private static Activity quote(Activity insHome, String price) {
        // insurance_ll_2 is the quote entry. A logged-out user gets the login screen here instead,
        // so this helper needs a logged-in home.
        insHome.findViewById(R.id.insurance_ll_2).performClick();
        Activity inquiry = AppRun.follow();
        assertTrue(inquiry instanceof InsuranceInquiryActivity);
        ((EditText) inquiry.findViewById(R.id.insured_inquiry_et)).setText(price);
        // The "询价" button is taken as the last child of root_layout, not by id. A view appended to
        // that layout would change what gets tapped.
        ViewGroup root = inquiry.findViewById(R.id.root_layout);
        root.getChildAt(root.getChildCount() - 1).performClick(); // "询价"
        // The quote request is asynchronous. Polling until the started intent names the package
        // screen keeps any other intent started in between from being followed.
        assertTrue(AppRun.until(() -> AppRun.started() != null
                && InsuranceInquiryDetailActivity.class.getName().equals(AppRun.started().getComponent().getClassName())));
        Activity detail = AppRun.follow();
        // Waits until the package rows are bound, so premium, toggle and total see them.
        AppRun.settle(800);
        return detail;
    }

    /** The premium shown on the coverage row named name (null if no such row). */
    private static String premium(Activity detail, String name) {
        // Only rows currently laid out as children are searched. A row off screen counts as
        // missing.
        RecyclerView rows = detail.findViewById(R.id.ins_types_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches only when one of its texts equals name exactly, so "车辆损失险" does not
            // match the "车损险 不计免赔" row.
            List<String> t = AppRun.texts(rows.getChildAt(i));
            if (t.contains(name)) {
                return ((TextView) rows.getChildAt(i).findViewById(R.id.ins_price)).getText().toString();
            }
        }
        // Callers use this null to check that a coverage row, such as a 不计免赔 row, has gone.
        return null;
    }

    /** Taps the check box of the coverage row named name. */
    private static void toggle(Activity detail, String name) {
        RecyclerView rows = detail.findViewById(R.id.ins_types_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Uses the same exact-text match as premium.
            if (AppRun.texts(rows.getChildAt(i)).contains(name)) {
                // This checkbox id comes from the design support library's R, not from the app's R
                // as in the direct-sale test.
                rows.getChildAt(i).findViewById(android.support.design.R.id.checkbox).performClick();
                // Lets the screen recompute its total before total() reads it.
                AppRun.settle(500);
                return;
            }
        }
        // A coverage name that is not on screen fails the test here, rather than leaving the
        // selection unchanged without notice.
        throw new AssertionError("no row " + name);
    }

    /**
     * The sum of the checked coverages, as the screen formats it with two decimals, e.g.
     * "2696.35".
     */
    private static String total(Activity detail) {
        return ((TextView) detail.findViewById(R.id.inc_price_tv)).getText().toString();
    }

    /**
     * The photo sheet's "从相册选择" (the trigger opens it), a picture from the gallery, the crop app's
     * output: the screen uploads it.
     */
    private static void pickPhoto(Activity screen, View trigger) throws IOException {
        // The trigger opens a popup, and the application's latest popup window is taken as that
        // photo sheet.
        trigger.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // pop_tv_mid is the sheet's "从相册选择" entry.
        pop.getContentView().findViewById(R.id.pop_tv_mid).performClick();
        // The gallery intent is only checked here. The next line removes it from the
        // started-activity queue, so the later started() call sees the crop intent.
        Intent gallery = AppRun.started();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the gallery app
        // Answers the pick with a content URI the way a gallery would. The screen reacts by
        // starting the crop.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Intent crop = AppRun.started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the crop app
        // The screen chose the crop output path through EXTRA_OUTPUT. No crop app runs, so the
        // test writes that file itself.
        File out = new File(((Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        // Creates the output directory, which may not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            // A few bytes, so the screen finds a non-empty file at the output path.
            f.write(new byte[] { (byte) 0xff, (byte) 0xd8, 4, 5, 6 });
        }
        // Reporting the crop as done makes the screen read the file and upload it. The 1500 ms
        // settle covers the upload.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppRun.settle(1500);
    }

    /** The bottom sheet the licence screens open on success: its text. */
    private static String sheet() {
        // The sheet appears after an asynchronous submit. Waiting for a showing dialog that has
        // the success text view keeps an earlier dialog from counting.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.insurance_reservation_success_desc) != null));
        Dialog d = ShadowDialog.getLatestDialog();
        // Callers compare this text against the "预约成功" or "提交成功" message to tell which button was
        // handled.
        return ((TextView) d.findViewById(R.id.insurance_reservation_success_desc)).getText().toString();
    }

    /** Quote at 15 (10 000 yuan), 基础型, ID number and a licence photo, "预约": an order waiting to be paid. */
    private static void bookAnOrder(XMDDHome home) throws IOException {
        Activity ins = insuranceHome(home);
        Activity detail = quote(ins, "15");
        // Submits the package screen with its default 基础型 selection; at 15 the total is 2696.35.
        detail.findViewById(R.id.ins_clearing_submit_btn).performClick();
        Activity licence = AppRun.follow();
        AppRun.settle(500);
        ((EditText) licence.findViewById(R.id.ins_ID_card_et)).setText(ID);
        // The photo picker opens from ins_upload_panel on this screen.
        pickPhoto(licence, licence.findViewById(R.id.ins_upload_panel));
        // ins_submit2_btn is "预约", which books. ins_submit1_btn, used in another test, only
        // confirms the quote.
        licence.findViewById(R.id.ins_submit2_btn).performClick();
        assertEquals("预约成功，工作人员将尽快与您联系", sheet());
        // Closes the sheet. The reset then clears the shadow dialog record, so a later sheet() or
        // getLatestDialog call cannot pick up this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.back_btn).performClick();
        ShadowDialog.reset();
    }

    /** Me tab, "订单", tab "保险": the order list. */
    private static Activity insuranceOrders(XMDDHome home) {
        // Tab 2 is the Me tab, and user_home_order_ll opens the order list.
        AppRun.tab(home, 2).findViewById(R.id.user_home_order_ll).performClick();
        Activity orders = AppRun.follow();
        assertTrue(orders instanceof UserNewOrderActivity);
        AppRun.settle(800);
        // view_order_header_ll_1 switches the list to its insurance tab. The 1000 ms settle lets
        // that list load.
        orders.findViewById(R.id.view_order_header_ll_1).performClick();
        AppRun.settle(1000);
        return orders;
    }

    /** The first insurance order's row opens its detail. */
    private static Activity orderDetail(XMDDHome home) {
        Activity orders = insuranceOrders(home);
        // In this list the first order's row sits at position 1.
        shadowOf((ListView) orders.findViewById(R.id.list)).performItemClick(1);
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof UserInsOrderDetailActivity);
        AppRun.settle(500);
        return detail;
    }

    /**
     * Runs logged out: it checks the insurance home's entries and banner, then that only the quote
     * is gated by login.
     */
    @Test
    public void theInsuranceTileShowsTheBannerAndBothEntries() {
        XMDDHome home = AppRun.home();
        Activity ins = insuranceHome(home);
        List<String> shown = texts(ins);
        // The message lists everything shown, so a failure tells what the screen did display.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("保险服务", "保险询价", "车险直销")));
        // the stand-in's type-11 promotion fills the slider
        SliderLayout slider = ins.findViewById(R.id.insurance_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals("", slider.getCurrentSlider().getDescription());
        // a quote needs a logged-in user: the login screen opens
        ins.findViewById(R.id.insurance_ll_2).performClick();
        // Logged out, the quote entry opens the login screen, not the quote screen.
        assertEquals(NewLoginActivity.class.getName(), AppRun.started().getComponent().getClassName());
        // Following the login intent takes it off the queue, so the next started() is the one from
        // the direct-sale tap, which needs no login.
        AppRun.follow();
        ins.findViewById(R.id.insurance_ll_3).performClick();
        assertEquals(InsuranceSellActivity.class.getName(), AppRun.started().getComponent().getClassName());
    }

    // the premiums follow the purchase price; the total follows the coverages picked
    @Test
    public void aQuoteShowsThePackagesWithPremiumsFromThePriceAndTheTotalFollowsTheCoverages() {
        // login returns the home screen with this phone's user signed in.
        XMDDHome home = AppRun.login(AppRun.home(), "13900100002");
        Activity ins = insuranceHome(home);
        Activity detail = quote(ins, "15");
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("基础型", "经济型", "全面型", "自选")));
        // 基础型: 交强险 950 + 车船税 360 + 第三方责任险 50万 1631 * 85 %
        assertEquals("2696.35", total(detail));
        // 车辆损失险 (539 + 150 000 * 1.28 %) * 85 %, not in 基础型: picking it adds it and its 不计免赔
        assertEquals("2090.15", premium(detail, "车辆损失险"));
        // Checking 车辆损失险 also brings in its 不计免赔 row.
        toggle(detail, "车辆损失险");
        assertTrue(texts(detail).toString(), premium(detail, "车损险 不计免赔") != null);
        // 2696.35 + 2090.15 + 313.52 (the 不计免赔 premium the enquiry test shows) = 5100.02.
        assertEquals("5100.02", total(detail));
        // Unchecking it removes the 不计免赔 row again, and the total falls back to the 基础型 sum.
        toggle(detail, "车辆损失险");
        assertNull(premium(detail, "车损险 不计免赔"));
        assertEquals("2696.35", total(detail));
        // Closes this package screen so quote can run again from the same insurance home.
        detail.finish();

        // twice the price: the loss premium grows with it, the fixed ones stay
        Activity dearer = quote(ins, "30");
        // (539 + 300 000 × 1.28 %) × 85 % = (539 + 3840) × 0.85 = 3722.15.
        assertEquals("3722.15", premium(dearer, "车辆损失险"));
        assertEquals("950.00", premium(dearer, "交强险"));
        // Unchanged from the price 15 case, because 基础型 holds no price-linked coverage.
        assertEquals("2696.35", total(dearer));
        // nothing picked: the screen's own warning, nothing goes on
        toggle(dearer, "交强险");
        toggle(dearer, "车船税");
        toggle(dearer, "第三方责任险");
        // With all three 基础型 rows unchecked, nothing is selected and the sum is 0.00.
        assertEquals("0.00", total(dearer));
        dearer.findViewById(R.id.ins_clearing_submit_btn).performClick();
        // The submit shows the screen's warning string instead of moving on.
        assertEquals(dearer.getString(R.string.insurance_inquiry_warning), ShadowToast.getTextOfLatestToast());
        Intent next = AppRun.started();
        // Another screen, or none, may have been started. Only the licence screen is ruled out.
        assertTrue(next == null || !InsuranceInquiryDriveLicenseActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    // ID number and licence photo confirm the quote (button 1); closing the sheet goes back to the insurance home
    @Test
    public void anIdNumberAndALicencePhotoConfirmTheQuote() throws IOException {
        XMDDHome home = AppRun.login(AppRun.home(), "13900100003");
        Activity ins = insuranceHome(home);
        Activity detail = quote(ins, "15");
        detail.findViewById(R.id.ins_clearing_submit_btn).performClick();
        Activity licence = AppRun.follow();
        // The package screen's submit leads to the quote's licence screen.
        assertTrue(licence instanceof InsuranceInquiryDriveLicenseActivity);
        AppRun.settle(500);
        ((EditText) licence.findViewById(R.id.ins_ID_card_et)).setText(ID);
        pickPhoto(licence, licence.findViewById(R.id.ins_upload_panel));
        // the upload is in the stand-in's picture history, which the screen lists
        RecyclerView history = licence.findViewById(R.id.ins_drive_license_rv);
        // One upload gives one entry in the listed picture history.
        assertEquals(1, history.getAdapter().getItemCount());
        // ins_submit1_btn confirms the quote, so the sheet shows the "提交成功" text, not the booking
        // one.
        licence.findViewById(R.id.ins_submit1_btn).performClick();
        assertEquals("提交成功，工作人员将尽快为您核价", sheet());
        ShadowDialog.getLatestDialog().findViewById(R.id.back_btn).performClick();
        AppRun.settle(300);
        // Closing the sheet finishes both the licence screen and the package screen but leaves the
        // insurance home open.
        assertTrue(licence.isFinishing());
        assertTrue(detail.isFinishing());
        assertFalse(ins.isFinishing());
    }

    // the screen's own checks on the ID number; a deleted picture leaves the history
    @Test
    public void anEmptyOrBadIdNumberIsRefusedAndADeletedPhotoLeavesTheHistory() throws IOException {
        XMDDHome home = AppRun.login(AppRun.home(), "13900100004");
        Activity detail = quote(insuranceHome(home), "15");
        detail.findViewById(R.id.ins_clearing_submit_btn).performClick();
        Activity licence = AppRun.follow();
        AppRun.settle(500);
        // Clears earlier toasts so the null check below only sees what this click produced.
        ShadowToast.reset();
        licence.findViewById(R.id.ins_submit2_btn).performClick(); // empty ID: the field shakes, nothing is sent
        AppRun.settle(500);
        // An empty ID gives no toast and no dialog. The screen's refusal is not a message.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // With a photo in place, the refusal below comes from the ID check alone.
        pickPhoto(licence, licence.findViewById(R.id.ins_upload_panel));
        ((EditText) licence.findViewById(R.id.ins_ID_card_et)).setText("110105194912310021"); // check character wrong
        licence.findViewById(R.id.ins_submit2_btn).performClick();
        // 18 digits whose check character does not fit are refused with this toast.
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
        AppRun.settle(500);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // no order was booked
        licence.finish();
        // The insurance tab shows its empty-list text, so neither refused submit created an order.
        List<String> orders = texts(insuranceOrders(home));
        assertTrue(orders.toString(), orders.contains("您还没有保险订单"));
    }

    // direct sale: interest, ID number and licence photo, the coverages picked, booked as an order;
    // with no car (no plate) the booking is no order to pay
    @Test
    public void directSaleBooksTheCoveragesPickedAsAnOrder() throws IOException {
        // Logged in but with no car added, so the booking below is not a payable order.
        XMDDHome home = AppRun.login(AppRun.home(), "13900100005");
        Activity ins = insuranceHome(home);
        ins.findViewById(R.id.insurance_ll_3).performClick();
        Activity sell = AppRun.follow();
        assertTrue(sell instanceof InsuranceSellActivity);
        // The direct-sale page loads a page under the xmdd.web.url system property.
        assertEquals(System.getProperty("xmdd.web.url") + "/apphtml/chexianzhixiao.html",
                shadowOf((android.webkit.WebView) sell.findViewById(R.id.insurance_sell_wv)).getLastLoadedUrl());
        // interest_ins leads to the direct-sale licence screen.
        sell.findViewById(R.id.interest_ins).performClick();
        Activity licence = AppRun.follow();
        assertTrue(licence instanceof InsuranceSellDriveLicenseActivity);
        AppRun.settle(500);
        ((EditText) licence.findViewById(R.id.ins_ID_card_et)).setText(ID);
        pickPhoto(licence, licence.findViewById(R.id.ins_upload_panel));
        // Unlike the quote licence screen, this one goes on to a coverage screen and books nothing
        // yet.
        licence.findViewById(R.id.ins_sell_next_btn).performClick();
        Activity kinds = AppRun.follow();
        assertTrue(kinds instanceof InsuranceSellDetailActivity);
        AppRun.settle(500);
        // Tapped with no coverage checked, so it shows the same warning string as the quote
        // screen.
        kinds.findViewById(R.id.ins_submit_btn).performClick(); // nothing picked yet
        assertEquals(kinds.getString(R.string.insurance_inquiry_warning), ShadowToast.getTextOfLatestToast());
        RecyclerView rows = kinds.findViewById(R.id.ins_types_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains("交强险")) {
                // This list's checkbox is found through the app's R.id.checkbox.
                rows.getChildAt(i).findViewById(R.id.checkbox).performClick();
            }
        }
        AppRun.settle(300);
        kinds.findViewById(R.id.ins_submit_btn).performClick();
        assertEquals("预约成功，工作人员将尽快与您联系", sheet());
        kinds.finish();
        List<String> orders = texts(insuranceOrders(home));
        // Without a car the booking shows as closed, with only "联系客服" offered.
        assertTrue(orders.toString(), orders.containsAll(java.util.Arrays.asList("示例财产保险", "已关闭", "联系客服")));
        // Neither status appears, so this booking cannot be paid.
        assertFalse(orders.toString(), orders.contains("待支付") || orders.contains("买了"));
    }

    // an order row, and the link a push brings (xmdd://?t=ino&id=N)
    @Test
    public void anOrderRowAndItsLinkShowTheOrder() throws IOException {
        XMDDHome home = AppRun.login(AppRun.home(), "13900100006");
        // The car's plate makes the booking a payable order for that car.
        AppRun.addCar(home, "A12345");
        bookAnOrder(home);
        Activity detail = orderDetail(home);
        List<String> shown = texts(detail);
        // The amount equals the 基础型 total at price 15.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("请确认保单", "去支付", "示例财产保险", ID, "￥2696.35")));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("交强险", "车船税", "第三方责任险")));
        // No field of the order is rendered as the text "null".
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("null")));
        // Read before finish, because orderId needs the detail screen to start the pay hand-over.
        long orderid = orderId(detail);
        detail.finish();

        // Starts the launch screen with the link in its data extra, as tapping a push does. The id
        // is the one read above.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), XMDDLaunch.class).putExtra("data", "xmdd://?t=ino&id=" + orderid);
        Robolectric.buildActivity(XMDDLaunch.class, link).setup();
        // The launch screen reaches the order detail asynchronously.
        assertTrue(AppRun.until(() -> AppRun.started() != null
                && UserInsOrderDetailActivity.class.getName().equals(AppRun.started().getComponent().getClassName())));
        Activity byId = AppRun.follow();
        AppRun.settle(800);
        shown = texts(byId);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("请确认保单", ID, "￥2696.35", "第三方责任险")));
        // the same order pushed again while it is on top: refreshed in place, no second screen
        AppRun.push("xmdd://?t=ino&id=" + orderid, Collections.singletonMap("user_phone", "13900100006"), true);
        // The push is sent while byId is on top.
        AppRun.settle(800);
        Intent next = AppRun.started();
        // No new order detail was started.
        assertTrue(next == null || !UserInsOrderDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        // The coverage appears exactly once, so the in-place refresh did not duplicate the list.
        assertEquals(1, Collections.frequency(texts(byId), "第三方责任险"));
    }

    /** The order id of the order a detail screen shows (the "去支付" hand-over carries it). */
    private static long orderId(Activity detail) {
        // ins_order_desc is the detail's "去支付" button. getNextStartedActivity takes the pay intent
        // off the queue without building the screen, so payScreen has to tap again.
        detail.findViewById(R.id.ins_order_desc).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The order travels as a Parcelable InsOrderEntity under its TAG key.
        return ((com.lorlenor.o2o.android.entity.InsOrderEntity) pay.getParcelableExtra(
                com.lorlenor.o2o.android.entity.InsOrderEntity.TAG)).getOrderid();
    }

    /** "去支付" on the detail: the pay screen with the order. */
    private static Activity payScreen(Activity detail) {
        // Starts the pay screen from the detail. The 800 ms settle lets it load the order.
        detail.findViewById(R.id.ins_order_desc).performClick();
        Activity pay = AppRun.follow();
        assertTrue(pay instanceof InsuranceOrderPayActivity);
        assertFalse(pay.isFinishing());
        AppRun.settle(800);
        return pay;
    }

    // pay with Alipay: the stand-in answers "not paid", the order stays unpaid; paid, the policy is
    // sent where the pay-done page says and the order is being made
    @Test
    public void anOrderNotPaidStaysUnpaidAndAPaidOneGoesToTheInsurer() throws IOException {
        // Each run logs in a phone number of its own.
        XMDDHome home = AppRun.login(AppRun.home(), "13900100007");
        AppRun.addCar(home, "A12345"); // the order is for the user's car
        bookAnOrder(home);
        Activity detail = orderDetail(home);
        Activity pay = payScreen(detail);
        List<String> shown = texts(pay);
        assertTrue(shown.toString(), shown.contains("订单支付"));
        // The amount due equals the booked 基础型 total.
        assertTrue(shown.toString(), shown.contains("您只需要支付2696.35元，现在支付"));
        // WeChat is not installed, so its pay option is not offered.
        assertFalse(shown.toString(), shown.contains("微信支付")); // WeChat is not installed
        // The Alipay row checks its own check box.
        pay.findViewById(R.id.alipay_out_ll).performClick();
        AppRun.settle(200);
        assertTrue(((android.widget.CheckBox) pay.findViewById(R.id.pay_alipay_cb)).isChecked());
        // pay_total_price acts as the pay button.
        pay.findViewById(R.id.pay_total_price).performClick();
        AppRun.settle(1500);
        // An unpaid answer leaves the pay screen open.
        assertFalse(pay.isFinishing());
        pay.finish();
        detail.finish();
        List<String> orders = texts(insuranceOrders(home));
        // The order is still listed as "待支付".
        assertTrue(orders.toString(), orders.contains("待支付"));

        // From here on Alipay answers "paid". notPaid resets this after the test.
        com.alipay.sdk.app.PayTask.paid = true;
        // Goes from a fresh order list to the detail and then to pay.
        pay = payScreen(orderDetail(home));
        pay.findViewById(R.id.alipay_out_ll).performClick();
        AppRun.settle(200);
        pay.findViewById(R.id.pay_total_price).performClick();
        // After a paid answer the pay screen closes itself, which may take a while.
        assertTrue(AppRun.until(pay::isFinishing));
        // paid: the pay-done page asks where to send the policy (the region through the picker), sends it
        // and opens the order's page, loaded from the stand-in
        Activity done = InsuranceFlowTest.open(InsurancePayResultActivity.class);
        // The pay-done page shows the insurer and the amount paid.
        shown = texts(done);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("示例财产保险", "￥2696.35")));
        done.findViewById(R.id.ins_immediately_pay_btn).performClick();
        // The checks run in a fixed order. An empty name is reported first, even though phone and
        // address are empty too.
        assertEquals("联系人姓名不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) done.findViewById(R.id.ins_detail_username_et)).setText("Li");
        ((EditText) done.findViewById(R.id.ins_detail_user_phone_et)).setText("13900100007");
        done.findViewById(R.id.ins_immediately_pay_btn).performClick();
        // A Latin-letter name is refused.
        assertEquals("请填写中文名字", ShadowToast.getTextOfLatestToast());
        ((EditText) done.findViewById(R.id.ins_detail_username_et)).setText("李四");
        done.findViewById(R.id.ins_immediately_pay_btn).performClick();
        // With a valid name, a missing region is reported next.
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        // Location permission is granted before the address field is touched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The region picker opens on an ACTION_UP touch of the address field, not on a click.
        done.findViewById(R.id.ins_detail_address_et).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // Provinces, then cities, then areas, each found by its visible name.
        Activity provinces = InsuranceFlowTest.open(SelectProvinceActivity.class);
        InsuranceFlowTest.tap(provinces, "浙江省");
        Activity cities = InsuranceFlowTest.open(SelectCityActivity.class);
        InsuranceFlowTest.tap(cities, "杭州市");
        Activity areas = InsuranceFlowTest.open(SelectAreaActivity.class);
        InsuranceFlowTest.tap(areas, "西湖区");
        // Results go back in reverse order: area to city, city to province, province to the
        // pay-done page. Each level then passes its child's choice up.
        AppRun.result(cities, areas);
        AppRun.result(provinces, cities);
        AppRun.result(done, provinces);
        ((EditText) done.findViewById(R.id.ins_detail_user_address_et)).setText("文三路1号");
        // With name, phone, region and street filled in, the page sends the delivery address and
        // opens the order's page.
        done.findViewById(R.id.ins_immediately_pay_btn).performClick();
        Activity paid = InsuranceFlowTest.open(InsuranceOrderDetailActivity.class);
        // The stored deliveryaddress joins name, phone, province, city, area and street, e.g. "李四
        // 13900100007 浙江省杭州市西湖区文三路1号".
        assertTrue(AppRun.backend().insuranceOrders("13900100007").toString(), AppRun.backend().insuranceOrders("13900100007")
                .get(0).contains("\"deliveryaddress\":\"李四 13900100007 浙江省杭州市西湖区文三路1号\""));
        assertTrue(paid instanceof InsuranceOrderDetailActivity);
        // The order page fills in asynchronously. "晒单炫耀" marks that its texts are there.
        assertTrue(AppRun.until(() -> texts(paid).contains("晒单炫耀")));
        shown = texts(paid);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("保单详情", "联系客服",
                "保单正在处理中，出单后将尽快寄出", ID, "￥2696.35")));
        // showing it off shares the insurance share content; the WeChat stand-in is not installed
        paid.findViewById(R.id.ins_order_desc).performClick();
        // pop_share_ll_0 is the share dialog's first target. With WeChat missing, the app toasts
        // instead of sharing.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_share_ll_0).performClick();
        assertTrue(AppRun.until(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast())));
        orders = texts(insuranceOrders(home));
        // Once paid, the order list shows the order as being processed.
        assertTrue(orders.toString(), orders.contains("保单处理中"));
    }

    // the push that the order is paid closes the pay screen with the pay status for the detail
    @Test
    public void aPaidPushClosesThePayScreenWithThePayStatus() throws IOException {
        // Books a payable order, as in the payment test.
        XMDDHome home = AppRun.login(AppRun.home(), "13900100008");
        AppRun.addCar(home, "A12345");
        bookAnOrder(home);
        Activity detail = orderDetail(home);
        long orderid = orderId(detail);
        Activity pay = payScreen(detail);
        // The "order paid" push for this order arrives while the pay screen is on top.
        AppRun.push("xmdd://?t=ino&id=" + orderid, Collections.singletonMap("user_phone", "13900100008"), true);
        // The push closes the pay screen right away, with no settle needed.
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The result carries paystatus true for the detail screen.
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("paystatus", false));
    }

    // the older enquiry chain, started by Android through its manifest entry
    @Test
    public void theOlderEnquiryQuotesThreePackagesAndSavesTheCarWithItsLicence() throws IOException {
        // Shows the home's first tab before the enquiry screen is built.
        XMDDHome home = AppRun.login(AppRun.home(), "13900100009");
        AppRun.tab(home, 0);
        // Built directly from an explicit intent, since no in-app tap opens this screen.
        Activity enquiry = Robolectric.buildActivity(InsuranceEnquiryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuranceEnquiryActivity.class)).setup().get();
        AppRun.settle(1000);
        // The city field comes prefilled.
        assertEquals("杭州市", ((EditText) enquiry.findViewById(R.id.enquiry_city_et)).getText().toString());
        enquiry.findViewById(R.id.enquiry_go_tv).performClick();
        // The purchase price is checked first.
        assertEquals("请填写购车价格", ShadowToast.getTextOfLatestToast());
        ((EditText) enquiry.findViewById(R.id.enquiry_fee_et)).setText("15");
        ((EditText) enquiry.findViewById(R.id.enquiry_car_et)).setText("浙12345");
        enquiry.findViewById(R.id.enquiry_go_tv).performClick();
        // A plate without a letter after the province character is refused; "浙A12345" passes.
        assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        ((EditText) enquiry.findViewById(R.id.enquiry_car_et)).setText("浙A12345");
        enquiry.findViewById(R.id.enquiry_go_tv).performClick();
        // The enquiry result opens asynchronously.
        assertTrue(AppRun.until(() -> AppRun.started() != null
                && InsuranceEnquiryResultActivity.class.getName().equals(AppRun.started().getComponent().getClassName())));
        Activity result = AppRun.follow();
        List<String> shown = texts(result);
        // Three package totals. The first one equals the 基础型 total of the newer quote.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("￥2696.35", "￥5307.98", "￥6279.53")));
        // enquiry_total_mid_more_tv opens the coverages of one package, which holds vehicle loss
        // and its 不计免赔.
        result.findViewById(R.id.enquiry_total_mid_more_tv).performClick();
        Activity coverages = AppRun.follow();
        assertTrue(coverages instanceof InsuranceEnquiryResultDetailActivity);
        AppRun.settle(300);
        shown = texts(coverages);
        // Same loss premium as the newer quote at price 15: (539 + 1920) × 0.85 = 2090.15.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("车辆损失险", "2090.15", "车损险 不计免赔", "313.52")));
        coverages.finish();

        // enq_upload_ll leads to the licence upload screen.
        result.findViewById(R.id.enq_upload_ll).performClick();
        Activity upload = AppRun.follow();
        assertTrue(upload instanceof InsuranceEnquiryUploadActivity);
        AppRun.settle(300);
        // On this screen the photo sheet opens from ins_upload_xszz_rl.
        pickPhoto(upload, upload.findViewById(R.id.ins_upload_xszz_rl));
        ((EditText) upload.findViewById(R.id.insurance_uploading_et)).setText(ID);
        // Sends the ID and photo. The app confirms with an AlertDialog.
        upload.findViewById(R.id.upload_done).performClick();
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AppRun.settle(300);
        // The dialog text is read from its decor view, since an AlertDialog has no success view id
        // of its own.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(),
                AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains("该车辆已保存至爱车信息中，工作人员将于1个工作日内为您精准报价"));
        // the car is in the stand-in's list: my cars shows it
        AppRun.tab(home, 2).findViewById(R.id.user_home_car_ll).performClick();
        // My cars, opened from the Me tab, lists the plate the enquiry saved.
        Activity cars = AppRun.follow();
        AppRun.settle(1000);
        assertTrue(texts(cars).toString(), texts(cars).contains("浙A12345"));
    }

    // the self-purchase page, started by Android through its manifest entry: interest registered
    @Test
    public void theSelfPurchasePageRegistersInterest() {
        // Only logs in; the page itself is built directly below.
        AppRun.login(AppRun.home(), "13900100010");
        // Built from an explicit intent, as nothing in the app opens it.
        Activity self = Robolectric.buildActivity(InsuranceSelfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuranceSelfActivity.class)).setup().get();
        // Loads its page under the same xmdd.web.url base as direct sale.
        assertEquals(System.getProperty("xmdd.web.url") + "/apphtml/aichebao.html",
                shadowOf((android.webkit.WebView) self.findViewById(R.id.insurance_self_wv)).getLastLoadedUrl());
        // Unlike direct sale, interest_ins here asks for confirmation in an AlertDialog.
        self.findViewById(R.id.interest_ins).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a newer dialog replaces the question.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != ask));
        AppRun.settle(200);
        // The second dialog confirms that the interest was registered.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("收到啦～工作人员将于1个工作日内电话联系您，为您更详细的介绍爱车宝！"));
    }
}
