/*
 * Response with four lists of XmhzClaimEntity, a string flag and an int switch, added to
 * BaseSignRsp. Unlike the other claim responses in this package it is not Parcelable, so it cannot
 * go into a Bundle as a Parcelable.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.XmhzClaimEntity;

import java.util.List;

public class CooperationClaimPiclistGetRsp extends BaseSignRsp{
    /**
     * The four lists share one element type and differ only in which field holds them; each stays
     * null until it is set.
     */
    private List<XmhzClaimEntity> localelist;
    private List<XmhzClaimEntity> carlosslist;
    private List<XmhzClaimEntity> carinfolist;
    private List<XmhzClaimEntity> idphotolist;
    /**
     * canaddflag is kept as a String and firstswitch as an int; nothing here checks or converts
     * either value.
     */
    private String canaddflag;
    private int firstswitch;

    public List<XmhzClaimEntity> getLocalelist() {
        return localelist;
    }

    public void setLocalelist(List<XmhzClaimEntity> localelist) {
        this.localelist = localelist;
    }

    public List<XmhzClaimEntity> getCarlosslist() {
        return carlosslist;
    }

    public void setCarlosslist(List<XmhzClaimEntity> carlosslist) {
        this.carlosslist = carlosslist;
    }

    public List<XmhzClaimEntity> getCarinfolist() {
        return carinfolist;
    }

    public void setCarinfolist(List<XmhzClaimEntity> carinfolist) {
        this.carinfolist = carinfolist;
    }

    public List<XmhzClaimEntity> getIdphotolist() {
        return idphotolist;
    }

    public void setIdphotolist(List<XmhzClaimEntity> idphotolist) {
        this.idphotolist = idphotolist;
    }

    public String getCanaddflag() {
        return canaddflag;
    }

    public void setCanaddflag(String canaddflag) {
        this.canaddflag = canaddflag;
    }

    public int getFirstswitch() {
        return firstswitch;
    }

    public void setFirstswitch(int firstswitch) {
        this.firstswitch = firstswitch;
    }

    @Override
    public String toString() {
        return "CooperationClaimPiclistGetRsp{" +
                "localelist=" + localelist +
                ", carlosslist=" + carlosslist +
                ", carinfolist=" + carinfolist +
                ", idphotolist=" + idphotolist +
                ", canaddflag='" + canaddflag + '\'' +
                ", firstswitch=" + firstswitch +
                '}';
    }
}
