/*
 * Mutable holder for one past vehicle valuation: model, logo, price, license number, time,
 * mileage, zone and id, plus a selection flag. Each has a getter and setter, and all are listed by
 * toString.
 */
package com.lorlenor.o2o.android.entity;

public class ValuationHistoryEntity {
    private String modelname;

    private String logo;

    /**
     * Unset numeric fields read as 0, e.g. getPrice() returns 0.0 before setPrice is called.
     */
    private float price;

    private String licenseNo;

    /**
     * evaluatetime is a long whose unit is not fixed by this class; the class only stores and
     * returns it.
     */
    private long evaluatetime;

    private double mile;

    private String evaluatezone;

    private int evaluateid;

    /**
     * Starts false and is changed through setSelected; toString includes it along with the data
     * fields.
     */
    private boolean isSelected = false;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setEvaluatetime(long evaluatetime) {
        this.evaluatetime = evaluatetime;
    }

    public void setMile(double mile) {
        this.mile = mile;
    }

    public void setEvaluatezone(String evaluatezone) {
        this.evaluatezone = evaluatezone;
    }

    public void setEvaluateid(int evaluateid) {
        this.evaluateid = evaluateid;
    }

    public String getModelname() {

        return modelname;
    }

    public String getLogo() {
        return logo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public long getEvaluatetime() {
        return evaluatetime;
    }

    public double getMile() {
        return mile;
    }

    public String getEvaluatezone() {
        return evaluatezone;
    }

    public int getEvaluateid() {
        return evaluateid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
     * field.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "ValuationHistoryEntity{" +
                "modelname='" + modelname + '\'' +
                ", logo='" + logo + '\'' +
                ", price=" + price +
                ", licenseNo='" + licenseNo + '\'' +
                ", evaluatetime=" + evaluatetime +
                ", mile=" + mile +
                ", evaluatezone='" + evaluatezone + '\'' +
                ", evaluateid=" + evaluateid +
                ", isSelected=" + isSelected +
                '}';
    }
}
