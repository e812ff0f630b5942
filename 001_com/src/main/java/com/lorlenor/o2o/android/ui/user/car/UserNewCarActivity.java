/*
 * Lists the user's cars, lets the user add or edit one, and uploads a picture for a chosen car.
 * Car data comes from HTTPServer.UserCarGet, is mirrored into XMDDContext's user info and kept in
 * mDatas, which UserCarAdapter draws. A row's upload button records mPosition and opens a popup.
 * The chosen camera or gallery image is cropped into mImageUri and sent with FileUpload; its URL
 * is set on that car, and updateCar then sends the car to the server. mDatas, mPosition and
 * mImageUri go into the instance state, so a chain that leaves for the camera, gallery or crop
 * screen can carry on after recreation.
 */
package com.lorlenor.o2o.android.ui.user.car;

import CyroroLog.Log;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.UserCarGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.ImageSelectUtils;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Screen for the user's cars; all list state lives in the fields below and is reached from adapter
 * callbacks, popup clicks and HTTP handlers.
 */
@Deprecated
public class UserNewCarActivity extends BaseLoadingAcitvity {

	private UserCarAdapter mAdapter;
	private ListView mListView;
	/**
	 * Index into mDatas of the car whose upload button was last tapped; the upload and updateCar
	 * callbacks read it later, after the picker and crop screens return.
	 */
	private int mPosition;
	/**
	 * Null until the first load or restore; getCount and updateEmptyView treat null as an empty
	 * list.
	 */
	private ArrayList<CarDetailEntity> mDatas = null;
	private String mNumberUrl = null;
	private boolean mUpload = false;
	private PopupWindow mPopupWindow = null;
	private TextView mPopTop;
	private TextView mPopMid;
	private TextView mPopBot;
	/**
	 * Shared file target for the camera and crop steps; it is created lazily and kept in the saved
	 * state so its path is still known when results arrive.
	 */
	private Uri mImageUri = null;

	/**
	 * Request codes for the image chain; the crop code is the one whose result triggers
	 * uploadImage.
	 */
	private static final int REDCOD_PHOTO_PICKED_WITH_DATA = 6021;
	private static final int REDCOD_CAMERA_WITH_DATA = 6023;
	private static final int REDCOD_CROP_PICTURE_WITH_DATA = 6020;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_collect);

		if (savedInstanceState != null) {
			Gson gson = new Gson();

			// The image URI is restored before initUI, so a crop or upload result can be handled
			// by the recreated activity.
			mImageUri = savedInstanceState.getParcelable("image_select_uri");
		}

		initUI();

		if (savedInstanceState != null) {

			// On restore, the saved list is used instead of a new network fetch, so the loading
			// indicator is stopped straight away.
			stopLoading();
			mPosition = savedInstanceState.getInt("position");

			Gson gson = new Gson();
			String str = savedInstanceState.getString("saveDatas");
			// An anonymous TypeToken keeps the generic element type, so Gson builds
			// CarDetailEntity objects rather than maps.
			mDatas = gson.fromJson(str, new TypeToken<ArrayList<CarDetailEntity>>() {
			}.getType());
		} else {

			startLoading();
			getMyCarData();
		}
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, crop or edit screen is ignored whatever its request code.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			// Both the add and the edit screen are launched with this code. A true "data" extra
			// means the cars changed, so the list is reloaded from the global user info rather
			// than refetched.
			case 1009:
				if (data != null && data.getBooleanExtra("data", false)) {
					mDatas = XMDDContext.getInstance().getmUserInfo().getmMyCar();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					updateEmptyView();
				}

				break;
			case REDCOD_CROP_PICTURE_WITH_DATA:
				Log.d("new car", "REDCOD_CROP_PICTURE_WITH_DATA");
				// The cropped image is in mImageUri by now; uploadImage reads its path.
				uploadImage();
				break;

			// The camera option also reports under this code, so both photo sources reach this
			// branch, which passes the returned intent on to the crop step.
			case REDCOD_PHOTO_PICKED_WITH_DATA:
				Log.d("new car", "REDCOD_PHOTO_PICKED_WITH_DATA");
				if (mImageUri == null) {
					// The URI is created here if it was never made or was lost, so the crop always
					// has an output target.
					mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
				}
				ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, data, mImageUri);
				break;
			case REDCOD_CAMERA_WITH_DATA:

				Log.d("new car", "REDCOD_CAMERA_WITH_DATA");
				if (mImageUri == null) {
					mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
				}
				ImageSelectUtils.doCropPhotoNoOutputXY(this, REDCOD_CROP_PICTURE_WITH_DATA, null, mImageUri);
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("UserNewCarActivity", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		Gson gson = new Gson();

		// The whole list is stored as JSON and parsed back in onCreate, so the entity type must
		// stay Gson-serialisable.
		String str = gson.toJson(mDatas);

		outState.putString("saveDatas", str);
		outState.putInt("position", mPosition);
		if (mImageUri != null) {
			outState.putParcelable("image_select_uri", mImageUri);
		}
	}

	@Override
	protected void initContextView() {
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Builds the list view and puts it on top of the content. The top padding of one title bar
		// height keeps the first row clear of the title bar.
		View view = LayoutInflater.from(this).inflate(R.layout.fragment_user_car_home, null);
		mListView = (ListView) view.findViewById(R.id.user_car_home_lv);

		// The adapter is created only once, so a second call reuses it.
		if (mAdapter == null) {
			mAdapter = new UserCarAdapter();
		}
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(UserNewCarActivity.this, "rp309-2");
				// The clicked position indexes mDatas directly, because getItem returns only the
				// position.
				CarDetailEntity mCarDet = mDatas.get(position);

				UIHelper.showNewCarAddOrEditActivity(UserNewCarActivity.this, 1009, true, mCarDet);

			}
		});
		view.setLayoutParams(viewParams);
		view.setPadding(0, (int) getResources().getDimension(R.dimen.title_bar_height), 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(view, params);
	}

	/**
	 * Sets the title bar text and wires back (finish) and the right-hand button, which opens the
	 * add screen in non-edit mode with a null car.
	 */
	private void initUI() {
		((TextView) findViewById(R.id.top_title)).setText("我的爱车");
		((TextView) findViewById(R.id.top_other)).setText("添加");
		((TextView) findViewById(R.id.top_other)).setTextColor(Color.parseColor("#20AB2A"));
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserNewCarActivity.this.finish();
			}
		});

		findViewById(R.id.top_other).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the same request code as editing, so onActivityResult handles both the same
				// way.
				UIHelper.showNewCarAddOrEditActivity(UserNewCarActivity.this, 1009, false, null);
			}
		});
	}

	private void getMyCarData() {

		// On success the cars replace mDatas and are also stored on the global user info, which
		// the 1009 result branch reads back from. On a failed response mDatas is left as it was.
		HTTPServer.UserCarGet(this, new JsonSignRspHandler() {

			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);

				UserCarGetRsp rsp = (UserCarGetRsp) response;
				Log.d("UserCar", "fragment finish 1");
				if (rsp.isSuccess()) {
					mDatas = rsp.getCars();
					XMDDContext.getInstance().getmUserInfo().setmMyCar(mDatas);
				}
				// Loading is stopped and the empty view updated on both success and failure, so
				// the spinner never stays after a reply.
				stopLoading();
				mAdapter.notifyDataSetChanged();
				updateEmptyView();

				Log.d("UserCar", "fragment finish 1");

			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				stopLoading();
				updateEmptyView();
			}
		});
	}

	private void updateEmptyView() {
		if (mDatas == null || mDatas.size() == 0) {

			// Shown for both a null and an empty list.
			showEmptyDelayed("暂无爱车，快去添加一辆吧");
		} else {
			dismissEmpty();
		}
	}

	/**
	 * The popup is built once and reused. Its labels are reset on each show, and the window is
	 * dimmed to 0.4 alpha until the dismiss listener restores full opacity.
	 */
	public void showPopWindow() {
		if (mPopupWindow == null) {
			initPopupWindow();
		}

		mPopTop.setText("拍照");
		mPopMid.setText("从相册选择");

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		// Anchored to the list only to supply a window token; Gravity.BOTTOM with zero offsets
		// places it at the screen bottom.
		mPopupWindow.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	private void initPopupWindow() {
		View view = View.inflate(this, R.layout.pop_account_info, null);
		mPopTop = (TextView) view.findViewById(R.id.pop_tv_top);
		mPopMid = (TextView) view.findViewById(R.id.pop_tv_mid);
		mPopBot = (TextView) view.findViewById(R.id.pop_tv_bot);

		// The popup is full-screen, so a tap on its root outside the options dismisses it.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});

		mPopTop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				if (mImageUri == null) {
					mImageUri = ImageSelectUtils.genImageSelectUri(getBaseContext());
				}
				// The camera writes to mImageUri, but its result is requested with the
				// photo-picked code, not REDCOD_CAMERA_WITH_DATA.
				ImageSelectUtils.doTakePhoto(UserNewCarActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA, mImageUri);
			}
		});

		mPopMid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}

				// The gallery result returns the picked image in the intent, which the crop step
				// receives as its source.
				ImageSelectUtils.doPickPhotoFromGallery(UserNewCarActivity.this, REDCOD_PHOTO_PICKED_WITH_DATA);
			}
		});

		mPopBot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
		mPopupWindow = new PopupWindow(this);

		mPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background lets the focusable popup close on outside touches and the back
		// key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.setContentView(view);
	}

	/**
	 * Shows the HUD; every path after it (upload failure, or the end of updateCar) dismisses it.
	 * The HUD stays up across the chained updateCar call on success.
	 */
	private void uploadImage() {
		showHUD();

		// The path of the cropped file in mImageUri is uploaded.
		String filePath = mImageUri.getPath();

		HTTPServer.FileUpload(filePath, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				UploadRsp rsp = new UploadRsp(response);
				Log.d("UserCar", rsp.toString());
				if (rsp.isSuccess()) {
					ToastHelper.showShort("上传成功");
					// The returned URL is stored on the car at mPosition, the row chosen before
					// the image was picked.
					mDatas.get(mPosition).setLicenceurl(rsp.getFirstUrls());

					updateCar(mDatas.get(mPosition).getCarid(), mDatas.get(mPosition));

				} else {
					ToastHelper.showShort("上传失败");
					dismissHUD();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastHelper.showShort("上传失败");
				dismissHUD();
			}
		});
	}

	/**
	 * Sends the edited car to the server. On success the global user info copy is updated and the
	 * car at mPosition is set to status 1, which the adapter draws as a disabled button. The HUD
	 * is closed on every outcome.
	 */
	public void updateCar(int carid, final CarDetailEntity cardetail) {
		HTTPServer.UserCarUpdate(this, carid, cardetail, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);

				// A signed reply that reports an error shows the server's message instead.
				if (response.isSuccess()) {
					ToastHelper.showShort("修改成功");
					XMDDContext.getInstance().getmUserInfo().updateCar(cardetail);
					mDatas.get(mPosition).setStatus(1);
					mAdapter.notifyDataSetChanged();
				} else {
					ToastHelper.showShort(response.getError());
				}
				dismissHUD();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
			}
		});
	}

	/**
	 * Draws one car per row straight from mDatas; a null list gives no rows.
	 */
	class UserCarAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the car; callers look up mDatas by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_car_home, null);
				vh.mDefault = (TextView) convertView.findViewById(R.id.user_car_default_tv);
				vh.mCarNumber = (TextView) convertView.findViewById(R.id.user_car_number_tv);

				vh.mBuyDate = (TextView) convertView.findViewById(R.id.user_car_home_item_tv_0);
				vh.mMake = (TextView) convertView.findViewById(R.id.user_car_home_item_tv_1);
				vh.mModel = (TextView) convertView.findViewById(R.id.user_car_home_item_tv_2);
				vh.mPrice = (TextView) convertView.findViewById(R.id.user_car_home_item_tv_3);
				vh.mOdo = (TextView) convertView.findViewById(R.id.user_car_home_item_tv_4);
				vh.mInsDate = (TextView) convertView.findViewById(R.id.user_car_home_item_tv_5);
				vh.mInsComp = (TextView) convertView.findViewById(R.id.user_car_home_item_tv_6);
				vh.mUploadTv = (TextView) convertView.findViewById(R.id.user_car_upload_tv);
				vh.mUploadTV1 = (TextView) convertView.findViewById(R.id.user_car_upload_bt_tv);

				// The listener is attached only when a row view is first inflated. It reads the
				// row from the view's tag, which each bind resets, so a recycled view reports its
				// current row.
				vh.mUploadTV1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(UserNewCarActivity.this, "rp309-3");
						mPosition = (Integer) v.getTag();
						// Upload is offered only when mPosition is in range and the car's status
						// is 0 or 3, matching the enabled states drawn below.
						if (mDatas != null && mDatas.size() > mPosition && (mDatas.get(mPosition).getStatus() == 3 || mDatas.get(mPosition).getStatus() == 0)) {
							showPopWindow();
						}
					}
				});

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.mCarNumber.setText(mDatas.get(position).getLicencenumber());
			vh.mBuyDate.setText(StringUtils.yymmddhhmmssTonyr(mDatas.get(position).getPurchasedate()));
			vh.mMake.setText(mDatas.get(position).getMake());
			vh.mModel.setText(mDatas.get(position).getModel());
			// The price is formatted to two decimals by StringUtils, and a unit suffix is
			// appended.
			vh.mPrice.setText(StringUtils.doubleTwoStr(mDatas.get(position).getPrice()) + "万");
			vh.mInsDate.setText(StringUtils.D8ToYM(mDatas.get(position).getInsexipiredate()));// yymm
			vh.mInsComp.setText(mDatas.get(position).getInscomp());
			vh.mOdo.setText(mDatas.get(position).getOdo() + "公里");

			if (mDatas.get(position).getIsdefault() == 1) {
				vh.mDefault.setVisibility(View.VISIBLE);
			} else {
				vh.mDefault.setVisibility(View.GONE);
			}

			// Status picks the button text, background and enabled state. Statuses 0 and 3 enable
			// the upload button; 1 and 2 disable it. Any other value leaves a recycled view's
			// previous state in place.
			if (mDatas.get(position).getStatus() == 0) {
				vh.mUploadTV1.setText("一键上传");
				vh.mUploadTv.setText(StringUtils.ToFullWidth(getString(R.string.user_car_upload_0)));
				vh.mUploadTV1.setBackgroundResource(R.drawable.shape_user_car_add_one_key_bg);
				vh.mUploadTV1.setEnabled(true);
			} else if (mDatas.get(position).getStatus() == 2) {
				vh.mUploadTV1.setText("审核成功");
				vh.mUploadTv.setText("车辆已通过认证");
				vh.mUploadTV1.setBackgroundResource(R.drawable.shape_user_car_add_check_bg);
				vh.mUploadTV1.setEnabled(false);
			} else if (mDatas.get(position).getStatus() == 1) {
				vh.mUploadTV1.setText("审核中");
				vh.mUploadTv.setText(getString(R.string.user_car_upload_2));
				vh.mUploadTV1.setBackgroundResource(R.drawable.shape_user_car_add_check_bg);
				vh.mUploadTV1.setEnabled(false);
			} else if (mDatas.get(position).getStatus() == 3) {
				vh.mUploadTV1.setText("一键上传");
				vh.mUploadTv.setText(getString(R.string.user_car_upload_3));
				vh.mUploadTV1.setBackgroundResource(R.drawable.shape_user_car_add_one_key_bg);
				vh.mUploadTV1.setEnabled(true);
			} else if (mDatas.get(position).getStatus() == 2 && mDatas.get(position).getIseditable() == 2) {
				vh.mUploadTV1.setText("审核成功");
				vh.mUploadTv.setText("车辆已通过认证");
				vh.mUploadTV1.setBackgroundResource(R.drawable.shape_user_car_add_check_bg);
				vh.mUploadTV1.setEnabled(false);
			}
			// Set on every bind so the click listener above always reads the current position.
			vh.mUploadTV1.setTag(position);
			return convertView;
		}
	}

	/**
	 * Caches the row's views on the row view's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	public static class ViewHolder {
		public TextView mDefault;
		public TextView mCarNumber;
		public TextView mBuyDate;
		public TextView mMake;
		public TextView mModel;
		public TextView mPrice;
		public TextView mOdo;
		public TextView mInsDate;
		public TextView mInsComp;
		public TextView mUploadTv;
		public TextView mUploadTV1;

	}
}
