/*
 * Runs the About screen, which links to help and license pages, feedback, a support phone call,
 * sharing and a version check. onCreate builds the views and then registers click handlers,
 * including this activity as the share popup listener. The version check reads the installed
 * version name, sends it with the OS release to the server, and picks one of three dialogs from
 * the response. mVersionName and mNewVersionUrl carry state from that check into the dialogs and
 * the download step.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.SystemVersionGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

/**
 * 关于
 */
public class UserAbout extends BaseShareActivity implements BaseShareActivity.ShareTypeOnClickListener{

	/**
	 * Installed version name, set on each check and compared as a plain string with the server's
	 * version.
	 */
	private String mVersionName = null;
	/**
	 * Download link from the last successful version response, read later by
	 * gotoDownLoadNewVersion.
	 */
	private String mNewVersionUrl = null;
	
	private EditText mTestWebUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_about);

		initView();
		setOnClickListener();
		
		// Routes taps in the share popup to onSharePopupWindowViewOnClickListener below.
		setmSharePopupViewOnClickListner(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Closes a share popup that is still open when the activity returns to the foreground.
		dismissPopupWidow();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initView() {
		// INVISIBLE rather than GONE, so the hidden block still takes up layout space.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.top_title)).setText("关于");
		CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837670",(ImageView)findViewById(R.id.about_logon_imge));
		
		// Hides the test URL field and its trigger, so the goTestWebView path has no visible entry
		// point.
		findViewById(R.id.about_web_ed).setVisibility(View.GONE);
		findViewById(R.id.about_web_test_tv).setVisibility(View.GONE);
	}
	
	private void goTestWebView(){
		if(mTestWebUrl != null && !TextUtils.isEmpty(mTestWebUrl.getText().toString())){
			BaseX5WebActivity.start(this, mTestWebUrl.getText().toString());
		}else{
			ToastHelper.showShort("请输入测试URL");
		}
		
	}
	private void setOnClickListener() {
		
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.about_ll_0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showWebActivity(UserAbout.this, "http://www.app-host.example/apphtml/shiyongbangzhu.html");
			}
		});
		findViewById(R.id.about_ll_0_0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the share popup; the chosen share type comes back through the listener
				// registered in onCreate.
				showSharePopupWidow();
			}
		});
		findViewById(R.id.about_ll_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserAbout.this, "rp322-1");
				UIHelper.showWebActivity(UserAbout.this, "http://www.app-host.example/apphtml/license.html");
			}
		});
		findViewById(R.id.about_ll_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkVersionUpdate();
			}
		});

		findViewById(R.id.about_ll_4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserAbout.this, "rp322-2");
				UIHelper.showUserFeeback(UserAbout.this);
			}
		});
		
		findViewById(R.id.about_ll_5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserAbout.this, "rp322-3");
				UIHelper.callPhoneWindow(UserAbout.this, "客服电话", "4000-000-000");
			}
		});
	}
	/** 检测版本更新 */
	private void checkVersionUpdate() {

		// Shows the HUD before the request; both the success and the failure callbacks dismiss it.
		showHUD(getString(R.string.hud_loading), true);
		
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo(this.getPackageName(), 0);
			mVersionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to a fixed version name when the package lookup fails, and the check
			// still goes ahead with that value.
			mVersionName = "1.0.0";
		}
		HTTPServer.SystemVersionGet(
				mVersionName, "Android " + Build.VERSION.RELEASE,
				new JsonSignRspHandler() {
					public void onSignSuccess(int statusCode, Header[] headers,
											  BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);

						if (response.isSuccess()) {
							SystemVersionGetRsp rsp = (SystemVersionGetRsp) response;
							mNewVersionUrl = rsp.getLink();
							// A mandatory flag of 1 forces the non-cancelable dialog without
							// comparing versions.
							if (rsp.getMandatory() == 1) {
								showUpdateDialog("发现新版本 " + rsp.getVersion(),
										rsp.getUpdateinfo(), false);
							} else {
								// An optional update is offered only when the server version is
								// non-empty and differs as a string from the installed one.
								// Installed "1.2.0" with server "1.3.0" gives the cancelable
								// dialog, while server "1.2.0" gives the up-to-date notice.
								if (!TextUtils.isEmpty(rsp.getVersion())
										&& !mVersionName.equals(rsp.getVersion())) {
									showUpdateDialog("发现新版本 " + rsp.getVersion(),
											rsp.getUpdateinfo(), true);
								} else {
									showNoUpdateVersion();
								}
							}

						} else {
							// Shows the server's error text when the response reports failure; the
							// HUD is still dismissed afterwards.
							ToastHelper.showLong(response.getError());
						}
						dismissHUD();
					}

					public void onSignFailure(int statusCode, Header[] headers,
											  Throwable throwable) {
						super.onSignFailure(statusCode, headers, throwable);
						// Only dismisses the HUD here; any user message is left to the superclass
						// handler.
						dismissHUD();
					}
				});
	}
	
	private void showNoUpdateVersion() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("当前已是最新版本！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/** 显示更新版本提示 */
	private void showUpdateDialog(String title, String message, boolean canBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		// With canBack true there are Update and Cancel buttons; otherwise only Update is offered.
		// setCancelable(canBack) then stops the back key and outside taps from closing the
		// mandatory dialog.
		if (canBack) {
			builder.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gotoDownLoadNewVersion();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else {
			builder.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gotoDownLoadNewVersion();
						}
					});
		}
		builder.setCancelable(canBack);
		builder.create().show();
	}
	
	/** 打开新版本下载链接 */
	private void gotoDownLoadNewVersion() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Relies on mNewVersionUrl having been set by the success callback that opened the update
		// dialog.
		Uri url = Uri.parse(mNewVersionUrl.toString());
		intent.setData(url);
		startActivity(intent);
	}

	@Override
	public void onSharePopupWindowViewOnClickListener(View view, int shareType) {
		// Share types 0 to 3 map to WeChat, WeChat Moments, Weibo and QQ in that order, and any
		// other value does nothing. Weibo uses a different drawable, and QQ takes an image URL
		// instead of a drawable resource.
		if(shareType == 0){
		shareWechat("快洁达－-一分洗车", "我正在使用1分钱洗车，洗车超便宜，你也来试试吧！", "http://www.app-host.example/apphtml/share001.html", null, R.drawable.icon_share);
	}else if(shareType == 1){
		sharePengyouquan("快洁达－-一分洗车", 
				"我正在使用1分钱洗车，洗车超便宜，你也来试试吧！", "http://www.app-host.example/apphtml/share001.html", null, R.drawable.icon_share);
	}else if(shareType == 2){
		shareWeibo("快洁达－-一分洗车，", "我正在使用1分钱洗车，洗车超便宜，你也来试试吧！", "http://www.app-host.example/apphtml/share001.html", null, R.drawable.ic_share_weibo);
	}else if(shareType == 3){
		shareQQ("快洁达－-一分洗车", 
				"我正在使用1分钱洗车，洗车超便宜，你也来试试吧！", "http://www.app-host.example/apphtml/share001.html", "http://cdn-host.example/logo.jpg");
	}
	}
}
