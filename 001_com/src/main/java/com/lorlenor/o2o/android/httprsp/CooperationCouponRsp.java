/*
 * Extends BaseSignRsp and holds a list of CouponEntity items together with a float maxcouponamt.
 * Both are only stored and returned, and neither is checked against the other.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.CouponEntity;

import java.util.ArrayList;

/**
 * @description 使用优惠券返回信息
 */

public class CooperationCouponRsp extends BaseSignRsp
{
    private ArrayList<CouponEntity> coupons;
    /**
     * Defaults to 0.0 until setMaxcouponamt runs. The coupons list stays null until setCoupons
     * runs, so callers must handle a null list.
     */
    private float maxcouponamt;

    public ArrayList<CouponEntity> getCoupons()
    {
        return coupons;
    }

    public void setCoupons(final ArrayList<CouponEntity> coupons)
    {
        this.coupons = coupons;
    }

    public float getMaxcouponamt()
    {
        return maxcouponamt;
    }

    public void setMaxcouponamt(final float maxcouponamt)
    {
        this.maxcouponamt = maxcouponamt;
    }

    @Override
    public String toString()
    {
        return "CooperationCouponRsp{" + "coupons=" + coupons + ", maxcouponamt=" + maxcouponamt + '}';
    }
}
