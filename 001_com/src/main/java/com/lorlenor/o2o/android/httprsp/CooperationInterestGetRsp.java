package com.lorlenor.o2o.android.httprsp;

import java.util.ArrayList;

/**
 * The benefits of mutual aid: its guarantees, welfare and activities, one line each.
 */
public class CooperationInterestGetRsp extends BaseSignRsp {
    private ArrayList<String> guarantees;
    private ArrayList<String> welfares;
    private ArrayList<String> activities;

    public ArrayList<String> getGuarantees() {
        return guarantees;
    }

    public ArrayList<String> getWelfares() {
        return welfares;
    }

    public ArrayList<String> getActivities() {
        return activities;
    }
}
