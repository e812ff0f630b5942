/*
 * Every field except isCheck is filled from outside the class. isCheck has the only setter and
 * holds the row's selection. money and servicefee are separate floats, so a total needs both
 * added.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 可代办的一条违章：罚金、服务费与是否选中
 */
public class ViolationAgentEntity {
    private String date;
    private String area;
    private String act;
    private float money;
    private float servicefee;
    private String licencenumber;
    private boolean isCheck;

    public String getDate() {
        return date;
    }

    public String getArea() {
        return area;
    }

    public String getAct() {
        return act;
    }

    public float getMoney() {
        return money;
    }

    public float getServicefee() {
        return servicefee;
    }

    public String getLicencenumber() {
        return licencenumber;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * This setter changes only the selection and never the violation data.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
