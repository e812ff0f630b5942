/*
 * Immutable once built: the constructor sets all six fields and only getters follow, so a changed
 * rating needs a new instance.
 */
package com.lorlenor.o2o.android.entity;

/**
 * A user's rating of a shop; time is a Unix timestamp.
 */
public class RateEntity {
    private String nickName;
    private String avatar;
    private int rate;
    private String comment;
    private long time;
    private String servicename;

    /**
     * Arguments are stored as given, with no check on range or null, so rate and time keep
     * whatever the caller passes.
     */
    public RateEntity(String nickName, String avatar, int rate, String comment, long time, String servicename) {
        this.nickName = nickName;
        this.avatar = avatar;
        this.rate = rate;
        this.comment = comment;
        this.time = time;
        this.servicename = servicename;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRate() {
        return rate;
    }

    public String getComment() {
        return comment;
    }

    public long getTime() {
        return time;
    }

    public String getServicename() {
        return servicename;
    }
}
