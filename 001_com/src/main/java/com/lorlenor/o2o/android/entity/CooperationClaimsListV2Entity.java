/*
 * Holds one claim record from a newer list format as plain fields with getters and setters,
 * including a list of key/value maps for the claim's detail steps. Unlike
 * CooperationClaimsListEntity it does not implement Parcelable, so it cannot be written to a
 * Parcel as it stands. There is only the implicit no-argument constructor, so every field starts
 * at 0 or null until a setter runs.
 */
package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的理赔单条数据实体
 */
public class CooperationClaimsListV2Entity {

    /**
     * 出险理由(为什么出险)
     **/
    private String accidentdesc;
    /**
     * 是否快速完成理赔，1：快速理赔，0：正常理赔
     **/
    private int isfastclaim;
    /**
     * 总体状态，0：审核中，1：已审核，2：已受理，3：定损中，4：结案中，5：已结案，6：已拒单，-1：已取消
     **/
    private int status;
    /**
     * 状态说明，对应status，该状态的描述，比如：待受理、已受理、已结案、已拒单等
     **/
    private String detailstatusdesc;
    /**
     * 理赔说明，比如：等待客服电话回访，等待处理、理赔费用等...
     **/
    private String statusdesc;
    /**
     * 车牌号
     **/
    private String licensenum;
    /**
     * 具体详情，自测详情这里描述提交信息、受理信息、定损信息、结案信息等；
     **/
    private ArrayList<HashMap<String, String>> detailinfo;
    /**
     * 最后更新时间
     **/
    private String lstupdatetime;
    /**
     * 理赔id
     **/
    private long claimid;
    /**
     * 车主
     **/
    private String ownername;
    /**
     * 银行卡
     **/
    private String bankcardno;
    /**
     * 理赔完成剩余时间
     **/
    private long lefttime;


    public String getBankcardno() {
        return bankcardno;
    }

    public void setBankcardno(String bankcardno) {
        this.bankcardno = bankcardno;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to the list or its
     * maps also show up in this entity. The list is null until setDetailinfo is called.
     */
    public ArrayList<HashMap<String, String>> getDetailinfo() {
        return detailinfo;
    }

    /**
     * Keeps the reference it is given, so later edits the caller makes to that list are also seen
     * here.
     */
    public void setDetailinfo(ArrayList<HashMap<String, String>> detailinfo) {
        this.detailinfo = detailinfo;
    }

    public int getIsfastclaim() {
        return isfastclaim;
    }

    public void setIsfastclaim(int isfastclaim) {
        this.isfastclaim = isfastclaim;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    /**
     * Returns the raw overall status code. Per the field note it can be -1 as well as 0 to 6, so
     * code that uses it as an index or range must handle a negative value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetailstatusdesc() {
        return detailstatusdesc;
    }

    public void setDetailstatusdesc(String detailstatusdesc) {
        this.detailstatusdesc = detailstatusdesc;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public String getAccidentdesc() {
        return accidentdesc;
    }

    public void setAccidentdesc(String accidentdesc) {
        this.accidentdesc = accidentdesc;
    }

    public String getLstupdatetime() {
        return lstupdatetime;
    }

    public void setLstupdatetime(String lstupdatetime) {
        this.lstupdatetime = lstupdatetime;
    }

    public long getClaimid() {
        return claimid;
    }

    public void setClaimid(long claimid) {
        this.claimid = claimid;
    }

    public String getLicensenum() {
        return licensenum;
    }

    public void setLicensenum(String licensenum) {
        this.licensenum = licensenum;
    }

    public long getLefttime() {
        return lefttime;
    }

    public void setLefttime(long lefttime) {
        this.lefttime = lefttime;
    }

    /**
     * detailinfo prints through the ArrayList and HashMap toString methods, for example [{k=v}],
     * and prints null when it was never set.
     */
    @Override
    public String toString() {
        return "CooperationClaimsListV2Entity{" +
                "accidentdesc='" + accidentdesc + '\'' +
                ", isfastclaim=" + isfastclaim +
                ", status=" + status +
                ", detailstatusdesc='" + detailstatusdesc + '\'' +
                ", statusdesc='" + statusdesc + '\'' +
                ", licensenum='" + licensenum + '\'' +
                ", detailinfo=" + detailinfo +
                ", lstupdatetime='" + lstupdatetime + '\'' +
                ", claimid=" + claimid +
                ", ownername='" + ownername + '\'' +
                ", bankcardno='" + bankcardno + '\'' +
                ", lefttime=" + lefttime +
                '}';
    }
}
