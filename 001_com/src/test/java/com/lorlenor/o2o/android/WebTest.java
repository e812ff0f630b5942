package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlenor.o2o.android.ui.base.BaseJsBridgeWebViewActivity;
import com.lorlenor.o2o.android.ui.base.WeiBoEntryActivity;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebView;
import com.lorlenor.o2o.android.xmdd.R;
import com.sina.weibo.sdk.constant.WBConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The web container with its JS bridge, the discovery web tab and the entry a Weibo share returns to.
 */
public class WebTest extends AppTestBase {

    /** Each test's app has new preferences: PrefsManager, which keeps the file it opened first, opens them again. */
    @Before
    public void newPreferences() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.lorlenor.o2o.android.ui.common.PrefsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The Weibo client returns to the share entry with a share result. */
    private static Activity weiboReturns(int errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoEntryActivity.class);
        intent.putExtra(WBConstants.Response.ERRCODE, errCode);
        return Robolectric.buildActivity(WeiBoEntryActivity.class, intent).setup().get();
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    // a shared page: the entry says so, hands the result on to the screen that shared and closes
    @Test
    public void weiboShareDoneIsHandedOn() {
        Activity entry = weiboReturns(WBConstants.ErrorCode.ERR_OK);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(WeiBoEntryActivity.TAG, lastBroadcast().getAction());
        assertEquals(0, lastBroadcast().getIntExtra("err_no", -1));
        assertTrue(entry.isFinishing());
    }

    // a cancelled share is handed on silently
    @Test
    public void weiboShareCancelledIsHandedOnSilently() {
        Activity entry = weiboReturns(WBConstants.ErrorCode.ERR_CANCEL);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(WBConstants.ErrorCode.ERR_CANCEL, lastBroadcast().getIntExtra("err_no", -1));
        assertTrue(entry.isFinishing());
    }

    private static final String PAGE = "https://www.carwash.example/apphtml/huodong.html";

    /** Opens the web container on a page with the user's info, as its callers' extras imply. */
    private static BaseJsBridgeWebViewActivity openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseJsBridgeWebViewActivity.class);
        intent.putExtra("extra_url_path", url);
        intent.putExtra(XMDDUserInfo.TAG, XMDDContext.getInstance().getUserInfo());
        return Robolectric.buildActivity(BaseJsBridgeWebViewActivity.class, intent).setup().get();
    }

    private static BridgeWebView web(Activity a) {
        return a.findViewById(R.id.activity_web_wv);
    }

    /** The page's script calls a native handler, as window.XMDDBridge.send does. */
    private static void pageCalls(BridgeWebView web, String handler, String data) {
        JsonObject m = new JsonObject();
        m.addProperty("handlerName", handler);
        m.addProperty("data", data);
        m.addProperty("callbackId", "cb_1");
        pageSends(web, m);
    }

    private static void pageSends(BridgeWebView web, JsonObject message) {
        ((BridgeWebView.JsInterface) Shadows.shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE))
                .send(message.toString());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the bridge handed to the page's XMDDBridge_receive. */
    private static JsonObject toPage(BridgeWebView web) {
        String js = Shadows.shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js != null && js.startsWith("XMDDBridge_receive("));
        String literal = js.substring("XMDDBridge_receive(".length(), js.lastIndexOf(')'));
        return JsonParser.parseString(JsonParser.parseString(literal).getAsString()).getAsJsonObject();
    }

    /** The data of the native answer to the page's call cb_1. */
    private static JsonObject answer(BridgeWebView web) {
        JsonObject m = toPage(web);
        assertEquals("cb_1", m.get("responseId").getAsString());
        return JsonParser.parseString(m.get("responseData").getAsString()).getAsJsonObject();
    }

    /** Forgets the activities started so far, so that started() is the next one. */
    private static void noneStarted() {
        while (AppRun.started() != null) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static String backendHost() {
        return AppRun.backend().baseUrl().replace("/paa/rest/api", "");
    }

    // the container loads the page from the pages' server and a page asks for the user's token
    @Test
    public void pageLoadsAndGetsTheUsersToken() {
        AppRun.login(AppRun.home(), "13900000025");
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        assertEquals(backendHost() + "/apphtml/huodong.html", Shadows.shadowOf(web(page)).getLastLoadedUrl());
        pageCalls(web(page), "getUserToken", null);
        assertEquals(XMDDContext.getInstance().getUserInfo().getmToken(), answer(web(page)).get("token").getAsString());
    }

    // without the user's info: the container says so and closes
    @Test
    public void containerWithoutExtrasCloses() {
        Activity page = Robolectric.buildActivity(BaseJsBridgeWebViewActivity.class).setup().get();
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    // the page asks for the position: the one the location stand-in gave the home
    @Test
    public void pageGetsTheLocatedPosition() {
        AppRun.home();
        assertTrue(AppRun.until(() -> com.lorlenor.o2o.android.ui.common.PrefsManager.getInstance()
                .getDouble("home_loc_latidue") != 0));
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        pageCalls(web(page), "getCurrentPosition", null);
        JsonObject position = answer(web(page));
        assertEquals(30.2741, position.get("latitude").getAsDouble(), 1e-4);
        assertEquals(120.1551, position.get("longitude").getAsDouble(), 1e-4);
    }

    // the page asks to call a number: the user confirms and the phone dials it
    @Test
    public void pageAsksToCall() {
        AppRun.home();
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        pageCalls(web(page), "getPhoneCall", "{\"phone\":\"400-711-1111\",\"title\":\"客服电话\"}");
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服电话: 400-711-1111", Shadows.shadowOf(dialog).getMessage().toString());
        noneStarted();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent call = AppRun.started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4007111111", call.getDataString());
    }

    // the page asks to navigate to a point: the user picks Baidu Map, which gets both points
    // converted by the coordinate service
    @Test
    public void pageAsksToNavigate() {
        AppRun.home();
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        noneStarted();
        pageCalls(web(page), "navi", "{\"latitude\":30.2855,\"longitude\":120.1623}");
        ListView maps = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("百度地图", maps.getAdapter().getItem(0));
        maps.performItemClick(null, 0, 0);
        assertTrue(AppRun.until(() -> AppRun.started() != null));
        String uri = AppRun.started().toUri(0);
        assertTrue(uri, uri.contains("destination=latlng:30.29") && uri.contains("package=com.baidu.BaiduMap"));
    }

    // the page asks to share: the share sheet shows; WeChat is not installed, so nothing is sent
    @Test
    public void pageAsksToShare() {
        AppRun.home();
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        pageCalls(web(page), "callShareAction", "{\"title\":\"洗车\",\"desc\":\"一元洗车\",\"linkUrl\":\"" + PAGE + "\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.pop_share_ll_0).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    // a page's share that Weibo reports done: the page's success tip shows and its promotion
    // channel is reported
    @Test
    public void sharedPageShowsItsSuccessTip() {
        AppRun.login(AppRun.home(), "13900000029");
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        pageCalls(web(page), "callShareAction", "{\"title\":\"洗车\",\"linkUrl\":\"" + PAGE
                + "\",\"channel\":\"wb01\",\"jumpflag\":1,\"successtip\":\"分享成功，送您一张券\",\"failtip\":\"分享未完成\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_share_ll_2).performClick();
        weiboReturns(WBConstants.ErrorCode.ERR_OK);
        AppRun.settle(200);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("分享成功，送您一张券",
                ((android.widget.TextView) tip.findViewById(R.id.gift_dialog_content_tv)).getText().toString());
        assertTrue(AppRun.until(() -> AppRun.backend().shareChannels("13900000029").equals(List.of("wb01"))));
    }

    // the page asks the user to log in: the login screen opens (here the user registers), and
    // after it the page hears the new session's token and its trigger
    @Test
    public void pageAsksToLogIn() {
        AppRun.home();
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        pageCalls(web(page), "login", "{\"triggerId\":\"buy\"}");
        Activity login = AppRun.follow();
        login.findViewById(R.id.top_ll).performClick();
        AppRun.settle(300);
        ((android.widget.EditText) login.findViewById(R.id.login_user_et)).setText("13900000026");
        login.findViewById(R.id.login_vcodeget_tv).performClick();
        assertTrue(AppRun.until(() -> AppRun.backend().sentCode("13900000026") != null));
        ((android.widget.EditText) login.findViewById(R.id.login_vcode_et)).setText(AppRun.backend().sentCode("13900000026"));
        ((android.widget.EditText) login.findViewById(R.id.login_pwd_et)).setText("mima0026");
        login.findViewById(R.id.login_bt).performClick();
        assertTrue(AppRun.until(login::isFinishing));
        AppRun.result(page, login);
        JsonObject m = toPage(web(page));
        assertEquals("loginHandler", m.get("handlerName").getAsString());
        JsonObject data = JsonParser.parseString(m.get("data").getAsString()).getAsJsonObject();
        assertEquals("buy", data.get("triggerId").getAsString());
        assertEquals(XMDDContext.getInstance().getUserInfo().getmToken(), data.get("token").getAsString());
    }

    // the page opens an in-app screen by its link
    @Test
    public void pageOpensAnInAppScreen() {
        AppRun.login(AppRun.home(), "13900000027");
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        noneStarted();
        pageCalls(web(page), "openView", "{\"url\":\"xmdd://?t=cl\"}");
        assertEquals("com.lorlenor.o2o.android.ui.user.car.UserCarCardActivity", AppRun.started().getComponent().getClassName());
    }

    // a payment's result returns to the page at its notify address, which shows the result
    @Test
    public void payResultReturnsToThePage() throws IOException {
        AppRun.home();
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        Intent paid = new Intent().putExtra("trade_no", "T100").putExtra("trade_type", "2").putExtra("status", "S");
        Shadows.shadowOf(page).callOnActivityResult(1001, Activity.RESULT_OK, paid);
        String url = Shadows.shadowOf(web(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backendHost() + "/paaweb/general/order/paynotify?token="));
        assertTrue(url, url.contains("&tradeno=T100&tradetype=2&status=S&version=2.1.0"));
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("支付成功") && html.contains("T100"));
        }
    }

    // the page asks for an image: the user picks one from the gallery; it is scaled, uploaded,
    // and the page gets it with the address the backend keeps it at
    @Test
    public void pagePicksAnImageThatIsUploaded() {
        AppRun.home();
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        noneStarted();
        pageCalls(web(page), "selectSingleImage", "{\"imgId\":\"p1\",\"width\":32,\"height\":32}");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = AppRun.started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new java.io.ByteArrayInputStream(png.toByteArray()));
        Shadows.shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(AppRun.until(() -> Shadows.shadowOf(web(page)).getLastEvaluatedJavascript().contains("singleImageBack")));
        JsonObject back = JsonParser.parseString(toPage(web(page)).get("data").getAsString()).getAsJsonObject();
        assertEquals("p1", back.get("imgId").getAsString());
        assertTrue(back.toString(), back.get("imageUrl").getAsString().startsWith(backendHost() + "/files/"));
        assertTrue(back.get("imageCodeStr").getAsString().startsWith("data:image/jpeg;base64,/9j/"));
    }

    // the bridge: a call to a handler the page did not register goes to the default handler, which
    // answers with no data; the page's answer to a native call reaches that call once
    @Test
    public void bridgeAnswersUnknownCallsAndDeliversAnswersOnce() {
        AppRun.home();
        BaseJsBridgeWebViewActivity page = openPage(PAGE);
        pageCalls(web(page), "noSuchHandler", "{}");
        JsonObject m = toPage(web(page));
        assertEquals("cb_1", m.get("responseId").getAsString());
        assertTrue(m.get("responseData") == null || m.get("responseData").isJsonNull());

        List<String> answers = new java.util.ArrayList<>();
        web(page).callHandler("askPage", "{}", answers::add);
        String callbackId = toPage(web(page)).get("callbackId").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("responseId", callbackId);
        reply.addProperty("responseData", "ok");
        pageSends(web(page), reply);
        pageSends(web(page), reply);
        assertEquals(List.of("ok"), answers);
    }

    /** The smallest host activity showing the discovery tab, as a screen with the fragment shows it. */
    private static android.support.v4.app.Fragment discovery() {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class)
                .setup().get();
        android.support.v4.app.Fragment tab = new com.lorlenor.o2o.android.ui.nearby.NewNearbyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static String html(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // the discovery tab loads the discovery page for the app's version; the app keeps no area's
    // id (a located area is kept by its names), so it is the page for the whole country; its script
    // asks for the user's token and gets it
    @Test
    public void discoveryTabLoadsThePageForTheWholeCountry() throws IOException {
        AppRun.login(AppRun.home(), "13900000030");
        android.view.View tab = discovery().getView();
        BridgeWebView web = tab.findViewById(R.id.fragment_nearby_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals(backendHost() + "/paaweb/general/discoveryload?version=2.1.0", url);
        assertTrue(AppRun.texts(tab).contains("发现"));
        assertTrue(html(url).contains("全国"));
        pageCalls(web, "getUserToken", null);
        assertEquals(XMDDContext.getInstance().getUserInfo().getmToken(), answer(web).get("token").getAsString());
    }

    // logged out, the page gets no token; pulling the tab down loads the page again, whose
    // load ends the refresh
    @Test
    public void discoveryTabReloadsWhenPulled() {
        android.view.View tab = discovery().getView();
        BridgeWebView web = tab.findViewById(R.id.fragment_nearby_webview);
        pageCalls(web, "getUserToken", null);
        assertEquals("", answer(web).get("token").getAsString());

        com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout layout = tab.findViewById(R.id.swipeRefreshLayout);
        Shadows.shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        pull(layout);
        assertTrue(layout.isRefreshing());
        assertTrue(AppRun.until(() -> !layout.isRefreshing()));
    }

    /** A finger pulls the content down far enough to refresh. */
    private static void pull(android.view.View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, 900, 0));
    }
}
