/*
 * Holds one module entry (an int moduleid, an isnewflag, a title, a pic string and a url) and
 * makes it Parcelable. writeToParcel writes the two ints and then the three strings, the protected
 * Parcel constructor reads them back in that order, and CREATOR hands that constructor to the
 * framework.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeModuleEntity implements Parcelable{
    private int moduleid;
    private int isnewflag;
    private String title;
    private String pic;
    private String url;

    public int getModuleid() {
        return moduleid;
    }

    public void setModuleid(int moduleid) {
        this.moduleid = moduleid;
    }

    public int getIsnewflag() {
        return isnewflag;
    }

    /**
     * Only 1 counts as new; 0 or any other number yields false, while getIsnewflag returns the raw
     * value.
     */
    public boolean isNewFlag(){
        return isnewflag==1?true:false;
    }

    public void setIsnewflag(int isnewflag) {
        this.isnewflag = isnewflag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "HomeModuleEntity{" +
                "moduleid=" + moduleid +
                ", isnewflag=" + isnewflag +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * This is the only declared constructor, and it is protected. Code outside this package and
     * its subclasses cannot create one with new and goes through CREATOR instead.
     */
    protected HomeModuleEntity(Parcel in) {
        this.moduleid = in.readInt();
        this.isnewflag = in.readInt();
        this.title = in.readString();
        this.pic = in.readString();
        this.url = in.readString();
    }

    /**
     * To add a field, write it here and read it at the same position in the constructor above;
     * otherwise every later read shifts onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.moduleid);
        dest.writeInt(this.isnewflag);
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel builds one entry from the Parcel, and newArray returns a null-filled array
     * of the requested size for reading arrays of entries.
     */
    public static final Creator<HomeModuleEntity> CREATOR = new Creator<HomeModuleEntity>() {
        @Override
        public HomeModuleEntity createFromParcel(Parcel source) {
            return new HomeModuleEntity(source);
        }

        @Override
        public HomeModuleEntity[] newArray(int size) {
            return new HomeModuleEntity[size];
        }
    };
}
