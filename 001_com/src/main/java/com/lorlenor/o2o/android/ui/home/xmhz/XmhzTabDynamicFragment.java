/*
 * Shows a group's dynamic entries as a paged list. onCreate reads the group parcel into groupId
 * and currentUserId, and onViewCreated builds the loading layout and the RecyclerView.
 * onActivityCreated then requests the first page. Each request hands a DynamicLoadCallback the
 * page id it asked for, and showError uses that id to choose between a full-page error and a
 * footer error. Entries whose member id equals currentUserId use the right-hand row layout; all
 * others use the left one.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.XmhzDynamicEntity;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.widget.BrandLogoTransform;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class XmhzTabDynamicFragment extends BaseFragment {

    /**
     * currentUserId comes from the parcel's getTime() and groupId from getId(). Both stay 0 when
     * the arguments hold no parcel, and both go out with every queryDynamics request.
     */
    private long currentUserId, groupId;

    RecyclerView recyclerView;
    LoadingEmptyLayout loadingLayout;
    HeaderFooterAdapter adapter;

    /**
     * Paging cursor that loadMore passes as the next page id. The value 0 means the first page,
     * which is also what showError checks.
     */
    long lastItemId = 0;
    /**
     * While false, loadMore only shows the end footer and sends no request. It starts false.
     */
    boolean hasMore = false;
    /**
     * Backing list that DynamicAdapter reads live for the item count, the view type and binding.
     */
    ArrayList<XmhzDynamicEntity> dynamicList = new ArrayList<>();

    /**
     * Puts the group parcel into the arguments Bundle under GroupEntityParcelable.TAG, where
     * onCreate reads it back. Arguments survive fragment recreation, unlike constructor fields.
     */
    public static XmhzTabDynamicFragment newInstance(GroupEntityParcelable groupEntityParcelable) {
        Bundle args = new Bundle();
        args.putParcelable(GroupEntityParcelable.TAG, groupEntityParcelable);
        XmhzTabDynamicFragment fragment = new XmhzTabDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public XmhzTabDynamicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments() is otherwise null.
        GroupEntityParcelable groupEntityParcelable = getArguments().getParcelable(GroupEntityParcelable.TAG);
        if (groupEntityParcelable != null) {
            currentUserId = groupEntityParcelable.getTime();
            groupId = groupEntityParcelable.getId();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Android runs onActivityCreated after onViewCreated, so loadingLayout and recyclerView
        // already exist when this first request (page id 0) is sent.
        loadDynamics(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmhz_tab_dynamic_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        // The list adapter is wrapped in HeaderFooterAdapter. The footer states set through
        // LoadingFooterUtil in loadMore and showError act on this RecyclerView.
        adapter = new HeaderFooterAdapter(new DynamicAdapter());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new DynamicScrollListener(this));
    }

    /**
     * When more pages exist, shows the Loading footer and requests the page after lastItemId.
     * Otherwise it shows the TheEnd footer and sends nothing.
     */
    final void loadMore() {
        if (hasMore) {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.Loading, null);
            loadDynamics(lastItemId);

        } else {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.TheEnd, null);
        }
    }

    void loadDynamics(long nextPageId) {
        // The callback receives nextPageId so that a failure can be passed to showError with the
        // same id, which picks the error display.
        InsuranceApi.queryDynamics(getActivity(), groupId, nextPageId, currentUserId, new DynamicLoadCallback(this, nextPageId));
    }

    /**
     * Built when the fragment is constructed and shared by both error displays in showError, so it
     * already exists before any request completes.
     */
    private View.OnClickListener retryListener = new DynamicRetryListener(this);

    /**
     * Example: a failure of loadDynamics(0) replaces the whole content with the error view. A
     * failure for a later id such as 57 keeps the loaded rows and shows a NetWorkError footer.
     * Both displays offer retryListener.
     */
    final void showError(long nextPageId) {
        if (nextPageId == 0) {
            loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "动态"), retryListener);

        } else {
            LoadingFooterUtil.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.FooterState.NetWorkError, retryListener);
        }
    }

    private class DynamicAdapter extends RecyclerView.Adapter<MemberViewHolder> {

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xmhz_group_rv_right_item, parent, false));
            } else {
                return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xmhz_group_rv_left_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            holder.bind(getEntity(position));
        }

        // Type 1 uses the right-aligned layout
        @Override
        public int getItemViewType(int position) {
            // Example: with currentUserId 42, an entry whose member id is 42 gets type 1 and any
            // other entry gets 0. onCreateViewHolder turns that type into the right or left
            // layout.
            if (getEntity(position).getMemberid() == currentUserId) {
                return 1;
            } else {
                return 0;
            }
        }

        private XmhzDynamicEntity getEntity(int position) {
            return dynamicList.get(position);
        }

        @Override
        public int getItemCount() {
            return dynamicList == null ? 0 : dynamicList.size();
        }
    }

    /**
     * Holds one inflated row. Both the left and right layouts need the four ids looked up in the
     * constructor.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final ImageView logoView;
        final TextView plateView;
        final TextView groupMsgView;
        final TextView timeView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            logoView = (ImageView) itemView.findViewById(R.id.car_logo);
            plateView = (TextView) itemView.findViewById(R.id.car_license_plate);
            groupMsgView = (TextView) itemView.findViewById(R.id.xmhz_group_msg);
            timeView = (TextView) itemView.findViewById(R.id.xmhz_msg_time);
        }

        public void bind(XmhzDynamicEntity entity) {

            // An empty logo URL loads the default car drawable directly. Otherwise the URL loads
            // with the large placeholder while waiting and the default car drawable on error, and
            // both paths use BrandLogoTransform.
            if (!StringUtils.isEmpty(entity.getCarlogourl())) {
                Picasso.with(itemView.getContext()).load(entity.getCarlogourl())
                        .transform(new BrandLogoTransform()).placeholder(R.drawable.car_logo_big)
                        .error(R.drawable.ic_default_car)
                        .into(logoView);

            } else {
                Picasso.with(itemView.getContext()).load(R.drawable.ic_default_car)
                        .transform(new BrandLogoTransform())
                        .into(logoView);
            }

            groupMsgView.setText(entity.getContent());
            plateView.setText(entity.getLicensenumber());
            timeView.setText(entity.getTime());

            // A new listener is set on every bind, replacing the one left from the row's previous
            // bind.
            logoView.setOnClickListener(new CarLogoClickListener(this));

        }

    }

}
