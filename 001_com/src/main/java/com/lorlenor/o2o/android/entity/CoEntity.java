/*
 * A signed reply whose own content is just the coupon list, which getItems returns as the same
 * list object.
 */
package com.lorlenor.o2o.android.entity;

import com.lorlenor.o2o.android.httprsp.BaseSignRsp;

import java.util.ArrayList;

/**
 * 可用于加油支付的优惠券
 */
public class CoEntity extends BaseSignRsp {
    private ArrayList<CouponEntity> items;

    public ArrayList<CouponEntity> getItems() {
        return items;
    }
}
