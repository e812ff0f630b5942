/*
 * Shows the members of one group as a paged list, with a tips header above it. onCreate reads the
 * group id from the fragment arguments. onActivityCreated requests the first page, using 0 as the
 * cursor. When the user stops scrolling at the end of the list, the scroll listener calls
 * loadMore, which requests the next page from lastMemberId. The response callbacks, loadMore and
 * showLoadError share the members list and the loading, hasMore and lastMemberId flags. A cursor
 * of 0 marks the first page, so errors on it go to the full-screen error view and errors on later
 * pages go to the list footer.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.XmhzMembersEntity;
import com.lorlenor.o2o.android.entity.XmhzMembersInfoEntity;
import com.lorlenor.o2o.android.httprsp.BaseJson;
import com.lorlenor.o2o.android.httprsp.SingleMapEntry;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.BrandLogoTransform;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

public class XmhzTabMembersFragment extends BaseFragment {

    private static final String TAG = XmhzTabMembersFragment.class.getSimpleName();
    /**
     * Stays 0 when the arguments carry no group parcel; every members request sends this value.
     */
    private long groupId;

    LoadingEmptyLayout loadingLayout;

    RecyclerView recyclerView;

    HeaderFooterAdapter adapter;
    TextView headerTipsTv;
    TextView headerTagsTv;
    /**
     * Paging cursor sent as the previous member id on the next request. It is taken from each
     * response's last member id, and only once the list holds at least one member.
     */
    long lastMemberId = 0;

    ArrayList<XmhzMembersEntity> members = new ArrayList<>();
    /**
     * Set from each successful response; loadMore shows the end footer instead of requesting when
     * this is false.
     */
    boolean hasMore = false;
    /**
     * True from the moment a request is sent until its success or error handling runs; loadMore
     * returns early while it is set, so scrolling never sends two requests at once.
     */
    boolean loading = false;

    /**
     * The fragment must be created here, because onCreate reads getArguments() without checking it
     * for null.
     */
    public static XmhzTabMembersFragment newInstance(GroupEntityParcelable groupInfo) {
        XmhzTabMembersFragment fragment = new XmhzTabMembersFragment();
        Bundle args = new Bundle();
        args.putParcelable(GroupEntityParcelable.TAG, groupInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupEntityParcelable groupEntityParcelable = getArguments().getParcelable(GroupEntityParcelable.TAG);
        if (groupEntityParcelable != null) {
            groupId = groupEntityParcelable.getId();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so loadingLayout, the adapter and the header views exist
        // before any response arrives.
        loadMembers(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_tab_members_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        // The spinner stays until the first page loads or fails.
        loadingLayout.showLoading();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HeaderFooterAdapter(new MembersAdapter());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling stops. Example: with 12 adapter items and
                // the last visible position at 11, 11 + 1 == 12, so loadMore runs. The position >
                // 0 test keeps a list showing only its first position from paging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (llm == null) {
                        return;
                    }
                    int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition + 1 == llm.getItemCount() && lastVisibleItemPosition > 0) {
                        loadMore();
                    }
                }
            }
        });

        // The header is inflated without a parent and then given to the wrapping adapter, which
        // places it in the list.
        LayoutInflater layoutInflater = getLayoutInflater(savedInstanceState);
        View headView = layoutInflater.inflate(R.layout.xmhz_tab_members_fragment_head_view, null);
        headerTipsTv = (TextView) headView.findViewById(R.id.header_tips_tv);
        headerTagsTv = (TextView) headView.findViewById(R.id.header_tags_tv);
        adapter.addHeaderView(headView);
    }

    /**
     * Inner adapter wrapped by HeaderFooterAdapter. It reads straight from the fragment's members
     * list, so any change to that list must be followed by notifyDataSetChanged on the wrapper.
     */
    private class MembersAdapter extends RecyclerView.Adapter {
        MembersAdapter() {
        }

        public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
            return new MemberViewHolder(getLayoutInflater(null).inflate(R.layout.xmhz_tab_members_list_item, parent, false));
        }

        /**
         * The position is used directly as an index into members.
         */
        public void bindMember(MemberViewHolder holder, int position) {
            holder.bind(getMember(position));
        }

        private XmhzMembersEntity getMember(int position) {
            return members.get(position);
        }

        @Override
        public int getItemCount() {
            return members == null ? 0 : members.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMember((MemberViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMemberViewHolder(parent, viewType);
        }

    }

    /**
     * Caches the row views. The detail rows are inflated with the row's own context.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        private LayoutInflater inflater;

        public MemberViewHolder(View itemView) {
            super(itemView);
            inflater = LayoutInflater.from(itemView.getContext());
            logoIv = (ImageView) itemView.findViewById(R.id.logo_iv);
            licenseTv = (TextView) itemView.findViewById(R.id.car_license_tv);
            statusTv = (TextView) itemView.findViewById(R.id.status_tag_tv);
            detailList = (LinearLayout) itemView.findViewById(R.id.detail_list_ll);
        }

        final ImageView logoIv;
        final TextView licenseTv;
        final TextView statusTv;
        final LinearLayout detailList;

        public void bind(XmhzMembersEntity item) {

            if (!StringUtils.isEmpty(item.getCarlogourl())) {
                Picasso.with(itemView.getContext()).load(item.getCarlogourl()).transform(new BrandLogoTransform()).placeholder(R.drawable.car_logo_big).error(R.drawable.ic_default_car).into(logoIv);
            } else {
                logoIv.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_default_car));
            }

            licenseTv.setText(item.getLicensenumber());

            if (!StringUtils.isEmpty(item.getStatusdesc())) {
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(item.getStatusdesc());
                // Status labels longer than four characters get a 100dp minimum width and shorter
                // ones get 80dp. For example, a five-character label gets 100dp. The width is set
                // on every bind because holders are recycled.
                if (statusTv.getText().toString().length() > 4) {
                    statusTv.setMinWidth(DensityUtils.dp(100.0f));
                } else {
                    statusTv.setMinWidth(DensityUtils.dp(80.0f));
                }
            } else {
                statusTv.setVisibility(View.GONE);
            }

            // A null extendinfo clears any detail rows left over from the member this holder
            // showed before.
            if (item.getExtendinfo() == null) {
                detailList.removeAllViews();
            } else {
                // When the entry count matches the child count of a recycled holder, the existing
                // rows are relabelled in place. Otherwise all rows are dropped and one is inflated
                // per entry.
                if (item.getExtendinfo().size() == detailList.getChildCount()) {
                    for (int i = 0; i < item.getExtendinfo().size(); i++) {
                        SingleMapEntry<String, String> entry = item.getExtendinfo().get(i);
                        ((TextView) detailList.getChildAt(i).findViewById(R.id.key_tv)).setText(entry.getKey());
                        ((TextView) detailList.getChildAt(i).findViewById(R.id.value_tv)).setText(StringUtils.formatValue(entry.getValue()));
                    }
                } else {
                    detailList.removeAllViews();
                    for (SingleMapEntry<String, String> entry : item.getExtendinfo()) {
                        ViewGroup child = (ViewGroup) inflater.inflate(R.layout.xmhz_tab_members_detail_list_item, detailList, false);
                        ((TextView) child.findViewById(R.id.key_tv)).setText(entry.getKey());
                        ((TextView) child.findViewById(R.id.value_tv)).setText(StringUtils.formatValue(entry.getValue()));
                        detailList.addView(child);
                    }
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * Does nothing while a request is in flight. Otherwise it either shows the loading footer and
     * requests the page after lastMemberId, or shows the end footer.
     */
    final void loadMore() {
        if (loading) {
            return;
        }
        if (hasMore) {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Loading, null);
            loadMembers(lastMemberId);
        } else {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
        }
    }

    /**
     * A preMemberid of 0 requests the first page and replaces the list; any other value appends a
     * page. Both the success and failure paths pass preMemberid on, so the error is shown in the
     * right place.
     */
    private void loadMembers(final long preMemberid) {
        loading = true;
        InsuranceApi.getGroupMembers(getActivity(), groupId, preMemberid, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                loading = false;
                try {
                    // A parse error or a missing field here falls into the catch and is handled
                    // like a network failure.
                    BaseJson<XmhzMembersInfoEntity> baseInfo = new Gson().fromJson(json.toString(), new TypeToken<BaseJson<XmhzMembersInfoEntity>>() {
                    }.getType());
                    // When the server reports failure, its message is shown and the normal error
                    // display follows.
                    if (!baseInfo.isBOOL()) {
                        ToastUtils.show(baseInfo.getErrMsg());
                        showLoadError(preMemberid);
                        return;
                    }

                    XmhzMembersInfoEntity info = baseInfo.getData();
                    // The first page hides the spinner, fills the header tips and replaces the
                    // list. Later pages append and return the footer to its normal state.
                    if (preMemberid == 0) {
                        loadingLayout.showContent();
                        headerTipsTv.setText(info.getTips());
                        members.clear();
                        members.addAll(info.getMembers());
                        adapter.notifyDataSetChanged();

                    } else {
                        members.addAll(info.getMembers());
                        adapter.notifyDataSetChanged();
                        LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Normal, null);
                    }
                    // hasMore is updated on every successful page, but the cursor is kept when the
                    // list is still empty.
                    hasMore = info.isHasMore();
                    if (!members.isEmpty()) {
                        lastMemberId = info.getLastMemberId();
                    }
                    // The tips and tags header lines are shown or hidden together, depending only
                    // on the tips text.
                    if (StringUtils.isEmpty(info.getTips())) {
                        headerTipsTv.setVisibility(View.GONE);
                        headerTagsTv.setVisibility(View.GONE);
                    } else {
                        headerTipsTv.setVisibility(View.VISIBLE);
                        headerTagsTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    showLoadError(preMemberid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                showLoadError(preMemberid);
            }
        });
    }

    /**
     * Clears the loading flag so that a retry or a later scroll can send a new request. Both error
     * views get the same retry listener.
     */
    final void showLoadError(long preMemberid) {
        loading = false;
        if (preMemberid == 0) {
            loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "成员"), retryListener);
        } else {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.NetWorkError, retryListener);
        }
    }

    /**
     * Retries from lastMemberId. That is still 0 when the first page failed, so the retry then
     * loads the first page again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        public void onClick(View v) {
            loadMembers(lastMemberId);
        }
    };
}
