/*
 * Shows the groups for one tab as a refreshable list. The tab position comes from the arguments
 * and is sent to InsuranceApi.getCooperationAutoGroups when the activity is created; a
 * GroupsCallback is created for the response, and a GroupsRefreshListener for pull-to-refresh. The
 * adapter reads the shared groups and groupRsp fields, and each GroupViewHolder renders one
 * group's name, member count, tags and key/value detail rows. Rows are recycled, so bind resets
 * tags, details and the click listener on every call.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CooperationAutoGroupsEntity;
import com.lorlenor.o2o.android.httprsp.CooperationAutoGroupGetRsp;
import com.lorlenor.o2o.android.httprsp.SingleMapEntry;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.widget.DividerItemDecoration;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class XmhzRegimentFragment extends BaseFragment {
    public static final String TAG = XmhzRegimentFragment.class.getSimpleName();

    XSwipeRefreshLayout refreshLayout;
    LoadingEmptyLayout loadingEmptyLayout;
    private RecyclerView recyclerView;
    GroupAdapter adapter;
    /**
     * Read by the adapter for its show-detail flag, so it must be set whenever groups is
     * non-empty.
     */
    CooperationAutoGroupGetRsp groupRsp;
    ArrayList<CooperationAutoGroupsEntity> groups;
    /**
     * Tab index from the arguments, used both for the request and as the position passed to every
     * view holder.
     */
    int tabPosition;

    public static XmhzRegimentFragment newInstance(int position) {
        XmhzRegimentFragment fragment = new XmhzRegimentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("group_tab_position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabPosition = getArguments().getInt("group_tab_position");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits for the activity so that getActivity() is available to the request.
        loadGroups(tabPosition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_and_load_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadingEmptyLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        // The loading state is shown as soon as the view exists.
        loadingEmptyLayout.showLoading();

        refreshLayout = (XSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new GroupsRefreshListener(this));

        // The adapter is created once and kept when the view is recreated.
        if (adapter == null) {
            adapter = new GroupAdapter(this.getActivity());
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView
                .addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(0, 0, 0, 0);
    }

    public void loadGroups(int position) {
        InsuranceApi.getCooperationAutoGroups(getActivity(), position, new GroupsCallback(this));
    }

    /**
     * Reads the fragment's groups and groupRsp fields directly instead of holding its own copy of
     * the data.
     */
    class GroupAdapter extends RecyclerView.Adapter {
        private Activity activity;

        public GroupAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(getActivity().getLayoutInflater()
                    .inflate(R.layout.xmhz_auto_group_item, parent, false), activity, tabPosition);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Each row gets the same flag from the response, which decides in bind whether the row
            // is clickable.
            groupViewHolder.bind(groups.get(position), groupRsp.getShowdetailflag());
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows.
            return groups == null ? 0 : groups.size();
        }
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView joinedText;
        private LinearLayout tagsLayout;
        private LinearLayout detailLayout;
        private LayoutInflater inflater;
        Activity activity;
        /**
         * Holds the tab position given by the adapter, not the row's adapter position.
         */
        int position;

        public GroupViewHolder(View itemView, Activity activity, int position) {
            super(itemView);
            this.position = position;
            inflater = LayoutInflater.from(itemView.getContext());
            this.activity = activity;
            nameText = (TextView) itemView.findViewById(R.id.auto_name_tv);
            joinedText = (TextView) itemView.findViewById(R.id.auto_joined_tv);
            tagsLayout = (LinearLayout) itemView.findViewById(R.id.tags);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.detail_list_ll);
        }

        /**
         * A null entity leaves the row showing whatever it held before.
         */
        private void bind(CooperationAutoGroupsEntity entity, int show) {
            if (entity != null) {
                nameText.setText(entity.getName());

                String lineText =
                        activity.getString(R.string.xmhz_auto_join_group_number,
                                entity.getMembercnt());
                SpannableString spannableString = new SpannableString(lineText);
                // Only the last character of the member-count line gets a 14dp size; for a
                // 10-character line the span covers index 9 to 10.
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(14)), lineText.length() - 1,
                        lineText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                joinedText.setText(spannableString);

                if (entity.getGrouptags() != null && entity.getGrouptags().size() > 0) {
                    tagsLayout.setVisibility(View.VISIBLE);
                    // Old tags are removed first because the holder may have been bound to another
                    // group.
                    tagsLayout.removeAllViews();
                    for (int i = 0; i < entity.getGrouptags().size(); i++) {
                        if (!StringUtils.isEmpty(entity.getGrouptags().get(i))) {
                            // Tags are inflated without a parent, so height 22dp and a 6dp right
                            // margin are set explicitly; empty tag strings are skipped.
                            TextView tagText =
                                    (TextView) LayoutInflater.from(activity).inflate(
                                            R.layout.xmhz_auto_group_item_tag, null);
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            DensityUtils.dpToPx(22));
                            params.setMargins(0, 0, DensityUtils.dpToPx(6), 0);
                            tagText.setLayoutParams(params);
                            tagText.setText(entity.getGrouptags().get(i));
                            tagsLayout.addView(tagText);
                        }
                    }
                } else {
                    tagsLayout.setVisibility(View.GONE);
                }

                // Clears any listener from an earlier binding; one is set again below only when
                // details exist and the flag is non-zero.
                itemView.setOnClickListener(null);
                if (entity.getExtendinfo() == null) {
                    detailLayout.removeAllViews();
                } else {
                    // When the row already has as many detail views as entries, they are rewritten
                    // in place; for example 3 entries and 3 children reuse the views, while 4
                    // entries and 3 children clear and inflate 4 new rows.
                    if (entity.getExtendinfo().size() == detailLayout.getChildCount()) {
                        for (int i = 0; i < entity.getExtendinfo().size(); i++) {
                            SingleMapEntry<String, String> detailInfo = entity.getExtendinfo().get(i);

                            ((TextView) detailLayout.getChildAt(i).findViewById(R.id.key_tv))
                                    .setText(detailInfo.getKey());
                            ((TextView) detailLayout.getChildAt(i).findViewById(R.id.value_tv))
                                    .setText(StringUtils.formatValue(detailInfo.getValue()));
                        }
                    } else {
                        detailLayout.removeAllViews();
                        for (SingleMapEntry<String, String> info : entity.getExtendinfo()) {

                            ViewGroup detailItem =
                                    (ViewGroup) inflater.inflate(R.layout.xmhz_regiment_detail_list_item,
                                            detailLayout, false);
                            ((TextView) detailItem.findViewById(R.id.key_tv)).setText(info.getKey());
                            ((TextView) detailItem.findViewById(R.id.value_tv)).setText(StringUtils.formatValue(info
                                    .getValue()));
                            detailLayout.addView(detailItem);
                        }
                    }

                    // A flag of 0 keeps the row unclickable.
                    if (show != 0) {
                        itemView.setOnClickListener(new BackClickListener2(this, entity));
                    }
                }
            }
        }
    }

    View.OnClickListener itemClickListener = new ItemClickListener(this);
}
