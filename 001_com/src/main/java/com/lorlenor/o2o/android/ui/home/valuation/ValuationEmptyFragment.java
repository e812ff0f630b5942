/*
 * Page shown in place of a car card: it inflates the empty card layout, hands clicks on its panel
 * to EmptyPageClickListener, and answers any valuation request with a toast.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.xmdd.R;

public class ValuationEmptyFragment extends ValuationBaseCarFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.valuation_page_card_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.page_panel).setOnClickListener(new EmptyPageClickListener(this));
    }

    @Override
    public void startValuation(int f_id, String f_name) {
        // Both arguments are ignored; the toast asks the user to add a car first.
        ToastUtils.show("请添加爱车");
    }
}
