/*
 * Builds explicit intents for other screens and starts them, either plainly or for a result under
 * a request code. Each helper fills the extra keys its target screen reads, so renaming a key here
 * means renaming it in that screen too. Several helpers only forward to UIHelper, BookingNavigator
 * or another helper in this class, and the province and city pickers share their extras through
 * region(). The class keeps no state; afterLogin is the one helper that sends a request, and it
 * updates the shared user info and broadcasts a car update.
 */
package com.lorlenor.o2o.android.ui.common;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.ui.user.car.CarModelSelectActivity;
import com.lorlenor.o2o.android.ui.bank.unionpay.UnPayWebViewActivity;
import com.lorlenor.o2o.android.ui.bank.unionpay.UnPayAddBankCardActivity;
import com.lorlenor.o2o.android.entity.SeriesEntity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceXmddHelpActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsurancePayDoneParcelable;
import com.lorlenor.o2o.android.ui.home.violation.ViolationPassportActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationMyAgencyActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserCarGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.home.valuation.ValuationHomeActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarBrandSelectActivity;
import android.support.v4.app.Fragment;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.GasCardListEntity;
import com.lorlenor.o2o.android.entity.InsuranceForIDToWriteEntity;
import com.lorlenor.o2o.android.entity.RescueHistoryEntity;
import com.lorlenor.o2o.android.ui.czbank.CZBankListActivity;
import com.lorlenor.o2o.android.ui.home.co.CoConfirmActivity;
import com.lorlenor.o2o.android.entity.ServiceEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.ui.city.SelectAreaActivity;
import com.lorlenor.o2o.android.ui.city.SelectCityActivity;
import com.lorlenor.o2o.android.ui.city.SelectProvinceActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceWriteDataActivity;
import com.lorlenor.o2o.android.ui.home.refuel.CzbVerifyParcelable;
import com.lorlenor.o2o.android.ui.home.refuel.PayDoneParcelable;
import com.lorlenor.o2o.android.ui.home.refuel.PayOrderParcelable;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelAddCardActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelCardListActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelCzbVerifyCodeActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelPayDoneActivity;
import com.lorlenor.o2o.android.ui.home.refuel.RefuelRecordActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueCommentActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueDetailActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueHistoryActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
import com.lorlenor.o2o.android.ui.user.CouponSelectActivity;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.lorlenor.o2o.android.ui.home.xmhz.GroupEntityParcelable;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzAutoGroupListActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupCreateActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupInfoActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupJoinActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGuideActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzInsuranceActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzInviteActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzJoinGroupDemandActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Opens screens with the extras they read.
 */
public class Navigator {

    /**
     * 填写投保信息；type 0 传入 InsuranceForIDToWriteEntity
     */
    public static void startInsuranceForm(Activity activity, InsuranceForIDToWriteEntity entity, int requestCode, int type) {
        // The entity goes under its own TAG constant and the mode under "extra_type"; whatever the
        // form returns arrives at the caller's requestCode.
        Intent intent = new Intent(activity, InsuranceWriteDataActivity.class);
        intent.putExtra(InsuranceForIDToWriteEntity.TAG, entity);
        intent.putExtra("extra_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 核保结果；resultList 为 null 时页面自己从服务器加载
     */
    public static void startInsuranceResult(Activity activity, String license, String xmddHelpTip, long carPremiumId,
                                            ArrayList<? extends Parcelable> resultList, String resultTip) {
        Intent intent = new Intent(activity, InsuranceResultActivity.class);
        intent.putExtra("extra_license", license);
        intent.putExtra("extra_xmdd_help_tip", xmddHelpTip);
        // carPremiumId is put as a long, so the result screen has to read it with getLongExtra;
        // getIntExtra would miss it and return the default.
        intent.putExtra("extra_car_premium_id", carPremiumId);
        // A null resultList is stored as a null extra, which the screen reads back as null.
        intent.putParcelableArrayListExtra("extra_result_list", resultList);
        intent.putExtra("extra_result_tip", resultTip);
        activity.startActivity(intent);
    }

    /**
     * 保险订单详情
     */
    public static void startInsuranceOrder(Activity activity, long orderId, int type) {
        Intent intent = new Intent(activity, InsuranceOrderDetailActivity.class);
        // The order id is keyed by the detail screen's class name and put as a long, while the
        // type uses "EXTRA_TYPE" in capitals, unlike the "extra_type" key of the other insurance
        // helpers.
        intent.putExtra("InsuranceOrderDetailActivity", orderId);
        intent.putExtra("EXTRA_TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * 支付完成页：填写保单寄送地址；type 1 从保险首页、2 从订单列表、3 从订单详情进入
     */
    public static void toPayDone(Activity activity, InsurancePayDoneParcelable payDone, int type) {
        // Started without a request code, so the pay result screen returns nothing to the caller.
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.insurance.InsurancePayResultActivity.class);
        intent.putExtra(InsurancePayDoneParcelable.TAG, payDone);
        intent.putExtra("extra_type", type);
        activity.startActivity(intent);
    }

    /**
     * 拨号确认框：title 为标题，确认后拨打 phone
     */
    public static void showCallDialog(Activity activity, String title, String phone) {
        // No intent is built here; UIHelper.callPhoneWindow gets title and phone in the same
        // order.
        UIHelper.callPhoneWindow(activity, title, phone);
    }

    /**
     * 登录，结果回到 requestCode
     */
    public static void startLogin(Activity activity, int requestCode) {
        // Unlike the one-argument startLogin, this form waits for a result, so the caller's
        // onActivityResult sees requestCode when login ends.
        activity.startActivityForResult(new Intent(activity, NewLoginActivity.class), requestCode);
    }

    /**
     * 救援 / 协办记录；type 1 救援，2 年检协办
     */
    public static void openPage(Activity activity, int type) {
        // The record type goes under a key named after the history screen's class;
        // openPage(String) further down is an unrelated overload that opens mutual-aid pages.
        Intent intent = new Intent(activity, RescueHistoryActivity.class);
        intent.putExtra("RescueHistoryActivity", type);
        activity.startActivity(intent);
    }

    /**
     * 救援服务详情；tab 6 拖车，7 泵电，8 换胎
     */
    public static void startRescueDetail(Activity activity, int tab, int rescueId) {
        Intent intent = new Intent(activity, RescueDetailActivity.class);
        // Both values are int extras under the plain keys "tab" and "rescueId", not the "extra_"
        // keys that most helpers here use.
        intent.putExtra("tab", tab);
        intent.putExtra("rescueId", rescueId);
        activity.startActivity(intent);
    }

    /**
     * 年检协办信息确认
     */
    public static void startCoConfirm(Activity activity) {
        activity.startActivity(new Intent(activity, CoConfirmActivity.class));
    }

    /**
     * 重新填写车辆资料；backType 0 时返回键只关闭填写页，其余回到保险首页
     */
    public static void startInsuranceWrite(Activity activity, InsuranceForIDToWriteEntity entity, int requestCode, int backType) {
        Intent intent = new Intent(activity, InsuranceWriteDataActivity.class);
        intent.putExtra(InsuranceForIDToWriteEntity.TAG, entity);
        // Same screen and entity key as startInsuranceForm, but the mode goes under
        // "extra_back_type". The screen therefore sees no "extra_type" from this helper and no
        // "extra_back_type" from startInsuranceForm.
        intent.putExtra("extra_back_type", backType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择地区：省份、城市（hasArea 时再选区县），结果（provinceId、province、cityId、city、areaId、area）回到请求码 1000
     */
    public static void openCitySelector(Activity activity, int provinceId, int cityId, String city, int areaId, String area,
                                        boolean hasArea) {
        // province is passed as null, so the province screen gets the given provinceId with a null
        // "province" name.
        startAreaSelect(activity, provinceId, null, cityId, city, areaId, area, hasArea);
    }

    /**
     * 达达帮忙：helpTip 为询价失败的提示，licenseNo 为车牌
     */
    public static void openHelpTips(Activity activity, String helpTip, String licenseNo) {
        Intent intent = new Intent(activity, InsuranceXmddHelpActivity.class);
        // The plate goes under "extra_license_no", whereas startInsuranceResult uses
        // "extra_license" for its licence; the two keys are not interchangeable.
        intent.putExtra("extra_xmdd_help_tip", helpTip);
        intent.putExtra("extra_license_no", licenseNo);
        activity.startActivity(intent);
    }

    /**
     * 评价救援或协办；type 1 评价，2 查看评价；结果（是否评价了）回到 requestCode
     */
    public static void startRescueComment(Activity activity, int type, RescueHistoryEntity history, int requestCode) {
        Intent intent = new Intent(activity, RescueCommentActivity.class);
        intent.putExtra("type", type);
        // The record travels under the plain key "data" and the mode under "type"; the screen's
        // answer arrives at requestCode.
        intent.putExtra("data", history);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑我的这辆车（请求码 1009）
     */
    public static void openCarDetail(Activity activity, int carId) {
        // Searches the user's cars held in XMDDContext by id. With no match nothing opens, and the
        // loop goes on after a match, so every car with that id opens the edit screen under
        // request 1009.
        for (CarDetailEntity car : XMDDContext.getInstance().getUserInfo().getmMyCar()) {
            if (car.getCarid() == carId) {
                UIHelper.showNewCarAddOrEditActivity(activity, 1009, true, car);
            }
        }
    }

    /**
     * 完善车辆证件照（行驶证正副本），保存后 RESULT_OK 回到请求码 1000
     */
    public static void toImproveCarInfo(Activity activity, String licenseNumber, long carId) {
        Intent intent = new Intent(activity, ViolationPassportActivity.class);
        intent.putExtra("extra_license_number", licenseNumber);
        // carId is put as a long here although openCarDetail takes an int id, so the passport
        // screen must read it with getLongExtra.
        intent.putExtra("extra_car_id", carId);
        // Request 1000 is also used by the region pickers, so a caller that starts both must tell
        // the results apart by their extras.
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 网页
     */
    public static void toWebView(Activity activity, String url) {
        // toWebView, startWebView, openUrl and toWebPage behave the same: each hands url straight
        // to UIHelper.showWebActivity.
        UIHelper.showWebActivity(activity, url);
    }

    /**
     * 我的违章代办
     */
    public static void toMyViolationAgents(Activity activity) {
        activity.startActivity(new Intent(activity, ViolationMyAgencyActivity.class));
    }

    /**
     * 登录
     */
    public static void startLogin(Activity activity) {
        // Started without a request code, so nothing reports back when login ends; the
        // two-argument form returns a result.
        activity.startActivity(new Intent(activity, NewLoginActivity.class));
    }

    /**
     * 预约商户的服务：与 BookingNavigator 同一支付页
     */
    public static void startOrder(Activity activity, ShopEntity shop, ServiceEntity service) {
        // Everything, including the pay screen's extras and request 1018 for its result, is
        // decided in BookingNavigator.gotoBooking.
        BookingNavigator.gotoBooking(activity, shop, service);
    }

    /**
     * 选车型（品牌、车型），结果（extra_models_name、extra_brand_logo）回到 fragment 的 requestCode
     */
    public static void selectCarModels(Fragment fragment, int requestCode) {
        // Started from the fragment, so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), UserCarBrandSelectActivity.class), requestCode);
    }

    /**
     * 登录之后：取回用户的车，取到后广播 ACTION_CAR_UPDATE，打开着的页面（如爱车估值）按这些车重建
     */
    public static void afterLogin(final Activity activity) {
        // The cars are handled in onSignSuccess, not in this method.
        HTTPServer.UserCarGet(activity, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                // Only a reply with isSuccess() replaces the stored cars; any other reply leaves
                // them and sends no broadcast.
                if (response.isSuccess()) {
                    // The reply is cast to UserCarGetRsp, so the handler must receive that type
                    // for this request.
                    XMDDContext.getInstance().getmUserInfo().setmMyCar(((UserCarGetRsp) response).getCars());
                    // LocalBroadcastManager keeps the broadcast inside this app; receivers must
                    // register for exactly this action string to rebuild from the new cars.
                    LocalBroadcastManager.getInstance(activity)
                            .sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_CAR_UPDATE"));
                }
            }
        });
    }

    /**
     * 网页：params 的 WebConstants.EXTRA_WEB_URL 为地址（页面标题取网页自己的）
     */
    public static void startWebActivity(Activity activity, HashMap<String, Object> params) {
        // Only the WebConstants.EXTRA_WEB_URL entry is read. A missing entry passes null on, and a
        // value that is not a String throws ClassCastException.
        UIHelper.showWebActivity(activity, (String) params.get(WebConstants.EXTRA_WEB_URL));
    }

    /**
     * 爱车估值，打开第 index 辆车的页
     */
    public static void startCarValuation(Activity activity, int index) {
        // The index is an int extra under "extra_page_number", and nothing comes back to the
        // caller.
        Intent intent = new Intent(activity, ValuationHomeActivity.class);
        intent.putExtra("extra_page_number", index);
        activity.startActivity(intent);
    }

    /**
     * 选择省份，再选城市（hasArea 时再选区县）；结果（provinceId、province、cityId、city、areaId、area）回到请求码 1000
     */
    public static void startAreaSelect(Activity activity, int provinceId, String province, int cityId, String city,
                                       int areaId, String area, boolean hasArea) {
        // region() returns the same intent, so "province" can be chained on; this is the only
        // picker that receives a province name.
        activity.startActivityForResult(region(new Intent(activity, SelectProvinceActivity.class), provinceId, cityId, city,
                areaId, area, hasArea).putExtra("province", province), 1000);
    }

    /**
     * 选择省份 provinceId 下的城市，结果回到请求码 1000
     */
    public static void startSelectCity(Activity activity, int provinceId, int cityId, String city, int areaId,
                                       String area, boolean hasArea) {
        // Gets the same extras as startAreaSelect except "province", which is never set on this
        // intent.
        activity.startActivityForResult(region(new Intent(activity, SelectCityActivity.class), provinceId, cityId, city,
                areaId, area, hasArea), 1000);
    }

    /**
     * 选择城市 cityId 下的区县，结果（areaId、area）回到请求码 1000
     */
    public static void startSelectAreaActivity(Activity activity, int cityId, int areaId, String area) {
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        // Sets its extras directly instead of through region(), so no provinceId, city or hasArea
        // reaches the area screen.
        intent.putExtra("cityId", cityId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("area", area);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 加油记录
     */
    public static void startRefuelRecords(Activity activity) {
        activity.startActivity(new Intent(activity, RefuelRecordActivity.class));
    }

    /**
     * 添加油卡，结果（新卡与其本月额度）回到 requestCode
     */
    public static void startAddGasCard(Fragment fragment, int requestCode) {
        // The fragment overload routes the result to the fragment; the activity overload below
        // delivers it to the activity.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), RefuelAddCardActivity.class), requestCode);
    }

    public static void startAddGasCard(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RefuelAddCardActivity.class), requestCode);
    }

    /**
     * 选择油卡；cards 为 null 时页面从服务器加载，selectedGid -1 为未选
     */
    public static void startChooseGasCard(Fragment fragment, ArrayList<GasCardListEntity> cards, long selectedGid,
                                          int requestCode) {
        // fragment.getActivity() serves as the intent's context, so call this only while the
        // fragment is attached; the same holds for every fragment helper here.
        fragment.startActivityForResult(chooseGasCard(fragment.getActivity(), cards, selectedGid), requestCode);
    }

    public static void startChooseGasCard(Activity activity, ArrayList<GasCardListEntity> cards, long selectedGid,
                                          int requestCode) {
        activity.startActivityForResult(chooseGasCard(activity, cards, selectedGid), requestCode);
    }

    /**
     * Shared by both overloads; selectedGid is put as a long, so -1 for no selection has to be
     * read back with getLongExtra.
     */
    private static Intent chooseGasCard(Activity activity, ArrayList<GasCardListEntity> cards, long selectedGid) {
        Intent intent = new Intent(activity, RefuelCardListActivity.class);
        intent.putParcelableArrayListExtra("extra_refuel_card_list", cards);
        intent.putExtra("extra_refuel_selected_card_id", selectedGid);
        return intent;
    }

    /**
     * 网页
     */
    public static void startWebView(Activity activity, String url) {
        UIHelper.showWebActivity(activity, url);
    }

    /**
     * 油卡充值付款
     */
    public static void startRefuelPay(Activity activity, PayOrderParcelable order) {
        Intent intent = new Intent(activity, RefuelOrderPayActivity.class);
        // The order is keyed by PayOrderParcelable.TAG, the pattern the other parcelable helpers
        // here follow with their own TAG constants.
        intent.putExtra(PayOrderParcelable.TAG, order);
        activity.startActivity(intent);
    }

    /**
     * 选择优惠券，选中标记在列表中，结果回到请求码 1016
     */
    public static void startCouponSelect(Activity activity, ArrayList<CouponEntity> coupons) {
        Intent intent = new Intent(activity, CouponSelectActivity.class);
        // Same screen and "extras_yhq" key as toSelectCoupons, which returns to request 1024
        // instead of 1016.
        intent.putParcelableArrayListExtra("extras_yhq", coupons);
        activity.startActivityForResult(intent, 1016);
    }

    /**
     * 浙商银行汽车卡支付的短信验证
     */
    public static void startCzbVerify(Activity activity, CzbVerifyParcelable verify) {
        Intent intent = new Intent(activity, RefuelCzbVerifyCodeActivity.class);
        intent.putExtra(CzbVerifyParcelable.TAG, verify);
        // The pay button text is built here: payAmount is formatted by StringUtils.formatPrice and
        // put into the pay_default_btn string resource.
        intent.putExtra("extra_total_price", activity.getString(R.string.pay_default_btn,
                StringUtils.formatPrice(verify.payAmount)));
        activity.startActivity(intent);
    }

    /**
     * 加油支付结果
     */
    public static void startPayDone(Activity activity, PayDoneParcelable payDone) {
        Intent intent = new Intent(activity, RefuelPayDoneActivity.class);
        intent.putExtra(PayDoneParcelable.TAG, payDone);
        activity.startActivity(intent);
    }

    /**
     * 回到首页
     */
    public static void startHome(Activity activity) {
        Intent intent = new Intent(activity, XMDDHome.class);
        // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing home screen and
        // passes it this intent through onNewIntent instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 选择浙商银行汽车卡，结果（czbbankcardselect）回到 requestCode
     */
    public static void startBankCardSelect(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CZBankListActivity.class);
        // "isfrompay" is always true from this helper, and the chosen card goes back to the
        // fragment, not its activity.
        intent.putExtra("isfrompay", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑车辆，结果回到 requestCode
     */
    public static void startEditCar(Activity activity, int requestCode, CarDetailEntity car) {
        // startEditCar, gotoEditCarForResult and openCarDetail all pass true and an existing car
        // to UIHelper.showNewCarAddOrEditActivity; gotoAddCarForResult passes false with no car.
        UIHelper.showNewCarAddOrEditActivity(activity, requestCode, true, car);
    }

    /**
     * 选择车型，结果（extra_models_id、extra_models_name）回到 requestCode
     */
    public static void gotoCarModelSelectForResult(Activity activity, ArrayList<SeriesEntity.Model> models, int requestCode) {
        Intent intent = new Intent(activity, CarModelSelectActivity.class);
        // The models travel as one Gson JSON string instead of parcelables, so the screen must
        // parse "extra_models" back with Gson into the same model type.
        intent.putExtra("extra_models", new Gson().toJson(models));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 添加银联卡；tradeNo 为空时只绑卡，type 1 卡列表添加，2 支付时添加；结果回到请求码 1025
     */
    public static void startAddBankCard(Activity activity, String tradeNo, int type) {
        Intent intent = new Intent(activity, UnPayAddBankCardActivity.class);
        intent.putExtra("extra_trade_no", tradeNo);
        intent.putExtra("extra_type", type);
        // The request code is fixed at 1025 for every caller, openAddCard included.
        activity.startActivityForResult(intent, 1025);
    }

    /**
     * 支付时添加银联卡
     */
    public static void openAddCard(Activity activity, String tradeNo, int type) {
        // Only forwards, so the result also arrives at request 1025.
        startAddBankCard(activity, tradeNo, type);
    }

    /**
     * 网页
     */
    public static void openUrl(Activity activity, String url) {
        UIHelper.showWebActivity(activity, url);
    }

    /**
     * 更换银行卡预留手机号的网页
     */
    public static void openChangePhone(Activity activity, String url, String tradeNo) {
        UIHelper.showWebActivity(activity, url);
    }

    /**
     * 银行的绑卡或支付网页，结果（result_status）回到 requestCode
     */
    public static void startUnionPayWeb(Activity activity, String url, String tradeNo, int requestCode) {
        Intent intent = new Intent(activity, UnPayWebViewActivity.class);
        // Unlike startAddBankCard, the caller chooses the request code here.
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_trade_no", tradeNo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toLogin(Activity activity) {
        // Forwards to the one-argument startLogin, so no result comes back.
        startLogin(activity);
    }

    /**
     * 网页
     */
    public static void toWebPage(Activity activity, String url) {
        UIHelper.showWebActivity(activity, url);
    }

    /**
     * 互助的页面：Page.ValuationPage.CONTENT_PAGE 介绍页，FEE_PAGE 费用试算
     */
    public static void openPage(Activity activity, String page) {
        // Only FEE_PAGE is matched; CONTENT_PAGE and any other value, null included, open the
        // guide screen. Calling equals on the constant keeps a null page from throwing.
        if (Page.ValuationPage.FEE_PAGE.equals(page)) {
            openCostCalculator(activity, null);
        } else {
            activity.startActivity(new Intent(activity, XmhzGuideActivity.class));
        }
    }

    /**
     * 费用试算
     */
    public static void openCostCalculator(Activity activity, String extra) {
        // extra may be null, as openPage passes it; it is stored as a string under
        // XmhzInsuranceActivity.TAG.
        Intent intent = new Intent(activity, XmhzInsuranceActivity.class);
        intent.putExtra(XmhzInsuranceActivity.TAG, extra);
        activity.startActivity(intent);
    }

    /**
     * 好车主入团要求，下一步为可加入的互助团
     */
    public static void openXmhzJoinPage(Activity activity) {
        activity.startActivity(new Intent(activity, XmhzJoinGroupDemandActivity.class));
    }

    /**
     * 可加入的互助团；licenseNumber 为要入团的车（可为空）
     */
    public static void startAutoGroups(Activity activity, String licenseNumber) {
        Intent intent = new Intent(activity, XmhzAutoGroupListActivity.class);
        // The TAG extra is always the long -1 from this helper, and a null licenseNumber is sent
        // as a null extra.
        intent.putExtra(XmhzAutoGroupListActivity.TAG, -1L);
        intent.putExtra("extra_license_num", licenseNumber);
        activity.startActivity(intent);
    }

    /**
     * 按团名申请加入自组团
     */
    public static void startJoinGroup(Activity activity) {
        // Same as toGroupJoin; the three-argument startJoinGroup further down opens the info form
        // instead.
        toGroupJoin(activity);
    }

    public static void toGroupJoin(Activity activity) {
        activity.startActivity(new Intent(activity, XmhzGroupJoinActivity.class));
    }

    public static void toGroupCreate(Activity activity) {
        activity.startActivity(new Intent(activity, XmhzGroupCreateActivity.class));
    }

    /**
     * 互助团介绍页；groupType 1 为某个团（加入按钮按 joinType），0 为内测计划（可组团）
     */
    public static void toGroupInfo(Activity activity, GroupEntityParcelable group, int groupType, int joinType,
                                   long carId, String url) {
        Intent intent = new Intent(activity, XmhzGroupInfoActivity.class);
        // The group goes under its TAG and the other four values under "extra_group_" keys, with
        // carId as a long and url as a string.
        intent.putExtra(GroupEntityParcelable.TAG, group);
        intent.putExtra("extra_group_type", groupType);
        intent.putExtra("extra_group_join_type", joinType);
        intent.putExtra("extra_group_car_id", carId);
        intent.putExtra("extra_group_url", url);
        activity.startActivity(intent);
    }

    /**
     * 选一辆车加入该团（UserCarSelectActivity 选车类型 2）
     */
    public static void toGroupDetail(Activity activity, GroupEntityParcelable group, int requestCode) {
        Intent intent = new Intent(activity, UserCarSelectActivity.class);
        // Opens the car picker, not a group screen; select_car_type 2 and the group are its only
        // extras, and the pick returns to requestCode.
        intent.putExtra("select_car_type", 2);
        intent.putExtra(GroupEntityParcelable.TAG, group);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 我的互助团
     */
    public static void startXmhzGroup(Activity activity, GroupEntityParcelable group) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupActivity.class);
        intent.putExtra(GroupEntityParcelable.TAG, group);
        activity.startActivity(intent);
    }

    /**
     * 完善入团资料
     */
    public static void startPerfectInfo(Activity activity, GroupEntityParcelable group) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzPerfectInfoActivity.class);
        // This is also where the three-argument startJoinGroup ends, with a reduced copy of the
        // group.
        intent.putExtra(GroupEntityParcelable.TAG, group);
        activity.startActivity(intent);
    }

    /**
     * 邀请好友入团
     */
    public static void startInvite(Activity activity, long groupId) {
        Intent intent = new Intent(activity, XmhzInviteActivity.class);
        intent.putExtra(XmhzInviteActivity.TAG5, groupId);
        activity.startActivity(intent);
    }

    /**
     * 理赔
     */
    public static void startClaim(Activity activity) {
        activity.startActivity(new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzClaimsHomeActivity.class));
    }

    public static void gotoAddCarForResult(Activity activity, int requestCode) {
        UIHelper.showNewCarAddOrEditActivity(activity, requestCode, false, null);
    }

    public static void gotoEditCarForResult(Activity activity, CarDetailEntity car, int requestCode) {
        UIHelper.showNewCarAddOrEditActivity(activity, requestCode, true, car);
    }

    /**
     * 地区选择页读取的当前选择
     */
    private static Intent region(Intent intent, int provinceId, int cityId, String city, int areaId, String area,
                                 boolean hasArea) {
        // putExtra returns the same intent, so the calls chain; six extras are set, and a null
        // city or area is stored as a null extra.
        return intent.putExtra("provinceId", provinceId).putExtra("cityId", cityId).putExtra("city", city)
                .putExtra("areaId", areaId).putExtra("area", area).putExtra("hasArea", hasArea);
    }

    /**
     * 互助合同订单详情
     */
    public static void startContract(Activity activity, long contractId, GroupEntityParcelable group) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzOrderDetailActivity.class);
        // contractId is a long, so the detail screen must read it with getLongExtra.
        intent.putExtra("extra_contract_id", contractId);
        intent.putExtra(GroupEntityParcelable.TAG, group);
        activity.startActivity(intent);
    }

    /**
     * 互助订单支付确认
     */
    public static void toXmhzInsOrder(Activity activity, com.lorlenor.o2o.android.entity.XmhzInsOrderEntity order,
                                      GroupEntityParcelable group) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzOrderPayActivity.class);
        intent.putExtra(com.lorlenor.o2o.android.entity.XmhzInsOrderEntity.TAG, order);
        intent.putExtra(GroupEntityParcelable.TAG, group);
        activity.startActivity(intent);
    }

    /**
     * 支付结果与寄送地址；type 1 为支付成功后，2 为只填寄送地址
     */
    public static void toXmhzPayResult(Activity activity, com.lorlenor.o2o.android.entity.XmhzPayResultEntity result,
                                       int type, GroupEntityParcelable group) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzLinkmanInfoActivity.class);
        intent.putExtra(com.lorlenor.o2o.android.entity.XmhzPayResultEntity.TAG, result);
        intent.putExtra(GroupEntityParcelable.TAG, group);
        intent.putExtra("extra_type", type);
        activity.startActivity(intent);
    }

    /**
     * 选择代金券，结果（extras_yhq）回到请求码 1024
     */
    public static void toSelectCoupons(Activity activity, float maxAmount, ArrayList<CouponEntity> coupons) {
        Intent intent = new Intent(activity, CouponSelectActivity.class);
        intent.putParcelableArrayListExtra("extras_yhq", coupons);
        // Request 1024 lets the caller tell this pick apart from startCouponSelect's 1016.
        activity.startActivityForResult(intent, 1024);
    }

    /**
     * 订单的优惠活动
     */
    public static void toActivityCouponList(Activity activity, ArrayList<String> names) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzCouponActiveActivity.class);
        intent.putStringArrayListExtra("extra_list", names);
        activity.startActivity(intent);
    }

    /**
     * 选择省、市、区县，结果回到请求码 1000（同 startAreaSelect）
     */
    public static void toLocationSelect(Activity activity, int provinceId, String province, int cityId, String city,
                                        int areaId, String area, boolean hasArea) {
        // Unlike openCitySelector, this passes the province name through.
        startAreaSelect(activity, provinceId, province, cityId, city, areaId, area, hasArea);
    }

    /**
     * 小马互助首页
     */
    public static void startXmhzHome(Activity activity) {
        activity.startActivity(new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzHomeActivity.class));
    }

    /**
     * 互助团详情（我的、互助金、成员、动态）
     */
    public static void openGroup(Activity activity, GroupEntityParcelable group) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzTabGroupActivity.class);
        intent.putExtra(GroupEntityParcelable.TAG, group);
        activity.startActivity(intent);
    }

    /**
     * 团里所有的车
     */
    public static void startGroupCars(Activity activity, ArrayList<com.lorlenor.o2o.android.entity.CooperationMembersEntity> members,
            String title) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzAllMembersActivity.class);
        intent.putParcelableArrayListExtra("extra_all_members", members);
        intent.putExtra("extra_title", title);
        activity.startActivity(intent);
    }

    /**
     * 入团：完善该团的入团资料。只交出团（不带成员 id），页面先选车，再填该车的资料
     */
    public static void startJoinGroup(Activity activity, GroupEntityParcelable group, int type) {
        // Only id and name are copied into a new parcelable, so every other field of group, such
        // as a member id, keeps the new object's default.
        GroupEntityParcelable join = new GroupEntityParcelable();
        join.setId(group.getId());
        join.setName(group.getName());
        startPerfectInfo(activity, join);
    }

    /**
     * 车辆审核：按步骤上传该成员的车辆照片
     */
    public static void startCarAudit(Activity activity, GroupEntityParcelable group, boolean fromGroup) {
        Intent intent = new Intent(activity, com.lorlenor.o2o.android.ui.home.xmhz.XmhzTakePhotoActivity.class);
        // Only group.getTime() is passed, under the photo screen's TAG; nothing else from group
        // reaches the screen.
        intent.putExtra(com.lorlenor.o2o.android.ui.home.xmhz.XmhzTakePhotoActivity.TAG, group.getTime());
        activity.startActivity(intent);
    }

    /**
     * 选保险公司，结果在 UserInsCompSelectActivity.TAG 里
     */
    public static void toInsCompSelect(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity,
                com.lorlenor.o2o.android.ui.user.car.UserInsCompSelectActivity.class), requestCode);
    }

    /**
     * The activity and fragment overloads differ only in who receives the result.
     */
    public static void toInsCompSelect(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(),
                com.lorlenor.o2o.android.ui.user.car.UserInsCompSelectActivity.class), requestCode);
    }

    /**
     * 选车牌的省份简称，结果在 "selectPlate" 里
     */
    public static void toSelectPlate(Fragment fragment, int requestCode) {
        // Fragment-only, so the chosen plate is read in the fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getActivity(),
                com.lorlenor.o2o.android.ui.user.car.UserCarSelectPlateActivity.class), requestCode);
    }
}
