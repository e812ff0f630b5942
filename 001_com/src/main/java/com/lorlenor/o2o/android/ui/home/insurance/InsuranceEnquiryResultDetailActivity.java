/*
 * Lists the coverages of one quote as name/value rows beneath a single header row. onCreate
 * decodes the "datas" extra into mDatas, then initView sets up the title bar and attaches
 * DetailAdapter, which reads mDatas directly for its row count and row text.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.CoveragesEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseListView;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class InsuranceEnquiryResultDetailActivity extends BaseActivity {
	private BaseListView mListView;
	private DetailAdapter mAdapter;
	/**
	 * Null when no extras were passed, which leaves the list empty.
	 */
	private ArrayList<CoveragesEntity> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			String cars = data.getString("datas");
			Gson gson = new Gson();
			mDatas = gson.fromJson(cars,
					new TypeToken<ArrayList<CoveragesEntity>>() {
					}.getType());
		}
		setContentView(R.layout.activity_insurance_enquiry_result_detail);
		initView();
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

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.top_title)).setText("保单详情");

		// INVISIBLE hides the top_ll group but, unlike GONE, keeps its space in the title bar.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);


		mListView = (BaseListView) findViewById(R.id.ins_detail_lv);
		// The adapter is created once and reused if initView runs again.
		if (mAdapter == null) {
			mAdapter = new DetailAdapter();
		}
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Row 0 is a fixed header, and row n (n ≥ 1) shows mDatas entry n - 1, so 3 coverages give 4
	 * rows. A fresh row view is inflated on every call, and the recycled view passed in is
	 * replaced.
	 */
	class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size() + 1;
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
		public View getView(int position, View contentview, ViewGroup parent) {
			if (position == 0) {
				contentview = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_ins_detail_top, parent, false);
			} else {
				contentview = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_ins_detail_mid, parent, false);
				((TextView) contentview.findViewById(R.id.ins_detail_left_tv))
						.setText(mDatas.get(position - 1).getName());

				((TextView) contentview.findViewById(R.id.ins_detail_right_tv))
						.setText(mDatas.get(position - 1).getValue());
			}
			return contentview;
		}
	}

	public static class ViewHolder {
		public TextView mLeft;
		public TextView mRight;
	}

}
