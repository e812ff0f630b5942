/*
 * Holds one gas card entry, with its id, channel type code and card number, and carries it between
 * Android components through a Parcel. writeToParcel and the Parcel constructor, reached through
 * CREATOR, must handle the three fields in the same order: cardtype, gid, then gascardno.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 合作的加油卡卡列表数据实体
 */
public class GasCardListEntity implements Parcelable {
    /**
     * Derived from the class itself, so this log tag keeps matching the class name.
     */
    public static final String TAG = GasCardListEntity.class.getSimpleName();

    /**
     * 加油卡ID
     */
    private long gid;
    /**
     * 加油卡所属渠道id：渠道类型，0：国信保,1：中石化，2：中石油;3：中航信;4：建康猫
     */
    private int cardtype;
    /**
     * 该张卡对应的卡号
     */
    private String gascardno;

    /**
     * The arguments come as cardtype before gid, which is the reverse of the field declaration
     * order, so a call with the two numbers swapped would still compile.
     */
    public GasCardListEntity(int cardtype, long gid, String gascardno) {
        this.cardtype = cardtype;
        this.gid = gid;
        this.gascardno = gascardno;
    }

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getGascardno() {
        return gascardno;
    }

    public void setGascardno(String gascardno) {
        this.gascardno = gascardno;
    }

    @Override
    public String toString() {
        return "GascardListEntity{" +
                "gid=" + gid +
                ", cardtype='" + cardtype + '\'' +
                ", gascardno='" + gascardno + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the constructor's argument order rather than the field order; the Parcel
     * constructor must read back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cardtype);
        dest.writeLong(this.gid);
        dest.writeString(this.gascardno);
    }

    public static final Creator<GasCardListEntity> CREATOR = new Creator<GasCardListEntity>() {
        @Override
        public GasCardListEntity createFromParcel(Parcel source) {
            return new GasCardListEntity(source);
        }

        @Override
        public GasCardListEntity[] newArray(int size) {
            return new GasCardListEntity[size];
        }
    };

    /**
     * Reads the int cardtype, then the long gid, then the string, mirroring writeToParcel; reading
     * in a different order would misplace every value that follows.
     */
    protected GasCardListEntity(Parcel in) {
        cardtype = in.readInt();
        gid = in.readLong();
        gascardno = in.readString();
    }
}
