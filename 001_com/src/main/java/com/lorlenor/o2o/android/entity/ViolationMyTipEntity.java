/*
 * Mutable holder that pairs a car id and plate number with a violation tip, with getters, setters
 * and a toString for logging.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 我的爱车违章提示
 */
public class ViolationMyTipEntity {

    /**
     * 车辆id号
     */
    private long usercarid;

    /**
     * 提示语
     */
    private String tip;

    /**
     * 车牌号
     */
    private String licencenumber;

    /**
     * usercarid is a long and stays 0 until setUsercarid is called.
     */
    public long getUsercarid() {
        return usercarid;
    }

    public void setUsercarid(long usercarid) {
        this.usercarid = usercarid;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getLicencenumber() {
        return licencenumber;
    }

    public void setLicencenumber(String licencenumber) {
        this.licencenumber = licencenumber;
    }

    @Override
    public String toString() {
        // Only the tip and the plate number are quoted; the id prints bare.
        return "ViolationMyTipEntity{" +
                "usercarid=" + usercarid +
                ", tip='" + tip + '\'' +
                ", licencenumber='" + licencenumber + '\'' +
                '}';
    }

}
