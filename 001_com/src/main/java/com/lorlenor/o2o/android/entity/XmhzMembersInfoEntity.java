package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

/**
 * A page of a group's members, the note above them, and where the next page starts.
 */
public class XmhzMembersInfoEntity {
    private ArrayList<XmhzMembersEntity> members;
    private String tips;
    private boolean hasMore;
    private long lastMemberId;

    public ArrayList<XmhzMembersEntity> getMembers() {
        return members;
    }

    public String getTips() {
        return tips;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public long getLastMemberId() {
        return lastMemberId;
    }
}
