/*
 * Base for the valuation pages: subclasses implement startValuation, and evaluate feeds it the
 * city id and the city label text held by the hosting ValuationHomeActivity.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import com.lorlenor.o2o.android.ui.base.BaseFragment;

public abstract class ValuationBaseCarFragment extends BaseFragment {
    public abstract void startValuation(int valu_type, String f_name);

    /**
     * 首页的“开始估值”：在首页选的城市估值，valu_type 为城市 id，f_name 为首页显示的“省/市”
     */
    public void evaluate() {
        ValuationHomeActivity home = (ValuationHomeActivity) getActivity();
        startValuation(home.cityId, home.cityText.getText().toString());
    }

    /**
     * 估值页不在首页的标签里，没有被选中时要做的事
     */
    @Override
    public void onFragmentOnSelect(int position) {
    }
}
