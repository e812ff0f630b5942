/*
 * Shows a list of coupon names, passed in under the "extra_list" key, in a vertical RecyclerView
 * below a titled top bar. onCreate reads the list first, from saved state or else from the intent
 * extras, and stops setup if that read finished the activity. onSaveInstanceState writes the list
 * back under the same key so that a recreated activity finds it again. The adapter gives the last
 * row its own layout and every other row a shared one.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class XmhzCouponActiveActivity extends BaseActivity {
    public static final String TAG = XmhzCouponActiveActivity.class.getSimpleName();

    /**
     * Set by loadExtras and handed to the adapter. It is non-null whenever onCreate gets past the
     * isFinishing check.
     */
    private ArrayList<String> couponNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadExtras(savedInstanceState);

        // loadExtras calls finish() when no list is found. Returning here skips inflating the
        // layout and binding a null list.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_xmhz_coupon_active);

        setupTopBar();
        setupRecyclerView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that loadExtras reads, so the list survives recreation without relying
        // on the intent.
        outState.putStringArrayList("extra_list", couponNames);
    }

    private void loadExtras(Bundle savedInstanceState) {
        // Saved state wins over the launch intent. The intent extras are read only on a fresh
        // start.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            couponNames = savedInstanceState.getStringArrayList("extra_list");
            if (couponNames != null) {
                return;
            }
        }
        // Reached when both bundles are absent or when neither holds a list under the key.
        ToastUtils.showToast(R.string.get_extra_fail);
        finish();
    }

    private void setupTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("优惠活动");

        // INVISIBLE rather than GONE keeps that view's space in the top bar layout.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new CouponBackListener(this));
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        CouponAdapter adapter = new CouponAdapter(this);
        // Replaces the adapter's initial empty list with this activity's list. The adapter holds
        // the same reference rather than a copy.
        adapter.setItems(couponNames);
        recyclerView.setAdapter(adapter);
    }

    private static class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView couponText;

        public CouponViewHolder(View itemView) {
            super(itemView);
            couponText = (TextView) itemView.findViewById(R.id.xmhz_coupon);
        }

        private void bindText(String name) {
            couponText.setText(name);
        }
    }

    private static class CouponAdapter extends RecyclerView.Adapter {
        private Activity activity;
        private ArrayList<String> items;

        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        public CouponAdapter(Activity activity) {
            this.activity = activity;
            // Starts empty so the adapter has a list before setItems is called.
            this.items = new ArrayList<String>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // View types come from getItemViewType. Type 0, the last row, inflates item2, and type
            // 1, every other row, inflates item1.
            switch (viewType) {
                case 0:
                    holder = new CouponViewHolder(activity.getLayoutInflater()
                            .inflate(R.layout.xmhz_coupon_active_item2, parent, false));
                    break;
                case 1:
                    holder = new CouponViewHolder(activity.getLayoutInflater()
                            .inflate(R.layout.xmhz_coupon_active_item1, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String name = items.get(position);
            ((CouponViewHolder) holder).bindText(name);
        }

        @Override
        public int getItemViewType(int position) {
            // With three items, position 2 gets type 0 and positions 0 and 1 get type 1. A single
            // item is always type 0.
            if (items.size() - 1 == position) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
