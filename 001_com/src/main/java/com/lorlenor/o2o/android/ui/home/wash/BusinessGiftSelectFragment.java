/*
 * Lets the user pick coupons for a business order from one of two lists held by the host
 * BusinessDetailInfoActivity, chosen by the select type passed in the arguments. The fragment owns
 * no coupon data: CouponAdapter reads the activity's first or second list on every call, and a tap
 * flips the selected flag on the entity itself, so the activity sees the choice without any
 * callback. Type 1 allows one coupon at a time; type 2 allows several vouchers as long as their
 * sum stays below the order total. setActivity must be called before the view is created or
 * resumed, since both dereference the activity.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class BusinessGiftSelectFragment extends BaseJTFragment {
	
	/**
	 * Set through setActivity and dropped in onDestroy; the adapter, click handler and empty check
	 * read it on each call, so it has to be set before the list is shown.
	 */
	private BusinessDetailInfoActivity mActivity;
	
	private ListView mListView;
	
	private int mSelectType = 1;  //1代表洗车券， 2代表代金券
	
	private CouponAdapter mAdapter;
	
	/**
	 * Order total from the "total" argument; a voucher is accepted only if the selected sum plus
	 * its amount is strictly below it, so with the default 0 no positive voucher can ever be
	 * picked.
	 */
	private double mToatal = 0;
	
	public void setActivity(BusinessDetailInfoActivity activity) {
		mActivity = activity;
	}
	
	/**
	 * With no arguments the fragment keeps type 1 and a total of 0; any type other than 1 makes
	 * the adapter and click handler use the second list.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			mSelectType = bundle.getInt("data");
			mToatal = bundle.getDouble("total");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		FrameLayout view = (FrameLayout)LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_gift_select, null);
		
		initView(view);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-checked on each resume so the empty notice matches the activity's current list.
		updateEmptyView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity = null;
	}
	
	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.list);
		
		// Reuses an existing adapter when the view is recreated, so one fragment instance keeps
		// one adapter.
		if (mAdapter == null) {
			mAdapter = new CouponAdapter();
		}
		
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Single-choice branch: flips the tapped coupon, then clears every other one, so
				// at most one wash coupon ends selected and tapping the selected one leaves none.
				if (mSelectType == 1) {
					MobclickAgent.onEvent(getActivity(), "rp109-1");
					mActivity.getmCouponEntities1().get(position).setmIsSelected(
							!mActivity.getmCouponEntities1().get(position).ismIsSelected());
					
					for (int i = 0; i < mActivity.getmCouponEntities1().size(); i++) {
						if (i != position) {
							mActivity.getmCouponEntities1().get(i).setmIsSelected(false);
						}
					}
					
					mAdapter.notifyDataSetChanged();
				} else {
					
					MobclickAgent.onEvent(getActivity(), "rp109-1");
					
					// Sums the vouchers already selected, before this tap changes anything.
					double tempTotal = 0;
					
					for (int i = 0; i < mActivity.getmCouponEntities2().size(); i++) {
						
						if (mActivity.getmCouponEntities2().get(i).ismIsSelected()) {
							tempTotal += mActivity.getmCouponEntities2().get(i).getAmount();
						}
					}
					
					// A selected voucher is always released; an unselected one is checked against
					// the total. E.g. total 50 with 20 and 15 selected gives 35: a 10 voucher
					// makes 45 and is selected, another 15 makes 50 and is refused.
					if (mActivity.getmCouponEntities2().get(position).ismIsSelected()) {
						mActivity.getmCouponEntities2().get(position).setmIsSelected(false);
					} else {
						// a voucher is only selectable while the selected sum stays below the order total
						if (tempTotal + mActivity.getmCouponEntities2().get(position).getAmount() < mToatal) {
							mActivity.getmCouponEntities2().get(position).setmIsSelected(true);
						} else {
							mActivity.getmCouponEntities2().get(position).setmIsSelected(false);
						}
					}
					
					// Redraws so each row's alpha and tick follow the new flags.
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Shows the type-specific empty notice when the matching list is null or empty, otherwise
	 * hides it; a type other than 1 or 2 always hides it.
	 */
	private void updateEmptyView() {
		if (mSelectType == 1 && (mActivity.getmCouponEntities1() == null || mActivity.getmCouponEntities1().size() == 0)) {
			showEmptyDelayed("您还没有洗车券");
		} else if (mSelectType == 2 && (mActivity.getmCouponEntities2() == null || mActivity.getmCouponEntities2().size() == 0)) {
			showEmptyDelayed("您还没有代金券");
		} else {
			dismissEmpty();
		}
	}
	
	/**
	 * Binds rows straight from the activity's list for the current type; getItem and getItemId
	 * return only the position, so callers index the activity list themselves.
	 */
	class CouponAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, so getView is never asked for a row of it.
			if (mSelectType == 1) {
				return mActivity.getmCouponEntities1() != null ? mActivity.getmCouponEntities1().size() : 0;
			} else {
				return mActivity.getmCouponEntities2() != null ? mActivity.getmCouponEntities2().size() : 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder reuse: child views are looked up once per inflated row and stored as the
			// row's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_select, parent, false);
				
				holder = new ViewHolder();
				holder.mSelectImg = (ImageView) convertView.findViewById(R.id.item_selected_img);
				holder.mLayout = (LinearLayout) convertView.findViewById(R.id.coupon_ll);
				holder.mName = (TextView) convertView.findViewById(R.id.coupon_name_tv);
				holder.mDes = (TextView) convertView.findViewById(R.id.coupon_des_tv);
				holder.mValid = (TextView) convertView.findViewById(R.id.coupon_valid_tv);
				holder.mRight = (TextView) convertView.findViewById(R.id.coupon_right_tv);
				holder.mSp = (View) convertView.findViewById(R.id.coupon_sp_v);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (mSelectType == 1) {
				
				// Both branches set alpha and tick visibility because a recycled row still carries
				// the previous row's state.
				if (mActivity.getmCouponEntities1().get(position).ismIsSelected()) {
					convertView.setAlpha(0.5F);
					holder.mSelectImg.setVisibility(View.VISIBLE);
				} else {
					convertView.setAlpha(1.0F);
					holder.mSelectImg.setVisibility(View.INVISIBLE);
				}
				
				// Type codes 6, 3 and 7 each get their own background and any other code gets a
				// generic one; only code 7 uses the red separator colour.
				if (mActivity.getmCouponEntities1().get(position).getType() == 6) {
					holder.mRight.setText("有   效");
					holder.mLayout.setBackgroundResource(R.drawable.ic_coupon_type_6);
					holder.mSp.setBackgroundColor(Color.parseColor("#2bb09e"));
				} else if (mActivity.getmCouponEntities1().get(position).getType() == 3) {
					holder.mRight.setText("有   效");
					holder.mLayout.setBackgroundResource(R.drawable.ic_coupon_type_3);
					holder.mSp.setBackgroundColor(Color.parseColor("#2bb09e"));
				} else if (mActivity.getmCouponEntities1().get(position).getType() == 7) {
					holder.mRight.setText("有   效");
					holder.mLayout.setBackgroundResource(R.drawable.ic_coupon_type_24);
					holder.mSp.setBackgroundColor(Color.parseColor("#e32121"));
				} else {
					holder.mRight.setText("有   效");
					holder.mLayout.setBackgroundResource(R.drawable.ic_coupon_type_other);
					holder.mSp.setBackgroundColor(Color.parseColor("#2bb09e"));
				}
				
				holder.mName.setText(mActivity.getmCouponEntities1().get(position).getName());
				holder.mDes.setText("使用说明：" + mActivity.getmCouponEntities1().get(position).getDescription());
				// Validity reads as the converted start date, " - ", then the converted end date.
				holder.mValid.setText("有效期：" + StringUtils.D8ToY_M_D(
						mActivity.getmCouponEntities1().get(position).getValidsince()) 
						+ " - " + StringUtils.D8ToY_M_D(mActivity.getmCouponEntities1().get(position).getValidrough()));
				
				
			} else {
				
				if (mActivity.getmCouponEntities2().get(position).ismIsSelected()) {
					convertView.setAlpha(0.5F);
					holder.mSelectImg.setVisibility(View.VISIBLE);
				} else {
					convertView.setAlpha(1.0F);
					holder.mSelectImg.setVisibility(View.INVISIBLE);
				}
				
				// Unlike the wash-coupon branch, code 7 has no case here and takes the generic
				// background.
				if (mActivity.getmCouponEntities2().get(position).getType() == 6) {
					holder.mRight.setText("有   效");
					holder.mLayout.setBackgroundResource(R.drawable.ic_coupon_type_6);
					holder.mSp.setBackgroundColor(Color.parseColor("#2bb09e"));
				} else if (mActivity.getmCouponEntities2().get(position).getType() == 3) {
					holder.mRight.setText("有   效");
					holder.mLayout.setBackgroundResource(R.drawable.ic_coupon_type_3);
					holder.mSp.setBackgroundColor(Color.parseColor("#2bb09e"));
				} else {
					holder.mRight.setText("有   效");
					holder.mLayout.setBackgroundResource(R.drawable.ic_coupon_type_other);
					holder.mSp.setBackgroundColor(Color.parseColor("#2bb09e"));
				}
				
				holder.mName.setText(mActivity.getmCouponEntities2().get(position).getName());
				holder.mDes.setText("使用说明：" + mActivity.getmCouponEntities2().get(position).getDescription());
				holder.mValid.setText("有效期：" + StringUtils.D8ToY_M_D(
						mActivity.getmCouponEntities2().get(position).getValidsince()) 
						+ " - " + StringUtils.D8ToY_M_D(mActivity.getmCouponEntities2().get(position).getValidrough()));
			}
			
			return convertView;
		}
	}
	
	/**
	 * Row view cache filled once in getView and kept in the row's tag.
	 */
	public static class ViewHolder {
		public ImageView mSelectImg;
		public LinearLayout mLayout;
		public TextView mName;
		public TextView mDes;
		public TextView mValid;
		public TextView mRight;
		public View mSp;
	}
}
