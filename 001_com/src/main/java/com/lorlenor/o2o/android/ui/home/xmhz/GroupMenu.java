/*
 * Static helpers for the menus, never instantiated. popup returns its ListPopupWindow without
 * showing it, so the caller must call show(); confirm builds and shows the dialog in one call.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The mutual-aid pages' menus: a popup list under the anchor, half the screen wide, and the
 * confirmation asked before a menu action.
 */
final class GroupMenu {
    private GroupMenu() {
    }

    static ListPopupWindow popup(Activity activity, ListAdapter adapter, View anchor, AdapterView.OnItemClickListener listener) {
        ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        // Half the display width in pixels: a 1080-pixel-wide screen gives a 540-pixel popup.
        popup.setWidth(activity.getResources().getDisplayMetrics().widthPixels / 2);
        popup.setModal(true);
        popup.setOnItemClickListener(listener);
        return popup;
    }

    static void confirm(Activity activity, String message, DialogInterface.OnClickListener ok) {
        // Only the positive button gets a listener; the negative one has none and just closes the
        // dialog.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", null).show();
    }
}
