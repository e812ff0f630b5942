/*
 * Mutable holder for the compulsory-insurance data of one order: fees, company, validity dates,
 * logo and creation time. All of these are kept as strings, with plain getters and setters and a
 * toString for logging.
 */
package com.lorlenor.o2o.android.entity;

public class UserOrderXmhzForceInfoEntity {


    /**
     * Fees are stored as text exactly as received, so any arithmetic needs the caller to parse
     * them and to handle null or non-numeric values.
     */
    private String forcefee;//交强险价格
    private String taxshipfee;//车船税费价格

    private String inscomp;//保险公司
    /**
     * The start and end dates are plain strings; this class neither parses them nor checks that
     * the start comes before the end.
     */
    private String forcestartdate;//交强险起始时间
    private String forceenddate;//交强险截止时间
    private String proxylogo;//代理商的logo
    private String createtime;//生成时间

    public String getForcefee() {
        return forcefee;
    }

    public void setForcefee(String forcefee) {
        this.forcefee = forcefee;
    }

    public String getTaxshipfee() {
        return taxshipfee;
    }

    public void setTaxshipfee(String taxshipfee) {
        this.taxshipfee = taxshipfee;
    }

    public String getInscomp() {
        return inscomp;
    }

    public void setInscomp(String inscomp) {
        this.inscomp = inscomp;
    }

    public String getForcestartdate() {
        return forcestartdate;
    }

    public void setForcestartdate(String forcestartdate) {
        this.forcestartdate = forcestartdate;
    }

    public String getForceenddate() {
        return forceenddate;
    }

    public void setForceenddate(String forceenddate) {
        this.forceenddate = forceenddate;
    }

    public String getProxylogo() {
        return proxylogo;
    }

    public void setProxylogo(String proxylogo) {
        this.proxylogo = proxylogo;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    @Override
    public String toString() {
        // Every field is quoted, so an unset one appears as 'null'.
        return "UserOrderXmhzForceInfoEntity{" +
                "forcefee='" + forcefee + '\'' +
                ", taxshipfee='" + taxshipfee + '\'' +
                ", inscomp='" + inscomp + '\'' +
                ", forcestartdate='" + forcestartdate + '\'' +
                ", forceenddate='" + forceenddate + '\'' +
                ", proxylogo='" + proxylogo + '\'' +
                ", createtime='" + createtime + '\'' +
                '}';
    }
}
