/*
 * Mutable holder for one violation on a user's car: date text, area, act, fine, service fee,
 * status, record id and plate number. It also carries a check flag that isCheck reads and
 * setIsCheck sets.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 我的爱车里面的违章详情
 */
public class ViolationMyEntity {

    /**
     * 违章的日期,用字符串代替
     */
    private String date;

    /**
     * 违章发生区域
     */
    private String area;

    /**
     * 违章行为
     */
    private String act;

    /**
     * 罚款金额
     */
    private float money;

    /**
     * 服务费
     */
    private float servicefee;

    /**
     * 违章状态 0:未缴 1：已缴 2：不能被处理(客服电话)
     */
    private int status;

    /**
     * 违章记录id
     */
    private long recordid;

    /**
     * 车牌号
     */
    private String licencenumber;

    /**
     * Starts false; toString leaves this flag out, so logs show only the violation data.
     */
    private boolean mIsCheck = false;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    /**
     * Fine and service fee are separate floats and this class computes no total, e.g. a fine of
     * 200 and a fee of 20 stay as 200.0 and 20.0.
     */
    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getServicefee() {
        return servicefee;
    }

    public void setServicefee(float servicefee) {
        this.servicefee = servicefee;
    }

    /**
     * Status is a raw int, and values outside the documented codes are stored without any check.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRecordid() {
        return recordid;
    }

    public void setRecordid(long recordid) {
        this.recordid = recordid;
    }

    public String getLicencenumber() {
        return licencenumber;
    }

    public void setLicencenumber(String licencenumber) {
        this.licencenumber = licencenumber;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.mIsCheck = isCheck;
    }

    @Override
    public String toString() {
        // money and servicefee are printed inside quotes even though they are floats, e.g.
        // money='200.0'.
        return "ViolationMyEntity{" +
                "date='" + date + '\'' +
                ", area='" + area + '\'' +
                ", act='" + act + '\'' +
                ", money='" + money + '\'' +
                ", servicefee='" + servicefee + '\'' +
                ", status=" + status +
                ", recordid=" + recordid +
                ", licencenumber='" + licencenumber + '\'' +
                '}';
    }

}
