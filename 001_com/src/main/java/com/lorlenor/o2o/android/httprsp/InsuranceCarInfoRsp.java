/*
 * Holds a help tip string and a list of car info entities, with plain getters and setters and no
 * logic of its own. The list starts null, so callers must check it before iterating.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsuranceCarInfoEntity;

import java.util.ArrayList;

public class InsuranceCarInfoRsp extends BaseSignRsp {
    private String xmddhelptip;
    private ArrayList<InsuranceCarInfoEntity> carinfolist = null;

    public ArrayList<InsuranceCarInfoEntity> getCarinfolist() {
        return carinfolist;
    }

    public void setCarinfolist(ArrayList<InsuranceCarInfoEntity> carinfolist) {
        this.carinfolist = carinfolist;
    }

    public String getXmddhelptip() {
        return xmddhelptip;
    }

    public void setXmddhelptip(String xmddhelptip) {
        this.xmddhelptip = xmddhelptip;
    }
}
