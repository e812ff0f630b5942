/*
 * Holds the insurance order number and the coupon names given with it, filled by Gson from the
 * answer.
 */
package com.lorlenor.o2o.android.httprsp;

import java.util.ArrayList;

/**
 * 在线购买生成的保险订单：订单号与随单赠送的优惠名称
 */
public class InsuranceOrderSubmitRsp extends BaseSignRsp {
    private long orderid;
    private ArrayList<String> couponlist;

    public long getOrderid() {
        return orderid;
    }

    public ArrayList<String> getCouponlist() {
        return couponlist;
    }
}
