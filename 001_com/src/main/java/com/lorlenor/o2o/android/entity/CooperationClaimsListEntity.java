/*
 * Holds one claim record as plain fields with getters and setters, and lets it be passed between
 * Android components through a Parcel. writeToParcel writes the eight fields in one fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * public no-argument constructor leaves each number at 0 and each string at null until a setter
 * runs.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的理赔单条数据实体
 */
public class CooperationClaimsListEntity implements Parcelable {
    /**
     * 状态，0：待审核，1：出险待报案，2：已报案，3：勘查定损，4：已完成
     **/
    private int detailstatus;
    /**
     * 车险像说明
     */
    private String detailstatusdesc;
    /**
     * 状态说明
     **/
    private String statusdesc;
    /**
     * 事故说明
     **/
    private String accidentdesc;
    /**
     * 理赔费用(仅完成的时候有值)
     **/
    private float claimfee;
    /**
     * 最后更新时间
     **/
    private String lstupdatetime;
    /**
     * 理赔id
     **/
    private long claimid;
    /**
     * 车牌号
     **/
    private String licensenum;

    public CooperationClaimsListEntity() {

    }

    public int getDetailstatus() {
        return detailstatus;
    }

    public void setDetailstatus(int detailstatus) {
        this.detailstatus = detailstatus;
    }

    public String getDetailstatusdesc() {
        return detailstatusdesc;
    }

    public void setDetailstatusdesc(String detailstatusdesc) {
        this.detailstatusdesc = detailstatusdesc;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public String getAccidentdesc() {
        return accidentdesc;
    }

    public void setAccidentdesc(String accidentdesc) {
        this.accidentdesc = accidentdesc;
    }

    public float getClaimfee() {
        return claimfee;
    }

    public void setClaimfee(float claimfee) {
        this.claimfee = claimfee;
    }

    public String getLstupdatetime() {
        return lstupdatetime;
    }

    public void setLstupdatetime(String lstupdatetime) {
        this.lstupdatetime = lstupdatetime;
    }

    public long getClaimid() {
        return claimid;
    }

    public void setClaimid(long claimid) {
        this.claimid = claimid;
    }

    public String getLicensenum() {
        return licensenum;
    }

    public void setLicensenum(String licensenum) {
        this.licensenum = licensenum;
    }

    /**
     * Builds a debug string; an unset string field prints as 'null' inside the quotes, because
     * concatenating a null reference gives the text null.
     */
    @Override
    public String toString() {
        return "CooperationClaimsListEntity{" +
                "detailstatus=" + detailstatus +
                ", detailstatusdesc='" + detailstatusdesc + '\'' +
                ", statusdesc='" + statusdesc + '\'' +
                ", accidentdesc='" + accidentdesc + '\'' +
                ", claimfee=" + claimfee +
                ", lstupdatetime='" + lstupdatetime + '\'' +
                ", claimid=" + claimid +
                ", licensenum='" + licensenum + '\'' +
                '}';
    }

    /**
     * Returns 0 because none of the fields (int, float, long and strings) is a file descriptor or
     * other object that needs special flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order: int, three strings, float, string, long, string.
     * Parcel values are read back by position, not by name, so any change here must be made the
     * same way in the Parcel constructor. The flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.detailstatus);
        parcel.writeString(this.detailstatusdesc);
        parcel.writeString(this.statusdesc);
        parcel.writeString(this.accidentdesc);
        parcel.writeFloat(this.claimfee);
        parcel.writeString(this.lstupdatetime);
        parcel.writeLong(this.claimid);
        parcel.writeString(this.licensenum);
    }

    /**
     * Parcelable requires a public static field named CREATOR so that Android can rebuild
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<CooperationClaimsListEntity> CREATOR = new Creator<CooperationClaimsListEntity>() {
        public CooperationClaimsListEntity createFromParcel(Parcel source) {
            return new CooperationClaimsListEntity(source);
        }

        // Returns an array of the requested size with every slot null, as Parcel needs when it
        // reads a typed array.
        public CooperationClaimsListEntity[] newArray(int size) {
            return new CooperationClaimsListEntity[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote, and a string written as null comes back as
     * null.
     */
    protected CooperationClaimsListEntity(Parcel in) {
        this.detailstatus = in.readInt();
        this.detailstatusdesc = in.readString();
        this.statusdesc = in.readString();
        this.accidentdesc = in.readString();
        this.claimfee = in.readFloat();
        this.lstupdatetime = in.readString();
        this.claimid = in.readLong();
        this.licensenum = in.readString();
    }
}
