/*
 * Drives the app's login flows through real activities and Robolectric shadows, and checks both
 * what the screens show and what the backend recorded. The flows covered are SMS and voice codes,
 * the session after a restart, profile edits, log-out, forced log-outs and the password screens.
 * Before each test, newInstall sets a fixed located position and restarts the app; endProcess runs
 * after each test, and each test uses its own phone number. Small helpers read the Me tab, open
 * its header, type into fields, click and settle, and wait for a toast or an alert, and the tests
 * chain them in the order a user would. Backend state is read and changed through
 * AppRun.backend(), such as sent codes, device tokens and expired sessions.
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.login.LoginActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
import com.lorlenor.o2o.android.ui.user.userinfo.UserInfoModActivity;
import com.lorlenor.o2o.android.ui.user.userinfo.UserInfoNewActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Log in by SMS code, the session across a restart, profile, log out, forced log-out, the password screens. */
@RunWith(XmddRunner.class)
public class LoginTest {

    /**
     * Runs before every test. The position (latitude, longitude, province, city, district) is set
     * first, and the restart comes after it.
     */
    @Before
    public void newInstall() {
        AppRun.locate("30.2741", "120.1551", "浙江省", "杭州市", "西湖区");
        AppRun.restart();
    }

    @After
    public void endProcess() {
        // Runs after every test, whether it passed or failed.
        AppRun.endProcess();
    }

    /**
     * Collects the texts of the third tab (index 2). Tests look for "点击登录" to tell a logged-out Me
     * tab, and for the phone number to tell a logged-in one.
     */
    private static List<String> me(XMDDHome home) {
        return AppRun.texts(AppRun.tab(home, 2));
    }

    /** Me tab header: the login screen when logged out, the profile when logged in. */
    private static Activity header(XMDDHome home) {
        // AppRun.follow returns the screen this click started. Callers check its type:
        // NewLoginActivity when logged out, UserInfoNewActivity when logged in.
        AppRun.tab(home, 2).findViewById(R.id.user_home_name_ll).performClick();
        return AppRun.follow();
    }

    /**
     * setText still fires the field's TextWatchers, which is how typing the code turns login_bt on
     * at the SMS login check.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The settle after the click lets the click's follow-up work run before the caller looks at
     * the screen.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.settle(300);
    }

    /**
     * ShadowToast is reset first, so a toast from an earlier step cannot end the wait. If no toast
     * appears, the until result is ignored and null is returned, so the caller's assertEquals
     * fails with the actual value.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * ShadowAlertDialog is not reset here, so an alert still recorded from an earlier step is
     * returned at once. This is why the force-out tests reset it before waiting for a new one.
     */
    private static AlertDialog alert() {
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void smsCodeLogsInAndTheMeTabShowsTheUser() {
        XMDDHome home = AppRun.home();
        assertTrue(me(home).contains("点击登录"));
        Activity login = header(home);
        assertTrue(login instanceof NewLoginActivity);
        // Sending the code needs a phone number. Afterwards the backend holds the code, the link
        // shows a countdown starting "剩余", and login_bt stays off until a code is typed.
        type(login, R.id.login_user_et, "13900040001");
        click(login, R.id.login_vcodeget_tv);
        assertTrue(AppRun.until(() -> AppRun.backend().sentCode("13900040001") != null));
        assertTrue(((TextView) login.findViewById(R.id.login_vcodeget_tv)).getText().toString().startsWith("剩余"));
        assertFalse(login.findViewById(R.id.login_bt).isEnabled());
        type(login, R.id.login_vcode_et, AppRun.backend().sentCode("13900040001"));
        assertTrue(login.findViewById(R.id.login_bt).isEnabled());
        assertEquals("登录成功", toastAfter(() -> login.findViewById(R.id.login_bt).performClick()));
        // A successful login finishes the login screen, and the Me tab then shows the number
        // instead of "点击登录".
        assertTrue(login.isFinishing());
        assertTrue(AppRun.until(() -> me(home).contains("13900040001")));
        assertFalse(me(home).contains("点击登录"));
    }

    // the empty phone field, a wrong code, the voice code
    @Test
    public void emptyPhoneAndWrongCodeAreRefusedAndTheVoiceCodeLogsIn() {
        XMDDHome home = AppRun.home();
        Activity login = header(home);
        // With the phone field still empty, asking for a code is refused with a toast.
        assertEquals("请输入手机号", toastAfter(() -> login.findViewById(R.id.login_vcodeget_tv).performClick()));
        type(login, R.id.login_user_et, "13900040002");
        click(login, R.id.login_vcodeget_tv);
        assertTrue(AppRun.until(() -> AppRun.backend().sentCode("13900040002") != null));
        String sent = AppRun.backend().sentCode("13900040002");
        // Builds a code that cannot match, as long as the sent code is a number: sent "0427" gives
        // "0428", and "9999" wraps to "0000". The result is kept at four digits.
        type(login, R.id.login_vcode_et, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        assertEquals("验证码错误", toastAfter(() -> login.findViewById(R.id.login_bt).performClick()));
        // After the refusal, the shared user info still says logged out.
        assertFalse(XMDDContext.getInstance().getmUserInfo().ismIsLogin());
        assertTrue(me(home).contains("点击登录"));

        // The voice-code link starts hidden. Idling the main looper 16 seconds of virtual time
        // makes it visible.
        View voice = login.findViewById(R.id.login_vcode_get_voice_tv);
        assertEquals(View.GONE, voice.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, voice.getVisibility());
        voice.performClick();
        AlertDialog ask = alert();
        // Confirming the dialog sends the voice code. The code read again from the backend then
        // logs in.
        assertEquals("语音短信已发送成功", toastAfter(() -> ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        type(login, R.id.login_vcode_et, AppRun.backend().sentCode("13900040002"));
        assertEquals("登录成功", toastAfter(() -> login.findViewById(R.id.login_bt).performClick()));
    }

    // DeviceTokenUpdate after the login
    @Test
    public void sessionSurvivesARestart() {
        // AppRun.login logs the number in through the home screen.
        AppRun.login(AppRun.home(), "13900040003");
        // the id the push registration left (PushMessageReceiver) goes to the user after login
        String regid = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("register_id", null);
        // The push registration id must already be stored under "register_id" before the backend
        // can receive it.
        assertNotNull(regid);
        assertTrue(AppRun.until(() -> AppRun.backend().deviceTokens("13900040003").contains(regid)));

        // After the restart, the Me tab still shows the number and the header opens the profile,
        // so the session came back from storage.
        AppRun.restart();
        XMDDHome home = AppRun.home();
        assertTrue(me(home).contains("13900040003"));
        Activity profile = header(home);
        assertTrue(profile instanceof UserInfoNewActivity);
        // the profile's fields are filled by /user/basicinfo/get, signed with the restored session
        assertTrue(AppRun.until(() -> AppRun.texts(profile.getWindow().getDecorView()).contains("13900040003")));
        // No alert means the restored session was accepted and nothing forced a log-out.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void profileEditsReachTheBackendAndTheMeTab() throws Exception {
        XMDDHome home = AppRun.login(AppRun.home(), "13900040004");
        Activity profile = header(home);
        // Waits for the profile's default birthday before editing, so the edits below land on a
        // loaded profile.
        assertTrue(AppRun.until(() -> AppRun.texts(profile.getWindow().getDecorView()).contains("1990.1.1")));
        ShadowActivity shadow = shadowOf(profile);

        // The nickname screen is built by hand from the intent the profile started for a result.
        // Its result is then handed back with receiveResult, because the shadow only records a
        // started activity and does not run it.
        click(profile, R.id.userif_ll_1);
        ShadowActivity.IntentForResult nick = shadow.getNextStartedActivityForResult();
        Activity mod = Robolectric.buildActivity(UserInfoModActivity.class, nick.intent).setup().get();
        type(mod, R.id.user_info_mod_et, "小马哥");
        click(mod, R.id.top_ll);
        assertTrue(mod.isFinishing());
        shadow.receiveResult(nick.intent, shadowOf(mod).getResultCode(), shadowOf(mod).getResultIntent());

        // The gender row opens a popup. Its middle entry picks 女.
        click(profile, R.id.userif_ll_2);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.pop_tv_mid).performClick(); // 女
        AppRun.settle(500);

        click(profile, R.id.userif_ll_3);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (1995, 5, 15) is shown as "1995.6.15" in the profile
        // check below.
        date.getDatePicker().updateDate(1995, 5, 15);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);

        // The avatar goes through two results in turn. The gallery pick returns a content Uri,
        // then the crop's EXTRA_OUTPUT file is written by the test and returned with RESULT_OK and
        // no data.
        click(profile, R.id.userif_ll_0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_tv_mid).performClick(); // 从相册选择
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the crop writes the picture it made to the file given
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Gives the upload time to finish before the next edit sends the profile again.
        AppRun.settle(1500);
        // an edit after the upload sends the profile again, with the uploaded picture's URL
        click(profile, R.id.userif_ll_2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_tv_mid).performClick(); // 女
        AppRun.settle(500);

        List<String> shown = AppRun.texts(profile.getWindow().getDecorView());
        // The list of shown texts is the failure message, so a failing run shows what was on
        // screen.
        assertTrue(shown.toString(), shown.contains("小马哥") && shown.contains("女") && shown.contains("1995.6.15"));
        // The profile is finished and the home resumed, so the Me tab shows the new nickname.
        profile.finish();
        AppRun.returnTo(home);
        assertTrue(me(home).contains("小马哥"));

        // a new /user/basicinfo/get, after logging out (which forgets the profile) and in again
        click(header(home), R.id.userinfo_logout_tv);
        // Confirms the log-out alert, the same one the log-out test checks.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
        AppRun.returnTo(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the SMS countdown
        AppRun.login(home, "13900040004");
        assertTrue(AppRun.until(() -> me(home).contains("小马哥")));
        Activity again = header(home);
        assertTrue(AppRun.until(() -> AppRun.texts(again.getWindow().getDecorView()).contains("1995.6.15")));
        assertTrue(AppRun.texts(again.getWindow().getDecorView()).contains("女"));
        // After logging in again, the avatar is a URL. Fetching it gives back exactly the bytes
        // the crop step wrote.
        String avatar = XMDDContext.getInstance().getmUserInfo().getmAvatar();
        assertTrue(avatar, avatar.startsWith("http"));
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    // the stored session cleared
    @Test
    public void logOutClearsTheSession() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900040005");
        Activity profile = header(home);
        click(profile, R.id.userinfo_logout_tv);
        AlertDialog sure = alert();
        // The log-out asks to confirm with this message first.
        assertEquals("确定退出登录？", shadowOf(sure).getMessage().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming finishes the profile. The Me tab is then logged out, and after a restart the
        // header still opens the login screen.
        assertTrue(AppRun.until(profile::isFinishing));
        AppRun.returnTo(home);
        assertTrue(me(home).contains("点击登录"));
        assertFalse(me(home).contains("13900040005"));

        AppRun.restart();
        home = AppRun.home();
        assertTrue(me(home).contains("点击登录"));
        assertTrue(header(home) instanceof NewLoginActivity);
    }

    // the HTTP layer's force-out on an expired session
    @Test
    public void expiredSessionBringsTheForcedLogOutAlertAndTheLoginScreen() {
        XMDDHome home = AppRun.login(AppRun.home(), "13900040006");
        // The backend now refuses this number's session. Opening the profile makes a signed call
        // that meets that refusal.
        AppRun.backend().expireSessions("13900040006");
        header(home);
        AlertDialog alert = alert();
        assertEquals("密码已失效，请重新登录", shadowOf(alert).getMessage().toString());
        // The alert cannot be cancelled, so OK is the only way on.
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        Intent next = AppRun.started();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so a missing "data" extra fails this check just like a true
        // one would.
        assertFalse(next.getBooleanExtra("data", true));
    }

    // at the start: with a stored session the backend refuses, the app starts and counts the user logged out
    @Test
    public void expiredStoredSessionAtTheStartLogsOut() {
        AppRun.login(AppRun.home(), "13900040009");
        AppRun.backend().expireSessions("13900040009");
        AppRun.restart();
        XMDDHome home = AppRun.home();
        // Gives the startup time to meet the refused session. The home must stay open and the Me
        // tab must show "点击登录".
        AppRun.settle(1500);
        assertFalse(home.isFinishing());
        assertTrue(me(home).toString(), me(home).contains("点击登录"));
    }

    // logged in elsewhere; one alert at a time
    @Test
    public void loggedInElsewhereShowsItsOwnAlertOnce() {
        AppRun.home();
        // "-2003" is logged in elsewhere. Its alert has its own message, unlike "-2001".
        XMDDApplication.getInstance().sendForceOutBroadcast("-2003");
        AlertDialog alert = alert();
        assertEquals("您的账号已经在其他设备登录,请重新登录后修改密码,确保账号安全。", shadowOf(alert).getMessage().toString());
        // The reset clears the recorded alert. A null afterwards therefore means the second
        // broadcast showed nothing while the first alert was still up.
        ShadowAlertDialog.reset();
        XMDDApplication.getInstance().sendForceOutBroadcast("-2001");
        AppRun.settle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Once the first alert is confirmed, the same "-2001" broadcast does bring its own alert.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        XMDDApplication.getInstance().sendForceOutBroadcast("-2001");
        assertEquals("密码已失效，请重新登录", shadowOf(alert()).getMessage().toString());
    }

    // a force-out without a known code shows nothing, and a later real one still brings its alert
    @Test
    public void aForceOutWithoutAKnownCodeLeavesTheNextOneShown() {
        AppRun.home();
        ShadowAlertDialog.reset();
        // A null code shows no alert. A later "-2001" must still show one, so the null did not
        // leave the force-out handling stuck.
        XMDDApplication.getInstance().sendForceOutBroadcast(null);
        AppRun.settle(300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        XMDDApplication.getInstance().sendForceOutBroadcast("-2001");
        assertEquals("密码已失效，请重新登录", shadowOf(alert()).getMessage().toString());
    }

    /** The password screens (LoginActivity) as Android starts them; "注册" with an SMS code and a password. */
    private static LoginActivity passwordScreen() {
        // "data" is set to true. Robolectric's setup runs the screen through create, start and
        // resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("data", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        AppRun.settle(300);
        return login;
    }

    /**
     * The password screen reuses one title view for its 登录, 注册 and 用户服务协议 modes.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.top_title)).getText().toString();
    }

    private static void register(String phone, String password) {
        LoginActivity login = passwordScreen();
        // top_ll switches the screen from 登录 to 注册.
        click(login, R.id.top_ll);
        assertEquals("注册", title(login));
        type(login, R.id.login_user_et, phone);
        click(login, R.id.login_vcodeget_tv);
        assertTrue(AppRun.until(() -> AppRun.backend().sentCode(phone) != null));
        type(login, R.id.login_vcode_et, AppRun.backend().sentCode(phone));
        type(login, R.id.login_pwd_et, password);
        // The button is on only with the phone, the SMS code and the password all filled.
        assertTrue(login.findViewById(R.id.login_bt).isEnabled());
        assertEquals("注册成功", toastAfter(() -> login.findViewById(R.id.login_bt).performClick()));
        assertTrue(login.isFinishing());
        AppRun.settle(1000);
    }

    /**
     * Returns the toast whatever it says. The result intent is checked only when the screen
     * finished, which happens on success; a refused login leaves it open.
     */
    private static String logInByPassword(String phone, String password) {
        LoginActivity login = passwordScreen();
        assertEquals("登录", title(login));
        type(login, R.id.login_user_et, phone);
        type(login, R.id.login_pwd_et, password);
        String toast = toastAfter(() -> login.findViewById(R.id.login_bt).performClick());
        if (login.isFinishing()) {
            assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login_is_success", false));
        }
        return toast;
    }

    @Test
    public void passwordScreensRegisterAndThenLogInByPassword() {
        LoginActivity login = passwordScreen();
        click(login, R.id.top_ll);
        // The agreement link shows the license page, from the xmdd.web.url system property plus
        // "/apphtml/license.html". Back then returns to 注册 rather than closing the screen.
        click(login, R.id.login_tv_2);
        assertEquals("用户服务协议", title(login));
        WebView page = login.findViewById(R.id.login_agreement_wv);
        assertEquals(System.getProperty("xmdd.web.url") + "/apphtml/license.html", shadowOf(page).getLastLoadedUrl());
        login.onBackPressed();
        AppRun.settle(300);
        assertEquals("注册", title(login));
        // Finished so that register opens a fresh password screen.
        login.finish();

        register("13900040007", "mima4007");
        // A wrong password is refused first. The right one then logs in, and the Me tab shows the
        // number.
        assertEquals("手机号或密码错误", logInByPassword("13900040007", "mima0000"));
        assertEquals("登录成功", logInByPassword("13900040007", "mima4007"));
        XMDDHome home = AppRun.home();
        assertTrue(me(home).contains("13900040007"));
    }

    // the silent re-login of HTTPServer: a signed call that finds no token logs in again with the stored password
    @Test
    public void absentTokenIsFetchedAgainSilently() {
        register("13900040008", "mima4008");
        assertEquals("登录成功", logInByPassword("13900040008", "mima4008"));
        XMDDHome home = AppRun.home();
        // Clears the token HTTPServer holds. The profile must still load its number, with no
        // forced log-out alert.
        HTTPServer.setTokenNull();
        Activity profile = header(home);
        assertTrue(AppRun.until(() -> AppRun.texts(profile.getWindow().getDecorView()).contains("13900040008")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
