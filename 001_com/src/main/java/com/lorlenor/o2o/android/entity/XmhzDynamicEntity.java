package com.lorlenor.o2o.android.entity;

/**
 * One message of a group's dynamics: who wrote it (member, car plate and logo), what and when.
 */
public class XmhzDynamicEntity {
    private long memberid;
    private String licensenumber;
    private String carlogourl;
    private String content;
    private String time;

    public long getMemberid() {
        return memberid;
    }

    public String getLicensenumber() {
        return licensenumber;
    }

    public String getCarlogourl() {
        return carlogourl;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
