/*
 * Groups one queried car's traffic violations with their count, last update time, engine and
 * chassis numbers and a tip. Every field starts non-null, as an empty list or empty string, so
 * getters return non-null until a setter passes null.
 */
package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

/**
 * 查询车辆
 */
public class ViolationCarEntity {
    /**
     * getData hands out this same list and setData stores the caller's list without copying, so
     * changes made on either side show through.
     */
    private ArrayList<ViolationEntity> mData = new ArrayList<>();//违章列表
    /**
     * Not derived from mData, and setData leaves it unchanged: e.g. after setting a 3-item list,
     * mCount stays 0 until setCount(3) is called.
     */
    private int mCount;//违章个数,空时为0
    private String mUpdateTime = "";//最后更新时间
    private String mEngineNumber = "";//发动机号
    private String mChassisNumber = "";//车架号

    private String mTip = "";//提示信息

    public ArrayList<ViolationEntity> getData() {
        return mData;
    }

    public void setData(ArrayList<ViolationEntity> data) {
        this.mData = data;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.mUpdateTime = updateTime;
    }

    public String getEngineNumber() {
        return mEngineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.mEngineNumber = engineNumber;
    }

    public String getChassisNumber() {
        return mChassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.mChassisNumber = chassisNumber;
    }

    public String getTip() {
        return mTip;
    }

    public void setTip(String tip) {
        this.mTip = tip;
    }

    @Override
    public String toString() {
        return "ViolationCarEntity{" +
                "mData=" + mData +
                ", mCount=" + mCount +
                ", mUpdateTime='" + mUpdateTime + '\'' +
                ", mEngineNumber='" + mEngineNumber + '\'' +
                ", mChassisNumber='" + mChassisNumber + '\'' +
                ", mTip='" + mTip + '\'' +
                '}';
    }
}
