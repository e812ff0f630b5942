/*
 * Mutable holder for the details of one road-rescue service: an int id plus three text fields for
 * billing method, served object and service item, with toString for logging.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 道路救援的详情
 */
public class RescueDetailEntity {

    /**
     * The name feesacle is shared by the field, its getter and setter and the toString key, so a
     * rename must change all of them together.
     */
    private String feesacle;//计费方式

    private int rescueid;//id

    private String serviceobject;//服务对象

    private String serviceproject;//服务项目

    public void setFeesacle(String feesacle) {
        this.feesacle = feesacle;
    }

    public void setRescueid(int rescueid) {
        this.rescueid = rescueid;
    }

    public void setServiceobject(String serviceobject) {
        this.serviceobject = serviceobject;
    }

    public void setServiceproject(String serviceproject) {
        this.serviceproject = serviceproject;
    }

    public String getFeesacle() {

        return feesacle;
    }

    public int getRescueid() {
        return rescueid;
    }

    public String getServiceobject() {
        return serviceobject;
    }

    public String getServiceproject() {
        return serviceproject;
    }


    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and the id is not.
        return "RescueDetailEntity{" +
                "feesacle='" + feesacle + '\'' +
                ", rescueid=" + rescueid +
                ", serviceobject='" + serviceobject + '\'' +
                ", serviceproject='" + serviceproject + '\'' +
                '}';
    }
}
