package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.httprsp.CooperationGroupAddRsp;
import com.lorlenor.o2o.android.httprsp.CooperationMyGroupGetRsp;
import com.lorlenor.o2o.android.ui.home.xmhz.GroupEntityParcelable;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzSelectCategoryActivity;
import com.lorlenor.o2o.android.xmdd.R;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.ListPopupWindow;

import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzHomeActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzTabGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Mutual-aid groups after joining: a logged-in user who created a group on the stand-in and joined it
 * with a car (through the app's own create and join calls, as the group screens make them).
 */
public class XmhzGroupTest extends AppTestBase {

    /** Logs in, adds a car, creates a group named after the phone and joins it with the car; returns the entry. */
    static CooperationGroupListEntity member(String phone) {
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        AppRun.addCar(home, "A1" + phone.substring(7));
        Activity a = home;
        long carid = XMDDContext.getInstance().getmUserInfo().getmMyCar().get(0).getCarid();
        AtomicReference<CooperationGroupAddRsp> created = new AtomicReference<>();
        ShopApi.createGroup(a, "互助团" + phone.substring(7), new ApiCallback<CooperationGroupAddRsp>() {
            @Override
            public void onDone(ApiResult result, CooperationGroupAddRsp data) {
                created.set(data);
            }
        });
        assertTrue(AppRun.until(() -> created.get() != null));
        AtomicReference<BaseSignRsp> joined = new AtomicReference<>();
        ShopApi.joinCarGroup(a, created.get().getGroupid(), carid, new ApiCallback<BaseSignRsp>() {
            @Override
            public void onDone(ApiResult result, BaseSignRsp data) {
                joined.set(data);
            }
        });
        assertTrue(AppRun.until(() -> joined.get() != null));
        return groups(a).get(0);
    }

    /** The user's group entries on the stand-in. */
    static java.util.List<CooperationGroupListEntity> groups(Activity a) {
        AtomicReference<CooperationMyGroupGetRsp> groups = new AtomicReference<>();
        ShopApi.getMyCooperationGroups(a, new ApiCallback<CooperationMyGroupGetRsp>() {
            @Override
            public void onDone(ApiResult result, CooperationMyGroupGetRsp data) {
                groups.set(data);
            }
        });
        assertTrue(AppRun.until(() -> groups.get() != null));
        return groups.get().getGrouplist();
    }

    /** The group page as the user opens it: the entry's row on the mutual-aid home. */
    static Activity page(CooperationGroupListEntity entry) {
        return tap(Robolectric.buildActivity(XmhzHomeActivity.class).setup().get(), entry);
    }

    /** The entry's row tapped on the mutual-aid home; the group page it opens, once loaded. */
    static Activity tap(Activity home, CooperationGroupListEntity entry) {
        android.view.View row = XmhzTest.row(home, R.id.recycler, entry.getGroupname());
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home asked for before
        }
        row.performClick();
        Activity group = AppRun.follow();
        AppRun.settle(1500);
        return group;
    }

    /** The entry as a screen that no row opens (the cost items, the tab page) is handed it. */
    static GroupEntityParcelable parcel(CooperationGroupListEntity entry) {
        GroupEntityParcelable group = new GroupEntityParcelable();
        group.setId(entry.getGroupid());
        group.setName(entry.getGroupname());
        group.setTime(entry.getMemberid());
        return group;
    }

    private static XmhzSelectCategoryActivity costItems(GroupEntityParcelable group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmhzSelectCategoryActivity.class);
        intent.putExtra(GroupEntityParcelable.TAG, group);
        XmhzSelectCategoryActivity screen = Robolectric.buildActivity(XmhzSelectCategoryActivity.class, intent).setup().get();
        AppRun.settle(1500);
        return screen;
    }

    /** the cost items come from the member's car; the choice without the tax is saved and its total shown. */
    @Test
    public void costItemsChosen() {
        GroupEntityParcelable group = parcel(member("13700000471"));
        XmhzSelectCategoryActivity screen = costItems(group);
        String all = String.join("|", texts(screen));
        assertTrue(all, all.contains("会员费用"));
        assertTrue(all, all.contains("免费洗车 2 次"));
        assertTrue(all, all.contains("代购交强险/车船税另加 950 元"));
        screen.findViewById(R.id.security_submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(screen::isFinishing));
        String again = String.join("|", texts(costItems(group)));
        assertTrue(again, again.contains("已提交，合计 400.0 元"));
    }

    /** error path: another user's entry gives no cost items, the stand-in's reason shows with a retry. */
    @Test
    public void costItemsOfAnotherMemberRefused() {
        GroupEntityParcelable group = parcel(member("13700000472"));
        group.setTime(group.getTime() + 1000);
        String shown = String.join("|", texts(costItems(group)));
        assertTrue(shown, shown.contains("您不在该团中") && !shown.contains("会员费用"));
    }

    static String tab(Activity group, int index) {
        ((TabLayout) group.findViewById(R.id.xmhz_tab_group)).getTabAt(index).select();
        AppRun.settle(1500);
        return String.join("|", texts(group));
    }

    /** A tap on the group menu's row (the menu is a popup list the top bar opens). */
    private static void menu(Activity group, int row) throws ReflectiveOperationException {
        group.findViewById(R.id.top_ll).performClick();
        java.lang.reflect.Field field = XmhzTabGroupActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        ((ListPopupWindow) field.get(group)).performItemClick(row);
        AppRun.settle(200);
    }

    /** the group's tabs (my entry, pool, members, dynamics) from the stand-in; leaving the group ends the entry. */
    @Test
    public void groupTabs() throws Exception {
        CooperationGroupListEntity entry = member("13700000491");
        Navigator.openGroup(AppRun.home(), parcel(entry));
        Activity group = AppRun.follow();
        AppRun.settle(1500);
        assertTrue(texts(group).contains("互助团0491"));
        assertEquals(4, ((TabLayout) group.findViewById(R.id.xmhz_tab_group)).getTabCount());
        String funds = tab(group, 1);
        assertTrue(funds, funds.contains("共 1 辆车参与互助"));
        String members = tab(group, 2);
        assertTrue(members, members.contains("团内共 1 辆车") && members.contains("互助中") && members.contains("所在团|互助团0491"));
        String dynamics = tab(group, 3);
        assertTrue(dynamics, dynamics.contains("加入了互助团"));
        menu(group, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(group::isFinishing));
        assertTrue(groups(group).isEmpty());
    }
}
