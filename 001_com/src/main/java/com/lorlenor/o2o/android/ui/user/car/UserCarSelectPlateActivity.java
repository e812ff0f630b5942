/*
 * Shows the province prefixes of Chinese licence plates in a three-column grid and returns the
 * first character of the tapped entry to the caller. onCreate sets up the title bar, then attaches
 * a RecyclerView adapter that builds a plain centred TextView for each cell from the fixed ITEM
 * array. Each cell's click listener is made at bind time for its position and finishes with
 * RESULT_OK.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.utils.ScreenUtil;
import com.lorlenor.o2o.android.xmdd.R;

public class UserCarSelectPlateActivity extends BaseActivity{
    private RecyclerView   mPlateNumberList;
    private TextView	   mTitle;
	/**
	 * 33 labels, each starting with the one-character prefix that is returned; the text after it
	 * is only for display.
	 */
	private final String[] ITEM = { "京 (北京)", "沪 (上海)", "粤 (广东)", "浙 (浙江)", "津 (天津)", "渝 (重庆)", "川 (四川)", "苏 (江苏)", "鄂 (湖北)", "皖 (安徽)", "湘 (湖南)", "闽 (福建)", "黑 (黑龙江)", "吉 (吉林)", "辽 (辽宁)", "鲁 (山东)", "冀 (河北)", "甘 (甘肃)", "陕 (陕西)", "宁 (宁夏)", "豫 (河南)", "晋 (山西)", "赣 (江西)", "琼 (海南)", "贵 (贵州)", "黔(贵州)", "云 (云南)", "桂 (广西)", "青 (青海)", "新 (新疆)", "蒙 (内蒙古)", "藏 (西藏)" ,"使(大使馆)"};

  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.activity_user_car_select_plate);
        initView();
        initPlateNumberPrefixList();
  	}

  	private void initView(){
  		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
  		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

  		mPlateNumberList = (RecyclerView) findViewById(R.id.recycler_car_select_plate);
  		mTitle = (TextView) findViewById(R.id.top_title);

  		mTitle.setText("选择车牌");
  	}

  	private void initPlateNumberPrefixList() {
  		// The fixed-size flag holds because ITEM never changes length.
  		mPlateNumberList.setHasFixedSize(true);
  		mPlateNumberList.setLayoutManager(createLayoutManager());

  		mPlateNumberList.setAdapter(new PlateNumberAdapter());
  		((SimpleItemAnimator) mPlateNumberList.getItemAnimator()).setSupportsChangeAnimations(true);
	}

  	public View.OnClickListener plateNumberClickListener(final int position){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				// Only the first character is returned; for example, "京 (北京)" gives "京". It goes
				// in the "selectPlate" extra of the launching intent.
				intent.putExtra("selectPlate", ITEM[position].substring(0, 1));
				setResult(RESULT_OK, intent);
				finish();
			}
		};
	}

  	private GridLayoutManager createLayoutManager() {
		// Three columns give 11 rows for the 33 entries.
		return new GridLayoutManager(this, 3);
	}

  	public class PlateNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			TextView localTextView = new TextView(UserCarSelectPlateActivity.this);
			localTextView.setTextColor(Color.parseColor("#333333"));
			// Full cell width, and a height of 50 dp converted to pixels.
			localTextView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(50f)));
			localTextView.setGravity(Gravity.CENTER);
			return new PlateNumberViewHolder(localTextView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PlateNumberViewHolder viewHolder = (PlateNumberViewHolder) holder;
			viewHolder.textView.setText(ITEM[position]);
			// A new listener is made on every bind, so a recycled view always carries its current
			// position.
			viewHolder.textView.setOnClickListener(plateNumberClickListener(position));
		}

		@Override
		public int getItemCount() {
			return ITEM.length;
		}


		public class PlateNumberViewHolder extends RecyclerView.ViewHolder{
			TextView textView;

			public PlateNumberViewHolder(View itemView) {
				super(itemView);
				textView = (TextView)itemView;
			}

		}

  	}
}
