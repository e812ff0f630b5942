/*
 * Groups app-wide constants into nested interfaces: string keys for stored global values, request
 * codes for startActivityForResult, an intent extra key, web page addresses, share target numbers
 * and a key for data kept outside the app. Interface fields are implicitly public, static and
 * final, so callers read them as, for example, KeyHelper.AppSharedKey.USER_NAME. Nothing here
 * reads or writes the values these keys name.
 */
package com.lorlenor.o2o.android.ui.common;

/**
 * In RequsetCode the codes run from 1000 to 1022, plus 10 for UPPAY_DONE_REQUESTCODE, and they are
 * declared out of numeric order (1000, 1002, 1001). A new code must be checked against every
 * existing value, not only the last one, because a repeated code would make two results impossible
 * to tell apart in onActivityResult.
 */
public class KeyHelper {

    /*保存全局数据*/
    public static interface AppSharedKey {
        /**
         * Lookups match the string values, not the constant names. Renaming a constant is
         * harmless, but editing a value makes it address a different entry.
         */
        String USER_NAME = "user_name";//用户名
        String USER_PASSWORD = "user_password";//密码
        String USER_PHONE = "user_phone";//手机号码
        String APP_SKEY = "app_skey";
        String APP_TOKEN = "app_token";
        String APP_LOGIN_TYPE = "app_login_type";//登录方式
        String APP_VERSION = "appSharedKey_AppVersion";//app版本信息
        String NEED_UPDATE_RESOURCE = "need_refesh_resouce";//是否需要从后台更新数据
        String USER_CAR_BRAND_TIMETAG = "user_car_brand_timetag";//用户车辆数据标记

        //app消息红点提示
        String MESSAGE_RED_CIRCLE = "mesaage_red_circle";//消息中心红点
        String USER_FRAGMENT_RED_CIRCLE = "user_fragment_red_circle";//用户中心消息未读

        String USER_CAR_BRAND = "user_car_brand";//用户车辆品牌信息
        String NEED_UPDATE_COUPON = "need_refresh_coupon";//是否需要此刷新

        //是否已使用过x5webview缓存
        String X5_WEBVIEW_FIRST_INSTALL = "x5_webview_first_install";

        //上传图片的对应下载路径
        String UPLOAD_IMAGE_URL_SFZ = "upload_image_url_sfz";//上传身份证
        String UPLOAD_IMAGE_URL_XSZF = "upload_image_url_xszf";//上传行驶证副页
        String UPLOAD_IMAGE_URL_XSZZ = "upload_image_url_xszz";//上传行驶证正页
        String UPLOAD_IMAGE_CID = "upload_image_cid";//上传图片后返回的车辆id


        //首页返回的广告数据及取消广告数据
        String HOME_AD = "home_ad_keys";//首页顶部广告
        String BANK_AD = "bank_ad_keys";//车账宝卡Ad
        String SPLASH_SCREEN_AD = "splash_screen_ad_keys";//闪屏广告
        /**
         * SPLASH_SCREEN_AD_COPY differs from SPLASH_SCREEN_AD only by its suffix, so the two name
         * separate entries and updating one leaves the other unchanged.
         */
        String SPLASH_SCREEN_AD_COPY = "splash_screen_ad_keys_copy";//备份闪屏广告


        //记录首页定位信息
        String HOME_LOC_TIME = "home_loc_time";//时间值
        String HOME_LOC_A = "home_loc_a";
        String HOME_LOC_P = "home_loc_p";
        String HOME_LOC_C = "home_loc_c";
        /**
         * Latitude and longitude each have a _STR key and a plain key with different values, so
         * the two forms are stored side by side. MapHelper.LatLogStr2Double turns such text back
         * into a double and gives 0.0 for empty text.
         */
        String HOME_LOC_LATITUDE_STR = "home_loc_latidue_str";
        String HOME_LOC_LATITUDE = "home_loc_latidue";
        String HOME_LOC_LONGITUDE_STR = "home_loc_longitude_str";
        String HOME_LOC_LONGITUDE = "home_loc_longitude";

        //洗车下单选择参数
        String WASH_SHOP_SELECT_1_TYPE_DATE = "wash_shop_select_date_1";
        /**
         * Each wash order type pairs a DATE key with a COUNT key. Types 1 and 2 use distinct
         * values, so their records never overlap.
         */
        String WASH_SHOP_SELECT_1_TYPE_COUNT = "wash_shop_select_1";
        String WASH_SHOP_SELECT_2_TYPE_DATE = "wash_shop_select_date_2";
        String WASH_SHOP_SELECT_2_TYPE_COUNT = "wash_shop_select_2";

        //保险下单选择参数
        String INS_ORDER_SELECT_2_TYPE_DATE = "ins_order_select_date";
        /**
         * The insurance pair carries the 2 only in its constant names; its string values have no
         * number suffix.
         */
        String INS_ORDER_SELECT_2_TYPE_COUNT = "ins_order_select_2";

        //咨询用户信息是否填充
        String USER_INFO_FASTRATE = "user_info_fast_rate";
        String USER_INFO_CONTEXT = "user_info_context";

        String SEARTCH_HISTORY_DATA = "search_history_data";//搜索历史数据
    }

    /*startActivityForRsult的请求标识*/
    public static interface RequsetCode {
        //支付完成->评价
        int PAY_DONE_FRA_2_REVIWE_ACT = 1000;
        //订单详情->评价
        int ORDER_DETAIL_ACT_2_REVIEW_ACT = 1002;
        //订单列表->评价
        int ORDER_LIST_ACT_2_REVIEW_ACT = 1001;
        //订单列表->订单详情
        int ORDER_LIST_2_ORDER_DETAIL = 1003;
        //问题查勘界面->查勘结果界面
        int ENQUIRY_2_ENQUIRY_RESULT = 1004;
        //保险车辆录入界面->问题查勘界面
        int INSURANCE_2_ENQUIRY = 1005;
        //品牌界面->车型界面
        int CARBRAND_2_CARMODLE = 1006;
        //车辆信息编辑->品牌界面
        int CARADDEDITE_2_CARBRAND = 1007;
        //车辆信息编辑->车型界面
        int CARADDEDITE_2_CARMODLE = 1008;
        //车辆信息->车辆信息编辑界面
        int CAR_2_CARADDEDITE = 1009;
        //支付界面->车辆信息编辑
        int PAY_2_CARADDEDTIE = 1010;
        //车宝银行列表->绑定车宝卡界面
        int CZBANKLIST_2_BINDCZBCARD = 1011;
        //车宝银行卡详情->车宝银行卡解绑
        int CARDDETAIL_2_UNBINDCZBCARD = 1012;
        //用户中心->用户信息编辑
        int USERINFO_2_USERINFOMOD = 1013;
        //车宝银行卡列表->绑定或解绑银行卡
        int CZBANKLIST_2_BINGORUNBINGCARD = 1014;
        //订单支付->绑定车宝卡
        int ORDERPAY_2_BINDCZBCARD = 1015;
        //订单支付->礼券选择
        int ORDERPAY_2_GIFTSELECT = 1016;
        //下单支付->支付成功
        int ORDERPAY_2_ORDERPAY_DONE = 1017;
        //银联支付完成
        int UPPAY_DONE_REQUESTCODE = 10;
        //商家详情->订单支付
        int BUSINESS_DETAIL_2_ORDER_PAY = 1018;
        //订单列表->保险支付
        int ORDER_LIST_2_INS_PAY = 1019;
        //订单详情->保险支付
        int ORDER_DETIAL_2_INS_PAY = 1020;
        //保险订单列表->保险订单详情
        int ORDER_LIST_2_INS_ORDER_DETAIL = 1021;
        //订单详情->洗车商铺详情
        int ORDER_DETAIL_2_WASHSHOP_DETAIL = 1022;
    }

    public static interface IntentExtraKey {
        /**
         * Sender and receiver must both use this constant, or the extra will not be found.
         */
        String LOGIN_IS_SUCCESS = "login_is_success";
    }

    public static interface URLKey {
        //使用帮助界面的链接
        String XMDD_HELP = "http://www.app.example/apphtml/shiyongbangzhu.html";//平台使用帮助
        String COUPON_HELP_URL = "http://www.app.example/apphtml/youhuiquan.html";//权益的帮助说明
        String GIFT_HELP_URL = "http://www.app.example/apphtml/meizhouliquan.html";//免费洗车权益的帮助说明
        String GIFT_SHARED_URL = "http://www.app.example/apphtml/weeklycoupon.html";//礼券的获取分享连接
        String USER_GIFT_HELP_URL = "http://www.app.example/apphtml/guanyulibao.html";//用户礼券说明页

        //协议用户协议相关
        String AGREEMENT_URL = "http://www.app.example/apphtml/license.html";//免责声明
        String CZB_AGREEMENT_URL = "http://www.app.example/apphtml/license-czb.html";//用户服务使用协议
        String HUO_QU_GDYHQ = "http://www.app.example/apphtml/morecoupon.html";//获取更多优惠券
        /**
         * USER_COUPON_PKG already carries a query string, so any further parameter must be
         * appended with '&' rather than '?'.
         */
        String USER_COUPON_PKG = "http://www.app.example/apphtml/couponpkg.html?jump=t";//用户优惠券礼包
        /**
         * USER_AGREEMENT and AGREEMENT_URL hold the same address as two independent literals, so
         * editing one does not update the other.
         */
        String USER_AGREEMENT = "http://www.app.example/apphtml/license.html";//用户使用协议

        //保险-爱车宝相关
        String AICHEBAO_HOME = "http://www.app.example/apphtml/aichebao.html";//爱车宝主页
        String AICHEBAO_JIAN_JIE = "http://www.app.example/apphtml/paamain.html";//爱车宝简介
        String AICHEBAO_ZHU_YE = "http://www.app.example/apphtml/paaindex.html";//爱车宝保养界面
        String AICHEBAO_BAO_XIAN_JS = "http://www.app.example/apphtml/paainsurance.html";//爱车宝保险界面
        String INS_INQUIRY_URL = "http://www.app.example/apphtml/chexianzhixiao.html";//保险直销简介


        String WASH_CAR_ONE = "http://www.app.example/apphtml/one.html";
        /**
         * XMDD_HOME is the site root and ends with a slash, so a path joined onto it should not
         * start with another slash.
         */
        String XMDD_HOME = "http://www.app.example/";
        String NIAN_JIAN_DB = "http://www.app.example/apphtml/daiban.html";
        String DAO_LU_JY = "http://www.app.example/apphtml/jiuyuan.html";
        String WASH_DONE_SHARE = "http://www.app.example/apphtml/share001.html";
    }


    /*分享类型数据*/
    public static interface AppShareTypeKey {
        /**
         * The values run from 0 to 3 without gaps, so they can index a four-entry array; a new
         * target would take 4.
         */
        int SHARE_2_WECHAT = 0;
        int SHARE_2_PENGYOUQUAN = 1;
        int SHARE_2_WEIBO = 2;
        int SHARE_2_QQ = 3;
    }

    /*保存在外部的常用数据*/
    public static interface AppSaveKey {
        /**
         * This is the only key in this group, and its string differs from every AppSharedKey
         * value.
         */
        String IMAGE_SELECT_URI = "image_select_uri";
    }
}
