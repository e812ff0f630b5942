/*
 * Every field, timestamp included, is a String with only a getter, so the values keep the
 * backend's exact text. Renaming a field breaks its mapping to the JSON key.
 */
package com.lorlenor.o2o.android.entity;

/**
 * The WeChat pay request the backend signed. Read from JSON by field name.
 */
public class WechatPayInfoEntity {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String prepayidpackage;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPrepayidpackage() {
        return prepayidpackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
