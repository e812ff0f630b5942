package com.lorlenor.o2o.android;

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
import com.lorlenor.o2o.android.httprsp.CooperationMyGroupGetRsp;
import com.lorlenor.o2o.android.ui.home.xmhz.GroupEntityParcelable;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzSelectCategoryActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Mutual-aid groups after joining: a logged-in user whose car joined the platform group 9001 on the
 * stand-in (through the app's own join call, as the group page makes it).
 */
public class XmhzGroupTest extends AppTestBase {

    /** Logs in, adds a car and joins group 9001 with it; returns the user's entry in the group. */
    private static CooperationGroupListEntity member(String phone) {
        XMDDHome home = AppRun.login(AppRun.home(), phone);
        AppRun.addCar(home, "A1" + phone.substring(7));
        Activity a = home;
        long carid = XMDDContext.getInstance().getmUserInfo().getmMyCar().get(0).getCarid();
        AtomicReference<BaseSignRsp> joined = new AtomicReference<>();
        ShopApi.joinCarGroup(a, 9001, carid, new ApiCallback<BaseSignRsp>() {
            @Override
            public void onDone(ApiResult result, BaseSignRsp data) {
                joined.set(data);
            }
        });
        assertTrue(AppRun.until(() -> joined.get() != null));
        AtomicReference<CooperationMyGroupGetRsp> groups = new AtomicReference<>();
        ShopApi.getMyCooperationGroups(a, new ApiCallback<CooperationMyGroupGetRsp>() {
            @Override
            public void onDone(ApiResult result, CooperationMyGroupGetRsp data) {
                groups.set(data);
            }
        });
        assertTrue(AppRun.until(() -> groups.get() != null));
        return groups.get().getGrouplist().get(0);
    }

    private static GroupEntityParcelable parcel(CooperationGroupListEntity entry) {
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

    /** O47: the cost items come from the member's car; the choice without the tax is saved and its total shown. */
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
}
