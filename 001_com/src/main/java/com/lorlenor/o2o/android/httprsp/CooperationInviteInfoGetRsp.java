package com.lorlenor.o2o.android.httprsp;

/**
 * What an invitation to a group shows: the group's cipher and the invitation texts.
 */
public class CooperationInviteInfoGetRsp extends BaseSignRsp {
    private String cipher;
    /** 邀请下载 App 的说明 */
    private String downloadtips;
    /** 邀请入团的标题与说明 */
    private String jointext;
    private String jointips;
    /** 邀请入团时复制给好友的话（含暗号） */
    private String joinmessage;

    public String getCipher() {
        return cipher;
    }

    public String getDownloadtips() {
        return downloadtips;
    }

    public String getJointext() {
        return jointext;
    }

    public String getJointips() {
        return jointips;
    }

    public String getJoinmessage() {
        return joinmessage;
    }
}
