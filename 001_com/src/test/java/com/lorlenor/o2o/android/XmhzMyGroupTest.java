package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.httprsp.CooperationMemberDetailGetRsp;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzAllMembersActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * My group: the group page of a member (state, pool, cars), all its cars with each owner's card,
 * leaving it and the owner dismissing it, on the stand-in.
 */
public class XmhzMyGroupTest extends AppTestBase {

    private static String shown(Activity a) {
        return String.join("|", texts(a));
    }

    /** The group menu's row with this title, tapped, and its confirmation accepted. */
    private static void menu(Activity group, String title) throws ReflectiveOperationException {
        group.findViewById(R.id.top_ll).performClick();
        java.lang.reflect.Field field = XmhzGroupActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(group);
        int row = -1;
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            if (title.equals(((com.lorlenor.o2o.android.ui.widget.MenuItem) popup.getListView().getAdapter().getItem(i)).title)) {
                row = i;
            }
        }
        assertTrue(title, row >= 0);
        popup.performItemClick(row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * for the owner: the state, pool and car of the group; all cars and a car owner's card; a quote with
     * no audited car is refused; dismissing the group ends it on the stand-in.
     */
    @Test
    public void ownerSeesGroupAndDismissesIt() throws Exception {
        Activity group = XmhzGroupTest.page(XmhzGroupTest.member("13700000481"));
        String page = shown(group);
        assertTrue(page, page.contains("互助团0481") && page.contains("上传车辆照片，审核通过后可参与核价"));
        assertTrue(page, page.contains("共1车") && page.contains("沪A10481") && page.contains("0.00/360.00"));
        assertTrue(page, page.contains("上传照片") && page.contains("申请核价"));

        group.findViewById(R.id.group_owner_only_btn).performClick();
        AppRun.settle(1000);
        assertEquals("团中还没有审核通过的车辆", ShadowToast.getTextOfLatestToast());

        group.findViewById(R.id.car_get_more).performClick();
        Activity all = AppRun.follow();
        AppRun.settle(300);
        assertTrue(shown(all), texts(all).contains("沪A10481"));
        ((RecyclerView) all.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertTrue(AppRun.until(() -> ((AppCompatActivity) all).getSupportFragmentManager()
                .findFragmentByTag(CooperationMemberDetailGetRsp.TAG) != null));
        AppRun.settle(200);
        DialogFragment card = (DialogFragment) ((AppCompatActivity) all).getSupportFragmentManager()
                .findFragmentByTag(CooperationMemberDetailGetRsp.TAG);
        String owner = String.join("|", AppRun.texts(card.getView()));
        assertTrue(owner, owner.contains("137****0481") && owner.contains("￥400.00") && owner.contains("100.0%"));

        menu(group, "解散该团");
        assertTrue(AppRun.until(group::isFinishing));
        assertTrue(XmhzGroupTest.groups(group).isEmpty());
    }

    /**
     * for a member: both cars show; only the owner takes a car out; leaving the group takes the
     * member's car out of it on the stand-in.
     */
    @Test
    public void memberLeavesGroup() throws Exception {
        CooperationGroupListEntity owners = XmhzGroupTest.member("13700000482");
        XMDDContext.getInstance().getmUserInfo().logout();
        // a minute later, when another code may be asked for
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        XMDDHome home = AppRun.login(AppRun.home(), "13700000483");
        AppRun.addCar(home, "A10483");
        AtomicReference<BaseSignRsp> joined = new AtomicReference<>();
        ShopApi.joinCarGroup(home, owners.getGroupid(), XMDDContext.getInstance().getmUserInfo().getmMyCar().get(0).getCarid(),
                new ApiCallback<BaseSignRsp>() {
                    @Override
                    public void onDone(ApiResult result, BaseSignRsp data) {
                        joined.set(data);
                    }
                });
        assertTrue(AppRun.until(() -> joined.get() != null));
        Activity group = XmhzGroupTest.page(XmhzGroupTest.groups(home).get(0));
        assertTrue(shown(group), shown(group).contains("共2车"));

        ((ViewGroup) group.findViewById(R.id.header_group)).getChildAt(0).performClick();
        AppRun.settle(1000);
        assertEquals("只有团长可以移出成员", ShadowToast.getTextOfLatestToast());

        menu(group, "退出该团");
        assertTrue(AppRun.until(group::isFinishing));
        assertTrue(XmhzGroupTest.groups(group).isEmpty());
    }

    /** The row of an entry that ended since the home listed it opens a page that shows the failure, with a retry. */
    @Test
    public void groupLeftMeanwhileNotShown() {
        CooperationGroupListEntity entry = XmhzGroupTest.member("13700000484");
        Activity home = org.robolectric.Robolectric.buildActivity(com.lorlenor.o2o.android.ui.home.xmhz.XmhzHomeActivity.class).setup().get();
        XmhzTest.row(home, R.id.recycler, entry.getGroupname());
        AtomicReference<BaseSignRsp> left = new AtomicReference<>();
        com.lorlenor.o2o.android.api.InsuranceApi.quitGroup(home, entry.getMemberid(), new ApiCallback<BaseSignRsp>() {
            @Override
            public void onDone(ApiResult result, BaseSignRsp data) {
                left.set(data);
            }
        });
        assertTrue(AppRun.until(() -> left.get() != null));
        Activity page = XmhzGroupTest.tap(home, entry);
        assertTrue(shown(page), shown(page).contains("加载失败") && !shown(page).contains("共1车"));
    }
}
