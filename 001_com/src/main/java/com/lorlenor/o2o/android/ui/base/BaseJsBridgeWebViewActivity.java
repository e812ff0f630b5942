/*
 * Hosts a web page in a BridgeWebView and gives its script native features through named handlers:
 * token lookup, top-bar buttons, position, network state, phone calls, image view and pick, modal
 * dialogs, map navigation, sharing, login and opening views. Startup takes the page address and
 * user info from saved state or intent extras, hands the token and skey to ShopApi, then builds
 * the views, loads the page and registers the handlers. Calls back into the page go through
 * webView.callHandler with a JSON string. They read shared fields such as modalInfo,
 * loginTriggerId and navTriggerId, and skip the call when a trigger id is empty. Picked images are
 * announced to the page, uploaded on a new thread, and the result is posted back on the web view's
 * thread.
 */
package com.lorlenor.o2o.android.ui.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.XMDDUserInfo;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.utils.DeepLinkRouter;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.utils.image.ImageUploadParams;
import com.lorlenor.o2o.android.entity.JsModalInfoEntity;
import com.lorlenor.o2o.android.entity.JsShareInfoEntity;
import com.lorlenor.o2o.android.ui.common.MapHelper;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.home.gift.GiftActivity;
import com.lorlenor.o2o.android.ui.widget.CustomDialog;
import com.lorlenor.o2o.android.ui.widget.result.ActivityResultHelper;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebView;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsBridgeWebViewActivity extends BaseShareActivity {

	static final String TAG2 = BaseJsBridgeWebViewActivity.class.getSimpleName();

	/**
	 * Set up in initReceiver and unregistered in onDestroy only when non-null, because onCreate
	 * can return early before registering it.
	 */
	private BroadcastReceiver receiver;

	BridgeWebView webView;
	String url;

	TextView titleView;
	private ViewGroup rootLayout;
	private TextView backTextView;

	JsShareInfoEntity shareInfo = null;
	JsModalInfoEntity modalInfo = null;

	ProgressBar progressBar;
	View emptyPanel;

	private Dialog popupDialog;
	private String thumbnailDir;

	SingleImageInfo pendingImage = null;

	/**
	 * When true, back walks the web history or closes the screen; when false, back is handed to
	 * the page through returnBackHandler.
	 */
	boolean webBackEnabled = true;
	boolean shareEnabled = true;
	boolean giftShown = false;

	String loginTriggerId;
	String navTriggerId;

	Dialog giftDialog;

	private Target shareImageTarget;

	/**
	 * Origin of a Baidu route, read from stored preferences in navigateWithMap; destLatitude and
	 * destLongitude are the target for both map choices.
	 */
	double latitude;
	double longitude;
	double destLatitude;
	double destLongitude;

	XMDDUserInfo userInfo = null;

	class ShareParams {

		public String title;
		public String desc;
		public String linkUrl;
		public String imgUrl;
		public String imgUrlWb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// restoreState may call finish(); the check stops setContentView and initUserSession,
		// which would dereference a null userInfo.
		restoreState(savedInstanceState);
		if (isFinishing())
			return;

		setContentView(R.layout.activity_jsbridge_webview);

		initUserSession();
		initViews();
		initWebView();

		initReceiver();
		initImageCallback();
	}

	/**
	 * 注册广播接收器
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_USER_UPDATE");
		filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_EXTRA_EXIT");
		filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_WXSHARE_RESPONSE");
		filter.addAction(WeiBoEntryActivity.TAG);
		receiver = new ActionReceiver(this);
		// Passing a permission built from the package name means only senders holding that
		// permission can deliver these actions.
		registerReceiver(receiver, filter, getPackageName() + ".permission.MY_RECEIVE", null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys restoreState reads, so a recreated activity reloads the same page,
		// user and gift flag.
		outState.putString("extra_url_path", url);
		outState.putParcelable(XMDDUserInfo.TAG, userInfo);
		outState.putBoolean(GiftActivity.EXTRA_GIFT_SHOWN, giftShown);
	}

	private void restoreState(Bundle savedInstanceState) {
		Bundle bundle = savedInstanceState;
		// Saved state wins over intent extras; on a first launch savedInstanceState is null and
		// the extras are used.
		if (bundle == null) {
			bundle = getIntent().getExtras();
		}
		if (bundle == null) {
			ToastUtils.show(R.string.get_extra_fail);
			finish();
			return;
		}
		url = bundle.getString("extra_url_path");
		userInfo = bundle.getParcelable(XMDDUserInfo.TAG);
		giftShown = bundle.getBoolean(GiftActivity.EXTRA_GIFT_SHOWN);
		// Ends with a separator so buildUploadParams can append a file name directly.
		thumbnailDir = XMDDApplication.getInstance().getStorageDir("Thumbnail").getAbsolutePath() + File.separator;
		// Missing user info also ends the screen, since initUserSession and the login handler read
		// the token from it.
		if (userInfo == null) {
			ToastUtils.show(R.string.get_extra_fail);
			finish();
			return;
		}
	}

	final void initUserSession() {
		// Runs before the page loads, so requests sent through ShopApi carry this user's session.
		ShopApi.setToken(userInfo.getmToken());
		ShopApi.setSkey(userInfo.getmSkey());
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (webView != null) {
			// The web view is detached from its parent before destroy, so the layout no longer
			// holds it.
			rootLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
		dismissPopup();
		if (giftDialog != null) giftDialog.dismiss();
		popupDialog = null;
		super.onDestroy();
		// 没有剩余界面时结束进程
		if (ActivityStack.getInstance().getTopActivity() == null) {
			// Lets the analytics agent save its data before System.exit ends the process.
			MobclickAgent.onKillProcess(this);
			System.exit(0);
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The helper sees every result first; the switch below acts only on RESULT_OK with data.
		ActivityResultHelper.handleResult(requestCode, resultCode, data, this, new ActivityResultCallback(this));

		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 1000:
					if (data.getBooleanExtra("login_is_success", false)) {
						XMDDContext.getInstance().getUserInfo().setmIsLogin(true);
						if (data.hasExtra("xmdd://")) {
							String callbackUrl = data.getStringExtra("xmdd://");
							if (callbackUrl.startsWith("xmdd://")) {
								DeepLinkRouter.open(this, callbackUrl);
							}
						}
					}
					break;
				case 1001:
					if (null != userInfo) {
						// Request 1001 is a payment result: token, trade number, trade type,
						// status and app version are put in the query of a notify page loaded in
						// the web view; with no user info nothing loads.
						String url1 = "https://www.carwash.example/paaweb/general/order/paynotify?token="
								+ userInfo.getmToken()
								+ "&tradeno="
								+ data.getStringExtra("trade_no")
								+ "&tradetype="
								+ data.getStringExtra("trade_type")
								+ "&status="
								+ data.getStringExtra("status")
								+ "&version="
								+ XMDDApplication.getInstance().getVersion();
						webView.loadUrl(url1);
					}
				default:
					break;
			}
		}
	}

	// //////////////////////////////////// UI Init //////////////////////////////////////

	private void initViews() {
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		backTextView = (TextView) findViewById(R.id.top_back_tv);
		// The top-right area stays hidden until the page asks for a share or text button.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("加载中...");

		emptyPanel = findViewById(R.id.empty_panel);
		emptyPanel.setVisibility(View.GONE);
		emptyPanel.setOnClickListener(new EmptyPanelClickListener(this));

		webView = (BridgeWebView) findViewById(R.id.activity_web_wv);
		progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		setBackVisible(false);// 默认不显示返回图标
	}

	/**
	 * 
	 * @param visible
	 *            是否显示
	 */
	void showTopShare(final boolean visible, final boolean willPopup) {
		if (visible) {
			findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.top_other).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.top_other)).setText("分享");
			// willPopup is passed to the listener so it knows how to treat a tap.
			findViewById(R.id.top_ll).setOnClickListener(new ShareClickListener(this, willPopup));
		} else {
			findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		}
	}

	private void initWebView() {
		webView.setBridgeWebViewLoadingListener(new WebViewLoadingListener(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.requestFocus();

		webView.loadUrl(url);

		registerJsHandlers();
	}

	/**
	 * 显示js请求的弹框
	 */
	final void showModalDialog() {

		if (modalInfo != null) {
			// Maps a button value to a dialog slot: 0 negative, 1 positive, 2 neutral, 3 positive
			// again; a later button in a slot already used replaces the earlier one.
			int[] wheres = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE,
					DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE };
			// type picks the theme and icon by index: 0 orange with tips icon, 1 green with
			// success icon, 2 red with fail icon, 3 the select-category theme with no icon. Any
			// value outside 0..3 makes the array lookup throw, and a non-numeric type throws
			// NumberFormatException.
			int type = Integer.valueOf(modalInfo.getType());

			int[] themes = { R.style.XMDD_AlertDialog_Theme_Orange, R.style.XMDD_AlertDialog_Theme_Green,
					R.style.XMDD_AlertDialog_Theme_Red, R.style.XMDD_Xmhz_SelectCategory_Theme };
			int[] icons = { R.drawable.alert_tips_icon, R.drawable.alert_success_icon, R.drawable.alert_fail_icon, 0 };
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,
					themes[type]);
			builder.setIcon(icons[type]);
			builder.setTitle(modalInfo.getTitle());
			builder.setMessage(modalInfo.getText());
			final android.support.v7.app.AlertDialog dialog = builder.create();

			for (JsModalInfoEntity.Buttons entity : modalInfo.buttons) {
				dialog.setButton(wheres[entity.getValue()], entity.getText(), new ModalButtonListener(this, entity));
			}
			dialog.show();
		}

	}

	/**
	 * Sends the tapped button back, e.g. value 1 for modal "m1" gives {"value":1,"modalId":"m1"};
	 * modalInfo must be non-null, and a failed put is only printed before the partial object is
	 * sent.
	 */
	void callModalHandler(int value) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("value", value);
			jsonObject.put("modalId", modalInfo.getModalId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = jsonObject.toString();
		Logger.debug(TAG2, "modalHandler data: " + data);
		webView.callHandler("modalHandler", data, new ModalHandlerCallback(this));
	}

	final void callLoginHandler() {
		// An empty trigger id means no login request from the page is waiting, so nothing is sent
		// and the id is only logged.
		if (!StringUtils.isEmpty(loginTriggerId)) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Token and phone go to the page together with the trigger id it gave, so the page
				// can match the reply to its request.
				jsonObject.put("token", userInfo.getmToken());
				jsonObject.put("phone", userInfo.getmPhone());
				jsonObject.put("triggerId", loginTriggerId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = jsonObject.toString();
			Logger.debug(TAG2, "loginHandler triggerId: " + loginTriggerId);
			webView.callHandler("loginHandler", data, new LoginHandlerCallback(this));
		} else {
			Logger.debug(TAG2, "mTriggerId: " + loginTriggerId);
		}
	}

	final void callBarNavBtnHandler() {
		// Same rule as the login reply: without a trigger id from the page the tap is only logged.
		if (!StringUtils.isEmpty(navTriggerId)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("triggerId", navTriggerId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = jsonObject.toString();
			Logger.debug(TAG2, "barNavBtnHandler data: " + data);
			webView.callHandler("barNavBtnHandler", data, new BarNavCallback(this));
		} else {
			Logger.debug(TAG2, "mTriggerId: " + navTriggerId);
		}
	}

	/**
	 * 注册js回调
	 */
	private void registerJsHandlers() {

		// Each name must match the name the page script calls; registering a name again replaces
		// its handler.
		webView.registerHandler("getUserToken", new UserTokenHandler(this));

		// 设置按钮事件
		webView.registerHandler("setOptionMenu", new OptionMenuHandler(this));

		// 获取当前经纬度
		webView.registerHandler("getCurrentPosition", new CurrentPositionHandler(this));

		// 获取网络状态
		webView.registerHandler("callForNetworkState", new NetworkStateHandler(this));

		webView.registerHandler("getPhoneCall", new PhoneCallHandler(this));

		// 查看图片
		webView.registerHandler("callShowImage", new ShowImageHandler(this));

		// 选择图片
		webView.registerHandler("selectSingleImage", new SelectImageHandler(this));

		webView.registerHandler("thirdPartyPageNotify", new ThirdPartyPageHandler(this));

		webView.registerHandler("modal", new ModalHandler(this));

		webView.registerHandler("navi", new NaviHandler(this));

		webView.registerHandler("callShareAction", new ShareActionHandler(this));

		webView.registerHandler("login", new LoginHandler(this));

		webView.registerHandler("barNavBtn", new BarNavBtnHandler(this));

		webView.registerHandler("openView", new OpenViewHandler(this));

	}

	/**
	 * 设置文本按钮事件
	 * 
	 * @param visible
	 * @param title
	 */
	void showTopText(final boolean visible, String title) {
		if (visible) {
			findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.top_other).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.top_other)).setText(title);
			findViewById(R.id.top_ll).setOnClickListener(new TopTextClickListener(this));
		} else {
			findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		}
	}

	// /////////////////////////////// Navigation ///////////////////////////////

	/**
	 * 显示地图选择对话框
	 */
	final void showMapChooser() {
		String[] items;
		// The check result selects labels: 0 offers both apps, 1 only Baidu, 2 only AMap, and any
		// other value shows a toast and no dialog.
		switch (MapHelper.checkMapHasInstall(this)) {
			case 0:
				items = new String[2];
				items[0] = "百度地图";
				items[1] = "高德地图";
				break;
			case 1:
				items = new String[1];
				items[0] = "百度地图";
				break;
			case 2:
				items = new String[1];
				items[0] = "高德地图";
				break;
			default:
				ToastUtils.show("请安装高德地图或百度地图后再使用");
				return;
		}
		// The items array is passed on so the listener can map the chosen position back to its
		// label.
		new AlertDialog.Builder(this).setItems(items, new MapChoiceListener(this, items)).show();
	}

	void navigateWithMap(String entry) {
		// The origin comes from the stored home location, with the preference keys spelled exactly
		// as stored.
		longitude = PrefsManager.getInstance().getDouble("home_loc_longitude");
		latitude = PrefsManager.getInstance().getDouble("home_loc_latidue");

		// label.endsWith(entry) is true when entry equals the label, so the chosen label picks the
		// route; an entry matching neither does nothing.
		if ("百度地图".endsWith(entry)) {
			navigateBaiduMap();
		} else if ("高德地图".endsWith(entry)) {
			MapHelper.navAMap(this, destLatitude, destLongitude);
		}
	}

	private void navigateBaiduMap() {
		// A HUD covers the screen while the route request is running.
		showHUD();
		ShopApi.requestBaiduNavigation(latitude, longitude, destLatitude, destLongitude, new LocationCallback(this),
				new LocationErrorCallback(this));
	}

	final void handleBack() {
		// With web back on, history is walked first and the text back button is shown once a page
		// has been left; only at the first page does back close the screen.
		if (webBackEnabled) {
			if (webView.canGoBack()) {
				webView.goBack();
				setBackVisible(true);
			} else {
				finishIf(true);
			}
		} else {
			callReturnBackHandler();
		}
	}

	private void callReturnBackHandler() {
		// Sends no data; the page decides what back does.
		webView.callHandler("returnBackHandler", null, new ReturnBackCallback(this));
	}

	void setBackVisible(final boolean visible) {
		if (visible) {
			backTextView.setVisibility(View.VISIBLE);
			backTextView.setOnClickListener(new TopBackClickListener(this));
		} else {
			backTextView.setVisibility(View.GONE);
		}
	}

	private void finishIf(boolean is) {
		if (is) finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void callSingleImageBefore(String imgId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("imgId", imgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = jsonObject.toString();
		Logger.debug(TAG2, "singleImageBefore send data: " + data);
		webView.callHandler("singleImageBefore", data, new SingleImageBeforeCallback(this));
	}

	void callSingleImageBack(String codeStr, String url, String imgId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Prefixing makes a JPEG data URI the page can use directly, e.g. "abc" becomes
			// "data:image/jpeg;base64,abc".
			jsonObject.put("imageCodeStr", "data:image/jpeg;base64," + codeStr);
			jsonObject.put("imageUrl", url);
			jsonObject.put("imgId", imgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String data = jsonObject.toString();
		Logger.debug(TAG2, "singleImageBack send data: " + data);
		// Posting runs the page call on the web view's thread, whatever thread calls this method.
		webView.post(new SingleImageBackRunnable(this, data));
	}

	// ////////////////////////////// Share //////////////////////////////////

	/**
	 * 从页面拉取分享参数
	 */
	final void loadShareParams() {
		// A cancelable HUD is shown while the page returns its share parameters.
		showHUD("分享信息拉取中", true);
		webView.callHandler("getShareParamHandler", null, new ShareParamCallback(this));
	}

	public class ImageLoadTarget implements Target {

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		}

		@Override
		public void onBitmapFailed(Drawable arg0) {
		}

		@Override
		public void onPrepareLoad(Drawable arg0) {
		}
	}

	@Override
	public void onShareItemClicked(View view, int position) {
		// Positions 0 to 3 are WeChat friend, WeChat timeline, Weibo and QQ; other positions and a
		// null shareInfo do nothing.
		if (shareInfo != null) {
			switch (position) {
				case 0:// 分享给微信
					if (TextUtils.isEmpty(shareInfo.imgUrl)) {
						shareWechat(shareInfo.title, shareInfo.desc, shareInfo.linkUrl, null,
								R.drawable.ic_share_weixin_3);
					} else {
						// The target is kept in a field because Picasso holds targets weakly; a
						// local target could be collected before the image arrives and the share
						// would never run.
						shareImageTarget = new WechatShareImageTarget(this);
						Picasso.with(this).load(ImageUrls.formatUrl(shareInfo.imgUrl)).into(shareImageTarget);
					}
					break;
				case 1:// 分享到朋友圈
					if (TextUtils.isEmpty(shareInfo.imgUrl)) {
						sharePengyouquan(shareInfo.title, shareInfo.desc, shareInfo.linkUrl, null,
								R.drawable.ic_share_weixin_3);
					} else {
						shareImageTarget = new TimelineShareImageTarget(this);
						Picasso.with(this).load(ImageUrls.formatUrl(shareInfo.imgUrl)).into(shareImageTarget);
					}
					break;
				case 2:// 分享到新浪微博
					// Weibo checks and loads imgUrlWb as given, while the WeChat cases pass imgUrl
					// through ImageUrls.formatUrl.
					if (TextUtils.isEmpty(shareInfo.imgUrlWb)) {
						shareWeibo(shareInfo.title, shareInfo.desc, shareInfo.linkUrl, null,
								R.drawable.ic_share_weibo);
					} else {
						shareImageTarget = new WeiboShareImageTarget(this);
						Picasso.with(this).load(shareInfo.imgUrlWb).into(shareImageTarget);
					}
					break;
				case 3:// 分享到QQ
					shareQQ(shareInfo.title, shareInfo.desc, shareInfo.linkUrl, shareInfo.imgUrl);
					break;
				default:
					break;
			}
		}
	}

	private void initImageCallback() {
		// Assigns the inherited QQ listener so QQ share results reach this screen.
		qqUiListener = new ShareSheetListener(this);
	}

	void showGiftDialog(boolean result) {
		// Shown only when the page set jumpflag to 1; result picks the success picture and tip,
		// otherwise the fail pair is kept.
		if (shareInfo != null && shareInfo.jumpflag == 1) {

			String photo = shareInfo.failpic;
			String content = shareInfo.failtip;// 失败
			if (result) {
				photo = shareInfo.successpic;
				content = shareInfo.successtip;// 成功
			}
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_gift_share, null, false);
			view.findViewById(R.id.gift_dialog_share_btn).setVisibility(View.GONE);
			Picasso.with(this).load(photo).fit().into((ImageView) view.findViewById(R.id.gift_dialog_photo_iv));
			((TextView) view.findViewById(R.id.gift_dialog_content_tv)).setText(content);
			view.findViewById(R.id.gift_dialog_close_iv).setOnClickListener(new GiftDialogCloseListener(this));

			// One dialog is reused and its content replaced on each call; it is shown only when
			// not already showing and the activity is not finishing.
			if (giftDialog == null) giftDialog = new CustomDialog(this, R.style.BaseDialog);
			giftDialog.setCancelable(true);
			giftDialog.setContentView(view);
			if (!giftDialog.isShowing() && !isFinishing()) giftDialog.show();
		}

	}

	final void shareToChannel() {
		// The channel is reported only when the share info names one.
		if (shareInfo != null && !StringUtils.isEmpty(shareInfo.channel))
			ShopApi.requestShareChannel(this, shareInfo.channel, new ShareChannelCallback(this));
	}

	// //////////////////// Image ///////////////////////

	public void showPhotoChooser() {
		// Item 0 takes a photo and item 1 picks from the album.
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" }, new PhotoChooserListener(this))
				.show();
	}

	/**
	 * Implements Cloneable so super.clone() in copy() returns a field-by-field copy instead of
	 * throwing.
	 */
	class SingleImageInfo implements Cloneable {

		public String imgId;
		public String imageUrl;
		public String fileName;
		public int width;
		public int height;

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return copy();
		}

		protected SingleImageInfo copy() throws CloneNotSupportedException {
			return (SingleImageInfo) super.clone();
		}
	}

	void startImageUpload(SingleImageInfo imageInfo, String scaledPath) {
		// The page gets the imgId before the upload starts, and the upload runs on a new thread to
		// keep the UI thread free.
		callSingleImageBefore(imageInfo.imgId);
		new Thread(new ImageUploadTask(this, scaledPath, imageInfo)).start(); // 异步传图
	}

	ImageUploadParams buildUploadParams(SingleImageInfo info, String sourceImagePath) {
		ImageUploadParams params = new ImageUploadParams();
		params.sourceUrl = sourceImagePath;
		// A random UUID name gives each upload its own file under the thumbnail folder, e.g.
		// ".../Thumbnail/<uuid>.jpg".
		params.filePath = thumbnailDir + UUID.randomUUID().toString() + ".jpg";
		params.width = info.width;
		params.height = info.height;
		return params;
	}

	// //////////////////////////////////// Pop Image //////////////////////////////////////

	/**
	 * 显示图片
	 * 
	 * @param imageUrl
	 *            图片的url
	 */
	final void showPopupImage(String imageUrl) {
		// The dialog is created once and reused; each call replaces its content, and an empty URL
		// shows the default image.
		if (popupDialog == null) popupDialog = new CustomDialog(this, R.style.BaseDialog);

		View view = View.inflate(this, R.layout.pop_jsbridge_image, null);
		view.findViewById(R.id.pop_jsb_image_rl).setOnClickListener(new PopupClickListener(this));
		ImageView imgv = (ImageView) view.findViewById(R.id.pop_jsb_image_imgv);
		if (!StringUtils.isEmpty(imageUrl)) Picasso.with(this).load(imageUrl).into(imgv);
		else imgv.setImageResource(R.drawable.ic_default_shop);

		popupDialog.setContentView(view);
		popupDialog.show();
	}

	final void dismissPopup() {
		// Does nothing before the first popup has been created.
		if (popupDialog != null) popupDialog.dismiss();
	}
}
