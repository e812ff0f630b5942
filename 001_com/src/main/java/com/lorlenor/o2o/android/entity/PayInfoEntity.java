package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Carries the payment payloads: alipayinfo as a raw string and the WeChat part as a nested entity.
 * Either may be null.
 */
public class PayInfoEntity implements Parcelable {
    public static final Creator<PayInfoEntity> CREATOR = new PayInfoEntityCreator();

    private String tradeno;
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

    /** The trade the order was made as. */
    public String getTradeno() {
        return tradeno;
    }

    PayInfoEntity(Parcel in) {
        tradeno = in.readString();
        alipayinfo = in.readString();
        wechatpayinfo = new Gson().fromJson(in.readString(), WechatPayInfoEntity.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeno);
        dest.writeString(alipayinfo);
        dest.writeString(new Gson().toJson(wechatpayinfo));
    }
}
