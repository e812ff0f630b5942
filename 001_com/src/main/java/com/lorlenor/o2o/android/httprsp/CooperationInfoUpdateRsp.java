/*
 * Extends BaseSignRsp and holds a memberid plus a field named couponlist. That field holds a
 * single CooperationPremiumBaseInfoGetRsp object, not a collection.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * @description 是否有优质客户
 */
public class CooperationInfoUpdateRsp extends BaseSignRsp
{
    private CooperationPremiumBaseInfoGetRsp couponlist;
    /**
     * A primitive long, so it reads 0 until setMemberid is called.
     */
    private long memberid;

    public CooperationPremiumBaseInfoGetRsp getCouponlist()
    {
        return couponlist;
    }

    public void setCouponlist(final CooperationPremiumBaseInfoGetRsp couponlist)
    {
        this.couponlist = couponlist;
    }

    public long getMemberid()
    {
        return memberid;
    }

    public void setMemberid(final long memberid)
    {
        this.memberid = memberid;
    }

    @Override
    public String toString()
    {
        return "CooperationInfoUpdateRsp{" + "couponlist=" + couponlist + ", memberid=" + memberid + '}';
    }
}
