/*
 * Response type that adds three location levels (province, city and district), each as a
 * LocationInfoEntity, to what BaseSignRsp carries.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.LocationInfoEntity;

public class CityIdRsp extends BaseSignRsp {
    /**
     * Any of the three can be null when it is not set; toString then prints null for it.
     */
    private LocationInfoEntity province;
    private LocationInfoEntity city;
    private LocationInfoEntity district;

    public LocationInfoEntity getProvince() {
        return province;
    }

    public void setProvince(LocationInfoEntity province) {
        this.province = province;
    }

    public LocationInfoEntity getCity() {
        return city;
    }

    public void setCity(LocationInfoEntity city) {
        this.city = city;
    }

    public LocationInfoEntity getDistrict() {
        return district;
    }

    public void setDistrict(LocationInfoEntity district) {
        this.district = district;
    }

    @Override
    public String toString() {
        return "CityIdRsp{" +
                "province=" + province +
                ", city=" + city +
                ", district=" + district +
                '}';
    }
}
