/*
 * Holds one general order record: strings for the product logo, name, description, prices, fee,
 * trade type and pay description, plus a long paid time and an int oid. It is a plain bean with
 * the default constructor, getters, setters and toString, and it is not Parcelable.
 */
package com.lorlenor.o2o.android.entity;

public class OtherOrderEntity {
    private String prodlogo;
    private String prodname;
    private String proddesc;
    /**
     * Prices and fee are strings, so this class does no numeric check or rounding.
     */
    private String originprice;
    private String couponprice;
    private String fee;
    /**
     * Raw long; this class applies no unit conversion.
     */
    private long payedtime;
    private String tradetype;
    private String paydesc;
    /**
     * An int, unlike the long ids in the other order entities, so values above 2147483647 cannot
     * be stored here.
     */
    private int oid;

    public String getProdlogo() {
        return prodlogo;
    }

    public void setProdlogo(String prodlogo) {
        this.prodlogo = prodlogo;
    }

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public String getProddesc() {
        return proddesc;
    }

    public void setProddesc(String proddesc) {
        this.proddesc = proddesc;
    }

    public String getOriginprice() {
        return originprice;
    }

    public void setOriginprice(String originprice) {
        this.originprice = originprice;
    }

    public String getCouponprice() {
        return couponprice;
    }

    public void setCouponprice(String couponprice) {
        this.couponprice = couponprice;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public String getPaydesc() {
        return paydesc;
    }

    public void setPaydesc(String paydesc) {
        this.paydesc = paydesc;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public long getPayedtime() {
        return payedtime;
    }

    public void setPayedtime(long payedtime) {
        this.payedtime = payedtime;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, strings in single quotes and nulls as null.
        return "OtherOrderEntity{" +
                "prodlogo='" + prodlogo + '\'' +
                ", prodname='" + prodname + '\'' +
                ", proddesc='" + proddesc + '\'' +
                ", originprice='" + originprice + '\'' +
                ", couponprice='" + couponprice + '\'' +
                ", fee='" + fee + '\'' +
                ", payedtime=" + payedtime +
                ", tradetype='" + tradetype + '\'' +
                ", paydesc='" + paydesc + '\'' +
                ", oid=" + oid +
                '}';
    }
}
