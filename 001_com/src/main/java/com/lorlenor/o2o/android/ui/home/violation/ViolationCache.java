/*
 * Holds what a car's violation page restores between visits; fields start empty, the ids start at
 * -1, and the list starts with only the query header entry.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.entity.ViolationEntity;

import java.util.ArrayList;

/**
 * What a car's violation page keeps between visits (as JSON in the preferences, under the car id):
 * the city, the vehicle numbers and the last results. The list always starts with the query header.
 */
class ViolationCache {
    private String province;
    /**
     * -1 until a province is set.
     */
    private int provinceId = -1;
    private String city;
    /**
     * -1 until a city is set.
     */
    private int cityId = -1;
    private String engineNumber;
    private String chassisNumber;
    /**
     * Set from the count in the last successful query reply.
     */
    private int updateCount;
    /**
     * The local time of the last successful query, written as text.
     */
    private String updateDate;
    /**
     * Never starts empty: a new cache already holds the header entry, so the page can draw its
     * query header before any results arrive.
     */
    private ArrayList<ViolationEntity> violations = headerOnly();

    /**
     * Returns a new list on each call, so callers can add to it without touching another cache's
     * list; the single entry is the one built with 1.
     */
    static ArrayList<ViolationEntity> headerOnly() {
        ArrayList<ViolationEntity> list = new ArrayList<>();
        list.add(new ViolationEntity(1));
        return list;
    }

    String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = province;
    }

    int getProvinceId() {
        return provinceId;
    }

    void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    int getCityId() {
        return cityId;
    }

    void setCityId(int cityId) {
        this.cityId = cityId;
    }

    String getEngineNumber() {
        return engineNumber;
    }

    void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    String getChassisNumber() {
        return chassisNumber;
    }

    void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    int getUpdateCount() {
        return updateCount;
    }

    void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    String getUpdateDate() {
        return updateDate;
    }

    void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    ArrayList<ViolationEntity> getViolations() {
        return violations;
    }

    void setViolations(ArrayList<ViolationEntity> violations) {
        // The list is stored as given, so a list without the header entry would break the rule
        // that the list starts with it.
        this.violations = violations;
    }
}
