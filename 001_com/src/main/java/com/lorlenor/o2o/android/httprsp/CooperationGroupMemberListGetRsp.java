/*
 * Extends BaseSignRsp and holds one page of XmhzMembersEntity members, plus a member count, a
 * last-update time and an isHelping flag. isHasMoreData treats a page of exactly 10 members as a
 * sign that another page may follow.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.XmhzMembersEntity;

import java.util.ArrayList;

public class CooperationGroupMemberListGetRsp extends BaseSignRsp {
    private int membercnt;
    private ArrayList<XmhzMembersEntity> memberlist;
    private long lstupdatetime;
    /**
     * Raw int read by isHelping, which returns true only when the value is 1.
     */
    private int isHelping; //1 有未完成互助 0 无互助

    public int getMembercnt() {
        return membercnt;
    }

    public void setMembercnt(final int membercnt) {
        this.membercnt = membercnt;
    }

    public ArrayList<XmhzMembersEntity> getMemberlist() {
        return memberlist;
    }

    public void setMemberlist(final ArrayList<XmhzMembersEntity> memberlist) {
        this.memberlist = memberlist;
    }

    public long getLastupdatetime() {
        return lstupdatetime;
    }

    public void setLastupdatetime(final long lastupdatetime) {
        this.lstupdatetime = lastupdatetime;
    }

    public boolean isHelping(){
        return isHelping == 1;
    }

    public void setIsHelping(final int isHelping){
        this.isHelping = isHelping;
    }
    /**
     * 是否包含更多数据
     * <p>
     * 返回数据长度为10时，包含更多数据
     */
    public boolean isHasMoreData() {
        // Example: 10 members gives true; 7 or 0 members gives false; a null list gives false
        // without throwing. A page with more than 10 members also gives false.
        return memberlist != null && memberlist.size() == 10;
    }

    @Override
    public String toString() {
        return "CooperationGroupMemberListGetRsp{" +
                "membercnt=" + membercnt +
                ", memberlist=" + memberlist +
                ", lastupdatetime=" + lstupdatetime +
                '}';
    }
}
