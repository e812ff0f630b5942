/*
 * Represents a group row that extends XmhzHomeEntity and reports view type 1. It holds a team's
 * name, status code, plate, ids, status text, tip, remaining time and contract period.
 * writeToParcel writes these nine fields and the Parcel constructor reads them back in the same
 * order. CREATOR delegates to CooperationGroupListEntityCreator.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationGroupListEntity extends XmhzHomeEntity implements Parcelable{

    /**
     * Evaluates to the simple class name, "CooperationGroupListEntity".
     */
    public static final String TAG = CooperationGroupListEntity.class.getSimpleName();
    /*拼团名字*/
    private String groupname;
    /*拼团状态标志, -2--无效，494-保险中，-1-已失效，1- 待支付，2-拼团中*/
    private int status;
    /*车牌号*/
    private String licensenumber;
    /*拼团id*/
    private long groupid;
    /*拼团商品id*/
    private long memberid;
    /*拼团状态描述*/
    private String statusdesc;
    /*如果和本人有关，显示“我的保险”收益。反之显示提示文字*/
    private String tip;
    /*状态为拼团中有值, 剩余时间*/
    private long lefttime;
    /*保险期限, yyyy-mm-dd至yyyy-mm-dd*/
    private String contractperiod;

    public CooperationGroupListEntity() {
    }

    /**
     * Reads the nine fields in writeToParcel's order: string, int, string, two longs, two strings,
     * long, string. Adding a field means inserting it at the same position on both sides.
     */
    protected CooperationGroupListEntity(Parcel in) {
        groupname = in.readString();
        status = in.readInt();
        licensenumber = in.readString();
        groupid = in.readLong();
        memberid = in.readLong();
        statusdesc = in.readString();
        tip = in.readString();
        lefttime = in.readLong();
        contractperiod = in.readString();
    }

    public static final Creator<CooperationGroupListEntity> CREATOR = new CooperationGroupListEntityCreator();

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int unchecked, including codes not listed on the field.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getLicensenumber() {
        return licensenumber;
    }

    public void setLicensenumber(String licensenumber) {
        this.licensenumber = licensenumber;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    /**
     * Defaults to 0 until a value is set.
     */
    public long getLefttime() {
        return lefttime;
    }

    public void setLefttime(long lefttime) {
        this.lefttime = lefttime;
    }

    public String getContractperiod() {
        return contractperiod;
    }

    public void setContractperiod(String contractperiod) {
        this.contractperiod = contractperiod;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Returns 1 for group rows, while CooperationCarListEntity returns 2.
     */
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String toString() {
        return "CooperationGroupListEntity{" +
                "groupname='" + groupname + '\'' +
                ", status=" + status +
                ", licensenumber='" + licensenumber + '\'' +
                ", groupid=" + groupid +
                ", memberid=" + memberid +
                ", statusdesc='" + statusdesc + '\'' +
                ", tip='" + tip + '\'' +
                ", lefttime=" + lefttime +
                ", contractperiod='" + contractperiod + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupname);
        dest.writeInt(status);
        dest.writeString(licensenumber);
        dest.writeLong(groupid);
        dest.writeLong(memberid);
        dest.writeString(statusdesc);
        dest.writeString(tip);
        dest.writeLong(lefttime);
        dest.writeString(contractperiod);
    }

}
