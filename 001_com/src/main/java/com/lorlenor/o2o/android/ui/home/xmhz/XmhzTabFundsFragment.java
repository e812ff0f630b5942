/*
 * Shows a group's funds tab. onCreate reads the group id from the parcel's getId(), and
 * onViewCreated shows the loading state and finds the start time, end time, tips and progress
 * views. onActivityCreated, which Android runs after onViewCreated, then calls loadFunds. The
 * query result goes to a FundsLoadCallback holding this fragment, whose views are package-visible
 * fields.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XmhzDonutProgress;
import com.lorlenor.o2o.android.xmdd.R;

public class XmhzTabFundsFragment extends BaseFragment {

    LoadingEmptyLayout loadingLayout;
    TextView startTimeTv, endTimeTv, tipsTv;
    XmhzDonutProgress progressBar;

    /**
     * Stays 0 when the arguments hold no parcel and is sent unchanged to queryFunds.
     */
    private long groupId;

    /**
     * Stores the parcel in the arguments Bundle, which survives recreation and is read back in
     * onCreate.
     */
    public static XmhzTabFundsFragment newInstance(GroupEntityParcelable groupEntityParcelable) {
        Bundle args = new Bundle();
        args.putParcelable(GroupEntityParcelable.TAG, groupEntityParcelable);
        XmhzTabFundsFragment fragment = new XmhzTabFundsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public XmhzTabFundsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments() is otherwise null.
        GroupEntityParcelable groupEntityParcelable = getArguments().getParcelable(GroupEntityParcelable.TAG);
        if (groupEntityParcelable != null) {
            groupId = groupEntityParcelable.getId();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views found in onViewCreated already exist here, so the request never starts before
        // loadingLayout is set.
        loadFunds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_tab_funds_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        startTimeTv = (TextView) view.findViewById(R.id.xmhz_start_time_tv);
        endTimeTv = (TextView) view.findViewById(R.id.xmhz_end_time_tv);
        tipsTv = (TextView) view.findViewById(R.id.tips_tv);
        progressBar = (XmhzDonutProgress) view.findViewById(R.id.xmhz_progress_bar);
    }

    public void loadFunds() {
        InsuranceApi.queryFunds(getActivity(), groupId, new FundsLoadCallback(this));
    }

    /**
     * Built when the fragment is constructed and holds this fragment. No view in this class is
     * given it.
     */
    View.OnClickListener clickListener = new FundsClickListener(this);

}
