/*
 * Holds one refuel order record: a long paid time and a long order id, an int card type and
 * status, and strings for the card number, amounts, tip and trade type. It is a plain bean with
 * only the default constructor, getters, setters and toString, and it is not Parcelable.
 */
package com.lorlenor.o2o.android.entity;

public class OrderRefuelEntity {
    /**
     * Kept as a raw long; this class applies no unit or conversion.
     */
    private long payedtime;
    private int cardtype;
    private String gascardno;
    /**
     * The int status sits beside the statusdesc text, and nothing here keeps the two consistent.
     */
    private int status;
    private String statusdesc;
    /**
     * Amounts are held as strings, so no arithmetic or rounding happens in this class; callers
     * must parse them before comparing.
     */
    private String paymoney;
    private String chargemoney;
    private String chargetip;
    private String tradetype;
    private long orderid;

    public long getPayedtime() {
        return payedtime;
    }

    public void setPayedtime(long payedtime) {
        this.payedtime = payedtime;
    }

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public String getGascardno() {
        return gascardno;
    }

    public void setGascardno(String gascardno) {
        this.gascardno = gascardno;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getChargemoney() {
        return chargemoney;
    }

    public void setChargemoney(String chargemoney) {
        this.chargemoney = chargemoney;
    }

    public String getChargetip() {
        return chargetip;
    }

    public void setChargetip(String chargetip) {
        this.chargetip = chargetip;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order; a null string shows as null.
        return "OrderRefuelEntity{" +
                "payedtime='" + payedtime + '\'' +
                ", cardtype=" + cardtype +
                ", gascardno='" + gascardno + '\'' +
                ", status=" + status +
                ", statusdesc='" + statusdesc + '\'' +
                ", paymoney='" + paymoney + '\'' +
                ", chargemoney=" + chargemoney +
                ", chargetip='" + chargetip + '\'' +
                ", tradetype='" + tradetype + '\'' +
                ", orderid='" + orderid + '\'' +
                '}';
    }
}
