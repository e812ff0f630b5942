/*
 * Base screen that lets a subclass share content to a WeChat chat, WeChat Moments, Weibo or QQ.
 * showSharePopupWidow builds a share dialog the first time and reuses it after that. Its options 0
 * to 3 go through onShareItemClicked to a listener the subclass registers. share asks the server
 * for a share type's default title, text and link, then dispatches on platform to one of four
 * senders. Each sender creates its SDK client on first use, and onDestroy clears them all. Weibo
 * and QQ outcomes come back through onNewIntent and onActivityResult to the callbacks here, which
 * close the dialog and show a toast.
 */
package com.lorlenor.o2o.android.ui.base;

import CyroroLog.Log;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Toast;

import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserCouponShareRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.wxpay.Constants;
import com.lorlenor.o2o.android.wxpay.Util;
import com.lorlenor.o2o.android.xmdd.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.http.Header;

/**
 * The class is itself the Weibo response handler and the QQ IUiListener, so it is the default
 * receiver for both results.
 */
public class BaseShareActivity extends BaseActivity implements IWeiboHandler.Response, IUiListener {
	/**
	 * Receives the tapped view in the share dialog and its option index, 0 to 3.
	 */
	public interface ShareTypeOnClickListener {
		public void onSharePopupWindowViewOnClickListener(View view, int type);
	}

	/**
	 * Created by the first showSharePopupWidow call and reused after that; onDestroy sets it back
	 * to null.
	 */
	private Dialog mPopupWindow = null;
	/**
	 * Shared by shareWechat and sharePengyouquan; created lazily with Constants.APP_ID.
	 */
	private IWXAPI mWxApi = null;
	private IWeiboShareAPI mWeiboShareAPI = null;
	private Tencent mTencent = null;
	/** Hears the QQ share's outcome: this screen unless a subclass sets its own. */
	protected IUiListener qqUiListener = this;

	private ShareTypeOnClickListener mSharePopupViewOnClickListner = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null && mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Weibo returns its share result to this activity in a new intent; it is only passed on
		// when a Weibo share has already created the client.
		if (mWeiboShareAPI != null)
			mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the clients, dialog and listener; each one is rebuilt lazily by the method that
		// needs it.
		mTencent = null;
		mWeiboShareAPI = null;
		mWxApi = null;

		mPopupWindow = null;
		mSharePopupViewOnClickListner = null;
	}

	protected void onStop() {
		super.onStop();

	}

	/**
	 * 分享QQ 接口回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ delivers its result through onActivityResult, and forwarding it lets the SDK call
		// qqUiListener; this is skipped when no QQ share created the client.
		if (mTencent != null)
			mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(Object arg0) {
		// On QQ success the dialog is closed before the toast; onError and onCancel below do
		// nothing.
		dismissPopupWidow();
		ToastHelper.showShort("分享成功");
	}

	@Override
	public void onError(com.tencent.tauth.UiError arg0) {

	}

	@Override
	public void onCancel() {

	}

	/**
	 * 分享微博 接口回调
	 */

	@Override
	public void onResponse(BaseResponse baseResp) {
		// The dialog is closed whatever the outcome; an error code other than OK, cancel or fail
		// shows no toast.
		dismissPopupWidow();
		Log.d("weiboonResponse", baseResp.toString());

		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(this, "分享失败：" + baseResp.errMsg, Toast.LENGTH_LONG).show();
			break;
		}
	}

	public void showSharePopupWidow() {
		// Builds the dialog only once; later calls just show the same instance again.
		if (mPopupWindow == null)
			initPopupWindow();
		mPopupWindow.show();
	}

	private void initPopupWindow() {
		View parent = View.inflate(this, R.layout.pop_share, null);
		// Taps on the dialog's root view, outside the options, close it.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null)
					mPopupWindow.dismiss();
			}
		});
		// Options 0 to 3 pass their index to onShareItemClicked, which picks the share target.
		parent.findViewById(R.id.pop_share_ll_0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareItemClicked(v, 0);
			}
		});
		parent.findViewById(R.id.pop_share_ll_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareItemClicked(v, 1);
			}
		});
		parent.findViewById(R.id.pop_share_ll_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareItemClicked(v, 2);
			}
		});
		parent.findViewById(R.id.pop_share_ll_3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareItemClicked(v, 3);
			}
		});
		// Option 4 only closes the dialog.
		parent.findViewById(R.id.pop_share_ll_4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null)
					mPopupWindow.dismiss();
			}
		});

		// Full-width, content-high window centred on screen; it is cancelable, so back also closes
		// it.
		mPopupWindow = new Dialog(this, R.style.ShareMaterialDialogSheet);
		mPopupWindow.setContentView(parent);
		mPopupWindow.setCancelable(true);
		Window window = mPopupWindow.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		mPopupWindow.setContentView(parent);
	}

	/**
	 * 分享面板的选项 0 到 3。默认交给 setmSharePopupViewOnClickListner 设的监听；没有监听时什么也不做，面板不关。
	 */
	protected void onShareItemClicked(View view, int index) {
		if (mSharePopupViewOnClickListner != null) {
			mSharePopupViewOnClickListner.onSharePopupWindowViewOnClickListener(view, index);
		}
	}

	/**
	 * 向服务器取该分享类型的默认内容（标题、正文、链接），分享到 platform：0 微信，1 朋友圈，2 微博，3 QQ
	 */
	protected void shareWithDefaults(int shareType, final int platform) {
		// Null content and picture make share use the server's text and each platform's bundled
		// icon.
		share(shareType, platform, null, null);
	}

	/**
	 * 分享本页的截图（width、height 大于 0 时缩放到该大小）与文字 text，标题与链接取该分享类型的默认内容
	 */
	protected void shareWithScaleAndText(int shareType, int platform, float width, float height, String text) {
		View page = getWindow().getDecorView();
		// Renders the window's decor view into a bitmap; Math.max keeps the size at least 1x1,
		// because createBitmap throws on a zero size before layout has measured the view.
		Bitmap shot = Bitmap.createBitmap(Math.max(page.getWidth(), 1), Math.max(page.getHeight(), 1), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(shot));
		// Scaling happens only when both values are positive, and the floats are truncated: 300.9
		// by 200.5 gives 300x200.
		if (width > 0 && height > 0) {
			shot = Bitmap.createScaledBitmap(shot, (int) width, (int) height, true);
		}
		share(shareType, platform, text, shot);
	}

	/**
	 * 取该分享类型的默认内容分享到 platform；content、picture 不为 null 时代替默认的正文与图标
	 */
	private void share(int shareType, final int platform, final String content, final Bitmap picture) {
		// The request is asynchronous; platform, content and picture are captured by the handler
		// and used only when the reply arrives.
		HTTPServer.ShareDefaultGet(this, shareType, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				UserCouponShareRsp rsp = (UserCouponShareRsp) response;
				String text = content == null ? rsp.getContent() : content;
				// A failed reply shows the server's error; a platform outside 0 to 3 shares
				// nothing.
				if (!rsp.isSuccess()) {
					ToastHelper.showShort(rsp.getError());
				} else if (platform == 0) {
					shareWechat(rsp.getTitle(), text, rsp.getLinkurl(), picture, R.drawable.icon_share);
				} else if (platform == 1) {
					sharePengyouquan(rsp.getTitle(), text, rsp.getLinkurl(), picture, R.drawable.icon_share);
				} else if (platform == 2) {
					shareWeibo(rsp.getTitle(), text, rsp.getLinkurl(), picture, R.drawable.ic_share_weibo);
				} else if (platform == 3) {
					// QQ takes a file path rather than a bitmap, so the picture is written to the
					// cache first; a failed write passes a null image address.
					shareQQ(rsp.getTitle(), text, rsp.getLinkurl(), picture == null ? null : savePicture(picture));
				}
			}
		});
	}

	/**
	 * QQ takes its picture by address: the picture is saved to a file of the cache folder, whose
	 * path is returned (null when it cannot be written).
	 */
	private String savePicture(Bitmap picture) {
		try {
			// createTempFile adds a unique part to the name, so repeated shares do not overwrite
			// each other's files.
			java.io.File file = java.io.File.createTempFile("share", ".jpg", getCacheDir());
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
				// JPEG at quality 80; try-with-resources closes the stream before the path is
				// returned.
				picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
			}
			return file.getPath();
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/**
	 * 生成唯一标识
	 */
	private String buildTransaction(final String type) {
		// The type "webpage" at time 1234 gives "webpage1234"; a null type gives just "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	protected void shareWechat(String shareTitle, String shareContent, String shareUrl, Bitmap shareImgBitmap, int shareImgDrawbleID) {
		if (mWxApi == null)
			mWxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

		// Without WeChat installed it only shows a toast; otherwise it sends a web-page card with
		// a thumbnail.
		if (!mWxApi.isWXAppInstalled()) {
			ToastHelper.showShort("您还没有安装微信");
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = shareContent;

			// A bitmap from the caller takes precedence over the drawable resource for the
			// thumbnail.
			if (shareImgBitmap == null) {
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), shareImgDrawbleID);
				msg.thumbData = Util.bmpToByteArray(thumb, true);
			} else {
				msg.thumbData = Util.bmpToByteArray(shareImgBitmap, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// WXSceneSession sends to a chat; sharePengyouquan is the same except for the scene.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			mWxApi.sendReq(req);
		}
	}

	protected void sharePengyouquan(String shareTitle, String shareContent, String shareUrl, Bitmap shareImgBitmap, int shareImgDrawbleID) {
		if (mWxApi == null)
			mWxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

		if (!mWxApi.isWXAppInstalled()) {
			ToastHelper.showShort("您还没有安装微信");
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = shareContent;

			if (shareImgBitmap == null) {
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), shareImgDrawbleID);
				msg.thumbData = Util.bmpToByteArray(thumb, true);
			} else {
				msg.thumbData = Util.bmpToByteArray(shareImgBitmap, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// WXSceneTimeline posts to Moments instead of a chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			mWxApi.sendReq(req);
		}
	}

	/**
	 * Shares to Weibo. A caller's bitmap takes precedence; without one, the image comes from shareImgDrawbleID.
	 */
	protected void shareWeibo(String shareTitle, String shareContent, String shareUrl, Bitmap shareImgBitmap, int shareImgDrawbleID) {
		// The client is registered once, when it is created; onNewIntent can only pass Weibo
		// results back after this.
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			mWeiboShareAPI.registerApp();
		}

		TextObject textObject = new TextObject();
		// Title, text and link are joined with no separators, so "A", "B" and "u" give "ABu".
		textObject.text = shareTitle + shareContent + shareUrl;
		textObject.actionUrl = shareUrl;

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(shareImgBitmap != null ? shareImgBitmap : BitmapFactory.decodeResource(getResources(), shareImgDrawbleID));
		// Each image gets a fresh GUID as its identifier.
		imageObject.identify = Utility.generateGUID();
		weiboMessage.textObject = textObject;
		weiboMessage.mediaObject = imageObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// The message is built first, but it is only sent when the Weibo app is installed;
		// otherwise a toast is shown.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			ToastHelper.showShort("您还没有安装微博官方客户端");
		} else {
			mWeiboShareAPI.sendRequest(this, request);
		}
	}

	protected void shareQQ(String shareTitle, String shareContent, String shareUrl, String shareImgUrl) {
		if (mTencent == null)
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		Bundle bundle = new Bundle();
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImgUrl);
		bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(com.mikepenz.iconics.core.R.string.app_name));

		// The outcome goes to qqUiListener, which is this activity unless a subclass replaced it.
		mTencent.shareToQQ(this, bundle, qqUiListener);
	}

	public void dismissPopupWidow() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
	}

	public void setmSharePopupViewOnClickListner(ShareTypeOnClickListener mSharePopupViewOnClickListner) {
		// Only one listener is kept, so each call replaces the previous one; null turns options 0
		// to 3 into no-ops.
		this.mSharePopupViewOnClickListner = mSharePopupViewOnClickListner;
	}

	/**
	 * Shows the share options; the chosen one shares the backend's default content of shareType
	 * (onShareItemClicked).
	 */
	protected void loadShareInfo(int shareType) {
		showSharePopupWidow();
	}

	/**
	 * Text this screen put on the clipboard; it tells the user it is there.
	 */
	protected void onTextCopied(String text) {
		ToastHelper.showShort("已复制：" + text);
	}
}
