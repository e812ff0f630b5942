/*
 * Shows one coupon's details. It reads a JSON-encoded coupon and a mode number from the launching
 * intent, or from saved state, and fills the header fields from them at once. It then requests the
 * full detail from the server and refreshes the fields and the use-guide list when that arrives.
 * The mode number decides which bottom buttons are visible and where "use" navigates. Sharing
 * takes two steps: a server call stores share content in mRsp, then the popup choice sends that
 * content to a channel.
 */
package com.lorlenor.o2o.android.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CouponDetailEntity;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserCouponShareRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesCouponDetailGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.CouponDetailBgView;
import com.lorlenor.o2o.android.ui.widget.CouponGuideStepBgView;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import org.apache.http.Header;

public class UserNewCouponDetailActivity extends BaseShareActivity implements
		View.OnClickListener, BaseShareActivity.ShareTypeOnClickListener {

	private CouponDetailBgView mBgView;
	private TextView mName;

	private TextView mSubName;

	private TextView mDes;

	private TextView mValid;

	private TextView mGoUse;

	private TextView mShare;

	private View mBottom;

	private ListView mListView;

	/**
	 * Stays -1 until getExrasData copies the coupon's cid, and is -1 when no coupon entity was
	 * passed; this id is what the detail, share and "use" actions send.
	 */
	private int mCID = -1;

	/**
	 * Mode value 1 shows "use" and, when the coupon is shareable, "share"; 2 hides the bottom bar;
	 * 3 routes "use" by coupon type. Bundle.getInt returns 0 for a missing key, which replaces
	 * this default.
	 */
	private int mType = 1;

	private CouponEntity mCouponEntity = null;

	/**
	 * Set only by a successful detail response; the adapter reads its use guide, so the list stays
	 * empty until then.
	 */
	private CouponDetailEntity mCouponDetailEntity = null;

	private CouponUseGuideAdapter mAdapter = null;

	/**
	 * Assigned in shareCoupon's success callback; the share-channel handler reads title, content
	 * and link from it.
	 */
	private UserCouponShareRsp mRsp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which branches on mType and reads mCouponEntity.
		getExrasData(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);
		initView();
		// Fills the fields from the passed entity before the detail request completes.
		updateUI(mCouponEntity);
		getCouponDetail(mCID);
		setmSharePopupViewOnClickListner(this);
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

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes under the keys "stateData" and "statetype", which getExrasData reads back on
	 * recreation.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Gson gson = new Gson();
		outState.putString("stateData", gson.toJson(mCouponEntity));
		outState.putInt("statetype", mType);
	}

	private void getExrasData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Gson gson = new Gson();
			mCouponEntity = gson.fromJson(bundle.getString("data"),
					CouponEntity.class);
			mType = bundle.getInt("type");
		}
		// Runs after the intent extras, so saved state overrides them when the activity is
		// recreated.
		if (savedInstanceState != null) {
			Gson gson = new Gson();
			mCouponEntity = gson.fromJson(
					savedInstanceState.getString("stateData"),
					CouponEntity.class);
			mType = savedInstanceState.getInt("statetype");
		}
		if (mCouponEntity != null) {
			mCID = mCouponEntity.getCid();
		}
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("优惠券详情");
		findViewById(R.id.top_ll).setVisibility(View.GONE);
		mName = (TextView) findViewById(R.id.coupon_dt_name);
		mSubName = (TextView) findViewById(R.id.coupon_dt_subname);
		mDes = (TextView) findViewById(R.id.coupon_dt_des);
		mValid = (TextView) findViewById(R.id.coupon_dt_valid);
		mGoUse = (TextView) findViewById(R.id.coupon_des_go_use_tv);
		mShare = (TextView) findViewById(R.id.coupon_des_share_tv);
		mBottom = findViewById(R.id.coupon_detail_bottom_ll);
		mBgView = (CouponDetailBgView) findViewById(R.id.coupon_detail_bg_view);
		mListView = (ListView) findViewById(R.id.coupon_detail_use_ll);
		if (mAdapter == null) {
			mAdapter = new CouponUseGuideAdapter();
		}
		mListView.setAdapter(mAdapter);
		// Used to resize the go-use view when share is hidden, letting it take the full width and
		// height of its parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, 0);

		// A shareable flag of 1 shows both buttons, 0 hides share, and any other flag in mode 1
		// leaves both without listeners.
		if (mType == 1
				&& mCouponEntity.getIsshareble() == 1) {
			mShare.setVisibility(View.VISIBLE);
			mShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareCoupon(mCID);
				}
			});

			mGoUse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the coupon id in the XMDDContext singleton before opening the wash
					// screen.
					XMDDContext.getInstance().setmUserEntryCouponID(mCID);
					UIHelper.showWash(UserNewCouponDetailActivity.this);
				}
			});
		} else if (mType == 1
				&& mCouponEntity.getIsshareble() == 0) {
			mShare.setVisibility(View.GONE);
			mGoUse.setLayoutParams(params);
			mGoUse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					XMDDContext.getInstance().setmUserEntryCouponID(mCID);
					UIHelper.showWash(UserNewCouponDetailActivity.this);
				}
			});
		} else if (mType == 2) {
			mBottom.setVisibility(View.GONE);
			mShare.setVisibility(View.GONE);
		} else if (mType == 3) {
			mShare.setVisibility(View.GONE);
			mGoUse.setLayoutParams(params);
			mGoUse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only coupon types 3 (service) and 5 (rescue) navigate; any other type makes
					// the tap do nothing.
					if (mCouponEntity.getType() == 3) {
						UIHelper.showService(UserNewCouponDetailActivity.this);
					} else if (mCouponEntity.getType() == 5) {
						UIHelper.showRescue(UserNewCouponDetailActivity.this);
					}
				}
			});
		}
	}

	private void updateUI(CouponEntity entity) {
		if (entity != null) {
			mBgView.setmBgColor(entity.getRgb());
			mName.setText(entity.getName());
			mSubName.setText(entity.getSubname());
			mDes.setText("使用说明：" + entity.getDescription());
			mValid.setText("有效期："
					+ StringUtils.D8ToY_M_D(entity.getValidsince()) + " - "
					+ StringUtils.D8ToY_M_D(entity.getValidrough()));
		}
	}

	/**
	 * Mirrors updateUI for the server detail but reads validthrough and leaves the background
	 * colour as it was.
	 */
	private void upDataUI(CouponDetailEntity entity) {
		if (entity != null) {
			mName.setText(entity.getName());
			mSubName.setText(entity.getSubname());
			mDes.setText("使用说明：" + entity.getDescription());
			mValid.setText("有效期："
					+ StringUtils.D8ToY_M_D(entity.getValidsince()) + " - "
					+ StringUtils.D8ToY_M_D(entity.getValidthrough()));
		}
	}

	private void getCouponDetail(int couponId) {
		HTTPServer.UserResourcesCouponDetailGet(this, couponId,
				new JsonSignRspHandler() {
					@Override
					public void onSignSuccess(int statusCode, Header[] headers,
							BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);

						UserResourcesCouponDetailGetRsp rsp = (UserResourcesCouponDetailGetRsp) response;
						// notifyDataSetChanged below runs even on a failed result; with no detail
						// entity getCount returns 0, so the list stays empty.
						if (rsp.isSuccess()) {
							mCouponDetailEntity = rsp.getDetailEntity();
							upDataUI(mCouponDetailEntity);
						}
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onSignFailure(int statusCode, Header[] headers,
							Throwable throwable) {
						super.onSignFailure(statusCode, headers, throwable);
					}
				});

	}

	class CouponUseGuideAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero when either the detail entity or its use-guide list is null, so rows are only
			// requested once both exist.
			return (mCouponDetailEntity != null && mCouponDetailEntity
					.getUseguide() != null) ? mCouponDetailEntity
					.getUseguide().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_coupon_detail_useguide, null);
				holder = new ViewHolder();
				holder.mStep = (CouponGuideStepBgView) convertView
						.findViewById(R.id.coupon_detai_guide_item_step);
				holder.mUse = (TextView) convertView
						.findViewById(R.id.coupon_detai_guide_item_use);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Draws the step from the 0-based row position, coloured with the rgb of the passed
			// coupon rather than the detail entity.
			holder.mStep
					.startDrawStep(position, mCouponEntity.getRgb());
			// Each use-guide entry is cast to CharSequence before it is shown.
			holder.mUse.setText((CharSequence) mCouponDetailEntity.getUseguide().get(position));
			return convertView;
		}
	}

	public static class ViewHolder {
		public CouponGuideStepBgView mStep;
		public TextView mUse;
	}

	@Override
	public void onSharePopupWindowViewOnClickListener(View view, int type) {
		// Type 0 goes to WeChat, 1 to Moments (sharePengyouquan), 2 to Weibo and 3 to QQ, which
		// gets an image URL instead of a drawable; other values do nothing.
		if (type == 0) {
			shareWechat(mRsp.getTitle(), mRsp.getContent(), mRsp.getLinkurl(),
					null, R.drawable.ic_share_weixin_3);
		} else if (type == 1) {
			sharePengyouquan(mRsp.getTitle(), mRsp.getContent(),
					mRsp.getLinkurl(), null, R.drawable.ic_share_weixin_3);
		} else if (type == 2) {
			shareWeibo(mRsp.getTitle(), mRsp.getContent(), mRsp.getLinkurl(),
					null, R.drawable.ic_share_weibo);
		} else if (type == 3) {
			shareQQ(mRsp.getTitle(), mRsp.getContent(), mRsp.getLinkurl(),
					"http://cdn.example/share_qq.png");
		}
	}

	private void shareCoupon(int id) {
		// The HUD shown here is dismissed in both the success and the failure callback.
		showHUD();
		HTTPServer.UserCouponShare(this, id, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers,
					BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				mRsp = (UserCouponShareRsp) response;
				if (mRsp.isSuccess()) {
					showSharePopupWidow();
				} else {
					// On a non-success response the server's error text is shown and no popup
					// opens, though mRsp still holds this response.
					ToastHelper.showShort(response.getError());
				}
				dismissHUD();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers,
					Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				dismissHUD();
			}
		});
	}

}
