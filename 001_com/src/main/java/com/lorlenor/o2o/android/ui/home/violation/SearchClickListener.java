/*
 * Search button of the query header: checks the input, closes the keyboard, shows progress and
 * queries with the two typed numbers.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 查询违章：输入无误时收起键盘，按输入的发动机号、车架号查询
 */
class SearchClickListener implements View.OnClickListener {

    private final ViolationCarFragment.QueryHeaderViewHolder holder;

    SearchClickListener(ViolationCarFragment.QueryHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Invalid input stops here, with no progress shown and no request sent.
        if (!holder.validateInput()) {
            return;
        }
        ((ViolationActivity) v.getContext()).hideKeyboard();
        // The search icon is swapped for a progress indicator while the request runs.
        holder.searchIv.setVisibility(View.GONE);
        holder.searchProgress.setVisibility(View.VISIBLE);
        // The engine number is passed first and the frame number second, both taken as typed.
        holder.fragment().requestViolations(holder.engineEdt.getText().toString(), holder.chassisEdt.getText().toString());
    }
}
