/*
 * Extends BaseSignRsp and holds two pool amounts, a start time and an end time, a tip and a
 * progress value. The amounts and times stay as strings exactly as set, so no parsing or
 * formatting happens here. Only presentpoolpresent is numeric.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * @description 获取公式详情信息
 */
public class CooperationGroupShareMoneyDetailGetRsp extends BaseSignRsp {
    private String totalpoolamt;// 总金额
    private String presentpoolamt;// 贡献值
    private String insstarttime;//互助期开始时间
    private String insendtime;//互助期结束时间
    private String tip; //附加描述
    /**
     * A double that defaults to 0.0. It is read through getProgress, not through a getter named
     * after the field.
     */
    private double presentpoolpresent; //当前金额占总金额百分比

    public String getTotalpoolamt() {
        return totalpoolamt;
    }

    public void setTotalpoolamt(final String totalpoolamt) {
        this.totalpoolamt = totalpoolamt;
    }

    public String getPresentpoolamt() {
        return presentpoolamt;
    }

    public void setPresentpoolamt(final String presentpoolamt) {
        this.presentpoolamt = presentpoolamt;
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

    public String getTip() {
        return tip;
    }

    public void setTip(final String tip) {
        this.tip = tip;
    }

    /**
     * Returns presentpoolpresent as stored. Nothing here computes it from totalpoolamt and
     * presentpoolamt, or clamps it to a range.
     */
    public double getProgress() {
        return presentpoolpresent;
    }

    public void setPresentpoolpresent(final double presentpoolpresent) {
        this.presentpoolpresent = presentpoolpresent;
    }

    @Override
    public String toString() {
        // Labels the value progress rather than presentpoolpresent, to match getProgress.
        return "CooperationGroupShareMoneyDetailGetRsp{" +
                "totalpoolamt='" + totalpoolamt + '\'' +
                ", presentpoolamt='" + presentpoolamt + '\'' +
                ", insstarttime='" + insstarttime + '\'' +
                ", insendtime='" + insendtime + '\'' +
                ", tip='" + tip + '\'' +
                ", progress=" + presentpoolpresent +
                '}';
    }
}
