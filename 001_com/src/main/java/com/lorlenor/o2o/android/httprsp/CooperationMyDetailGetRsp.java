/*
 * Extends BaseSignRsp and holds one car's summary: licence number, logo url and usercarid; a
 * status code and its description; several float amounts; start and end strings; a contract id and
 * url; a tip; and a button label. Each field is only stored and returned through its own getter
 * and setter. No field is derived from another here, so any total comes exactly as it was set
 * rather than being summed by this class.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * @description 我的会掌互助信息
 */

public class CooperationMyDetailGetRsp extends BaseSignRsp {

    private String licensenumber; //车牌号
    private String carlogourl;//车logo
    /**
     * status is a raw int. This class gives no meaning to values such as 2, and it does not check
     * that statusdesc is set.
     */
    private int status;// 车状态:0-正常；1-锁定；2-被拒绝；
    private String statusdesc;// 如果车状态为“被拒绝”，则显示拒绝原因
    /**
     * fee and the other amounts are floats that default to 0.0, so an amount that was never set
     * cannot be told apart from a real zero.
     */
    private float fee; //总的互助费用
    private String feedesc; //总的互助费用描述
    private float helpfee; // 已获得车险总额
    private int claimcnt; //在途 理赔笔数
    private float claimfee; //在途 理赔金额
    /**
     * The start and end times stay as strings, so this class does no date parsing and no check
     * that the start comes before the end.
     */
    private String insstarttime; //保险开始时间
    private String insendtime; //保险结束时间
    /**
     * sharemoney, servicefee, forcefee and shiptaxfee are kept separately, and fee is not computed
     * from them. Example: values of 100, 20, 50 and 5 leave fee at whatever was set, not at 175.
     */
    private float sharemoney; //本单分摊金额
    private float servicefee; //服务费金额
    private float forcefee; //交强险费用
    private float shiptaxfee; //船税费用
    private String tip; //页面描述
    /**
     * contractid defaults to 0. Unlike CooperationGroupConfigGetRsp, this class has no
     * isShowContract test, so callers must compare the value themselves.
     */
    private long contractid; //合同编号
    private String contracturl; //合同url
    private String buttonname;//按钮名字
    /**
     * usercarid is a long that reads 0 until setUsercarid runs.
     */
    private long usercarid;

    public String getLicensenumber() {
        return licensenumber;
    }

    public void setLicensenumber(final String licensenumber) {
        this.licensenumber = licensenumber;
    }

    public String getCarlogourl() {
        return carlogourl;
    }

    public void setCarlogourl(final String carlogourl) {
        this.carlogourl = carlogourl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(final String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(final float fee) {
        this.fee = fee;
    }

    public String getFeedesc() {
        return feedesc;
    }

    public void setFeedesc(final String feedesc) {
        this.feedesc = feedesc;
    }

    public float getHelpfee() {
        return helpfee;
    }

    public void setHelpfee(final float helpfee) {
        this.helpfee = helpfee;
    }

    public int getClaimcnt() {
        return claimcnt;
    }

    public void setClaimcnt(final int claimcnt) {
        this.claimcnt = claimcnt;
    }

    public float getClaimfee() {
        return claimfee;
    }

    public void setClaimfee(final float claimfee) {
        this.claimfee = claimfee;
    }

    public String getInsstarttime() {
        return insstarttime;
    }

    public void setInsstarttime(final String insstarttime) {
        this.insstarttime = insstarttime;
    }

    public String getInsendtime() {
        return insendtime;
    }

    public void setInsendtime(final String insendtime) {
        this.insendtime = insendtime;
    }

    public float getSharemoney() {
        return sharemoney;
    }

    public void setSharemoney(final float sharemoney) {
        this.sharemoney = sharemoney;
    }

    public float getServicefee() {
        return servicefee;
    }

    public void setServicefee(final float servicefee) {
        this.servicefee = servicefee;
    }

    public float getForcefee() {
        return forcefee;
    }

    public void setForcefee(final float forcefee) {
        this.forcefee = forcefee;
    }

    public float getShiptaxfee() {
        return shiptaxfee;
    }

    public void setShiptaxfee(final float shiptaxfee) {
        this.shiptaxfee = shiptaxfee;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(final String tip) {
        this.tip = tip;
    }

    public long getContractid() {
        return contractid;
    }

    public void setContractid(final long contractid) {
        this.contractid = contractid;
    }

    public String getContracturl() {
        return contracturl;
    }

    public void setContracturl(final String contracturl) {
        this.contracturl = contracturl;
    }

    public String getButtonname() {
        return buttonname;
    }

    public void setButtonname(final String buttonname) {
        this.buttonname = buttonname;
    }

    public long getUsercarid() {
        return usercarid;
    }

    public void setUsercarid(final long usercarid) {
        this.usercarid = usercarid;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. String fields are wrapped in single quotes and
        // numbers are printed bare, so the output shows each raw value, including default zeros
        // and nulls.
        return "CooperationMyDetailGetRsp{" +
                "licensenumber='" + licensenumber + '\'' +
                ", carlogourl='" + carlogourl + '\'' +
                ", status=" + status +
                ", statusdesc='" + statusdesc + '\'' +
                ", fee=" + fee +
                ", feedesc='" + feedesc + '\'' +
                ", helpfee=" + helpfee +
                ", claimcnt=" + claimcnt +
                ", claimfee=" + claimfee +
                ", insstarttime='" + insstarttime + '\'' +
                ", insendtime='" + insendtime + '\'' +
                ", sharemoney=" + sharemoney +
                ", servicefee=" + servicefee +
                ", forcefee=" + forcefee +
                ", shiptaxfee=" + shiptaxfee +
                ", tip='" + tip + '\'' +
                ", contractid=" + contractid +
                ", contracturl='" + contracturl + '\'' +
                ", buttonname='" + buttonname + '\'' +
                ", usercarid=" + usercarid +
                '}';
    }
}
