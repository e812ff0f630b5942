/*
 * List item listener that opens the dialer with the tapped phone number filled in; ACTION_DIAL
 * does not place the call.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 点一个电话号码：拨号
 */
class PhoneItemClickListener implements AdapterView.OnItemClickListener {

    private final NearbyServeAMapActivity.NearbyShopPagerAdapter adapter;
    private final ArrayList<String> phones;

    PhoneItemClickListener(NearbyServeAMapActivity.NearbyShopPagerAdapter adapter, ArrayList<String> phones) {
        this.adapter = adapter;
        this.phones = phones;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes phones directly, so the list must show these numbers in this same
        // order; the adapter's context starts the dial activity.
        adapter.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(position))));
    }
}
