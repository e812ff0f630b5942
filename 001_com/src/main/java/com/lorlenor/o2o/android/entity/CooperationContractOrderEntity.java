/*
 * Holds a contract order whose fourteen fields can be parceled, so it can move between Android
 * components. writeToParcel and the Parcel constructor handle the fields in declaration order. The
 * inslist items are parceled through CooperationOrderInslistEntity's own CREATOR, and inscomp goes
 * as a plain string list. Setters store values unchecked, and getters return the stored objects,
 * so lists are shared with the caller rather than copied.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CooperationContractOrderEntity implements Parcelable {

    /*订单主键*/
    private long contractid;
    /*0-待支付 1--已支付  2--保险中 3--出险 4--无出险  5--出险处理中 6--已取消*/
    private int status;
    /*被保人姓名*/
    private String insurancedname;
    /*车牌号*/
    private String licencenumber;
    /*保险周期 xxxx-xx-xx/xxxx-xx-xx*/
    private String contractperiod;
    /*身份证唯一标示*/
    private String idno;
    /*总金额*/
    private float total;
    /*优惠券金额，如果无优惠，则为0*/
    private float couponmoney;
    /*保险列表*/
    private ArrayList<CooperationOrderInslistEntity> inslist;
    /*保险理赔期*/
    private String insperiod;
    /*商业险费用*/
    private float forcefee;
    /*车船税费用*/
    private float taxshipfee;
    /*保险公司名称*/
    private ArrayList<String> inscomp;
    /*总服务月份*/
    private int totalmonth;

    public CooperationContractOrderEntity() {
    }

    public long getContractid() {
        return contractid;
    }

    public void setContractid(long contractid) {
        this.contractid = contractid;
    }

    /**
     * Any int is accepted, and values outside the 0-6 codes on the field are kept unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInsurancedname() {
        return insurancedname;
    }

    public void setInsurancedname(String insurancedname) {
        this.insurancedname = insurancedname;
    }

    public String getLicencenumber() {
        return licencenumber;
    }

    public void setLicencenumber(String licencenumber) {
        this.licencenumber = licencenumber;
    }

    public String getContractperiod() {
        return contractperiod;
    }

    public void setContractperiod(String contractperiod) {
        this.contractperiod = contractperiod;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    /**
     * Returns 0 both for "no coupon" and for a value that was never set, because a float defaults
     * to 0.
     */
    public float getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(float couponmoney) {
        this.couponmoney = couponmoney;
    }

    /**
     * Returns the stored list, not a copy, or null when none was set or the parcel carried null.
     */
    public ArrayList<CooperationOrderInslistEntity> getInslist() {
        return inslist;
    }

    public void setInslist(ArrayList<CooperationOrderInslistEntity> inslist) {
        this.inslist = inslist;
    }

    public String getInsperiod() {
        return insperiod;
    }

    public void setInsperiod(String insperiod) {
        this.insperiod = insperiod;
    }

    public float getForcefee() {
        return forcefee;
    }

    public void setForcefee(float forcefee) {
        this.forcefee = forcefee;
    }

    public float getTaxshipfee() {
        return taxshipfee;
    }

    public void setTaxshipfee(float taxshipfee) {
        this.taxshipfee = taxshipfee;
    }

    public ArrayList<String> getInscomp() {
        return inscomp;
    }

    public void setInscomp(ArrayList<String> inscomp) {
        this.inscomp = inscomp;
    }

    public int getTotalmonth() {
        return totalmonth;
    }

    public void setTotalmonth(int totalmonth) {
        this.totalmonth = totalmonth;
    }

    @Override
    public String toString() {
        // Prints null string fields as 'null' inside quotes. Lists print through their elements'
        // own toString.
        return "CooperationContractOrderEntity{" +
                "contractid=" + contractid +
                ", status=" + status +
                ", insurancedname='" + insurancedname + '\'' +
                ", licencenumber='" + licencenumber + '\'' +
                ", contractperiod='" + contractperiod + '\'' +
                ", idno='" + idno + '\'' +
                ", total=" + total +
                ", couponmoney=" + couponmoney +
                ", inslist=" + inslist +
                ", insperiod='" + insperiod + '\'' +
                ", forcefee=" + forcefee +
                ", taxshipfee=" + taxshipfee +
                ", inscomp=" + inscomp +
                ", totalmonth=" + totalmonth +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contractid);
        dest.writeInt(status);
        dest.writeString(insurancedname);
        dest.writeString(licencenumber);
        dest.writeString(contractperiod);
        dest.writeString(idno);
        dest.writeFloat(total);
        dest.writeFloat(couponmoney);
        // Writes the item count, or -1 for null, then lets each CooperationOrderInslistEntity
        // write itself. The Parcel constructor reads this back with createTypedArrayList.
        dest.writeTypedList(inslist);
        dest.writeString(insperiod);
        dest.writeFloat(forcefee);
        dest.writeFloat(taxshipfee);
        dest.writeStringList(inscomp);
        dest.writeInt(totalmonth);
    }

    /**
     * Must read in exactly the write order of long, int, four strings, two floats, typed list,
     * string, two floats, string list and int. Any mismatch shifts every field after it.
     */
    protected CooperationContractOrderEntity(Parcel in) {
        contractid = in.readLong();
        status = in.readInt();
        insurancedname = in.readString();
        licencenumber = in.readString();
        contractperiod = in.readString();
        idno = in.readString();
        total = in.readFloat();
        couponmoney = in.readFloat();
        // Uses the element CREATOR to rebuild each item, and a list written as null comes back
        // null.
        inslist = in.createTypedArrayList(CooperationOrderInslistEntity.CREATOR);
        insperiod = in.readString();
        forcefee = in.readFloat();
        taxshipfee = in.readFloat();
        inscomp = in.createStringArrayList();
        totalmonth = in.readInt();
    }

    /**
     * Delegates to CooperationContractOrderEntityCreator, which calls the protected constructor
     * above.
     */
    public static final Parcelable.Creator<CooperationContractOrderEntity> CREATOR = new CooperationContractOrderEntityCreator();
}
