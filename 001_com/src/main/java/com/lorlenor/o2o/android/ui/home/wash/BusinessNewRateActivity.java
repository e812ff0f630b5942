/*
 * Shows a shop's reviews in a list with pull-to-refresh and load-more paging. The first data comes
 * from the launching intent's extras, or from saved state on recreation. Later pages are fetched
 * with HTTPServer.ShopRatesV2Get. The callback either replaces or extends the shared
 * mShopRatesGetRsp, which RateAdapter reads on every bind. The refresh and load listeners and the
 * response callback share mPageNo and mHasMoreData. A separate RecyclerView adapter binds the same
 * row layout from a response handed to it through setRates.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.RateEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

import evviLio.RefreshLayout;

public class BusinessNewRateActivity extends BaseActivity {
	private String mShopID = null;
	/**
	 * The page last requested. Refresh resets it to 1, load-more increments it, and a failed page
	 * decrements it again, so after each callback it names the last page actually loaded.
	 */
	private int mPageNo = 1;
	/**
	 * Taken from each server response and read by onLoad to decide whether another page exists.
	 */
	private boolean mHasMoreData = false;
	private ListView mListView;
	/**
	 * Holds every review shown so far. It stays null until data arrives, and RateAdapter reports
	 * zero rows while it is null.
	 */
	private ShopRatesGetRsp mShopRatesGetRsp = null;
	private RateAdapter mAdapter;
	private RefreshLayout mRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_rate);
		getExtrasData(savedInstanceState);
		// initView must run before initListView, because initListView sets the adapter on
		// mListView, which initView assigns.
		initView();
		initListView();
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Gson gson = new Gson();
		outState.putBoolean("mHasMoreData", mHasMoreData);
		outState.putString("mShopID", mShopID);
		// The response is stored as JSON so getExtrasData can rebuild it with Gson. A null
		// response is written as "null" and parses back to null.
		outState.putString("mShopRatesGetRsp", gson.toJson(mShopRatesGetRsp));
	}

	private void getExtrasData(Bundle savedInstanceState) {
		Intent intent = getIntent();

		// 接收从其他界面传递过来的数据
		Bundle bundle = intent.getExtras();

		// The extras keys differ from the saved-state keys used below, so the two sources are read
		// separately.
		if (bundle != null) {
			mHasMoreData = bundle.getBoolean("moreData");
			mShopID = bundle.getString("shopid");
			Gson gson = new Gson();
			String str = bundle.getString("data");
			mShopRatesGetRsp = gson.fromJson(str, ShopRatesGetRsp.class);
		}

		Bundle savebundle = savedInstanceState;
		// Saved state is read after the extras, so on recreation it overrides whatever the intent
		// carried.
		if (savebundle != null) {
			mHasMoreData = savebundle.getBoolean("mHasMoreData");
			mShopID = savebundle.getString("mShopID");
			Gson gson = new Gson();
			String str = savebundle.getString("mShopRatesGetRsp");
			mShopRatesGetRsp = gson.fromJson(str, ShopRatesGetRsp.class);
		}
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.top_title)).setText("评价列表");
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);

		mListView = (ListView) findViewById(R.id.list);
		mRefreshLayout = (RefreshLayout) findViewById(R.id.business_rate_re_ll);
		// Attaches the listview_footer layout under mListView, used as the load-more indicator.
		mRefreshLayout.setFooterView(this, mListView,
				R.layout.listview_footer);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes the response callback replace the list instead of
				// appending to it.
				mPageNo = 1;
				getShopRatesData(mShopID);
			}
		});

		mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// A page is requested only when the server reported more data. Otherwise the
				// loading indicator is cleared at once so it does not stay visible.
				if (mHasMoreData == true) {
					++mPageNo;
					getShopRatesData(mShopID);
				} else {
					stopLoadMore();
				}
			}
		});
	}

	private void initListView() {
		// The adapter is created once and reads the activity's fields directly, so it only needs
		// notifyDataSetChanged after the data changes.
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
		HTTPServer.ShopRatesV2Get(this, shopid, mPageNo,
				new JsonSignRspHandler() {

					@Override
					public void onSignSuccess(int statusCode, Header[] headers,
							BaseSignRsp response) {
						super.onSignSuccess(statusCode, headers, response);
						ShopRatesGetRsp rsp = (ShopRatesGetRsp) response;
						// Updated before the success check, so even an unsuccessful response
						// changes whether load-more will fire.
						mHasMoreData = rsp.isHasMoreData();
						if (rsp.isSuccess()) {
							// Page 1 replaces the stored response; any later page appends its
							// rates to the existing list. For example, loading page 3 adds its
							// rows after pages 1 and 2.
							if (mPageNo == 1) {
								mShopRatesGetRsp = (ShopRatesGetRsp) response;
							} else {

								for (RateEntity one : rsp.getRates()) {
									mShopRatesGetRsp.getRates().add(one);
								}

							}
						} else if (mPageNo > 1) {
							// Rolls back a page the server rejected. For example, a load-more from
							// 2 to 3 that fails returns mPageNo to 2, so the next load asks for
							// page 3 again.
							--mPageNo;
						}
						// Both indicators are cleared because this one callback serves both
						// refresh and load-more requests.
						stopRefresh();
						stopLoadMore();
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onSignFailure(int statusCode, Header[] headers,
							Throwable throwable) {
						super.onSignFailure(statusCode, headers, throwable);
						// A transport failure gets the same rollback. Page 1 is never decremented
						// below 1.
						if (mPageNo > 1) {
							--mPageNo;
						}
						stopRefresh();
						stopLoadMore();
					}

				});
	}

	class RateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows until a response exists, so the list is empty before the first load.
			return mShopRatesGetRsp == null ? 0 : mShopRatesGetRsp.getRates().size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the RateEntity; rows are bound from
			// mShopRatesGetRsp by index.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its views looked up only once; reused rows get their
			// holder back from the view tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_wash_review, parent, false);
				holder.mImg = (ImageView) convertView
						.findViewById(R.id.item_avatar);
				holder.mName = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.mDate = (TextView) convertView
						.findViewById(R.id.item_date);
				holder.mBar = (RatingBar) convertView
						.findViewById(R.id.item_rank);
				holder.mContext = (TextView) convertView
						.findViewById(R.id.item_context);
				holder.mService = (TextView) convertView
						.findViewById(R.id.item_servicename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Loads the reviewer's avatar into the row, passing ic_default_car as the default
			// image.
			CyroroImageHelper.getInstance()
					.loadImageWithUrlAndDefaultImageThumbnail(
							mShopRatesGetRsp.getRates().get(position).getAvatar(),
							holder.mImg, R.drawable.ic_default_car);
			holder.mName.setText(mShopRatesGetRsp.getRates().get(position).getNickName());
			holder.mDate.setText(""
					+ StringUtils.unixTimestampToOriTime(mShopRatesGetRsp.getRates().get(
							position).getTime()));
			holder.mBar.setRating(mShopRatesGetRsp.getRates().get(position).getRate());
			// Disabling the bar keeps the star rating display-only, so it cannot be changed by
			// touch.
			holder.mBar.setEnabled(false);
			holder.mContext.setText(mShopRatesGetRsp.getRates().get(position)
					.getComment());
			holder.mService.setText("服务项目："
					+ mShopRatesGetRsp.getRates().get(position).getServicename());
			return convertView;
		}
	}

	/**
	 * Caches the row's child views so getView skips findViewById on reused rows.
	 */
	public static class ViewHolder {
		public ImageView mImg;
		public TextView mName;
		public TextView mDate;
		public RatingBar mBar;
		public TextView mContext;
		public TextView mService;
	}

	/**
	 * The shop's reviews as RecyclerView rows (item_wash_review); a tap on a row reports its position.
	 */
	public static class ReviewAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {

		/**
		 * Receives the adapter position of a tapped row.
		 */
		public interface OnItemClickListener {
			void onItemClick(int position);
		}

		private final android.content.Context context;
		private ShopRatesGetRsp rates;
		private OnItemClickListener listener;

		public ReviewAdapter(android.content.Context context) {
			this.context = context;
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}

		public void setRates(ShopRatesGetRsp rates) {
			this.rates = rates;
			notifyDataSetChanged();
		}

		public ShopRatesGetRsp getRates() {
			return rates;
		}

		@Override
		public int getItemCount() {
			// Null-safe on both the response and its list, so an unset adapter shows no rows.
			return rates == null || rates.getRates() == null ? 0 : rates.getRates().size();
		}

		@Override
		public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_wash_review, parent, false);
			// RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the child
			// views are looked up again at each bind.
			return new android.support.v7.widget.RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public void onBindViewHolder(final android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
			RateEntity rate = rates.getRates().get(position);
			CyroroImageHelper.getInstance().loadImageWithUrlAndDefaultImageThumbnail(rate.getAvatar(),
					(ImageView) holder.itemView.findViewById(R.id.item_avatar), R.drawable.ic_default_car);
			((TextView) holder.itemView.findViewById(R.id.item_name)).setText(rate.getNickName());
			((TextView) holder.itemView.findViewById(R.id.item_date)).setText(StringUtils.unixTimestampToOriTime(rate.getTime()));
			RatingBar bar = (RatingBar) holder.itemView.findViewById(R.id.item_rank);
			bar.setRating(rate.getRate());
			bar.setEnabled(false);
			((TextView) holder.itemView.findViewById(R.id.item_context)).setText(rate.getComment());
			((TextView) holder.itemView.findViewById(R.id.item_servicename)).setText("服务项目：" + rate.getServicename());
			// The listener field and the holder's adapter position are read only at click time. A
			// listener set after binding still receives taps, and the reported position follows
			// the row if it moved.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(holder.getAdapterPosition());
					}
				}
			});
		}
	}
}
