/*
 * Builds the tab group screen's popup menu from the group config on each tap, storing the adapter
 * and popup on the activity. Tapping an item closes the popup, then navigates or asks to confirm.
 * Confirming runs quitGroup for exit or updateGroup for delete.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.lorlenor.o2o.android.httprsp.CooperationGroupConfigGetRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.Page;
import com.lorlenor.o2o.android.ui.widget.MenuItem;

import java.util.ArrayList;

/**
 * The group's menu, as its settings allow: invite, exit, delete, help.
 */
class MoreClickListener implements View.OnClickListener {
    private final XmhzTabGroupActivity activity;

    MoreClickListener(XmhzTabGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<MenuItem> items = new ArrayList<>();
        CooperationGroupConfigGetRsp config = activity.configResponse;
        // A null config leaves only the help item, since every flag check needs the config.
        if (config != null && config.isShowInvite()) {
            items.add(new MenuItem(1, "邀请好友", 1));
        }
        if (config != null && config.isShowExit()) {
            items.add(new MenuItem(2, "退出该团", 2));
        }
        if (config != null && config.isShowDelete()) {
            items.add(new MenuItem(4, "删除该团", 4));
        }
        items.add(new MenuItem(6, "使用帮助", 6));
        // Kept so the item handler can map the tapped position to its item. For example, invite
        // off with exit and delete on gives exit, delete, help; position 0 is then type 2, which
        // asks "确定退出该团？" and calls quitGroup.
        activity.menuAdapter = new XmhzTabGroupActivity.MenuAdapter(items);
        activity.popupWindow = GroupMenu.popup(activity, activity.menuAdapter, activity.moreButton, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first, so the menu is gone before a dialog or a new
                // screen appears.
                activity.popupWindow.dismiss();
                switch (activity.menuAdapter.getMenuItem(position).type) {
                    case 1:
                        Navigator.startInvite(activity, activity.cooperationId);
                        break;
                    case 2:
                        confirm("确定退出该团？", false);
                        break;
                    case 4:
                        confirm("确定删除该团？", true);
                        break;
                    // Type 6, help, and any type not listed open the content page.
                    default:
                        Navigator.openPage(activity, Page.ValuationPage.CONTENT_PAGE);
                }
            }
        });
        activity.popupWindow.show();
    }

    private void confirm(String message, final boolean delete) {
        GroupMenu.confirm(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (delete) {
                    activity.updateGroup();
                } else {
                    activity.quitGroup();
                }
            }
        });
    }
}
