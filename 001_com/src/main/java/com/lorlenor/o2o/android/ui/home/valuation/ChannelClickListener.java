/*
 * Toggles a used-car platform's selected flag when its row is tapped. The entity holds the
 * selection state and the checkbox only mirrors it.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.view.View;
import android.widget.CheckBox;

import com.lorlenor.o2o.android.entity.ThirdPartChannelEntity;

/**
 * 点一行平台：选中或取消该平台，勾选框随之变化
 */
class ChannelClickListener implements View.OnClickListener {

    private final ThirdPartChannelEntity channel;
    private final CheckBox checkBox;

    ChannelClickListener(ValuationTradeActivity activity, ThirdPartChannelEntity channel, CheckBox checkBox) {
        this.channel = channel;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        channel.setSelected(!channel.isSelected());
        // The checkbox is set from the entity rather than toggled on its own, so the box and the
        // flag cannot drift apart.
        checkBox.setChecked(channel.isSelected());
    }
}
