/*
 * Shows the end of a completed wash payment: a message with the paid amount, a share button that
 * opens the host activity's popup, and a review button that opens the review screen for the order.
 * The review button's label and enabled state follow the activity's review flag, which is re-read
 * on each resume and reset to false when the fragment is destroyed.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class BusinessPayDoneFragment extends BaseJTFragment {
	
	//TextView
	private TextView mPayDone;
	private TextView mPayReview;
	private TextView mPayShare;
	
	/**
	 * Order id, shop name, service name and picture URL come from the arguments and are passed
	 * unchanged to the review screen.
	 */
	private int mOrderId;
	
	private String mShopName;

	private String mServiceName;

	private String mShopPicUrl;
	
	private double mPayFee = 0;
	
	private BusinessDetailInfoActivity mActivity = null;
	
	public void setActivity(BusinessDetailInfoActivity activity) {
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			mPayFee = bundle.getDouble("data");
			mOrderId = bundle.getInt("order");
			mShopName = bundle.getString("name");
			mServiceName = bundle.getString("service");
			mShopPicUrl = bundle.getString("url");
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		FrameLayout view = (FrameLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_business_pay_done, null);
		
		initView(view);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here lets the button switch to the disabled reviewed label when the user
		// returns to this screen once the activity's flag is true.
		updateReviewTv();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the flag so a later pay-done screen starts with review enabled, then drops the
		// activity reference.
		mActivity.setmReviewStatus(false);
		mActivity = null;
	}
	
	private void updateReviewTv() {
		if (mActivity.ismReviewStatus()) {
			mPayReview.setText("已  评  价");
			mPayReview.setEnabled(false);
		} else {
			mPayReview.setText("去  评  价");
			mPayReview.setEnabled(true);
		}
	}
	
	private void initView(View view) {
		mPayDone = (TextView) view.findViewById(R.id.pay_done_tv);
		mPayShare = (TextView) view.findViewById(R.id.pay_shared_tv);
		
		// The amount comes from the "data" argument and stays 0 when no arguments were given.
		mPayDone.setText("我完成" + StringUtils.mn4_doubleTwoStr(mPayFee) + "元洗车，赶快去告诉好友吧！");
		
		mPayShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "rp110-1");
				mActivity.showPopWindow();
			}
		});
		
		mPayReview = (TextView) view.findViewById(R.id.pay_review_tv);
		
		mPayReview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "rp110-2");
				UIHelper.showSubmitReview(getActivity(), mOrderId, mShopName, mServiceName, mShopPicUrl, 1000);
			}
		});
	}

}
