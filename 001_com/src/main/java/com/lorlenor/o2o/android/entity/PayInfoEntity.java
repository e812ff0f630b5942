package com.lorlenor.o2o.android.entity;

/**
 * Carries the payment payloads: alipayinfo as a raw string and the WeChat part as a nested entity.
 * Either may be null.
 */
public class PayInfoEntity {
    private String alipayinfo;
    private WechatPayInfoEntity wechatpayinfo;

    public String getAlipayinfo() {
        return alipayinfo;
    }

    public void setAlipayinfo(String alipayinfo) {
        this.alipayinfo = alipayinfo;
    }

    public WechatPayInfoEntity getWechatpayinfo() {
        return wechatpayinfo;
    }

    public void setWechatpayinfo(WechatPayInfoEntity wechatpayinfo) {
        this.wechatpayinfo = wechatpayinfo;
    }

    @Override
    public String toString() {
        return "PayInfoEntity{" +
                "alipayinfo='" + alipayinfo + '\'' +
                ", wechatpayinfo=" + wechatpayinfo +
                '}';
    }
}
