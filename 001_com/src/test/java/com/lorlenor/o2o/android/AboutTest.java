package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.user.UserAbout;
import com.lorlenor.o2o.android.ui.user.UserFeedBackActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Me tab, "关于": help and licence pages, share, update check, customer service; feedback. */
public class AboutTest extends AppTestBase {

    /**
     * Taps the about row on tab 2; follow() consumes the started intent and builds that activity,
     * which must be UserAbout.
     */
    private static Activity about(XMDDHome home) {
        AppRun.tab(home, 2).findViewById(R.id.user_home_about_ll).performClick();
        Activity about = AppRun.follow();
        assertEquals(UserAbout.class, about.getClass());
        return about;
    }

    /** The address the web screen's page was loaded from. */
    static String page(Activity web) {
        assertEquals(BaseX5WebActivity.class, web.getClass());
        // Takes the content root's first child, so page() works only while the web screen puts its
        // WebView there.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    static String pages() {
        return AppRun.backend().baseUrl().replace("/paa/rest/api", "") + "/apphtml/";
    }

    @Test
    public void aboutOpensTheLicencePageSharesAndSaysTheVersionIsTheLatest() {
        Activity about = about(AppRun.home());
        about.findViewById(R.id.about_ll_1).performClick();
        // The expected address carries version=2.1.0, so a change to the version the screen
        // appends breaks this check.
        assertEquals(pages() + "license.html?version=2.1.0", page(AppRun.follow()));
        about.findViewById(R.id.about_ll_0).performClick();
        assertEquals(pages() + "shiyongbangzhu.html?version=2.1.0", page(AppRun.follow()));

        about.findViewById(R.id.about_ll_0_0).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.pop_share_ll_0).performClick();
        // The share option ends in the not-installed toast here instead of sharing.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.about_ll_2).performClick();
        // The update check answers asynchronously, so the looper runs until the up-to-date alert
        // shows; until() gives up after 10 s.
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "当前已是最新版本！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
    }

    @Test
    public void customerServiceAsksAndThenCallsTheNumberTheScreenNames() {
        Activity about = about(AppRun.home());
        about.findViewById(R.id.about_ll_5).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服电话: 4000-000-000", shadowOf(ask).getMessage().toString());
        // The positive button places the call; settle lets the posted work run before started()
        // peeks at the intent without consuming it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        Intent call = AppRun.started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed number is the dialog's number with the dashes removed.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void feedbackGoesToTheBackendWithTheUsersPhone() {
        String phone = "13900130001";
        Activity about = about(AppRun.login(AppRun.home(), phone));
        about.findViewById(R.id.about_ll_4).performClick();
        Activity feedback = AppRun.follow();
        assertEquals(UserFeedBackActivity.class, feedback.getClass());
        // The contact field comes prefilled with the logged-in phone.
        assertEquals(phone, ((EditText) feedback.findViewById(R.id.fee_containt_et)).getText().toString());
        ((EditText) feedback.findViewById(R.id.fee_context_et)).setText("希望增加夜间洗车");
        feedback.findViewById(R.id.feeback_tv).performClick();
        // The screen closes only after the backend has answered.
        assertTrue(AppRun.until(feedback::isFinishing));
        assertEquals("反馈成功，您的意见是我们宝贵的财富", ShadowToast.getTextOfLatestToast());
        // Exactly one entry is stored for this phone, holding the typed text.
        assertEquals(java.util.Collections.singletonList("希望增加夜间洗车"), AppRun.backend().feedback(phone));
    }

    @Test
    public void feedbackWithoutTextIsNotSent() {
        String phone = "13900130002";
        Activity about = about(AppRun.login(AppRun.home(), phone));
        about.findViewById(R.id.about_ll_4).performClick();
        Activity feedback = AppRun.follow();
        feedback.findViewById(R.id.feeback_tv).performClick();
        // Empty text is refused with a toast.
        assertEquals("请输入您的建议或意见", ShadowToast.getTextOfLatestToast());
        AppRun.settle(500);
        assertTrue(AppRun.backend().feedback(phone).isEmpty());
    }
}
