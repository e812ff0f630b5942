/*
 * Holds one bank card entry: its id, the last four card digits and the issuing bank. writeToParcel
 * writes a long followed by two strings, and the Parcel constructor reads them back in that order.
 * CREATOR hands construction to CooperationCardListEntityCreator. Setters store values unchecked,
 * so cardno keeps whatever string it is given.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationCardListEntity implements Parcelable {
    /*银行卡id*/
    private long cardid;
    /*银行卡后四位*/
    private String cardno;
    /*开户银行*/
    private String issuebank;

    public CooperationCardListEntity() {
    }

    public long getCardid() {
        return cardid;
    }

    public void setCardid(long cardid) {
        this.cardid = cardid;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getIssuebank() {
        return issuebank;
    }

    public void setIssuebank(String issuebank) {
        this.issuebank = issuebank;
    }

    @Override
    public String toString() {
        return "CooperationCardListEntity{" +
                "cardid=" + cardid +
                ", cardno='" + cardno + '\'' +
                ", issuebank='" + issuebank + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cardid);
        dest.writeString(cardno);
        dest.writeString(issuebank);
    }

    /**
     * Reads cardid, cardno and issuebank in writeToParcel's order. Swapping any two reads would
     * shift the data so that later fields get the wrong bytes.
     */
    protected CooperationCardListEntity(Parcel in) {
        cardid = in.readLong();
        cardno = in.readString();
        issuebank = in.readString();
    }

    public static final Creator<CooperationCardListEntity> CREATOR = new CooperationCardListEntityCreator();
}
