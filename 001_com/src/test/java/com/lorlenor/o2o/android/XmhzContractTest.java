/*
 * Exercises the mutual-aid contract and claims screens end to end against the single backend that
 * XmddRunner starts once per JVM, so every test works with its own phone number and the matching
 * plate suffix (…51 with 沪A10051, and so on) to keep the shared server state apart. The private
 * helpers chain: quoted() brings a member's group to the quote stage, contract() opens the
 * contract order from it, pay() moves on to the pay screen, and claims() opens the claims list for
 * a member with a contract. Each test waits with AppRun.until for server-driven text before
 * asserting. Screens are reached by clicks and AppRun.follow, handed results back with
 * AppRun.result, or built directly with Robolectric when the test needs exact intent extras.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzClaimsBankActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzClaimsHomeActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzClaimsRecordActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzCouponActiveActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzOrderDetailActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzLinkmanInfoActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzShowPhotoActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzSubmitSuccessActivity;
import com.lorlenor.o2o.android.ui.image.ImageViewerActivity;
import com.lorlenor.o2o.android.ui.user.UserTabOrderActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Mutual-aid contracts and claims: the member's contract order once the owner's quote went ahead, paying it
 * (coupons, channel), the order's offers; the claims, accepting one with the payout card, refusing one, a claim's records.
 */
public class XmhzContractTest extends AppTestBase {

    /** The owner of a group, its one car audited, has the quote go ahead: the group page offers the contract. */
    private static Activity quoted(String phone) throws Exception {
        CooperationGroupListEntity entry = XmhzGroupTest.member(phone);
        XmhzPhotoTest.audited(XmhzGroupTest.page(entry));
        Activity group = XmhzGroupTest.page(entry);
        group.findViewById(R.id.jump_btn).performClick();
        // The pay label only shows once the quote request has gone through, so it is polled for
        // rather than read at once.
        assertTrue(AppRun.until(() -> texts(group).contains("去支付")));
        return group;
    }

    /** The member's contract order as the group page opens it. */
    private static Activity contract(String phone) throws Exception {
        // The same jump button, now labelled for payment, opens the contract order instead of
        // asking for a quote.
        quoted(phone).findViewById(R.id.jump_btn).performClick();
        Activity detail = AppRun.follow();
        assertTrue(AppRun.until(() -> texts(detail).contains("立即支付")));
        return detail;
    }

    /** The pay screen reached from the contract order, once its coupons arrived. */
    private static Activity pay(Activity detail) {
        // pay() assumes the member's coupons reach the 50 cap, because it waits for the capped
        // deduction text and fails otherwise.
        detail.findViewById(R.id.mutual_submit_btn).performClick();
        Activity pay = AppRun.follow();
        assertTrue(pay instanceof XmhzOrderPayActivity);
        assertTrue(AppRun.until(() -> texts(pay).contains("已抵扣50.00元（已达抵扣上限）")));
        return pay;
    }

    /** The order centre's mutual-aid tab, once the plate's row arrived. */
    private static Activity orders(String plate) {
        // setup() takes the activity through create, start and resume, so the tab selection and
        // the row lookup work on a live layout.
        UserTabOrderActivity orders = Robolectric.buildActivity(UserTabOrderActivity.class).setup().get();
        ((TabLayout) orders.findViewById(R.id.user_tab_order)).getTabAt(2).select();
        // The row is looked up by its plate text because the list loads asynchronously; the first
        // match may be a nested text view, not the row itself.
        assertTrue(AppRun.until(() -> InsuranceFlowTest.view(orders, plate) != null));
        return orders;
    }

    // the member's contract order, from its row in the order centre's mutual-aid tab (paying what the
    // contract asks): cover, notes and amounts
    @Test
    public void contractOrderShowsCoverNotesAndAmounts() throws Exception {
        quoted("13800000051");
        View row = InsuranceFlowTest.view(orders("沪A10051"), "沪A10051");
        // Climbs from the matching text view to the direct child of the RecyclerView (the row), so
        // the amount lookup and the click act on the whole item.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The row shows 300.00, which is the premium of 400.00 less the 100.00 discount listed on
        // the detail screen.
        assertEquals("￥300.00", ((TextView) row.findViewById(R.id.order_pay_money)).getText().toString());
        row.performClick();
        Activity detail = AppRun.follow();
        assertTrue(AppRun.until(() -> texts(detail).contains("立即支付")));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("订单详情", "13800000051", "沪A10051",
                "车辆损失互助", "￥100000.00", "第三者责任互助", "互助范围", "车辆损失与第三者责任",
                "保费400.00元，优惠100.00元", "￥300.00", "请在团截止前完成支付")));
    }

    // paying: the coupons up to the cap, the compulsory insurance bought along; UnionPay answers
    // "not paid" and the screen stays; a paid notice leads to the contact and address screen
    @Test
    public void payingTheContractOrder() throws Exception {
        Activity detail = contract("13800000052");
        ((CheckBox) detail.findViewById(R.id.auto_ins_company_hot_boom)).setChecked(true);
        // Checking the compulsory insurance box raises the total shown on the detail screen to
        // 1550.00 before any coupon comes off; the pay screen then shows 1500.00 after the 50 cap.
        assertTrue(texts(detail).contains("￥1550.00"));
        Activity pay = pay(detail);
        // 400 - 100 + 950 + 300 - 50 (two 30 coupons, capped at 50)
        assertTrue(texts(pay).toString(), texts(pay).containsAll(Arrays.asList("￥1500.00", "￥1250.00", "共12个月", "入团立减100元")));

        ((CheckBox) pay.findViewById(R.id.ins_agreement_iv)).setChecked(true);
        pay.findViewById(R.id.pay_total_price).performClick();
        // The UnionPay hand-off is not immediate, so the test settles before reading the started
        // intent.
        AppRun.settle(1000);
        Intent unionPay = AppRun.started();
        assertEquals("com.unionpay.uppay.PayActivity", unionPay.getComponent().getClassName());
        Activity cancelled = AppRun.follow();
        AppRun.result(pay, cancelled);
        // A "not paid" answer must leave the pay screen open so the user can try again.
        assertFalse(pay.isFinishing());

        // The fake UnionPay screen reads this static flag; the finally block resets it so a
        // failing click cannot make later tests see a paid answer.
        com.unionpay.uppay.PayActivity.paid = true;
        try {
            pay.findViewById(R.id.pay_total_price).performClick();
            AppRun.settle(1000);
            AppRun.result(pay, AppRun.follow());
        } finally {
            com.unionpay.uppay.PayActivity.paid = false;
        }
        assertTrue(pay.isFinishing());
        Intent contact = AppRun.started();
        assertEquals("com.lorlenor.o2o.android.ui.home.xmhz.XmhzLinkmanInfoActivity", contact.getComponent().getClassName());
        // the paid report moves the contract on: its screen, its order centre row and the group page follow
        assertTrue(AppRun.until(() -> texts(detail).contains("晒单炫耀")));
        assertFalse(texts(detail).contains("立即支付"));
        assertTrue(texts(orders("沪A10052")).contains("已支付"));
        // A newly built group page for the member's first group must now offer the contract view,
        // not payment.
        Activity group = XmhzGroupTest.page(XmhzGroupTest.groups(detail).get(0));
        assertTrue(texts(group).toString(), texts(group).contains("查看合同") && !texts(group).contains("去支付"));
    }

    // one coupon chosen in the coupon list: only it comes off; the offers of the order
    @Test
    public void payingWithOneCouponAndTheOrdersOffers() throws Exception {
        Activity pay = pay(contract("13800000053"));
        pay.findViewById(R.id.order_daijinquan_ll).performClick();
        Activity coupons = AppRun.follow();
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) coupons
                .findViewById(android.R.id.content)).getChildAt(0);
        AppRun.settle(200);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.result(pay, coupons);
        // Choosing only the first coupon deducts 30.00, so the contract's 300.00 becomes 270.00
        // and the 50 cap is not reached.
        assertTrue(texts(pay).toString(), texts(pay).containsAll(Arrays.asList("已抵扣30.00元", "￥270.00")));

        pay.findViewById(R.id.order_activity_ll).performClick();
        Activity offers = AppRun.follow();
        assertTrue(offers instanceof XmhzCouponActiveActivity);
        AppRun.settle(300);
        assertTrue(texts(offers).containsAll(Arrays.asList("优惠活动", "入团立减100元", "邀请好友再减50元")));
    }

    /** A member with a contract; the claims screen as the mutual-aid home opens it, once the claims arrived. */
    private static Activity claims(String phone) throws Exception {
        // The quoted group page serves only as the context for starting the claims screen.
        Navigator.startClaim(quoted(phone));
        Activity claims = AppRun.follow();
        assertTrue(claims instanceof XmhzClaimsHomeActivity);
        assertTrue(AppRun.until(() -> texts(claims).contains("接受补偿")));
        return claims;
    }

    /**
     * Only the laid-out children of the RecyclerView are searched, so a row scrolled out of view
     * is not found; a miss fails with all the texts on the screen.
     */
    private static View row(Activity a, String text) {
        RecyclerView recycler = a.findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (AppRun.texts(recycler.getChildAt(i)).contains(text)) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(a));
    }

    // the claims; accepting one: the payout card (once empty), then the claim is being paid
    @Test
    public void acceptingAClaimWithThePayoutCard() throws Exception {
        Activity claims = claims("13800000054");
        assertTrue(texts(claims).toString(), texts(claims).containsAll(Arrays.asList("补偿", "沪A10054", "待确认",
                "补偿金额1200.00元", "出险地点", "杭州市西湖区文三路", "待上传照片", "拍照上传")));
        // On the row awaiting confirmation, the right button accepts the compensation and opens
        // the payout card screen, which is prefilled with the member's phone.
        row(claims, "待确认").findViewById(R.id.xmhz_claims_right_btn).performClick();
        Activity bank = AppRun.follow();
        assertTrue(bank instanceof XmhzClaimsBankActivity);
        assertTrue(texts(bank).contains("13800000054"));

        bank.findViewById(R.id.xmhz_claims_submit).performClick();
        // An empty card number is rejected locally with a toast, before any confirmation dialog.
        assertEquals("请输入借记卡卡号", ShadowToast.getTextOfLatestToast());
        EditText number = bank.findViewById(R.id.xmhz_bank_card_number);
        number.setText("622200001111");
        bank.findViewById(R.id.xmhz_claims_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> "请输入正确的借记卡卡号".equals(ShadowToast.getTextOfLatestToast())));
        // the number corrected is the one sent
        number.setText("6222000011112222333");
        assertEquals("6222 0000 1111 2222 333", number.getText().toString());
        bank.findViewById(R.id.xmhz_claims_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming a number the server accepts closes the bank screen; its result is then handed
        // to the claims list, which refreshes to the "being paid" state.
        assertTrue(AppRun.until(bank::isFinishing));
        AppRun.result(claims, bank);
        assertTrue(AppRun.until(() -> texts(claims).contains("补偿中")));
        assertTrue(texts(claims).contains("补偿款将打入尾号2333的银行卡"));
    }

    // refusing the offered compensation; the claim's records show each state
    @Test
    public void refusingAClaimAndItsRecords() throws Exception {
        Activity claims = claims("13800000055");
        // The left button refuses the claim; the positive button of the dialog confirms it.
        row(claims, "待确认").findViewById(R.id.xmhz_claims_left_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> texts(claims).contains("已拒绝")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmhzClaimsRecordActivity.class);
        // The claims list is a private field, read by reflection to get the first claim's id,
        // which the record screen needs as its only extra.
        java.lang.reflect.Field list = XmhzClaimsHomeActivity.class.getDeclaredField("claimsList");
        list.setAccessible(true);
        intent.putExtra(XmhzClaimsRecordActivity.className,
                ((List<com.lorlenor.o2o.android.entity.CooperationClaimsListV2Entity>) list.get(claims)).get(0).getClaimid());
        Activity records = Robolectric.buildActivity(XmhzClaimsRecordActivity.class, intent).setup().get();
        assertTrue(AppRun.until(() -> texts(records).contains("已拒绝")));
        assertTrue(texts(records).toString(), texts(records).containsAll(Arrays.asList("补偿记录", "已报案",
                "事故描述：倒车时刮擦", "补偿：1200", "客服将与您联系")));
    }

    // a claim's photos: one taken and uploaded to the address the stand-in hands out, then sent
    @Test
    public void claimPhotosUploadedWithTheUploadAddress() throws Exception {
        Activity claims = claims("13800000056");
        row(claims, "待上传照片").findViewById(R.id.xmhz_claims_right_btn).performClick();
        Activity photos = AppRun.follow();
        assertTrue(photos instanceof XmhzShowPhotoActivity);
        RecyclerView grid = photos.findViewById(R.id.show_photo_recyclerView);
        assertTrue(AppRun.until(() -> grid.getChildCount() > 0 && texts(photos).contains("行驶证")));
        assertTrue(texts(photos).contains("无责证明"));

        // The camera permission is granted first so the tap starts the capture intent instead of
        // asking for permission.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        grid.getChildAt(1).findViewById(R.id.add_item_btn).performClick();
        Intent camera = AppRun.started();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a real 40 by 30 JPEG to the output URI the camera intent carries, as a camera app
        // would.
        android.net.Uri output = camera.getClipData().getItemAt(0).getUri();
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the screen is recreated (a rotation) while the camera is open: the photo lands in the tapped section
        android.os.Bundle state = new android.os.Bundle();
        // onSaveInstanceState is protected, hence the reflection; the bundle it fills then seeds a
        // new instance through setup(state), as a rotation would.
        java.lang.reflect.Method save = XmhzShowPhotoActivity.class.getDeclaredMethod("onSaveInstanceState", android.os.Bundle.class);
        save.setAccessible(true);
        save.invoke(photos, state);
        XmhzShowPhotoActivity recreated = Robolectric.buildActivity(XmhzShowPhotoActivity.class, photos.getIntent()).setup(state).get();
        // The result is delivered to the recreated screen with null data, because the image is
        // already at the output URI; the screen must recover from the bundle which section was
        // tapped.
        recreated.onActivityResult(com.lorlenor.o2o.android.util.PhotoPickerUtils.REQUEST_CAMERA, Activity.RESULT_OK, null);
        RecyclerView grid2 = recreated.findViewById(R.id.show_photo_recyclerView);
        // The delete icon appearing is the sign that the new photo has been placed in the grid.
        assertTrue(AppRun.until(() -> grid2.findViewById(R.id.delete_iv) != null
                && grid2.findViewById(R.id.delete_iv).getVisibility() == View.VISIBLE));
        assertTrue(AppRun.texts(grid2.getChildAt(0)).contains("行驶证"));
        assertNotNull(grid2.getChildAt(1).findViewById(R.id.rate_circle));
        // its preview shows it, from its upload address
        grid2.findViewById(R.id.rate_circle).performClick();
        Intent viewer = AppRun.started();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        android.util.SparseArray<ImageViewerActivity.BaseImageItem> shown =
                viewer.getExtras().getSparseParcelableArray(ImageViewerActivity.EXTRA_IMAGE_ITEMS);
        assertEquals(1, shown.size());
        // The selected index extra picks the previewed item, and a missing index (-1) would fail
        // here; its URL must start with the backend's base address with the API path replaced by
        // /claimphoto/.
        assertTrue(shown.valueAt(viewer.getIntExtra(ImageViewerActivity.EXTRA_SELECTED_INDEX, -1)).url
                .startsWith(AppRun.backend().baseUrl().replace("/paa/rest/api", "/claimphoto/")));

        recreated.findViewById(R.id.show_photo_btn_submit).performClick();
        assertTrue(AppRun.until(recreated::isFinishing));
        // Reopening the claims screen after submitting shows the claim under review.
        Navigator.startClaim(claims);
        Activity again = AppRun.follow();
        assertTrue(AppRun.until(() -> texts(again).contains("审核中")));
    }

    // after paying, the contact and address: an empty phone is refused; the region through the picker; saved
    @Test
    public void contactAndAddressAfterPaying() throws Exception {
        Activity detail = contract("13800000057");
        String start = ((TextView) detail.findViewById(R.id.ins_order_contract_start)).getText().toString();
        Activity pay = pay(detail);
        ((CheckBox) pay.findViewById(R.id.ins_agreement_iv)).setChecked(true);
        com.unionpay.uppay.PayActivity.paid = true;
        try {
            pay.findViewById(R.id.pay_total_price).performClick();
            AppRun.settle(1000);
            AppRun.result(pay, AppRun.follow());
        } finally {
            com.unionpay.uppay.PayActivity.paid = false;
        }
        Activity contact = AppRun.follow();
        assertTrue(contact instanceof XmhzLinkmanInfoActivity);
        // Without the compulsory insurance the amount paid is 300.00 less the 50.00 coupon cap,
        // giving 250.00.
        assertTrue(texts(contact).toString(), texts(contact).containsAll(Arrays.asList("支付结果", "沪A10057", "￥250.00")));
        ((EditText) contact.findViewById(R.id.linkman_phone)).setText("");
        ((EditText) contact.findViewById(R.id.linkman_detail_address)).setText("文三路100号");
        contact.findViewById(R.id.linkman_submit).performClick();
        // An empty phone number blocks submission even when the address is filled in.
        assertEquals("您的信息未填写完整，请填写完整后再提交", ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.linkman_phone)).setText("13800000057");
        ((EditText) contact.findViewById(R.id.linkman_name)).setText("李四");
        // Location permission is granted before the address picker opens.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        contact.findViewById(R.id.linkman_address_layout).performClick();
        Activity provinces = AppRun.follow();
        InsuranceFlowTest.tap(provinces, "江苏省");
        Activity cities = AppRun.follow();
        InsuranceFlowTest.tap(cities, "南京市");
        Activity areas = AppRun.follow();
        InsuranceFlowTest.tap(areas, "鼓楼区");
        // Results pass back from the innermost picker outward (area to city, city to province,
        // province to contact) so the chosen region reaches the contact screen as one string.
        AppRun.result(cities, areas);
        AppRun.result(provinces, cities);
        AppRun.result(contact, provinces);
        assertTrue(texts(contact).contains("江苏省南京市鼓楼区"));
        contact.findViewById(R.id.linkman_submit).performClick();
        // Saving the contact closes the screen and opens the group page, whose second tab (index
        // 1) is read after a settle.
        assertTrue(AppRun.until(contact::isFinishing));
        // the group's tabs open: its period is the contract's
        Activity group = AppRun.follow();
        AppRun.settle(1500);
        String funds = XmhzGroupTest.tab(group, 1);
        assertTrue(funds, funds.contains(start));
    }

    // a user without a contract has no claims
    @Test
    public void noClaimsWithoutAContract() {
        // A fresh login with a number that was never given a contract, so the claims list is
        // empty.
        Navigator.startClaim(AppRun.login(AppRun.home(), "13800000059"));
        Activity claims = AppRun.follow();
        assertTrue(AppRun.until(() -> texts(claims).contains("暂无补偿")));
    }

    // the success screen after joining: the benefits it lists; back leads to the mutual-aid home
    @Test
    public void submitSuccessListsTheBenefits() {
        XMDDHome home = AppRun.login(AppRun.home(), "13800000058");
        // The success screen is fed a premium response built by hand, so the benefits listed are
        // exactly those set here.
        com.lorlenor.o2o.android.httprsp.CooperationPremiumBaseInfoGetRsp premium = new com.lorlenor.o2o.android.httprsp.CooperationPremiumBaseInfoGetRsp();
        premium.setInsurancelist(Arrays.asList("车辆损失互助"));
        premium.setCouponlist(Arrays.asList("洗车券2张"));
        premium.setActivitylist(Arrays.asList("邀请好友入团"));
        Intent intent = new Intent(home, XmhzSubmitSuccessActivity.class);
        intent.putExtra(XmhzSubmitSuccessActivity.EXTRA_RESULT, premium);
        Activity success = Robolectric.buildActivity(XmhzSubmitSuccessActivity.class, intent).setup().get();
        assertTrue(texts(success).toString(), texts(success).containsAll(Arrays.asList("提交成功", "车辆损失互助", "洗车券2张", "邀请好友入团")));
        // Going back from the success screen starts the mutual-aid home rather than returning to
        // the screen before it.
        success.onBackPressed();
        assertEquals(com.lorlenor.o2o.android.ui.home.xmhz.XmhzHomeActivity.class.getName(), AppRun.started().getComponent().getClassName());
    }
}
