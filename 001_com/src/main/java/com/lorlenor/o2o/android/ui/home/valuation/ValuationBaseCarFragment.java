package com.lorlenor.o2o.android.ui.home.valuation;

import com.lorlenor.o2o.android.ui.base.BaseFragment;

public abstract class ValuationBaseCarFragment extends BaseFragment {
    /**
     * Each valuation page starts valuation its own way; the empty page only prompts the user.
     */
    public abstract void startValuation(int valu_type, String f_name);
}
