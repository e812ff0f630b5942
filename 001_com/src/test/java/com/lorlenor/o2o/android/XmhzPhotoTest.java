package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzTakePhotoActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The audit photos of a mutual-aid member's car, opened from the group page through
 * Navigator.startCarAudit: the member's entry under the screen's TAG.
 */
public class XmhzPhotoTest extends AppTestBase {

    private static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** The audit screen as Navigator.startCarAudit opens it for a member entry. */
    private static XmhzTakePhotoActivity audit(long memberid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmhzTakePhotoActivity.class);
        intent.putExtra(XmhzTakePhotoActivity.TAG, memberid);
        XmhzTakePhotoActivity screen = Robolectric.buildActivity(XmhzTakePhotoActivity.class, intent).setup().get();
        assertTrue(AppRun.until(() -> list(screen, 0) != null));
        return screen;
    }

    /** The audit screen as the member reaches it: the group page's "上传照片". */
    private static XmhzTakePhotoActivity fromGroup(Activity group) {
        group.findViewById(R.id.jump_btn).performClick();
        XmhzTakePhotoActivity screen = (XmhzTakePhotoActivity) AppRun.follow();
        assertTrue(AppRun.until(() -> list(screen, 0) != null));
        return screen;
    }

    /** The photo list of a step once its page shows (null before). */
    private static RecyclerView list(Activity screen, int step) {
        android.support.v4.app.Fragment page = ((XmhzTakePhotoActivity) screen).getSupportFragmentManager().findFragmentByTag(step + "");
        return page == null || page.getView() == null || page.isHidden() ? null : page.getView().findViewById(R.id.recycler);
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user taps the add row of the step. */
    private static void tapAdd(Activity screen, int step) {
        RecyclerView list = list(screen, step);
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.mutual_upload_id_layout).performClick();
    }

    /** The user taps the add row, the camera writes its photo, the step uploads it; returns the photo's row. */
    private static int takePhoto(Activity screen, int step) throws Exception {
        tapAdd(screen, step);
        return shoot(screen, step);
    }

    /** The camera the step opened writes its photo, the step uploads it; returns the photo's row. */
    private static int shoot(Activity screen, int step) throws Exception {
        RecyclerView list = list(screen, step);
        int count = list.getAdapter().getItemCount();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                .openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        int photo = count == 2 ? 1 : count - 2;
        assertTrue(AppRun.until(() -> row(list, photo).findViewById(R.id.mutual_id_upload_xszz_prw).getVisibility() == View.GONE));
        return photo;
    }

    private static void next(Activity screen) {
        screen.findViewById(R.id.mutual_next_btn).performClick();
        AppRun.settle(200);
    }

    /** The member's car audited from the group page: a photo each step, all sent. */
    static void audited(Activity group) throws Exception {
        allowCamera();
        XmhzTakePhotoActivity screen = fromGroup(group);
        for (int step = 0; step < 4; step++) {
            takePhoto(screen, step);
            next(screen);
        }
        assertTrue(AppRun.until(screen::isFinishing));
    }

    /** a photo each step (one of two deleted), submitted; the stand-in holds each step's photos. */
    @Test
    public void auditPhotos() throws Exception {
        CooperationGroupListEntity entry = XmhzGroupTest.member("13700000521");
        long memberid = entry.getMemberid();
        allowCamera();
        XmhzTakePhotoActivity screen = fromGroup(XmhzGroupTest.page(entry));
        assertTrue(texts(screen).contains("车头：站在车辆左前方，拍下车头与车牌，车牌清晰可见"));
        takePhoto(screen, 0);
        next(screen);
        int first = takePhoto(screen, 1);
        takePhoto(screen, 1);
        assertEquals(4, list(screen, 1).getAdapter().getItemCount());
        row(list(screen, 1), first).findViewById(R.id.mutual_delete_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> list(screen, 1).getAdapter().getItemCount() == 3));
        next(screen);
        assertTrue(texts(screen).contains("车身两侧：左右各拍一张，车身完整入镜"));
        takePhoto(screen, 2);
        next(screen);
        takePhoto(screen, 3);
        assertEquals("提交所有照片", ((Button) screen.findViewById(R.id.mutual_next_btn)).getText().toString());
        next(screen);
        assertTrue(AppRun.until(screen::isFinishing));
        List<String> sent = AppRun.backend().auditPhotos(memberid);
        assertEquals(4, new java.util.HashSet<>(sent).size());
        assertFalse(sent.get(1).contains(","));
        for (String step : sent) {
            assertTrue(step, step.contains("/files/"));
        }
    }

    /**
     * The camera is asked for at the first photo; a step needs an uploaded photo before the next; an
     * entry that is not the user's is refused with the stand-in's reason; leaving with photos asks first.
     */
    @Test
    public void stepsAndRefusal() throws Exception {
        long other = XmhzGroupTest.member("13700000522").getMemberid() + 1000;
        XmhzTakePhotoActivity screen = audit(other);
        next(screen);
        assertEquals("请上传照片！", ShadowToast.getTextOfLatestToast());
        assertTrue(list(screen, 0) != null && list(screen, 1) == null);
        tapAdd(screen, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        allowCamera();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shoot(screen, 0);
        next(screen);
        for (int step = 1; step < 4; step++) {
            takePhoto(screen, step);
            next(screen);
        }
        assertTrue(AppRun.until(() -> "您不在该团中".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("您还未保存照片，现在返回将导致照片无法保存，是否现在返回？",
                ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
    }
}
