/*
 * One bound bank card as a list row: its card number, its bank type, an id bid and whether the row
 * is selected in the list. The selection flag is only stored here, not derived, and starts false.
 */
package com.lorlenor.o2o.android.entity;

public class BankCardListEntity {

    private String bindCardNo;
    private int    bid;
    private String bankType;

    private boolean mSelected=false;

    public BankCardListEntity() {
    }

    /**
     * Arguments come as number, type, then id, not in field order; the selection flag stays false.
     */
    public BankCardListEntity(String bindCardNo, String bankType, int bid) {
        this.bindCardNo = bindCardNo;
        this.bid = bid;
        this.bankType = bankType;

    }


    /**
     * Same as the three-argument form, but it also sets the selection flag.
     */
    public BankCardListEntity(String bindCardNo, String bankType, int bid,boolean selected) {
        this.bindCardNo = bindCardNo;
        this.bid = bid;
        this.bankType = bankType;
        mSelected=selected;
    }


    public String getBindCardNo() {
        return bindCardNo;
    }

    public void setBindCardNo(String bindCardNo) {
        this.bindCardNo = bindCardNo;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public boolean ismSelected() {
        return mSelected;
    }

    public void setmSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    @Override
    public String toString() {
        return "BankCardListEntity{" +
                "bindCardNo='" + bindCardNo + '\'' +
                ", bid=" + bid +
                ", bankType='" + bankType + '\'' +
                ", mSelected=" + mSelected +
                '}';
    }
}
