package com.lorlenor.o2o.android.ui.common;

import com.lorlenor.o2o.android.ui.city.SelectAreaActivity;
import com.lorlenor.o2o.android.ui.city.SelectCityActivity;
import com.lorlenor.o2o.android.ui.city.SelectProvinceActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsurancePayDoneParcelable;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceXmddHelpActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationPassportActivity;
import com.lorlenor.o2o.android.ui.home.violation.ViolationMyAgencyActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.InsuranceForIDToWriteEntity;
import com.lorlenor.o2o.android.entity.RescueHistoryEntity;
import com.lorlenor.o2o.android.ui.home.co.CoConfirmActivity;
import com.lorlenor.o2o.android.entity.ServiceEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceWriteDataActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueCommentActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueDetailActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueHistoryActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;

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
     * 支付完成页：填写保单寄送地址；type 1 从保险首页、2 从订单列表、3 从订单详情进入
     */
    public static void toPayDone(Activity activity, InsurancePayDoneParcelable payDone, int type) {
        Intent intent = new Intent().setClassName(activity, "com.lorlenor.o2o.android.ui.home.insurance.InsurancePayResultActivity");
        intent.putExtra(InsurancePayDoneParcelable.TAG, payDone);
        intent.putExtra("extra_type", type);
        activity.startActivity(intent);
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
     * 选择地区：省份、城市（hasArea 时再选区县），结果（provinceId、province、cityId、city、areaId、area）回到请求码 1000
     */
    public static void openCitySelector(Activity activity, int provinceId, int cityId, String city, int areaId, String area,
                                        boolean hasArea) {
        startAreaSelect(activity, provinceId, null, cityId, city, areaId, area, hasArea);
    }

    /**
     * 达达帮忙：helpTip 为询价失败的提示，licenseNo 为车牌
     */
    public static void openHelpTips(Activity activity, String helpTip, String licenseNo) {
        Intent intent = new Intent(activity, InsuranceXmddHelpActivity.class);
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
     * 完善车辆证件照（行驶证正副本），保存后 RESULT_OK 回到请求码 1000
     */
    public static void toImproveCarInfo(Activity activity, String licenseNumber, long carId) {
        Intent intent = new Intent(activity, ViolationPassportActivity.class);
        intent.putExtra("extra_license_number", licenseNumber);
        intent.putExtra("extra_car_id", carId);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 网页
     */
    public static void toWebView(Activity activity, String url) {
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
        activity.startActivity(new Intent(activity, NewLoginActivity.class));
    }

    /**
     * 预约商户的服务：与 BookingNavigator 同一支付页
     */
    public static void startOrder(Activity activity, ShopEntity shop, ServiceEntity service) {
        BookingNavigator.gotoBooking(activity, shop, service);
    }

    /**
     * 选择省份，再选城市（hasArea 时再选区县）；结果（provinceId、province、cityId、city、areaId、area）回到请求码 1000
     */
    public static void startAreaSelect(Activity activity, int provinceId, String province, int cityId, String city,
                                       int areaId, String area, boolean hasArea) {
        activity.startActivityForResult(region(new Intent(activity, SelectProvinceActivity.class), provinceId, cityId, city,
                areaId, area, hasArea).putExtra("province", province), 1000);
    }

    /**
     * 选择省份 provinceId 下的城市，结果回到请求码 1000
     */
    public static void startSelectCity(Activity activity, int provinceId, int cityId, String city, int areaId,
                                       String area, boolean hasArea) {
        activity.startActivityForResult(region(new Intent(activity, SelectCityActivity.class), provinceId, cityId, city,
                areaId, area, hasArea), 1000);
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
     * 地区选择页读取的当前选择
     */
    private static Intent region(Intent intent, int provinceId, int cityId, String city, int areaId, String area,
                                 boolean hasArea) {
        return intent.putExtra("provinceId", provinceId).putExtra("cityId", cityId).putExtra("city", city)
                .putExtra("areaId", areaId).putExtra("area", area).putExtra("hasArea", hasArea);
    }
}
