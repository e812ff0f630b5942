/*
 * Shows the car-beauty screen: a title bar with back, search and map buttons, and a
 * BusinessWashFragment in the beauty_layout container. Clicks go to listener classes that get this
 * activity, and on recreation the fragment the manager restored is reused instead of being added
 * again.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;

public class BeautyActivity extends BaseActivity {

    private BusinessWashFragment washFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initView and addWashFragment, because both look up views from this
        // layout, including the beauty_layout container.
        setContentView(R.layout.activity_beauty);

        initView();
        addWashFragment();
    }

    private void initView() {
        TextView topTitleTv = (TextView) findViewById(R.id.top_title);
        topTitleTv.setText("美容");
        View backView = findViewById(R.id.top_back);
        backView.setOnClickListener(new BeautyBackClickListener(this));

        // Both icons are tinted with colorPrimary and sized to 20dp before being set on their
        // image views.
        IconDrawable mapIconDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_wash_map)
                .color(ContextCompat.getColor(this, R.color.colorPrimary));
        mapIconDrawable.sizeDp(20);
        IconDrawable searchIconDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_wash_search)
                .color(ContextCompat.getColor(this, R.color.colorPrimary));
        searchIconDrawable.sizeDp(20);

        ImageView searchImageView = (ImageView) findViewById(R.id.top_right_search_iv);
        searchImageView.setImageDrawable(searchIconDrawable);
        ImageView mapImageView = (ImageView) findViewById(R.id.top_right_map_iv);
        mapImageView.setImageDrawable(mapIconDrawable);

        findViewById(R.id.top_right_search_iv).setOnClickListener(new BeautySearchClickListener(this));
        findViewById(R.id.top_right_map_iv).setOnClickListener(new BeautyMapClickListener(this));
    }

    private void addWashFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // After recreation, such as a rotation, the manager has already restored the old fragment
        // here, so adding a new one would stack a second copy.
        if (manager.findFragmentById(R.id.beauty_layout) instanceof BusinessWashFragment) {
            washFragment = (BusinessWashFragment) manager.findFragmentById(R.id.beauty_layout);
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        washFragment = BusinessWashFragment.newInstance(4);
        transaction.add(R.id.beauty_layout, washFragment);
        // The commit is asynchronous, so washFragment is not yet attached when onCreate returns.
        transaction.commit();
    }
}
