/*
 * Extends BaseSignRsp and holds two values: an ArrayList of CooperationClaimsListV2Entity items
 * and a banknodesc string, each set and read through a plain getter and setter pair.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.CooperationClaimsListV2Entity;

import java.util.ArrayList;

public class CooperationClaimsListV2Rsp extends BaseSignRsp{
    private ArrayList<CooperationClaimsListV2Entity> claimlist;
    private String banknodesc;

    public ArrayList<CooperationClaimsListV2Entity> getClaimlist() {
        return claimlist;
    }

    public void setClaimlist(ArrayList<CooperationClaimsListV2Entity> claimlist) {
        this.claimlist = claimlist;
    }
    public String getBanknodesc() {
        return banknodesc;
    }

    public void setBanknodesc(String banknodesc) {
        this.banknodesc = banknodesc;
    }

    @Override
    public String toString() {
        // Prints banknodesc before claimlist. The list prints through ArrayList's own toString, so
        // each element's toString decides how a claim appears, and a null list prints as null.
        return "CooperationClaimsListV2Rsp{" +
                "banknodesc='" + banknodesc + '\'' +
                ", claimlist=" + claimlist +
                '}';
    }
}
