/*
 * Plain holder for one gas card charge record: pay time, card type and number, status code and
 * text, amount paid, amount charged and two instalment counters. It is not Parcelable, so it
 * cannot go into an Intent or Bundle as it stands. Setters cover every field except the two
 * instalment counters, which have getters only.
 */
package com.lorlenor.o2o.android.entity;

public class GasChargeEntity {
    private long payedtime;
    private int cardtype;
    private String gascardno;
    private int status;
    private String statusdesc;
    /**
     * paymoney is a float and can hold a fraction such as 49.5, while chargemoney is an int and
     * holds whole amounts only. A float keeps only about seven significant digits, so very large
     * sums lose their last places.
     */
    private float paymoney;
    private int chargemoney;
    /** instalment refuelling: months of the package and the month this charge is */
    private int fqjymonths;
    private int fqjyperiod;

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

    public float getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(float paymoney) {
        this.paymoney = paymoney;
    }

    public int getChargemoney() {
        return chargemoney;
    }

    public void setChargemoney(int chargemoney) {
        this.chargemoney = chargemoney;
    }

    @Override
    public String toString() {
        return "GaschargeEntity{" +
                "payedtime=" + payedtime +
                ", cardtype='" + cardtype + '\'' +
                ", gascardno='" + gascardno + '\'' +
                ", status=" + status +
                ", statusdesc='" + statusdesc + '\'' +
                ", paymoney=" + paymoney +
                ", chargemoney=" + chargemoney +
                '}';
    }

    public int getFqjymonths() {
        return fqjymonths;
    }

    public int getFqjyperiod() {
        return fqjyperiod;
    }
}
