/*
 * Opens the province selection screen for the car shown in the header, passing the fragment's
 * current provinceId and cityId as extras. It starts the screen from the fragment with request
 * code 1000, so the result is delivered to that fragment's onActivityResult.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.Intent;
import android.view.View;

/**
 * 选择行驶城市：省、市的结果（provinceId、province、cityId、city）按请求码 1000 回到该车的页面
 */
class CitySelectClickListener implements View.OnClickListener {

    private final ViolationCarFragment.QueryHeaderViewHolder holder;

    CitySelectClickListener(ViolationCarFragment.QueryHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ViolationCarFragment fragment = holder.fragment();
        Intent intent = new Intent(fragment.getActivity(), com.lorlenor.o2o.android.ui.city.SelectProvinceActivity.class);
        intent.putExtra("provinceId", fragment.provinceId);
        intent.putExtra("cityId", fragment.cityId);
        fragment.startActivityForResult(intent, 1000);
    }
}
