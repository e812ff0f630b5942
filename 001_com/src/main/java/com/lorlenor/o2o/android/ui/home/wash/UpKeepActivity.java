/*
 * Shows a screen with a top bar and hosts a BusinessWashFragment in the up_keep_layout container.
 * onCreate sets the layout first, then calls initTopBar and addWashFragment, and both look up
 * views from that layout. The top bar gets a title, a back control that closes the screen, and two
 * tinted icon images.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;

public class UpKeepActivity extends BaseActivity  {

    /**
     * Holds the fragment that addWashFragment either finds already attached or creates.
     */
    private BusinessWashFragment washFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTopBar and addWashFragment, because their findViewById lookups need
        // this layout.
        setContentView(R.layout.activity_up_keep);


        initTopBar();
        addWashFragment();
    }
    private void initTopBar() {
        TextView topTextView = (TextView) findViewById(R.id.top_title);
        topTextView.setText("小保养");

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back ends this activity outright instead of popping anything from the fragment
                // back stack.
                UpKeepActivity.this.finish();
            }
        });
        // Both right-hand icons use the same primary colour and 20dp size, so they match.
        Drawable mapDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_wash_map)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(20);
        Drawable searchDrawable = new IconDrawable(this, IconFontCatalog.IconFont.xmd_wash_search)
                .color(ContextCompat.getColor(this, R.color.colorPrimary))
                .sizeDp(20);
        ImageView mapImageView = (ImageView) findViewById(R.id.top_right_map_iv);
        ImageView searchImageView = (ImageView) findViewById(R.id.top_right_search_iv);
        searchImageView.setImageDrawable(searchDrawable);
        mapImageView.setImageDrawable(mapDrawable);
        findViewById(R.id.top_right_search_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.top_right_map_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    private void addWashFragment() {
        // After a recreation such as a rotation, the fragment manager restores the fragment into
        // this container, so returning early here stops a second copy being added.
        washFragment = (BusinessWashFragment) getSupportFragmentManager().findFragmentById(R.id.up_keep_layout);
        if (washFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        washFragment= BusinessWashFragment.newInstance(3);
        fragmentTransaction.add(R.id.up_keep_layout,washFragment);
        // commit only schedules the transaction, so the fragment attaches after onCreate returns,
        // not right away.
        fragmentTransaction.commit();
    }
}
