package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.httprsp.CooperationGroupAddRsp;
import com.lorlenor.o2o.android.httprsp.CooperationMyGroupGetRsp;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzHomeActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzPerfectInfoActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzPerfectInfoFragment;
import com.lorlenor.o2o.android.ui.user.car.UserInsCompSelectActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A mutual-aid member's info (ID card and licence photos, insurers, cover end date), saved on the stand-in;
 * and a group's creator joining it with one of the cars, through the car list and the info of that car.
 */
public class XmhzMemberTest extends AppTestBase {

    /** The photo picked in the gallery for the fragment's upload panel. */
    private static void upload(FragmentActivity screen, Fragment host, int panel) throws IOException {
        host.getView().findViewById(panel).performClick();
        AppRun.settle(300);
        java.util.List<Fragment> shown = host.getChildFragmentManager().getFragments();
        ((DialogFragment) shown.get(shown.size() - 1)).getDialog().findViewById(R.id.open_photo_gallery_btn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "doc" + panel + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRun.settle(1000);
    }

    /** The first insurer of the stand-in's list, picked for the field. */
    private static void insurer(Activity screen, View form, int field) {
        form.findViewById(field).performClick();
        Activity picker = AppRun.follow();
        assertTrue(picker instanceof UserInsCompSelectActivity);
        RecyclerView list = picker.findViewById(R.id.ins_comp_select_rv);
        assertTrue(AppRun.until(() -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        AppRun.result(screen, picker);
    }

    /** A new group of the user, made through the app's own call; its creator's entry (the info still to complete). */
    private static CooperationGroupListEntity created(Activity from, String name) {
        AtomicReference<CooperationGroupAddRsp> created = new AtomicReference<>();
        ShopApi.createGroup(from, name, new ApiCallback<CooperationGroupAddRsp>() {
            @Override
            public void onDone(ApiResult result, CooperationGroupAddRsp data) {
                created.set(data);
            }
        });
        assertTrue(AppRun.until(() -> created.get() != null));
        AtomicReference<CooperationMyGroupGetRsp> mine = new AtomicReference<>();
        ShopApi.getMyCooperationGroups(from, new ApiCallback<CooperationMyGroupGetRsp>() {
            @Override
            public void onDone(ApiResult result, CooperationMyGroupGetRsp data) {
                mine.set(data);
            }
        });
        assertTrue(AppRun.until(() -> mine.get() != null));
        return mine.get().getGrouplist().get(0);
    }

    /**
     * The creator's one car picked on the info screen, its info completed (once without the licence): the
     * creator's entry takes the car.
     */
    private static void joinWithTheCar(XmhzPerfectInfoActivity screen, String plate) throws IOException {
        RecyclerView cars = screen.findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> cars.getChildCount() == 1));
        assertTrue(AppRun.texts(cars.getChildAt(0)).contains(plate));
        cars.getChildAt(0).performClick();
        AppRun.settle(300);
        Fragment info = screen.getSupportFragmentManager().findFragmentById(R.id.xmhz_perfect_info_container);
        assertTrue(info instanceof XmhzPerfectInfoFragment);
        assertTrue(texts(screen).contains(plate.substring(1)));

        upload(screen, info, R.id.mutual_upload_id_panel);
        insurer(screen, info.getView(), R.id.mutual_perfect_ins_company_1_edt);
        ShadowToast.reset();
        info.getView().findViewById(R.id.mutual_submit_btn).performClick();
        assertEquals("请上传行驶证照片！", ShadowToast.getTextOfLatestToast());
        upload(screen, info, R.id.mutual_upload_license_panel);
        info.getView().findViewById(R.id.mutual_submit_btn).performClick();
        assertTrue(AppRun.until(screen::isFinishing));

        AtomicReference<CooperationMyGroupGetRsp> mine = new AtomicReference<>();
        ShopApi.getMyCooperationGroups(screen, new ApiCallback<CooperationMyGroupGetRsp>() {
            @Override
            public void onDone(ApiResult result, CooperationMyGroupGetRsp data) {
                mine.set(data);
            }
        });
        assertTrue(AppRun.until(() -> mine.get() != null));
        CooperationGroupListEntity entry = mine.get().getGrouplist().get(0);
        assertEquals(plate, entry.getLicensenumber());
        assertEquals(1, entry.getStatus());
    }

    /** from the group page, the creator of a group made without a car joins it with a car; the page moves on. */
    @Test
    public void creatorJoinsFromTheGroupPage() throws IOException {
        XMDDHome app = AppRun.login(AppRun.home(), "13700000461");
        AppRun.addCar(app, "A10461");
        CooperationGroupListEntity entry = created(app, "车友团0461");
        Activity group = XmhzGroupTest.page(entry);
        assertTrue(AppRun.until(() -> texts(group).contains("完善资料")));
        group.findViewById(R.id.jump_btn).performClick();
        joinWithTheCar((XmhzPerfectInfoActivity) AppRun.follow(), "沪A10461");
        assertTrue(texts(XmhzGroupTest.page(entry)).contains("上传照片"));
    }

    /** the creator picks a car for the new group from the home's row, completes its info and is in. */
    @Test
    public void creatorJoinsWithACar() throws IOException {
        XMDDHome app = AppRun.login(AppRun.home(), "13700000441");
        AppRun.addCar(app, "A10441");
        created(app, "车友团0441");
        Activity home = Robolectric.buildActivity(XmhzHomeActivity.class).setup().get();
        RecyclerView groups = home.findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> String.join("|", texts(home)).contains("车友团0441")));
        View row = null;
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (AppRun.texts(groups.getChildAt(i)).contains("车友团0441")) {
                row = groups.getChildAt(i);
            }
        }
        row.findViewById(R.id.mutual_invite_btn).performClick();
        joinWithTheCar((XmhzPerfectInfoActivity) AppRun.follow(), "沪A10441");
    }
}
