package com.lorlenor.o2o.android.entity;

/**
 * A message to the user. msgtime is a Unix timestamp; url (ext1) is the link the message opens.
 */
public class MessageEntity {
    private int msgid;
    private String message;
    private long msgtime;
    private int msgtype;
    private String url;

    public MessageEntity(int msgid, String message, long msgtime, int msgtype, String url) {
        this.msgid = msgid;
        this.message = message;
        this.msgtime = msgtime;
        this.msgtype = msgtype;
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public long getMsgTime() {
        return msgtime;
    }

    public String getExt1() {
        return url;
    }
}
