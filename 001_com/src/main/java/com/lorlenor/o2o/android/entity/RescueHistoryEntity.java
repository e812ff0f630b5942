/*
 * Holds one rescue or appointment record and can cross Android component boundaries as a
 * Parcelable. writeToParcel flattens all eight fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Other code builds
 * records with the no-argument constructor and setters.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人中心里的救援记录
 */
public class RescueHistoryEntity implements Parcelable {

    /**
     * 申请时间
     */
    private long applytime;

    /**
     * 服务名字
     */
    private String servicename;

    /**
     * 车牌号
     */
    private String licencenumber;

    /**
     * 救援状态
     */
    private int rescuestatus;
    /**
     * 评论状态  0：还没评论  1：已评论
     */
    private int commentstatus;

    /**
     * 申请的id
     */
    private int applyid;

    /**
     * 说明这个订单是什么类型的  0：救援  1：预约
     */
    private int type = 0;

    /**
     * 约车的时间:yyyyMMddHHmmss
     */
    private long appointtime;

    public long getApplytime() {
        return applytime;
    }

    public void setApplytime(long applytime) {
        this.applytime = applytime;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getServicename() {
        return servicename;
    }

    public void setLicencenumber(String licencenumber) {
        this.licencenumber = licencenumber;
    }

    public String getLicencenumber() {
        return licencenumber;
    }

    public void setRescuestatus(int rescuestatus) {
        this.rescuestatus = rescuestatus;
    }

    public int getRescuestatus() {
        return rescuestatus;
    }

    public void setCommentstatus(int commentstatus) {
        this.commentstatus = commentstatus;
    }

    public int getCommentstatus() {
        return commentstatus;
    }

    public void setApplyid(int applyid) {
        this.applyid = applyid;
    }

    public int getApplyid() {
        return applyid;
    }

    /**
     * Objects from the no-argument constructor start at 0; unparceled ones keep whatever int was
     * written.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Kept as long because a 14-digit yyyyMMddHHmmss value exceeds int's maximum of 2147483647,
     * which has only 10 digits.
     */
    public long getAppointtime() {
        return appointtime;
    }

    public void setAppointtime(long appointtime) {
        this.appointtime = appointtime;
    }

    @Override
    public String toString() {
        return "RescueHistoryEntity{" +
                "applytime=" + applytime +
                ", servicename='" + servicename + '\'' +
                ", licencenumber='" + licencenumber + '\'' +
                ", rescuestatus=" + rescuestatus +
                ", commentstatus=" + commentstatus +
                ", applyid=" + applyid +
                ", type=" + type +
                ", appointtime=" + appointtime +
                '}';
    }

    /**
     * Leaves every field at its default: null strings, zero numbers and type 0.
     */
    public RescueHistoryEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a long, two strings, four ints and a long;
     * any change to one side must be mirrored on the other, or later fields are read from the
     * wrong bytes.
     */
    protected RescueHistoryEntity(Parcel in) {
        applytime = in.readLong();
        servicename = in.readString();
        licencenumber = in.readString();
        rescuestatus = in.readInt();
        commentstatus = in.readInt();
        applyid = in.readInt();
        type = in.readInt();
        appointtime = in.readLong();
    }

    /**
     * Android looks up this public static field by name when recreating the object from a Parcel,
     * so it must keep this name and stay non-null.
     */
    public static final Parcelable.Creator<RescueHistoryEntity> CREATOR = new RescueHistoryEntityCreator();

    @Override
    public int describeContents() {
        // 0 tells the framework that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(applytime);
        dest.writeString(servicename);
        dest.writeString(licencenumber);
        dest.writeInt(rescuestatus);
        dest.writeInt(commentstatus);
        dest.writeInt(applyid);
        dest.writeInt(type);
        dest.writeLong(appointtime);
    }

}
