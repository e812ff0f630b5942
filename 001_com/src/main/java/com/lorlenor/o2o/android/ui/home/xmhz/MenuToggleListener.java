/*
 * Builds the group page's popup menu afresh on each tap from the loaded group detail. It stores
 * the adapter and popup on the activity and plays the open animation on the right icon. Tapping an
 * item closes the popup, then either navigates or asks for confirmation, and confirming calls
 * exit, disband or confirmExit on the activity. The dismiss listener plays the close animation
 * however the popup closes.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lorlenor.o2o.android.httprsp.CooperationMyGroupDetailGetRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.Page;
import com.lorlenor.o2o.android.ui.widget.MenuItem;

import java.util.ArrayList;

/**
 * The group page's top right: turns the plus into a cross and opens the group's menu as the group
 * allows (invite, claims; the owner dismisses the group, a member exits or removes it); closing the
 * menu turns the cross back.
 */
class MenuToggleListener implements View.OnClickListener {
    private final XmhzGroupActivity activity;
    /**
     * Played on the right icon when the popup opens, while menuClose plays when it is dismissed.
     */
    private final Animation menuOpen;
    private final Animation menuClose;

    MenuToggleListener(XmhzGroupActivity activity, Animation menuOpen, Animation menuClose) {
        this.activity = activity;
        this.menuOpen = menuOpen;
        this.menuClose = menuClose;
    }

    @Override
    public void onClick(View v) {
        ArrayList<MenuItem> items = new ArrayList<>();
        CooperationMyGroupDetailGetRsp detail = activity.groupDetail;
        // With no detail loaded, only the help item is added.
        if (detail != null && detail.isInviteBtn()) {
            items.add(new MenuItem(1, "邀请好友", 1));
        }
        if (detail != null && detail.isClaimBtn()) {
            items.add(new MenuItem(7, "理赔记录", 7));
        }
        // Owners get type 4 as dismissal, while others get exit (2) and delete (4), so type 4
        // covers two actions split by the owner flag.
        if (detail != null && detail.getIfgroupowner()) {
            items.add(new MenuItem(4, "解散该团", 4));
        } else if (detail != null) {
            items.add(new MenuItem(2, "退出该团", 2));
            items.add(new MenuItem(4, "删除该团", 4));
        }
        items.add(new MenuItem(6, "使用帮助", 6));
        // Stored so the item handler can map a position back to its item. For example, invite on,
        // claim off and not owner give invite, exit, delete, help; position 2 is then type 4,
        // which asks "确定删除该团？" and calls confirmExit.
        activity.menuAdapter = new XmhzGroupActivity.MenuAdapter(items);
        activity.popupWindow = GroupMenu.popup(activity, activity.menuAdapter, activity.topLayout, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing here also fires the dismiss listener, so the close animation starts
                // before the chosen action.
                activity.popupWindow.dismiss();
                switch (activity.menuAdapter.getMenuItem(position).type) {
                    case 1:
                        Navigator.startInvite(activity, activity.cooperationId);
                        break;
                    case 7:
                        Navigator.startClaim(activity);
                        break;
                    case 2:
                        confirm("确定退出该团？", 2);
                        break;
                    case 4:
                        confirm(activity.groupDetail.getIfgroupowner() ? "确定解散该团？" : "确定删除该团？", 4);
                        break;
                    // Type 6, help, lands here.
                    default:
                        Navigator.openPage(activity, Page.ValuationPage.CONTENT_PAGE);
                }
            }
        });
        activity.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.rightIcon.startAnimation(menuClose);
            }
        });
        activity.rightIcon.startAnimation(menuOpen);
        activity.popupWindow.show();
    }

    private void confirm(String message, final int type) {
        GroupMenu.confirm(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 2) {
                    activity.exitGroup();
                } else if (activity.groupDetail.getIfgroupowner()) {
                    activity.disbandGroup();
                } else {
                    activity.confirmExit();
                }
            }
        });
    }
}
