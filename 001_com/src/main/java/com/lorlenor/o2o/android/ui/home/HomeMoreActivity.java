/*
 * Shows a titled four-column grid of home modules handed over in a Bundle. onCreate reads the
 * modules and title from saved state or the launching intent, then sets up the title bar and the
 * grid. Before display, modules flagged as new lose that flag when their URL appears in a
 * comma-separated list stored in AppConfig. The list is written back in onSaveInstanceState so a
 * recreated activity keeps the adjusted flags. Cells reuse HomeFragment's module holder.
 */
package com.lorlenor.o2o.android.ui.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.HomeModuleEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.home.rescue.TopBackClickListener;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class HomeMoreActivity extends BaseActivity {
    private ArrayList<HomeModuleEntity> modules;
    private String title;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readExtras finishes the activity when no Bundle exists; returning here avoids inflating
        // a screen that is closing.
        readExtras(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_home_more);
        initTitleBar();
        initRecyclerView();
    }

    private void readExtras(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity restores the list it saved
        // instead of re-reading the original extras.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null)
            bundle = getIntent().getExtras();
        if (bundle != null) {
            modules = bundle.getParcelableArrayList("extra_all_members");
            // Falls back to the "更多" title when the key is missing.
            title = bundle.getString("extra_title", "更多");
            markNewModules();
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void markNewModules() {
        String newFlag = AppConfig.getInstance().getString("home_fragment_new_flag", "");
        // E.g. a stored "u1,u2" splits into two entries; a module flagged new whose URL is "u2"
        // gets its flag cleared.
        String[] split = newFlag.split(",");
        if (modules == null || split.length <= 0)
            return;
        for (HomeModuleEntity entity : modules) {
            if (entity.isNewFlag()) {
                for (String s : split) {
                    if (s.equals(entity.getUrl())) {
                        entity.setIsnewflag(0);
                    }
                }
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys readExtras reads, so both sources are handled alike.
        outState.putParcelableArrayList("extra_all_members", modules);
        outState.putString("extra_title", title);
    }

    private void initTitleBar() {
        TextView textView = (TextView) findViewById(R.id.top_title);
        textView.setText(title);
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four columns, with each cell's height set below to a quarter of the screen width so
        // cells come out roughly square.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ModuleAdapter());
    }

    private class ModuleAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place holders are made for this
            // adapter.
            bindHolder((HomeFragment.HomeModuleHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HomeFragment.HomeModuleHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_view_item, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.getScreenWidth() / 4));
            return new HomeFragment.HomeModuleHolder(HomeMoreActivity.this, view);
        }

        public void bindHolder(HomeFragment.HomeModuleHolder viewHolder, int position) {
            viewHolder.bind(modules.get(position));
        }

        @Override
        public int getItemCount() {
            // A missing module list shows an empty grid rather than failing.
            return modules == null ? 0 : modules.size();
        }
    }
}
