package com.lorlenor.o2o.android.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.InsuranceForIDToWriteEntity;
import com.lorlenor.o2o.android.entity.RescueHistoryEntity;
import com.lorlenor.o2o.android.ui.home.co.CoConfirmActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceWriteDataActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueCommentActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueDetailActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueHistoryActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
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
        Intent intent = new Intent().setClassName(activity, "com.lorlenor.o2o.android.ui.city.SelectCityActivity");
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

    public static void startLogin(Activity activity) {
        activity.startActivity(new Intent(activity, NewLoginActivity.class));
    }

    public static void toLogin(Activity activity) {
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
        intent.putExtra(XmhzAutoGroupListActivity.TAG, -1L);
        intent.putExtra("extra_license_num", licenseNumber);
        activity.startActivity(intent);
    }

    /**
     * 按团名申请加入自组团
     */
    public static void startJoinGroup(Activity activity) {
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
        intent.putExtra("select_car_type", 2);
        intent.putExtra(GroupEntityParcelable.TAG, group);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 我的互助团
     */
    public static void startXmhzGroup(Activity activity, GroupEntityParcelable group) {
        Intent intent = new Intent().setClassName(activity, "com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupActivity");
        intent.putExtra(GroupEntityParcelable.TAG, group);
        activity.startActivity(intent);
    }

    /**
     * 完善入团资料
     */
    public static void startPerfectInfo(Activity activity, GroupEntityParcelable group) {
        Intent intent = new Intent().setClassName(activity, "com.lorlenor.o2o.android.ui.home.xmhz.XmhzPerfectInfoActivity");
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
        activity.startActivity(new Intent().setClassName(activity, "com.lorlenor.o2o.android.ui.home.xmhz.XmhzClaimsHomeActivity"));
    }

    public static void gotoAddCarForResult(Activity activity, int requestCode) {
        UIHelper.showNewCarAddOrEditActivity(activity, requestCode, false, null);
    }

    public static void gotoEditCarForResult(Activity activity, CarDetailEntity car, int requestCode) {
        UIHelper.showNewCarAddOrEditActivity(activity, requestCode, true, car);
    }
}
