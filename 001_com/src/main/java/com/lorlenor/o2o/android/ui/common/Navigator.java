package com.lorlenor.o2o.android.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.InsuranceForIDToWriteEntity;
import com.lorlenor.o2o.android.entity.RescueHistoryEntity;
import com.lorlenor.o2o.android.entity.SeriesEntity;
import com.lorlenor.o2o.android.ui.bank.unionpay.UnPayAddBankCardActivity;
import com.lorlenor.o2o.android.ui.bank.unionpay.UnPayWebViewActivity;
import com.lorlenor.o2o.android.ui.city.SelectAreaActivity;
import com.lorlenor.o2o.android.ui.city.SelectCityActivity;
import com.lorlenor.o2o.android.ui.city.SelectProvinceActivity;
import com.lorlenor.o2o.android.ui.home.co.CoConfirmActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceWriteDataActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueCommentActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueDetailActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueHistoryActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
import com.lorlenor.o2o.android.ui.user.car.CarModelSelectActivity;

import java.util.ArrayList;

/**
 * Opens screens with the extras they read.
 */
public class Navigator {

    /**
     * 填写投保信息；type 0 传入 InsuranceForIDToWriteEntity
     */
    public static void startInsuranceForm(Activity activity, InsuranceForIDToWriteEntity entity, int requestCode, int type) {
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
        intent.putExtra("extra_car_premium_id", carPremiumId);
        intent.putParcelableArrayListExtra("extra_result_list", resultList);
        intent.putExtra("extra_result_tip", resultTip);
        activity.startActivity(intent);
    }

    /**
     * 保险订单详情
     */
    public static void startInsuranceOrder(Activity activity, long orderId, int type) {
        Intent intent = new Intent(activity, InsuranceOrderDetailActivity.class);
        intent.putExtra("InsuranceOrderDetailActivity", orderId);
        intent.putExtra("EXTRA_TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * 支付完成后打开该订单
     */
    public static void toPayDone(Activity activity, long orderId, int type) {
        startInsuranceOrder(activity, orderId, type);
    }

    /**
     * 拨号确认框：title 为标题，确认后拨打 phone
     */
    public static void showCallDialog(Activity activity, String title, String phone) {
        UIHelper.callPhoneWindow(activity, title, phone);
    }

    /**
     * 登录，结果回到 requestCode
     */
    public static void startLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewLoginActivity.class), requestCode);
    }

    /**
     * 救援 / 协办记录；type 1 救援，2 年检协办
     */
    public static void openPage(Activity activity, int type) {
        Intent intent = new Intent(activity, RescueHistoryActivity.class);
        intent.putExtra("RescueHistoryActivity", type);
        activity.startActivity(intent);
    }

    /**
     * 救援服务详情；tab 6 拖车，7 泵电，8 换胎
     */
    public static void startRescueDetail(Activity activity, int tab, int rescueId) {
        Intent intent = new Intent(activity, RescueDetailActivity.class);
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
        intent.putExtra("extra_back_type", backType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择城市，结果（cityId、city、areaId、area）回到请求码 1000；hasArea 为 false 时不选区县
     */
    public static void openCitySelector(Activity activity, int provinceId, int cityId, String city, int areaId, String area,
                                        boolean hasArea) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("city", city);
        intent.putExtra("areaId", areaId);
        intent.putExtra("area", area);
        intent.putExtra("hasArea", hasArea);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 达达帮忙：helpTip 为询价失败的提示，licenseNo 为车牌
     */
    public static void openHelpTips(Activity activity, String helpTip, String licenseNo) {
        Intent intent = new Intent().setClassName(activity, "com.lorlenor.o2o.android.ui.home.insurance.InsuranceXmddHelpActivity");
        intent.putExtra("extra_xmdd_help_tip", helpTip);
        intent.putExtra("extra_license_no", licenseNo);
        activity.startActivity(intent);
    }

    /**
     * 选择省份，再选城市（hasArea 时再选区县）；结果（provinceId、province、cityId、city、areaId、area）回到请求码 1000
     */
    public static void startAreaSelect(Activity activity, int provinceId, String province, int cityId, String city,
                                       int areaId, String area, boolean hasArea) {
        Intent intent = new Intent(activity, SelectProvinceActivity.class);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("province", province);
        intent.putExtra("cityId", cityId);
        intent.putExtra("city", city);
        intent.putExtra("areaId", areaId);
        intent.putExtra("area", area);
        intent.putExtra("hasArea", hasArea);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 选择省份 provinceId 下的城市，结果回到请求码 1000
     */
    public static void startSelectCity(Activity activity, int provinceId, int cityId, String city, int areaId,
                                       String area, boolean hasArea) {
        openCitySelector(activity, provinceId, cityId, city, areaId, area, hasArea);
    }

    /**
     * 选择城市 cityId 下的区县，结果（areaId、area）回到请求码 1000
     */
    public static void startSelectAreaActivity(Activity activity, int cityId, int areaId, String area) {
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("area", area);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 评价救援或协办；type 1 评价，2 查看评价；结果（是否评价了）回到 requestCode
     */
    public static void startRescueComment(Activity activity, int type, RescueHistoryEntity history, int requestCode) {
        Intent intent = new Intent(activity, RescueCommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", history);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑我的这辆车（请求码 1009）
     */
    public static void openCarDetail(Activity activity, int carId) {
        for (CarDetailEntity car : XMDDContext.getInstance().getUserInfo().getmMyCar()) {
            if (car.getCarid() == carId) {
                UIHelper.showNewCarAddOrEditActivity(activity, 1009, true, car);
            }
        }
    }

    /**
     * 编辑车辆，结果回到 requestCode
     */
    public static void startEditCar(Activity activity, int requestCode, CarDetailEntity car) {
        UIHelper.showNewCarAddOrEditActivity(activity, requestCode, true, car);
    }

    /**
     * 爱车估值，打开第 index 辆车的页
     */
    public static void startCarValuation(Activity activity, int index) {
        Intent intent = new Intent().setClassName(activity, "com.lorlenor.o2o.android.ui.home.valuation.ValuationHomeActivity");
        intent.putExtra("extra_page_number", index);
        activity.startActivity(intent);
    }

    /**
     * 选择车型，结果（extra_models_id、extra_models_name）回到 requestCode
     */
    public static void gotoCarModelSelectForResult(Activity activity, ArrayList<SeriesEntity.Model> models, int requestCode) {
        Intent intent = new Intent(activity, CarModelSelectActivity.class);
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
        activity.startActivityForResult(intent, 1025);
    }

    /**
     * 支付时添加银联卡
     */
    public static void openAddCard(Activity activity, String tradeNo, int type) {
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
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_trade_no", tradeNo);
        activity.startActivityForResult(intent, requestCode);
    }
}
