/*
 * Holds two lists of plate numbers from the premium check: the plates still in process and a
 * general list. The type is not Parcelable. Its toString prints both lists, and string
 * concatenation shows null for a list that was never set.
 */
package com.lorlenor.o2o.android.httprsp;

import java.util.ArrayList;

/**
 * 保费检查的响应类
 */
public class CooperationPremiumCheckRsp extends BaseSignRsp {

    /**
     * 处理中的车牌号
     */
    private ArrayList<String> inprocesslisnums;

    /**
     * 车牌号列表
     */
    private ArrayList<String> licensenumbers;

    public ArrayList<String> getLicensenumbers() {
        return licensenumbers;
    }

    public void setLicensenumbers(ArrayList<String> licensenumbers) {
        this.licensenumbers = licensenumbers;
    }

    public ArrayList<String> getInprocesslisnums() {
        return inprocesslisnums;
    }

    public void setInprocesslisnums(ArrayList<String> inprocesslisnums) {
        this.inprocesslisnums = inprocesslisnums;
    }

    @Override
    public String toString() {
        return "CooperationPremiumCheckRsp{" +
                "inprocesslisnums=" + inprocesslisnums +
                ", licensenumbers=" + licensenumbers +
                '}';
    }
}
