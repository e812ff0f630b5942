/*
 * Shows province plate abbreviations in a three-column grid and returns the one that is tapped to
 * the caller. The list comes from saved state or, on first creation, from the launching intent
 * under extra_list; with neither, the screen toasts and finishes before any layout is built. Each
 * cell is a TextView built in code and labelled with the abbreviation plus the first two
 * characters of the province name. A click puts that abbreviation into the result intent with
 * RESULT_OK and closes the screen.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.entity.InsuranceProvinceInfoEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

/**
 * 选择车牌
 */
public class InsuranceSelectPlateActivity extends BaseActivity
{
	ArrayList<InsuranceProvinceInfoEntity> provinceList; // 省份缩写数据

    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		// Runs before the views are built and may finish the activity, which the isFinishing check
		// respects.
		restoreList(savedInstanceState);
		if (!isFinishing())
		{
			setContentView(R.layout.activity_user_car_select_plate);
			initTopBar();
			initRecycler();
    }
    }

    @Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Same key that restoreList reads, so the list survives recreation.
		outState.putParcelableArrayList("extra_list", provinceList);
	}

	private void restoreList(Bundle savedInstanceState)
	{

		if (savedInstanceState == null)
		{
			savedInstanceState = getIntent().getExtras();
		}

		if (savedInstanceState != null)
		{
			// The list may still be null if the bundle lacks the key; getItemCount then reports
			// zero.
			provinceList = savedInstanceState.getParcelableArrayList("extra_list");
		}
		else
		{
			ToastUtils.show(R.string.get_extra_fail);
			finish();
		}
	}

	private void initTopBar()
	{
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener2(this));
		((TextView)findViewById(R.id.top_title)).setText("选择车牌");
	}

	private void initRecycler()
	{
		RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler_car_select_plate);
        recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(createGridLayoutManager());
        recyclerView.setAdapter(new MyAdapter());
    }

	/**
	 * Holds the activity and a fixed row index; the row is looked up in provinceList only when the
	 * click happens.
	 */
	private static class PlateClickListener implements View.OnClickListener
	{
		final InsuranceSelectPlateActivity mActivity;
		final int mPosition;

		public PlateClickListener(InsuranceSelectPlateActivity activity, int position)
		{
			mActivity = activity;
			mPosition = position;
		}

		@Override
		public void onClick(View v)
		{
			Intent resultIntent = new Intent();
			// Callers read the chosen abbreviation under Extras.EXTRA_PLATE_ABBR.
			resultIntent.putExtra(Extras.EXTRA_PLATE_ABBR, mActivity.provinceList.get(mPosition).getAbbr());
			mActivity.setResult(RESULT_OK, resultIntent);
			mActivity.finish();
		}
	}

	private GridLayoutManager createGridLayoutManager() {
		return new GridLayoutManager(this, 3);
	}

	public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{

		/**
		 * Template created on first use; each item view gets its own copy.
		 */
		RecyclerView.LayoutParams itemLayoutParams;

		private RecyclerView.LayoutParams getItemLayoutParams()
		{
			if (itemLayoutParams == null)
			{
				// Each cell is 60 dp high with a 5.5 dp margin on every side, and its width wraps
				// the label.
				itemLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp(60f));
				itemLayoutParams.setMargins(DensityUtils.dp(5.5f), DensityUtils.dp(5.5f), DensityUtils.dp(5.5f), DensityUtils.dp(5.5f));
			}
			// Returning a copy keeps one item's layout changes from altering the cached template
			// or other items.
			return new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) itemLayoutParams);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			TextView textView = new TextView(InsuranceSelectPlateActivity.this);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setLayoutParams(getItemLayoutParams());
			textView.setBackgroundResource(R.drawable.btn_gray_box_white_shape_bg);
			textView.setGravity(Gravity.CENTER);
			return new PlateViewHolder(textView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PlateViewHolder plateViewHolder = (PlateViewHolder)holder;
			// Names must have at least two characters, or substring throws here.
			plateViewHolder.plateText.setText(provinceList.get(position).getAbbr() + "(" + provinceList.get(position).getName().substring(0, 2) + ")");
			// A new listener on each bind carries the current position, so recycled cells report
			// the row they now show.
			plateViewHolder.plateText.setOnClickListener(createItemClickListener(position));
		}

		@Override
		public int getItemCount()
		{
			// A null list shows an empty grid rather than failing.
			return provinceList == null ? 0 : provinceList.size();
		}

		public class PlateViewHolder extends RecyclerView.ViewHolder
		{
			TextView plateText;

			public PlateViewHolder(View itemView)
			{
				super(itemView);
				// The item view is the TextView itself, so this cast holds for every view made in
				// onCreateViewHolder.
				plateText = (TextView)(itemView);
			}
		}
	}

	public View.OnClickListener createItemClickListener(int pos)
	{
		return new PlateClickListener(this, pos);
	}
}
