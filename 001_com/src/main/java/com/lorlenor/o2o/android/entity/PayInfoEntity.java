package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Carries the payment payloads: alipayinfo as a raw string and the WeChat part as a nested entity.
 * Either may be null. A UnionPay card payment adds the trade, its total, what is paid for and the
 * user's cards; in a Parcel the whole entity travels as its Gson JSON.
 */
public class PayInfoEntity implements Parcelable {
    public static final String TAG = PayInfoEntity.class.getSimpleName();

    private String alipayinfo;
    private WechatPayInfoEntity wechatpayinfo;
    private String tradeid;
    private double total;
    private String unionpaydesc;
    private ArrayList<BankCardEntity> unionpayinfo;

    public PayInfoEntity() {
    }

    PayInfoEntity(Parcel in) {
        PayInfoEntity p = GsonParcels.read(in, PayInfoEntity.class);
        alipayinfo = p.alipayinfo;
        wechatpayinfo = p.wechatpayinfo;
        tradeid = p.tradeid;
        total = p.total;
        unionpaydesc = p.unionpaydesc;
        unionpayinfo = p.unionpayinfo;
    }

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

    public String getTradeid() {
        return tradeid;
    }

    public double getTotal() {
        return total;
    }

    public String getUnionpaydesc() {
        return unionpaydesc;
    }

    public ArrayList<BankCardEntity> getUnionpayinfo() {
        return unionpayinfo;
    }

    @Override
    public String toString() {
        return "PayInfoEntity{" +
                "alipayinfo='" + alipayinfo + '\'' +
                ", wechatpayinfo=" + wechatpayinfo +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        GsonParcels.write(this, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayInfoEntity> CREATOR = new PayInfoEntityCreator();
}
