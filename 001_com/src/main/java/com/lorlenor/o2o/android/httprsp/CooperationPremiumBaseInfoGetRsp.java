/*
 * Holds one reply made of three string lists, four counts and amounts kept as text, an image URL
 * string and a tip string. It has getters and setters, a toString for logging, and Android
 * Parcelable support. writeToParcel writes the nine fields in a fixed order, and the protected
 * Parcel constructor reads them back in that same order. The static CREATOR is a separate
 * package-private class that calls that constructor to rebuild an instance from a Parcel.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CooperationPremiumBaseInfoGetRsp extends BaseSignRsp implements Parcelable {

    /**
     * The three lists are written with writeStringList and read with createStringArrayList. After
     * a round trip each comes back as an ArrayList, whatever List type was set, and a null list
     * comes back as null.
     */
    private List<String> insurancelist;
    private List<String> couponlist;
    private List<String> activitylist;
    /**
     * Counts and amounts are kept as strings exactly as set, so callers must parse them before
     * doing arithmetic; writeString and readString carry a null value through unchanged.
     */
    private String totalmembercnt;
    private String totalpoolamt;
    private String totalclaimcnt;
    private String totalclaimamt;
    private String statpicurl;
    private String opengrouptip;

    public List<String> getInsurancelist() {
        return insurancelist;
    }

    public void setInsurancelist(List<String> insurancelist) {
        this.insurancelist = insurancelist;
    }

    public List<String> getCouponlist() {
        return couponlist;
    }

    public void setCouponlist(List<String> couponlist) {
        this.couponlist = couponlist;
    }

    public List<String> getActivitylist() {
        return activitylist;
    }

    public void setActivitylist(List<String> activitylist) {
        this.activitylist = activitylist;
    }

    public String getTotalmembercnt() {
        return totalmembercnt;
    }

    public void setTotalmembercnt(String totalmembercnt) {
        this.totalmembercnt = totalmembercnt;
    }

    public String getTotalpoolamt() {
        return totalpoolamt;
    }

    public void setTotalpoolamt(String totalpoolamt) {
        this.totalpoolamt = totalpoolamt;
    }

    public String getTotalclaimcnt() {
        return totalclaimcnt;
    }

    public void setTotalclaimcnt(String totalclaimcnt) {
        this.totalclaimcnt = totalclaimcnt;
    }

    public String getTotalclaimamt() {
        return totalclaimamt;
    }

    public void setTotalclaimamt(String totalclaimamt) {
        this.totalclaimamt = totalclaimamt;
    }

    public String getStatpicurl() {
        return statpicurl;
    }

    public void setStatpicurl(String statpicurl) {
        this.statpicurl = statpicurl;
    }

    public String getOpengrouptip() {
        return opengrouptip;
    }

    public void setOpengrouptip(String opengrouptip) {
        this.opengrouptip = opengrouptip;
    }

    /**
     * Lists print through their own toString and string fields are wrapped in quotes, so a null
     * string shows as 'null'.
     */
    @Override
    public String toString() {
        return "CooperationPremiumBaseInfoGetRsp{" +
                "insurancelist=" + insurancelist +
                ", couponlist=" + couponlist +
                ", activitylist=" + activitylist +
                ", totalmembercnt='" + totalmembercnt + '\'' +
                ", totalpoolamt='" + totalpoolamt + '\'' +
                ", totalclaimcnt='" + totalclaimcnt + '\'' +
                ", totalclaimamt='" + totalclaimamt + '\'' +
                ", statpicurl='" + statpicurl + '\'' +
                ", opengrouptip='" + opengrouptip + '\'' +
                '}';
    }

    /**
     * Declaring the Parcel constructor removes the implicit no-argument one, so this constructor
     * must be written out; a new instance starts with every field null.
     */
    public CooperationPremiumBaseInfoGetRsp() {
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are ignored. The order of these writes is the parcel layout: adding, removing or
     * moving a field here must be matched at the same position in the Parcel constructor, or every
     * later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.insurancelist);
        dest.writeStringList(this.couponlist);
        dest.writeStringList(this.activitylist);
        dest.writeString(this.totalmembercnt);
        dest.writeString(this.totalpoolamt);
        dest.writeString(this.totalclaimcnt);
        dest.writeString(this.totalclaimamt);
        dest.writeString(this.statpicurl);
        dest.writeString(this.opengrouptip);
    }

    /**
     * Reads the fields strictly in the order writeToParcel wrote them. It is protected, so
     * ordinary code uses the no-argument constructor while CREATOR, in the same package, can still
     * call it.
     */
    protected CooperationPremiumBaseInfoGetRsp(Parcel in) {
        this.insurancelist = in.createStringArrayList();
        this.couponlist = in.createStringArrayList();
        this.activitylist = in.createStringArrayList();
        this.totalmembercnt = in.readString();
        this.totalpoolamt = in.readString();
        this.totalclaimcnt = in.readString();
        this.totalclaimamt = in.readString();
        this.statpicurl = in.readString();
        this.opengrouptip = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR when it unmarshals the class, so the
     * field must stay public static final.
     */
    public static final Parcelable.Creator<CooperationPremiumBaseInfoGetRsp> CREATOR = new CooperationPremiumBaseInfoGetRspCreator();
}
