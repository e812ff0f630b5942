/*
 * Holds one insurance contract order as plain fields, with getters for all of them and setters for
 * all but insstarttime and insendtime, plus a toString that prints them as one line. Nothing is
 * computed or checked: each setter stores its argument as given and each getter returns the stored
 * value. Lists come back as the same ArrayList objects that were set. Fields never set keep Java
 * defaults: 0 for numbers and null for strings and lists.
 */
package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

/**
 * Shares its first fourteen field names with CooperationContractOrderEntity, but inslist holds
 * InsuranceListEntity items here. Unlike that class, it does not implement Parcelable, so it
 * cannot be written into a Parcel as is.
 */
public class ContractOrderEntity {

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
    private ArrayList<InsuranceListEntity> inslist;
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
    /*咸米道地催单菁英logo,有值则显示，没有则不显示*/
    private String xmddlogo;
    /*咸米道地提示,有值则显示，没有则不显示*/
    private String remindtip;
    /*咸米道地名称*/
    private String xmddname;
    /*优惠券描述*/
    private String couponname;
    /*优惠券id列表*/
    private ArrayList<String> couponlist;
    /*是否填写配送地址，1--未填写， 2--已填写*/
    private int finishaddress;
    /*投保告知*/
    private ArrayList<InsNoteEntity> insnotes;
    /*保费清单以及保险协议地址*/
    private String contracturl;

    /*按钮标志， 0--不显示立即支付， 1--显示立即支付*/
    private int paybtnflag;

    /*支付路径*/
    private String paycontracturl;

    /*投资协议以及说明地址*/
    private String conventioncontracturl;

    /*互助期的起止日期*/
    private String insstarttime;
    private String insendtime;

    public long getContractid() {
        return contractid;
    }

    public void setContractid(long contractid) {
        this.contractid = contractid;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int without a range check, so a value outside the 0-6 codes listed on the field
     * is kept unchanged.
     */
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

    /**
     * Float keeps about seven significant digits, so large amounts can lose their last decimal
     * places.
     */
    public void setTotal(float total) {
        this.total = total;
    }

    /**
     * Returns 0 both when the order has no coupon and when the setter was never called, because
     * the float field defaults to 0.
     */
    public float getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(float couponmoney) {
        this.couponmoney = couponmoney;
    }

    /**
     * Returns the stored list itself, not a copy, or null before setInslist is called. A caller
     * that adds or removes items changes this order's list.
     */
    public ArrayList<InsuranceListEntity> getInslist() {
        return inslist;
    }

    public void setInslist(ArrayList<InsuranceListEntity> inslist) {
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

    /**
     * Same list object that setInscomp stored, or null until then.
     */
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

    public String getXmddlogo() {
        return xmddlogo;
    }

    public void setXmddlogo(String xmddlogo) {
        this.xmddlogo = xmddlogo;
    }

    public String getRemindtip() {
        return remindtip;
    }

    public void setRemindtip(String remindtip) {
        this.remindtip = remindtip;
    }

    public String getXmddname() {
        return xmddname;
    }

    public void setXmddname(String xmddname) {
        this.xmddname = xmddname;
    }

    public String getCouponname() {
        return couponname;
    }

    public void setCouponname(String couponname) {
        this.couponname = couponname;
    }

    /**
     * Returns null until setCouponlist is called, which is not the same as an order with an empty
     * coupon list.
     */
    public ArrayList<String> getCouponlist() {
        return couponlist;
    }

    public void setCouponlist(ArrayList<String> couponlist) {
        this.couponlist = couponlist;
    }

    /**
     * Reads 0 until a value is set, which matches neither of the 1 and 2 codes on the field.
     */
    public int getFinishaddress() {
        return finishaddress;
    }

    public void setFinishaddress(int finishaddress) {
        this.finishaddress = finishaddress;
    }

    public ArrayList<InsNoteEntity> getInsnotes() {
        return insnotes;
    }

    public void setInsnotes(ArrayList<InsNoteEntity> insnotes) {
        this.insnotes = insnotes;
    }

    public String getContracturl() {
        return contracturl;
    }

    public void setContracturl(String contracturl) {
        this.contracturl = contracturl;
    }

    /**
     * Defaults to 0, the code for hiding the pay-now button, until setPaybtnflag stores 1.
     */
    public int getPaybtnflag() {
        return paybtnflag;
    }

    public void setPaybtnflag(int paybtnflag) {
        this.paybtnflag = paybtnflag;
    }

    public String getConventioncontracturl() {
        return conventioncontracturl;
    }

    public void setConventioncontracturl(String conventioncontracturl) {
        this.conventioncontracturl = conventioncontracturl;
    }

    public String getPaycontracturl() {
        return paycontracturl;
    }

    public void setPaycontracturl(String paycontracturl) {
        this.paycontracturl = paycontracturl;
    }

    public String getInsstarttime() {
        return insstarttime;
    }

    public String getInsendtime() {
        return insendtime;
    }

    @Override
    public String toString() {
        // Joins fields in declaration order. A string field that is null prints as 'null' inside
        // the quotes, the same as the literal text "null". Lists print through ArrayList.toString,
        // for example [a, b], and each element prints through its own toString.
        return "ContractOrderEntity{" +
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
                ", xmddlogo='" + xmddlogo + '\'' +
                ", remindtip='" + remindtip + '\'' +
                ", xmddname='" + xmddname + '\'' +
                ", couponname='" + couponname + '\'' +
                ", couponlist=" + couponlist +
                ", finishaddress=" + finishaddress +
                ", insnotes=" + insnotes +
                ", contracturl='" + contracturl + '\'' +
                ", paybtnflag=" + paybtnflag +
                ", paycontracturl='" + paycontracturl + '\'' +
                ", conventioncontracturl='" + conventioncontracturl + '\'' +
                '}';
    }
}
