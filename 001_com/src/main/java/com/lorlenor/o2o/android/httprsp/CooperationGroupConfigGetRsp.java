package com.lorlenor.o2o.android.httprsp;

/**
 * Extends BaseSignRsp and holds a group's configuration: five int flags, two long timestamps, a
 * group name and a contract id. Each flag can be read raw through getX and setX, and also through
 * an isShowX method that returns true only when the flag equals 1, so 0, 2 or any other value
 * counts as off. isShowContract uses a different test, contractid > 0, so both 0 and negative ids
 * give false. Every field starts at 0 or null, so a flag or id that is never set reads as false.
 */
public class CooperationGroupConfigGetRsp extends BaseSignRsp {

    /**
     * Kept as an int rather than a boolean so that getIsexit and toString can still show the raw
     * value; isShowExit turns it into a boolean.
     */
    private int isexit = 0;// 是否显示“退出群” 0-否；1-是 【默认：0】
    private int invitebtnflag = 0;// 是否可以邀新人 0-否；1-是 【默认：0】
    private int claimbtnflag = 0;// 是否可以申请帮助 0-否；1-是 【默认：0】
    private int showselfflag = 0;// 是否显示自己活动专区 0-否；1-是 【默认：0】
    private int isdelete = 0;// 是否显示“删除群” 0-否；1-是 【默认：0】
    /**
     * Both timestamps are longs that default to 0. They are only stored and returned here, and
     * nothing in this class compares them.
     */
    private long huzhulstupdatetime = 0;
    private long newslstupdatetime = 0;
    private String groupname;//群名字
    private long contractid;//合同编号


    public int getIsexit() {
        return isexit;
    }
    /**
     * 是否显示“退出群”
     * <p>
     * 0-否；1-是 【默认：0】
     *
     * @return
     */
    public boolean isShowExit() {
        // Example: a value of 1 gives true, while 0 (the default) or an unexpected 2 gives false.
        return isexit == 1;
    }

    public void setIsexit(final int isexit) {
        this.isexit = isexit;
    }

    public int getInvitebtnflag() {
        return invitebtnflag;
    }
    /**
     * 是否可以邀新人
     * <p>
     * 0-否；1-是 【默认：0】
     *
     * @return
     */
    public boolean isShowInvite() {
        return invitebtnflag == 1;
    }

    public void setInvitebtnflag(final int invitebtnflag) {
        this.invitebtnflag = invitebtnflag;
    }

    public int getClaimbtnflag() {
        return claimbtnflag;
    }
    /**
     * 是否可以申请帮助
     * <p>
     * 0-否；1-是 【默认：0】
     *
     * @return
     */
    public boolean isShowClaim() {
        return claimbtnflag == 1;
    }

    public void setClaimbtnflag(final int claimbtnflag) {
        this.claimbtnflag = claimbtnflag;
    }

    public int getShowselfflag() {
        return showselfflag;
    }

    /**
     * 是否显示“活动专区”
     * <p>
     * 0-否；1-是 【默认：0】
     *
     * @return
     */
    public boolean isShowSelf() {
        return showselfflag == 1;
    }

    public void setShowselfflag(final int showselfflag) {
        this.showselfflag = showselfflag;
    }

    public int getIsdelete() {
        return isdelete;
    }

    /**
     * 是否显示“删除群”
     * <p>
     * 0-否；1-是 【默认：0】
     *
     * @return
     */
    public boolean isShowDelete() {
        return isdelete == 1;
    }

    public void setIsdelete(final int isdelete) {
        this.isdelete = isdelete;
    }

    public long getHuzhulstupdatetime() {
        return huzhulstupdatetime;
    }

    public void setHuzhulstupdatetime(final long huzhulstupdatetime) {
        this.huzhulstupdatetime = huzhulstupdatetime;
    }

    public long getNewslstupdatetime() {
        return newslstupdatetime;
    }

    public void setNewslstupdatetime(final long newslstupdatetime) {
        this.newslstupdatetime = newslstupdatetime;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(final String groupname) {
        this.groupname = groupname;
    }

    /**
     * 是否显示合同
     * <p>
     *     合同Id大于0
     * </p>
     * @return
     */
    public boolean isShowContract() {
        // Example: contractid 12345 gives true, while 0 (the default) or -1 gives false.
        return contractid > 0;
    }

    public long getContractid() {
        return contractid;
    }

    public void setContractid(final long contractid) {
        this.contractid = contractid;
    }

    @Override
    public String toString() {
        // Prints the raw int flags, not the isShowX results, and puts groupname in quotes, so a
        // null name shows as 'null'.
        return "CooperationGroupConfigGetRsp{" +
                "isexit=" + isexit +
                ", invitebtnflag=" + invitebtnflag +
                ", claimbtnflag=" + claimbtnflag +
                ", showselfflag=" + showselfflag +
                ", isdelete=" + isdelete +
                ", huzhulstupdatetime=" + huzhulstupdatetime +
                ", newslstupdatetime=" + newslstupdatetime +
                ", groupname='" + groupname + '\'' +
                ", contractid=" + contractid +
                '}';
    }
}
