/*
 * Shows the members it was given in a six-column grid, each cell with a brand logo and a licence
 * plate, under a title taken from the same extras. The list and title are read from the saved
 * state, or on a fresh launch from the intent extras, and written back under the same keys in
 * onSaveInstanceState. itemClicked maps a tapped grid cell back to its member through the
 * RecyclerView. It then requests that member's details by id while a loading dialog is shown. The
 * activity and MemberAdapter share one list, so adapter positions index directly into members.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CooperationMembersEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.BrandLogoTransform;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class XmhzAllMembersActivity extends BaseActivity {
    private ArrayList<CooperationMembersEntity> members;
    private String title;
    private RecyclerView memberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments(savedInstanceState);
        // loadArguments finishes the activity when no bundle is available; the layout and list are
        // then never built.
        if (!isFinishing()) {
            setContentView(R.layout.activity_xmhz_all_members);
            initTitleBar();
            initList();
        }
    }

    // load arguments
    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            // A bundle without these keys yields null here; the adapter then reports zero items
            // instead of failing.
            members = savedInstanceState.getParcelableArrayList("extra_all_members");
            title = savedInstanceState.getString("extra_title");
        } else {
            ToastUtils.showBlack(R.string.get_extra_fail);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("extra_all_members", members);
        outState.putString("extra_title", title);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.top_title)).setText(title);
        // INVISIBLE hides the top-right container but keeps its space in the title bar.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new TopBackListener(this));
    }

    private void initList() {
        memberList = (RecyclerView) findViewById(R.id.recyclerView);
        // Six members per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // remeasuring itself.
        memberList.setHasFixedSize(true);
        memberList.setLayoutManager(layoutManager);

        // The adapter gets the same list reference as members, which itemClicked relies on to turn
        // an adapter position into a member.
        MemberAdapter memberAdapter = new MemberAdapter(this, members);
        memberList.setAdapter(memberAdapter);
    }

    /**
     * view must be a direct child of memberList, because getChildViewHolder resolves only the
     * RecyclerView's own children; the cast holds because MemberAdapter creates only
     * MemberViewHolder.
     */
    public void itemClicked(View view) {
        XmhzAllMembersActivity.MemberAdapter.MemberViewHolder holder = (XmhzAllMembersActivity.MemberAdapter.MemberViewHolder) memberList
                .getChildViewHolder(view);
        int position = holder.getAdapterPosition();
        // NO_POSITION comes back while the item is being removed or the adapter awaits a layout
        // pass; the click is then ignored instead of indexing the list with -1.
        if (position != RecyclerView.NO_POSITION) {
            CooperationMembersEntity member = members.get(position);
            fetchMember(member.getMemberid());
        }
    }

    private void fetchMember(long id) {
        // The dialog is shown before the request; the result goes to FetchMemberCallback.
        showLoadingDialog();
        ShopApi.getMemberDetail(this, id,
                new FetchMemberCallback(this));
    }

    /**
     * Static nested class, so it holds no hidden reference to the activity; the Context it
     * receives is used for Picasso.
     */
    public static class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
        private Context context;
        private List<CooperationMembersEntity> members;

        public MemberAdapter(Context context, List<CooperationMembersEntity> members) {
            this.context = context;
            this.members = members;
        }

        @Override
        public XmhzAllMembersActivity.MemberAdapter.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new XmhzAllMembersActivity.MemberAdapter.MemberViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.xmhz_group_more_rv_item, parent, false));
        }

        private CooperationMembersEntity getItem(int position) {
            return members.get(position);
        }

        @Override
        public void onBindViewHolder(XmhzAllMembersActivity.MemberAdapter.MemberViewHolder holder, int position) {
            CooperationMembersEntity entity = getItem(position);
            // The logo goes through BrandLogoTransform; car_logo_big shows while loading and
            // ic_default_car if the load fails.
            Picasso.with(context).load(entity.getBrandurl())
                    .transform(new BrandLogoTransform()).placeholder(R.drawable.car_logo_big)
                    .error(R.drawable.ic_default_car)
                    .into(holder.logoView);
            holder.plateText.setText(entity.getLicensenumber());
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return members == null ? 0 : members.size();
        }

        public static class MemberViewHolder extends RecyclerView.ViewHolder {
            public final View root;
            public final ImageView logoView;
            public final TextView plateText;

            public MemberViewHolder(View view) {
                super(view);
                // root keeps the whole inflated item view alongside the two child views.
                root = view;
                logoView = (ImageView) view.findViewById(R.id.car_logo);
                plateText = (TextView) view.findViewById(R.id.car_license_plate);
            }
        }
    }
}
