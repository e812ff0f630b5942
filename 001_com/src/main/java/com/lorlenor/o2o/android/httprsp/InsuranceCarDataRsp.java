/*
 * Carries the vehicle details already entered on a quote request; Gson fills each field from the
 * answer key of the same name, and callers read them through the getters.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * 询价单上已填的车辆资料：车主、车架号、车辆型号、发动机号、行驶城市、注册日期与过户信息（日期为 yyyy-MM-dd）；
 * 应答中没有的文字字段为空串
 */
public class InsuranceCarDataRsp extends BaseSignRsp {

    private String ownername = "";
    private String frameno = "";
    private String brandname = "";
    private String engineno = "";
    private String city = "";
    private String regdate = "";
    /**
     * 1 为过户车
     */
    private int transferflag;
    private String transferdate = "";

    public String getOwnername() {
        return ownername;
    }

    public String getFrameno() {
        return frameno;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getEngineno() {
        return engineno;
    }

    public String getCity() {
        return city;
    }

    public String getRegdate() {
        return regdate;
    }

    /**
     * Left at 0 when the answer has no transferflag, since only the text fields have initial
     * values.
     */
    public int getTransferflag() {
        return transferflag;
    }

    public String getTransferdate() {
        return transferdate;
    }
}
