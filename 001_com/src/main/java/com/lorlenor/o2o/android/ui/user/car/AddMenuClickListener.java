/*
 * Shows the car screen's title-bar menu. The popup and its adapter are built on the first click
 * and stored on the activity, and later clicks reuse them. Every click plays the open animation on
 * the menu icon, and dismissing the popup plays the close animation. Item taps go to the
 * activity's menuClickListener.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.lorlenor.o2o.android.ui.widget.MenuItem;

import java.util.ArrayList;

/**
 * Opens the title-bar menu (add a car, edit this car) under the menu icon, which turns while the
 * menu is open and turns back when it closes.
 */
class AddMenuClickListener implements View.OnClickListener {

    private final UserCarActivity activity;
    private final Animation open;
    private final Animation close;

    AddMenuClickListener(UserCarActivity activity, Animation open, Animation close) {
        this.activity = activity;
        this.open = open;
        this.close = close;
    }

    @Override
    public void onClick(View v) {
        // Because the popup is built lazily, activity.popupMenu stays null until the first click,
        // and other code that touches it must allow for that.
        if (activity.popupMenu == null) {
            ArrayList<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(0, "添加爱车", 0));
            items.add(new MenuItem(1, "编辑爱车", 1));
            activity.menuAdapter = new UserCarActivity.CarMenuAdapter(items);
            activity.popupMenu = new ListPopupWindow(activity);
            activity.popupMenu.setAdapter(activity.menuAdapter);
            activity.popupMenu.setAnchorView(activity.menuLayout);
            // The width is a third of the screen width, for example 360 px on a screen 1080 px
            // wide.
            activity.popupMenu.setWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
            activity.popupMenu.setModal(true);
            // This cast requires menuClickListener to also implement
            // AdapterView.OnItemClickListener.
            activity.popupMenu.setOnItemClickListener((AdapterView.OnItemClickListener) activity.menuClickListener);
            activity.popupMenu.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    activity.menuIcon.startAnimation(close);
                }
            });
        }
        activity.menuIcon.startAnimation(open);
        activity.popupMenu.show();
    }
}
