/*
 * Response holding a name and a description for two kinds of group, autogroup and selfgroup, on
 * top of BaseSignRsp, all four as Strings. writeToParcel writes them in the order auto name, self
 * name, auto description, self description. The protected constructor reads them back in that same
 * order, and CREATOR calls that constructor to rebuild an instance.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationConfigGetRsp extends BaseSignRsp implements Parcelable {
    private String autogroupname;
    private String selfgroupname;
    private String autogroupdesc;
    private String selfgroupdesc;

    public CooperationConfigGetRsp() {
    }

    public String getAutogroupname() {
        return autogroupname;
    }

    public void setAutogroupname(String autogroupname) {
        this.autogroupname = autogroupname;
    }

    public String getSelfgroupname() {
        return selfgroupname;
    }

    public void setSelfgroupname(String selfgroupname) {
        this.selfgroupname = selfgroupname;
    }

    public String getAutogroupdesc() {
        return autogroupdesc;
    }

    public void setAutogroupdesc(String autogroupdesc) {
        this.autogroupdesc = autogroupdesc;
    }

    public String getSelfgroupdesc() {
        return selfgroupdesc;
    }

    public void setSelfgroupdesc(String selfgroupdesc) {
        this.selfgroupdesc = selfgroupdesc;
    }

    @Override
    public String toString() {
        return "CooperationConfigGetRsp{" +
                "autogroupname='" + autogroupname + '\'' +
                ", selfgroupname='" + selfgroupname + '\'' +
                ", autogroupdesc='" + autogroupdesc + '\'' +
                ", selfgroupdesc='" + selfgroupdesc + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All four values are Strings, so a mismatch with the read order raises no error. Swapping the
     * first two lines here would silently put the self group name where the auto group name
     * belongs. A null value is written as null and read back as null. The BaseSignRsp fields are
     * not written, so a rebuilt instance has rc -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.autogroupname);
        dest.writeString(this.selfgroupname);
        dest.writeString(this.autogroupdesc);
        dest.writeString(this.selfgroupdesc);
    }

    protected CooperationConfigGetRsp(Parcel in) {
        this.autogroupname = in.readString();
        this.selfgroupname = in.readString();
        this.autogroupdesc = in.readString();
        this.selfgroupdesc = in.readString();
    }

    public static final Creator<CooperationConfigGetRsp> CREATOR = new Creator<CooperationConfigGetRsp>() {
        @Override
        public CooperationConfigGetRsp createFromParcel(Parcel source) {
            return new CooperationConfigGetRsp(source);
        }

        @Override
        public CooperationConfigGetRsp[] newArray(int size) {
            return new CooperationConfigGetRsp[size];
        }
    };
}
