/*
 * Holds one string, bindurl, with a getter, a setter and a toString that prints it in quotes.
 */
package com.lorlenor.o2o.android.httprsp;

public class GeneralBankcardPreBindRsp extends BaseSignRsp {
    private String bindurl;

    public String getBindurl() {
        return bindurl;
    }

    public void setBindurl(String bindurl) {
        this.bindurl = bindurl;
    }

    @Override
    public String toString() {
        return "GeneralBankcardPreBindRsp{" +
                "bindurl='" + bindurl + '\'' +
                '}';
    }
}
