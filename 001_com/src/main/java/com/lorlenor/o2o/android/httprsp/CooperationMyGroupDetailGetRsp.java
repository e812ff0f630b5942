/*
 * Holds the detail of one group: its member list, name, time texts, status codes, pool amounts,
 * contract and group ids, and int flags that decide which buttons appear. The flags are stored as
 * the raw ints the setters receive, and each boolean accessor returns true only when its flag
 * equals 1. writeToParcel and the protected Parcel constructor exchange all twenty-one fields in
 * one fixed order, with members first as a typed list built by CooperationMembersEntity.CREATOR.
 * The companion creator reaches that constructor through CREATOR.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.CooperationMembersEntity;

import java.util.ArrayList;

public class CooperationMyGroupDetailGetRsp extends BaseSignRsp implements Parcelable {

    /**
     * Android finds this field by name when unparcelling; it forwards to the protected Parcel
     * constructor.
     */
    public static final Creator<CooperationMyGroupDetailGetRsp> CREATOR = new CooperationMyGroupDetailGetRspCreator();

    /**
     * 互助成员列表
     */
    private ArrayList<CooperationMembersEntity> members;

    /**
     * 群组名称
     */
    private String groupname;

    /**
     * 计划时限
     */
    private String timeperiod;

    /**
     * 状态描述
     */
    private String selfstatusdesc;

    /**
     * 进度条状态
     */
    private int barstatus;

    /**
     * 小组状态
     */
    private int status;

    /**
     * 合同Id
     */
    private long contractid;

    /**
     * 时间描述
     */
    private String timetip;

    /**
     * 计划总额
     */
    private float totalpoolamt;

    /**
     * 当前资金池
     */
    private float presentpoolamt;

    /**
     * 距离下阶段时间
     */
    private long lefttime;

    /**
     * 按钮名称
     */
    private String buttonname;

    /**
     * 是否是组主
     */
    private int ifgroupowner;

    /**
     * 组id
     */
    private long groupid;

    /**
     * 价格按钮是否显示
     */
    private int pricebuttonflag;

    /**
     * 价格按钮名称
     */
    private String pricebuttonname;

    /**
     * 组主是否有车辆
     */
    private int ifownerhascar;

    /**
     * 类型
     */
    private int type;

    /**
     * 邀请按钮是否显示
     */
    private int invitebtnflag;

    /**
     * 理赔按钮是否显示
     */
    private int claimbtnflag;

    /**
     * 合同链接
     */
    private String contracturl;


    public CooperationMyGroupDetailGetRsp() {
    }

    public ArrayList<CooperationMembersEntity> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<CooperationMembersEntity> members) {
        this.members = members;
    }

    public String getTimeperiod() {
        return timeperiod;
    }

    public void setTimeperiod(String timeperiod) {
        this.timeperiod = timeperiod;
    }

    public String getSelfstatusdesc() {
        return selfstatusdesc;
    }

    public void setSelfstatusdesc(String selfstatusdesc) {
        this.selfstatusdesc = selfstatusdesc;
    }

    public int getBarstatus() {
        return barstatus;
    }

    public void setBarstatus(int barstatus) {
        this.barstatus = barstatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getContractid() {
        return contractid;
    }

    public void setContractid(long contractid) {
        this.contractid = contractid;
    }

    public String getTimetip() {
        return timetip;
    }

    public void setTimetip(String timetip) {
        this.timetip = timetip;
    }

    public float getTotalpoolamt() {
        return totalpoolamt;
    }

    public void setTotalpoolamt(float totalpoolamt) {
        this.totalpoolamt = totalpoolamt;
    }

    public float getPresentpoolamt() {
        return presentpoolamt;
    }

    public void setPresentpoolamt(float presentpoolamt) {
        this.presentpoolamt = presentpoolamt;
    }

    public long getLefttime() {
        return lefttime;
    }

    public void setLefttime(long lefttime) {
        this.lefttime = lefttime;
    }

    public String getButtonname() {
        return buttonname;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    /**
     * 是否是组主
     */
    public boolean getIfgroupowner() {
        // Only the exact value 1 gives true; the default 0, or any other code such as 2, gives
        // false. The setter takes the raw int, so a caller stores 1 or 0 and reads back a boolean.
        return ifgroupowner == 1;
    }

    public void setIfgroupowner(int ifgroupowner) {
        this.ifgroupowner = ifgroupowner;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public boolean getPricebuttonflag() {
        // Uses the same 1-means-true rule; no getter exposes the raw int of this flag, and only
        // toString prints it.
        return pricebuttonflag == 1;
    }

    public void setPricebuttonflag(int pricebuttonflag) {
        this.pricebuttonflag = pricebuttonflag;
    }

    /**
     * Returns the stored code unchanged; isIfownerhascar below applies the 1-means-true rule to
     * the same field.
     */
    public int getIfownerhascar() {
        return ifownerhascar;
    }

    public boolean isIfownerhascar() {
        return ifownerhascar == 1;
    }

    public void setIfownerhascar(int ifownerhascar) {
        this.ifownerhascar = ifownerhascar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPricebuttonname() {
        return pricebuttonname;
    }

    public void setPricebuttonname(String pricebuttonname) {
        this.pricebuttonname = pricebuttonname;
    }

    public int getInvitebtnflag() {
        return invitebtnflag;
    }

    /**
     * True only for 1; getInvitebtnflag above returns the raw code.
     */
    public boolean isInviteBtn() {
        return invitebtnflag == 1;
    }

    public void setInvitebtnflag(int invitebtnflag) {
        this.invitebtnflag = invitebtnflag;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * True only for 1, the same rule as the other flag accessors; getClaimbtnflag returns the raw
     * value.
     */
    public boolean isClaimBtn() {
        return claimbtnflag == 1;
    }

    public int getClaimbtnflag() {
        return claimbtnflag;
    }

    public void setClaimbtnflag(int claimbtnflag) {
        this.claimbtnflag = claimbtnflag;
    }

    public String getContracturl() {
        return contracturl;
    }

    public void setContracturl(String contracturl) {
        this.contracturl = contracturl;
    }

    @Override
    public String toString() {
        // Prints the raw flag ints, not the boolean views, so a log shows ifgroupowner=1 where
        // getIfgroupowner returns true.
        return "CooperationMyGroupDetailGetRsp{" +
                "members=" + members +
                ", groupname='" + groupname + '\'' +
                ", timeperiod='" + timeperiod + '\'' +
                ", selfstatusdesc='" + selfstatusdesc + '\'' +
                ", barstatus=" + barstatus +
                ", status=" + status +
                ", contractid=" + contractid +
                ", timetip='" + timetip + '\'' +
                ", totalpoolamt=" + totalpoolamt +
                ", presentpoolamt=" + presentpoolamt +
                ", lefttime=" + lefttime +
                ", buttonname='" + buttonname + '\'' +
                ", ifgroupowner=" + ifgroupowner +
                ", groupid=" + groupid +
                ", pricebuttonflag=" + pricebuttonflag +
                ", pricebuttonname='" + pricebuttonname + '\'' +
                ", ifownerhascar=" + ifownerhascar +
                ", type=" + type +
                ", invitebtnflag=" + invitebtnflag +
                ", claimbtnflag=" + claimbtnflag +
                ", contracturl='" + contracturl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel stores no names, so this order is the contract with the constructor: typed
        // list, three strings, two ints, long, string, two floats, long, string, int, long, int,
        // string, four ints, string.
        dest.writeTypedList(this.members);
        dest.writeString(this.groupname);
        dest.writeString(this.timeperiod);
        dest.writeString(this.selfstatusdesc);
        dest.writeInt(this.barstatus);
        dest.writeInt(this.status);
        // contractid, lefttime and groupid go out as longs. Writing one of them as an int would
        // leave the matching readLong eight bytes wide against four written, which would misalign
        // every field after it.
        dest.writeLong(this.contractid);
        dest.writeString(this.timetip);
        dest.writeFloat(this.totalpoolamt);
        dest.writeFloat(this.presentpoolamt);
        dest.writeLong(this.lefttime);
        dest.writeString(this.buttonname);
        dest.writeInt(this.ifgroupowner);
        dest.writeLong(this.groupid);
        dest.writeInt(this.pricebuttonflag);
        dest.writeString(this.pricebuttonname);
        dest.writeInt(this.ifownerhascar);
        dest.writeInt(this.type);
        dest.writeInt(this.invitebtnflag);
        dest.writeInt(this.claimbtnflag);
        dest.writeString(this.contracturl);
    }

    protected CooperationMyGroupDetailGetRsp(Parcel in) {
        // CooperationMembersEntity.CREATOR rebuilds each element; a list written as null comes
        // back as null rather than empty.
        this.members = in.createTypedArrayList(CooperationMembersEntity.CREATOR);
        this.groupname = in.readString();
        this.timeperiod = in.readString();
        this.selfstatusdesc = in.readString();
        this.barstatus = in.readInt();
        this.status = in.readInt();
        this.contractid = in.readLong();
        this.timetip = in.readString();
        this.totalpoolamt = in.readFloat();
        this.presentpoolamt = in.readFloat();
        this.lefttime = in.readLong();
        this.buttonname = in.readString();
        // The flags come back as raw ints, so the boolean accessors give the same answers after a
        // round trip.
        this.ifgroupowner = in.readInt();
        this.groupid = in.readLong();
        this.pricebuttonflag = in.readInt();
        this.pricebuttonname = in.readString();
        this.ifownerhascar = in.readInt();
        this.type = in.readInt();
        this.invitebtnflag = in.readInt();
        this.claimbtnflag = in.readInt();
        this.contracturl = in.readString();
    }
}
