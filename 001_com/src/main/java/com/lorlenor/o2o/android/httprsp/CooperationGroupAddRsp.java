package com.lorlenor.o2o.android.httprsp;

/**
 * A group just created: its id and the cipher friends join it by.
 */
public class CooperationGroupAddRsp extends BaseSignRsp {
    private long groupid;
    private String cipher;

    public long getGroupid() {
        return groupid;
    }

    public String getCipher() {
        return cipher;
    }
}
