/*
 * Builds the home screen's top-right menu on the first tap and toggles it on later taps. The open
 * animation runs when the menu shows, and the close animation runs whenever it is dismissed. The
 * popup and its adapter are stored on the activity, so they survive between taps. Choosing invite
 * looks for the first group with status 1 in the activity's group list.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.Page;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.MenuItem;
import java.util.ArrayList;

/**
 * The top-right button: turns its cross and opens or closes the menu (invite to the first group that
 * takes members, help).
 */
class TopRightClickListener implements View.OnClickListener {
    private final XmhzHomeActivity activity;
    private final Animation open;
    private final Animation close;

    TopRightClickListener(XmhzHomeActivity activity, Animation open, Animation close) {
        this.activity = activity;
        this.open = open;
        this.close = close;
    }

    @Override
    public void onClick(View v) {
        // The popup is built only once and then reused, so the menu items are fixed after the
        // first tap.
        if (activity.popupWindow == null) {
            ArrayList<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(0, "邀请好友", 0));
            items.add(new MenuItem(2, "使用帮助", 2));
            activity.menuAdapter = new XmhzHomeActivity.MenuAdapter(items);
            activity.popupWindow = GroupMenu.popup(activity, activity.menuAdapter, activity.rightIcon, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    activity.popupWindow.dismiss();
                    // The item's type, not its position, decides the action: type 0 invites and
                    // any other type opens the help page.
                    if (activity.menuAdapter.getItemAt(position).type == 0) {
                        inviteToFirstGroup();
                    } else {
                        Navigator.openPage(activity, Page.ValuationPage.CONTENT_PAGE);
                    }
                }
            });
            activity.popupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The close animation is tied to dismissal rather than to the tap, so the icon
                    // turns back however the popup closes.
                    activity.rightIcon.startAnimation(close);
                }
            });
        }
        // A tap while the menu is shown only dismisses it; the dismiss listener then plays the
        // close animation.
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        } else {
            activity.rightIcon.startAnimation(open);
            activity.popupWindow.show();
        }
    }

    private void inviteToFirstGroup() {
        if (activity.myGroupRsp != null && activity.myGroupRsp.getGrouplist() != null) {
            for (CooperationGroupListEntity group : activity.myGroupRsp.getGrouplist()) {
                // The first group with status 1 in list order is chosen. If the response is null,
                // the list is null or no group matches, a toast says there is no group to invite
                // to.
                if (group.getStatus() == 1) {
                    Navigator.startInvite(activity, group.getGroupid());
                    return;
                }
            }
        }
        ToastUtils.show("您还没有可邀请好友的互助团");
    }
}
