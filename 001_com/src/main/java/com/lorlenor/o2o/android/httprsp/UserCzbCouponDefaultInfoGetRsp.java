/*
 * Holds the default top-up offer text and its charge upper limit, filled by Gson.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * 未绑定浙商银行汽车卡时的默认充值优惠
 */
public class UserCzbCouponDefaultInfoGetRsp extends BaseSignRsp {
    private String desc;
    private int chargeupplimit;

    public String getDesc() {
        return desc;
    }

    public int getChargeupplimit() {
        return chargeupplimit;
    }
}
