/*
 * Shows the series of one car brand and hands the chosen series back to the caller. The brand id
 * comes from saved state or intent extras; loadSeries fetches the series into seriesList, and
 * SeriesAdapter lists their names. A tap on a series that has models stores its id and name and
 * opens the model screen with request 1001. The result from there is forwarded to the caller with
 * the series name and id added, and this screen closes.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.JsonResponseHandler;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.SeriesEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.Util;
import com.lorlenor.o2o.android.xmdd.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserCarSeriesSelectActivity extends BaseActivity {

	private ListView listView;
	SeriesAdapter adapter;
	LoadingEmptyLayout loadingLayout;

	/**
	 * Null until the first successful load; until then the adapter reports zero rows.
	 */
	ArrayList<SeriesEntity> seriesList = null;
	
	/**
	 * 车系名称
	 */
	String seriesName = null;

	/**
	 * 车辆品牌ID
	 */
	private int brandId = 0;

	/**
	 * 车系
	 */
	int seriesId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		setContentView(R.layout.activity_user_car_model);
		
		// Runs after setContentView. If readArguments finishes the activity, the title, views and
		// request are skipped.
		readArguments(savedInstanceState);

		if (isFinishing()) {
			return;
		}

		initTitleBar();
		initViews();
		loadSeries();
	}

	private void readArguments(Bundle savedInstanceState) {
		Bundle bundle = savedInstanceState;

		if (bundle == null) {
			Intent intent = getIntent();
			bundle = intent.getExtras();
		}

		if (bundle != null) {
			// A missing key yields 0, and that value is sent as the brand id.
			brandId = bundle.getInt("extra_brand_id");
		} else {
			ToastUtils.show(R.string.get_extra_fail);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("extra_brand_id", brandId);
	}

	OnClickListener retryListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			loadingLayout.showLoading();
			loadSeries();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1001) {  // 返回确定
			// The result code is not checked here. Any non-null data is forwarded with RESULT_OK,
			// extended with the series picked before leaving.
			if (data != null) {
				data.putExtra("extra_series_name", seriesName);
				data.putExtra("extra_series_id", seriesId);
				
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}


	protected void initViews() {
		loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
		loadingLayout.showLoading();
		
		listView = (ListView) findViewById(R.id.list);
		if (adapter == null) {
			adapter = new SeriesAdapter();
		}
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SeriesEntity series = (SeriesEntity) adapter.getItem(position);
				seriesId = series.getSeriesid();
				seriesName = series.getName();
				
				// A series whose model list is null or empty still updates seriesId and seriesName
				// but opens nothing.
				if (series.getCarList() != null && series.getCarList().size() != 0) {
					Navigator.gotoCarModelSelectForResult(UserCarSeriesSelectActivity.this, series.getCarList(), 1001);					
				}
			}
		});
	}	

	private void initTitleBar() {
		((TextView) findViewById(R.id.top_title)).setText("选择车系");

		View ll = findViewById(R.id.top_ll);
		ll.setVisibility(View.INVISIBLE);

		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	final void loadSeries() {
		ShopApi.getCarSeries(this, brandId, new JsonResponseHandler() {

			@Override
			public void processResponse(int statusCode, JSONObject json) {
				// The loading view is hidden first. A failed response or a failed parse then
				// replaces it with the same error view and retry.
				UserCarSeriesSelectActivity.this.loadingLayout.hide();
				
				if (Util.isResponseFailed(UserCarSeriesSelectActivity.this, statusCode, json)) {
					loadingLayout.showError(
							getString(
									R.string.network_server_failed_unavailable,
									"车系列表"), retryListener);
					return;
				}

				List<SeriesEntity> list;
				if ((list = Util.parseSeriesList(UserCarSeriesSelectActivity.this, json)) == null) {
					loadingLayout.showError(
							getString(
									R.string.network_server_failed_unavailable,
									"车系列表"), retryListener);
					return;
				}

				// The parsed list replaces any earlier one and is stored as an ArrayList.
				seriesList = (ArrayList<SeriesEntity>) list;
				adapter.notifyDataSetChanged();
			}
		});
	}

	class SeriesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return seriesList == null ? 0 : seriesList.size();
		}

		@Override
		public Object getItem(int position) {
			return seriesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SeriesViewHolder holder;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.user_car_model_item, null);

				holder = new SeriesViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.item_car_model);
				holder.divider = convertView.findViewById(R.id.sp_view);

				convertView.setTag(holder);
			} else {
				holder = (SeriesViewHolder) convertView.getTag();
			}
			
			holder.nameText.setText(seriesList.get(position).getName());
			
			// 处理分割线
			if (position == getCount() - 1) {
				// Example: with 3 series, only position 2 hides its divider.
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
	}
	
	public static class SeriesViewHolder {
		public TextView nameText;
		public View divider;
	}
}
