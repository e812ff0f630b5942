/*
 * Holds one contract record: a long contract id, strings for the logo, license number, three times
 * and three money amounts, an int status with its text, and a nested UserOrderXmhzForceInfoEntity.
 * It is a plain bean with only the default constructor, so each field starts as null or 0 until
 * set. It is not Parcelable, so passing it between Android components needs some other mechanism.
 */
package com.lorlenor.o2o.android.entity;

public class OrderXmhzEntity {

    private long contractid;
    private String brandlogo;
    private String licensenumber;
    /**
     * Times are kept as strings and never parsed, so their format is whatever the setter received.
     */
    private String createtime;
    private String insstarttime;
    private String insendtime;
    /**
     * Money values are strings too; nothing here sums or converts them.
     */
    private String sharemoney;
    private String memberfee;
    private String fee;
    /**
     * Int status with no range check; it reads 0 until set, and statusdesc is not tied to it here.
     */
    private int status;
    private String statusdesc;
    /**
     * May be null; the getter hands back the same object, so changes made through it affect this
     * record.
     */
    private UserOrderXmhzForceInfoEntity forceinfo;

    public long getContractid() {
        return contractid;
    }

    public void setContractid(long contractid) {
        this.contractid = contractid;
    }

    public String getBrandlogo() {
        return brandlogo;
    }

    public void setBrandlogo(String brandlogo) {
        this.brandlogo = brandlogo;
    }

    public String getLicensenumber() {
        return licensenumber;
    }

    public void setLicensenumber(String licensenumber) {
        this.licensenumber = licensenumber;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getInsstarttime() {
        return insstarttime;
    }

    public void setInsstarttime(String insstarttime) {
        this.insstarttime = insstarttime;
    }

    public String getInsendtime() {
        return insendtime;
    }

    public void setInsendtime(String insendtime) {
        this.insendtime = insendtime;
    }

    public String getSharemoney() {
        return sharemoney;
    }

    public void setSharemoney(String sharemoney) {
        this.sharemoney = sharemoney;
    }

    public String getMemberfee() {
        return memberfee;
    }

    public void setMemberfee(String memberfee) {
        this.memberfee = memberfee;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public UserOrderXmhzForceInfoEntity getForceinfo() {
        return forceinfo;
    }

    public void setForceinfo(UserOrderXmhzForceInfoEntity forceinfo) {
        this.forceinfo = forceinfo;
    }

    @Override
    public String toString() {
        // forceinfo prints through its own toString, or as null when it is absent.
        return "OrderXmhzEntity{" +
                "contractid=" + contractid +
                ", brandlogo='" + brandlogo + '\'' +
                ", licensenumber='" + licensenumber + '\'' +
                ", createtime='" + createtime + '\'' +
                ", insstarttime='" + insstarttime + '\'' +
                ", insendtime='" + insendtime + '\'' +
                ", sharemoney='" + sharemoney + '\'' +
                ", memberfee='" + memberfee + '\'' +
                ", fee='" + fee + '\'' +
                ", status=" + status +
                ", statusdesc='" + statusdesc + '\'' +
                ", forceinfo=" + forceinfo +
                '}';
    }
}
