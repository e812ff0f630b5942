/*
 * Moves the payment data of one order across Android components as a Parcel. The plain strings and
 * the double total are written directly. The WeChat entity and the bank card list are turned into
 * JSON strings with Gson on write and parsed back on read, so those two travel by Gson's field
 * mapping rather than through Parcelable. The order of the seven writes in writeToParcel must
 * match the seven reads in the Parcel constructor.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Carries the payment payloads: alipayinfo as a raw string and the WeChat part as a nested entity.
 * Either may be null. A UnionPay card payment adds the trade id, its total, what is paid for and
 * the user's cards.
 */
public class PayInfoEntity implements Parcelable {
    public static final String TAG = PayInfoEntity.class.getSimpleName();
    public static final Creator<PayInfoEntity> CREATOR = new PayInfoEntityCreator();

    private String tradeno;
    private String alipayinfo;
    private WechatPayInfoEntity wechatpayinfo;
    private String tradeid;
    private double total;
    private String unionpaydesc;
    private ArrayList<BankCardEntity> unionpayinfo;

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

    /** The trade the order was made as. */
    public String getTradeno() {
        return tradeno;
    }

    /**
     * Package-private, so only code in this package can rebuild an instance from a Parcel through
     * it.
     */
    PayInfoEntity(Parcel in) {
        tradeno = in.readString();
        alipayinfo = in.readString();
        // Gson writes a null wechatpayinfo as the JSON text null, and fromJson turns that text
        // back into null, so a missing WeChat part stays null after the round trip.
        wechatpayinfo = new Gson().fromJson(in.readString(), WechatPayInfoEntity.class);
        tradeid = in.readString();
        total = in.readDouble();
        unionpaydesc = in.readString();
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<BankCardEntity>,
        // so Gson builds BankCardEntity elements rather than untyped maps.
        unionpayinfo = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<BankCardEntity>>() {
        }.getType());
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
        dest.writeString(tradeid);
        // total is written as a double between two strings; the constructor has to read it with
        // readDouble at the same position, or tradeid and the fields after it misread.
        dest.writeDouble(total);
        dest.writeString(unionpaydesc);
        dest.writeString(new Gson().toJson(unionpayinfo));
    }
}
