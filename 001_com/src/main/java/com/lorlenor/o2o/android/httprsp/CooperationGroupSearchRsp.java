/*
 * Extends BaseSignRsp and holds one group's name, creatorname, numeric groupid, url and cipher. It
 * is Parcelable, so it can pass between Android components. writeToParcel writes the five fields
 * in a fixed order, and the protected Parcel constructor reads them back in that same order.
 * CooperationGroupSearchRspCreator calls that constructor.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 群搜索result
 */
public class CooperationGroupSearchRsp extends BaseSignRsp implements Parcelable {

    public static final String TAG = CooperationGroupSearchRsp.class.getSimpleName();

    private String name;// 会掌圈名
    private String creatorname;// 会掌圈创建者
    private long groupid;// 会掌圈编号
    private String url;
    private String cipher;// 会掌圈加密id

    /**
     * Android finds this field by the name CREATOR when it unparcels an object, so it must stay
     * public and static.
     */
    public static final Parcelable.Creator<CooperationGroupSearchRsp> CREATOR = new CooperationGroupSearchRspCreator();

    /**
     * The no-argument constructor leaves every field null or 0, for the setters to fill in.
     */
    public CooperationGroupSearchRsp() {
    }
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getCreatorname() {
        return creatorname;
    }

    public void setCreatorname(final String creatorname) {
        this.creatorname = creatorname;
    }

    public long getGroupid() {
        return groupid;
    }

    public void setGroupid(final long groupid) {
        this.groupid = groupid;
    }

    public String getCipher() {
        return cipher;
    }

    public void setCipher(final String cipher) {
        this.cipher = cipher;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "CooperationGroupSearchRsp{" +
                "cipher='" + cipher + '\'' +
                ", name='" + name + '\'' +
                ", creatorname='" + creatorname + '\'' +
                ", groupid=" + groupid +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes in the order name, creatorname, cipher, groupid, url, which differs from the
        // declaration order. The Parcel constructor must read in this exact sequence, or values
        // end up in the wrong fields.
        dest.writeString(this.name);
        dest.writeString(this.creatorname);
        dest.writeString(this.cipher);
        dest.writeLong(this.groupid);
        dest.writeString(this.url);
    }

    /**
     * Each read must mirror one write above, one for one. Adding a field means adding it at the
     * same position in both methods.
     */
    protected CooperationGroupSearchRsp(final Parcel in) {
        this.name = in.readString();
        this.creatorname = in.readString();
        this.cipher = in.readString();
        this.groupid = in.readLong();
        this.url = in.readString();
    }
}
