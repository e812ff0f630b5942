/*
 * Drives the mutual-aid screens under Robolectric by clicking the real views and picking up each
 * started screen through AppRun.follow, or through next when other screens may be started first.
 * Each test logs in its own phone number with its own plate, because the backend keeps groups and
 * members between tests. Lists are read by scanning the laid-out RecyclerView rows for a text.
 * create and estimate chain the common setup: a group is created from the car row, and its cipher
 * is later typed into the cost estimate to join it. Checks that depend on loading go through
 * AppRun.until rather than being made once.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.home.xmhz.XmhzAutoGroupListActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzFragment;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupCreateActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupInfoActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGroupJoinDetailActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzGuideActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzHomeActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzInsuranceActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzInsuranceResultActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzInviteActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzJoinGroupDemandActivity;
import com.lorlenor.o2o.android.ui.home.xmhz.XmhzPerfectInfoActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarSelectActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Mutual-aid groups: the home with the user's groups and cars, the guide, the cost estimate, joining
 * by cipher, the groups that take members and joining one with a car, creating a group, inviting.
 */
public class XmhzTest extends AppTestBase {

    /**
     * Frame number typed into the cost estimate; the result screen must echo it back among its
     * texts.
     */
    private static final String FRAME = "LSVAB2BG1EN123456";

    /** Logged in with one car; the mutual-aid home (nothing in the app opens it yet) once loaded. */
    private static Activity home(String phone, String car) {
        XMDDHome app = AppRun.login(AppRun.home(), phone);
        AppRun.addCar(app, car);
        Activity home = Robolectric.buildActivity(XmhzHomeActivity.class).setup().get();
        // The plate is shown with the "沪" prefix, so the check waits until the car row itself is
        // listed. Callers can click rows only after this returns.
        assertTrue(AppRun.until(() -> texts(home).contains("沪" + car)));
        return home;
    }

    /** The screen of that class once the app asks for it (screens asked for before it are passed over). */
    private static Activity next(Class<? extends Activity> screen) {
        assertTrue(AppRun.until(() -> {
            // Robolectric queues every started intent, and getNextStartedActivity removes the head
            // of that queue. Each earlier screen that is not the wanted class is dropped, until
            // the wanted one is at the head or the queue is empty.
            while (AppRun.started() != null && !screen.getName().equals(AppRun.started().getComponent().getClassName())) {
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An empty queue makes the condition false, so AppRun.until tries again until the
            // wanted screen has been started.
            return AppRun.started() != null;
        }));
        return AppRun.follow();
    }

    /** The row of the home list (or any list) that shows the text. */
    static View row(Activity a, int list, String text) {
        RecyclerView recycler = a.findViewById(list);
        // find gives null until a row with the text is laid out. Once the wait succeeds, the
        // lookup is repeated to return that row.
        assertTrue(AppRun.until(() -> find(recycler, text) != null));
        return find(recycler, text);
    }

    /**
     * Scans only the children the RecyclerView has laid out, so a row scrolled out of view is not
     * found. It returns the first matching row, or null when none matches.
     */
    private static View find(RecyclerView recycler, String text) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (AppRun.texts(recycler.getChildAt(i)).contains(text)) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    /** A created group: its name and cipher from the dialog the create screen shows. */
    private static String[] create(Activity home) {
        Activity groups = startAutoGroups(home);
        // top_ll opens the group plan, and the plan's create button opens the create screen; both
        // steps are checked by class.
        groups.findViewById(R.id.top_ll).performClick();
        Activity plan = AppRun.follow();
        assertTrue(plan instanceof XmhzGroupInfoActivity);
        plan.findViewById(R.id.mutual_group_create_btn).performClick();
        Activity create = AppRun.follow();
        assertTrue(create instanceof XmhzGroupCreateActivity);
        EditText name = create.findViewById(R.id.mutual_group_number_edt);
        // The create screen fills in a name containing "互助团" once it loads. Submitting earlier
        // could send an empty name, which createAGroupNamedOrRandom shows is refused with a toast.
        assertTrue(AppRun.until(() -> name.getText().toString().contains("互助团")));
        create.findViewById(R.id.mutual_group_submit_btn).performClick();
        // The cipher dialog is recognised by its group_cipher view, not just by being the latest
        // dialog, since earlier dialogs may still be returned by getLatestDialog.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.group_cipher) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String cipher = ((TextView) dialog.findViewById(R.id.group_cipher)).getText().toString();
        // Only a rough sanity check: joinByCipherWithOneOfTheCars relies on the cipher being
        // accepted by the estimate screen.
        assertTrue(cipher.length() > 3);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Index 0 is the group name, index 1 the cipher; the name is read after submit, so it is
        // whatever the field held when the group was made.
        return new String[] {name.getText().toString(), cipher};
    }

    /** The car row's "加入互助": the groups this car may join, once loaded. */
    private static Activity startAutoGroups(Activity home) {
        RecyclerView recycler = home.findViewById(R.id.recycler);
        View car = null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Every laid-out row with a car_join_group button is visited, and the last one found
            // wins. With the single car added by home there is one such row.
            if (recycler.getChildAt(i).findViewById(R.id.car_join_group) != null) {
                car = recycler.getChildAt(i);
            }
        }
        assertNotNull(car);
        car.findViewById(R.id.car_join_group).performClick();
        Activity groups = AppRun.follow();
        assertTrue(groups instanceof XmhzAutoGroupListActivity);
        return groups;
    }

    /** The cost estimate from the header's "费用试算", the frame number or cipher typed and sent. */
    private static Activity estimate(Activity home, String text) {
        // The header row is found by its "自组互助团" title, and its fee view opens the estimate.
        row(home, R.id.recycler, "自组互助团").findViewById(R.id.xmhz_home_content_fee).performClick();
        Activity estimate = AppRun.follow();
        assertTrue(estimate instanceof XmhzInsuranceActivity);
        // Lets the estimate screen finish loading before the text is typed.
        AppRun.settle(300);
        ((EditText) estimate.findViewById(R.id.xmhz_insurance_et)).setText(text);
        // Clears earlier toasts so callers checking ShadowToast.getTextOfLatestToast see only what
        // this send produced.
        ShadowToast.reset();
        estimate.findViewById(R.id.xmhz_insurance_btn).performClick();
        return estimate;
    }

    /** The page the screen's web view loaded, as an address on the stand-in. */
    private static String page(Activity a) {
        // The base address minus its "/paa/rest/api" suffix is removed from the loaded address.
        // With base B/paa/rest/api and a loaded B/apphtml/xmhz-guide.html, the result is
        // "/apphtml/xmhz-guide.html".
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl()
                .replace(AppRun.backend().baseUrl().replace("/paa/rest/api", ""), "");
    }

    @Test
    public void homeShowsGroupsCarsPromotionAndGuide() {
        Activity home = home("13900200001", "A20001");
        assertTrue(texts(home).contains("自组互助团"));
        // The whole text list is passed as the failure message, so a wrong fee shows what the home
        // did display.
        assertTrue(texts(home).toString(), texts(home).contains("每月互助费约 400.00 元"));
        // the area's mutual-aid promotion
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.home_ad_close_btn).performClick();

        // The header's content layout, unlike its fee view, opens the guide; the guide's left
        // bottom button leads on to the cost estimate.
        row(home, R.id.recycler, "自组互助团").findViewById(R.id.xmhz_home_content_layout).performClick();
        Activity guide = AppRun.follow();
        assertTrue(guide instanceof XmhzGuideActivity);
        assertEquals("/apphtml/xmhz-guide.html", page(guide));
        guide.findViewById(R.id.xmhz_guide_bottom_left).performClick();
        assertTrue(AppRun.follow() instanceof XmhzInsuranceActivity);
    }

    @Test
    public void estimateFromTheCarsPrice() {
        Activity home = home("13900200002", "A20002");
        estimate(home, FRAME);
        Activity result = next(XmhzInsuranceResultActivity.class);
        // The result must show the frame number, the car model and the three fee figures; 400.00
        // matches the monthly fee shown on the home.
        assertTrue(texts(result).toString(), texts(result).containsAll(java.util.Arrays.asList(FRAME, "大众 高尔夫", "400.00", "360.00", "40.00")));
        // the result's join button: the groups that take members
        result.findViewById(R.id.xmhz_insurance_join).performClick();
        assertTrue(AppRun.follow() instanceof XmhzAutoGroupListActivity);
    }

    @Test
    public void resultWithoutAnEstimateCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmhzInsuranceResultActivity.class).putExtra("can_back", true);
        // Started directly with no estimate behind it, the result screen finishes during setup
        // instead of showing an empty result.
        assertTrue(Robolectric.buildActivity(XmhzInsuranceResultActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void perfectInfoWithoutAGroupCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmhzPerfectInfoActivity.class).putExtra("can_back", false);
        // The same holds for the member-info screen when no group was passed to it.
        assertTrue(Robolectric.buildActivity(XmhzPerfectInfoActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void joinByCipherWithOneOfTheCars() {
        Activity home = home("13900200003", "A20003");
        // A real group is created first, so the cipher typed later is one the backend knows.
        String[] group = create(home);
        // A cipher that does not exist gives the wrong-cipher toast and no join dialog.
        estimate(home, "WRONG1");
        assertTrue(AppRun.until(() -> "暗号不正确，请确认后重试".equals(ShadowToast.getTextOfLatestToast())));

        // The right cipher shows a dialog with the group's name and an ok button, which opens the
        // join detail with the cipher on it.
        Activity estimate = estimate(home, group[1]);
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(group[0], ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        Activity detail = AppRun.follow();
        assertTrue(detail instanceof XmhzGroupJoinDetailActivity);
        assertTrue(texts(detail).contains(group[1]));
        detail.findViewById(R.id.mutual_submit_btn).performClick();
        Activity cars = AppRun.follow();
        assertTrue(cars instanceof UserCarSelectActivity);
        // Choosing the plate from the car list sends the join request; success is reported by
        // toast only.
        row(cars, R.id.refuel_card_list, "沪A20003").performClick();
        assertTrue(AppRun.until(() -> "您的加团申请已发出，请等待处理结果".equals(ShadowToast.getTextOfLatestToast())));
        // The estimate screen is closed before a fresh home is built, so the lookups that follow
        // read the newly built home.
        estimate.finish();

        // the car is in the group now: the home lists it under the group, with the invitation
        Activity again = Robolectric.buildActivity(XmhzHomeActivity.class).setup().get();
        // A newly built home reloads its data. The car row now shows the group's name and the
        // invite button text.
        View row = row(again, R.id.recycler, "沪A20003");
        assertTrue(AppRun.texts(row).contains(group[0]));
        assertTrue(AppRun.texts(row).contains("邀请好友"));
    }

    @Test
    public void browseTheGroupsAndJoinOne() {
        Activity home = home("13900200004", "A20004");
        row(home, R.id.recycler, "自组互助团").findViewById(R.id.xmhz_home_content_layout).performClick();
        Activity guide = AppRun.follow();
        guide.findViewById(R.id.xmhz_guide_bottom_right).performClick();
        Activity demand = AppRun.follow();
        assertTrue(demand instanceof XmhzJoinGroupDemandActivity);
        assertEquals("/apphtml/xmhz-demand.html", page(demand));
        demand.findViewById(R.id.mutual_group_join_btn).performClick();
        Activity groups = AppRun.follow();
        assertTrue(groups instanceof XmhzAutoGroupListActivity);
        // The member count is read from the "已有 N 人入团" text by dropping every non-digit: "已有 12
        // 人入团" gives 12. The second group must show as not yet open for sign-up.
        View first = row(groups, R.id.recycler, "杭州车主互助一团");
        // the members so far (other tests' users may have joined the stand-in's group)
        int members = Integer.parseInt(AppRun.texts(first).stream().filter(t -> t.startsWith("已有 "))
                .findFirst().get().replaceAll("\\D", ""));
        assertTrue(AppRun.texts(row(groups, R.id.recycler, "杭州车主互助二团")).contains("报名未开始"));

        first.performClick();
        Activity info = AppRun.follow();
        assertTrue(info instanceof XmhzGroupInfoActivity);
        // Group 9001 is the first group's page, loaded into the info screen's web view.
        assertEquals("/apphtml/xmhz-group-9001.html", page(info));
        assertEquals("申请加入", ((TextView) info.findViewById(R.id.mutual_group_join_btn)).getText().toString());
        info.findViewById(R.id.mutual_group_join_btn).performClick();
        Activity cars = AppRun.follow();
        assertTrue(cars instanceof UserCarSelectActivity);
        // Cleared so the success toast awaited next comes from this click alone.
        ShadowToast.reset();
        row(cars, R.id.refuel_card_list, "沪A20004").performClick();
        assertTrue(AppRun.until(() -> "您的加团申请已发出，请等待处理结果".equals(ShadowToast.getTextOfLatestToast())));

        // the list counts the new member; the same car cannot join twice
        Activity list = Robolectric.buildActivity(XmhzAutoGroupListActivity.class, groups.getIntent()).setup().get();
        // The list is rebuilt from the same intent so it fetches again; the count must be exactly
        // one more than before the join.
        assertTrue(AppRun.texts(row(list, R.id.recycler, "杭州车主互助一团")).contains("已有 " + (members + 1) + " 人入团"));
        // A second car select screen with the same intent stands for a repeated attempt, and
        // choosing the same plate is refused with a toast.
        Activity again = Robolectric.buildActivity(UserCarSelectActivity.class, cars.getIntent()).setup().get();
        ShadowToast.reset();
        row(again, R.id.refuel_card_list, "沪A20004").performClick();
        assertTrue(AppRun.until(() -> "该车已加入互助团".equals(ShadowToast.getTextOfLatestToast())));

        // the platform group has no cipher: its invitation shows no cipher row
        row(Robolectric.buildActivity(XmhzHomeActivity.class).setup().get(), R.id.recycler, "沪A20004").findViewById(R.id.mutual_invite_btn).performClick();
        // next is used because the invite button may start other screens before the invite screen.
        Activity invite = next(XmhzInviteActivity.class);
        assertTrue(AppRun.until(() -> texts(invite).contains("邀请好友加入「杭州车主互助一团」")));
        // A group with no cipher hides the whole cipher block rather than showing it empty.
        assertEquals(View.GONE, invite.findViewById(R.id.mutual_group_cipher_layout).getVisibility());
        assertTrue(texts(invite).toString(), texts(invite).contains("好友在互助团列表中找到「杭州车主互助一团」即可申请加入"));
        invite.findViewById(R.id.invite_share2join_btn).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the share step time to run before the clipboard is read.
        AppRun.settle(200);
        String shared = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The shared text is also the failure message; it must name the group and must not mention
        // a cipher.
        assertTrue(shared, shared.contains("「杭州车主互助一团」") && !shared.contains("暗号"));
    }

    @Test
    public void createAGroupNamedOrRandom() {
        Activity home = home("13900200005", "A20005");
        Activity groups = startAutoGroups(home);
        groups.findViewById(R.id.top_ll).performClick();
        Activity plan = AppRun.follow();
        plan.findViewById(R.id.mutual_group_create_btn).performClick();
        Activity create = AppRun.follow();
        EditText name = create.findViewById(R.id.mutual_group_number_edt);
        // The random name has to be filled in before it is cleared, or the later fill could
        // overwrite the empty field.
        assertTrue(AppRun.until(() -> name.getText().length() > 0));
        name.setText("");
        ShadowToast.reset();
        create.findViewById(R.id.mutual_group_submit_btn).performClick();
        // The empty-name toast is checked straight after the click, without waiting, because the
        // submit is refused at once.
        assertEquals("请输入团队名称！", ShadowToast.getTextOfLatestToast());
        name.setText("西湖车友团");
        create.findViewById(R.id.mutual_group_submit_btn).performClick();
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.group_cipher) != null));
        // The dialog shows the typed name, not the random one.
        assertEquals("西湖车友团", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.group_name)).getText().toString());

        // my groups: the new one, its member info still to complete
        View row = row(home, R.id.recycler, "西湖车友团");
        assertTrue(AppRun.texts(row).contains("完善资料"));
    }

    @Test
    public void inviteShowsTheCipherAndCopiesIt() {
        Activity home = home("13900200006", "A20006");
        String[] group = create(home);
        estimate(home, group[1]);
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        AppRun.follow().findViewById(R.id.mutual_submit_btn).performClick();
        Activity cars = AppRun.follow();
        row(cars, R.id.refuel_card_list, "沪A20006").performClick();
        // The car select screen finishing stands for the join having gone through; no toast is
        // checked here.
        assertTrue(AppRun.until(cars::isFinishing));

        Activity again = Robolectric.buildActivity(XmhzHomeActivity.class).setup().get();
        row(again, R.id.recycler, "沪A20006").findViewById(R.id.mutual_invite_btn).performClick();
        Activity invite = AppRun.follow();
        assertTrue(invite instanceof XmhzInviteActivity);
        // The invite screen loads the group and then shows its cipher, so the check waits for the
        // cipher text.
        assertTrue(AppRun.until(() -> texts(invite).contains(group[1])));
        invite.findViewById(R.id.mutual_invite_copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the cipher on the clipboard, with nothing around it.
        assertEquals(group[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // inviting to join: the invitation with the cipher goes to the clipboard for WeChat (not installed)
        invite.findViewById(R.id.invite_share2join_btn).performClick();
        android.support.v7.app.AlertDialog join = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // The positive button of the join-invite dialog does the sharing; the toast was cleared
        // just before so the check below sees only what this click produced.
        join.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(200);
        // The invitation text on the clipboard carries the cipher as "暗号 " followed by it.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("暗号 " + group[1]));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // inviting to download: the share options
        invite.findViewById(R.id.invite_share2download_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The download invite shows a new dialog; comparing with the join dialog shows it is not
        // the one left from before.
        assertTrue(ShadowDialog.getLatestDialog() != join);
    }

    @Test
    public void webTabLoadsTheStandInsPageAndGivesItTheToken() {
        // Logging in gives the user a token; the web tab must pass it both in the address and
        // through the bridge.
        AppRun.login(AppRun.home(), "13900200007");
        // nothing in the app hosts the web tab yet: an activity of the app's support library holds it
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // The fragment needs a container with an id, so a frame gets a generated one and becomes
        // the host's content.
        android.widget.FrameLayout frame = new android.widget.FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        // commitNow runs the transaction at once, so the fragment's web view exists when it is
        // looked up next.
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), new XmhzFragment()).commitNow();
        com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebView web = host.findViewById(R.id.fragment_xmhz_webview);
        String token = XMDDContext.getInstance().getUserInfo().getmToken();
        String loaded = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        // The page address is the base without its API path plus
        // "/paaweb/general/huzhuload?version=", and it ends with the user's token.
        assertTrue(loaded, loaded.startsWith(AppRun.backend().baseUrl().replace("/paa/rest/api", "") + "/paaweb/general/huzhuload?version="));
        assertTrue(loaded, loaded.endsWith("&token=" + token));

        // Builds the message a page would send over the JavaScript bridge: the handler to call and
        // the id to answer under.
        com.google.gson.JsonObject call = new com.google.gson.JsonObject();
        call.addProperty("handlerName", "getUserToken");
        call.addProperty("callbackId", "cb_1");
        ((com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebView.JsInterface) org.robolectric.Shadows.shadowOf(web)
                .getJavascriptInterface(com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebView.JS_INTERFACE)).send(call.toString());
        // The answer is evaluated later, so the test settles before reading the last evaluated
        // script.
        AppRun.settle(100);
        String js = org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascript();
        // The reply script must carry both the callback id and the token, which ties the answer to
        // the call.
        assertTrue(js, js.contains("cb_1") && js.contains(token));
    }
}
