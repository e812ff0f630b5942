/*
 * API callback that stores the located region as the province screen's top entry, taking ids from
 * the reply and names from the constructor, and redraws row 0 either way.
 */
package com.lorlenor.o2o.android.ui.city;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CityIdRsp;

/**
 * 定位到的省、市、区县名换成 id：三者都有时第一行显示定位地区，可直接选用
 */
class ResolveCallback extends ApiCallback<CityIdRsp> {
    private final SelectProvinceActivity activity;
    private final String area;
    private final String province;
    private final String city;

    ResolveCallback(SelectProvinceActivity activity, String area, String province, String city) {
        this.activity = activity;
        this.area = area;
        this.province = province;
        this.city = city;
    }

    @Override
    public void onDone(ApiResult result, CityIdRsp data) {
        // A reply lacking any of the three, for example no district, counts as a failure and
        // leaves the earlier top fields unchanged.
        if (data == null || data.getProvince() == null || data.getCity() == null || data.getDistrict() == null) {
            activity.locationStatus = "定位失败～";
        } else {
            activity.topProvinceId = data.getProvince().getId();
            activity.topProvinceName = province;
            activity.topCityId = data.getCity().getId();
            activity.topCityName = city;
            activity.topAreaId = data.getDistrict().getId();
            activity.topAreaName = area;
            activity.locationStatus = province + " " + city + " " + area;
        }
        // The adapter may not exist yet when the reply comes back.
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(0);
        }
    }
}
