/*
 * Holds one group-buying team record and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must agree field by field, and CREATOR is the hook
 * Android uses to rebuild an instance through that constructor. The only structured extra is
 * extendinfo, a list of string key/value pairs. It travels as a count followed by the pairs. The
 * other fields have plain getters and setters, while extendinfo can only be read, and within this
 * class it is assigned only while reading a Parcel.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import com.lorlenor.o2o.android.httprsp.SingleMapEntry;

public class CooperationAutoGroupsEntity implements Parcelable {
    /*拼团名称*/
    private String name;
    /*拼团标语*/
    private String grouprestrict;
    /*开团要求*/
    private String memberrestrict;
    /*拼团身份标志*/
    private ArrayList<String> grouptags;
    /*团员人数*/
    private long membercnt;
    /*剩余时间，毫秒*/
    private long lefttime;
    /*0--非团员， 1--团员， 3--团长*/
    private int ingroup;
    /*团logo， 如果没有则为空，展示默认的logo*/
    private String tip;
    /*团id*/
    private long groupid;
    /*是否可开团，0--不可以， 1--可以*/
    private int isgroupcanenroll;
    /*拼团状态， 1--展示， 0--不展示*/
    private int groupstatus;
    /*拼团地址*/
    private String url;

    /**
     * Leaves every field at its default, and extendinfo stays null.
     */
    public CooperationAutoGroupsEntity() {
    }

    /**
     * Reads in the order writeToParcel writes: three strings, a string list, two longs, an int, a
     * string, a long, two ints, a string and the detail entries (their count, -1 for none, then
     * key and value of each). A new field must be added at the same position in both methods.
     */
    protected CooperationAutoGroupsEntity(Parcel in) {
        name = in.readString();
        grouprestrict = in.readString();
        memberrestrict = in.readString();
        // Pairs with writeStringList, so a grouptags list that was null when written comes back
        // null, not as an empty list.
        grouptags = in.createStringArrayList();
        membercnt = in.readLong();
        lefttime = in.readLong();
        ingroup = in.readInt();
        tip = in.readString();
        groupid = in.readLong();
        isgroupcanenroll = in.readInt();
        groupstatus = in.readInt();
        url = in.readString();
        // This is the count that writeToParcel wrote. A count of -1 leaves extendinfo null and 0
        // makes an empty list, so null and empty stay distinct after a round trip.
        int details = in.readInt();
        if (details >= 0) {
            extendinfo = new ArrayList<>();
            for (int i = 0; i < details; i++) {
                // Java evaluates arguments left to right, so the first string read becomes the key
                // and the second the value, matching the write order. For two entries the stream
                // holds 2, k1, v1, k2, v2.
                extendinfo.add(new SingleMapEntry<>(in.readString(), in.readString()));
            }
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(grouprestrict);
        dest.writeString(memberrestrict);
        dest.writeStringList(grouptags);
        dest.writeLong(membercnt);
        dest.writeLong(lefttime);
        dest.writeInt(ingroup);
        dest.writeString(tip);
        dest.writeLong(groupid);
        dest.writeInt(isgroupcanenroll);
        dest.writeInt(groupstatus);
        dest.writeString(url);
        // Writes -1 for a null list so the reader can tell null from empty. A list of three
        // entries writes 3 and then six strings.
        dest.writeInt(extendinfo == null ? -1 : extendinfo.size());
        if (extendinfo != null) {
            for (SingleMapEntry<String, String> detail : extendinfo) {
                dest.writeString(detail.getKey());
                dest.writeString(detail.getValue());
            }
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the exact name CREATOR when rebuilding instances,
     * so renaming it breaks reading from a Parcel.
     */
    public static final Creator<CooperationAutoGroupsEntity> CREATOR = new Creator<CooperationAutoGroupsEntity>() {
        @Override
        public CooperationAutoGroupsEntity createFromParcel(Parcel in) {
            return new CooperationAutoGroupsEntity(in);
        }

        @Override
        public CooperationAutoGroupsEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // expects.
            return new CooperationAutoGroupsEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrouprestrict() {
        return grouprestrict;
    }

    public void setGrouprestrict(String grouprestrict) {
        this.grouprestrict = grouprestrict;
    }

    public String getMemberrestrict() {
        return memberrestrict;
    }

    public void setMemberrestrict(String memberrestrict) {
        this.memberrestrict = memberrestrict;
    }

    public ArrayList<String> getGrouptags() {
        return grouptags;
    }

    public void setGrouptags(ArrayList<String> grouptags) {
        this.grouptags = grouptags;
    }

    public long getMembercnt() {
        return membercnt;
    }

    public void setMembercnt(long membercnt) {
        this.membercnt = membercnt;
    }

    public long getLefttime() {
        return lefttime;
    }

    public void setLefttime(long lefttime) {
        this.lefttime = lefttime;
    }

    public int getIngroup() {
        return ingroup;
    }

    public void setIngroup(int ingroup) {
        this.ingroup = ingroup;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(long groupid) {
        this.groupid = groupid;
    }

    public int getIsgroupcanenroll() {
        return isgroupcanenroll;
    }

    public void setIsgroupcanenroll(int isgroupcanenroll) {
        this.isgroupcanenroll = isgroupcanenroll;
    }

    public int getGroupstatus() {
        return groupstatus;
    }

    public void setGroupstatus(int groupstatus) {
        this.groupstatus = groupstatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "CooperationAutoGroupsEntity{" +
                "name='" + name + '\'' +
                ", grouprestrict='" + grouprestrict + '\'' +
                ", memberrestrict='" + memberrestrict + '\'' +
                ", grouptags=" + grouptags +
                ", membercnt=" + membercnt +
                ", lefttime=" + lefttime +
                ", ingroup=" + ingroup +
                ", tip='" + tip + '\'' +
                ", groupid=" + groupid +
                ", isgroupcanenroll=" + isgroupcanenroll +
                ", groupstatus=" + groupstatus +
                ", url='" + url + '\'' +
                '}';
    }

    /** 团的详细条目（键值对），列表按 showdetailflag 显示 */
    private ArrayList<SingleMapEntry<String, String>> extendinfo;

    /**
     * Returns the stored list itself, or null when the parcel carried -1 or the object came from
     * the no-argument constructor.
     */
    public ArrayList<SingleMapEntry<String, String>> getExtendinfo() {
        return extendinfo;
    }
}
