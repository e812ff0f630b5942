/*
 * Extends BaseSignRsp and holds three values from a payment response: a float total, the tradeno
 * string and a nested PayInfoEntity.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.PayInfoEntity;

/**
 * @description 预支付返回信息
 */
public class CooperationContractOrderPayRsp extends BaseSignRsp
{
    /**
     * A primitive float defaults to 0.0 until setTotal is called, so a total that was never set
     * and a real zero total look the same.
     */
    private float total;
    private String tradeno;
    private PayInfoEntity payinfo;

    public float getTotal()
    {
        return total;
    }

    public void setTotal(final float total)
    {
        this.total = total;
    }

    public String getTradeno()
    {
        return tradeno;
    }

    public void setTradeno(final String tradeno)
    {
        this.tradeno = tradeno;
    }

    public PayInfoEntity getPayinfo()
    {
        return payinfo;
    }

    public void setPayinfo(final PayInfoEntity payinfo)
    {
        this.payinfo = payinfo;
    }

    @Override
    public String toString()
    {
        return "CooperationContractOrderPayRsp{" + "total=" + total + ", tradeno='" + tradeno + '\'' + ", payinfo=" + payinfo + '}';
    }
}
