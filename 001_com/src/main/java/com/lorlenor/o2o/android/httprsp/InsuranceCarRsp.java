/*
 * Holds a car premium id, a seat count, two start-date strings and a list of brand entities, with
 * accessors and a toString for logging. The numeric fields are primitives, so an instance never
 * given values reports 0 for them, while the dates and the list stay null.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsuranceBrandListEntity;

import java.util.ArrayList;

public class InsuranceCarRsp extends BaseSignRsp {
    /**
     * A long, so ids beyond the int range fit. An unset instance also returns 0, so it can't be
     * told apart from a real id of 0.
     */
    private long carpremiumid;
    private int seatcount;
    /**
     * Both start dates are kept as text in whatever format they were set; no parsing or validation
     * happens here.
     */
    private String mstartdate;
    private String fstartdate;
    private ArrayList<InsuranceBrandListEntity> brandlist;

    public long getCarpremiumid() {
        return carpremiumid;
    }

    public void setCarpremiumid(long carpremiumid) {
        this.carpremiumid = carpremiumid;
    }

    public int getSeatcount() {
        return seatcount;
    }

    public void setSeatcount(int seatcount) {
        this.seatcount = seatcount;
    }

    public String getMstartdate() {
        return mstartdate;
    }

    public void setMstartdate(String mstartdate) {
        this.mstartdate = mstartdate;
    }

    public String getFstartdate() {
        return fstartdate;
    }

    public void setFstartdate(String fstartdate) {
        this.fstartdate = fstartdate;
    }

    public ArrayList<InsuranceBrandListEntity> getBrandlist() {
        return brandlist;
    }

    public void setBrandlist(ArrayList<InsuranceBrandListEntity> brandlist) {
        this.brandlist = brandlist;
    }

    @Override
    public String toString() {
        return "InsuranceCarRsp{" +
                "carpremiumid=" + carpremiumid +
                ", seatcount=" + seatcount +
                ", mstartdate='" + mstartdate + '\'' +
                ", fstartdate='" + fstartdate + '\'' +
                ", brandlist=" + brandlist +
                '}';
    }
}
