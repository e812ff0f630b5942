/*
 * Shows a shop's reviews in a list with pull-to-refresh and load-more paging. The review data
 * lives in the host activity's ShopRatesGetRsp: a page-1 response replaces it and later pages
 * append their rates to it, while RateAdapter reads it on every call. mPageNo is advanced before a
 * load-more request and stepped back if the request fails or reports no success, so the next load
 * asks for the same page again. Whether more pages exist starts from the "data" argument and is
 * then taken from each response.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import CyroroLog.Log;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.RateEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

import evviLio.CircleImageView;
import evviLio.RefreshLayout;

public class BusinessRateFragment extends BaseJTFragment {
	
	private BusinessDetailInfoActivity mActivity;
	
	private ListView mListView;
	
	private RateAdapter mAdapter;
	
	private RefreshLayout mRefreshLayout;
	
	private String mShopID = null;
	
	/**
	 * Page being requested; 1 means a fresh load whose result replaces the stored list.
	 */
	private int mPageNo = 1;
	
	/**
	 * Gate for load-more; overwritten by every response that reaches onSignSuccess, even one that
	 * reports no success.
	 */
	private boolean mHasMoreData = false;
	
	public void setActivity(BusinessDetailInfoActivity activity) {
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			mHasMoreData = bundle.getBoolean("data");
			mShopID = bundle.getString("shopid");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		FrameLayout view = (FrameLayout)LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_business_rate, null);
		
		initView(view);
		// initView must run first because initListView sets the adapter on the list that initView
		// finds.
		initListView();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only logs the outgoing state; the page number and more-data flag are not saved here.
		Log.d("BusinessRateFragment", "onSaveInstanceState: " + outState.toString());
	}
	
	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.list);
		
		mRefreshLayout = (RefreshLayout) view.findViewById(R.id.business_rate_re_ll);
		
		mRefreshLayout.setFooterView(getActivity(), mListView, R.layout.listview_footer);
		
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh restarts from page 1, so its result replaces the stored list instead
				// of appending.
				mPageNo = 1;
				
				getShopRatesData(mShopID);
			}
		});
		
		mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				
				// Without more data no request is sent and the load indicator is just stopped.
				if (mHasMoreData) {
					mPageNo++;
					getShopRatesData(mShopID);
				} else {
					stopLoadMore();
				}
			}
		});
		
		
	}
	
	private void initListView() {
		if (mAdapter == null) {
			mAdapter = new RateAdapter();
		}
		
		mListView.setAdapter(mAdapter);
	}
	
	private void stopRefresh() {
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(false);
		}
	}
	
	private void stopLoadMore() {
		if (mRefreshLayout != null) {
			mRefreshLayout.setLoading(false);
		}
	}
	
	private void getShopRatesData(String shopid) {
		
		// The callback reads mPageNo when the response arrives to choose between replacing and
		// appending.
		HTTPServer.ShopRatesGet(getActivity(), shopid, mPageNo, new JsonSignRspHandler() {
			
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				
				ShopRatesGetRsp rsp = (ShopRatesGetRsp) response;
				
				mHasMoreData = rsp.isHasMoreData();
				
				if (rsp.isSuccess()) {
					// the first page replaces the list, later pages are appended
					if (mPageNo == 1) {
						mActivity.setmShopRatesGetRsp((ShopRatesGetRsp) response);
					} else {
						for (RateEntity rate : rsp.getRates()) {
							mActivity.getmShopRatesGetRsp().getRates().add(rate);
						}
					}
				} else if (mPageNo > 1) {
					// Example: a rejected request for page 3 steps mPageNo back to 2, so the next
					// load asks for page 3 again; page 1 is never stepped below.
					mPageNo--;
				}
				
				// Both indicators are stopped whichever action started the request, then the list
				// redraws from the activity's data.
				stopRefresh();
				stopLoadMore();
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				// On failure the list is left as it was; a load-more page is stepped back and the indicators stop.
				if (mPageNo > 1) {
					mPageNo--;
				}
				stopRefresh();
				stopLoadMore();
			}
		});
	}
	
	class RateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// No activity means no rows; otherwise the count is the size of the activity's stored
			// rate list.
			return mActivity == null ? 0 : mActivity.getmShopRatesGetRsp().getRates().size();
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
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wash_review, parent, false);
				holder.mImg = (CircleImageView) convertView.findViewById(R.id.item_avatar);
				holder.mName = (TextView) convertView.findViewById(R.id.item_name);
				holder.mDate=(TextView) convertView.findViewById(R.id.item_date);
				holder.mBar = (RatingBar) convertView.findViewById(R.id.item_rank);
				holder.mContext = (TextView) convertView.findViewById(R.id.item_context);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Loads the avatar from the rate's URL, passing the default avatar drawable for the
			// image view.
			CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(mActivity.getmShopRatesGetRsp().
					getRates().get(position).getAvatar(), holder.mImg, R.drawable.ic_default_avatar);
			
			holder.mName.setText(mActivity.getmShopRatesGetRsp().getRates().get(position).getNickName());
			// The converted timestamp is joined with an empty string to make it text.
			holder.mDate.setText(StringUtils.unixTimestampToOriTime(mActivity.getmShopRatesGetRsp().getRates().get(position).getTime())
					+ "");
			
			holder.mBar.setRating(mActivity.getmShopRatesGetRsp().getRates().get(position).getRate());
			// Disabled so the bar only displays the stored rating and does not react to touch.
			holder.mBar.setEnabled(false);
			
			holder.mContext.setText(mActivity.getmShopRatesGetRsp().getRates().get(position).getComment());
			
			return convertView;
		}
	}
	
	/**
	 * Row view cache filled once per inflated row and kept in its tag.
	 */
	public static class ViewHolder {
		public CircleImageView mImg;
		public TextView mName;
		public TextView mDate;
		public RatingBar mBar;
		public TextView mContext;
	}
}
