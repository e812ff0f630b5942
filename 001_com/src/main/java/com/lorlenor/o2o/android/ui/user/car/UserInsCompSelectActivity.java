/*
 * Fetches the insurance company names, shows them as a two-column grid of text cells and returns
 * the tapped name to the caller. loadCompanies fills companies from the response's "data" array
 * and refreshes InsCompAdapter. Each bound cell gets a click listener that puts its name in the
 * result and finishes. On failure the loading view shows an error whose retry button repeats the
 * request.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.JsonResponseHandler;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.GridSpaceDecoration;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.Util;
import com.lorlenor.o2o.android.xmdd.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

// 保险公司列表
public class UserInsCompSelectActivity extends BaseActivity {

    public static final String TAG = UserInsCompSelectActivity.class.getSimpleName();
    /**
     * Null until a load succeeds, so the grid is empty; each success replaces it with a new list.
     */
    ArrayList<String> companies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.insurance_comp_select_plate);

        initTitleBar();
        initViews();

        // Comes after initViews, because the response handler uses loadingLayout and adapter,
        // which initViews creates.
        loadCompanies();
    }

    LoadingEmptyLayout loadingLayout;

    private void initTitleBar() {
        findViewById(R.id.top_ll).setVisibility(View.GONE);
        findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("保险公司");
    }

    /**
     * Handed to the error view; a tap shows loading again and repeats loadCompanies.
     */
    OnClickListener retryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingLayout.showLoading();
            loadCompanies();
        }
    };

    RecyclerView.Adapter adapter;

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        adapter = new InsCompAdapter();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ins_comp_select_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(createGridLayoutManager());

        GridSpaceDecoration decoration = new GridSpaceDecoration(2, DensityUtils.dp2px(8.0F), true);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);
    }

    private GridLayoutManager createGridLayoutManager() {
        // Two columns, laid out vertically, so companies fill the grid row by row.
        return new GridLayoutManager(this, 2);
    }

    public class InsCompAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each cell is a bare TextView built in code with no layout file, so the holder uses
            // itemView itself as nameText.
            TextView textView = new TextView(UserInsCompSelectActivity.this);
            textView.setTextColor(Color.parseColor("#545454"));
            textView.setLayoutParams(getItemParams());
            textView.setBackgroundResource(R.drawable.btn_gray_box_white_shape_bg);
            textView.setGravity(Gravity.CENTER);

            return new InsCompViewHolder(textView);
        }

        RecyclerView.LayoutParams itemParams;

        /**
         * Template created on first use; each item gets its own copy: full width, 45dp high.
         */
        private RecyclerView.LayoutParams getItemParams() {
            if (itemParams == null) {
                itemParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(45.0F));
            }
            return new RecyclerView.LayoutParams(itemParams);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            InsCompViewHolder plateViewHolder = (InsCompViewHolder) holder;
            plateViewHolder.nameText.setText(companies.get(position));
            // A new listener per bind captures this position, so a tap returns the name stored at
            // that index of companies.
            plateViewHolder.nameText.setOnClickListener(createItemClickListener(position));
        }

        @Override
        public int getItemCount() {
            return companies == null ? 0 : companies.size();
        }

        public class InsCompViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText;

            public InsCompViewHolder(View itemView) {
                super(itemView);

                this.nameText = (TextView) itemView;
            }
        }
    }

    View.OnClickListener createItemClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing right after setResult sends the name back with RESULT_OK; leaving by the
                // back arrow sends no result.
                Intent intent = new Intent();
                // The caller receives the company name string itself, not an id or position, under
                // this screen's TAG, where its callers read it.
                intent.putExtra(TAG, companies.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }


    // 请求保险公司列表
    final void loadCompanies() {
        ShopApi.getInsuranceCompanies(this, new JsonResponseHandler() {
            @Override
            public void processResponse(int statusCode, JSONObject json) {
                loadingLayout.hide();

                // data is read before the failure check. A failed response or a missing array
                // shows the error view with retry, and the old list is kept.
                JSONArray data = json.optJSONArray("data");
                if (Util.isResponseFailed(UserInsCompSelectActivity.this, statusCode, json)
                        || data == null) {
                    loadingLayout.showError(
                            getString(R.string.network_server_failed_unavailable, "保险公司"),
                            retryListener);
                    return;
                }

                // A fresh list per response, so a retry never appends to earlier names.
                companies = new ArrayList<String>();

                int size = data.length();
                for (int i = 0; i < size; i++) {
                    // Each entry's "name" is used as it is; optString gives an empty string when
                    // the key is absent, so such a cell shows no text.
                    String name = data.optJSONObject(i).optString("name");
                    companies.add(name);
                }

                // A full refresh, since the whole list was replaced.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
